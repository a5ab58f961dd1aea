/*
 * Shows the wearing help screen, whose button either asks to turn on Bluetooth or, if Bluetooth is
 * already on, checks Bluetooth permissions for the stored device type.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;

import com.garsatix.on.R;
import com.garsatix.on.blue.control.BleUtils;

public class WearActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int initResId() {
        return R.layout.activity_wear;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.help_wear_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.help_wear_btn){
            if (BleUtils.isOpenBlue(this)) {
                checkBlePermission(BleUtils.getDeviceType(WearActivity.this));
            } else {
                // Request code 0 is passed when asking for Bluetooth to be turned on.
                BleUtils.doOpenBlue(this,0);
            }
        }
    }
}
