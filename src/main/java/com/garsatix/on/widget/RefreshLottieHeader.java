/*
 * Refresh header for the SmartRefresh layout that drives one Lottie animation: the layout calls
 * onPulling while the user drags, onStateChanged as refreshing starts and ends, and onFinish when
 * the refresh is over; the header scrubs, plays or stops the animation accordingly.
 */
package com.garsatix.on.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * Pull-to-refresh header: a dot circling in the app colour. Pulling turns it with the pull, a
 * refresh spins it until the refresh ends. The screen's toolbar is hidden while the header is
 * pulled out.
 */
public class RefreshLottieHeader extends FrameLayout implements RefreshHeader {

    /**
     * One turn of a dot around the centre, 30 frames.
     */
    private static final String SPINNER_JSON = "{\"v\":\"5.7.4\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":48,\"h\":48,"
            + "\"nm\":\"refresh\",\"ddd\":0,\"assets\":[],\"layers\":[{\"ddd\":0,\"ind\":1,\"ty\":4,\"nm\":\"dot\","
            + "\"sr\":1,\"ks\":{\"o\":{\"a\":0,\"k\":100},\"r\":{\"a\":1,\"k\":[{\"i\":{\"x\":[1],\"y\":[1]},"
            + "\"o\":{\"x\":[0],\"y\":[0]},\"t\":0,\"s\":[0]},{\"t\":30,\"s\":[360]}]},\"p\":{\"a\":0,\"k\":[24,24,0]},"
            + "\"a\":{\"a\":0,\"k\":[0,0,0]},\"s\":{\"a\":0,\"k\":[100,100,100]}},\"ao\":0,\"shapes\":["
            + "{\"ty\":\"el\",\"d\":1,\"s\":{\"a\":0,\"k\":[10,10]},\"p\":{\"a\":0,\"k\":[0,-14]},\"nm\":\"e\"},"
            + "{\"ty\":\"fl\",\"c\":{\"a\":0,\"k\":[0.153,0.71,0.549,1]},\"o\":{\"a\":0,\"k\":100},\"r\":1,\"nm\":\"f\"}],"
            + "\"ip\":0,\"op\":30,\"st\":0,\"bm\":0}]}";

    private final LottieAnimationView mLottie;
    private final Toolbar mToolbar;

    public RefreshLottieHeader(Context context, Toolbar toolbar) {
        super(context);
        mToolbar = toolbar;
        float density = getResources().getDisplayMetrics().density;
        setMinimumHeight((int) (60 * density));
        mLottie = new LottieAnimationView(context);
        // The second argument is the cache key under which Lottie keeps the parsed animation.
        mLottie.setAnimationFromJson(SPINNER_JSON, "refresh_header");
        // Endless repeat lets playAnimation spin until the refresh ends and cancelAnimation stops
        // it.
        mLottie.setRepeatCount(LottieDrawable.INFINITE);
        int size = (int) (48 * density);
        addView(mLottie, new LayoutParams(size, size, Gravity.CENTER));
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate moves the header down together with the content rather than revealing it
        // behind.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onPulling(float percent, int offset, int headerHeight, int extendHeight) {
        if (mToolbar != null) {
            mToolbar.setVisibility(View.GONE);
        }
        // percent passes 1 once the pull goes beyond the header height; capping it keeps the
        // progress inside Lottie's 0 to 1 range, so one full pull draws one full turn.
        mLottie.setProgress(Math.min(percent, 1f));
    }

    @Override
    public void onReleasing(float percent, int offset, int headerHeight, int extendHeight) {
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (newState == RefreshState.Refreshing) {
            mLottie.playAnimation();
        } else if (newState == RefreshState.None) {
            // None also covers a pull that is released without refreshing.
            mLottie.cancelAnimation();
        }
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        mLottie.cancelAnimation();
        // The value is the time in milliseconds the layout waits before closing the header.
        return 300;
    }
}
