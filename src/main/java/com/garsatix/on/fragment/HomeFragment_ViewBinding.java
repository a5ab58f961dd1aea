/*
 * Binds the views of a HomeFragment layout to the fragment's fields and clears them again. The
 * constructor looks up each view by id inside source and assigns it. unbind nulls the same fields
 * and drops the target, and may run only once per binding.
 */
package com.garsatix.on.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.garsatix.on.R;
import com.garsatix.on.widget.CircleImage;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Each lookup throws an exception when the id is absent from source, and the quoted field name
   * goes into that exception's message.
   */
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts the view to the given class and reports a wrong type using
    // the same field name, while findRequiredView returns a plain View.
    target.mHomeToolbar = Utils.findRequiredViewAsType(source, R.id.fr_home_toolbar, "field 'mHomeToolbar'", Toolbar.class);
    target.srlHomeSmartRefresh = Utils.findRequiredViewAsType(source, R.id.fr_home_srl, "field 'srlHomeSmartRefresh'", SmartRefreshLayout.class);
    target.nsvHomeScroll = Utils.findRequiredViewAsType(source, R.id.fr_home_nsv, "field 'nsvHomeScroll'", NestedScrollView.class);
    target.tvHomeGreeting = Utils.findRequiredViewAsType(source, R.id.home_greeting_tv, "field 'tvHomeGreeting'", TextView.class);
    target.ciHomeAvatar = Utils.findRequiredViewAsType(source, R.id.home_mine_avatar, "field 'ciHomeAvatar'", CircleImage.class);
    target.lltContainer = Utils.findRequiredViewAsType(source, R.id.fr_home_device_container, "field 'lltContainer'", LinearLayout.class);
    // These five fields take the view as a plain View, so any view type fits those ids.
    target.layoutOldVersion = Utils.findRequiredView(source, R.id.fr_home_old_version, "field 'layoutOldVersion'");
    target.layoutEmailTips = Utils.findRequiredView(source, R.id.fr_home_email_verify, "field 'layoutEmailTips'");
    target.layoutFriendMsg = Utils.findRequiredView(source, R.id.fr_home_friend_msg_layout, "field 'layoutFriendMsg'");
    target.layoutDataEmpty = Utils.findRequiredView(source, R.id.view_data_empty, "field 'layoutDataEmpty'");
    target.layoutDataExist = Utils.findRequiredView(source, R.id.view_data_exist, "field 'layoutDataExist'");
    target.lltTodaySleepHeader = Utils.findRequiredViewAsType(source, R.id.fr_home_sleep_header, "field 'lltTodaySleepHeader'", LinearLayout.class);
    target.tvSimulateData = Utils.findRequiredViewAsType(source, R.id.fr_home_sleep_simulate, "field 'tvSimulateData'", TextView.class);
    target.lltTodaySleepContainer = Utils.findRequiredViewAsType(source, R.id.fr_home_sleep_container, "field 'lltTodaySleepContainer'", LinearLayout.class);
    target.lltFriendHeader = Utils.findRequiredViewAsType(source, R.id.fr_home_friend_header, "field 'lltFriendHeader'", LinearLayout.class);
    target.lltFriendReport = Utils.findRequiredViewAsType(source, R.id.fr_home_friend_report, "field 'lltFriendReport'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // target doubles as the bound flag: a second unbind finds it null and throws instead of
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before its fields are cleared, so the binding holds no reference to
    // the fragment afterwards.
    this.target = null;

    target.mHomeToolbar = null;
    target.srlHomeSmartRefresh = null;
    target.nsvHomeScroll = null;
    target.tvHomeGreeting = null;
    target.ciHomeAvatar = null;
    target.lltContainer = null;
    target.layoutOldVersion = null;
    target.layoutEmailTips = null;
    target.layoutFriendMsg = null;
    target.layoutDataEmpty = null;
    target.layoutDataExist = null;
    target.lltTodaySleepHeader = null;
    target.tvSimulateData = null;
    target.lltTodaySleepContainer = null;
    target.lltFriendHeader = null;
    target.lltFriendReport = null;
  }
}
