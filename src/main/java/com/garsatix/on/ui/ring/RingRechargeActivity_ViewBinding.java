/*
 * Binds RingRechargeActivity's lottieAnimationView field to the arr_lav view in its window, and
 * nulls it again on unbind, using ButterKnife's Unbinder pattern.
 */
package com.garsatix.on.ui.ring;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.garsatix.on.R;

public class RingRechargeActivity_ViewBinding implements Unbinder {
  private RingRechargeActivity target;

  public RingRechargeActivity_ViewBinding(RingRechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RingRechargeActivity_ViewBinding(RingRechargeActivity target, View source) {
    this.target = target;

    // The lookup throws if arr_lav is missing or is not a LottieAnimationView.
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.arr_lav, "field 'lottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    RingRechargeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lottieAnimationView = null;
  }
}
