package com.garsatix.on.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Keeps the content above the soft keyboard where adjustResize does not (full-screen windows):
 * the content view is given the visible height. While the keyboard is up the bottom tab bar,
 * mTabHeight pixels high, is let go below it.
 */
public class AndroidBug5497Workaround {

    // Height of the bottom tab bar, set by MainActivity
    public static int mTabHeight;

    private final View mChildOfContent;
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        if (content == null || content.getChildCount() == 0) return;
        new AndroidBug5497Workaround(content.getChildAt(0));
    }

    private AndroidBug5497Workaround(View child) {
        mChildOfContent = child;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(this::possiblyResizeChildOfContent);
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        if (usableHeightNow == usableHeightPrevious) return;
        int usableHeightSansKeyboard = mChildOfContent.getRootView().getHeight();
        int heightDifference = usableHeightSansKeyboard - usableHeightNow;
        ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
        if (heightDifference > usableHeightSansKeyboard / 4) {
            // 键盘弹出
            params.height = usableHeightNow + mTabHeight;
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mChildOfContent.requestLayout();
        usableHeightPrevious = usableHeightNow;
    }
}
