/*
 * Fills RingWearActivity's Lottie view field from the layout and clears it on unbind(), which
 * throws if called a second time.
 */
package com.garsatix.on.ui.ring;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.garsatix.on.R;

public class RingWearActivity_ViewBinding implements Unbinder {
    private RingWearActivity target;

    public RingWearActivity_ViewBinding(RingWearActivity target) {
        // Uses the window's decor view as the search root, so the content view must be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public RingWearActivity_ViewBinding(RingWearActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view is not a LottieAnimationView.
        target.lottieAnimationView = Utils.findRequiredViewAsType(source, R.id.arw_lav, "field 'lottieAnimationView'", LottieAnimationView.class);
    }

    @Override
    public void unbind() {
        RingWearActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.lottieAnimationView = null;
    }
}
