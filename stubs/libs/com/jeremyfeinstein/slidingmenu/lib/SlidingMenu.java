/* Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), not served here: only the members the app calls. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Puts a menu behind the activity's content: attachToActivity moves the content into this view,
 * and toggle shifts the content right by the behind width to show the menu on the left, or back.
 * A tap on the shifted content closes the menu. No swiping and no animation here: the app opens
 * the menu only through toggle (touch mode NONE), and the menu only ever on the left.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_NONE = 2;

    private final FrameLayout mBehind;
    private final FrameLayout mAbove;
    private final View mShadow;
    private int mBehindWidth;
    private boolean mShowing;
    private OnOpenListener mOpenListener;
    private OnCloseListener mCloseListener;

    public SlidingMenu(Context context) {
        super(context);
        mBehind = new FrameLayout(context);
        mAbove = new FrameLayout(context);
        mShadow = new View(context);
        addView(mBehind, new LayoutParams(0, LayoutParams.MATCH_PARENT));
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mShadow, new LayoutParams((int) (8 * getResources().getDisplayMetrics().density), LayoutParams.MATCH_PARENT));
        mBehind.setVisibility(INVISIBLE);
        mShadow.setVisibility(INVISIBLE);
    }

    /** Only LEFT is offered. */
    public void setMode(int mode) {
    }

    /** Only TOUCHMODE_NONE is offered: a swipe never opens the menu. */
    public void setTouchModeAbove(int touchMode) {
    }

    /** The shadow strip drawn at the content's left edge while the menu is open. */
    public void setShadowDrawable(int resId) {
        mShadow.setBackgroundResource(resId);
    }

    /** The menu fades while it slides; it does not slide here, so nothing fades. */
    public void setFadeDegree(float degree) {
    }

    public void setBehindWidth(int width) {
        mBehindWidth = width;
        mBehind.getLayoutParams().width = width;
        mBehind.requestLayout();
    }

    public void setMenu(View menu) {
        mBehind.removeAllViews();
        mBehind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        mCloseListener = listener;
    }

    /** Wraps the activity's content view (SLIDING_CONTENT, the only style offered). */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            mAbove.addView(child, child.getLayoutParams());
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Opens the menu when closed, closes it when open; animate is not honoured. */
    public void toggle(boolean animate) {
        mShowing = !mShowing;
        mBehind.setVisibility(mShowing ? VISIBLE : INVISIBLE);
        mShadow.setVisibility(mShowing ? VISIBLE : INVISIBLE);
        mAbove.setTranslationX(mShowing ? mBehindWidth : 0);
        mShadow.setTranslationX(mBehindWidth - mShadow.getLayoutParams().width);
        if (mShowing && mOpenListener != null) mOpenListener.onOpen();
        if (!mShowing && mCloseListener != null) mCloseListener.onClose();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return mShowing && event.getX() >= mBehindWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mShowing) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getX() >= mBehindWidth) {
            toggle(false);
        }
        return true;
    }

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }
}
