/*
 * Uses ButterKnife's runtime helpers to fill FindDeviceActivity's annotated view fields from a
 * view tree, and to set them back to null on unbind. The single-argument constructor uses the
 * activity window's decor view as the root. Each lookup throws if the id is missing or the view
 * has another type. unbind can run only once: it clears target first, so a second call throws
 * IllegalStateException.
 */
package com.garsatix.on.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.garsatix.on.R;

public class FindDeviceActivity_ViewBinding implements Unbinder {
  private FindDeviceActivity target;

  @UiThread
  public FindDeviceActivity_ViewBinding(FindDeviceActivity target) {
    // Passes the decor view on so the whole window hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FindDeviceActivity_ViewBinding(FindDeviceActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.lavFindDevice = Utils.findRequiredViewAsType(source, R.id.find_device_lav, "field 'lavFindDevice'", LottieAnimationView.class);
    target.ivDistance15 = Utils.findRequiredViewAsType(source, R.id.find_distance_15, "field 'ivDistance15'", ImageView.class);
    target.ivDistance10 = Utils.findRequiredViewAsType(source, R.id.find_distance_10, "field 'ivDistance10'", ImageView.class);
    target.ivDistance5 = Utils.findRequiredViewAsType(source, R.id.find_distance_5, "field 'ivDistance5'", ImageView.class);
    target.ivDistance2 = Utils.findRequiredViewAsType(source, R.id.find_distance_2, "field 'ivDistance2'", ImageView.class);
    target.ivDistance1 = Utils.findRequiredViewAsType(source, R.id.find_distance_1, "field 'ivDistance1'", ImageView.class);
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.find_device_distance, "field 'tvDistance'", TextView.class);
    target.tvShake = Utils.findRequiredViewAsType(source, R.id.find_device_shake, "field 'tvShake'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FindDeviceActivity target = this.target;
    // target is cleared before the fields so that a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the activity's references to its views.
    target.ivBack = null;
    target.tvTitle = null;
    target.lavFindDevice = null;
    target.ivDistance15 = null;
    target.ivDistance10 = null;
    target.ivDistance5 = null;
    target.ivDistance2 = null;
    target.ivDistance1 = null;
    target.tvDistance = null;
    target.tvShake = null;
  }
}
