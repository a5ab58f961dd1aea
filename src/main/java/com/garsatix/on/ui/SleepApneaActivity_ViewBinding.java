/*
 * Binds the apnea screen's annotated view fields by looking up each id in a root view and
 * assigning it to the activity, after the superclass has bound the inherited fields. unbind clears
 * the same fields and then calls the superclass, and calling it a second time throws. The switch
 * field is not bound here because the activity finds it itself.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.BarChart;
import com.garsatix.on.R;
import com.garsatix.on.widget.ReferenceView;

public class SleepApneaActivity_ViewBinding extends SleepDetailActivity_ViewBinding {
  private SleepApneaActivity target;

  /**
   * Uses the window's decor view as the root, so every bound id must be somewhere in the
   * activity's window.
   */
  public SleepApneaActivity_ViewBinding(SleepApneaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * super runs first so the base activity's fields are set before these; each lookup fails with an
   * exception if the id is missing or the view has the wrong type.
   */
  public SleepApneaActivity_ViewBinding(SleepApneaActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tvApneaProfilesTitle = Utils.findRequiredViewAsType(source, R.id.tv_apnea_profiles_title, "field 'tvApneaProfilesTitle'", TextView.class);
    target.chartLayout = Utils.findRequiredViewAsType(source, R.id.detail_apnea_chart, "field 'chartLayout'", BarChart.class);
    target.tvApneaAvg = Utils.findRequiredViewAsType(source, R.id.detail_apnea_avg, "field 'tvApneaAvg'", TextView.class);
    target.tvApneaAverageTitle = Utils.findRequiredViewAsType(source, R.id.tv_apnea_average_title, "field 'tvApneaAverageTitle'", TextView.class);
    target.tvApneaAverage = Utils.findRequiredViewAsType(source, R.id.tv_apnea_average, "field 'tvApneaAverage'", TextView.class);
    target.tvApneaTitle = Utils.findRequiredViewAsType(source, R.id.detail_apnea_title, "field 'tvApneaTitle'", TextView.class);
    target.ahiReference = Utils.findRequiredViewAsType(source, R.id.reference_ahi, "field 'ahiReference'", ReferenceView.class);
    target.apneaReference = Utils.findRequiredViewAsType(source, R.id.reference_apnea, "field 'apneaReference'", ReferenceView.class);
    // Kept as a plain View, so no type check is done.
    target.layoutBottom = Utils.findRequiredView(source, R.id.detail_bottom_layout, "field 'layoutBottom'");
    target.mTvWhich = Utils.findRequiredViewAsType(source, R.id.tv_which, "field 'mTvWhich'", TextView.class);
    target.mCardItemDataSources = Utils.findRequiredViewAsType(source, R.id.card_item_data_sources, "field 'mCardItemDataSources'", CardView.class);
    target.mItemDataSource = Utils.findRequiredViewAsType(source, R.id.item_data_source, "field 'mItemDataSource'", RelativeLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepApneaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvApneaProfilesTitle = null;
    target.chartLayout = null;
    target.tvApneaAvg = null;
    target.tvApneaAverageTitle = null;
    target.tvApneaAverage = null;
    target.tvApneaTitle = null;
    target.ahiReference = null;
    target.apneaReference = null;
    target.layoutBottom = null;
    target.mTvWhich = null;
    target.mCardItemDataSources = null;
    target.mItemDataSource = null;
    target.mTvTime = null;

    super.unbind();
  }
}
