/*
 * Binds FriendActivity's six annotated layout fields by id from a source view, by default the
 * window decor view, and sets them back to null on unbind. The badge view is not among them; the
 * activity looks it up itself.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class FriendActivity_ViewBinding implements Unbinder {
  private FriendActivity target;

  public FriendActivity_ViewBinding(FriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FriendActivity_ViewBinding(FriendActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing or its view is of
    // another type.
    target.lltFriendEmpty = Utils.findRequiredViewAsType(source, R.id.friend_empty_llt, "field 'lltFriendEmpty'", LinearLayout.class);
    target.ivFriendMid = Utils.findRequiredViewAsType(source, R.id.friend_mid_iv, "field 'ivFriendMid'", ImageView.class);
    target.tvFriendMid = Utils.findRequiredViewAsType(source, R.id.friend_mid_tv, "field 'tvFriendMid'", TextView.class);
    target.lltFriend = Utils.findRequiredViewAsType(source, R.id.friend_llt, "field 'lltFriend'", LinearLayout.class);
    target.rvFriendList = Utils.findRequiredViewAsType(source, R.id.friend_list_rv, "field 'rvFriendList'", RecyclerView.class);
    target.tvFriendAdd = Utils.findRequiredViewAsType(source, R.id.friend_add_tv, "field 'tvFriendAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendActivity target = this.target;
    // A second unbind throws instead of doing nothing; the target is dropped before its fields are
    // cleared through the local copy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lltFriendEmpty = null;
    target.ivFriendMid = null;
    target.tvFriendMid = null;
    target.lltFriend = null;
    target.rvFriendList = null;
    target.tvFriendAdd = null;
  }
}
