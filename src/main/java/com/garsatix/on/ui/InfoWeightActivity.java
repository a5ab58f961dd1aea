/*
 * Collects the user's weight during setup, in kilograms or pounds, then sends the user profile to
 * the server. The currentValue field holds the ruler value in the unit that isKg selects, and
 * lbToKg and kgToLb convert it and reset the ruler range. On next, the unit choice and the weight
 * in kilograms are saved to preferences first. Only then is the user bean read back and uploaded
 * through HttpSend, and a success status opens BuyActivity.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.InfoConfig;
import com.garsatix.on.bean.User;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpError;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.utils.UnitUtils;
import com.garsatix.on.widget.RulerWeight;

import org.json.JSONObject;

public class InfoWeightActivity extends BaseActivity implements View.OnClickListener {
    private RulerWeight rulerView;
    private TextView tvWeight;
    private TextView tvWeightUnit;
    /**
     * Default is in kilograms, matching isKg's starting value.
     */
    private float currentValue = 75;
    private boolean isKg = true;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.btn_weight_next).setOnClickListener(this);
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);
        rulerView = findViewById(R.id.rv_weight);
        tvWeight = findViewById(R.id.tv_weight_number);
        tvWeightUnit = findViewById(R.id.tv_weight_unit);

        // The lambda parameter shadows the field, hence the qualified assignment; the unit label
        // is refreshed on every change.
        rulerView.setOnValueChangeListener(currentValue -> {
            tvWeight.setText(String.valueOf(currentValue));
            InfoWeightActivity.this.currentValue = currentValue;
            if (isKg) {
                tvWeightUnit.setText(R.string.unit_weight_kg);
            } else {
                tvWeightUnit.setText(R.string.unit_weight_lb);
            }
        });

        RadioButton rb_weight_kg = findViewById(R.id.rb_weight_kg);
        rb_weight_kg.setChecked(true);
        RadioButton rb_weight_lb = findViewById(R.id.rb_weight_lb);

        // Outside zh-CN the screen starts in pounds; the group listener is attached only after
        // this, so kgToLb is called directly.
        if (!AppUtils.isZhRCN(this)) {
            rb_weight_lb.setChecked(true);
            kgToLb();
        }

        final RadioGroup info_weight_unit_rg = findViewById(R.id.info_weight_unit_rg);
        info_weight_unit_rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_weight_kg:
                    lbToKg();
                    break;
                case R.id.rb_weight_lb:
                    kgToLb();
                    break;
            }
        });
    }

    @Override
    protected void initData() {


    }

    /**
     * Converts with UnitUtils and passes the result through formatFloat before resetting the ruler
     * to 30..310 kg in 0.1 steps. The guard makes a repeated kg selection a no-op.
     */
    private void lbToKg() {
        if (!isKg) {
            currentValue = UnitUtils.formatFloat(UnitUtils.lb2Kg(currentValue));
            rulerView.setValue(currentValue, (float) (30.0), (float) (310.0), (float) 0.1);
            isKg = true;
            tvWeight.setText(String.valueOf(currentValue));
            tvWeightUnit.setText(R.string.unit_weight_kg);
        }
    }

    /**
     * Mirror of lbToKg: converts to pounds and uses a 60..670 lb ruler range, also with 0.1 steps.
     */
    private void kgToLb() {
        if (isKg) {
            currentValue = UnitUtils.formatFloat(UnitUtils.kg2Lb(currentValue));
            rulerView.setValue(currentValue, (float) (60.0), (float) (670.0), (float) 0.1);
            isKg = false;
            tvWeight.setText(String.valueOf(currentValue));
            tvWeightUnit.setText(R.string.unit_weight_lb);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.btn_weight_next: {
                doUserInfoUpdate();
            }
            break;
        }
    }

    /**
     * Writes the unit and weight before the network call, so they stay saved even when there is no
     * connection or the upload fails. In pound mode the value is converted back to kilograms, so
     * the stored weight is in kilograms in both cases.
     */
    private void doUserInfoUpdate() {
        InfoConfig.saveWeightUnit(this, isKg);
        if (isKg) {
            UserPrf.saveWeight(this, String.valueOf(currentValue));
        } else {
            // lb 保存一份 kg的数据
            UserPrf.saveWeight(this, String.valueOf(UnitUtils.formatFloat(UnitUtils.lb2Kg(currentValue))));
        }
        doUserInfo();
    }

    private void doUserInfo() {
        // Without a network the user only sees a toast and stays on this screen; nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.doShowToast(this, R.string.error_network);
            return;
        }

        // 提示对话框
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        // The user bean is read after doUserInfoUpdate has written the new weight, so the upload
        // includes it.
        User user = UserPrf.getUserBean(this);
        HttpSend.getInstance().sendUserUpdate(this, user, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject result) {
                // The loading prompt is dismissed before any other handling, including when the
                // result is null.
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                if (result == null) return;
                HttpLogs.i("sendUserUpdate:" + result.toString());
                int status = result.optInt("status");
                String msg = result.optString("msg");
                // Only status 2000 moves on to BuyActivity. Any other status reuses the prompt to
                // show a message built by HttpError from the status and the server's msg.
                if (status == 2000) {
                    goAction(BuyActivity.class);
                } else {
                    mPromptView.setNoShadowTheme()
                            .setMsgAndType(HttpError.getErrorMsg(status,msg), 3)
                            .setTipTime(2000)
                            .show();
                }
            }

            @Override
            public void requestFail() {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                mPromptView.setNoShadowTheme()
                        .setMsgAndType(getString(R.string.mine_user_save), 3)
                        .setTipTime(2000)
                        .show();
            }
        });
    }


    @Override
    protected int initResId() {
        return R.layout.activity_info_weight;
    }
}
