/*
 * Binds BleScanActivity's two logo ImageViews by id, taking them from the window's decor view when
 * no source view is given, and clears both fields again on unbind.
 */
package com.garsatix.on.blue;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class BleScanActivity_ViewBinding implements Unbinder {
  private BleScanActivity target;

  public BleScanActivity_ViewBinding(BleScanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BleScanActivity_ViewBinding(BleScanActivity target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.abs_logo_iv, "field 'ivLogo'", ImageView.class);
    target.ivScanLogo = Utils.findRequiredViewAsType(source, R.id.scan_logo_iv, "field 'ivScanLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    BleScanActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
    target.ivScanLogo = null;
  }
}
