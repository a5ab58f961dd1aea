/*
 * Connects BallChartActivity's view fields to the views in its layout and releases them again. The
 * one-argument constructor searches the window's decor view. The two-argument constructor looks
 * each id up under the given root and casts the view to the field's type; the quoted field name
 * appears in the error raised when a required view is missing or has the wrong type. unbind clears
 * every field and can succeed only once.
 */
package com.garsatix.on.ui.ball;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.garsatix.on.R;

/** @noinspection all */
public class BallChartActivity_ViewBinding implements Unbinder {
  private BallChartActivity target;

  public BallChartActivity_ViewBinding(BallChartActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BallChartActivity_ViewBinding(BallChartActivity target, View source) {
    this.target = target;

    target.ivMenu = Utils.findRequiredViewAsType(source, R.id.chart_menu_iv, "field 'ivMenu'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.chart_time_tv, "field 'tvTime'", TextView.class);
    target.tvPosition = Utils.findRequiredViewAsType(source, R.id.chart_position_tv, "field 'tvPosition'", TextView.class);
    target.tvToss = Utils.findRequiredViewAsType(source, R.id.chart_toss_tv, "field 'tvToss'", TextView.class);
    target.tvStage = Utils.findRequiredViewAsType(source, R.id.chart_stage_tv, "field 'tvStage'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.chart_share_iv, "field 'ivShare'", ImageView.class);
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.chart_close_iv, "field 'ivClose'", ImageView.class);
    target.lineChart = Utils.findRequiredViewAsType(source, R.id.chart_line, "field 'lineChart'", LineChart.class);
    // viewMask is bound as a plain View, so no cast is applied.
    target.viewMask = Utils.findRequiredView(source, R.id.chart_mask, "field 'viewMask'");
  }

  @Override
  public void unbind() {
    BallChartActivity target = this.target;
    // A second call throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMenu = null;
    target.tvTime = null;
    target.tvPosition = null;
    target.tvToss = null;
    target.tvStage = null;
    target.ivShare = null;
    target.ivClose = null;
    target.lineChart = null;
    target.viewMask = null;
  }
}
