/*
 * Binds the eight layout views of BleUpgradeActivity into its fields, finding each by id under a
 * given root view, and clears them again on unbind. The one-argument constructor uses the window's
 * decor view as that root.
 */
package com.garsatix.on.blue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.UpgradeView;

public class BleUpgradeActivity_ViewBinding implements Unbinder {
  private BleUpgradeActivity target;

  public BleUpgradeActivity_ViewBinding(BleUpgradeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws, naming the field, if the view is missing or has another type, so layout
   * ids and field types must match.
   */
  public BleUpgradeActivity_ViewBinding(BleUpgradeActivity target, View source) {
    this.target = target;

    target.tvUpgradeDescUp = Utils.findRequiredViewAsType(source, R.id.upgrade_desc_up, "field 'tvUpgradeDescUp'", TextView.class);
    target.tvUpgradeDescMid = Utils.findRequiredViewAsType(source, R.id.upgrade_desc_mid, "field 'tvUpgradeDescMid'", TextView.class);
    target.tvUpgradeDown = Utils.findRequiredViewAsType(source, R.id.upgrade_desc_down, "field 'tvUpgradeDown'", TextView.class);
    target.mUpgradeCommit = Utils.findRequiredViewAsType(source, R.id.upgrade_commit, "field 'mUpgradeCommit'", TextView.class);
    target.mUpgradeView = Utils.findRequiredViewAsType(source, R.id.upgrade_uv, "field 'mUpgradeView'", UpgradeView.class);
    target.lltUFView = Utils.findRequiredViewAsType(source, R.id.upgrade_fail_llt, "field 'lltUFView'", LinearLayout.class);
    target.tvUFSkip = Utils.findRequiredViewAsType(source, R.id.upgrade_fail_skip, "field 'tvUFSkip'", TextView.class);
    target.tvUFHelp = Utils.findRequiredViewAsType(source, R.id.upgrade_fail_help, "field 'tvUFHelp'", TextView.class);
  }

  @Override
  public void unbind() {
    BleUpgradeActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With these fields nulled, the activity's checks on tvUpgradeDown and mUpgradeView make later
    // listener callbacks return early.
    target.tvUpgradeDescUp = null;
    target.tvUpgradeDescMid = null;
    target.tvUpgradeDown = null;
    target.mUpgradeCommit = null;
    target.mUpgradeView = null;
    target.lltUFView = null;
    target.tvUFSkip = null;
    target.tvUFHelp = null;
  }
}
