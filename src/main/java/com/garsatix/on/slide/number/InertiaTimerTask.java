/*
 * One animation step of a fling on the WheelView, run again and again until it cancels. Each run
 * moves totalScrollY by velocity × 10 / 1000 pixels, brings the speed 20 closer to zero and posts
 * message 1000 to the wheel's handler. Once the speed is 20 or less, it calls cancelFuture and
 * posts 2000.
 */
package com.garsatix.on.slide.number;

import java.util.TimerTask;

final class InertiaTimerTask extends TimerTask {
    final float velocityY;
    final WheelView loopView;
    /**
     * Integer.MAX_VALUE marks that the first run has not yet set the speed.
     */
    float currentVelocity = Integer.MAX_VALUE;

    InertiaTimerTask(WheelView loopview, float initialVelocity) {
        super();
        this.loopView = loopview;
        this.velocityY = initialVelocity;
    }

    @Override
    public final void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            // The starting speed is capped at ±2000, so the first step moves at most 20 px.
            if (Math.abs(velocityY) > 2000F) {
                if (velocityY > 0.0F) {
                    currentVelocity = 2000F;
                } else {
                    currentVelocity = -2000F;
                }
            } else {
                currentVelocity = velocityY;
            }
        }
        if (Math.abs(currentVelocity) >= 0.0F && Math.abs(currentVelocity) <= 20F) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(2000);
            return;
        }
        // The step is cut to a whole number of pixels: a speed of 1980 moves 19 px, not 19.8.
        int i = (int) ((currentVelocity * 10F) / 1000F);
        loopView.totalScrollY = loopView.totalScrollY - (float) i;
        // Without looping, the scroll stays between top and bottom. With initPosition 2, 5 items
        // and an item height of 40, these are -80 and 80.
        if (!loopView.isLoop) {
            float itemHeight = loopView.itemHeight;
            float top = (float) (-loopView.initPosition) * itemHeight;
            float bottom = (float) (loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight;
            // Within a quarter item of an edge, that edge is moved to the position before this
            // step, so the check below stops the scroll there.
            if (loopView.totalScrollY - itemHeight * 0.25D < (double) top) {
                top = loopView.totalScrollY + (float) i;
            } else if (loopView.totalScrollY + itemHeight * 0.25D > (double) bottom) {
                bottom = loopView.totalScrollY + (float) i;
            }
            if (loopView.totalScrollY <= top) {
                // A speed of ±40 becomes ±20 after the decay below, so the next run ends the
                // fling.
                currentVelocity = 40F;
                loopView.totalScrollY = (int) top;
            } else if (loopView.totalScrollY >= bottom) {
                loopView.totalScrollY = (int) bottom;
                currentVelocity = -40F;
            }
        }
        if (currentVelocity < 0.0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }
        loopView.handler.sendEmptyMessage(1000);
    }
}
