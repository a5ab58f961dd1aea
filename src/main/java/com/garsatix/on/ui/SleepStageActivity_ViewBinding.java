/*
 * Connects a SleepStageActivity to the views of its inflated layout by looking each one up by
 * resource ID under a root view and storing it in a field of the activity. The constructor binds
 * the parent class's views first, then this class's own views. unbind reverses this: it clears
 * this class's fields, then lets the parent clear its own. A lookup that fails throws at
 * construction time, so a layout missing any of these IDs fails at once rather than later with a
 * null field.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.ReferenceView;

/**
 * Extends the parent binding so that the views shared by the detail screens are bound by the
 * superclass and only the stage-specific views are bound here.
 */
public class SleepStageActivity_ViewBinding extends SleepDetailActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind. A null value marks the binding as already cleared, and
   * unbind relies on that to reject a second call.
   */
  private SleepStageActivity target;

  /**
   * Uses the window's decor view as the search root. The layout must already be in the window when
   * this runs, or the required lookups below throw.
   */
  public SleepStageActivity_ViewBinding(SleepStageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Also serves callers that supply their own root view, such as a subtree of the layout, instead
   * of the whole window.
   */
  public SleepStageActivity_ViewBinding(SleepStageActivity target, View source) {
    // Runs first so the parent's fields are populated before this class assigns its own. A missing
    // parent view aborts construction here, before any stage view is looked up.
    super(target, source);

    this.target = target;

    // Each required lookup throws IllegalStateException when the ID is absent under source or the
    // view has the wrong class. The quoted text names the field in that error message.
    target.tvStageAvg = Utils.findRequiredViewAsType(source, R.id.detail_stage_avg, "field 'tvStageAvg'", TextView.class);
    target.tvChartTitle = Utils.findRequiredViewAsType(source, R.id.stage_chart_title, "field 'tvChartTitle'", TextView.class);
    target.tvEfficiencyTitle = Utils.findRequiredViewAsType(source, R.id.stage_efficiency_title, "field 'tvEfficiencyTitle'", TextView.class);
    target.tvReferTitle = Utils.findRequiredViewAsType(source, R.id.detail_refer_title, "field 'tvReferTitle'", TextView.class);
    // The untyped lookup returns a plain View, so no class check happens and any widget with this
    // ID is accepted.
    target.layoutStageProgress = Utils.findRequiredView(source, R.id.stage_progress_layout, "field 'layoutStageProgress'");
    // The four reference widgets are custom views from the app's widget package. A layout that
    // uses a different class for these IDs fails the type check here.
    target.wakeStageReference = Utils.findRequiredViewAsType(source, R.id.reference_stage_wake, "field 'wakeStageReference'", ReferenceView.class);
    target.remStageReference = Utils.findRequiredViewAsType(source, R.id.reference_stage_rem, "field 'remStageReference'", ReferenceView.class);
    target.lightStageReference = Utils.findRequiredViewAsType(source, R.id.reference_stage_light, "field 'lightStageReference'", ReferenceView.class);
    target.deepStageReference = Utils.findRequiredViewAsType(source, R.id.reference_stage_deep, "field 'deepStageReference'", ReferenceView.class);
    // Like the stage progress layout, this is bound without a type check. Any view with this ID
    // satisfies it.
    target.layoutBottom = Utils.findRequiredView(source, R.id.detail_bottom_layout, "field 'layoutBottom'");
    target.tvWakeTitle = Utils.findRequiredViewAsType(source, R.id.tv_wake_title, "field 'tvWakeTitle'", TextView.class);
    target.tvRemTitle = Utils.findRequiredViewAsType(source, R.id.tv_rem_title, "field 'tvRemTitle'", TextView.class);
    target.tvLightTitleN1 = Utils.findRequiredViewAsType(source, R.id.tv_light_title_n1, "field 'tvLightTitleN1'", TextView.class);
    target.tvLightTitleN2 = Utils.findRequiredViewAsType(source, R.id.tv_light_title_n2, "field 'tvLightTitleN2'", TextView.class);
    target.tvDeepTitle = Utils.findRequiredViewAsType(source, R.id.tv_deep_title, "field 'tvDeepTitle'", TextView.class);
    // From here on, the fields with an m prefix cover the data source card, the sleep structure
    // card and the per-metric rows of that card.
    target.mTvWhich = Utils.findRequiredViewAsType(source, R.id.tv_which, "field 'mTvWhich'", TextView.class);
    target.mCardItemDataSources = Utils.findRequiredViewAsType(source, R.id.card_item_data_sources, "field 'mCardItemDataSources'", CardView.class);
    target.mItemDataSource = Utils.findRequiredViewAsType(source, R.id.item_data_source, "field 'mItemDataSource'", RelativeLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mCardItemSleepStructure = Utils.findRequiredViewAsType(source, R.id.card_item_sleep_structure, "field 'mCardItemSleepStructure'", CardView.class);
    target.mTvSleepStructureTitle = Utils.findRequiredViewAsType(source, R.id.tv_sleep_structure_title, "field 'mTvSleepStructureTitle'", TextView.class);
    target.mLlMajor = Utils.findRequiredViewAsType(source, R.id.ll_major, "field 'mLlMajor'", LinearLayout.class);
    target.mLlBasic = Utils.findRequiredViewAsType(source, R.id.ll_basic, "field 'mLlBasic'", LinearLayout.class);
    // Each row below is bound as a container and text pair, so code can hide the whole row or
    // change only its value text.
    target.mRlWakUpTotal = Utils.findRequiredViewAsType(source, R.id.rl_wake_up_total, "field 'mRlWakUpTotal'", RelativeLayout.class);
    target.mTvWakeUpTimeTotal = Utils.findRequiredViewAsType(source, R.id.tv_wake_up_time_total, "field 'mTvWakeUpTimeTotal'", TextView.class);
    target.mRlWakeUpCounts = Utils.findRequiredViewAsType(source, R.id.rl_wake_up_counts, "field 'mRlWakeUpCounts'", RelativeLayout.class);
    target.mTvWakeUpTimeCounts = Utils.findRequiredViewAsType(source, R.id.tv_wake_up_time_counts, "field 'mTvWakeUpTimeCounts'", TextView.class);
    target.mRlStartTime = Utils.findRequiredViewAsType(source, R.id.rl_start_time, "field 'mRlStartTime'", RelativeLayout.class);
    target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", TextView.class);
    target.mRlSleepLatency = Utils.findRequiredViewAsType(source, R.id.rl_sleep_latency_time, "field 'mRlSleepLatency'", RelativeLayout.class);
    target.mTvSleepLatencyTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_latency_time, "field 'mTvSleepLatencyTime'", TextView.class);
    target.mRlSleepTime = Utils.findRequiredViewAsType(source, R.id.rl_sleep_time, "field 'mRlSleepTime'", RelativeLayout.class);
    target.mTvSleepTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_time, "field 'mTvSleepTime'", TextView.class);
    target.mRlEndTime = Utils.findRequiredViewAsType(source, R.id.rl_end_time, "field 'mRlEndTime'", RelativeLayout.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", TextView.class);
    target.mRlRecordingTime = Utils.findRequiredViewAsType(source, R.id.rl_recording_time_total, "field 'mRlRecordingTime'", RelativeLayout.class);
    target.mTvRecordingTimeTotal = Utils.findRequiredViewAsType(source, R.id.tv_recording_time_total, "field 'mTvRecordingTimeTotal'", TextView.class);
    target.mRlSleepTotalTime = Utils.findRequiredViewAsType(source, R.id.rl_sleep_total_time, "field 'mRlSleepTotalTime'", RelativeLayout.class);
    target.mTvSleepTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_sleep_total_time, "field 'mTvSleepTotalTime'", TextView.class);
    target.mRlRealSleepTime = Utils.findRequiredViewAsType(source, R.id.rl_real_sleep_time, "field 'mRlRealSleepTime'", RelativeLayout.class);
    target.mTvRealSleepTime = Utils.findRequiredViewAsType(source, R.id.tv_real_sleep_time, "field 'mTvRealSleepTime'", TextView.class);
    target.mRlSleepEfficiency = Utils.findRequiredViewAsType(source, R.id.rl_sleep_efficiency, "field 'mRlSleepEfficiency'", RelativeLayout.class);
    target.mTvSleepEfficiency = Utils.findRequiredViewAsType(source, R.id.tv_sleep_efficiency, "field 'mTvSleepEfficiency'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local so the fields can still be cleared after the instance field is
    // reset.
    SleepStageActivity target = this.target;
    // Rejects a second unbind instead of silently doing nothing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Reset before the fields are cleared, so this binding no longer holds the activity once
    // unbind returns.
    this.target = null;

    // Nulling every bound field drops the activity's references to the view tree, so the views can
    // be freed while the activity object still exists.
    target.tvStageAvg = null;
    target.tvChartTitle = null;
    target.tvEfficiencyTitle = null;
    target.tvReferTitle = null;
    target.layoutStageProgress = null;
    target.wakeStageReference = null;
    target.remStageReference = null;
    target.lightStageReference = null;
    target.deepStageReference = null;
    target.layoutBottom = null;
    target.tvWakeTitle = null;
    target.tvRemTitle = null;
    target.tvLightTitleN1 = null;
    target.tvLightTitleN2 = null;
    target.tvDeepTitle = null;
    target.mTvWhich = null;
    target.mCardItemDataSources = null;
    target.mItemDataSource = null;
    target.mTvTime = null;
    target.mCardItemSleepStructure = null;
    target.mTvSleepStructureTitle = null;
    target.mLlMajor = null;
    target.mLlBasic = null;
    target.mRlWakUpTotal = null;
    target.mTvWakeUpTimeTotal = null;
    target.mRlWakeUpCounts = null;
    target.mTvWakeUpTimeCounts = null;
    target.mRlStartTime = null;
    target.mTvStartTime = null;
    target.mRlSleepLatency = null;
    target.mTvSleepLatencyTime = null;
    target.mRlSleepTime = null;
    target.mTvSleepTime = null;
    target.mRlEndTime = null;
    target.mTvEndTime = null;
    target.mRlRecordingTime = null;
    target.mTvRecordingTimeTotal = null;
    target.mRlSleepTotalTime = null;
    target.mTvSleepTotalTime = null;
    target.mRlRealSleepTime = null;
    target.mTvRealSleepTime = null;
    target.mRlSleepEfficiency = null;
    target.mTvSleepEfficiency = null;

    // Runs last so the parent clears the shared fields only after this class has released its own.
    super.unbind();
  }
}
