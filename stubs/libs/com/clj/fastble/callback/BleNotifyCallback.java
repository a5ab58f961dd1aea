/*
 * Stand-in for FastBle's BleNotifyCallback (com.clj.fastble), written for this project from the
 * app's calls, not from the library's source. BleManager calls it on the main thread.
 */
package com.clj.fastble.callback;

import com.clj.fastble.exception.BleException;

public abstract class BleNotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
