package com.garsatix.on.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * The report pages of ReportFragment. The caller adds and removes views in the list it passed and
 * then calls notifyDataSetChanged, so a page is found by its view: a view no longer in the list is
 * dropped from the pager, the others move to their new index.
 */
public class ViewPagerAdapter extends WelAdapter {

    public ViewPagerAdapter(Context context, List<View> views) {
        super(views);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        int position = mViews.indexOf(object);
        return position < 0 ? POSITION_NONE : position;
    }
}
