/*
 * Adapter on BaseQuickAdapter that inflates item_diary_title for each string in the list and shows
 * that string in the row's title view.
 */
package com.garsatix.on.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.on.R;

import java.util.List;

public class DiaryTitleAdapter extends BaseQuickAdapter<String, DiaryTitleAdapter.ViewHolder> {
    public DiaryTitleAdapter(List<String> data) {
        super(R.layout.item_diary_title, data);
    }

    @Override
    protected void convert(ViewHolder helper, String s) {
        helper.mTvTitle.setText(s);
    }

    /**
     * The holder looks up the row's views once at creation, so convert does not search the view
     * tree on every bind.
     */
    public class ViewHolder extends BaseViewHolder {

        private TextView mTvTitle;
        private TextView mTvBody;
        private View mViewSelect;

        public ViewHolder(View view) {
            super(view);
            mTvTitle = view.findViewById(R.id.tv_title);
            mTvBody = view.findViewById(R.id.tv_body);
            mViewSelect = view.findViewById(R.id.view_select);
        }
    }
}
