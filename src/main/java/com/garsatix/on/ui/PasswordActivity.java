/*
 * Collects a password and submits it for one of three flows, chosen by intent extras: creating an
 * account, resetting a forgotten password, or binding a phone number. initData copies the extras
 * into the mode fields, which must be filled before initViews reads them to pick the title and
 * button label. onClick then dispatches on the same conditions to doResetPhonePassword,
 * doPhoneBind or doSign. Each flow checks the network, then that the field is not empty, then that
 * its length is 6 to 32, and only then shows the loading prompt and sends the request through
 * HttpSend. A response status of 2000 stores values in UserPrf and leaves the screen, and any
 * other status shows the text from HttpError.getErrorMsg.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpError;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.ToastUtils;

import org.json.JSONObject;

/**
 * Password
 */
public class PasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The binding fields are package-visible because PasswordActivity_ViewBinding assigns them
     * directly by name, so renaming one means changing that class too.
     */
    @BindView(R.id.password_edt)
    EditText edtPassword;
    @BindView(R.id.password_iv)
    ImageView ivPassword;
    @BindView(R.id.password_error)
    TextView tvError;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.password_create)
    TextView tvCreate;

    private boolean mIsPhone;      // Phone:true  Email:false
    private String mAccount;
    /**
     * The area value is forwarded unchanged to the register, reset and bind requests, as is
     * mVerify below.
     */
    private String mArea;
    private String mVerify;
    private boolean mIsForget;     // false create  true reset
    /**
     * Defaults to true when the extra is absent, so with a normal intent bind mode depends only on
     * must_password being 1.
     */
    private boolean mIsPhoneBind;  // bind
    /**
     * Only the value 1 selects bind mode, and only together with mIsPhoneBind; the default is 0
     * when the extra is absent.
     */
    private int must_password;

    @Override
    protected int initResId() {
        return R.layout.activity_password;
    }

    @Override
    protected void initData() {
        // With a null intent every field keeps its Java default, so mIsPhoneBind is false there,
        // unlike the true default used for a missing extra.
        Intent intent = getIntent();
        if (intent != null) {
            mIsPhone = intent.getBooleanExtra("KEY-PHONE", false);
            mAccount = intent.getStringExtra("KEY-ACCOUNT");
            mArea = intent.getStringExtra("KEY-AREA");
            mVerify = intent.getStringExtra("KEY-VERIFY");
            mIsForget = intent.getBooleanExtra("KEY-FORGET", false);
            mIsPhoneBind = intent.getBooleanExtra("KEY-PHONE-BIND", true);
            must_password = intent.getIntExtra("KEY-MUST-PASSWORD", 0);
        }
    }

    @Override
    protected void initViews(final Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);
        // This is the default title; it stays for create mode and is replaced below for reset and
        // bind modes.
        tvTitle.setText(getString(R.string.create_account));
        ivPassword.setOnClickListener(PasswordActivity.this);
        tvCreate.setOnClickListener(PasswordActivity.this);
        // keyboard
        AppUtils.showKeyboard(PasswordActivity.this, edtPassword);
        // password watcher
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field disables the button and restores the neutral length hint and
                // green underline. Text only re-enables the button, so red error styling left by a
                // failed submit stays until the field is emptied again.
                if (TextUtils.isEmpty(s.toString())) {
                    tvCreate.setEnabled(false);
                    tvError.setText(R.string.sign_pwd_length);
                    tvError.setTextColor(ContextCompat.getColor(mContext, R.color.btn_color_not_click));
                    edtPassword.setBackground(ContextCompat.getDrawable(mContext,
                            R.drawable.bg_edit_underline_green));
                } else {
                    tvCreate.setEnabled(true);
                }
            }
        });
        // This is the same three-way choice as in onClick, so the two must be kept in step or the
        // label will not match the action taken.
        if (mIsForget) {
            tvTitle.setText(R.string.pwd_reset_title);
            tvCreate.setText(R.string.pwd_reset_title);
        } else {
            if (mIsPhoneBind && must_password == 1) {
                tvTitle.setText(R.string.mine_account_bing);
                tvCreate.setText(R.string.app_confirm);
            } else {
                tvCreate.setText(R.string.create);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.password_iv:
                doPasswordVisible();
                break;
            case R.id.password_create:
                // Reset takes priority, and bind mode applies only when not resetting. For
                // example, forget=false, bind=true and must_password=0 falls through to doSign.
                if (mIsForget) {
                    doResetPhonePassword();
                } else {
                    if (mIsPhoneBind && must_password == 1) {
                        doPhoneBind();
                    } else {
                        doSign();
                    }
                }
                break;
        }
    }

    /**
     * When click password imageView, there are two status between visible and invisible
     */
    private void doPasswordVisible() {
        // Toggles between exactly two input-type values and swaps the icon. If the field holds any
        // other input type, neither branch matches and both the field and the icon stay as they
        // are.
        if (edtPassword.getInputType() == (InputType.TYPE_CLASS_TEXT |
                InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
            edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivPassword.setImageResource(R.mipmap.ic_pwd_visible);
        } else if (edtPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivPassword.setImageResource(R.mipmap.ic_pwd_invisible);
        }
        // Puts the caret after the last character once the input type has changed. The cast relies
        // on the EditText text being Spannable, which an Editable is.
        CharSequence text = edtPassword.getText();
        if (text != null) {
            Spannable spannable = (Spannable) text;
            Selection.setSelection(spannable, text.length());
        }
    }

    /**
     * Sign up
     */
    private void doSign() {
        // The checks run in the order network, empty, then length. Each failure returns before the
        // loading prompt appears, so no dismiss is needed on these paths.
        if (!NetworkUtils.isNetworkAvailable(PasswordActivity.this)) {
            ToastUtils.doShowToast(PasswordActivity.this, R.string.error_network);
            return;
        }

        final String passwordStr = edtPassword.getText().toString();
        if (TextUtils.isEmpty(passwordStr)) {
            tvError.setText(R.string.sign_pwd_empty);
            tvError.setTextColor(ContextCompat.getColor(mContext, R.color.support_color_red));
            edtPassword.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.bg_edit_underline_red));
            return;
        }
        // Both bounds are inclusive and the text is not trimmed, so spaces count: a 5-character
        // password is rejected, while 6 and 32 characters pass.
        if (passwordStr.length() < 6 || passwordStr.length() > 32) {
            tvError.setText(R.string.sign_pwd_length);
            tvError.setTextColor(ContextCompat.getColor(mContext, R.color.support_color_red));
            edtPassword.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.bg_edit_underline_red));
            return;
        }

        // loading
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();

        // Create user
        String userNick = UserPrf.getUserNick(mContext);
        // Registers with the nickname stored in UserPrf, the account, the raw password, the
        // verification value and the area.
        HttpSend.getInstance().sendRegister(mContext, userNick, mAccount, passwordStr, mVerify, mArea, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                // The prompt is dismissed before the null check, so a null body still clears the
                // loading state.
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                if (jsonObject == null) {
                    return;
                }
                // the response carries the user token, so only the status is logged
                HttpLogs.i("sendRegister:" + jsonObject.optInt("status"));
                int status = jsonObject.optInt("status");
                String msg = jsonObject.optString("msg");
                // Only 2000 counts as success; any other status is turned into a message by
                // HttpError.getErrorMsg using the server's msg.
                if (status == 2000) {
                    String token = jsonObject.optString("token");
                    String userId = jsonObject.optString("user_id");

                    // Token, user id and password are saved before goAction, so they are already
                    // stored when SignOkActivity is started.
                    UserPrf.saveUserToken(mContext, token);
                    UserPrf.saveUserID(mContext, userId);
                    UserPrf.saveUserPassword(mContext, passwordStr);

                    // jump to signOk
                    goAction(SignOkActivity.class, true);

                    // For email accounts a second request follows the navigation. Its callback
                    // only logs, so its result never changes which screen is shown.
                    if (!mIsPhone) {
                        HttpSend.getInstance().sendModifyEmail(mContext, mAccount, passwordStr, "1", new HttpCallback() {
                            @Override
                            public void requestSuccess(JSONObject jsonObject) {
                                if (jsonObject == null) {
                                    return;
                                }
                                HttpLogs.i("sendModifyEmail:" + jsonObject.toString());
                            }

                            @Override
                            public void requestFail() {
                            }
                        });
                    }
                } else {
                    mPromptView.setNoShadowTheme().setMsgAndType(HttpError.getErrorMsg(status, msg), 3).setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {
                // A transport failure only clears the loading prompt and shows no message.
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
            }
        });
    }

    /**
     * Reset phone PASSWORD
     */
    private void doResetPhonePassword() {
        if (!NetworkUtils.isNetworkAvailable(PasswordActivity.this)) {
            ToastUtils.doShowToast(PasswordActivity.this, R.string.error_network);
            return;
        }

        // Uses the same validation order and 6 to 32 range as doSign.
        final String passwordStr = edtPassword.getText().toString();
        if (TextUtils.isEmpty(passwordStr)) {
            tvError.setText(R.string.sign_pwd_empty);
            tvError.setTextColor(ContextCompat.getColor(mContext, R.color.support_color_red));
            edtPassword.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.bg_edit_underline_red));
            return;
        }
        if (passwordStr.length() < 6 || passwordStr.length() > 32) {
            tvError.setText(R.string.sign_pwd_length);
            tvError.setTextColor(ContextCompat.getColor(mContext, R.color.support_color_red));
            edtPassword.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.bg_edit_underline_red));
            return;
        }

        // loading
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();

        // reset
        HttpSend.getInstance().sendResetPasswordPhone(PasswordActivity.this, mAccount, mVerify, passwordStr, mArea, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                HttpLogs.i("sendResetPasswordPhone:" + jsonObject.toString());
                int status = jsonObject.optInt("status");
                String msg = jsonObject.optString("msg");
                // On success it goes to LoginActivity without storing anything in UserPrf.
                if (status == 2000) {
                    // jump to sign in
                    goAction(LoginActivity.class, true);
                } else {
                    mPromptView.setNoShadowTheme().setMsgAndType(HttpError.getErrorMsg(status, msg), 3).setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                // After dismissing the loading prompt, the same prompt object is reused to show
                // the failure message.
                mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.pwd_modify_failed), 3).setTipTime(2000).show();
            }
        });
    }

    /**
     * Phone bind
     */
    private void doPhoneBind() {
        // Check a network
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.doShowToast(mContext, R.string.error_network);
            return;
        }

        // Uses the same validation order and 6 to 32 range as doSign.
        final String passwordStr = edtPassword.getText().toString();
        if (TextUtils.isEmpty(passwordStr)) {
            tvError.setText(R.string.sign_pwd_empty);
            tvError.setTextColor(ContextCompat.getColor(mContext, R.color.support_color_red));
            edtPassword.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.bg_edit_underline_red));
            return;
        }
        if (passwordStr.length() < 6 || passwordStr.length() > 32) {
            tvError.setText(R.string.sign_pwd_length);
            tvError.setTextColor(ContextCompat.getColor(mContext, R.color.support_color_red));
            edtPassword.setBackground(ContextCompat.getDrawable(mContext,
                    R.drawable.bg_edit_underline_red));
            return;
        }

        // loading
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();

        // The arguments here are account, the literal "1", verification value, area, then
        // password. This order differs from sendRegister, so check the HttpSend signature before
        // changing it.
        HttpSend.getInstance().sendBindAccount(mContext, mAccount, "1", mVerify, mArea, passwordStr, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                if (jsonObject == null) {
                    return;
                }
                HttpLogs.i("Phone:sendBindAccount:" + jsonObject.toString());
                int status = jsonObject.optInt("status");
                String msg = jsonObject.optString("msg");
                // On success the account is saved as the user's phone along with the password, and
                // finish returns to the previous screen.
                if (status == 2000) {
                    UserPrf.saveUserPhone(mContext, mAccount);
                    UserPrf.saveUserPassword(mContext, passwordStr);

                    finish();
                } else {
                    mPromptView.setNoShadowTheme().setMsgAndType(HttpError.getErrorMsg(status, msg), 3).setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.bind_fail), 3).setTipTime(2000).show();
            }
        });
    }
}
