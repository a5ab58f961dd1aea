/*
 * Binds FriendMarkActivity's tvRight and edtFriendRemark by id through ButterKnife, throwing on a
 * missing or mistyped view; unbind nulls both fields, and a second call throws.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.EdtClear;

public class FriendMarkActivity_ViewBinding implements Unbinder {
  private FriendMarkActivity target;

  public FriendMarkActivity_ViewBinding(FriendMarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendMarkActivity_ViewBinding(FriendMarkActivity target, View source) {
    this.target = target;

    // initViews overwrites this value with the toolbar_right_tv view.
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.toolbar_back_tv, "field 'tvRight'", TextView.class);
    target.edtFriendRemark = Utils.findRequiredViewAsType(source, R.id.friend_mark_edt, "field 'edtFriendRemark'", EdtClear.class);
  }

  @Override
  public void unbind() {
    FriendMarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRight = null;
    target.edtFriendRemark = null;
  }
}
