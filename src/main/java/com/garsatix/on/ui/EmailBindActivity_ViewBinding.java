/*
 * Connects the views of the email-binding screen to the matching fields of EmailBindActivity, and
 * later releases them. The one-argument constructor searches the activity window's decor view,
 * while the two-argument one accepts any root view. Each lookup goes through
 * findRequiredViewAsType, which fails when an id is missing or has the wrong view class. The
 * target is kept so that unbind can null all eight fields exactly once.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.EdtClear;

/**
 * 邮箱绑定
 */
public class EmailBindActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here means the bindings have
   * already been released.
   */
  private EmailBindActivity target;

  public EmailBindActivity_ViewBinding(EmailBindActivity target) {
    // Uses the whole window as the search root, so every bound id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  public EmailBindActivity_ViewBinding(EmailBindActivity target, View source) {
    this.target = target;

    // The quoted field name only labels the exception raised when the id is absent or the view has
    // another class.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.lltEBPassword = Utils.findRequiredViewAsType(source, R.id.email_bind_password_llt, "field 'lltEBPassword'", LinearLayout.class);
    target.edtEBNew = Utils.findRequiredViewAsType(source, R.id.email_bind_new, "field 'edtEBNew'", EdtClear.class);
    target.edtEBConfirm = Utils.findRequiredViewAsType(source, R.id.email_bind_confirm, "field 'edtEBConfirm'", EdtClear.class);
    target.edtEBPassword = Utils.findRequiredViewAsType(source, R.id.email_bind_password, "field 'edtEBPassword'", EditText.class);
    target.ivEBPassword = Utils.findRequiredViewAsType(source, R.id.email_bind_password_iv, "field 'ivEBPassword'", ImageView.class);
    target.tvEBOk = Utils.findRequiredViewAsType(source, R.id.email_bind_ok, "field 'tvEBOk'", TextView.class);
  }

  @Override
  public void unbind() {
    EmailBindActivity target = this.target;
    // A second call to unbind throws instead of passing quietly, because the first call already
    // set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.lltEBPassword = null;
    target.edtEBNew = null;
    target.edtEBConfirm = null;
    target.edtEBPassword = null;
    target.ivEBPassword = null;
    target.tvEBOk = null;
  }
}
