/*
 * Logs the outcome of each characteristic write, as hex of the bytes just written on success or as
 * the exception text on failure; neither method reads the stored context.
 */
package com.garsatix.on.blue.control;

import android.content.Context;

import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;

public class BleCallbackWrite extends BleWriteCallback {
    private Context context;

    public BleCallbackWrite(Context context){
        this.context=context;
    }

    @Override
    public void onWriteSuccess(int current, int total, byte[] justWrite) {
        BleLogs.i("Write:" + BleString.bytes2HexString(justWrite));
    }

    @Override
    public void onWriteFailure(BleException exception) {
        BleLogs.e("onWriteFailure:" + exception.toString());
    }
}
