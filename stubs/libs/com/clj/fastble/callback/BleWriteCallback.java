/*
 * Stand-in for FastBle's BleWriteCallback (com.clj.fastble), written for this project from the
 * app's calls, not from the library's source. BleManager calls it on the main thread.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleWriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
