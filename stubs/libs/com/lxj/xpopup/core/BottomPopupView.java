/* Stand-in for XPopup (com.lxj.xpopup), not served here: only the members the app calls. */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A popup at the bottom of the activity's window. show() puts it over the decor view: on first
 * show the subclass's getImplLayoutId is inflated into it and onCreate runs. A tap outside the
 * popup's layout, or dismiss(), takes it away.
 */
public abstract class BottomPopupView extends FrameLayout {
    private final FrameLayout mContainer;
    private boolean mCreated;

    public BottomPopupView(Context context) {
        super(context);
        mContainer = new FrameLayout(context);
        mContainer.setClickable(true);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setOnClickListener(v -> dismiss());
    }

    protected abstract int getImplLayoutId();

    /** Runs once, after the layout is inflated; find the views here. */
    protected void onCreate() {
    }

    public BottomPopupView show() {
        if (getParent() != null) return this;
        if (!mCreated) {
            mCreated = true;
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), mContainer, true);
            onCreate();
        }
        Context context = getContext();
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        return this;
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
