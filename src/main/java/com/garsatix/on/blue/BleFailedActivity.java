/*
 * Shows why a connection may have failed and offers two next steps. The retry button opens
 * BleScanActivity with the device type as the "key.device.type" extra. The tappable reason line
 * calls AppUtils.goDetailsSetting. The device type is filled from BleUtils.getDeviceType while it
 * is still empty.
 */
package com.garsatix.on.blue;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.utils.AppUtils;

public class BleFailedActivity extends BaseActivity implements View.OnClickListener{

    @BindView(R.id.abf_reason_4_tv)
    TextView tvReason4;

    private String deviceType;

    @Override
    protected void initData() {
        // No other code in this class assigns deviceType, so this lookup is what sets it; onClick
        // passes whatever value it holds at click time.
        if(TextUtils.isEmpty(deviceType)){
            deviceType= BleUtils.getDeviceType(mContext);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.ble_connect_failed);

        findViewById(R.id.btn_connect_failed).setOnClickListener(this);
        tvReason4.setOnClickListener(this);
        // The string resource contains HTML markup, which Html.fromHtml turns into styled text for
        // display.
        tvReason4.setText(Html.fromHtml(getString(R.string.ble_reason_4)));
    }

    @Override
    protected int initResId() {
        return R.layout.activity_ble_failed;
    }

    @Override
    public void onClick(View v) {
        // There is no default branch; clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.btn_connect_failed:
                goAction(BleScanActivity.class,"key.device.type",deviceType);
                break;
            case R.id.abf_reason_4_tv:
                AppUtils.goDetailsSetting(mContext);
                break;
        }
    }
}
