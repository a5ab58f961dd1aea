/*
 * BaseAdapter where each position can be swiped unless a subclass overrides this.
 */
package com.garsatix.on.widget.swipe;

import android.widget.BaseAdapter;

public abstract class SwipeBaseAdapter extends BaseAdapter {

    public boolean getSwipeEnableByPosition(int position) {
        return true;
    }

}
