/*
 * Asks whether the user already owns the device: yes goes to BleChooseActivity and no goes to
 * MainActivity. The store button opens the shop page in an external app.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.blue.BleChooseActivity;

public class BuyActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected int initResId() {
        return R.layout.activity_buy;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.buy_yes).setOnClickListener(this);
        findViewById(R.id.buy_no).setOnClickListener(this);
        findViewById(R.id.buy_store).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.buy_yes://已购买
                goAction(BleChooseActivity.class, false);
                break;
            case R.id.buy_no://暂未购买
                goAction(MainActivity.class, false);
                break;
            case R.id.buy_store://购买
                doStore();
                break;
        }
    }

    /**
     * 跳转购买
     */
    private void doStore() {
        // ACTION_VIEW with an https URI lets the system choose the app that opens the shop page.
        Uri uri = Uri.parse("https://www.shop.example");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
}
