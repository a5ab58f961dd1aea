/*
 * Shows the stored email with two actions: resending a verification mail, and handling a reported
 * verification failure by asking the server for a second, pending address. doVerifyEmail sends the
 * stored email and password with "1" through the same sendModifyEmail call used for changes.
 * doEmailInfo reads email and email_second from the response data and opens either the change form
 * or the pending screen. The toolbar back button and divider are reached through findViewById
 * rather than bound fields.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpError;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 邮箱认证状态
 */
public class EmailVerifyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.verify_email)
    TextView tvEmail;
    @BindView(R.id.verify_email_error)
    TextView tvEmailError;
    @BindView(R.id.verify_email_send)
    TextView tvEmailSend;

    @Override
    protected int initResId() {
        return R.layout.activity_email_verify;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        // Hides the toolbar divider on this screen only.
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);
        tvEmailSend.setOnClickListener(this);
        tvEmailError.setOnClickListener(this);

        // Shows the address saved in UserPrf; no request is made to fill it.
        tvEmail.setText(UserPrf.getUserEmail(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.verify_email_send:
                doVerifyEmail();
                break;
            case R.id.verify_email_error:
                doEmailInfo();
                break;
            default:
                break;
        }
    }

    /**
     * 验证邮箱
     */
    private void doVerifyEmail() {
        if (!NetworkUtils.isNetworkAvailable(EmailVerifyActivity.this)) {
            ToastUtils.doShowToast(EmailVerifyActivity.this, R.string.error_network);
            return;
        }

        String email = UserPrf.getUserEmail(EmailVerifyActivity.this);
        String password = UserPrf.getUserPassword(EmailVerifyActivity.this);
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        // Passes "1" where the two change paths pass "2", and it uses the stored address and
        // password rather than typed ones.
        HttpSend.getInstance().sendModifyEmail(mContext, email, password, "1", new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (mPromptView != null) mPromptView.dismiss();
                if (response == null) return;

                HttpLogs.i("sendModifyEmail:" + response.toString());
                int status = response.optInt("status");
                String msg = response.optString("msg");
                // Success disables the send button and relabels it, so the mail cannot be
                // requested twice from this screen.
                if (status == 2000) {
                    tvEmailSend.setEnabled(false);
                    tvEmailSend.setText(getString(R.string.email_verify_sent));
                } else {
                    mPromptView.setNoShadowTheme()
                            .setMsgAndType(HttpError.getErrorMsg(status, msg), 3)
                            .setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {
                if (mPromptView != null) mPromptView.dismiss();
            }
        });
    }

    /**
     * 验证失败
     */
    private void doEmailInfo() {
        if (!NetworkUtils.isNetworkAvailable(EmailVerifyActivity.this)) {
            ToastUtils.doShowToast(mContext, R.string.error_network);
            return;
        }

        // Unlike doVerifyEmail, no loading prompt is shown here, so neither callback dismisses
        // one.
        HttpSend.getInstance().sendEmailInfo(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (response == null) return;

                HttpLogs.i("sendEmailInfo:" + response.toString());
                int status = response.optInt("status");
                String msg = response.optString("msg");
                if (status == 2000) {
                    JSONObject data = response.optJSONObject("data");
                    String email = data.optString("email");
                    String email_second = data.optString("email_second");
                    // 无关联
                    if (TextUtils.isEmpty(email_second)) {
                        goAction(EmailModifyActivity.class);
                    } else {
                        // 邮箱待绑定页面
                        Intent intent = new Intent(mContext, EmailDealActivity.class);
                        intent.putExtra("old_email", email);
                        intent.putExtra("new_email", email_second);
                        startActivity(intent);
                    }
                } else {
                    mPromptView.setNoShadowTheme()
                            .setMsgAndType(HttpError.getErrorMsg(status, msg), 3)
                            .setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {

            }
        });
    }

}
