package com.garsatix.on.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpRequest;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * WeChat's callback screen: WeChat opens it with the answer to the sign-in request of StartActivity
 * or AccountBindActivity. It has no layout. An accepted answer's code is traded at WeChat for the
 * openid (and, when signing in, the nickname and avatar, as doWxAuth needs all three); they are
 * saved in UserPrf and the screen closes, so the caller's onResume goes on: StartActivity.doWxAuth
 * signs in, AccountBindActivity.doWXBind binds the openid while isWXBind is set. A refused or
 * failed answer clears isWXBind and only closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXEntryActivity";

    /**
     * True while AccountBindActivity waits for a binding answer; false for a sign-in.
     */
    public static boolean isWXBind;

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    private static final String WX_SNS_URL = "https://api.weixin.qq.com/sns/";

    private IWXAPI mWxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWxApi = WXAPIFactory.createWXAPI(this, APP_ID, false);
        if (!mWxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!mWxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        HttpLogs.i(TAG, "onResp:" + resp.getType() + "," + resp.errCode);
        if (resp.getType() != ConstantsAPI.COMMAND_SENDAUTH || resp.errCode != BaseResp.ErrCode.ERR_OK) {
            isWXBind = false;
            finish();
            return;
        }
        final String code = ((SendAuth.Resp) resp).code;
        final boolean isBind = isWXBind;
        new Thread(() -> {
            // Network on this thread; UserPrf and finish on the main thread.
            JSONObject token = getJson(WX_SNS_URL + "oauth2/access_token?appid=" + APP_ID
                    + "&secret=" + APP_SECRET + "&code=" + code + "&grant_type=authorization_code");
            String openId = token == null ? "" : token.optString("openid");
            JSONObject info = null;
            if (!isBind && !TextUtils.isEmpty(openId)) {
                info = getJson(WX_SNS_URL + "userinfo?access_token=" + token.optString("access_token")
                        + "&openid=" + openId);
            }
            final JSONObject userInfo = info;
            runOnUiThread(() -> {
                if (TextUtils.isEmpty(openId) || (!isBind && userInfo == null)) {
                    isWXBind = false;
                } else {
                    UserPrf.saveUserWxinId(this, openId);
                    if (!isBind) {
                        UserPrf.saveUserNick(this, userInfo.optString("nickname"));
                        UserPrf.saveUserImage(this, userInfo.optString("headimgurl"));
                    }
                }
                finish();
            });
        }).start();
    }

    /**
     * The JSON object WeChat answers (an error answer has no openid or nickname), or null.
     */
    private static JSONObject getJson(String url) {
        byte[] data = HttpRequest.get(url);
        if (data == null || data.length == 0) return null;
        try {
            JSONObject object = new JSONObject(new String(data, "UTF-8"));
            HttpLogs.i(TAG, object.toString());
            return object;
        } catch (Exception e) {
            HttpLogs.e(TAG, "getJson:" + e.getMessage());
            return null;
        }
    }
}
