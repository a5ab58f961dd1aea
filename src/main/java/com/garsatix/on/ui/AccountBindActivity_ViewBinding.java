/*
 * Fills the activity's @BindView fields from a view tree and clears them again in unbind. The
 * one-argument constructor searches the window's decor view, and the two-argument one searches any
 * given root.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class AccountBindActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private AccountBindActivity target;

  public AccountBindActivity_ViewBinding(AccountBindActivity target) {
    // Searching the decor view works only after the content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public AccountBindActivity_ViewBinding(AccountBindActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not the requested class, and the
    // quoted field name goes into that error message.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvChangePassword = Utils.findRequiredViewAsType(source, R.id.ab_change_password, "field 'tvChangePassword'", TextView.class);
    target.tvPhoneCode = Utils.findRequiredViewAsType(source, R.id.ab_phone_code, "field 'tvPhoneCode'", TextView.class);
    target.lltPhone = Utils.findRequiredViewAsType(source, R.id.llt_bind_phone, "field 'lltPhone'", LinearLayout.class);
    target.tvPhoneStatus = Utils.findRequiredViewAsType(source, R.id.ab_phone_status, "field 'tvPhoneStatus'", TextView.class);
    target.lltEmail = Utils.findRequiredViewAsType(source, R.id.llt_bind_email, "field 'lltEmail'", LinearLayout.class);
    target.tvEmailAddress = Utils.findRequiredViewAsType(source, R.id.ab_email_address, "field 'tvEmailAddress'", TextView.class);
    target.tvEmailStatus = Utils.findRequiredViewAsType(source, R.id.ab_email_status, "field 'tvEmailStatus'", TextView.class);
    target.lltWX = Utils.findRequiredViewAsType(source, R.id.llt_bind_wx, "field 'lltWX'", LinearLayout.class);
    target.tvWXStatus = Utils.findRequiredViewAsType(source, R.id.ab_wx_status, "field 'tvWXStatus'", TextView.class);
    target.lltFB = Utils.findRequiredViewAsType(source, R.id.llt_bind_fb, "field 'lltFB'", LinearLayout.class);
    target.tvFBStatus = Utils.findRequiredViewAsType(source, R.id.ab_fb_status, "field 'tvFBStatus'", TextView.class);
    target.llClearData = Utils.findRequiredViewAsType(source, R.id.llt_clear_data, "field 'llClearData'", LinearLayout.class);
    target.llDeleteAccount = Utils.findRequiredViewAsType(source, R.id.llt_delete_account, "field 'llDeleteAccount'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AccountBindActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the activity drop its references to the views.
    target.ivBack = null;
    target.tvTitle = null;
    target.tvChangePassword = null;
    target.tvPhoneCode = null;
    target.lltPhone = null;
    target.tvPhoneStatus = null;
    target.lltEmail = null;
    target.tvEmailAddress = null;
    target.tvEmailStatus = null;
    target.lltWX = null;
    target.tvWXStatus = null;
    target.lltFB = null;
    target.tvFBStatus = null;
    target.llClearData = null;
    target.llDeleteAccount = null;
  }
}
