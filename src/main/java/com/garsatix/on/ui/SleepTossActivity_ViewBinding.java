/*
 * Looks up the toss-detail views of SleepTossActivity in a given root view and stores them in the
 * activity's fields, after the parent binding has bound the shared detail views. The one-argument
 * constructor uses the window's decor view as that root. unbind reverses the work: it clears this
 * class's own fields first and then calls the parent's unbind, so each level releases only the
 * views it bound.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.garsatix.on.R;
import com.garsatix.on.widget.ReferenceView;

public class SleepTossActivity_ViewBinding extends SleepDetailActivity_ViewBinding {
  /**
   * Activity whose fields get filled; unbind sets this to null, which is how a second unbind call
   * is detected.
   */
  private SleepTossActivity target;

  public SleepTossActivity_ViewBinding(SleepTossActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SleepTossActivity_ViewBinding(SleepTossActivity target, View source) {
    // The parent binds the views it declares before the toss-specific lookups below run.
    super(target, source);

    this.target = target;

    // Each required lookup throws, naming the quoted field, if the id is not found under source
    // or, for the typed form, if the view has another class; the quoted text is used only in that
    // error message.
    target.tvSleepTossTitle = Utils.findRequiredViewAsType(source, R.id.tv_sleep_toss_title, "field 'tvSleepTossTitle'", TextView.class);
    target.tvTossAverageTitle = Utils.findRequiredViewAsType(source, R.id.tv_toss_average_title, "field 'tvTossAverageTitle'", TextView.class);
    target.chartTossDay = Utils.findRequiredViewAsType(source, R.id.detail_toss_chart_day, "field 'chartTossDay'", LineChart.class);
    target.chartTossWeek = Utils.findRequiredViewAsType(source, R.id.detail_toss_chart_week, "field 'chartTossWeek'", BarChart.class);
    // viewTossAngle and layoutBottom are looked up untyped, so only their presence is checked.
    target.viewTossAngle = Utils.findRequiredView(source, R.id.detail_toss_angle, "field 'viewTossAngle'");
    target.chartTossAngle = Utils.findRequiredViewAsType(source, R.id.detail_toss_angle_chart, "field 'chartTossAngle'", LineChart.class);
    target.tvTossTitle = Utils.findRequiredViewAsType(source, R.id.detail_toss_title, "field 'tvTossTitle'", TextView.class);
    target.tossReference = Utils.findRequiredViewAsType(source, R.id.reference_toss, "field 'tossReference'", ReferenceView.class);
    target.layoutBottom = Utils.findRequiredView(source, R.id.detail_bottom_layout, "field 'layoutBottom'");
    target.mTvWhich = Utils.findRequiredViewAsType(source, R.id.tv_which, "field 'mTvWhich'", TextView.class);
    target.mCardItemDataSources = Utils.findRequiredViewAsType(source, R.id.card_item_data_sources, "field 'mCardItemDataSources'", CardView.class);
    target.mItemDataSource = Utils.findRequiredViewAsType(source, R.id.item_data_source, "field 'mItemDataSource'", RelativeLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepTossActivity target = this.target;
    // A second unbind finds the target already cleared and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSleepTossTitle = null;
    target.tvTossAverageTitle = null;
    target.chartTossDay = null;
    target.chartTossWeek = null;
    target.viewTossAngle = null;
    target.chartTossAngle = null;
    target.tvTossTitle = null;
    target.tossReference = null;
    target.layoutBottom = null;
    target.mTvWhich = null;
    target.mCardItemDataSources = null;
    target.mItemDataSource = null;
    target.mTvTime = null;

    // The parent is released last, mirroring the constructor, where it was bound first.
    super.unbind();
  }
}
