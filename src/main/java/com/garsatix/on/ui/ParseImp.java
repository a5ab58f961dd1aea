/*
 * Callback receiving a BleState type plus any number of values to handle.
 */
package com.garsatix.on.ui;

import com.garsatix.on.blue.control.BleState;

public interface ParseImp {

    void doParseLister(BleState type, Object... objects);
}
