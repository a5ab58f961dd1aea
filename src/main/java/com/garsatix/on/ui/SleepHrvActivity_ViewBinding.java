/*
 * Connects SleepHrvActivity's annotated fields to their layout views through Butter Knife. Because
 * the binding extends the parent screen's binding, the super constructor binds the parent's views
 * before this class assigns its own fields. unbind clears these fields first and then hands over
 * to the parent unbind.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.garsatix.on.R;

public class SleepHrvActivity_ViewBinding extends SleepDetailActivity_ViewBinding {
  private SleepHrvActivity target;

  public SleepHrvActivity_ViewBinding(SleepHrvActivity target) {
    // With no source view given, the window's decor view is used as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SleepHrvActivity_ViewBinding(SleepHrvActivity target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has the wrong type, and the quoted
    // field name appears in that error.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg, "field 'mTvAvg'", TextView.class);
    target.mTvAvgNumber = Utils.findRequiredViewAsType(source, R.id.tv_avg_number, "field 'mTvAvgNumber'", TextView.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.detail_hrv_chart, "field 'mLineChart'", LineChart.class);
    target.mWeekMonthChart = Utils.findRequiredViewAsType(source, R.id.detail_hrv_chart_week_month, "field 'mWeekMonthChart'", LineChart.class);
    target.mDetailFall = Utils.findRequiredViewAsType(source, R.id.detail_hrv_fall_sleep, "field 'mDetailFall'", TextView.class);
    target.mDetailWake = Utils.findRequiredViewAsType(source, R.id.detail_hrv_wake_up, "field 'mDetailWake'", TextView.class);
    target.mTvMax = Utils.findRequiredViewAsType(source, R.id.tv_avg_number_max, "field 'mTvMax'", TextView.class);
    target.mTvMaxTime = Utils.findRequiredViewAsType(source, R.id.tv_avg_number_max_time, "field 'mTvMaxTime'", TextView.class);
    target.mTvMin = Utils.findRequiredViewAsType(source, R.id.tv_avg_number_min, "field 'mTvMin'", TextView.class);
    target.mTvMinTime = Utils.findRequiredViewAsType(source, R.id.tv_avg_number_min_time, "field 'mTvMinTime'", TextView.class);
    target.mTvWhich = Utils.findRequiredViewAsType(source, R.id.tv_which, "field 'mTvWhich'", TextView.class);
    target.mCardItemDataSources = Utils.findRequiredViewAsType(source, R.id.card_item_data_sources, "field 'mCardItemDataSources'", CardView.class);
    target.mItemDataSource = Utils.findRequiredViewAsType(source, R.id.item_data_source, "field 'mItemDataSource'", RelativeLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepHrvActivity target = this.target;
    // A second unbind call throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to its views, so none of them is used
    // after unbind.
    target.mTvTitle = null;
    target.mTvAvg = null;
    target.mTvAvgNumber = null;
    target.mLineChart = null;
    target.mWeekMonthChart = null;
    target.mDetailFall = null;
    target.mDetailWake = null;
    target.mTvMax = null;
    target.mTvMaxTime = null;
    target.mTvMin = null;
    target.mTvMinTime = null;
    target.mTvWhich = null;
    target.mCardItemDataSources = null;
    target.mItemDataSource = null;
    target.mTvTime = null;

    // Parent fields are cleared only after this class's own fields.
    super.unbind();
  }
}
