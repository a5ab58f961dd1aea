/* Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh.layout), not served here: only the members the app calls. */
package com.scwang.smartrefresh.layout.api;

/** The layout as the refresh listener and the header see it. */
public interface RefreshLayout {
    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(int delayed);

    boolean isRefreshing();
}
