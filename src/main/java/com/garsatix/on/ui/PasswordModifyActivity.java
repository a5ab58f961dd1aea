/*
 * Takes a new password twice, checks it, and sends it with HttpSend.sendModifyPassword. On status
 * 2000 it stores the new value in UserPrf and closes the screen, and any other status shows the
 * HttpError message. One icon switches both fields between their two input types together. The
 * validation order is network, new password empty, new password length 6 to 32, repeat empty, then
 * equality, and the first failing check shows a toast and stops.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
 * Modify Password
 */
public class PasswordModifyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The binding fields are package-visible because PasswordModifyActivity_ViewBinding assigns
     * them directly by name.
     */
    @BindView(R.id.pwd_modify_new)
    EditText edtNewPassword;
    @BindView(R.id.pwd_modify_renew)
    EditText edtRenewPassword;
    @BindView(R.id.pwd_modify_commit)
    TextView tvCommit;
    @BindView(R.id.pwd_new_iv)
    ImageView ivNewPassword;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;

    @Override
    protected int initResId() {
        return R.layout.activity_pwd_modify;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        tvTitle.setText(getString(R.string.pwd_modify_title));

        ivNewPassword.setOnClickListener(PasswordModifyActivity.this);
        tvCommit.setOnClickListener(PasswordModifyActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_new_iv:
                doNewPassword();
                break;
            case R.id.pwd_modify_commit:
                onModifyPassword();
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    /**
     * When click newPassword imageView, there are two status between visible and invisible
     */
    private void doNewPassword() {
        // Only the new-password field's type is tested, but both fields are set together, so the
        // repeat field always follows it. The caret is moved only in the new-password field.
        if (edtNewPassword.getInputType() == (InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            edtRenewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edtNewPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivNewPassword.setImageResource(R.mipmap.ic_pwd_visible);
        } else if (edtNewPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            edtNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            edtRenewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivNewPassword.setImageResource(R.mipmap.ic_pwd_invisible);
        }
        CharSequence text = edtNewPassword.getText();
        if (text != null) {
            Spannable spannable = (Spannable) text;
            Selection.setSelection(spannable, text.length());
        }
    }

    /**
     * Modify Password
     */
    private void onModifyPassword() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.doShowToast(mContext, R.string.error_network);
            return;
        }
        // Both inputs are trimmed, so leading and trailing spaces neither count toward the length
        // nor affect the match.
        final String newPassword = edtNewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(newPassword)) {
            ToastUtils.doShowToast(mContext, R.string.pwd_reset_new_empty);
            return;
        }
        if (newPassword.length() < 6 || newPassword.length() > 32) {
            ToastUtils.doShowToast(mContext, R.string.sign_pwd_length);
            return;
        }
        // The repeat field gets no length check of its own, because it must equal the already
        // validated new password.
        String renewPassword = edtRenewPassword.getText().toString().trim();
        if (TextUtils.isEmpty(renewPassword)) {
            ToastUtils.doShowToast(mContext, R.string.pwd_reset_renew_empty);
            return;
        }
        // A match is exact after trimming, so "abc123" and "abc123 " count as equal, but "Abc123"
        // does not match "abc123".
        if (!TextUtils.equals(newPassword, renewPassword)) {
            ToastUtils.doShowToast(PasswordModifyActivity.this, R.string.pwd_reset_difference);
            return;
        }

        // No loading prompt is shown before this request, so neither callback dismisses one;
        // mPromptView is used only for the result message.
        HttpSend.getInstance().sendModifyPassword(mContext, newPassword,
                new HttpCallback() {
                    @Override
                    public void requestSuccess(JSONObject obj) {
                        if (obj == null) {
                            return;
                        }
                        HttpLogs.i("sendModifyPassword:" + obj.toString());
                        int status = obj.optInt("status");
                        String msg = obj.optString("msg");
                        if (status == 2000) {
                            // Stores the new password locally only after the server returns 2000.
                            UserPrf.saveUserPassword(mContext, newPassword);
                            finish();
                        } else {
                            mPromptView.setNoShadowTheme().setMsgAndType(HttpError.getErrorMsg(status, msg), 3).setTipTime(2000).show();
                        }
                    }

                    @Override
                    public void requestFail() {
                        mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.pwd_modify_failed), 3).setTipTime(2000).show();
                    }
                });
    }
}
