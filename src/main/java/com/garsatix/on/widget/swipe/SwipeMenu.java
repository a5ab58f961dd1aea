package com.garsatix.on.widget.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * The buttons that a swiped row uncovers, in order from the row's content outwards.
 */
public class SwipeMenu {

    private final List<SwipeMenuItem> mItems = new ArrayList<>();

    public void addMenuItem(SwipeMenuItem item) {
        mItems.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return mItems;
    }
}
