/*
 * Binds the two views of ClearDataSuccessActivity into its fields and clears them again on unbind.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class ClearDataSuccessActivity_ViewBinding implements Unbinder {
  private ClearDataSuccessActivity target;

  public ClearDataSuccessActivity_ViewBinding(ClearDataSuccessActivity target) {
    // Without an explicit root view, the window's decor view is searched, which covers the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ClearDataSuccessActivity_ViewBinding(ClearDataSuccessActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name is used in that error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'ivBack'", ImageView.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
  }

  @Override
  public void unbind() {
    ClearDataSuccessActivity target = this.target;
    // unbind works only once: the target is nulled first, so a second call throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvBack = null;
  }
}
