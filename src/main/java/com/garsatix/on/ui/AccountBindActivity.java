/*
 * Shows the account settings screen and keeps its phone, email, WeChat and Facebook rows in step
 * with the server's bind state. Each resume calls doBindInfo, which copies the server's bind flags
 * into int fields and restyles the rows; onClick later reads those same fields to decide which
 * screen or authorization flow a tap starts. Facebook binding clicks a hidden LoginButton,
 * receives the login result through the CallbackManager fed by onActivityResult, then getLoginInfo
 * fetches the user id and posts the bind. WeChat binding sets the static WXEntryActivity.isWXBind
 * flag before sending the auth request, and on a later resume doWXBind reads the WeChat id from
 * UserPrf and posts the bind.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpError;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 账号设置（绑定）
 *
 */
public class AccountBindActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These fields are filled by AccountBindActivity_ViewBinding from the layout returned by
     * initResId, and they are null again after unbind.
     */
    @BindView(R.id.toolbar_back)
    ImageView ivBack;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;

    @BindView(R.id.ab_change_password)
    TextView tvChangePassword;

    @BindView(R.id.ab_phone_code)
    TextView tvPhoneCode;
    @BindView(R.id.llt_bind_phone)
    LinearLayout lltPhone;
    @BindView(R.id.ab_phone_status)
    TextView tvPhoneStatus;
    @BindView(R.id.llt_bind_email)
    LinearLayout lltEmail;
    @BindView(R.id.ab_email_address)
    TextView tvEmailAddress;
    @BindView(R.id.ab_email_status)
    TextView tvEmailStatus;
    @BindView(R.id.llt_bind_wx)
    LinearLayout lltWX;
    @BindView(R.id.ab_wx_status)
    TextView tvWXStatus;
    @BindView(R.id.llt_bind_fb)
    LinearLayout lltFB;
    @BindView(R.id.ab_fb_status)
    TextView tvFBStatus;
    @BindView(R.id.llt_clear_data)
    LinearLayout llClearData;
    @BindView(R.id.llt_delete_account)
    LinearLayout llDeleteAccount;

    /**
     * The flags are copied from the bind-info response, and the code reads 1 as bound or required
     * and 0 as not. Because ints default to 0, every row counts as unbound until a response
     * arrives, so an early tap starts the unbound flow. padding holds the right padding, in
     * pixels, that a status row gets once it loses its drawable.
     */
    private int bind_phone,bind_email,bind_openid,bind_fb_openid,must_password,padding;
    /**
     * Receives the login results forwarded from onActivityResult and hands them to the callback
     * registered on mLoginButton.
     */
    private CallbackManager mCallbackManager;
    /**
     * The button is never added to the layout; doFacebookAuth clicks it in code to start the
     * Facebook login.
     */
    private LoginButton mLoginButton;

    @Override
    protected int initResId() {
        return R.layout.activity_account_bind;
    }

    @Override
    protected void initData() {
        // dip2px turns 21dp into pixels for this device, so the padding on bound rows matches
        // across screen densities.
        padding = AppUtils.dip2px(mContext,21);
        mCallbackManager = CallbackManager.Factory.create();
        // 创建一个隐藏按钮辅助进行Facebook授权
        mLoginButton = new LoginButton(mContext);
        // Callback registration
        mLoginButton.registerCallback(mCallbackManager, new FacebookCallback<LoginResult>() {
            // Only a successful login goes on to the bind. onCancel and onError are empty, so the
            // Facebook row keeps its current look and no message is shown.
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtils.i("onSuccess:" + loginResult.toString());
                // 授权成功，获取用户信息
                getLoginInfo(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Every row routes through the single onClick switch below.
        ivBack.setOnClickListener(this);
        tvTitle.setText(getString(R.string.mine_account_setting));

        tvChangePassword.setOnClickListener(this);
        lltEmail.setOnClickListener(this);
        lltPhone.setOnClickListener(this);
        lltWX.setOnClickListener(this);
        lltFB.setOnClickListener(this);
        llClearData.setOnClickListener(this);
        llDeleteAccount.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These run on every return to the screen. Rows refresh after the phone or email screens
        // close, and a WeChat authorization started by doWXAuth is posted once the user comes back
        // from WeChat.
        doBindInfo();
        doWXBind();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding, the Facebook login result never reaches the callback registered
        // in initData.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onClick(View v) {
        // Each branch depends on the flags from the latest bind-info response.
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.ab_change_password:
                if (must_password == 1) {//必须设置密码，才能进入修改密码页面
                    mPromptView.setNoShadowTheme()
                            .setMsgAndType(getString(R.string.bind_password_empty), 3)
                            .setTipTime(2000).show();
                } else {
                    goAction(PasswordConfirmActivity.class);
                }
                break;
            case R.id.llt_bind_phone:
                // A bound phone row does nothing when tapped, because this screen has no path for
                // changing the phone number.
                if (bind_phone == 0) {//手机未绑定
                    goAction(PhoneBindActivity.class, "must_password", must_password);
                }
                break;
            case R.id.llt_bind_email:
                if (bind_email == 1) {//已绑定邮箱才能修改
                    goAction(EmailModifyActivity.class, true);
                } else {
                    // The must_password flag is passed on to the bind screens as well as gating
                    // the password change.
                    goAction(EmailBindActivity.class, "must_password", must_password);
                }
                break;
            case R.id.llt_bind_wx:
                // The WeChat and Facebook rows start authorization only while unbound; once bound,
                // a tap is ignored.
                if (bind_openid == 0) {
                    doWXAuth();
                }
                break;
            case R.id.llt_bind_fb:
                if (bind_fb_openid == 0) {
                    doFacebookAuth();
                }
                break;
            case R.id.llt_clear_data:
                goAction(ClearSleepDataActivity.class);
                break;
            case R.id.llt_delete_account:
                goAction(DeleteAccountActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * When offline this returns without a prompt, leaving the previous flags and row styles in
     * place. The response's data object supplies five flags plus email, phone and area_code.
     * Styles are only ever applied here, never reverted, so a row shown as bound stays that way
     * while the activity lives.
     */
    private void doBindInfo() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        HttpSend.getInstance().sendBindInfo(mContext, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (response == null) {
                    return;
                }
                HttpLogs.i("sendBindInfo:" + response.toString());
                JSONObject data = response.optJSONObject("data");
                if (data == null) {
                    return;
                }
                // optInt returns 0 for an absent key, and onClick treats that as unbound.
                bind_phone = data.optInt("bind_phone");
                bind_email = data.optInt("bind_email");
                bind_openid = data.optInt("bind_openid");
                bind_fb_openid = data.optInt("bind_fb_openid");
                must_password = data.optInt("must_password");

                String mEmail = data.optString("email");
                String phone = data.optString("phone");
                String areaCode = data.optString("area_code");
                // Email has three outcomes. Bound shows the address with a gray status and caches
                // it in UserPrf. Unbound with a non-empty address shows a red verify prompt.
                // Anything else leaves the layout defaults.
                if (bind_email == 1) {
                    tvEmailAddress.setVisibility(View.VISIBLE);
                    tvEmailAddress.setText(mEmail);
                    tvEmailStatus.setText(R.string.email_bound);
                    tvEmailStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_gray_9));
                    UserPrf.saveUserEmail(mContext, mEmail);
                } else if (bind_email == 0 && !TextUtils.isEmpty(mEmail)) {
                    tvEmailAddress.setVisibility(View.VISIBLE);
                    tvEmailAddress.setText(mEmail);
                    tvEmailStatus.setText(R.string.bind_email_verify);
                    tvEmailStatus.setTextColor(ContextCompat.getColor(mContext, R.color.support_color_red));
                }

                // The phone counts as bound only when a number is present too. For example, area
                // code 1 and phone 5550100 display as "+1 5550100".
                if (bind_phone == 1 && !TextUtils.isEmpty(phone)) {
                    tvPhoneCode.setVisibility(View.VISIBLE);
                    tvPhoneCode.setText("+" + areaCode + " " + phone);
                    tvPhoneStatus.setText(R.string.email_bound);
                    tvPhoneStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_gray_9));
                    // A bound row drops its compound drawables and takes the fixed right padding
                    // instead. The same four styling steps are repeated for WeChat and Facebook
                    // here and in both bind callbacks.
                    tvPhoneStatus.setCompoundDrawables(null, null, null, null);
                    tvPhoneStatus.setPadding(0, 0, padding, 0);
                }

                if (bind_openid == 1) {
                    tvWXStatus.setText(R.string.email_bound);
                    tvWXStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_gray_9));
                    tvWXStatus.setCompoundDrawables(null, null, null, null);
                    tvWXStatus.setPadding(0, 0, padding, 0);
                }
                if (bind_fb_openid == 1) {
                    tvFBStatus.setText(R.string.email_bound);
                    tvFBStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_gray_9));
                    tvFBStatus.setCompoundDrawables(null, null, null, null);
                    tvFBStatus.setPadding(0, 0, padding, 0);
                }
            }

            @Override
            public void requestFail() {

            }
        });

    }

    private void doFacebookAuth() {
        if (mLoginButton != null) {
            // The simulated click launches the Facebook login, and its result returns through
            // onActivityResult and mCallbackManager.
            mLoginButton.callOnClick();
        }
    }

    /**
     * The Graph request asks for the logged-in profile, but the callback reads only "id" and posts
     * it as the bind key with the type argument "4" (the WeChat path passes "3"). A null
     * jsonObject ends the flow without a message. Both server callbacks dismiss the prompt first.
     * Status 2000 counts as success and restyles the Facebook row; any other status shows the text
     * HttpError gives for that status and msg.
     */
    public void getLoginInfo(AccessToken accessToken) {
        GraphRequest request = GraphRequest.newMeRequest(accessToken,
                (jsonObject, response) -> {
                    if (jsonObject != null) {
                        String userId = jsonObject.optString("id");
                        HttpSend.getInstance().sendBindAccount(mContext, userId, "4", "", "", "",
                                new HttpCallback() {
                                    @Override
                                    public void requestSuccess(JSONObject response) {
                                        if (mPromptView != null) {
                                            mPromptView.dismiss();
                                        }
                                        if (response == null) {
                                            return;
                                        }
                                        HttpLogs.i("FB:sendBindAccount:" + response.toString());
                                        int status = response.optInt("status");
                                        String msg = response.optString("msg");
                                        if (status == 2000) {
                                            tvFBStatus.setText(R.string.email_bound);
                                            tvFBStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_gray_9));
                                            tvFBStatus.setCompoundDrawables(null, null, null, null);
                                            tvFBStatus.setPadding(0, 0, padding, 0);
                                        } else {
                                            mPromptView.setNoShadowTheme()
                                                    .setMsgAndType(HttpError.getErrorMsg(status, msg),
                                                            3)
                                                    .setTipTime(2000).show();
                                        }
                                    }

                                    @Override
                                    public void requestFail() {
                                        if (mPromptView != null) {
                                            mPromptView.dismiss();
                                        }
                                        mPromptView.setNoShadowTheme()
                                                .setMsgAndType(getString(R.string.bind_fail), 3)
                                                .setTipTime(2000).show();
                                    }
                                });

                    }
                });
        Bundle parameters = new Bundle();
        // Of all these fields, only "id" is read in the callback above.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * The flag is set before anything is sent, so the next onResume knows a WeChat bind may be
     * pending. If WeChat is not installed, a prompt is shown instead of the request.
     */
    private void doWXAuth() {
        WXEntryActivity.isWXBind = true;
        IWXAPI api = WXAPIFactory.createWXAPI(mContext, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        if (!api.isWXAppInstalled()) {
            mPromptView.setNoShadowTheme()
                    .setMsgAndType(getString(R.string.app_not_installed), 3)
                    .setTipTime(2000).show();
        } else {
            // The scope snsapi_userinfo requests user-info authorization. Under the WeChat SDK
            // convention, the reply is delivered to WXEntryActivity rather than to this activity.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            api.sendReq(req);
        }
    }

    /**
     * Called on every resume. The network check comes first, so an offline resume shows the
     * network prompt even when no WeChat bind is pending. Posting also needs isWXBind set and a
     * non-empty WeChat id in UserPrf.
     */
    private void doWXBind() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.error_network),
                    3).setTipTime(2000).show();
            return;
        }
        if (!WXEntryActivity.isWXBind) {
            return;
        }
        String openId = UserPrf.getUserWxinId(mContext);
        if (TextUtils.isEmpty(openId)) {
            return;
        }
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        HttpSend.getInstance().sendBindAccount(mContext, openId, "3", "", "", "",
                new HttpCallback() {
                    @Override
                    public void requestSuccess(JSONObject response) {
                        // The flag is cleared on both success and failure, so a finished attempt
                        // is not posted again on the next resume.
                        WXEntryActivity.isWXBind = false;
                        if (mPromptView != null) {
                            mPromptView.dismiss();
                        }
                        if (response == null) {
                            return;
                        }
                        HttpLogs.i("WX:sendBindAccount:" + response.toString());
                        int status = response.optInt("status");
                        String msg = response.optString("msg");
                        // As on the Facebook path, only status 2000 marks the WeChat row as bound.
                        if (status == 2000) {
                            tvWXStatus.setText(R.string.email_bound);
                            tvWXStatus.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_gray_9));
                            tvWXStatus.setCompoundDrawables(null, null, null, null);
                            tvWXStatus.setPadding(0, 0, padding, 0);
                        } else {
                            mPromptView.setNoShadowTheme()
                                    .setMsgAndType(HttpError.getErrorMsg(status, msg), 3)
                                    .setTipTime(2000).show();
                        }
                    }

                    @Override
                    public void requestFail() {
                        WXEntryActivity.isWXBind = false;
                        if (mPromptView != null) {
                            mPromptView.dismiss();
                        }
                        mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.bind_fail),
                                3)
                                .setTipTime(2000).show();
                    }
                });
    }

}
