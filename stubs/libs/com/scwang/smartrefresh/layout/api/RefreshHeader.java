/* Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh.layout), not served here: only the members the app calls. */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * A header shown above the content while it is pulled down. Percent is the pulled distance over
 * the header height (1 = far enough to refresh); extendHeight is the extra room past that.
 */
public interface RefreshHeader {
    View getView();

    SpinnerStyle getSpinnerStyle();

    void onPulling(float percent, int offset, int headerHeight, int extendHeight);

    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /** Called when the refresh ends; returns how many ms the header stays before it closes. */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
