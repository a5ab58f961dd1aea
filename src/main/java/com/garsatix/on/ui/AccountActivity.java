/*
 * Runs the first step of sign-up or password recovery, where the user enters a phone number or an
 * email. initData reads the incoming extras. initViews picks the consent UI by language, wires the
 * phone/email radio group and pre-fills values. The next button passes a consent check and then
 * calls doNext, which validates the input and branches: phones go through RobotDetectionDialog to
 * doPhoneVerify, and emails go to doEmailCheck. Each server reply ends in doSkip, doLogin or
 * doForgetPassword, and the shared isPhone and isForgetPwd fields decide every branch along the
 * way.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.LanguageType;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.dialog.RobotDetectionDialog;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpConstants;
import com.garsatix.on.http.HttpError;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.LanguageUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.NoUnderlineSpan;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.utils.ToastUtils;

import org.json.JSONObject;

import java.util.Locale;

public class AccountActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.account_edt)
    EditText edtAccount;
    @BindView(R.id.account_next)
    TextView tvNextBtn;
    @BindView(R.id.account_error)
    TextView tvError;
    @BindView(R.id.account_area_code)
    TextView tvAreaCode;
    @BindView(R.id.account_radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.account_phone_rb)
    RadioButton rbPhone;
    @BindView(R.id.account_email_rb)
    RadioButton rbEmail;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.tv_cn_privacy)
    TextView tvCnPrivacy;
    @BindView(R.id.account_privacy)
    TextView tvPrivacy;
    @BindView(R.id.ll_cn)
    LinearLayout llCn;
    @BindView(R.id.cb_cn_check)
    CheckBox cbCnCheck;


    /**
     * True while the phone tab is active. It is set from the intent or the locale in initData and
     * then kept in step by the radio listener, and it selects the validation, the request and the
     * next screen.
     */
    private boolean isPhone;
    /**
     * Values handed in by the previous screen. They are used only to pre-fill the field and the
     * area code in initViews; later steps reread the views instead.
     */
    private String account;
    private String area;
    /**
     * Set from the KEY-FORGET extra. When true, the consent views are hidden, the title and button
     * text change, and the server results route to password reset instead of registration.
     */
    private boolean isForgetPwd;
    /**
     * Language saved in preferences under sp.language.type, or empty when none was chosen. In that
     * empty case both the consent layout and the consent check fall back to the device locale.
     */
    private String language;


    @Override
    protected int initResId() {
        return R.layout.activity_account;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Extras are read only when an intent exists. Missing booleans default to false, so a
            // start without extras means sign-up, with the tab then chosen by the locale check
            // below.
            account = intent.getStringExtra("KEY-ACCOUNT");
            area = intent.getStringExtra("KEY-AREA");
            isPhone = intent.getBooleanExtra("KEY-PHONE", false);
            isForgetPwd = intent.getBooleanExtra("KEY-FORGET", false);
        }
        // Outside recovery the KEY-PHONE extra is overridden, so a new account starts on the phone
        // tab only when AppUtils.isZhRCN returns true.
        if (!isForgetPwd) {
            isPhone = AppUtils.isZhRCN(mContext);
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.create_account));
        language = (String) SPUtils.getParam(this, "sp.language.type", "");
        // With no saved language the device locale decides: zh shows the checkbox row with its two
        // links, and anything else shows the single policy link.
        if (TextUtils.isEmpty(language)) {
            Locale locale = mContext.getResources().getConfiguration().locale;
            String language = locale.getLanguage();
            if (language.equals("zh")) {
                llCn.setVisibility(View.VISIBLE);
                tvPrivacy.setVisibility(View.GONE);
            } else {
                llCn.setVisibility(View.GONE);
                tvPrivacy.setVisibility(View.VISIBLE);
            }
        } else {
            if (language.equals(LanguageType.CN.getLanguage())) {
                llCn.setVisibility(View.VISIBLE);
                tvPrivacy.setVisibility(View.GONE);
            } else {
                llCn.setVisibility(View.GONE);
                tvPrivacy.setVisibility(View.VISIBLE);
            }
        }
        // LinkMovementMethod is what lets the ClickableSpan ranges built by getClickableSpan
        // receive taps.
        tvCnPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvCnPrivacy.setText(getClickableSpan());
        edtAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String account = s.toString();
                // Emptying the field disables next, hides the error and restores the green
                // underline. A non-empty value only enables the button, so a shown error stays
                // until the next validation or until the field is cleared.
                if (TextUtils.isEmpty(account)) {
                    tvNextBtn.setEnabled(false);
                    tvError.setVisibility(View.INVISIBLE);
                    edtAccount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_underline_green));
                } else {
                    tvNextBtn.setEnabled(true);
                }

            }
        });
        tvAreaCode.setOnClickListener(this);
        tvNextBtn.setOnClickListener(this);
        tvPrivacy.setOnClickListener(this);
        String colorProduct = StringUtils.getColorString(mContext, R.color.product_color);
        // The policy title is quoted and wrapped in a font tag with the product colour, then
        // parsed by Html.fromHtml, so tvPrivacy shows the tip text followed by the coloured title.
        String content0 = getString(R.string.create_privacy_tips) + "<font  color=" + colorProduct + ">\""
                + getString(R.string.about_policy) + "\"</font>";
        tvPrivacy.setText(Html.fromHtml(content0));
        // Switching tabs empties the field, which through the text watcher disables next and
        // clears any error. The switch then sets the input type, the area code visibility, isPhone
        // and, in recovery, the button text.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.account_phone_rb:
                    edtAccount.setText("");
                    edtAccount.setInputType(InputType.TYPE_CLASS_PHONE);
                    isPhone = true;
                    tvAreaCode.setVisibility(View.VISIBLE);
                    if (isForgetPwd) {
                        tvNextBtn.setText(R.string.create_forget_phone);
                    }
                    break;
                case R.id.account_email_rb:
                    edtAccount.setText("");
                    edtAccount.setInputType(InputType.TYPE_CLASS_TEXT);
                    isPhone = false;
                    tvAreaCode.setVisibility(View.GONE);
                    if (isForgetPwd) {
                        tvNextBtn.setText(R.string.create_forget_email);
                    }
                    break;
            }
        });
        // The default area code follows the locale: +86 when AppUtils.isZhRCN is true, +81 when
        // AppUtils.isJa is true, otherwise the layout's text stays. A non-empty area extra
        // overrides all of these below.
        if (AppUtils.isZhRCN(mContext)) {
            tvAreaCode.setText("+86");
        } else if (AppUtils.isJa(mContext)) {
            tvAreaCode.setText("+81");
        }
        // The radio listener is already registered, so checking a button here can run it and empty
        // the field. For that reason the passed-in account is set only after this block.
        if (isPhone) {
            rbPhone.setChecked(true);
            tvAreaCode.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(area)) {
                tvAreaCode.setText(area);
            }
            edtAccount.setInputType(InputType.TYPE_CLASS_PHONE);
        } else {
            rbEmail.setChecked(true);
            tvAreaCode.setVisibility(View.GONE);
            edtAccount.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        if (!TextUtils.isEmpty(account)) {
            edtAccount.setText(account);
        }
        AppUtils.showKeyboard(mContext, edtAccount);
        // Recovery setup runs last so that its title, button text and hidden consent views replace
        // what the steps above set.
        if (isForgetPwd) {
            llCn.setVisibility(View.GONE);
            tvPrivacy.setVisibility(View.GONE);
            tvTitle.setText(getString(R.string.pwd_verify_title));
            if (isPhone) {
                tvNextBtn.setText(R.string.create_forget_phone);
            } else {
                tvNextBtn.setText(R.string.create_forget_email);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the country picker started from the area code tap. An empty
        // area_code result switches to the email tab, which through the radio listener also hides
        // the area code; otherwise the returned code is shown.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String area = data.getStringExtra("area_code");
            if (TextUtils.isEmpty(area)) {
                rbEmail.setChecked(true);
            } else {
                tvAreaCode.setText(area);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.account_area_code:
                // Opens CountryActivity for a result with request code 1, which onActivityResult
                // handles, and slides it in from below.
                goActionResult(CountryActivity.class, "Country", "", 1);
                overridePendingTransition(R.anim.anim_down_in, R.anim.anim_no);
                break;
            case R.id.account_next:
                // Recovery skips the consent check entirely.
                if (isForgetPwd) {
                    doNext();
                    break;
                }
                // For a new account, consent is required only for Chinese. With no saved language
                // this means LanguageUtils.getLanguageByLocale returns cn; otherwise the saved
                // language must equal LanguageType.CN. In that case next proceeds only when
                // cbCnCheck is ticked, and a toast is shown instead when it is not.
                if (TextUtils.isEmpty(language)) {
                    String system_language = LanguageUtils.getLanguageByLocale(this);
                    if (system_language.equals("cn")) {
                        if (cbCnCheck.isChecked()) {
                            doNext();
                        } else {
                            ToastUtils.doShowToast(mContext, "请先勾选下方的“同意《隐私协议》和《服务协议》”");
                        }
                    } else {
                        doNext();
                    }
                } else {
                    if (language.equals(LanguageType.CN.getLanguage())) {
                        if (cbCnCheck.isChecked()) {
                            doNext();
                        } else {
                            ToastUtils.doShowToast(mContext, "请先勾选下方的“同意《隐私协议》和《服务协议》”");
                        }
                    } else {
                        doNext();
                    }
                }
                break;
            case R.id.account_privacy:
                String h5Url = HttpConstants.getH5Url(mContext);
                h5Url += "/doc/privacy.html";
                goActionWeb(WebActivity.class, R.string.about_policy, h5Url);
                break;
        }
    }

    /**
     * Moves on using the current trimmed view values rather than the fields. A phone account is
     * saved with UserPrf.saveUserPhone, PhoneVerifyActivity gets the area, account, server code
     * and recovery flag, and this screen finishes. An email account is saved and PasswordActivity
     * gets only the kind and the account, leaving this screen on the back stack.
     */
    private void doSkip(String verifyCode) {
        String area = tvAreaCode.getText().toString().trim();
        String account = edtAccount.getText().toString().trim();
        if (isPhone) {
            UserPrf.saveUserPhone(mContext, account);
            Intent intent = new Intent(mContext, PhoneVerifyActivity.class);
            intent.putExtra("KEY-PHONE", isPhone);
            intent.putExtra("KEY-AREA", area);
            intent.putExtra("KEY-ACCOUNT", account);
            intent.putExtra("KEY-VERIFY", verifyCode);
            intent.putExtra("KEY-FORGET", isForgetPwd);
            startActivity(intent);
            finish();
        } else {
            UserPrf.saveUserEmail(mContext, account);
            Intent intent = new Intent(mContext, PasswordActivity.class);
            intent.putExtra("KEY-PHONE", isPhone);
            intent.putExtra("KEY-ACCOUNT", account);
            startActivity(intent);
        }
    }

    /**
     * Stops with a toast when no network is available. Otherwise it validates the trimmed input:
     * phones with StringUtils.isPhone against the area code, and emails with StringUtils.isEmail.
     * A failure shows the matching error and a red underline and returns; a success starts the
     * phone or email request.
     */
    private void doNext() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.doShowToast(this, R.string.error_network);
            return;
        }
        String area = tvAreaCode.getText().toString().trim();
        String account = edtAccount.getText().toString().trim();
        if (isPhone) {
            if (!StringUtils.isPhone(mContext, area, account)) {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(R.string.create_phone_error);
                edtAccount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_underline_red));
                return;
            }
            doRobotDetection(area, account);
        } else {
            if (!StringUtils.isEmail(account)) {
                tvError.setVisibility(View.VISIBLE);
                tvError.setText(R.string.sign_error_email);
                edtAccount.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_underline_red));
                return;
            }
            doEmailCheck(account);
        }
    }

    /**
     * Nothing is sent until the dialog's listener fires. The four values it returns are passed,
     * with the area and account, to doPhoneVerify.
     */
    private void doRobotDetection(String area, String account) {
        RobotDetectionDialog dialog = new RobotDetectionDialog();
        dialog.setListener((appKeyIn, nonceIn, virify, timeStamp) -> {
            System.out.println("City: "+appKeyIn);
            System.out.println("City: "+appKeyIn);
            doPhoneVerify(area, account, appKeyIn, nonceIn, virify, timeStamp);
        });
        dialog.show(getSupportFragmentManager(), "input_text_dialog");
    }

    /**
     * 邮箱账号校验
     */
    private void doEmailCheck(String account) {
        // A loading prompt is shown here, and each callback dismisses it before handling the
        // result.
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        HttpSend.getInstance().sendCheckAccount(mContext, account, "2", new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                // A null response only dismisses the loading prompt.
                if (response == null) {
                    return;
                }
                HttpLogs.i("sendCheckAccount:" + response.toString());
                int status = response.optInt("status");
                String msg = response.optString("msg");
                // On status 2000 the registered field picks the branch. A value of 0 leads to
                // doSkip with an empty code for sign-up, or to a not-found tip in recovery. Any
                // other value leads to doForgetPassword in recovery, or to the login prompt for
                // sign-up.
                if (status == 2000) {
                    //registered:1(已注册) 0(未注册)
                    int exist = response.optInt("registered");
                    if (exist == 0) {
                        if (isForgetPwd) {
                            mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.login_account_not), 3).setTipTime(2000).show();
                        } else {
                            doSkip("");
                        }
                    } else {
                        if (isForgetPwd) {
                            doForgetPassword(account);
                        } else {
                            doLogin(account, getString(R.string.create_account_registered));
                        }
                    }
                } else {
                    // Other statuses show the text that HttpError.getErrorMsg builds from the
                    // status and msg.
                    mPromptView.setNoShadowTheme().setMsgAndType(HttpError.getErrorMsg(status, msg), 3).setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.error_network), 3).setTipTime(2000).show();
            }
        });
    }

    /**
     * 手机账号校验
     */
    private void doPhoneVerify(String area, String account, String appKeyIn, String nonceIn, String virify, String timeStamp) {
        // Recovery sends type 1 and sign-up sends 3, together with the values from the robot
        // check.
        String type = isForgetPwd ? "1" : "3";
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        HttpSend.getInstance().sendPhoneVerify(this, account, area, type, appKeyIn, nonceIn, virify, timeStamp, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                if (response == null) {
                    return;
                }
                int status = response.optInt("status");
                String msg = response.optString("msg");
                // Status 2000 carries a code that doSkip forwards to PhoneVerifyActivity. Status
                // 2043 opens the login prompt with the already-registered message, and any other
                // status shows the mapped error.
                if (status == 2000) {
                    String verifyCode = response.optString("code");
                    doSkip(verifyCode);
                } else if (status == 2043) {
                    doLogin(account, getString(R.string.create_account_registered));
                } else {
                    mPromptView.setNoShadowTheme().setMsgAndType(HttpError.getErrorMsg(status, msg), 3).setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                // A failed request shows cn_verify_error, unlike the email check, which shows the
                // network error.
                mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.cn_verify_error), 3).setTipTime(2000).show();
            }
        });
    }

    /**
     * Shows msg with a login button that opens LoginActivity with the account and the current
     * isPhone. Cancel only closes the dialog and keeps this screen.
     */
    private void doLogin(String account, String msg) {
        new AlertDialog.Builder(mContext)
                .setMessage(msg)
                .setPositiveButton(getString(R.string.start_login), (dialog, which) -> {
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    intent.putExtra("KEY-ACCOUNT", account);
                    intent.putExtra("KEY-PHONE", isPhone);
                    startActivity(intent);
                })
                .setNegativeButton(getString(R.string.app_cancel), null)
                .show();
    }

    /**
     * 忘记密码（只针对于邮箱），手机号忘记密码走正常流程
     */
    private void doForgetPassword(String account) {
        // Requests a reset email for the account. Status 2000 shows a dialog with the
        // create_forget_email title and content, whose confirm button opens LoginActivity; other
        // statuses show the mapped error.
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        HttpSend.getInstance().sendResetPasswordEmail(mContext, account, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                if (response == null) {
                    return;
                }
                HttpLogs.i("sendResetPasswordEmail:" + response.toString());
                final int status = response.optInt("status");
                final String msg = response.optString("msg");
                if (status == 2000) {
                    new AlertDialog.Builder(mContext)
                            .setTitle(R.string.create_forget_email_title)
                            .setMessage(R.string.create_forget_email_content)
                            .setPositiveButton(R.string.app_confirm, (dialog, which) -> {
                                goAction(LoginActivity.class);
                            })
                            .show();
                } else {
                    mPromptView.setNoShadowTheme().setMsgAndType(HttpError.getErrorMsg(status, msg), 3).setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
            }
        });
    }

    /**
     * Builds the consent text from cn_privacy_service with two tappable ranges. Characters 7 up to
     * 13 open the privacy document, and 14 up to the string's length open the service document;
     * each range also gets NoUnderlineSpan and the colorAccent colour. The first range's offsets
     * are fixed numbers, so they must match that string resource in every language it is used
     * with.
     */
    private SpannableStringBuilder getClickableSpan() {
        NoUnderlineSpan mLinkSpan = new NoUnderlineSpan();
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        spannable.append(mContext.getString(R.string.cn_privacy_service));
        //设置被点击字体部分
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String h5Url = HttpConstants.getH5Url(mContext);
                h5Url += "/doc/privacy.html";
                goActionWeb(WebActivity.class, R.string.about_policy, h5Url);
            }
        }, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //去掉被点击字体的下划线
        spannable.setSpan(mLinkSpan, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置被点击的字体颜色
        spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorAccent)), 7,
                13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置被点击字体部分
        spannable.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                String h5Url = HttpConstants.getH5Url(mContext);
                h5Url += "/doc/service.html";
                goActionWeb(WebActivity.class, R.string.about_agreement, h5Url);

            }
        }, 14, mContext.getString(R.string.cn_privacy_service).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //去掉被点击字体的下划线
        spannable.setSpan(new NoUnderlineSpan(), 14, mContext.getString(R.string.cn_privacy_service).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置被点击的字体颜色
        spannable.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorAccent)), 14,
                mContext.getString(R.string.cn_privacy_service).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }
}
