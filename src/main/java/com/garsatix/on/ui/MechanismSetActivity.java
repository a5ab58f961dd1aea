/*
 * Shows the activity_mechanism_set layout and adds no view setup, listeners or data loading of its
 * own.
 */
package com.garsatix.on.ui;

import android.os.Bundle;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;

public class MechanismSetActivity extends BaseActivity {


    @Override
    protected int initResId() {
        return R.layout.activity_mechanism_set;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    protected void initData() {

    }
}
