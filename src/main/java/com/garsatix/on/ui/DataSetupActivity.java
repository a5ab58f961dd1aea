/*
 * Lets the user reorder two data-source entries (item types 1 and 2) by dragging, and saves the
 * order. initDragItem loads the saved list from the "sp.sort.data" preference or builds a default
 * two-item list. initViews then hands mSortItem to SortAdapter, and an ItemTouchHelper driven by
 * SortCallback moves the rows; the adapter starts drags through onStartDrag. Saving writes the
 * adapter's order back to the same key and sets "sp.data.source" according to which item type
 * comes first.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.OnClick;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.sort.SortAdapter;
import com.garsatix.on.widget.sort.SortCallback;
import com.garsatix.on.widget.sort.SortItem;

import java.util.ArrayList;
import java.util.List;

public class DataSetupActivity extends BaseActivity implements SortAdapter.OnStartDragListener {

    private SortAdapter mSortAdapter;
    /**
     * initDragItem replaces this list rather than filling it, so the adapter shows the loaded list
     * only if initDragItem runs before initViews creates the adapter.
     */
    private List<SortItem> mSortItem = new ArrayList<>();
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected int initResId() {
        return R.layout.activity_data_setup;
    }

    @Override
    protected void initData() {
        initDragItem();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.data_setup));

        TextView tvRight = findViewById(R.id.toolbar_right_tv);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.mine_save);

        RecyclerView recyclerView = findViewById(R.id.ads_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        mSortAdapter = new SortAdapter(getApplicationContext(), mSortItem, this);
        recyclerView.setAdapter(mSortAdapter);
        SortCallback callback = new SortCallback(mSortAdapter, this);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // The adapter calls this, being given the activity as its OnStartDragListener, so that a
        // row drag starts through the helper attached to the list.
        mItemTouchHelper.startDrag(viewHolder);
    }

    @OnClick(R.id.toolbar_back)
    void back() {
        finish();
    }

    @OnClick(R.id.toolbar_right_tv)
    void save() {
        // onSort returns the adapter's current order, and that order is both stored and checked
        // below.
        List<SortItem> sortItemList = mSortAdapter.onSort();
        String sortString = StringUtils.obj2String(sortItemList);

        SPUtils.setParam(mContext, "sp.sort.data", sortString);
        // A null or empty list still overwrites "sp.sort.data" but leaves "sp.data.source"
        // unchanged. Otherwise the flag is false when type 2 leads and true for any other first
        // type; for example, the order [2, 1] stores false.
        if (null != sortItemList && sortItemList.size() > 0) {
            if (sortItemList.get(0).getItemType() == 2) {
                SPUtils.setParam(mContext, "sp.data.source", false);
            } else {
                SPUtils.setParam(mContext, "sp.data.source", true);
            }
        }
        finish();
    }

    private void initDragItem() {
        // A language change forces a rebuild, so the items get titles from getString in the
        // current language instead of the stored ones.
        boolean isLanguageChanged = AppUtils.isLanguageChanged(this);
        String data = (String) SPUtils.getParam(this, "sp.sort.data", "");
        mContext.getResources().getDrawable(R.mipmap.ic_sort_ring);
        // Reads back the string that save wrote. When this yields null or an empty list, the
        // defaults below are built.
        mSortItem = (List<SortItem>) StringUtils.str2Object(data);
        if (null == mSortItem || (null != mSortItem && mSortItem.size() == 0)
                || isLanguageChanged) {
            mSortItem = new ArrayList<>();
            // The default order follows BleUtils.isDataSource: true puts type 1 first and false
            // puts type 2 first. This matches save, which maps a leading type 2 to false.
            if (BleUtils.isDataSource(this)) {
                mSortItem.add(new SortItem(1,
                        mContext.getResources().getDrawable(R.mipmap.ic_sort_ring),
                        getString(R.string.device_sleep_name), true, ""));

                mSortItem.add(new SortItem(2,
                        mContext.getResources().getDrawable(R.mipmap.ic_sort_ball),
                        getString(R.string.sleepon_ball), true, ""));

            } else {

                mSortItem.add(new SortItem(2,
                        mContext.getResources().getDrawable(R.mipmap.ic_sort_ball),
                        getString(R.string.sleepon_ball), true, ""));

                mSortItem.add(new SortItem(1,
                        mContext.getResources().getDrawable(R.mipmap.ic_sort_ring),
                        getString(R.string.device_sleep_name), true, ""));
            }
        }
    }
}
