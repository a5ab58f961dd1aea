/*
 * Static helpers that start or clear view animations: an endless spin, a vertical grow-in, a
 * shrink-out, and clearing an image view's animation. No state is kept between calls.
 */
package com.garsatix.on.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class AnimUtils {

    public static void doRotateAnim(ImageView imageView) {
        if (null == imageView)
            return;
        //如果有动画线清除动画
        imageView.clearAnimation();
        // The pivot is at 0.5 of the view's own width and height, so it spins about its centre. A
        // repeat count of -1 is Animation.INFINITE, giving one full turn per 1000 ms until
        // cleared.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360f,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(-1);
        rotateAnimation.setDuration(1000);
        imageView.setAnimation(rotateAnimation);
        rotateAnimation.startNow();
    }

    public static void doExpandAnim(View view){
        // Height scales from 0 to 1 while width stays 1, pivoted at the top centre, so the view
        // unrolls downward. fillAfter holds the full-size end state.
        Animation itemAnimation = new ScaleAnimation(1f,1f,0f,1f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0f);
        itemAnimation.setDuration(200);
        itemAnimation.setFillAfter(true);
        view.startAnimation(itemAnimation);
    }

    public static void doCollapseAnim(View view){
        // Both axes shrink to 0 toward the bottom centre over 100 ms. Without fillAfter, the view
        // draws at full size again once the animation ends.
        Animation itemAnimation = new ScaleAnimation(1f,0f,1f,0f,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,1f);
        itemAnimation.setDuration(100);
        view.startAnimation(itemAnimation);
    }

    public static void clearAnim(Object o) {
        if (null == o)
            return;
        // Objects of any other type are ignored.
        if (o instanceof ImageView) {
            ((ImageView) o).clearAnimation();
        }
    }

}
