/*
 * Connects the comparison activity's view fields to their layout views and later releases them.
 * The constructors look up each required view by id and type and write it into the matching field
 * of the target. unbind clears the same fields and the stored target, so a second unbind call
 * fails instead of passing silently.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.garsatix.on.R;

public class SleepLogCompareActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null here means the bindings have already been cleared.
   */
  private SleepLogCompareActivity target;

  /**
   * Binds against the activity window's decor view, so the content layout must already be set when
   * this constructor runs.
   */
  public SleepLogCompareActivity_ViewBinding(SleepLogCompareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup fails at bind time if a view with that id is missing or has a different type, and
   * the field name in the message identifies which field it is.
   */
  public SleepLogCompareActivity_ViewBinding(SleepLogCompareActivity target, View source) {
    this.target = target;

    // Every field assigned here has a matching null assignment in unbind, so adding a bound view
    // means changing both places.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right_iv, "field 'ivRight'", ImageView.class);
    target.ivDateLeft = Utils.findRequiredViewAsType(source, R.id.date_pre_iv, "field 'ivDateLeft'", ImageView.class);
    target.ivDateRight = Utils.findRequiredViewAsType(source, R.id.date_next_iv, "field 'ivDateRight'", ImageView.class);
    target.tvDateTxt = Utils.findRequiredViewAsType(source, R.id.date_txt_tv, "field 'tvDateTxt'", TextView.class);
    target.barChartScore = Utils.findRequiredViewAsType(source, R.id.log_score_bar_chart, "field 'barChartScore'", BarChart.class);
    target.tvScoreALabel = Utils.findRequiredViewAsType(source, R.id.log_score_a_label_tv, "field 'tvScoreALabel'", TextView.class);
    target.tvScoreBLabel = Utils.findRequiredViewAsType(source, R.id.log_score_b_label_tv, "field 'tvScoreBLabel'", TextView.class);
    target.tvScoreOverlapLabel = Utils.findRequiredViewAsType(source, R.id.log_score_overlap_label_tv, "field 'tvScoreOverlapLabel'", TextView.class);
    target.lltLabelA = Utils.findRequiredViewAsType(source, R.id.log_label_a_llt, "field 'lltLabelA'", LinearLayout.class);
    target.tvLabelA = Utils.findRequiredViewAsType(source, R.id.log_label_a_tv, "field 'tvLabelA'", TextView.class);
    target.tvLabelADays = Utils.findRequiredViewAsType(source, R.id.log_label_a_days_tv, "field 'tvLabelADays'", TextView.class);
    target.lltLabelB = Utils.findRequiredViewAsType(source, R.id.log_label_b_llt, "field 'lltLabelB'", LinearLayout.class);
    target.ivLabelB = Utils.findRequiredViewAsType(source, R.id.log_label_b_iv, "field 'ivLabelB'", ImageView.class);
    target.tvLabelB = Utils.findRequiredViewAsType(source, R.id.log_label_b_tv, "field 'tvLabelB'", TextView.class);
    target.tvLabelBDays = Utils.findRequiredViewAsType(source, R.id.log_label_b_days_tv, "field 'tvLabelBDays'", TextView.class);
    target.tvDataAScore = Utils.findRequiredViewAsType(source, R.id.log_data_a_score_tv, "field 'tvDataAScore'", TextView.class);
    target.tvDataBScore = Utils.findRequiredViewAsType(source, R.id.log_data_b_score_tv, "field 'tvDataBScore'", TextView.class);
    target.tvDataATime = Utils.findRequiredViewAsType(source, R.id.log_data_a_time_tv, "field 'tvDataATime'", TextView.class);
    target.tvDataBTime = Utils.findRequiredViewAsType(source, R.id.log_data_b_time_tv, "field 'tvDataBTime'", TextView.class);
    target.tvDataAAhi = Utils.findRequiredViewAsType(source, R.id.log_data_a_ahi_tv, "field 'tvDataAAhi'", TextView.class);
    target.tvDataBAhi = Utils.findRequiredViewAsType(source, R.id.log_data_b_ahi_tv, "field 'tvDataBAhi'", TextView.class);
    target.tvDataADeep = Utils.findRequiredViewAsType(source, R.id.log_data_a_deep_tv, "field 'tvDataADeep'", TextView.class);
    target.tvDataBDeep = Utils.findRequiredViewAsType(source, R.id.log_data_b_deep_tv, "field 'tvDataBDeep'", TextView.class);
    target.tvDataAFlip = Utils.findRequiredViewAsType(source, R.id.log_data_a_flip_tv, "field 'tvDataAFlip'", TextView.class);
    target.tvDataBFlip = Utils.findRequiredViewAsType(source, R.id.log_data_b_flip_tv, "field 'tvDataBFlip'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepLogCompareActivity target = this.target;
    // A second call hits this check, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the binding object no longer points at the
    // activity.
    this.target = null;

    // Setting the view fields to null releases the view references the activity holds, and any
    // code that runs afterward sees nulls.
    target.ivBack = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.ivDateLeft = null;
    target.ivDateRight = null;
    target.tvDateTxt = null;
    target.barChartScore = null;
    target.tvScoreALabel = null;
    target.tvScoreBLabel = null;
    target.tvScoreOverlapLabel = null;
    target.lltLabelA = null;
    target.tvLabelA = null;
    target.tvLabelADays = null;
    target.lltLabelB = null;
    target.ivLabelB = null;
    target.tvLabelB = null;
    target.tvLabelBDays = null;
    target.tvDataAScore = null;
    target.tvDataBScore = null;
    target.tvDataATime = null;
    target.tvDataBTime = null;
    target.tvDataAAhi = null;
    target.tvDataBAhi = null;
    target.tvDataADeep = null;
    target.tvDataBDeep = null;
    target.tvDataAFlip = null;
    target.tvDataBFlip = null;
  }
}
