/*
 * Binds only BallWearActivity's animation view. It has no click listeners, since the activity
 * wires its button itself. unbind() clears the field and throws if called a second time.
 */
package com.garsatix.on.ui.ball;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.garsatix.on.R;

public class BallWearActivity_ViewBinding implements Unbinder {
  private BallWearActivity target;

  public BallWearActivity_ViewBinding(BallWearActivity target) {
    // Uses the decor view as the search root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public BallWearActivity_ViewBinding(BallWearActivity target, View source) {
    this.target = target;

    // Throws if abw_lav is missing or is not a LottieAnimationView.
    target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.abw_lav, "field 'lottieAnimationView'", LottieAnimationView.class);
  }

  @Override
  public void unbind() {
    BallWearActivity target = this.target;
    // target is cleared on the first call, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lottieAnimationView = null;

  }
}
