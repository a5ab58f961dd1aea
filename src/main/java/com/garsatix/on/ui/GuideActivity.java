/*
 * Shows a guide screen whose OK button opens WearActivity; it loads no data.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;

import com.garsatix.on.R;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected int initResId() {
        return R.layout.activity_guide;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.guide_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the guide_ok view is registered with this listener.
        if (id == R.id.guide_ok) {
            goAction(WearActivity.class);
        }
    }
}
