/*
 * Lists the saved sleep labels from the database in a swipe-menu list, where each row can be
 * swiped to reveal a delete item. Tapping a row opens SleepLogCompareActivity with that row's
 * label, and the toolbar's right icon switches the adapter into or out of edit mode. mEntryList is
 * shared by the adapter, the click handlers and doDataOrNoData, and it is replaced with the
 * adapter's list after each deletion.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.adapter.SleepLogAdapter;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.LabelEntry;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.widget.swipe.SwipeMenu;
import com.garsatix.on.widget.swipe.SwipeMenuCreator;
import com.garsatix.on.widget.swipe.SwipeMenuItem;
import com.garsatix.on.widget.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

public class SleepLogActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.sleep_log_no_data)
    View lltNoData;

    @BindView(R.id.sleep_log_data)
    View lltData;

    @BindView(R.id.toolbar_back)
    ImageView ivBarBack;

    @BindView(R.id.toolbar_title)
    TextView tvBarTitle;

    @BindView(R.id.toolbar_right_iv)
    ImageView ivBarRight;

    @BindView(R.id.sleep_log_swipe)
    SwipeMenuListView lvLogs;

    /**
     * Starts as an empty list so the adapter and the empty check have a non-null list. It is later
     * replaced by the query result and, after a delete, by the adapter's own list.
     */
    List<LabelEntry> mEntryList = new ArrayList<>();
    private SleepLogAdapter mAdapter;

    /**
     * Tracks whether edit mode is on; it flips on each tap of the right toolbar icon.
     */
    private boolean isLeftOpened;

    @Override
    protected int initResId() {
        return R.layout.activity_sleep_log;
    }

    @Override
    protected void initData() {
        // Loads the label entries that the list and the empty check read.
        mEntryList = DbUtils.queryLabel(this, "");
    }

    private void doDataOrNoData() {
        // A null or empty list shows the no-data view, hides the edit icon and calls
        // doLabelUpload. Any entries show the list and the icon instead.
        if (mEntryList == null || mEntryList.size() == 0) {
            lltNoData.setVisibility(View.VISIBLE);
            lltData.setVisibility(View.GONE);
            ivBarRight.setVisibility(View.GONE);
            doLabelUpload();
        } else {
            lltNoData.setVisibility(View.GONE);
            lltData.setVisibility(View.VISIBLE);
            ivBarRight.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivBarBack.setOnClickListener(this);
        tvBarTitle.setText(R.string.sleep_label);

        // The icon is made visible here, but doDataOrNoData runs right after and hides it again
        // when there are no labels.
        ivBarRight.setVisibility(View.VISIBLE);
        ivBarRight.setImageResource(R.mipmap.ic_label_edit);
        ivBarRight.setOnClickListener(this);
        findViewById(R.id.toolbar_divide).setVisibility(View.INVISIBLE);

        initSwipeMenu();
        doDataOrNoData();
    }

    private void initSwipeMenu() {
        SwipeMenuCreator creator = menu -> createMenu(menu);
        lvLogs.setMenuCreator(creator);
        lvLogs.setSwipeDirection(1);

        mAdapter = new SleepLogAdapter(this, mEntryList);
        // When the adapter reports a state change for a row, that row's swipe menu is opened
        // programmatically.
        mAdapter.setOnStateChangeListener(position -> lvLogs.smoothOpenMenu(position));
        lvLogs.setAdapter(mAdapter);
        lvLogs.setDividerHeight(0);
        lvLogs.setOnMenuItemClickListener((position, menu, index) -> {
            // Until the local flag is set, a swipe delete only shows the delete notice and returns
            // true without removing anything.
            if (!SPUtils.isLocalFlag(this, "sp.del.attention")) {
                showDelLabel();
                return true;
            }
            mAdapter.doDeleteItem(position);
            // The list is re-read from the adapter so that item-click positions still match the
            // adapter's rows.
            mEntryList = mAdapter.getLabelEntries();
            doDataOrNoData();
            return false;
        });
        lvLogs.setOnItemClickListener((parent, view, position, id) -> {
            // The click position indexes mEntryList directly, so it relies on that list matching
            // the adapter.
            LabelEntry labelEntry = mEntryList.get(position);
            Intent intent = new Intent(SleepLogActivity.this, SleepLogCompareActivity.class);
            intent.putExtra("label", labelEntry.getLabel());
            startActivity(intent);
        });
    }

    private void createMenu(SwipeMenu menu) {
        SwipeMenuItem delItem = new SwipeMenuItem(
                getApplicationContext());
        delItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x5A, 0x40)));
        // The delete item is 80 dp wide, converted to pixels for this device.
        delItem.setWidth(AppUtils.dip2px(this, 80));
        delItem.setTitle(getString(R.string.sleep_label_del));
        delItem.setTitleSize(17);
        delItem.setTitleColor(getResources().getColor(R.color.text_anti_color));
        menu.addMenuItem(delItem);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right_iv:
                // Each tap flips edit mode on the adapter and swaps the icon between edit and
                // confirm.
                isLeftOpened = !isLeftOpened;
                mAdapter.setEditItem(isLeftOpened);
                if (isLeftOpened) {
                    ivBarRight.setImageResource(R.mipmap.ic_label_ok);
                } else {
                    ivBarRight.setImageResource(R.mipmap.ic_label_edit);
                }
                break;
        }
    }

}
