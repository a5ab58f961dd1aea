/*
 * Looks up each of this activity's 14 annotated views by id in the layout and stores it in the
 * matching field, after the superclass binding has filled its own fields. A lookup fails at bind
 * time if the id is missing from the layout or the view has a different type. unbind sets those 14
 * fields back to null before calling the superclass unbind, and a second call throws because
 * target is then already null.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.garsatix.on.R;

public class SleepPositionActivity_ViewBinding extends SleepDetailActivity_ViewBinding {
  private SleepPositionActivity target;

  public SleepPositionActivity_ViewBinding(SleepPositionActivity target) {
    // The single-argument form binds against the activity window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public SleepPositionActivity_ViewBinding(SleepPositionActivity target, View source) {
    // The superclass binds its fields first, so this class's lookups happen on an already partly
    // bound target.
    super(target, source);

    this.target = target;

    // Each call throws with the quoted field name in its message when the id is absent or the view
    // is not of the requested type.
    target.tvChartTitle = Utils.findRequiredViewAsType(source, R.id.position_chart_title, "field 'tvChartTitle'", TextView.class);
    target.tvReferTitle = Utils.findRequiredViewAsType(source, R.id.detail_refer_title, "field 'tvReferTitle'", TextView.class);
    target.mTvWhich = Utils.findRequiredViewAsType(source, R.id.tv_which, "field 'mTvWhich'", TextView.class);
    target.mCardItemDataSources = Utils.findRequiredViewAsType(source, R.id.card_item_data_sources, "field 'mCardItemDataSources'", CardView.class);
    target.mItemDataSource = Utils.findRequiredViewAsType(source, R.id.item_data_source, "field 'mItemDataSource'", RelativeLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.tvTurnOverAvg = Utils.findRequiredViewAsType(source, R.id.tv_turn_over_avg, "field 'tvTurnOverAvg'", TextView.class);
    target.tvTurnOverCounts = Utils.findRequiredViewAsType(source, R.id.tv_turn_over_counts, "field 'tvTurnOverCounts'", TextView.class);
    target.tvSideSleepAvg = Utils.findRequiredViewAsType(source, R.id.tv_side_sleep_avg, "field 'tvSideSleepAvg'", TextView.class);
    target.tvSideSleepTime = Utils.findRequiredViewAsType(source, R.id.tv_side_sleep_time, "field 'tvSideSleepTime'", TextView.class);
    target.tvSideSleepPercentAvg = Utils.findRequiredViewAsType(source, R.id.tv_side_sleep_percent_avg, "field 'tvSideSleepPercentAvg'", TextView.class);
    target.tvSideSleepPercent = Utils.findRequiredViewAsType(source, R.id.tv_side_sleep_percent, "field 'tvSideSleepPercent'", TextView.class);
    target.tvSupineSleepAvg = Utils.findRequiredViewAsType(source, R.id.tv_supine_sleep_avg, "field 'tvSupineSleepAvg'", TextView.class);
    target.tvSupineSleepPercent = Utils.findRequiredViewAsType(source, R.id.tv_supine_sleep_percent, "field 'tvSupineSleepPercent'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepPositionActivity target = this.target;
    // Clearing target first makes a repeated unbind fail with this exception rather than touching
    // a target that is no longer bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvChartTitle = null;
    target.tvReferTitle = null;
    target.mTvWhich = null;
    target.mCardItemDataSources = null;
    target.mItemDataSource = null;
    target.mTvTime = null;
    target.tvTurnOverAvg = null;
    target.tvTurnOverCounts = null;
    target.tvSideSleepAvg = null;
    target.tvSideSleepTime = null;
    target.tvSideSleepPercentAvg = null;
    target.tvSideSleepPercent = null;
    target.tvSupineSleepAvg = null;
    target.tvSupineSleepPercent = null;

    // The superclass unbind runs last, after this class's fields are already cleared.
    super.unbind();
  }
}
