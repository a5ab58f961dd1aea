/*
 * Login screen that lets the user sign in with either an email address or a phone number plus area
 * code. The choice is made through a radio group and mirrored in isPhone. initViews wires the
 * toolbar, the locale-based logo and area code, and pre-fills the account from the launching
 * intent or from the phone or email saved in UserPrf. A shared TextWatcher keeps the next button
 * enabled only while both fields hold text; tapping it runs doLogin, which validates locally,
 * calls HttpSend.sendLogin and turns the reply status into a saved token and password or into
 * field errors and tips. The area code comes back from CountryActivity through onActivityResult
 * with request code 1, and the forgot-password link forwards the current mode, area and account to
 * AccountActivity.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpError;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.EdtClear;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity
        implements View.OnClickListener, TextWatcher {

    @BindView(R.id.toolbar_back)
    ImageView ivBack;
    @BindView(R.id.toolbar_right_tv)
    TextView tvRight;

    @BindView(R.id.login_logo)
    ImageView ivLogo;
    @BindView(R.id.login_radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.login_email_rb)
    RadioButton rbEmail;
    @BindView(R.id.login_phone_rb)
    RadioButton rbPhone;
    @BindView(R.id.login_area_code)
    TextView tvPhoneArea;

    @BindView(R.id.login_account_edt)
    EdtClear edtAccount;
    @BindView(R.id.login_account_error)
    TextView tvAccountError;
    @BindView(R.id.login_password_edt)
    EditText edtPassword;
    @BindView(R.id.login_password_iv)
    ImageView ivPassword;
    @BindView(R.id.login_password_error)
    TextView tvPasswordError;
    @BindView(R.id.login_next)
    TextView tvNextBtn;
    @BindView(R.id.login_forget_pwd)
    TextView tvForgetBtn;

    //是否手机登录
    private boolean isPhone;

    @Override
    protected int initResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivBack.setOnClickListener(this);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);
        //sign up
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.create_sign_up);
        tvRight.setOnClickListener(this);
        tvRight.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_black_2));

        //图片
        if (AppUtils.isJa(this)) {//日语
            // A Japanese locale gets the JP logo; the zh branch sets nothing, so every other
            // locale keeps the logo from the layout.
            ivLogo.setImageResource(R.mipmap.ic_logo_blue_jp);
        } else if (AppUtils.isZh(this)) {//中文
        }

        //区号
        tvPhoneArea.setOnClickListener(this);
        // The default area code follows the locale: zh-CN gives +86 and Japanese gives +81, while
        // any other locale keeps the layout's text until the user picks a code in CountryActivity.
        if (AppUtils.isZhRCN(mContext)) {
            tvPhoneArea.setText("+86");
        } else if (AppUtils.isJa(mContext)) {
            tvPhoneArea.setText("+81");
        }

        //输入框
        edtAccount.addTextChangedListener(this);
        // Both fields share this activity as their TextWatcher, so afterTextChanged rechecks both
        // fields whenever either one changes.
        edtPassword.addTextChangedListener(this);
        ivPassword.setOnClickListener(this);
        tvNextBtn.setOnClickListener(this);
        tvForgetBtn.setOnClickListener(this);

        //登录方式
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Switching mode clears the account field, which fires afterTextChanged and so
            // disables the next button and hides any errors; the input type is swapped so the
            // keyboard matches email text or phone digits.
            switch (checkedId) {
                case R.id.login_email_rb:
                    edtAccount.setText("");
                    isPhone = false;
                    tvPhoneArea.setVisibility(View.GONE);
                    edtAccount.setHint(R.string.login_email_hint);
                    edtAccount.setInputType(InputType.TYPE_CLASS_TEXT);
                    break;
                case R.id.login_phone_rb:
                    edtAccount.setText("");
                    isPhone = true;
                    tvPhoneArea.setVisibility(View.VISIBLE);
                    edtAccount.setHint(R.string.login_phone_hint);
                    edtAccount.setInputType(InputType.TYPE_CLASS_PHONE);
                    break;
            }
        });

        //选择默认手机或邮箱
        String account = "";
        // An account passed by the caller decides the mode only when it is non-empty; otherwise
        // isPhone keeps its existing value, which initData sets from the zh-CN locale check.
        Intent intent = getIntent();
        if (intent != null) {
            // getStringExtra gives null when the key is absent, and TextUtils.isEmpty treats null
            // and "" alike, so neither case reads KEY-PHONE.
            account = intent.getStringExtra("KEY-ACCOUNT");
            if (!TextUtils.isEmpty(account)) {
                isPhone = intent.getBooleanExtra("KEY-PHONE", false);
            }
        }

        if (isPhone) {
            // setChecked runs the radio listener registered above only when the checked state
            // actually changes, so the visibility and input type are also set here directly; when
            // the listener does run, it clears the field before the account is filled in below.
            rbPhone.setChecked(true);
            tvPhoneArea.setVisibility(View.VISIBLE);
            edtAccount.setInputType(InputType.TYPE_CLASS_PHONE);
            if (TextUtils.isEmpty(account) ) {
                edtAccount.setHint(R.string.login_phone_hint);
            } else {
                edtAccount.setText(account);//原手机号或邮箱
            }
            //优先显示保存的账号
            String phone = UserPrf.getUserPhone(this);
            // A saved phone overrides the intent account: intent "123" with saved "456" leaves
            // "456" in the field.
            if (!TextUtils.isEmpty(phone)) {
                edtAccount.setText(phone);
            }
        } else {
            rbEmail.setChecked(true);
            tvPhoneArea.setVisibility(View.GONE);
            edtAccount.setInputType(InputType.TYPE_CLASS_TEXT);
            if (TextUtils.isEmpty(account)) {
                edtAccount.setHint(R.string.login_email_hint);
            } else  {
                edtAccount.setText(account);//原手机号或邮箱
            }
            //优先显示保存的账号
             String email = UserPrf.getUserEmail(this);
             // As in phone mode, a saved email replaces any account that came from the intent.
             if (!TextUtils.isEmpty(email)) {
                 edtAccount.setText(email);
             }
        }
        //让键盘显示
        AppUtils.showKeyboard(this, edtAccount);
    }

    @Override
    protected void initData() {
        // Sets the default mode to phone for a zh-CN locale and to email otherwise; initViews may
        // replace it with the KEY-PHONE extra.
        isPhone = AppUtils.isZhRCN(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the CountryActivity launch in onClick; an empty area code in the
        // result selects email mode, otherwise the returned code replaces the area label.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                //区分手机邮箱
                String areaCode = data.getStringExtra("area_code");
                if (TextUtils.isEmpty(areaCode)) {
                    rbEmail.setChecked(true);
                } else {
                    tvPhoneArea.setText(areaCode);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right_tv://注册
                goAction(NameActivity.class);
                break;
            //区号选择
            case R.id.login_area_code:
                // Started with request code 1 so that onActivityResult can pick up the chosen area
                // code.
                goActionResult(CountryActivity.class, "Country", "", 1);
                overridePendingTransition(R.anim.anim_down_in, R.anim.anim_no);
                break;
            //显示隐藏密码
            case R.id.login_password_iv:
                doPassword();
                break;
            case R.id.login_next:
                doLogin();
                break;
            //忘记密码
            case R.id.login_forget_pwd:
                // The area label is read in either mode, so AccountActivity always receives it
                // together with the mode flag and the trimmed account text.
                String area = tvPhoneArea.getText().toString().trim();
                String number = edtAccount.getText().toString().trim();
                Intent intent = new Intent(mContext, AccountActivity.class);
                intent.putExtra("KEY-PHONE", isPhone);//输入框内是账号还是区号，确认账号是手机还是邮箱
                intent.putExtra("KEY-AREA", area);
                intent.putExtra("KEY-ACCOUNT", number);
                intent.putExtra("KEY-FORGET", true);//忘记密码
                startActivity(intent);
                break;
        }
    }


    //隐藏显示密码
    private void doPassword() {
        // Toggles between two input types, the text-class password (masked) and the bare password
        // variation, and swaps the eye icon to match; any other input type fails both tests, and
        // only the cursor is moved.
        if (edtPassword.getInputType() == (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT)) {
            edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            ivPassword.setImageResource(R.mipmap.ic_pwd_visible);
        } else if (edtPassword.getInputType() == InputType.TYPE_TEXT_VARIATION_PASSWORD) {
            edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            ivPassword.setImageResource(R.mipmap.ic_pwd_invisible);
        }
        //光标移到末尾
        Editable token = edtPassword.getText();
        // Changing the input type can move the cursor, so it is placed after the last character to
        // let typing continue at the end.
        if (token != null) {
            Selection.setSelection((Spannable) token, token.length());
        }
    }


    /**
     * 登录
     */
    private void doLogin() {
        // Checks run in the order network, account, password, and each failure returns before any
        // request is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.doShowToast(this, R.string.error_network);
            return;
        }

        //账号
        String area = "";
        String account = edtAccount.getText().toString().trim();
        if (isPhone) {//手机
            area = tvPhoneArea.getText().toString().trim();
            // Phone mode validates the number together with the area label; email mode leaves area
            // as "", so the request then carries an empty area.
            if (!StringUtils.isPhone(mContext, area, account)) {
                tvAccountError.setVisibility(View.VISIBLE);
                tvAccountError.setText(R.string.create_phone_error);
                edtAccount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_underline_red));
                return;
            } else {
                tvAccountError.setVisibility(View.INVISIBLE);
            }
        } else {//邮箱
            if (!StringUtils.isEmail(account)) {
                tvAccountError.setVisibility(View.VISIBLE);
                tvAccountError.setText(R.string.sign_error_email);
                edtAccount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_underline_red));
                return;
            } else {
                tvAccountError.setVisibility(View.INVISIBLE);
            }
        }

        //密码
        final String password = edtPassword.getText().toString().trim();
        // Length is counted after trimming: " abc12 " trims to 5 characters and fails, while 6 to
        // 32 characters pass.
        if (password.length() < 6 || password.length() > 32) {
            tvPasswordError.setVisibility(View.VISIBLE);
            tvPasswordError.setText(R.string.sign_pwd_length);
            edtPassword.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_underline_red));
            return;
        } else {
            tvPasswordError.setVisibility(View.INVISIBLE);
        }

        //追踪
        if (firebaseAnalytics != null) {
            // The event is logged only when the analytics instance exists.
            firebaseAnalytics.logEvent("Sign_up", null);
        }

        //加载提示
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        // The loading prompt stays up until a reply arrives; the 2000 branch does not dismiss it
        // here, while the other statuses and requestFail do.
        HttpSend.getInstance().sendLogin(this, account, password, area, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject object) {
                if (object == null) {
                    return;
                }
                HttpLogs.i("sendLogin status:" + object.optInt("status"));
                String token = object.optString("token");
                int status = object.optInt("status");
                String message = object.optString("msg");
                // Status 2000 stores the token and the trimmed password in UserPrf and then calls
                // doUserDetail; 2011 marks the account field and 2012 the password field; any
                // other status shows HttpError's message for that status and the server msg as a
                // timed tip.
                if (status == 2000) {
                    //保存token和密码
                    UserPrf.saveUserToken(mContext, token);
                    UserPrf.saveUserPassword(mContext, password);
                    doUserDetail();
                } else if (status == 2011) {
                    // The error branches dismiss the loading prompt before marking a field, so the
                    // form is usable again for a retry.
                    if (mPromptView != null) {
                        mPromptView.dismiss();
                    }
                    tvAccountError.setVisibility(View.VISIBLE);
                    tvAccountError.setText(R.string.login_account_not);
                    edtAccount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_underline_red));
                } else if (status == 2012) {
                    if (mPromptView != null) {
                        mPromptView.dismiss();
                    }
                    tvPasswordError.setVisibility(View.VISIBLE);
                    tvPasswordError.setText(R.string.login_password_error);
                    edtPassword.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_underline_red));
                } else {
                    if (mPromptView != null) {
                        mPromptView.dismiss();
                    }
                    mPromptView.setNoShadowTheme()
                            .setMsgAndType(HttpError.getErrorMsg(status, message), 3)
                            .setTipTime(2000)
                            .show();
                }
            }

            @Override
            public void requestFail() {
                // On request failure the loading prompt is dismissed and the generic login-failure
                // tip is shown with a tip time of 2000.
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                mPromptView.setNoShadowTheme()
                        .setMsgAndType(getString(R.string.login_fail), 3)
                        .setTipTime(2000)
                        .show();
            }
        });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs for edits in either field. With either field empty, the button is disabled and both
        // fields return to the green underline with errors hidden. Red error styling set by
        // doLogin otherwise stays until a field is emptied.
        String account = edtAccount.getText().toString().trim();
        String password = edtPassword.getText().toString().trim();
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
            tvNextBtn.setEnabled(false);
            tvAccountError.setVisibility(View.INVISIBLE);
            tvPasswordError.setVisibility(View.INVISIBLE);
            edtAccount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_underline_green));
            edtPassword.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_underline_green));
        } else {
            tvNextBtn.setEnabled(true);
        }

    }

}
