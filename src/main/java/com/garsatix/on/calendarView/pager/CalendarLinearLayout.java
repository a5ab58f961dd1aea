/*
 * Tells the calendar library's CalendarLayout whether the content below the calendar is scrolled
 * to the top. It does this by asking the fragment currently shown in a ViewPager that is its
 * second child.
 */
package com.garsatix.on.calendarView.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.haibin.calendarview.CalendarLayout;
import com.garsatix.on.adapter.FragmentAdapter;

public class CalendarLinearLayout extends LinearLayout implements CalendarLayout.CalendarScrollView {
    private FragmentAdapter mAdapter;

    public CalendarLinearLayout(Context context) {
        super(context);
    }

    public CalendarLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean isScrollToTop() {
        // The adapter is looked up lazily and cached. Until a ViewPager sits at index 1, it stays
        // null and the view reports that it is not at the top.
        if (mAdapter == null) {
            if (getChildCount() > 1) {
                View view = getChildAt(1);
                if (view instanceof ViewPager) {
                    mAdapter = (FragmentAdapter) ((ViewPager) view).getAdapter();
                }
            }
        }
        // Assumes the adapter is a FragmentAdapter and its current fragment is a PagerFragment;
        // other types throw ClassCastException.
        return mAdapter != null && ((PagerFragment) mAdapter.getCurFragment()).isScrollTop();
    }

}
