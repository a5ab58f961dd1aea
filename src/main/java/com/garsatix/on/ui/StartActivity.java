/*
 * Presents the entry screen with sign-up, password login, Facebook login and WeChat login, and
 * blocks each of them behind an agreement checkbox whenever the Chinese language block is shown.
 * The saved language preference decides both that block's visibility in initViews and, through
 * isCnCheck, whether the box must be ticked, so the two checks have to stay in step. Facebook
 * login runs through an off-screen LoginButton whose result comes back via onActivityResult into
 * the CallbackManager. WeChat login sends an SDK auth request, and on each onResume the stored
 * WeChat profile values are posted to the server. Both server replies save the user ID and token
 * on status 2000 and continue with doUserDetail.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.login.widget.LoginButton;
import com.garsatix.on.R;
import com.garsatix.on.auth.FacebookAuth;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.LanguageType;
import com.garsatix.on.bean.UserPrf;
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
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

public class StartActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.start_logo_iv)
    ImageView ivLogo;
    @BindView(R.id.ll_cn)
    LinearLayout llCn;
    @BindView(R.id.cb_cn_check)
    CheckBox cbCnCheck;
    @BindView(R.id.tv_cn_privacy)
    TextView tvCnPrivacy;

    /**
     * Created in initData and handed to the Facebook auth setup; onActivityResult must forward to
     * it, or the login callback never runs.
     */
    private CallbackManager mCallbackManager;
    private FacebookAuth mFacebookAuth;
    // Create fb button
    private LoginButton mLoginButton;

    /**
     * Holds the saved preference value; an empty value means none was saved, and the device locale
     * decides instead.
     */
    private String language; //当前语言

    @Override
    protected int initResId() {
        return R.layout.activity_start;
    }

    @Override
    protected void initData() {
        mCallbackManager = CallbackManager.Factory.create();
        initFacebookAuth();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.start_sign_tv).setOnClickListener(this);
        findViewById(R.id.start_login_tv).setOnClickListener(this);
        findViewById(R.id.start_fb_login).setOnClickListener(this);
        findViewById(R.id.start_wx_login).setOnClickListener(this);

        // A Japanese locale swaps in its own logo; every other locale keeps the image set in the
        // layout.
        if (AppUtils.isJa(mContext)) {
            ivLogo.setImageResource(R.mipmap.ic_logo_jp);
        } else if (AppUtils.isZh(mContext)) {
        }

        // An empty saved language falls back to the locale code, compared with the literal "cn",
        // while a saved one is compared with LanguageType.CN; isCnCheck repeats exactly this
        // decision, so a change here must be mirrored there.
        language = (String) SPUtils.getParam(this, "sp.language.type", "");
        if (TextUtils.isEmpty(language)) {
            String localLauguage = LanguageUtils.getLanguageByLocale(mContext);
            if (localLauguage.equals("cn")) {
                llCn.setVisibility(View.VISIBLE);
            } else {
                llCn.setVisibility(View.GONE);
            }
        } else {
            if (language.equals(LanguageType.CN.getLanguage())) {
                llCn.setVisibility(View.VISIBLE);
            } else {
                llCn.setVisibility(View.GONE);
            }
        }

        // LinkMovementMethod is what lets the ClickableSpans built by getClickableSpan receive
        // taps; without it the text still renders but the links do nothing.
        tvCnPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        tvCnPrivacy.setText(getClickableSpan());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so a server login starts as soon as the
        // WeChat profile values are stored; with no network it shows the error toast on every
        // resume.
        doWxAuth();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding lets the Facebook SDK deliver the LoginButton result to the callback
        // registered in initFacebookAuth.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_sign_tv:
                // Every button, not only the social logins, is held back until isCnCheck passes.
                if (isCnCheck()) {
                    goAction(NameActivity.class);
                }
                break;

            case R.id.start_login_tv:
                if (isCnCheck()) {
                    goAction(LoginActivity.class);
                }
                break;

            case R.id.start_fb_login:
                if (isCnCheck()) {
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.logEvent("Login_facebook", null);
                    }

                    doFacebookAuth();
                }
                break;

            case R.id.start_wx_login:
                if (isCnCheck()) {
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.logEvent("Login_wechat", null);
                    }

                    doWXLogin();
                }
                break;
        }
    }

    // 初始化Facebook Auth
    private void initFacebookAuth() {
        mFacebookAuth = FacebookAuth.getInstance();
        // The button is never added to the layout; doFacebookAuth clicks it programmatically, so
        // the start_fb_login view drives the SDK flow.
        mLoginButton = new LoginButton(this);
        mFacebookAuth.initFacebookAuth(this, mLoginButton, mCallbackManager, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject object) {
                // A null reply returns silently, with no toast and no Facebook logout.
                if (object == null) {
                    return;
                }

                HttpLogs.i("initFacebookAuth:" + object.optInt("status"));
                // 解析返回数据
                String userId = object.optString("user_id");
                String token = object.optString("token");
                int status = object.optInt("status");

                // Only status 2000 counts as success; any other status clears the Facebook session
                // and shows the message HttpError returns for that code.
                if (status == 2000) {
                    UserPrf.saveUserID(mContext, userId);
                    UserPrf.saveUserToken(mContext, token);

                    doUserDetail();
                } else {
                    LoginManager.getInstance().logOut();
                    String errorMsg = HttpError.getErrorMessage(mContext, status);
                    ToastUtils.doShowToast(mContext, errorMsg);
                }
            }

            @Override
            public void requestFail() {
                ToastUtils.doShowToast(mContext, R.string.login_fail);
                LoginManager.getInstance().logOut();
            }
        });
    }

    // login Facebook
    private void doFacebookAuth() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.doShowToast(this, R.string.error_network);
            return;
        }

        if (mLoginButton != null) {
            // Skips silently if the button has not been created.
            mLoginButton.callOnClick();
        }
    }

    private void doWxAuth() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.doShowToast(mContext, R.string.error_network);
            return;
        }

        String openId = UserPrf.getUserWxinId(this);
        String nickname = UserPrf.getUserNick(this);
        String headImg = UserPrf.getUserImage(this);
        // All three stored values must be non-empty; this keeps the resume hook from posting
        // anything until they have all been saved.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(nickname) || TextUtils.isEmpty(headImg)) {
            return;
        }

        // This callback dismisses the prompt only on a non-2000 status or on failure; the success
        // path and a null reply leave it showing.
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        HttpSend.getInstance().sendWxinLogin(mContext, openId, nickname, headImg, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject object) {
                if (object == null) {
                    return;
                }

                HttpLogs.i("sendWxinLogin:" + object.optInt("status"));

                // 解析返回数据
                String userId = object.optString("user_id");
                String token = object.optString("token");
                int status = object.optInt("status");

                if (status == 2000) {
                    UserPrf.saveUserID(mContext, userId);
                    UserPrf.saveUserToken(mContext, token);

                    doUserDetail();
                } else {
                    if (mPromptView != null) {
                        mPromptView.dismiss();
                    }
                    String errorMsg = HttpError.getErrorMessage(mContext, status);
                    ToastUtils.doShowToast(mContext, errorMsg);
                }
            }

            @Override
            public void requestFail() {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                ToastUtils.doShowToast(mContext, R.string.login_fail);
            }
        });
    }

    private SpannableStringBuilder getClickableSpan() {
        NoUnderlineSpan span = new NoUnderlineSpan();
        SpannableStringBuilder mSpannableStringBuilder = new SpannableStringBuilder();
        // The span offsets below are fixed character positions in this string: 7 to 13 becomes the
        // privacy link and 14 to the end the service link, so any edit or translation of
        // cn_privacy_service must keep those positions, or the links will cover the wrong text.
        mSpannableStringBuilder.append(mContext.getString(R.string.cn_privacy_service));

        mSpannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = HttpConstants.getH5Url(mContext) + "/doc/privacy.html";
                goActionWeb(WebActivity.class, R.string.about_policy, url);
            }
        }, 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Three spans share each range: the ClickableSpan opens the page, and the NoUnderlineSpan
        // and ForegroundColorSpan restyle that range, with colorAccent as the text color.
        mSpannableStringBuilder.setSpan(span, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorAccent)), 7, 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        mSpannableStringBuilder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                String url = HttpConstants.getH5Url(mContext) + "/doc/service.html";
                goActionWeb(WebActivity.class, R.string.about_agreement, url);
            }
        }, 14, mContext.getString(R.string.cn_privacy_service).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSpannableStringBuilder.setSpan(new NoUnderlineSpan(), 14, mContext.getString(R.string.cn_privacy_service).length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        mSpannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorAccent)), 14, mContext.getString(R.string.cn_privacy_service).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mSpannableStringBuilder;
    }

    /**
     * Returns true when no agreement is required or when the box is ticked; otherwise it shows a
     * toast and returns false. For example, an empty saved language, a "cn" locale and an unticked
     * box give false, while any saved language other than the CN value gives true without looking
     * at the box.
     */
    private boolean isCnCheck() {
        if (TextUtils.isEmpty(language)) {
            String localLauguage = LanguageUtils.getLanguageByLocale(this);
            if (localLauguage.equals("cn")) {
                if (cbCnCheck.isChecked()) {
                    return true;
                } else {
                    ToastUtils.doShowToast(mContext, "请先勾选“同意《隐私协议》和《服务协议》”");
                    return false;
                }
            } else {
                return true;
            }
        } else if (language.equals(LanguageType.CN.getLanguage())) {
            if (cbCnCheck.isChecked()) {
                return true;
            } else {
                ToastUtils.doShowToast(mContext, "请先勾选“同意《隐私协议》和《服务协议》”");
                return false;
            }
        } else {
            return true;
        }
    }

    // Login WeChat
    private void doWXLogin() {
        // Resets the static flag shared with WXEntryActivity before each new auth request.
        WXEntryActivity.isWXBind = false;
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // 检测是否安装微信
        if (!wxApi.isWXAppInstalled()) {
            ToastUtils.doShowToast(this, R.string.app_not_installed);
        } else {
            SendAuth.Req req = new SendAuth.Req();
            // snsapi_userinfo asks WeChat for profile access, and the state value is returned
            // unchanged in the response.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
        }
    }
}
