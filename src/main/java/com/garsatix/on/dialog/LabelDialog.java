/*
 * Shows the distinct labels recorded in the month of a chosen date, each with how often it occurs,
 * and reports the picked label's text to a listener. initData builds the list during onCreateView,
 * so setChoiceData and setOtherLabel must be called before the dialog is shown; the month defaults
 * to the current one. initViews then shows either the list or an empty view. initRecyclerView
 * passes the same mEntryList to LabelAdapter, whose item clicks come back to lsnr as positions in
 * that list.
 */
package com.garsatix.on.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsatix.on.R;
import com.garsatix.on.adapter.LabelAdapter;
import com.garsatix.on.bean.LabelEntry;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.DateUtils;
import com.garsatix.on.widget.DividerLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class LabelDialog extends DialogFragment {
    private String mOtherLabel;
    private LabelInterface mLabelInterface;
    /**
     * Shared with LabelAdapter, so lsnr can use a clicked position to index it directly.
     */
    private List<LabelEntry> mEntryList;
    private Date mChoiceDate = new Date();

    private LinearLayout lltParent;
    private TextView tvLabelDate;
    private RecyclerView lrvLabel;
    private LinearLayout lltLabelEmpty;
    private LabelAdapter mLabelAdapter;

    public void setChoiceData(Date date) {
        mChoiceDate = date;
    }

    public void setOtherLabel(String mOtherLabel) {
        this.mOtherLabel = mOtherLabel;
    }

    public void setLabelInterface(LabelInterface mLabelInterface) {
        this.mLabelInterface = mLabelInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The data loads before inflation, so the list-or-empty choice in initViews sees the
        // result.
        initData();
        return inflater.inflate(R.layout.dialog_label, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        initRecyclerView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Unlike the other dialogs here, this window wraps its content, and both a back press and
        // an outside touch dismiss it.
        super.onActivityCreated(savedInstanceState);
        //设置背景为透明色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置宽高
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().setCancelable(true);// 按返回可dismiss对话框
        getDialog().setCanceledOnTouchOutside(true);// 点击其他地方可dismiss对话框
    }

    private void initData() {
        //获取所有标签
        List<String> monthLabel = DbUtils.queryMonthLabel(getContext(), mChoiceDate);
        //去重并转化为无时间戳
        mEntryList = getMonthLabel(getContext(), monthLabel);
    }

    private void initViews(View view) {
        //圆角
        lltParent = view.findViewById(R.id.label_parent_llt);
        AppUtils.setClipViewCornerRadius(lltParent, AppUtils.dip2px(getContext(), 10));
        //标签年月
        tvLabelDate = view.findViewById(R.id.label_date_tv);
        // The header shows the chosen date as year/month, which is the same month initData
        // queried.
        tvLabelDate.setText(DateUtils.date2String(mChoiceDate, "yyyy/MM"));
        //标签列表
        lrvLabel = view.findViewById(R.id.recycler_view_label);
        //暂无标签
        lltLabelEmpty = view.findViewById(R.id.label_empty_llt);
        //如果没有标签，就显示“暂无标签”，否则显示标签列表
        if (mEntryList != null && mEntryList.size() > 0) {
            lrvLabel.setVisibility(View.VISIBLE);
            lltLabelEmpty.setVisibility(View.GONE);
        } else {
            lrvLabel.setVisibility(View.GONE);
            lltLabelEmpty.setVisibility(View.VISIBLE);
        }
        //取消按钮
        view.findViewById(R.id.iv_label_closed).setOnClickListener(v -> {
            dismiss();
        });
    }

    private void initRecyclerView() {
        //先设置layoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        lrvLabel.setLayoutManager(layoutManager);
        //添加分割线
        lrvLabel.addItemDecoration(new DividerLine(getContext(), 1, 2, getResources().getColor(R.color.line_color)));
        //初始化adapter
        mLabelAdapter = new LabelAdapter(getContext(), mEntryList, mOtherLabel);
        lrvLabel.setAdapter(mLabelAdapter);
        mLabelAdapter.setLabelTag(getTag());
        //子item的点击事件
        mLabelAdapter.setItemClickListener(this::lsnr);
    }

    private void lsnr(int code) {
        // Looks up the entry by the clicked position and passes its converted label text on. The
        // dialog is dismissed only when a LabelInterface is set; without one, a click does nothing
        // visible.
        LabelEntry labelEntry = mEntryList.get(code);
        if (mLabelInterface != null) {
            mLabelInterface.onItemClick(labelEntry.getLabel());
            dismiss();
        }
    }

    /**
     * 标签列表去重并转化为标签类
     */
    public List<LabelEntry> getMonthLabel(Context context, List<String> monthLabel) {
        // Each distinct raw label is converted through queryTimestamp2Label, and labels whose
        // converted text is null or empty are dropped. The count comes from the original list, so
        // [a, b, a] gives a with 2 and b with 1.
        List<LabelEntry> entryList = new ArrayList<>();
        //去重
        HashSet<String> Set = new HashSet<>(monthLabel);
        Iterator<String> iterator = Set.iterator();
        while (iterator.hasNext()) {
            LabelEntry labelEntry = new LabelEntry();
            String label = iterator.next();
            //转化
            String note = DbUtils.queryTimestamp2Label(context, label);
            if (!TextUtils.isEmpty(note)) {
                labelEntry.setLabel(note);
                //记录重复次数
                labelEntry.setNumber(Collections.frequency(monthLabel, label));
                entryList.add(labelEntry);
            }
        }
        return entryList;
    }

    public interface LabelInterface {
        void onItemClick(String note);
    }
}
