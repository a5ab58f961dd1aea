/*
 * Binds the activity's annotated view fields: the constructor finds each id under a root view,
 * checks that it exists and casts it to the field's type, then stores it on the activity. unbind
 * nulls those same fields, and it can run only once.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.ReferenceView;

public class SleepSpo2Activity_ViewBinding extends SleepDetailActivity_ViewBinding {
  private SleepSpo2Activity target;

  public SleepSpo2Activity_ViewBinding(SleepSpo2Activity target) {
    // The window's decor view is the root, so any id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  public SleepSpo2Activity_ViewBinding(SleepSpo2Activity target, View source) {
    // The parent receives the same target and root before this class does its own lookups.
    super(target, source);

    this.target = target;

    // Each lookup fails if the id is missing or has the wrong type; tvSpo2Switch is not listed
    // because initViews sets it.
    target.tvSpo2Avg = Utils.findRequiredViewAsType(source, R.id.detail_spo2_avg, "field 'tvSpo2Avg'", TextView.class);
    target.tvSpo2AverageTitle = Utils.findRequiredViewAsType(source, R.id.tv_spo2_average_title, "field 'tvSpo2AverageTitle'", TextView.class);
    target.tvSpo2Title = Utils.findRequiredViewAsType(source, R.id.detail_spo2_title, "field 'tvSpo2Title'", TextView.class);
    target.cardSpo2Distributed = Utils.findRequiredViewAsType(source, R.id.card_detail_spo2_distributed, "field 'cardSpo2Distributed'", CardView.class);
    target.spo2Reference = Utils.findRequiredViewAsType(source, R.id.reference_spo2, "field 'spo2Reference'", ReferenceView.class);
    // layoutBottom is typed View, so no cast is checked.
    target.layoutBottom = Utils.findRequiredView(source, R.id.detail_bottom_layout, "field 'layoutBottom'");
    target.mTvWhich = Utils.findRequiredViewAsType(source, R.id.tv_which, "field 'mTvWhich'", TextView.class);
    target.mCardItemDataSources = Utils.findRequiredViewAsType(source, R.id.card_item_data_sources, "field 'mCardItemDataSources'", CardView.class);
    target.mItemDataSource = Utils.findRequiredViewAsType(source, R.id.item_data_source, "field 'mItemDataSource'", RelativeLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepSpo2Activity target = this.target;
    // A second call throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSpo2Avg = null;
    target.tvSpo2AverageTitle = null;
    target.tvSpo2Title = null;
    target.cardSpo2Distributed = null;
    target.spo2Reference = null;
    target.layoutBottom = null;
    target.mTvWhich = null;
    target.mCardItemDataSources = null;
    target.mItemDataSource = null;
    target.mTvTime = null;

    // This class clears its own fields before the parent's unbind runs.
    super.unbind();
  }
}
