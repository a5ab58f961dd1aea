/*
 * Binds FriendInfoActivity's view fields by id and clears them again. Each lookup goes through
 * ButterKnife's findRequiredViewAsType, which throws an exception naming the field when the id is
 * absent from source or the view has a different type. The layout therefore has to hold every id
 * listed here. unbind nulls the fields and drops the target, and a second call throws.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.CircleImage;

public class FriendInfoActivity_ViewBinding implements Unbinder {
  private FriendInfoActivity target;

  public FriendInfoActivity_ViewBinding(FriendInfoActivity target) {
    // Without an explicit root, the lookup searches the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FriendInfoActivity_ViewBinding(FriendInfoActivity target, View source) {
    this.target = target;

    // The fields are assigned directly from this class, which sits in the same package as the
    // activity.
    target.ivFIBack = Utils.findRequiredViewAsType(source, R.id.friend_info_back, "field 'ivFIBack'", ImageView.class);
    target.ivFIMore = Utils.findRequiredViewAsType(source, R.id.friend_info_more, "field 'ivFIMore'", ImageView.class);
    target.ciFIAvatar = Utils.findRequiredViewAsType(source, R.id.friend_info_avatar, "field 'ciFIAvatar'", CircleImage.class);
    target.tvFIRemark = Utils.findRequiredViewAsType(source, R.id.friend_info_name, "field 'tvFIRemark'", TextView.class);
    target.ivFISex = Utils.findRequiredViewAsType(source, R.id.friend_info_sex, "field 'ivFISex'", ImageView.class);
    target.tvFIId = Utils.findRequiredViewAsType(source, R.id.friend_info_id, "field 'tvFIId'", TextView.class);
    target.tvFIMark = Utils.findRequiredViewAsType(source, R.id.friend_info_mark, "field 'tvFIMark'", TextView.class);
    target.tvFIMsg = Utils.findRequiredViewAsType(source, R.id.friend_info_msg, "field 'tvFIMsg'", TextView.class);
    target.lltFIOk = Utils.findRequiredViewAsType(source, R.id.friend_info_ok_llt, "field 'lltFIOk'", LinearLayout.class);
    target.ivFILogo = Utils.findRequiredViewAsType(source, R.id.friend_info_logo, "field 'ivFILogo'", ImageView.class);
    target.lltFIAuth = Utils.findRequiredViewAsType(source, R.id.friend_info_auth_llt, "field 'lltFIAuth'", LinearLayout.class);
    target.scFIAuth = Utils.findRequiredViewAsType(source, R.id.friend_info_auth_sc, "field 'scFIAuth'", SwitchCompat.class);
    target.tvFIOk = Utils.findRequiredViewAsType(source, R.id.friend_info_ok, "field 'tvFIOk'", TextView.class);
  }

  @Override
  public void unbind() {
    FriendInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so this binder no longer holds the
    // activity after unbind.
    this.target = null;

    target.ivFIBack = null;
    target.ivFIMore = null;
    target.ciFIAvatar = null;
    target.tvFIRemark = null;
    target.ivFISex = null;
    target.tvFIId = null;
    target.tvFIMark = null;
    target.tvFIMsg = null;
    target.lltFIOk = null;
    target.ivFILogo = null;
    target.lltFIAuth = null;
    target.scFIAuth = null;
    target.tvFIOk = null;
  }
}
