/*
 * Shows area codes grouped under headers, with a side index bar, and returns the chosen code to
 * the caller as the "area_code" extra with RESULT_OK. DataSource supplies the raw codes, and both
 * the index letters and the flattened row list are built from them. That row list is kept in
 * mCodeList, so a tap on the index bar can scroll to the first row of the matching group. The
 * bottom text returns an empty code instead, and the close button finishes without setting a
 * result.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.widget.area.AreaCode;
import com.garsatix.on.widget.area.AreaCodeAdapter;
import com.garsatix.on.widget.area.AreaCodeItem;
import com.garsatix.on.widget.area.DataSource;
import com.garsatix.on.widget.area.HeaderView;
import com.garsatix.on.widget.area.RightView;

import java.util.List;

/**
 * 选择国家
 */
public class CountryActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.toolbar_back)
    ImageView ivBack;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;

    @BindView(R.id.country_bottom_tv)
    TextView tvBottom;

    @BindView(R.id.country_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.country_right_view)
    RightView mRightView;

    /**
     * Rows in display order. selectedIndex scans this list, so it must be the same list that is
     * handed to the adapter.
     */
    private List<AreaCodeItem> mCodeList;

    @Override
    protected int initResId() {
        return R.layout.activity_country;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivBack.setImageResource(R.mipmap.ic_closed);
        ivBack.setOnClickListener(this);
        tvTitle.setText(getString(R.string.create_country));

        tvBottom.setOnClickListener(this);

        initRecyclerView();
    }

    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        int decorationHeight = AppUtils.dip2px(this, 30);
        int decorationTextSize = AppUtils.dip2px(this, 17);
        HeaderView headerView = new HeaderView(decorationHeight
                , ContextCompat.getColor(mContext, R.color.time_bar_color),
                decorationTextSize, ContextCompat.getColor(mContext, R.color.text_color_6));
        mRecyclerView.addItemDecoration(headerView);

        List<AreaCode> codeList = DataSource.getAreaCodeList(this);
        mRightView.setIndexList(DataSource.getIndexList(codeList));

        AreaCodeAdapter adapter = new AreaCodeAdapter();
        mCodeList = DataSource.getAreaCodeItemList(codeList);
        adapter.updateData(mCodeList);
        // The clicked item's data is cast to AreaCode, so only rows built from an AreaCode may
        // report clicks here.
        adapter.setItemClickListener((holder, viewType) -> {
            String code = ((AreaCode) viewType.data).getCode();
            Intent intent = new Intent();
            intent.putExtra("area_code", code);
            setResult(RESULT_OK, intent);
            finish();
        });

        mRecyclerView.setAdapter(adapter);
        mRightView.setOnSelectedListener(s -> selectedIndex(s));
    }

    /**
     * Finds the first row whose group name equals the index letter and smooth-scrolls to it. For
     * example, if the first row of group "B" is at position 5, the loop stops at i = 5 and the
     * list scrolls there. A letter that matches no group leaves the list where it is.
     */
    private void selectedIndex(String index) {
        int selectedPosition = -1;
        for (int i = 0; i < mCodeList.size(); i++) {
            // equals is called on the stored group name, so every row must have a non-null group
            // name.
            if (mCodeList.get(i).getGroupName().equals(index)) {
                selectedPosition = i;
                break;
            }
        }
        if (-1 == selectedPosition) {
            return;
        }

        mRecyclerView.smoothScrollToPosition(selectedPosition);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_no, R.anim.anim_down_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;

            case R.id.country_bottom_tv:
                Intent intent = new Intent();
                // The caller receives an empty code rather than no extra, with the same RESULT_OK
                // as a pick from the list.
                intent.putExtra("area_code", "");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

}
