/*
 * Binds PhoneBindActivity's annotated view fields to views in a layout and clears them again on
 * unbind, in the ButterKnife binding style.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class PhoneBindActivity_ViewBinding implements Unbinder {
  private PhoneBindActivity target;

  public PhoneBindActivity_ViewBinding(PhoneBindActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneBindActivity_ViewBinding(PhoneBindActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the string names
    // the field in that message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.edtPBCode = Utils.findRequiredViewAsType(source, R.id.phone_bind_edt, "field 'edtPBCode'", EditText.class);
    target.tvPBArea = Utils.findRequiredViewAsType(source, R.id.phone_bind_area, "field 'tvPBArea'", TextView.class);
    target.tvPBError = Utils.findRequiredViewAsType(source, R.id.phone_bind_error, "field 'tvPBError'", TextView.class);
    target.tvPBNext = Utils.findRequiredViewAsType(source, R.id.phone_bind_next, "field 'tvPBNext'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneBindActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.edtPBCode = null;
    target.tvPBArea = null;
    target.tvPBError = null;
    target.tvPBNext = null;
  }
}
