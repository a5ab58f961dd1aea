/*
 * Connects PasswordModifyActivity's five view fields to their layout views by id using
 * ButterKnife, and nulls them again in unbind.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class PasswordModifyActivity_ViewBinding implements Unbinder {
  private PasswordModifyActivity target;

  public PasswordModifyActivity_ViewBinding(PasswordModifyActivity target) {
    // The single-argument form searches the activity window's decor view, so it needs the content
    // view to be set first.
    this(target, target.getWindow().getDecorView());
  }

  public PasswordModifyActivity_ViewBinding(PasswordModifyActivity target, View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, if the id is missing from the layout or the
    // view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.edtNewPassword = Utils.findRequiredViewAsType(source, R.id.pwd_modify_new, "field 'edtNewPassword'", EditText.class);
    target.ivNewPassword = Utils.findRequiredViewAsType(source, R.id.pwd_new_iv, "field 'ivNewPassword'", ImageView.class);
    target.edtRenewPassword = Utils.findRequiredViewAsType(source, R.id.pwd_modify_renew, "field 'edtRenewPassword'", EditText.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.pwd_modify_commit, "field 'tvCommit'", TextView.class);
  }

  @Override
  public void unbind() {
    PasswordModifyActivity target = this.target;
    // The target is cleared first, so calling unbind twice throws IllegalStateException rather
    // than nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.edtNewPassword = null;
    target.ivNewPassword = null;
    target.edtRenewPassword = null;
    target.tvCommit = null;
  }
}
