/*
 * Lets the user reorder report sections in a drag-and-drop list and saves the chosen order. The
 * list is read from the "sp.sort.item" preference into mSortItem. If that yields nothing, or if
 * the app language has changed, a default list is built; otherwise only the icons of the stored
 * items are set again. initViews hands mSortItem to a SortAdapter and attaches an ItemTouchHelper
 * driven by a SortCallback, and the adapter calls onStartDrag to begin a drag. Saving turns the
 * adapter's sorted result into a string, writes it back under the same key and closes the screen.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.sort.SortAdapter;
import com.garsatix.on.widget.sort.SortCallback;
import com.garsatix.on.widget.sort.SortItem;

import java.util.ArrayList;
import java.util.List;

public class SortActivity extends BaseActivity implements SortAdapter.OnStartDragListener,
        View.OnClickListener {

    /**
     * Backing list for the adapter; initDragItem reassigns this field to a new list rather than
     * filling the existing one.
     */
    private List<SortItem> mSortItem = new ArrayList<SortItem>();
    private SortAdapter mSortAdapter;
    /**
     * Created in initViews and used by onStartDrag, so a drag can only be started after the views
     * are set up.
     */
    private ItemTouchHelper mItemTouchHelper;

    @Override
    protected int initResId() {
        return R.layout.activity_sort;
    }

    @Override
    protected void initData() {
        initDragItem();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.sort_title));
        TextView view = findViewById(R.id.toolbar_right_tv);
        view.setVisibility(View.VISIBLE);
        view.setText(R.string.mine_save);
        view.setOnClickListener(this);
        RecyclerView rv = findViewById(R.id.sort_rv);
        // Tells RecyclerView that adapter changes do not change the size of the list view itself,
        // so it can skip relayout of its container.
        rv.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(llm);
        mSortAdapter = new SortAdapter(getApplicationContext(), mSortItem, this);
        rv.setAdapter(mSortAdapter);
        // ItemTouchHelper handles drag gestures through SortCallback; attaching it to rv is what
        // makes the rows draggable.
        ItemTouchHelper.Callback callback = new SortCallback(mSortAdapter, this);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(rv);
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Starts dragging the given row at once instead of waiting for ItemTouchHelper's own
        // gesture detection.
        mItemTouchHelper.startDrag(viewHolder);
    }

    private void initDragItem() {
        // Read before loading because the else branch below keeps the stored titles and only
        // resets icons; a language change instead rebuilds every item with titles from getString
        // in the current language.
        boolean isLanguageChanged = AppUtils.isLanguageChanged(this);
        // A missing preference falls back to the empty string; the check below treats a null
        // result and an empty list alike.
        mSortItem = StringUtils.stringToSortItemList(
                (String) SPUtils.getParam(this, "sp.sort.item", ""));

        // Default list: ten enabled sections of type 1 and a final type-0 row. The last argument
        // is each item's which key, which the else branch matches on when stored items are loaded
        // again.
        if (mSortItem == null || (mSortItem != null && mSortItem.size() == 0)
                || isLanguageChanged) {
            mSortItem = new ArrayList<SortItem>();
            mSortItem.add(new SortItem(1, mContext.getResources().getDrawable(R.mipmap.ic_rep_label),
                    getString(R.string.sort_sleep_log), true, "sleep_log"));
            mSortItem.add(new SortItem(1, mContext.getResources().getDrawable(R.mipmap.ic_rep_time),
                    getString(R.string.sort_sleep_time), true, "sleep_time"));
            mSortItem.add(new SortItem(1, mContext.getResources().getDrawable(R.mipmap.ic_rep_stage),
                    getString(R.string.sort_sleep_stage), true, "sleep_stage"));
            mSortItem.add(new SortItem(1, mContext.getResources().getDrawable(R.mipmap.ic_rep_apnea),
                    getString(R.string.sort_sleep_apnea), true, "sleep_apnea"));
            mSortItem.add(new SortItem(1, mContext.getResources().getDrawable(R.mipmap.ic_rep_heart),
                    getString(R.string.sort_sleep_heart), true, "sleep_heart"));
            mSortItem.add(new SortItem(1, mContext.getResources().getDrawable(R.mipmap.ic_rep_hrv),
                    getString(R.string.sort_sleep_hrv), true, "sleep_hrv"));
            mSortItem.add(new SortItem(1, mContext.getResources().getDrawable(R.mipmap.ic_rep_spo2),
                    getString(R.string.sort_sleep_spo2), true, "sleep_spo2"));
            mSortItem.add(new SortItem(1, mContext.getResources().getDrawable(R.mipmap.ic_rep_toss),
                    getString(R.string.sort_sleep_toss), true, "sleep_toss"));
            mSortItem.add(new SortItem(1, mContext.getResources().getDrawable(R.mipmap.ic_rep_debt),
                    getString(R.string.sort_sleep_debt), true, "sleep_debt"));
            mSortItem.add(new SortItem(1, mContext.getResources().getDrawable(R.mipmap.ic_rep_position),
                    getString(R.string.position_sleeping), true, "sleep_posture"));
            // The type-0 row has no drawable and its title comes from sort_hide_item.
            mSortItem.add(new SortItem(0, null, getString(R.string.sort_hide_item), true, "none"));
        } else {
            // Each stored item gets its icon by matching its which key; a key outside the ten
            // listed, such as "none", leaves that item's image unchanged.
            for (int i = 0; i < mSortItem.size(); i++) {
                if (mSortItem.get(i).getWhich().equals("sleep_log")) {
                    mSortItem.get(i).setImgId(mContext.getDrawable(R.mipmap.ic_rep_label));
                } else if (mSortItem.get(i).getWhich().equals("sleep_time")) {
                    mSortItem.get(i).setImgId(mContext.getDrawable(R.mipmap.ic_rep_time));
                } else if (mSortItem.get(i).getWhich().equals("sleep_stage")) {
                    mSortItem.get(i).setImgId(mContext.getDrawable(R.mipmap.ic_rep_stage));
                } else if (mSortItem.get(i).getWhich().equals("sleep_apnea")) {
                    mSortItem.get(i).setImgId(mContext.getDrawable(R.mipmap.ic_rep_apnea));
                } else if (mSortItem.get(i).getWhich().equals("sleep_heart")) {
                    mSortItem.get(i).setImgId(mContext.getDrawable(R.mipmap.ic_rep_heart));
                } else if (mSortItem.get(i).getWhich().equals("sleep_hrv")) {
                    mSortItem.get(i).setImgId(mContext.getDrawable(R.mipmap.ic_rep_hrv));
                } else if (mSortItem.get(i).getWhich().equals("sleep_spo2")) {
                    mSortItem.get(i).setImgId(mContext.getDrawable(R.mipmap.ic_rep_spo2));
                } else if (mSortItem.get(i).getWhich().equals("sleep_toss")) {
                    mSortItem.get(i).setImgId(mContext.getDrawable(R.mipmap.ic_rep_toss));
                } else if (mSortItem.get(i).getWhich().equals("sleep_debt")) {
                    mSortItem.get(i).setImgId(mContext.getDrawable(R.mipmap.ic_rep_debt));
                }else if (mSortItem.get(i).getWhich().equals("sleep_posture")) {
                    mSortItem.get(i).setImgId(mContext.getDrawable(R.mipmap.ic_rep_position));
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // initViews registers only the back arrow and the right toolbar text with this listener;
        // any other id does nothing.
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right_tv:
                onSave();
                break;
            default:
                break;
        }
    }

    private void onSave() {
        // The adapter's onSort result is stored through its toString, and initDragItem reads the
        // same key back through StringUtils.stringToSortItemList, so the two formats have to
        // agree.
        String sortItemString = mSortAdapter.onSort().toString();
        SPUtils.setParam(mContext, "sp.sort.item", sortItemString);
        finish();
    }
}
