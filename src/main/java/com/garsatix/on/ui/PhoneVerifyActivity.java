/*
 * Shows the account and area passed in, runs a 60-second resend countdown, and compares the code
 * typed into VerifyCodeView with the code received from the server before this screen opened. On a
 * match it either binds the phone directly through sendBindAccount or opens PasswordActivity,
 * depending on isPhoneBind and must_password. The resend button reruns the human check and
 * requests a new code, which replaces mVerify, while TimeCount drives the button's text and
 * enabled state. All state comes from KEY-* intent extras, such as those PhoneBindActivity sets.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.dialog.RobotDetectionDialog;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpError;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.verify.VerifyCodeView;

import org.json.JSONObject;

public class PhoneVerifyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.verify_phone)
    TextView tvPhone;
    @BindView(R.id.verify_phone_code)
    VerifyCodeView verifyCode;
    @BindView(R.id.verify_phone_error)
    TextView tvError;
    @BindView(R.id.verify_phone_resend)
    TextView tvResend;

    // 是否是手机，默认邮箱
    private boolean isPhone;
    /**
     * Set from KEY-FORGET. It selects send type 1 instead of 3 on resend and is forwarded to
     * PasswordActivity.
     */
    private boolean isForget;
    // 是否是绑定手机号
    private boolean isPhoneBind;
    /**
     * mVerify holds the code the user must type. It starts from KEY-VERIFY and is overwritten by
     * each successful resend.
     */
    private String mAccount, mArea, mVerify;
    private TimeCount mTimeCount;

    /**
     * From KEY-MUST-PASSWORD, default 0. With 0, a bind goes straight to doPhoneBind; any other
     * value sends the user to PasswordActivity.
     */
    private int must_password;

    @Override
    protected int initResId() {
        return R.layout.activity_phone_verify;
    }

    @Override
    protected void initData() {
        // 60000 ms in total with 1000 ms ticks gives about sixty updates of the resend label.
        mTimeCount = new TimeCount(60000, 1000);
        Intent intent = getIntent();
        if (intent != null) {
            isPhone = intent.getBooleanExtra("KEY-PHONE", false);
            mAccount = intent.getStringExtra("KEY-ACCOUNT");
            mArea = intent.getStringExtra("KEY-AREA");
            mVerify = intent.getStringExtra("KEY-VERIFY");
            isForget = intent.getBooleanExtra("KEY-FORGET", false);
            isPhoneBind = intent.getBooleanExtra("KEY-PHONE-BIND", false);
            must_password = intent.getIntExtra("KEY-MUST-PASSWORD", 0); //是否强制修改密码
            // Hands the expected code to the input view, so verifyCode must already be bound when
            // initData runs.
            verifyCode.setVerify(mVerify);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.create_account));
        tvPhone.setText(mArea + "  " + mAccount);
        if (isPhoneBind)
            tvTitle.setText(getString(R.string.mine_account_bing));

        //显示输入键盘
        AppUtils.showKeyboard(this, verifyCode.getEditText());

        verifyCode.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                String code = verifyCode.getInputContent();
                // The typed code is compared with mVerify, which a resend may have replaced since
                // the screen opened.
                if (TextUtils.equals(code, mVerify)) {
                    // Only bind mode with must_password 0 binds here. A non-zero must_password, or
                    // any non-bind flow, goes to PasswordActivity with the code and flags
                    // forwarded, and this screen finishes.
                    if (isPhoneBind && must_password == 0) {
                        // 手机绑定
                        doPhoneBind();
                    } else {
                        // 跳转设置密码
                        Intent intent = new Intent(mContext, PasswordActivity.class);
                        intent.putExtra("KEY-PHONE", isPhone);
                        intent.putExtra("KEY-AREA", mArea);
                        intent.putExtra("KEY-ACCOUNT", mAccount);
                        intent.putExtra("KEY-VERIFY", mVerify);
                        intent.putExtra("KEY-FORGET", isForget);
                        intent.putExtra("KEY-MUST-PASSWORD", must_password);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    verifyCode.setError();
                    tvError.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void deleteContent() {
                // Deleting input hides the error so a retry starts neutral; INVISIBLE keeps the
                // layout space.
                tvError.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError() {
                verifyCode.setError();
                tvError.setVisibility(View.VISIBLE);
            }
        });

        tvResend.setOnClickListener(this);
        // Starts the countdown as soon as the screen opens, so resend stays disabled for the first
        // minute.
        if (mTimeCount != null)
            mTimeCount.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops ticks that would otherwise update tvResend after the activity is
        // destroyed.
        if (mTimeCount != null)
            mTimeCount.cancel();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.verify_phone_resend:
                doRobotDetection();
                break;
        }
    }

    /**
     * 人类验证
     */
    private void doRobotDetection() {
        RobotDetectionDialog detectionDialog = new RobotDetectionDialog();
        detectionDialog.setListener((ticket, randStr, appId, sig) -> doResentVerify(ticket, randStr, appId, sig));
        detectionDialog.show(getSupportFragmentManager(), "input_text_dialog");
    }

    /**
     * 发送验证码
     */
    private void doResentVerify(String ticket, String randStr, String appId, String sig) {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.doShowToast(mContext, R.string.error_network);
            return;
        }

        // The countdown restarts before the request is sent. A failed status later cancels it and
        // calls onFinish directly to re-enable resend at once.
        if (mTimeCount != null)
            mTimeCount.start();

        if (isPhone) {
            // Send type is 2 in bind mode, otherwise 1 for forgot-password and 3 for everything
            // else; 2 matches what PhoneBindActivity sends.
            String sendType = isForget ? "1" : "3";
            if (isPhoneBind) {
                sendType = "2";
            }
            // 手机号
            HttpSend.getInstance().sendPhoneVerify(mContext, mAccount, mArea, sendType, ticket, randStr, appId, sig, new HttpCallback() {
                @Override
                public void requestSuccess(JSONObject json) {
                    if (mPromptView != null)
                        mPromptView.dismiss();
                    if (json == null)
                        return;

                    HttpLogs.i("sendPhoneVerify:" + json.toString());
                    int status = json.optInt("status");
                    if (status == 2000) {
                        // A successful resend replaces the expected code both here and in the
                        // input view.
                        mVerify = json.optString("code");
                        verifyCode.setVerify(mVerify);
                    } else {
                        // Unlike the bind screen, this maps the status through getErrorMessage
                        // with the context and does not use the server msg.
                        String error = HttpError.getErrorMessage(mContext, status);
                        ToastUtils.doShowToast(mContext, error);
                        if (mTimeCount != null) {
                            mTimeCount.cancel();
                            mTimeCount.onFinish();
                        }
                    }
                }

                @Override
                public void requestFail() {
                    if (mPromptView != null)
                        mPromptView.dismiss();
                    ToastUtils.doShowToast(mContext, R.string.cn_verify_error);
                }
            });
        }
    }

    /**
     * 绑定手机号
     */
    private void doPhoneBind() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.doShowToast(mContext, R.string.error_network);
            return;
        }
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        // Sends the stored account, area and mVerify. On status 2000 the phone is saved locally
        // through UserPrf and the screen finishes; otherwise the server error is shown.
        HttpSend.getInstance().sendBindAccount(mContext, mAccount, "1", mVerify, mArea, "", new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject json) {
                if (mPromptView != null)
                    mPromptView.dismiss();

                if (json == null)
                    return;

                HttpLogs.i("Phone:sendBindAccount:" + json.toString());
                int status = json.optInt("status");
                String msg = json.optString("msg");
                if (status == 2000) {
                    UserPrf.saveUserPhone(mContext, mAccount);
                    finish();
                } else {
                    String error = HttpError.getErrorMsg(status, msg);
                    mPromptView.setNoShadowTheme().setMsgAndType(error, 3).setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {
                if (mPromptView != null)
                    mPromptView.dismiss();
                mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.bind_fail), 3).setTipTime(2000).show();
            }
        });
    }

    /**
     * An inner class so it can reach tvResend. It disables the button while ticking and restores
     * it with the product color on finish.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated: 59600 ms gives 59s.
            tvResend.setText(getString(R.string.create_verify_resend) + " (" + millisUntilFinished / 1000 + "s)");
            tvResend.setEnabled(false);
            tvResend.setTextColor(getResources().getColor(R.color.btn_color_not_click));
        }

        @Override
        public void onFinish() {
            tvResend.setEnabled(true);
            tvResend.setText(getString(R.string.create_verify_resend));
            tvResend.setClickable(true);
            tvResend.setTextColor(getResources().getColor(R.color.product_color));
        }
    }

}
