/*
 * Connects the tvReason4 field of BleFailedActivity to the abf_reason_4_tv view and clears it on
 * unbind. findRequiredViewAsType throws if the view is absent or is not a TextView.
 */
package com.garsatix.on.blue;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class BleFailedActivity_ViewBinding implements Unbinder {
  private BleFailedActivity target;

  public BleFailedActivity_ViewBinding(BleFailedActivity target) {
    // With no explicit root, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BleFailedActivity_ViewBinding(BleFailedActivity target, View source) {
    this.target = target;

    target.tvReason4 = Utils.findRequiredViewAsType(source, R.id.abf_reason_4_tv, "field 'tvReason4'", TextView.class);
  }

  @Override
  public void unbind() {
    BleFailedActivity target = this.target;
    // Nulling target after the first unbind makes any second call throw instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReason4 = null;
  }
}
