/*
 * One step of an eased scroll of the WheelView by a fixed number of pixels, run again and again
 * until it cancels. Each run moves 10% of the distance left (at least 1 px) and posts message
 * 1000. When 1 px or less remains, or a non-looping wheel reaches its end, it calls cancelFuture
 * and posts 3000.
 */
package com.garsatix.on.slide.number;

import java.util.TimerTask;

final class SmoothScrollTimerTask extends TimerTask {
    int realTotalOffset;
    int realOffset;
    int offset;
    final WheelView loopView;

    SmoothScrollTimerTask(WheelView loopview, int offset) {
        super();
        this.loopView = loopview;
        this.offset = offset;
        // Integer.MAX_VALUE marks that the first run has not yet loaded offset.
        realTotalOffset = Integer.MAX_VALUE;
        realOffset = 0;
    }

    @Override
    public final void run() {
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }
        // The step is truncated toward zero: 25 px left moves 2, and below 10 px it rounds to 0,
        // which the next lines raise to ±1.
        realOffset = (int) ((float) realTotalOffset * 0.1F);

        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }
        // The last pixel or less is never applied; the scroll stops before it.
        if (Math.abs(realTotalOffset) <= 1) {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(3000);
        } else {
            loopView.totalScrollY = loopView.totalScrollY + (float) realOffset;
            if (!loopView.isLoop) {
                float itemHeight = loopView.itemHeight;
                float top = (float) (-loopView.initPosition) * itemHeight;
                float bottom = (float) (loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight;
                // A step that would reach or pass an end is undone before stopping, so the wheel
                // stays inside top and bottom.
                if (loopView.totalScrollY <= top || loopView.totalScrollY >= bottom) {
                    loopView.totalScrollY = loopView.totalScrollY - (float) realOffset;
                    loopView.cancelFuture();
                    loopView.handler.sendEmptyMessage(3000);
                    return;
                }
            }
            loopView.handler.sendEmptyMessage(1000);
            // The distance left shrinks only after a step has been applied.
            realTotalOffset = realTotalOffset - realOffset;
        }
    }
}
