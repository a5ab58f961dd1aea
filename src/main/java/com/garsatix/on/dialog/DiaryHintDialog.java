/*
 * Centred dialog showing a horizontal list of six diary column titles, read from string resources:
 * start time, start, end, end time, total wake-up time and wake-up counts. The constructor sizes
 * the window before inflating the content: width wraps the content and height is fixed at 480 dp.
 * The list is built entirely inside initView, and touching outside the dialog closes it.
 */
package com.garsatix.on.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.garsatix.on.R;
import com.garsatix.on.adapter.DiaryTitleAdapter;

import java.util.ArrayList;
import java.util.List;

public class DiaryHintDialog extends Dialog {

    private Context mContext;
    private RecyclerView mRecyclerView;
    private DiaryTitleAdapter mAdapter;

    public DiaryHintDialog(Context context, View.OnClickListener listener) {
        super(context, R.style.AlertDialogStyle);
        mContext = context;
        initView(listener);
        setCanceledOnTouchOutside(true);
    }

    private void initView(View.OnClickListener listener) {

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // SizeUtils converts 480 dp to pixels for the current screen density.
        lp.height = SizeUtils.dp2px(480);
        window.setAttributes(lp);
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_diary_edit, null);
        setContentView(view);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        // Horizontal, so the six titles lie side by side and scroll sideways when wider than the
        // window.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Starts with no data; the titles arrive through setNewData after the adapter is attached.
        mAdapter = new DiaryTitleAdapter(null);
        List<String> titles = new ArrayList<>();
        titles.add(mContext.getString(R.string.start_time));
        titles.add(mContext.getString(R.string.start));
        titles.add(mContext.getString(R.string.end));
        titles.add(mContext.getString(R.string.end_time));
        titles.add(mContext.getString(R.string.total_wake_up_time));
        titles.add(mContext.getString(R.string.wake_up_time_counts));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setNewData(titles);
    }
}
