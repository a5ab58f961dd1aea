/*
 * Passes each fling's vertical speed to WheelView.scrollBy and marks the gesture as handled.
 */
package com.garsatix.on.slide.number;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class LoopViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final WheelView loopView;

    public LoopViewGestureListener(WheelView loopview) {
        loopView = loopview;
    }

    @Override
    public final boolean onFling(MotionEvent motionevent, MotionEvent motionevent1, float f,
                                 float velocityY) {
        loopView.scrollBy(velocityY);
        return true;
    }
}
