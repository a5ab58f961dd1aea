/*
 * Binds the views of SleepShareActivity's share screen to that activity's fields by looking each
 * one up by resource ID under one root view, and sets those fields back to null on unbind. It
 * extends SleepDetailActivity_ViewBinding: the constructor runs the parent binding before its own
 * lookups, and unbind clears its own fields before calling the parent's unbind. The only state is
 * the target reference. It is set when the binding is built and cleared by the first unbind, so a
 * second unbind throws instead of running again.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CandleStickChart;
import com.github.mikephil.charting.charts.LineChart;
import com.garsatix.on.R;
import com.garsatix.on.widget.CircleImage;
import com.garsatix.on.widget.progress.ColorProgress;

/**
 * Covers only the views that SleepShareActivity declares itself; the fields it shares with the
 * detail screen are bound by the superclass.
 */
public class SleepShareActivity_ViewBinding extends SleepDetailActivity_ViewBinding {
  /**
   * Held so that unbind can reach the activity's fields; null means the bindings have already been
   * cleared.
   */
  private SleepShareActivity target;

  /**
   * Uses the window's decor view as the root, so every ID is searched across the whole window. The
   * content must already be inflated, or the first required lookup fails.
   */
  public SleepShareActivity_ViewBinding(SleepShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes any root view that contains all the listed IDs. The two constructors differ only in
   * which root they pass.
   */
  public SleepShareActivity_ViewBinding(SleepShareActivity target, View source) {
    // Called first, as Java requires, so the superclass's fields are bound before any of the share
    // fields below.
    super(target, source);

    this.target = target;

    // Each required lookup fails with an exception naming the quoted field if the ID is missing
    // under source or the view is not of the given class. The quoted text appears only in that
    // message.
    target.lltShareContainer = Utils.findRequiredViewAsType(source, R.id.llt_share_layout, "field 'lltShareContainer'", LinearLayout.class);
    target.tvSDDate = Utils.findRequiredViewAsType(source, R.id.share_date_txt, "field 'tvSDDate'", TextView.class);
    target.ciSIAvatar = Utils.findRequiredViewAsType(source, R.id.share_info_avatar, "field 'ciSIAvatar'", CircleImage.class);
    target.tvSIName = Utils.findRequiredViewAsType(source, R.id.share_info_name, "field 'tvSIName'", TextView.class);
    target.tvSIScore = Utils.findRequiredViewAsType(source, R.id.share_info_score, "field 'tvSIScore'", TextView.class);
    target.cpSIStage = Utils.findRequiredViewAsType(source, R.id.share_info_cp, "field 'cpSIStage'", ColorProgress.class);
    target.tvSILeftUp = Utils.findRequiredViewAsType(source, R.id.share_info_left_up, "field 'tvSILeftUp'", TextView.class);
    target.tvSILeftDown = Utils.findRequiredViewAsType(source, R.id.share_info_left_down, "field 'tvSILeftDown'", TextView.class);
    target.tvSIMidUp = Utils.findRequiredViewAsType(source, R.id.share_info_mid_up, "field 'tvSIMidUp'", TextView.class);
    target.tvSIMidDown = Utils.findRequiredViewAsType(source, R.id.share_info_mid_down, "field 'tvSIMidDown'", TextView.class);
    target.tvSIRightUp = Utils.findRequiredViewAsType(source, R.id.share_info_right_up, "field 'tvSIRightUp'", TextView.class);
    target.tvSIRightDown = Utils.findRequiredViewAsType(source, R.id.share_info_right_down, "field 'tvSIRightDown'", TextView.class);
    // The section containers are fetched as plain View with no class check, so any view type in
    // the layout satisfies them.
    target.layoutScoreContainer = Utils.findRequiredView(source, R.id.share_score_layout, "field 'layoutScoreContainer'");
    target.ivScoreClosed = Utils.findRequiredViewAsType(source, R.id.share_score_closed, "field 'ivScoreClosed'", ImageView.class);
    // Each section follows the same pattern: a container, a "closed" image, one or two text
    // values, and its charts.
    target.chartScore = Utils.findRequiredViewAsType(source, R.id.share_score_chart, "field 'chartScore'", BarChart.class);
    target.layoutStageContainer = Utils.findRequiredView(source, R.id.share_stage_layout, "field 'layoutStageContainer'");
    target.ivStageClosed = Utils.findRequiredViewAsType(source, R.id.share_stage_closed, "field 'ivStageClosed'", ImageView.class);
    target.tvDeepPercent = Utils.findRequiredViewAsType(source, R.id.share_stage_deep, "field 'tvDeepPercent'", TextView.class);
    // Chart classes vary by section, and the layout must match each exactly. Stage uses a
    // CandleStickChart for the day and a BarChart for the week. Position pairs a CandleStickChart
    // with a LineChart. Heart, SpO2 and toss pair a LineChart with a BarChart.
    target.chartStageDay = Utils.findRequiredViewAsType(source, R.id.share_stage_day_chart, "field 'chartStageDay'", CandleStickChart.class);
    target.chartStageWeek = Utils.findRequiredViewAsType(source, R.id.share_stage_week_chart, "field 'chartStageWeek'", BarChart.class);
    target.layoutPositionContainer = Utils.findRequiredView(source, R.id.share_position_layout, "field 'layoutPositionContainer'");
    target.ivPositionClosed = Utils.findRequiredViewAsType(source, R.id.share_position_closed, "field 'ivPositionClosed'", ImageView.class);
    target.tvPositionPercent = Utils.findRequiredViewAsType(source, R.id.share_position_tv, "field 'tvPositionPercent'", TextView.class);
    target.chartPositionDay = Utils.findRequiredViewAsType(source, R.id.share_position_day_chart, "field 'chartPositionDay'", CandleStickChart.class);
    target.chartPositionWeek = Utils.findRequiredViewAsType(source, R.id.share_position_week_chart, "field 'chartPositionWeek'", LineChart.class);
    target.layoutApneaContainer = Utils.findRequiredView(source, R.id.share_apnea_layout, "field 'layoutApneaContainer'");
    target.ivApneaClosed = Utils.findRequiredViewAsType(source, R.id.share_apnea_closed, "field 'ivApneaClosed'", ImageView.class);
    target.tvApneaAhi = Utils.findRequiredViewAsType(source, R.id.share_apnea_ahi, "field 'tvApneaAhi'", TextView.class);
    target.tvApneaValue = Utils.findRequiredViewAsType(source, R.id.share_apnea_value, "field 'tvApneaValue'", TextView.class);
    // Apnea has a single BarChart rather than a day and week pair.
    target.chartApnea = Utils.findRequiredViewAsType(source, R.id.share_apnea_chart, "field 'chartApnea'", BarChart.class);
    target.layoutHeartContainer = Utils.findRequiredView(source, R.id.share_heart_layout, "field 'layoutHeartContainer'");
    target.ivHeartClosed = Utils.findRequiredViewAsType(source, R.id.share_heart_closed, "field 'ivHeartClosed'", ImageView.class);
    target.tvHeartValue = Utils.findRequiredViewAsType(source, R.id.share_heart_value, "field 'tvHeartValue'", TextView.class);
    target.chartHeartDay = Utils.findRequiredViewAsType(source, R.id.share_heart_day_chart, "field 'chartHeartDay'", LineChart.class);
    target.chartHeartWeek = Utils.findRequiredViewAsType(source, R.id.share_heart_week_chart, "field 'chartHeartWeek'", BarChart.class);
    target.layoutSpo2Container = Utils.findRequiredView(source, R.id.share_spo2_layout, "field 'layoutSpo2Container'");
    target.ivSpo2Closed = Utils.findRequiredViewAsType(source, R.id.share_spo2_closed, "field 'ivSpo2Closed'", ImageView.class);
    target.tvSpo2Normal = Utils.findRequiredViewAsType(source, R.id.share_spo2_normal, "field 'tvSpo2Normal'", TextView.class);
    target.tvSpo2Aware = Utils.findRequiredViewAsType(source, R.id.share_spo2_aware, "field 'tvSpo2Aware'", TextView.class);
    target.chartSpo2Day = Utils.findRequiredViewAsType(source, R.id.share_spo2_day_chart, "field 'chartSpo2Day'", LineChart.class);
    target.chartSpo2Week = Utils.findRequiredViewAsType(source, R.id.share_spo2_week_chart, "field 'chartSpo2Week'", BarChart.class);
    target.layoutTossContainer = Utils.findRequiredView(source, R.id.share_toss_layout, "field 'layoutTossContainer'");
    target.ivTossClosed = Utils.findRequiredViewAsType(source, R.id.share_toss_closed, "field 'ivTossClosed'", ImageView.class);
    target.tvTossHourAvg = Utils.findRequiredViewAsType(source, R.id.share_toss_hour_avg, "field 'tvTossHourAvg'", TextView.class);
    target.tvTossDayAvg = Utils.findRequiredViewAsType(source, R.id.share_toss_day_avg, "field 'tvTossDayAvg'", TextView.class);
    target.chartTossDay = Utils.findRequiredViewAsType(source, R.id.share_toss_day_chart, "field 'chartTossDay'", LineChart.class);
    target.chartTossWeek = Utils.findRequiredViewAsType(source, R.id.share_toss_week_chart, "field 'chartTossWeek'", BarChart.class);
    // The QR image is the last required lookup. If any earlier lookup throws, construction stops
    // and the remaining fields stay unset.
    target.ivQRCode = Utils.findRequiredViewAsType(source, R.id.share_qr_code, "field 'ivQRCode'", ImageView.class);
  }

  /**
   * Releases the share views first, then lets the superclass release the fields it bound.
   */
  @Override
  public void unbind() {
    SleepShareActivity target = this.target;
    // A second call finds target already null and throws, so the same binding can't be cleared
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so even a failure later in this method leaves the
    // binding marked as spent.
    this.target = null;

    // Nulling each field drops the activity's references to these views. Any code that touches
    // them after unbind will meet null.
    target.lltShareContainer = null;
    target.tvSDDate = null;
    target.ciSIAvatar = null;
    target.tvSIName = null;
    target.tvSIScore = null;
    target.cpSIStage = null;
    target.tvSILeftUp = null;
    target.tvSILeftDown = null;
    target.tvSIMidUp = null;
    target.tvSIMidDown = null;
    target.tvSIRightUp = null;
    target.tvSIRightDown = null;
    target.layoutScoreContainer = null;
    target.ivScoreClosed = null;
    target.chartScore = null;
    target.layoutStageContainer = null;
    target.ivStageClosed = null;
    target.tvDeepPercent = null;
    target.chartStageDay = null;
    target.chartStageWeek = null;
    target.layoutPositionContainer = null;
    target.ivPositionClosed = null;
    target.tvPositionPercent = null;
    target.chartPositionDay = null;
    target.chartPositionWeek = null;
    target.layoutApneaContainer = null;
    target.ivApneaClosed = null;
    target.tvApneaAhi = null;
    target.tvApneaValue = null;
    target.chartApnea = null;
    target.layoutHeartContainer = null;
    target.ivHeartClosed = null;
    target.tvHeartValue = null;
    target.chartHeartDay = null;
    target.chartHeartWeek = null;
    target.layoutSpo2Container = null;
    target.ivSpo2Closed = null;
    target.tvSpo2Normal = null;
    target.tvSpo2Aware = null;
    target.chartSpo2Day = null;
    target.chartSpo2Week = null;
    target.layoutTossContainer = null;
    target.ivTossClosed = null;
    target.tvTossHourAvg = null;
    target.tvTossDayAvg = null;
    target.chartTossDay = null;
    target.chartTossWeek = null;
    target.ivQRCode = null;

    // Runs last, the reverse of the constructor's order, so the subclass fields are gone before
    // the parent clears its own.
    super.unbind();
  }
}
