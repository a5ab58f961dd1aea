/*
 * Links the eight views of the pending email screen to EmailDealActivity's fields and detaches
 * them again. A constructor given only the activity searches its window decor view, and the other
 * constructor searches a supplied root. Every lookup is required and typed, so a missing id or a
 * wrong view class stops construction. unbind clears the same fields and forgets the target, and
 * it rejects a second call.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

/**
 * 邮箱绑定/修改待确认处理
 */
public class EmailDealActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeated release.
   */
  private EmailDealActivity target;

  public EmailDealActivity_ViewBinding(EmailDealActivity target) {
    // Searching the decor view lets the bound ids be found anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  public EmailDealActivity_ViewBinding(EmailDealActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    // The old-address row bound here is the one initViews hides in binding mode.
    target.lltEmailOld = Utils.findRequiredViewAsType(source, R.id.email_deal_old_llt, "field 'lltEmailOld'", LinearLayout.class);
    target.tvEmailOld = Utils.findRequiredViewAsType(source, R.id.email_deal_old, "field 'tvEmailOld'", TextView.class);
    target.tvEmailNewTitle = Utils.findRequiredViewAsType(source, R.id.email_deal_new_title, "field 'tvEmailNewTitle'", TextView.class);
    target.tvEmailNew = Utils.findRequiredViewAsType(source, R.id.email_deal_new, "field 'tvEmailNew'", TextView.class);
    target.tvEmailOk = Utils.findRequiredViewAsType(source, R.id.email_deal_ok, "field 'tvEmailOk'", TextView.class);
    target.tvEmailCancel = Utils.findRequiredViewAsType(source, R.id.email_deal_cancel, "field 'tvEmailCancel'", TextView.class);
  }

  @Override
  public void unbind() {
    EmailDealActivity target = this.target;
    // Throws on a repeated unbind, since the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.lltEmailOld = null;
    target.tvEmailOld = null;
    target.tvEmailNewTitle = null;
    target.tvEmailNew = null;
    target.tvEmailOk = null;
    target.tvEmailCancel = null;
  }
}
