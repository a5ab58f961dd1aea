/*
 * Connects the ivLogo field of BleConnectActivity to the abc_logo_iv view and clears it on unbind.
 * findRequiredViewAsType throws if the view is absent or is not an ImageView.
 */
package com.garsatix.on.blue;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class BleConnectActivity_ViewBinding implements Unbinder {
  private BleConnectActivity target;

  public BleConnectActivity_ViewBinding(BleConnectActivity target) {
    // With no explicit root, the lookup searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public BleConnectActivity_ViewBinding(BleConnectActivity target, View source) {
    this.target = target;

    target.ivLogo = Utils.findRequiredViewAsType(source, R.id.abc_logo_iv, "field 'ivLogo'", ImageView.class);
  }

  @Override
  public void unbind() {
    BleConnectActivity target = this.target;
    // Nulling target after the first unbind makes any second call throw instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivLogo = null;
  }
}
