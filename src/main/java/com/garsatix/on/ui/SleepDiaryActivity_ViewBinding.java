/*
 * Binds the seven @BindView fields of SleepDiaryActivity to views found by id and clears them
 * again. The one-argument constructor searches from the window's decor view.
 * findRequiredViewAsType fails when an id is missing or has the wrong view type.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.garsatix.on.R;

public class SleepDiaryActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards.
   */
  private SleepDiaryActivity target;

  public SleepDiaryActivity_ViewBinding(SleepDiaryActivity target) {
    // Uses the whole window as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SleepDiaryActivity_ViewBinding(SleepDiaryActivity target, View source) {
    this.target = target;

    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'mIvBack'", ImageView.class);
    target.mCalendarLayout = Utils.findRequiredViewAsType(source, R.id.calendarLayout, "field 'mCalendarLayout'", CalendarLayout.class);
    target.mCalendarView = Utils.findRequiredViewAsType(source, R.id.calendarView, "field 'mCalendarView'", CalendarView.class);
    target.mLinearLayout = Utils.findRequiredViewAsType(source, R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mIvCalendar = Utils.findRequiredViewAsType(source, R.id.iv_calendar_watch, "field 'mIvCalendar'", ImageView.class);
  }

  @Override
  public void unbind() {
    SleepDiaryActivity target = this.target;
    // Clearing target before the fields makes any second unbind call throw instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Drops the view references so the activity no longer holds them after unbinding.
    target.mIvBack = null;
    target.mCalendarLayout = null;
    target.mCalendarView = null;
    target.mLinearLayout = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mIvCalendar = null;
  }
}
