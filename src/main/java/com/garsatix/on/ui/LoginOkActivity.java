/*
 * Shows the activity_login_ok layout with the toolbar divider hidden; the back button finishes the
 * screen, and the main button opens InfoGenderActivity through BaseActivity.goAction with a false
 * flag.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;

/**
 * 注册成功
 */
public class LoginOkActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int initResId() {
        return R.layout.activity_login_ok;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both clicks go to onClick, which branches on the view id.
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.login_ok_btn).setOnClickListener(this);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);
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
            case R.id.login_ok_btn:
                goAction(InfoGenderActivity.class, false);
                break;
        }
    }

}
