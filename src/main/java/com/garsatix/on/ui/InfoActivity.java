/*
 * Intro screen with a back button and one button that opens InfoGenderActivity.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;

public class InfoActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int initResId() {
        return R.layout.activity_info;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.info_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.info_btn:
                // Passes false as the extra goAction flag, the same value InfoBirthActivity and
                // InfoGenderActivity pass as their first flag.
                goAction(InfoGenderActivity.class, false);
                break;
        }
    }
}
