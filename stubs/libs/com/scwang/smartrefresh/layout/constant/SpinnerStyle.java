/* Stand-in for SmartRefreshLayout 1.0.4 (com.scwang.smartrefresh.layout), not served here: only the members the app calls. */
package com.scwang.smartrefresh.layout.constant;

/** Translate: the header moves down with the content. FixedBehind: it stays at the top, uncovered. */
public enum SpinnerStyle {
    Translate, FixedBehind
}
