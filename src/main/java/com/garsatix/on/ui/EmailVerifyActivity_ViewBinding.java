/*
 * Binds four TextViews of the email verification screen to fields of an EmailVerifyActivity, then
 * clears them. The one-argument constructor searches the activity's window decor view. The
 * two-argument one looks each view up by id in the given root and fails at bind time if an id is
 * missing or has the wrong type.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class EmailVerifyActivity_ViewBinding implements Unbinder {
  private EmailVerifyActivity target;

  @UiThread
  public EmailVerifyActivity_ViewBinding(EmailVerifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EmailVerifyActivity_ViewBinding(EmailVerifyActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.verify_email, "field 'tvEmail'", TextView.class);
    target.tvEmailSend = Utils.findRequiredViewAsType(source, R.id.verify_email_send, "field 'tvEmailSend'", TextView.class);
    target.tvEmailError = Utils.findRequiredViewAsType(source, R.id.verify_email_error, "field 'tvEmailError'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EmailVerifyActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvEmail = null;
    target.tvEmailSend = null;
    target.tvEmailError = null;
  }
}
