/*
 * Connects PasswordActivity's five view fields to their layout views by id using ButterKnife, and
 * clears them again in unbind.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class PasswordActivity_ViewBinding implements Unbinder {
  private PasswordActivity target;

  public PasswordActivity_ViewBinding(PasswordActivity target) {
    // The single-argument form searches the activity window's decor view, so the layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PasswordActivity_ViewBinding(PasswordActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the given class; the quoted field name
    // appears in the exception thrown when the view is missing.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.password_edt, "field 'edtPassword'", EditText.class);
    target.ivPassword = Utils.findRequiredViewAsType(source, R.id.password_iv, "field 'ivPassword'", ImageView.class);
    target.tvError = Utils.findRequiredViewAsType(source, R.id.password_error, "field 'tvError'", TextView.class);
    target.tvCreate = Utils.findRequiredViewAsType(source, R.id.password_create, "field 'tvCreate'", TextView.class);
  }

  @Override
  public void unbind() {
    PasswordActivity target = this.target;
    // The target is cleared before the fields are nulled, so a second unbind call throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.edtPassword = null;
    target.ivPassword = null;
    target.tvError = null;
    target.tvCreate = null;
  }
}
