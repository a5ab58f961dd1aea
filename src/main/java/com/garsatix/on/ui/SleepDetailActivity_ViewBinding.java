/*
 * Binds the views that SleepDetailActivity declares with BindView into its fields and clears them
 * again on unbind. Each lookup fails fast if a view is missing or has the wrong type, and
 * unbinding nulls every field so the activity no longer holds its views.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class SleepDetailActivity_ViewBinding implements Unbinder {
  private SleepDetailActivity target;

  /**
   * Uses the window's decor view as the root for all lookups.
   */
  public SleepDetailActivity_ViewBinding(SleepDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SleepDetailActivity_ViewBinding(SleepDetailActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call throws if the id is absent or the view is not of the
    // requested class; the string names the field in that error.
    target.rgpDate = Utils.findRequiredViewAsType(source, R.id.date_rgp, "field 'rgpDate'", RadioGroup.class);
    target.rbDay = Utils.findRequiredViewAsType(source, R.id.date_day_rb, "field 'rbDay'", RadioButton.class);
    target.rbWeek = Utils.findRequiredViewAsType(source, R.id.date_week_rb, "field 'rbWeek'", RadioButton.class);
    target.rbMonth = Utils.findRequiredViewAsType(source, R.id.date_month_rb, "field 'rbMonth'", RadioButton.class);
    target.layoutDate = Utils.findRequiredView(source, R.id.date_rlt, "field 'layoutDate'");
    target.ivDateLeft = Utils.findRequiredViewAsType(source, R.id.date_pre_iv, "field 'ivDateLeft'", ImageView.class);
    target.ivDateRight = Utils.findRequiredViewAsType(source, R.id.date_next_iv, "field 'ivDateRight'", ImageView.class);
    target.tvDateTxt = Utils.findRequiredViewAsType(source, R.id.date_txt_tv, "field 'tvDateTxt'", TextView.class);
    target.layoutDataEmpty = Utils.findRequiredView(source, R.id.view_data_empty, "field 'layoutDataEmpty'");
    target.layoutDataExist = Utils.findRequiredView(source, R.id.view_data_exist, "field 'layoutDataExist'");
  }

  @Override
  public void unbind() {
    SleepDetailActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgpDate = null;
    target.rbDay = null;
    target.rbWeek = null;
    target.rbMonth = null;
    target.layoutDate = null;
    target.ivDateLeft = null;
    target.ivDateRight = null;
    target.tvDateTxt = null;
    target.layoutDataEmpty = null;
    target.layoutDataExist = null;
  }
}
