/*
 * Implements a screen from the activity_sign_ok layout with two actions: the toolbar back button
 * finishes it, and the info button moves on to InfoGenderActivity.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;

public class SignOkActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int initResId() {
        return R.layout.activity_sign_ok;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.info_btn).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.info_btn:
                // Unlike the other screens here, goAction receives false as a second argument,
                // while back only finishes.
                goAction(InfoGenderActivity.class, false);
                break;
        }
    }
}
