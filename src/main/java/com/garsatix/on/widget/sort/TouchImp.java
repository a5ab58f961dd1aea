/*
 * Callbacks for when an item's drag starts and when it finishes.
 */
package com.garsatix.on.widget.sort;

import android.content.Context;

public interface TouchImp {
    // item选中的时候回调这个方法
    void onItemSelected(Context context);
    // 完成拖动后回调该方法
    void onItemClear(Context context);
}
