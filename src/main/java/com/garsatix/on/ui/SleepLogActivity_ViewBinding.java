/*
 * Connects SleepLogActivity's annotated fields to its layout views through Butter Knife,
 * implementing Unbinder directly since no parent binding is involved. The constructor performs
 * every lookup, and unbind clears them all.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.swipe.SwipeMenuListView;

public class SleepLogActivity_ViewBinding implements Unbinder {
  private SleepLogActivity target;

  public SleepLogActivity_ViewBinding(SleepLogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SleepLogActivity_ViewBinding(SleepLogActivity target, View source) {
    this.target = target;

    // These two fields are typed as plain View, so findRequiredView is used here with no type
    // cast.
    target.lltNoData = Utils.findRequiredView(source, R.id.sleep_log_no_data, "field 'lltNoData'");
    target.lltData = Utils.findRequiredView(source, R.id.sleep_log_data, "field 'lltData'");
    target.ivBarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'ivBarBack'", ImageView.class);
    target.tvBarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvBarTitle'", TextView.class);
    target.ivBarRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right_iv, "field 'ivBarRight'", ImageView.class);
    target.lvLogs = Utils.findRequiredViewAsType(source, R.id.sleep_log_swipe, "field 'lvLogs'", SwipeMenuListView.class);
  }

  @Override
  public void unbind() {
    SleepLogActivity target = this.target;
    // Calling unbind a second time throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lltNoData = null;
    target.lltData = null;
    target.ivBarBack = null;
    target.tvBarTitle = null;
    target.ivBarRight = null;
    target.lvLogs = null;
  }
}
