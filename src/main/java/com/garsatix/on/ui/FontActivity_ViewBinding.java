/*
 * Binds FontActivity's sixteen annotated view fields to views found by id in a source view, and
 * sets them back to null on unbind. The one-argument constructor uses the activity's window decor
 * view as the source, so it only finds views once the activity's layout has been set. Binding and
 * unbinding are each allowed once per instance.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.garsatix.on.R;

public class FontActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled; unbind sets this to null so a second unbind can be detected.
   */
  private FontActivity target;

  public FontActivity_ViewBinding(FontActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the inflated layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  public FontActivity_ViewBinding(FontActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the id up under source and casts it to the given class; a
    // missing view or one of another type fails with an exception that names the field through the
    // quoted description.
    target.tvTimeTitle = Utils.findRequiredViewAsType(source, R.id.report_time_title, "field 'tvTimeTitle'", TextView.class);
    target.ivTimeMore = Utils.findRequiredViewAsType(source, R.id.report_time_more, "field 'ivTimeMore'", ImageView.class);
    target.tvTimeValue = Utils.findRequiredViewAsType(source, R.id.report_time_value, "field 'tvTimeValue'", TextView.class);
    target.tvTimeStandards = Utils.findRequiredViewAsType(source, R.id.report_time_standards, "field 'tvTimeStandards'", TextView.class);
    target.lineChartTime = Utils.findRequiredViewAsType(source, R.id.report_time_chart_line, "field 'lineChartTime'", LineChart.class);
    target.tvTimeStartTime = Utils.findRequiredViewAsType(source, R.id.report_time_starttime, "field 'tvTimeStartTime'", TextView.class);
    target.tvTimeStartValue = Utils.findRequiredViewAsType(source, R.id.report_time_start, "field 'tvTimeStartValue'", TextView.class);
    target.tvTimeEndTime = Utils.findRequiredViewAsType(source, R.id.report_time_endtime, "field 'tvTimeEndTime'", TextView.class);
    target.tvTimeEndValue = Utils.findRequiredViewAsType(source, R.id.report_time_end, "field 'tvTimeEndValue'", TextView.class);
    target.tvSetupFont = Utils.findRequiredViewAsType(source, R.id.setup_font_title, "field 'tvSetupFont'", TextView.class);
    target.tvSetupUnit = Utils.findRequiredViewAsType(source, R.id.setup_unit_tv, "field 'tvSetupUnit'", TextView.class);
    target.tvSetupLanguage = Utils.findRequiredViewAsType(source, R.id.setup_language_tv, "field 'tvSetupLanguage'", TextView.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.date_rgp, "field 'radioGroup'", RadioGroup.class);
    target.radioButtonSmall = Utils.findRequiredViewAsType(source, R.id.font_small_rb, "field 'radioButtonSmall'", RadioButton.class);
    target.radioButtonMiddle = Utils.findRequiredViewAsType(source, R.id.font_middle_rb, "field 'radioButtonMiddle'", RadioButton.class);
    target.radioButtonLarge = Utils.findRequiredViewAsType(source, R.id.font_large_rb, "field 'radioButtonLarge'", RadioButton.class);
  }

  @Override
  public void unbind() {
    FontActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped first; the local copy above is used to clear the fields.
    this.target = null;

    // Nulling each field releases the activity's references to its views, so the activity must not
    // use these fields after unbind.
    target.tvTimeTitle = null;
    target.ivTimeMore = null;
    target.tvTimeValue = null;
    target.tvTimeStandards = null;
    target.lineChartTime = null;
    target.tvTimeStartTime = null;
    target.tvTimeStartValue = null;
    target.tvTimeEndTime = null;
    target.tvTimeEndValue = null;
    target.tvSetupFont = null;
    target.tvSetupUnit = null;
    target.tvSetupLanguage = null;
    target.radioGroup = null;
    target.radioButtonSmall = null;
    target.radioButtonMiddle = null;
    target.radioButtonLarge = null;
  }
}
