/*
 * Confirmation screen shown after data is cleared; the toolbar back icon and the back text both
 * just finish the activity, returning to whatever screen started it.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;

public class ClearDataSuccessActivity extends BaseActivity {

    /**
     * Package-private so the binding class can assign it directly; it stays null until binding
     * runs, so it must be bound before initViews uses it.
     */
    @BindView(R.id.toolbar_back)
    ImageView ivBack;
    @BindView(R.id.tv_back)
    TextView tvBack;

    @Override
    protected int initResId() {
        return R.layout.activity_clear_data_success;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivBack.setOnClickListener(view -> {
            finish();
        });
        tvBack.setOnClickListener(view -> {
            finish();
        });
    }

    @Override
    protected void initData() {

    }
}
