/* Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh.layout), not served here: only the members the app calls. */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshHeader;

/** Told of every move of the header, with the same values the header itself gets. */
public interface OnMultiPurposeListener {
    void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);

    void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight);
}
