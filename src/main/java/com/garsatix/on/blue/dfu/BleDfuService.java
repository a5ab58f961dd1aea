/*
 * Runs the Nordic DFU transfer as a service and inherits everything from DfuBaseService except the
 * notification's target screen.
 */
package com.garsatix.on.blue.dfu;

import android.app.Activity;

import com.garsatix.on.blue.BleUpgradeActivity;

import no.nordicsemi.android.dfu.DfuBaseService;

public class BleDfuService extends DfuBaseService {

    @Override
    protected Class<? extends Activity> getNotificationTarget() {
        // Activity opened from the DFU notification
        return BleUpgradeActivity.class;
    }
}
