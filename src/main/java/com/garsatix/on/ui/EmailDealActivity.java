/*
 * Shows an email binding or change that is still waiting for confirmation, taken from the
 * old_email, new_email and password extras, and lets the user confirm it or cancel it on the
 * server. initViews depends on initData having filled those fields first, and it chooses the mode:
 * an empty old address switches to binding mode (type 1), otherwise change mode (type 2) stays.
 * The confirm button routes to doEmailBind or doEmailModify according to that mode, and the cancel
 * button sends the same type through doEmailInvalid. Each request shows the loading prompt and
 * dismisses it in both its success and failure callbacks.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 邮箱绑定/修改待确认处理
 */
public class EmailDealActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_back)
    ImageView ivBack;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.email_deal_old_llt)
    LinearLayout lltEmailOld;
    @BindView(R.id.email_deal_old)
    TextView tvEmailOld;
    @BindView(R.id.email_deal_new_title)
    TextView tvEmailNewTitle;
    @BindView(R.id.email_deal_new)
    TextView tvEmailNew;
    @BindView(R.id.email_deal_ok)
    TextView tvEmailOk;
    @BindView(R.id.email_deal_cancel)
    TextView tvEmailCancel;

    /**
     * The empty-string defaults survive only when there is no intent; getStringExtra returns null
     * for an absent extra and overwrites them.
     */
    private String old_email = "", new_email = "", password = "";
    /**
     * Starts at 2 and changes only in initViews; it picks the confirm action and is also the value
     * sent when cancelling.
     */
    private int type = 2;                                       // 1为绑定/2为修改

    @Override
    protected int initResId() {
        return R.layout.activity_email_deal;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            old_email = intent.getStringExtra("old_email");
            new_email = intent.getStringExtra("new_email");
            password = intent.getStringExtra("password");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        // The change title is set first and replaced further down when the screen is in binding
        // mode.
        tvTitle.setText(R.string.email_modify);
        tvEmailOld.setText(old_email);
        tvEmailNew.setText(new_email);
        tvEmailOk.setOnClickListener(this);
        tvEmailCancel.setOnClickListener(this);

        // TextUtils.isEmpty treats null as empty, so a missing old_email extra also selects
        // binding mode and hides the old-address row.
        if (TextUtils.isEmpty(old_email)) {
            type = 1;
            lltEmailOld.setVisibility(View.GONE);
            tvTitle.setText(R.string.email_bind);
            tvEmailNewTitle.setText(R.string.email_bind_wait);
            tvEmailCancel.setText(R.string.email_bind_cancel);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.email_deal_ok:
                if (type == 1)  doEmailBind();
                else doEmailModify();
                break;
            case R.id.email_deal_cancel:
                doEmailInvalid();
                break;
            default:
                break;
        }
    }

    /**
     * 邮箱绑定
     */
    private void doEmailBind() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.doShowToast(mContext, R.string.error_network);
            return;
        }

        // Reads the address back from the displayed view, which initViews filled from new_email,
        // trimmed before sending.
        String email = tvEmailNew.getText().toString().trim();
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        // Sends the password that came in the intent extra, unlike doEmailModify, which reads the
        // stored one.
        HttpSend.getInstance().sendBindEmail(mContext, email, password, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (mPromptView != null) mPromptView.dismiss();
                if (response == null) return;

                HttpLogs.i("sendBindEmail:" + response.toString());
                int status = response.optInt("status");
                String msg = response.optString("msg");
                // Only status 2000 counts as success; any other status is shown through
                // HttpError.getErrorMsg together with the server's msg.
                if (status == 2000) {
                    // On success the screen stays open and shows a timed tip with the status in
                    // brackets, for example the sent notice followed by [2000].
                    mPromptView.setNoShadowTheme()
                            .setMsgAndType(getString(R.string.email_verify_sent) + "[" + status + "]", 2)
                            .setTipTime(2000).show();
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
     * 邮箱修改
     */
    private void doEmailModify() {
        // This local variable hides the password field, so the change request uses the password
        // saved in UserPrf.
        String password = UserPrf.getUserPassword(EmailDealActivity.this);
        if (!NetworkUtils.isNetworkAvailable(EmailDealActivity.this)) {
            ToastUtils.doShowToast(EmailDealActivity.this, R.string.error_network);
            return;
        }

        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        // Passes "2" as the fourth argument, as EmailModifyActivity does; EmailVerifyActivity
        // passes "1" through the same call.
        HttpSend.getInstance().sendModifyEmail(mContext, new_email, password, "2", new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (mPromptView != null) mPromptView.dismiss();
                if (response == null) return;

                HttpLogs.i("sendModifyEmail:" + response.toString());
                int status = response.optInt("status");
                String msg = response.optString("msg");
                if (status == 2000) {
                    // Disabling the button after success stops repeated sends from this screen,
                    // and its label becomes the sent notice.
                    tvEmailOk.setEnabled(false);
                    tvEmailOk.setText(getString(R.string.email_verify_sent));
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
     * 取消失效处理
     */
    private void doEmailInvalid() {
        if (!NetworkUtils.isNetworkAvailable(EmailDealActivity.this)) {
            ToastUtils.doShowToast(mContext, R.string.error_network);
            return;
        }
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        // Sends the mode chosen in initViews, so cancelling in binding mode sends 1 and in change
        // mode sends 2.
        HttpSend.getInstance().sendEmailInvalid(mContext, type, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (mPromptView != null) mPromptView.dismiss();
                if (response == null) return;

                HttpLogs.i("sendEmailInvalid:" + response.toString());
                int status = response.optInt("status");
                String msg = response.optString("msg");
                if (status == 2000) {
                    // In binding mode the screen just closes. In change mode it first writes
                    // old_email back to UserPrf, which EmailModifyActivity had replaced with the
                    // new address before opening this screen, and then opens the change form.
                    if (type == 1) finish();
                    else {
                        UserPrf.saveUserEmail(mContext, old_email);
                        goAction(EmailModifyActivity.class, true);
                    }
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

}
