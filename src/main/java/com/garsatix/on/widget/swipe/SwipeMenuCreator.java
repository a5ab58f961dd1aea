/*
 * Callback that fills a SwipeMenu with its entries.
 */
package com.garsatix.on.widget.swipe;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
