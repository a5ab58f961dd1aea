/*
 * Shows a list of Summary items in a small panel on the right side of the screen, and passes one
 * position to the adapter as the current one. The constructor inflates and binds the layout, fills
 * the RecyclerView and then sizes the window. setOnItemClickListener forwards taps to the adapter,
 * which exists once the constructor returns.
 */
package com.garsatix.on.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.garsatix.on.R;
import com.garsatix.on.adapter.SleepDataListAdapter;
import com.garsatix.on.bean.Summary;

import java.util.List;

public class SleepDataListDialog extends Dialog {
    public Activity mContext;
    public List<Summary> mList;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    SleepDataListAdapter adapter;
    public int mIndex;

    public SleepDataListDialog(Activity context, List<Summary> list, int index) {
        super(context, R.style.AlertDialogStyle);
        mContext = context;
        mList = list;
        mIndex = index;
        View contentView = initView();
        setContentView(contentView);
        Window window = this.getWindow();
        window.setGravity(Gravity.RIGHT|Gravity.CENTER_VERTICAL);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With right gravity, x is a pixel offset from the right edge, so the panel sits 30 px in
        // from it. The width is 300 dp converted to pixels.
        layoutParams.x = 30;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = SizeUtils.dp2px(300);
        window.setAttributes(layoutParams);
        // A touch outside the panel closes it.
        this.setCanceledOnTouchOutside(true);

    }

    private View initView() {
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_sleep_data_list, null);
        // Binding must happen before initRecycler, because binding is what fills the recyclerView
        // field.
        ButterKnife.bind(this, v);

        initRecycler();

        return v;
    }

    private void initRecycler() {

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = new SleepDataListAdapter(null);
        recyclerView.setAdapter(adapter);

        adapter.setNewData(mList);
        adapter.setCurPos(mIndex);

    }

    public void setOnItemClickListener(BaseQuickAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener(listener);
    }

}
