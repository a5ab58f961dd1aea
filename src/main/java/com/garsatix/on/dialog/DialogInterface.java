/*
 * Callback Black5Dialog calls after dismissing itself from either button.
 */
package com.garsatix.on.dialog;

public interface DialogInterface {
    //关闭弹窗
    void onClosed();
}
