/*
 * Asks the user for their current password and has the server confirm it through
 * HttpSend.sendPasswordCompare. On status 2000 it saves the confirmed password in UserPrf and
 * moves on to PasswordModifyActivity, where the new password is entered. Views are looked up with
 * findViewById in initViews rather than bound, and an icon toggles whether the password is shown.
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
 * Confirm the security Password
 */
public class PasswordConfirmActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in initViews, so onClick handlers must not run before it.
     */
    private EditText edtPassword;
    private ImageView ivPassword;

    @Override
    protected int initResId() {
        return R.layout.activity_pwd_confirm;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.toolbar_title);
        tvTitle.setText(R.string.pwd_confirm_title);

        edtPassword = findViewById(R.id.pwd_confirm_edt);
        ivPassword = findViewById(R.id.pwd_visible_iv);
        ivPassword.setOnClickListener(PasswordConfirmActivity.this);
        findViewById(R.id.pwd_confirm_commit).setOnClickListener(PasswordConfirmActivity.this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pwd_visible_iv:
                doPassword();
                break;
            case R.id.pwd_confirm_commit:
                doPasswordCompare();
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }

    /**
     * When click password imageView, there are two status between visible and invisible
     */
    private void doPassword() {
        // Toggles between the same two input-type values as the other password screens; any other
        // input type leaves the field and the icon unchanged.
        if (edtPassword.getInputType() == (InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivPassword.setImageResource(R.mipmap.ic_pwd_visible);
        } else if (edtPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivPassword.setImageResource(R.mipmap.ic_pwd_invisible);
        }
        // Moves the caret to the end after the input type changes.
        CharSequence text = edtPassword.getText();
        if (text != null) {
            Spannable spannable = (Spannable) text;
            Selection.setSelection(spannable, text.length());
        }
    }

    /**
     * Check the Password
     */
    private void doPasswordCompare() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.doShowToast(mContext, R.string.error_network);
            return;
        }
        // The text is trimmed before checking and sending, so " abc123 " is sent as "abc123", and
        // spaces alone count as empty.
        final String oldPassword = edtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtils.doShowToast(mContext, R.string.pwd_reset_new_empty);
            return;
        }
        // The length is checked on the trimmed text and both bounds are inclusive, so 6 passes and
        // 5 fails.
        if (oldPassword.length() < 6 || oldPassword.length() > 32) {
            ToastUtils.doShowToast(mContext, R.string.sign_pwd_length);
            return;
        }

        // loading
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();

        HttpSend.getInstance().sendPasswordCompare(mContext, oldPassword, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject obj) {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                if (obj == null) {
                    return;
                }
                HttpLogs.i("sendPasswordCompare:" + obj.toString());
                int status = obj.optInt("status");
                String msg = obj.optString("msg");
                // On success the trimmed password is stored locally before the modify screen
                // replaces this one.
                if (status == 2000) {
                    UserPrf.saveUserPassword(mContext, oldPassword);
                    goAction(PasswordModifyActivity.class, true);
                } else {
                    mPromptView.setNoShadowTheme().setMsgAndType(HttpError.getErrorMsg(status, msg), 3).setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {
                // A transport failure only removes the loading prompt and shows no message.
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
            }
        });
    }
}
