/*
 * Binds the activity's annotated fields to views in its layout, using ButterKnife. The constructor
 * looks up each id under a root view and assigns the typed view to the matching field, and unbind
 * clears them again.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class FriendSetupActivity_ViewBinding implements Unbinder {
  private FriendSetupActivity target;

  public FriendSetupActivity_ViewBinding(FriendSetupActivity target) {
    // The window's decor view is used as the root, so ids are searched across the activity's whole
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public FriendSetupActivity_ViewBinding(FriendSetupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // field name goes into that error.
    target.lltFSMark = Utils.findRequiredViewAsType(source, R.id.friend_setup_mark_llt, "field 'lltFSMark'", LinearLayout.class);
    target.tvFSRemark = Utils.findRequiredViewAsType(source, R.id.friend_setup_mark_tv, "field 'tvFSRemark'", TextView.class);
    target.lltFSTop = Utils.findRequiredViewAsType(source, R.id.friend_setup_top_llt, "field 'lltFSTop'", LinearLayout.class);
    target.scFSTop = Utils.findRequiredViewAsType(source, R.id.friend_setup_top_switch, "field 'scFSTop'", SwitchCompat.class);
    target.lltFSAuth = Utils.findRequiredViewAsType(source, R.id.friend_setup_allow_llt, "field 'lltFSAuth'", LinearLayout.class);
    // This field is declared as a plain View, so no type cast is needed.
    target.lltFSAuthSpace = Utils.findRequiredView(source, R.id.friend_setup_allow_space, "field 'lltFSAuthSpace'");
    target.lltFSAuthTips = Utils.findRequiredViewAsType(source, R.id.friend_setup_allow_tips, "field 'lltFSAuthTips'", TextView.class);
    target.scFSAuth = Utils.findRequiredViewAsType(source, R.id.friend_setup_allow_switch, "field 'scFSAuth'", SwitchCompat.class);
    target.lltFSReport = Utils.findRequiredViewAsType(source, R.id.friend_setup_report_llt, "field 'lltFSReport'", LinearLayout.class);
    target.scFSReport = Utils.findRequiredViewAsType(source, R.id.friend_setup_report_switch, "field 'scFSReport'", SwitchCompat.class);
    target.tvFSDelete = Utils.findRequiredViewAsType(source, R.id.friend_setup_delete, "field 'tvFSDelete'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendSetupActivity target = this.target;
    // Unbinding is allowed once; a second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views.
    target.lltFSMark = null;
    target.tvFSRemark = null;
    target.lltFSTop = null;
    target.scFSTop = null;
    target.lltFSAuth = null;
    target.lltFSAuthSpace = null;
    target.lltFSAuthTips = null;
    target.scFSAuth = null;
    target.lltFSReport = null;
    target.scFSReport = null;
    target.tvFSDelete = null;
  }
}
