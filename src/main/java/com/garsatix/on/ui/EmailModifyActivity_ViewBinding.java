/*
 * Binds the views of the change-email form to the matching fields of EmailModifyActivity and later
 * nulls them. The short constructor uses the activity window's decor view as the lookup root, and
 * the long one takes any root view. findRequiredViewAsType makes each of the eight lookups fail
 * when the id is absent or the view class does not match. The stored target lets unbind clear them
 * only once.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.EdtClear;

/**
 * 邮箱修改
 */
public class EmailModifyActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind runs; unbind then sets it to null to mark the bindings as released.
   */
  private EmailModifyActivity target;

  public EmailModifyActivity_ViewBinding(EmailModifyActivity target) {
    // The decor view covers the whole window, including the toolbar ids shared with the other
    // email screens.
    this(target, target.getWindow().getDecorView());
  }

  public EmailModifyActivity_ViewBinding(EmailModifyActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvEMCurrent = Utils.findRequiredViewAsType(source, R.id.email_modify_current, "field 'tvEMCurrent'", TextView.class);
    // Both address inputs are bound as EdtClear, so the layout must declare that class at these
    // ids.
    target.edtEMNew = Utils.findRequiredViewAsType(source, R.id.email_modify_new, "field 'edtEMNew'", EdtClear.class);
    target.edtEMConfirm = Utils.findRequiredViewAsType(source, R.id.email_modify_confirm, "field 'edtEMConfirm'", EdtClear.class);
    target.edtEMPassword = Utils.findRequiredViewAsType(source, R.id.email_modify_password, "field 'edtEMPassword'", EditText.class);
    target.ivEMPassword = Utils.findRequiredViewAsType(source, R.id.email_modify_password_iv, "field 'ivEMPassword'", ImageView.class);
    target.tvEMOk = Utils.findRequiredViewAsType(source, R.id.email_modify_ok, "field 'tvEMOk'", TextView.class);
  }

  @Override
  public void unbind() {
    EmailModifyActivity target = this.target;
    // A repeated unbind throws instead of ignoring the call, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvEMCurrent = null;
    target.edtEMNew = null;
    target.edtEMConfirm = null;
    target.edtEMPassword = null;
    target.ivEMPassword = null;
    target.tvEMOk = null;
  }
}
