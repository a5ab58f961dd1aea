/*
 * Binds a new email to the account. The user types the address twice and, when the launching
 * intent asks for it, a password as well. doEmailBind checks the network and the inputs locally,
 * shows a loading prompt and sends the request through HttpSend. On status 2000 it opens
 * EmailDealActivity with the email and password and closes itself. The password row is hidden when
 * must_password is 0, its input is validated only when must_password is 1, and its eye icon
 * toggles visibility through doPasswordVisible.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.garsatix.on.widget.EdtClear;

import org.json.JSONObject;

public class EmailBindActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_back)
    ImageView ivBack;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;

    @BindView(R.id.email_bind_new)
    EdtClear edtEBNew;
    @BindView(R.id.email_bind_confirm)
    EdtClear edtEBConfirm;
    @BindView(R.id.email_bind_password_llt)
    LinearLayout lltEBPassword;
    @BindView(R.id.email_bind_password)
    EditText edtEBPassword;
    @BindView(R.id.email_bind_password_iv)
    ImageView ivEBPassword;
    @BindView(R.id.email_bind_ok)
    TextView tvEBOk;

    /**
     * Read once from the intent, defaulting to 0. A value of 0 hides the password row, 1 requires
     * a 6–32 character password, and any other value shows the row without checks.
     */
    private int must_password;

    @Override
    protected int initResId() {
        return R.layout.activity_email_bind;
    }

    @Override
    protected void initData() {
        must_password = getIntent().getIntExtra("must_password", 0);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        ivBack.setOnClickListener(this);
        tvTitle.setText(getString(R.string.email_bind));

        ivEBPassword.setOnClickListener(this);
        tvEBOk.setOnClickListener(this);

        if (must_password == 0) {//限制隐藏密码
            lltEBPassword.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.email_bind_password_iv:
                doPasswordVisible(edtEBPassword, ivEBPassword);
                break;
            case R.id.email_bind_ok:
                doEmailBind();
                break;
            default:
                break;
        }
    }

    /**
     * Switches between the two input types and swaps the eye icon, then puts the cursor after the
     * last character. An input type that matches neither value is left unchanged apart from the
     * cursor move.
     */
    @Override
    protected void doPasswordVisible(EditText edtPwd, ImageView ivPwd) {
        if (edtPwd.getInputType() == (InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            edtPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivPwd.setImageResource(R.mipmap.ic_pwd_visible);
        } else if (edtPwd.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            edtPwd.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivPwd.setImageResource(R.mipmap.ic_pwd_invisible);
        }

        CharSequence text = edtPwd.getText();
        if (text != null) {
            // The cast holds because an EditText's text is an Editable, which is Spannable.
            Spannable spText = (Spannable) text;
            Selection.setSelection(spText, text.length());
        }
    }

    private void doEmailBind() {

        // The network is checked before any field is read, so a tap while offline only shows a
        // toast.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.doShowToast(mContext, R.string.error_network);
            return;
        }

        final String new_email = edtEBNew.getText().toString().trim();
        String confirmEmail = edtEBConfirm.getText().toString().trim();
        final String password = edtEBPassword.getText().toString().trim();
        if (TextUtils.isEmpty(confirmEmail) || TextUtils.isEmpty(new_email)) {
            ToastUtils.doShowToast(mContext, R.string.sign_email_empty);
            return;
        }
        if (!TextUtils.equals(confirmEmail, new_email)) {
            ToastUtils.doShowToast(mContext, R.string.email_difference);
            return;
        }

        //限制验证密码
        if (must_password == 1) {

            if (TextUtils.isEmpty(password)) {
                ToastUtils.doShowToast(mContext, R.string.sign_pwd_empty);
                return;
            }

            // The length rule counts the trimmed password: lengths 6 and 32 pass, while 5 and 33
            // are rejected.
            if (password.length() < 6 || password.length() > 32) {
                ToastUtils.doShowToast(mContext, R.string.sign_pwd_length);
                return;
            }
        }

        mPromptView.setMsgAndType(getString(R.string.dialog_loading),
                1).show();

        // The password is sent even when must_password is not 1, in which case it may be empty and
        // has not been checked.
        HttpSend.getInstance().sendBindEmail(mContext, new_email, password, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject json) {

                // The prompt is dismissed before the status is read; the else branch below shows
                // it again with the error text.
                if (null != mPromptView) {
                    mPromptView.dismiss();
                }

                // A null body ends handling with the prompt gone and no message shown.
                if (json == null) {
                    return;
                }
                HttpLogs.i("sendBindEmail:" + json.toString());
                int status = json.optInt("status");
                String msg = json.optString("msg");

                // Status 2000 is success: a non-empty password is stored and the next screen
                // receives the new email and password. Any other status reuses the prompt as a
                // type-3 message with the server's text for 2000 ms.
                if (status == 2000) {
                    // An empty password, which is allowed when must_password is not 1, leaves the
                    // stored password unchanged, yet it is still passed to EmailDealActivity.
                    if (!TextUtils.isEmpty(password)) {
                        UserPrf.saveUserPassword(mContext, password);
                    }
                    Intent emailDealIntent = new Intent(mContext, EmailDealActivity.class);
                    emailDealIntent.putExtra("new_email", new_email);
                    emailDealIntent.putExtra("password", password);
                    EmailBindActivity.this.startActivity(emailDealIntent);
                    EmailBindActivity.this.finish();
                } else {
                    mPromptView.setNoShadowTheme().setMsgAndType(HttpError.getErrorMsg(status, msg),
                            3)
                            .setTipTime(2000)
                            .show();
                }
            }

            @Override
            public void requestFail() {
                // On failure only the prompt is closed, and the entered fields stay filled for
                // another try.
                if (null != mPromptView) {
                    mPromptView.dismiss();
                }
            }
        });
    }

}
