/*
 * Connects MineFragment to its layout: the constructor assigns nine views to the fragment's fields
 * and routes clicks on the empty-device frame to chooseDevice. unbind must be called once; it
 * nulls those fields and removes that click listener.
 */
package com.garsatix.on.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.CircleImage;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * The frame's click listener is set here, so the frame is kept to remove that listener in
   * unbind.
   */
  private View viewDeviceEmpty;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    target.mMineToolbar = Utils.findRequiredViewAsType(source, R.id.fr_mine_toolbar, "field 'mMineToolbar'", Toolbar.class);
    target.mMineNSV = Utils.findRequiredViewAsType(source, R.id.fr_mine_nsv, "field 'mMineNSV'", NestedScrollView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.fr_mine_avatar, "field 'imgAvatar'", CircleImage.class);
    target.ivAvatarVip = Utils.findRequiredViewAsType(source, R.id.fr_mine_vip, "field 'ivAvatarVip'", ImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.fr_mine_name, "field 'tvUserName'", TextView.class);
    target.tvUserUid = Utils.findRequiredViewAsType(source, R.id.fr_mine_id, "field 'tvUserUid'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.fm_add_iv, "field 'ivAdd'", ImageView.class);
    // The same view serves both a field and a click method, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.mine_device_empty_llt, "field 'fltDeviceEmpty' and method 'chooseDevice'");
    target.fltDeviceEmpty = Utils.castView(view, R.id.mine_device_empty_llt, "field 'fltDeviceEmpty'", FrameLayout.class);
    viewDeviceEmpty = view;
    // The debouncing listener drops rapid repeat taps, so one burst of taps opens the chooser only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDevice();
      }
    });
    target.lltContainer = Utils.findRequiredViewAsType(source, R.id.fr_ble_container, "field 'lltContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Calling unbind twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMineToolbar = null;
    target.mMineNSV = null;
    target.imgAvatar = null;
    target.ivAvatarVip = null;
    target.tvUserName = null;
    target.tvUserUid = null;
    target.ivAdd = null;
    target.fltDeviceEmpty = null;
    target.lltContainer = null;

    // Removing the listener stops later taps from calling chooseDevice on a fragment whose views
    // are gone.
    viewDeviceEmpty.setOnClickListener(null);
    viewDeviceEmpty = null;
  }
}
