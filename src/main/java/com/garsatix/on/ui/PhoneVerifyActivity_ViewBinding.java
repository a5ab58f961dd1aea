/*
 * Binds PhoneVerifyActivity's annotated fields, including the custom VerifyCodeView, to views
 * under a root view and sets them to null on unbind.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.verify.VerifyCodeView;

public class PhoneVerifyActivity_ViewBinding implements Unbinder {
  private PhoneVerifyActivity target;

  public PhoneVerifyActivity_ViewBinding(PhoneVerifyActivity target) {
    // The root is the decor view, so binding must come after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneVerifyActivity_ViewBinding(PhoneVerifyActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.verify_phone, "field 'tvPhone'", TextView.class);
    // Each lookup throws when the id is absent or the view is not of the given class, and names
    // the field from this string.
    target.verifyCode = Utils.findRequiredViewAsType(source, R.id.verify_phone_code, "field 'verifyCode'", VerifyCodeView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.verify_phone_error, "field 'tvError'", TextView.class);
    target.tvResend = Utils.findRequiredViewAsType(source, R.id.verify_phone_resend, "field 'tvResend'", TextView.class);
  }

  @Override
  public void unbind() {
    PhoneVerifyActivity target = this.target;
    // Clearing target first makes any later unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvPhone = null;
    target.verifyCode = null;
    target.tvError = null;
    target.tvResend = null;
  }
}
