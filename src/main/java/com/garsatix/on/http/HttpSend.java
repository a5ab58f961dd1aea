/*
 * Builds and posts the app's server requests. Most methods gather their arguments, the stored
 * session token and device or app details into a fresh org.json object, then hand its text, an
 * endpoint path and the caller's callback to HttpUtils.post. Most requests also take a snapshot of
 * the fields put so far, parse it with fastjson into a map, pass that map to AppUtils.createSign
 * and add the result as "sign", so the signature covers every field but itself. A group of sleep,
 * diary and account-removal requests goes out without a sign field. Passwords are passed through
 * AppUtils.encryptToSHA before they are put. Apart from getInstance no method returns a value, so
 * the outcome reaches callers only through the callback, and the methods share no state beyond the
 * singleton field.
 */
package com.garsatix.on.http;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.garsatix.on.bean.SleepDataUploadBean;
import com.garsatix.on.bean.SleepDiaryBean;
import com.garsatix.on.bean.User;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.SPUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance is handed out by getInstance; every method builds its request in local
 * variables, so calls made in sequence do not affect each other through this object.
 */
public class HttpSend {
    /**
     * Public and mutable, so code that assigns it directly changes which object getInstance
     * returns from then on.
     */
    public static HttpSend instance;

    public static HttpSend getInstance() {
        // Created on the first call; later calls return the same object as long as nothing has
        // reassigned the field.
        if(instance==null) instance = new HttpSend();
        return instance;
    }

    // 注册
    public void sendRegister(final Context context, final String nickname, final String username, final String password, final String code, final String areaCode, final HttpCallback httpCallback) {
        // Registers an account; the typed password is replaced by its encryptToSHA value before it
        // is put, so the body and the log line both carry the hash rather than the plain text.
        JSONObject params = new JSONObject();
        try {
            params.put("nickname", nickname);
            params.put("loginname", username);
            params.put("password", AppUtils.encryptToSHA(password));
            params.put("code",code);
            params.put("area_code",areaCode);
            // register_type follows areaCode: TextUtils.isEmpty is true for null or a zero-length
            // string and gives "2", while any other value, for example "44", gives "1". area_code
            // is put in both cases, and a null areaCode simply leaves no key, because org.json's
            // put with a null value removes the key.
            if(TextUtils.isEmpty(areaCode)){
                params.put("register_type", "2");
            }else{
                params.put("register_type", "1");
            }
            // 固定参数
            params.put("phone_model", AppUtils.getPhoneModel());
            params.put("phone_version", AppUtils.getSystemVersion());
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            params.put("appVersion", AppUtils.getAppVersion(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendRegister[User/register]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try block whatever happened inside it, and sends the final text with sign
        // included; the callback is the only channel through which the caller learns the result.
        HttpUtils.post(context, "User/register", params.toString(), httpCallback);
    }

    // 登录
    public void sendLogin(final Context context, final String username, final String password, final String areaCode,final HttpCallback httpCallback) {
        // Password login, sharing the User/login endpoint with the social logins below; the
        // requests differ by type, which is "1" or "2" here and "4" or "3" in sendFacebookLogin
        // and sendWxinLogin.
        JSONObject params = new JSONObject();
        try {
            params.put("loginname", username);
            // Unlike registration, area_code is sent only together with type "1": a null or empty
            // areaCode gives type "2" and no area_code key at all, so the signed map then has one
            // field fewer.
            if(TextUtils.isEmpty(areaCode)){
                params.put("type", "2");
            }else{
                params.put("type", "1");
                params.put("area_code", areaCode);
            }
            params.put("phone_model", AppUtils.getPhoneModel());
            params.put("phone_version", AppUtils.getSystemVersion());
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // Hashed with the same encryptToSHA call used at registration, so the value sent here
            // is comparable with the one sent when the account was created.
            params.put("password", AppUtils.encryptToSHA(password));
            params.put("appVersion", AppUtils.getAppVersion(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendLogin[User/login]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/login", params.toString(), httpCallback);
    }

    // FB登录
    public void sendFacebookLogin(final Context context, final String username, final String nickname, final String headImgUrl, final HttpCallback httpCallback) {
        // Login through a Facebook identity: loginname carries the username passed in, type is
        // fixed at "4", and no password field is built, so nothing is hashed in this request.
        JSONObject params = new JSONObject();
        try {
            params.put("loginname", username);
            params.put("nickname", nickname);
            // 其他参数
            params.put("phone_model", AppUtils.getPhoneModel());
            params.put("phone_version", AppUtils.getSystemVersion());
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            params.put("type", "4");
            // A null headImgUrl or nickname leaves that key out of both the body and the signed
            // map instead of sending a JSON null.
            params.put("head_img_url", headImgUrl);
            params.put("appVersion", AppUtils.getAppVersion(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendFacebookLogin[User/login]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/login", params.toString(), httpCallback);
    }

    // 微信登录
    public void sendWxinLogin(final Context context, final String wxinOpenId, final String nickname, final String headImgUrl, final HttpCallback httpCallback) {
        // Same shape as the Facebook login, with the WeChat open id as loginname and type fixed at
        // "3"; the fields are put in another order, but the same signing step follows.
        JSONObject params = new JSONObject();
        try {
            params.put("loginname", wxinOpenId);
            params.put("nickname", nickname);
            params.put("head_img_url", headImgUrl);
            params.put("phone_model", AppUtils.getPhoneModel());
            params.put("phone_version", AppUtils.getSystemVersion());
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            params.put("type", "3");
            params.put("appVersion", AppUtils.getAppVersion(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendWxinLogin[User/login]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/login", params.toString(), httpCallback);
    }

    // 检查用户是否存在
    public void sendCheckAccount(final Context context, final String username, final String type, final HttpCallback httpCallback) {
        // Asks whether an account exists for the given value; the caller supplies the type code,
        // and no token or device details are read, so this request needs no stored session.
        JSONObject params = new JSONObject();
        try {
            params.put("value" ,username);
            params.put("type", type);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            HttpLogs.i("sendCheckAccount[User/checkRegistered]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/checkRegistered", params.toString(), httpCallback);
    }

    // 发送验证码
    public void sendPhoneVerify(final Context context, final String phone, String areaCode,final String type, final HttpCallback httpCallback) {
        // Starts from an empty LinkedHashMap, so the object begins with no fields; phone, type,
        // area_code and the language are then signed together, and a null areaCode again leaves
        // its key out.
        JSONObject params=new JSONObject(new LinkedHashMap());
        try{
            params.put("phone", phone);
            params.put("type", type);
            params.put("area_code",areaCode);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            HttpLogs.i("sendPhoneVerify[Code/sendCodeByPhone]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Code/sendCodeByPhone", params.toString(), httpCallback);
    }

    /**
     * Overload that adds four afs_* values from the caller; they are put before the map is parsed,
     * so the signature covers them as well as the four fields of the shorter form, and any that
     * are null drop out of both.
     */
    public void sendPhoneVerify(final Context context, final String phone, String areaCode,final String type, String afsSessionId, String afsToken,String afsSig, String afsScene, final HttpCallback httpCallback) {
        JSONObject params=new JSONObject(new LinkedHashMap());
        try{
            params.put("phone", phone);
            params.put("type", type);
            params.put("area_code",areaCode);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            params.put("afs_session_id", afsSessionId);
            params.put("afs_token", afsToken);
            params.put("afs_sig", afsSig);
            params.put("afs_scene", afsScene);

            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            HttpLogs.i("sendPhoneVerify[Code/sendCodeByPhone]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Code/sendCodeByPhone", params.toString(), httpCallback);
    }

    // 获取用户信息
    public void sendUserDetail(final Context context, final HttpCallback httpCallback) {
        // Fetches the logged-in user's profile. The token is read from UserPrf on every call, so a
        // token replaced elsewhere is used by the next request; a null token puts no token key.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendUserDetail[User/detail]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/detail", params.toString(), httpCallback);
    }

    // 上传头像
    public void sendUploadAvatar(final Context context, final String base64, final HttpCallback httpCallback) {
        // Sends the avatar as a base64 string under head_img to the same User/update endpoint that
        // sendUserUpdate uses, but with only that field besides token and language; the whole
        // base64 text is also written to the log line below.
        String mToken = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("head_img", base64);
            params.put("token", mToken);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendUploadAvatar[User/update]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/update", params.toString(), httpCallback);
    }

    public void sendUserUpdate(final Context context, final User user, final HttpCallback httpCallback) {
        // Sends gender, nickname, birth, height and weight from the User bean, with getGender
        // stored under the key sex. user must be non-null, and any getter returning null leaves
        // its key out, so only fields holding values are sent and signed.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("sex", user.getGender());
            params.put("nickname", user.getUserNick());
            params.put("birth", user.getBirth());
            params.put("height", user.getHeight());
            params.put("weight", user.getWeight());
            params.put("token", token);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendUserUpdate[User/update]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/update", params.toString(), httpCallback);
    }

    // 重置密码-手机
    public void sendResetPasswordPhone(final Context context, final String phone, final String verifyCode, final String password, String areaCode, final HttpCallback httpCallback) {
        // Resets a password with a phone verification code; no token is read, and the new password
        // is hashed before it is put, so the typed text is never part of the body.
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("area_code",areaCode);
            params.put("code", verifyCode);
            params.put("password", AppUtils.encryptToSHA(password));
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            HttpLogs.i("sendResetPasswordPhone[User/PasswordResetByPhone]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/PasswordResetByPhone", params.toString(), httpCallback);
    }

    // 重置密码-邮箱
    public void sendResetPasswordEmail(final Context context, final String email, final HttpCallback httpCallback) {
        // Requests a password reset for an email address; only the address and the language are
        // signed and sent, and no token is read.
        JSONObject params = new JSONObject();
        try {
            params.put("email", email);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            HttpLogs.i("sendResetPasswordEmail[User/passwordResetByEmail]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/passwordResetByEmail", params.toString(), httpCallback);
    }

    // 邮箱url有效期操作
    public void sendEmailInvalid(final Context context, final int type, final HttpCallback httpCallback) {
        // type is an int, so it goes into the body as a JSON number, and the map parsed from that
        // text holds a number for it as well when the signature is built.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("type", type);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendEmailInvalid[User/emailSendUrlSetVoid]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/emailSendUrlSetVoid", params.toString(), httpCallback);
    }

    public void sendEmailInfo(final Context context, final HttpCallback httpCallback) {
        // Token-only query: the body holds token, phoneLanguage and sign, in the same shape as
        // sendUserRemind and several friend and goal requests below.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendEmailInfo[User/getEmailInfo]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/getEmailInfo", params.toString(), httpCallback);
    }

    // 修改邮箱发送邮件
    public void sendModifyEmail(final Context context, final String email, final String password, final String act, final HttpCallback httpCallback) {
        // The single email argument fills both email_new and email_re_new, so the two always
        // match; the current password is hashed, and act is passed through unchanged.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            params.put("email_new", email);
            params.put("email_re_new", email);
            params.put("password", AppUtils.encryptToSHA(password));
            params.put("act", act);
            // Putting phoneLanguage a second time replaces the value put a few lines above with
            // the same result, so the body and the signed map still hold a single phoneLanguage
            // key.
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            HttpLogs.i("sendModifyEmail[User/emailSaveSend]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/emailSaveSend", params.toString(), httpCallback);
    }

    // 绑定邮箱
    public void sendBindEmail(final Context context, final String email, final String password, final HttpCallback httpCallback) {
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("email", email);
            // A null or empty password is left out rather than hashed, so the request can also be
            // sent with the email alone; when present, it is hashed like every other password
            // here.
            if (!TextUtils.isEmpty(password))
                params.put("password", AppUtils.encryptToSHA(password));
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            HttpLogs.i("sendBindEmail[User/emailBindSend]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/emailBindSend", params.toString(), httpCallback);
    }

    // User/userRemind
    public void sendUserRemind(final Context context, final HttpCallback httpCallback) {
        // Token-only signed request with the same body shape as sendEmailInfo: token,
        // phoneLanguage and sign.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendUserRemind[User/userRemind]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/userRemind", params.toString(), httpCallback);
    }

    // 修改密码
    public void sendModifyPassword(final Context context, final String newPassword, final HttpCallback httpCallback) {
        // The current password is not a parameter: it is read from UserPrf and hashed, so this
        // request depends on that stored value matching the account's present password.
        String token = UserPrf.getUserToken(context);
        String user_password = UserPrf.getUserPassword(context);

        JSONObject params = new JSONObject();
        try {
            params.put("password", AppUtils.encryptToSHA(user_password));
            // Both new_password and re_new_password receive encryptToSHA(newPassword), so the
            // confirmation field always equals the new one and cannot differ through a typing slip
            // here.
            params.put("new_password", AppUtils.encryptToSHA(newPassword));
            params.put("re_new_password", AppUtils.encryptToSHA(newPassword));
            params.put("token", token);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendModifyPassword[User/updatePassword]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/updatePassword", params.toString(), httpCallback);
    }

    // common/uploadBase64
    public void uploadImg64(final Context context, final String type, final String img, final HttpCallback httpCallback) {
        // Posts a base64 image with the token and a caller-given type; this request has no
        // phoneLanguage and is not signed, so nothing is parsed with fastjson before posting.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("type", type);
            params.put("img", img);
            HttpLogs.i("uploadImg64[common/uploadBase64]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "common/uploadBase64", params.toString(), httpCallback);
    }

    // 添加产品建议
    public void sendFeedback(final Context context, final String email, final String content, final ArrayList<String> images, final HttpCallback httpCallback) {
        // images must not be null: size() is called on it, and the NullPointerException that a
        // null list would raise is not caught by the JSONException handler.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("email", email);
            params.put("content", content);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // The list goes out as its ArrayList.toString text rather than as a JSON array: a list
            // holding u1 and u2 becomes the single string "[u1, u2]". An empty list sends no img
            // key at all.
            if(images.size()>0)
                params.put("img", images.toString());
            // 生存签名
            Map<String, Object> map = JSON.parseObject( params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendFeedback[ServiceCustomer/addSuggest]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "ServiceCustomer/addSuggest", params.toString(), httpCallback);
    }

    public void sendBindInfo(final Context context, final HttpCallback httpCallback) {
        // Token-only signed request to User/getBindInfo, built the same way as sendEmailInfo.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendBindInfo[User/getBindInfo]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/getBindInfo", params.toString(), httpCallback);
    }

    public void sendBindAccount(final Context context, final String value, final String type, final String code,final String areaCode, final String password, final HttpCallback httpCallback) {
        // Binds the value named by type using a verification code; area_code is put as given, and
        // the password is hashed and added only when it is non-empty, before the signature is
        // built.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("type", type);
            params.put("value", value);
            params.put("code", code);
            params.put("area_code", areaCode);
            if (!TextUtils.isEmpty(password))
                params.put("password", AppUtils.encryptToSHA(password));
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendBindAccount[User/userBindAccount]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/userBindAccount", params.toString(), httpCallback);
    }

    // 激活会员
    public void sendActiveVip(final Context context, final String code, final HttpCallback httpCallback) {
        // Sends an activation code with the token; the code is signed like any other field, so it
        // must be put before the map is parsed.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("code", code);
            params.put("token", token);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendActiveVip[User/activeVip]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/activeVip", params.toString(), httpCallback);
    }

    public void sendFirmwarePackage(final Context context, final String deviceNum, final HttpCallback httpCallback) {
        // Asks for firmware information for the device number passed in; device_num is signed
        // together with the token and the language.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("device_num", deviceNum);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendFirmwarePackage[Hardware/getFirmwareVersion]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Hardware/getFirmwareVersion", params.toString(), httpCallback);
    }


    public void sendSummaryCount(final Context context, final HttpCallback httpCallback) {
        // Unsigned request holding the token and two fixed device-number strings, with no
        // phoneLanguage; sendSummaryList sends the same two strings.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("silence_device_num", "Go2Silence");
            params.put("sleep_device_num", "Go2Sleep");
            HttpLogs.i("sendSummaryCount[Sleep/countDataV1]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Sleep/countDataV1", params.toString(), httpCallback);
    }

    public void sendSummaryUpload(final Context context, SleepDataUploadBean ja, String device_num, final HttpCallback httpCallback) {
        // Returns without posting, and without calling httpCallback, only when both the sleep and
        // the silence summary lists are null or empty; an empty sleep list with three silence
        // entries, for example, still uploads. ja.sleep must be non-null, and ja.silence too
        // whenever the sleep list is empty, since both are dereferenced here.
        if (ja.sleep.summary == null || (ja.sleep.summary != null && ja.sleep.summary.size() == 0)) {
            if (ja.silence.summary == null || (ja.silence.summary != null && ja.silence.summary.size() == 0)) {
                HttpLogs.e("sendSummaryUpload ja == null");
                return;
            }
        }
        String token = UserPrf.getUserToken(context);
        String bleRingSn = BleUtils.getBleRingSn(context);
        String bleRingVersion = BleUtils.getBleRingVersion(context);
        // Seconds since the epoch by integer division of the millisecond clock: 12,345,678 ms
        // gives 12345, which is stored in add_time as the string "12345".
        long timestamp = new Date().getTime() / 1000;
        // These assignments change the caller's bean itself. Only the sleep part receives the
        // device number, ring serial, firmware version and time; the silence part is sent exactly
        // as the caller built it.
        ja.token = token;
        ja.sleep.device_num = device_num;
        ja.sleep.device_sn = bleRingSn;
        ja.sleep.firmware_version_num = bleRingVersion;
        ja.sleep.add_time = timestamp + "";

        // The bean is serialized by Gson rather than org.json and is not signed, and Gson's
        // default settings omit null fields. It is serialized twice, once for the log and once for
        // the body, so both texts match only while nothing changes ja between the two calls.
        HttpLogs.i("sendSummaryUpload[Sleep/uploadDataV1]:" + new Gson().toJson(ja));
        HttpUtils.post(context, "Sleep/uploadDataV1", new Gson().toJson(ja), httpCallback);
    }

    public void sendSummaryList(final Context context, final HttpCallback httpCallback) {
        // Unsigned fetch of stored summaries for the same two fixed device-number strings used by
        // sendSummaryCount, again without phoneLanguage.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("sleep_device_num", "Go2Sleep");
            params.put("silence_device_num", "Go2Silence");
            HttpLogs.i("sendSummaryList[Sleep/getDataV1]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Sleep/getDataV1", params.toString(), httpCallback);
    }

    public void sendLabelUpload(final Context context, JSONArray data_sum_Day, JSONArray data_sum, final HttpCallback httpCallback) {
        // Two objects are kept: params is what gets posted, while paramstmp only feeds the
        // signature and is never sent. A field added to params must also go into paramstmp, with
        // its value or the placeholder, or the signature will not cover it.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        JSONObject paramstmp = new JSONObject();
        try {
            params.put("token", token);
            params.put("data_sum_day", data_sum_Day);
            params.put("data_sum", data_sum);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));

            // 签名时数组字段以 "array" 代替
            paramstmp.put("token", token);
            paramstmp.put("data_sum_day", "array");
            paramstmp.put("data_sum", "array");
            paramstmp.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(paramstmp.toString(), Map.class);
            // The signature computed from paramstmp is stored in params, so the posted body
            // carries the real arrays together with a sign built from the placeholder form.
            params.put("sign", AppUtils.createSign(map));

            // 打印
            HttpLogs.i("sendLabelUpload[Sleep/uploadLabel]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Sleep/uploadLabel", params.toString(), httpCallback);
    }

    public void sendLabelDownload(final Context context, final HttpCallback httpCallback) {
        // Token-only signed request to Sleep/downloadLabel; the arrays uploaded by sendLabelUpload
        // are not part of this body.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendLabelDownload[Sleep/downloadLabel]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Sleep/downloadLabel", params.toString(), httpCallback);
    }

    public void sendForceUpdate(final Context context, final HttpCallback httpCallback) {
        // Needs no token: the fixed system name ANDROID, the app version and the language are
        // signed and sent, so the check can run before any session exists.
        JSONObject params = new JSONObject();
        try {
            params.put("system", "ANDROID");
            params.put("appVersion", AppUtils.getAppVersion(context));
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendForceUpdate[App/isUpdate]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "App/isUpdate", params.toString(), httpCallback);
    }

    public void sendFriendSearch(final Context context, final String friend_id, final HttpCallback httpCallback) {
        // Looks up a user by friend_id; here the map is parsed from params.toString() directly,
        // which gives the same text as the "" + form used elsewhere.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("friend_id", friend_id);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendFriendSearch[Friend/searchFriend]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Friend/searchFriend", params.toString(), httpCallback);
    }

    public void sendFriendAdd(final Context context, final String friend_id, final String friend_remark, final int auth, final HttpCallback httpCallback) {
        // auth is put as an int and top as the fixed string "0", so every friend added through
        // this method starts with that top value.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("friend_id", friend_id);
            params.put("friend_remark", friend_remark);
            params.put("auth", auth);
            params.put("top", "0");
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendFriendAdd[Friend/addFriend]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Friend/addFriend", params.toString(), httpCallback);
    }

    public void sendFriendInfo(final Context context, final String friend_id, final HttpCallback httpCallback) {
        // Signed request for one friend's details by friend_id, posted to Friend/userInfo.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("friend_id", friend_id);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendFriendInfo[Friend/userInfo]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Friend/userInfo", params.toString(), httpCallback);
    }

    public void sendFriendMsg(final Context context, final HttpCallback httpCallback) {
        // Token-only signed request to Friend/friendInfo, a different path from the
        // Friend/userInfo used by sendFriendInfo.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendFriendMsg[Friend/friendInfo]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Friend/friendInfo", params.toString(), httpCallback);
    }

    public void sendFriendCheck(final Context context, final String id, final String act, final String friend_remark, final String auth, final String top, final HttpCallback httpCallback) {
        // Answers the request named by id with act; auth and top are strings here, unlike the int
        // auth of sendFriendAdd, so they are sent as JSON strings.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("id", id);
            params.put("act", act);
            params.put("friend_remark", friend_remark);
            params.put("auth", auth);
            params.put("top", top);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendFriendCheck[Friend/checkFriend]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Friend/checkFriend", params.toString(), httpCallback);
    }

    public void sendFriendList(final Context context, final HttpCallback httpCallback) {
        // Token-only signed request for the friend list.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendFriendList[Friend/myFriend]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Friend/myFriend", params.toString(), httpCallback);
    }

    public void sendFriendAuthList(final Context context, final HttpCallback httpCallback) {
        // Token-only signed request for the settings of all friends; sendFriendAuthSet writes them
        // back in bulk.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendFriendAuthList[Friend/getAllFriendSetting]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Friend/getAllFriendSetting", params.toString(), httpCallback);
    }

    public void sendFriendAuthSet(final Context context, JSONArray params, final HttpCallback httpCallback) {
        // Returns without posting, and without calling httpCallback, when the array is null or has
        // no elements.
        if (params == null || (params != null && params.length() == 0)) {
            HttpLogs.e("sendFriendAuthSet params == null");
            return;
        }
        String token = UserPrf.getUserToken(context);
        JSONObject param = new JSONObject();
        // As in sendLabelUpload, param is posted while paramstmp holds the placeholder in place of
        // the array and feeds the signature; both must stay in step when fields are added.
        JSONObject paramstmp = new JSONObject();
        try {
            param.put("token", token);
            param.put("params", params);
            param.put("phoneLanguage", AppUtils.getLocaleLanguage(context));

            // 签名时数组字段以 "array" 代替
            paramstmp.put("token", token);
            paramstmp.put("params", "array");
            paramstmp.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(paramstmp.toString(), Map.class);
            param.put("sign", AppUtils.createSign(map));


            // 打印
            HttpLogs.i("sendFriendAuthSet[Friend/setMoreFriend]:" + param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Friend/setMoreFriend", param.toString(), httpCallback);
    }

    public void getFriendSetup(final Context context, final String friend_id, final HttpCallback httpCallback) {
        // Reads one friend's settings by friend_id with a signed request; the log line uses the
        // tag sendFriendGetSetup.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("friend_id", friend_id);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendFriendGetSetup[Friend/getFriendSettingByFriendId]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Friend/getFriendSettingByFriendId", params.toString(), httpCallback);
    }

    public void sendFriendSetup(final Context context, final String friend_id, final String friend_remark, final String top, final String auth, final String notice, final String delete, final HttpCallback httpCallback) {
        // Writes friend_remark, top, auth, notice and delete for friend_id in one request; each is
        // a string, and a null one leaves its key out of both the body and the signature.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("friend_id", friend_id);
            params.put("friend_remark", friend_remark);
            params.put("top", top);
            params.put("auth", auth);
            params.put("notice", notice);
            params.put("delete", delete);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendFriendSetup[Friend/setFriend]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Friend/setFriend", params.toString(), httpCallback);
    }


    public void sendFriendData(final Context context, JSONArray friend_id,  final HttpCallback httpCallback) {
        // Returns without posting, and without calling httpCallback, for a null or empty array.
        if (friend_id == null || (friend_id != null && friend_id.length() == 0)) {
            HttpLogs.e("sendFriendData params == null");
            return;
        }
        String token = UserPrf.getUserToken(context);
        JSONObject param = new JSONObject();
        new JSONObject();
        try {
            param.put("token", token);
            // The same array object is put under both sleep and silence, so the two lists always
            // hold the same friend ids; this request is not signed.
            param.put("sleep", friend_id);
            param.put("silence", friend_id);
            // 打印
            HttpLogs.i("sendFriendData[Friend/getFriendDataV1]:" + param.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Friend/getFriendDataV1", param.toString(), httpCallback);
    }

    public void sendDeviceId(final Context context, final String devicedID, final HttpCallback httpCallback) {
        // Uploads the phone's device id together with a fixed operating_system value of ANDROID,
        // signed with the token and language.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("device_id", devicedID);
            params.put("operating_system", "ANDROID");
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendDeviceId[User/uploadPhoneDeviceId]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/uploadPhoneDeviceId", params.toString(), httpCallback);
    }

    public void sendGetPrivacy(final Context context, final HttpCallback httpCallback) {
        // Token-only signed read of the privacy settings that sendSetPrivacy writes.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendGetPrivacy[User/getPrivacy]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/getPrivacy", params.toString(), httpCallback);
    }

    public void sendSetPrivacy(final Context context, final boolean log_notice, final boolean friend_function,final HttpCallback httpCallback) {
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            // Booleans are mapped to 1 and 0 before putting, so the body and the signed map carry
            // numbers: true and false give log_notice 1 and friend_function 0.
            params.put("log_notice", log_notice == true ? 1 : 0);
            params.put("friend_function", friend_function == true ? 1 : 0);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendSetPrivacy[User/setPrivacy]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/setPrivacy", params.toString(), httpCallback);
    }

    public void sendErrorReport(final Context context, final int errno, final String remark, final HttpCallback httpCallback) {
        // With no network the method returns at once and httpCallback is never called, so callers
        // cannot count on a callback for every report.
        if (!NetworkUtils.isNetworkAvailable(context)) return;
        String token = UserPrf.getUserToken(context);
        String bleRingSn = BleUtils.getBleRingSn(context);
        String bleRingVersion = BleUtils.getBleRingVersion(context);

        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("errno", errno);
            params.put("device_sn", bleRingSn);
            // device_code is a fixed string, while the ring serial and version come from BleUtils
            // and the phone and app details from AppUtils, all signed together with errno and
            // remark.
            params.put("device_code", "121");
            params.put("device_version", bleRingVersion);
            params.put("phone_model", AppUtils.getPhoneModel());
            params.put("phone_version", AppUtils.getSystemVersion());
            params.put("appVersion", AppUtils.getAppVersion(context));
            params.put("remark", remark);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject("" + params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendErrorReport[App/throwError]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "App/throwError", params.toString(), httpCallback);
    }

    public void sendInvalidUpload(final Context context, final String date, final String act, final HttpCallback httpCallback) {
        // Unsigned; type is the fixed int 0, while date and act come from the caller, and no
        // language is sent.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("date", date);
            params.put("act", act);
            params.put("type", 0);
            // 打印
            HttpLogs.i("sendInvalidUpload[Sleep/uploadVoidV1]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Sleep/uploadVoidV1", params.toString(), httpCallback);
    }

    public void sendInvalidDownload(final Context context, final HttpCallback httpCallback) {
        // The body is the token alone: no language and no sign.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            // 打印
            HttpLogs.i("sendInvalidDownload[Sleep/downloadVoidV1]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Sleep/downloadVoidV1", params.toString(), httpCallback);
    }

    public void sendUpdateToken(final Context context, final HttpCallback httpCallback) {
        // Sends the stored token, signed; any result of the request reaches the caller only
        // through the callback.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendUpdateToken[User/updateToken]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/updateToken", params.toString(), httpCallback);
    }

    public void sendPasswordCompare(final Context context, final String password, final HttpCallback httpCallback) {
        // The typed password is hashed with the same encryptToSHA call used by sendLogin, so what
        // the server receives is a hash, never the typed text.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("password", AppUtils.encryptToSHA(password));
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendPasswordCompare[User/passwordCompare]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "User/passwordCompare", params.toString(), httpCallback);
    }

    public void sendGoalUpload(final Context context, final int goal_sleep_start, final int goal_sleep_duration, final HttpCallback httpCallback) {
        // Both goal values are ints and go out as JSON numbers, signed together with the token and
        // language.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("goal_sleep_start", goal_sleep_start);
            params.put("goal_sleep_duration", goal_sleep_duration);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendGoalUpload[Sleep/uploadGoal]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Sleep/uploadGoal", params.toString(), httpCallback);
    }

    /**
     * Token-only signed read of the goals written by sendGoalUpload.
     */
    public void sendGoalDownload(final Context context, final HttpCallback httpCallback) {
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendGoalDownload[Sleep/downloadGoal]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Sleep/downloadGoal", params.toString(), httpCallback);
    }

    public void sendDelSummary(final Context context, final String ss_start_time, final String ss_end_time, final String type, final HttpCallback httpCallback) {
        // Unsigned delete between the two caller-given time strings for the given type; the
        // strings are sent as given, without any parsing here.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("ss_start_time", ss_start_time);
            params.put("ss_end_time", ss_end_time);
            params.put("type", type);
            HttpLogs.i("sendDelSummary[Sleep/delDataV1]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Sleep/delDataV1", params.toString(), httpCallback);
    }

    public void sendFriendDelSummary(final Context context, final HttpCallback httpCallback) {
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        // del_id is read from SPUtils under sp.del.summary.id with a default of 0. The cast needs
        // the stored value to be an Integer; anything else throws a ClassCastException here,
        // outside the try block.
        int del_id = (Integer) SPUtils.getParam(context, "sp.del.summary.id", 0);
        try {
            params.put("token", token);
            params.put("del_id", del_id);
            HttpLogs.i("sendFriendDelSummary[Sleep/downloadFriendDelV1]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Sleep/downloadFriendDelV1", params.toString(), httpCallback);
    }

    // Info/UserAddActive
    public void sendUserActive(final Context context, final HttpCallback httpCallback) {
        // Token-only signed request to Info/UserAddActive.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendUserActive[Info/UserAddActive]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Info/UserAddActive", params.toString(), httpCallback);
    }

    public void sendQRCode(final Context context, final HttpCallback httpCallback) {
        // Token-only signed request to Share/createShareLoadUrl.
        String token = UserPrf.getUserToken(context);
        JSONObject params = new JSONObject();
        try {
            params.put("token", token);
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendQRCode[Share/createShareLoadUrl]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Share/createShareLoadUrl", params.toString(), httpCallback);
    }

    public void sendSpringInfo(final Context context, final HttpCallback httpCallback) {
        // Same body as sendForceUpdate: fixed system name, app version and language, signed, with
        // no token.
        JSONObject params = new JSONObject();
        try {
            params.put("system", "ANDROID");
            params.put("appVersion", AppUtils.getAppVersion(context));
            params.put("phoneLanguage", AppUtils.getLocaleLanguage(context));
            // 生存签名
            Map<String, Object> map = JSON.parseObject(params.toString(), Map.class);
            params.put("sign", AppUtils.createSign(map));
            // 打印
            HttpLogs.i("sendSpringInfo[app/getSpringInfo]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "app/getSpringInfo", params.toString(), httpCallback);
    }

    public void sendAddSleepDiary(final Context context, SleepDiaryBean bean, final String date, final HttpCallback httpCallback) {
        // Diary fields are sent only when non-empty: TextUtils.isEmpty skips both null and
        // zero-length strings, so an emptied field is not sent at all. The request is not signed.
        JSONObject params = new JSONObject();
        String token = UserPrf.getUserToken(context);

        try {
            params.put("date", date);
            params.put("token", token);

            if (!TextUtils.isEmpty(bean.content))
                params.put("content", bean.content);

            if (bean.img != null && bean.img.size() > 0) {
            }

            if (!TextUtils.isEmpty(bean.location))
                params.put("location", bean.location);

            if (!TextUtils.isEmpty(bean.user_drugs))
                params.put("user_drugs", bean.user_drugs);

            if (!TextUtils.isEmpty(bean.wake_mood))
                params.put("wake_mood", bean.wake_mood);

            if (!TextUtils.isEmpty(bean.go_bed_time))
                params.put("go_bed_time", bean.go_bed_time);

            if (!TextUtils.isEmpty(bean.fall_sleep_time))
                params.put("fall_sleep_time", bean.fall_sleep_time);

            if (!TextUtils.isEmpty(bean.wake_up_time))
                params.put("wake_up_time", bean.wake_up_time);

            if (!TextUtils.isEmpty(bean.bed_up_time))
                params.put("bed_up_time", bean.bed_up_time);

            if (!TextUtils.isEmpty(bean.wake_up_duration))
                params.put("wake_up_duration", bean.wake_up_duration);

            if (!TextUtils.isEmpty(bean.wake_of_night_frequency))
                params.put("wake_of_night_frequency", bean.wake_of_night_frequency);

            if (!TextUtils.isEmpty(bean.sleep_duration))
                params.put("sleep_duration", bean.sleep_duration);

            if (!TextUtils.isEmpty(bean.sleep_efficient))
                params.put("sleep_efficient", bean.sleep_efficient);

            if (!TextUtils.isEmpty(bean.snooze_time))
                params.put("snooze_time", bean.snooze_time);

            HttpLogs.i("sendAddSleepDiary[Sleep/addHishimoto]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body holds date, token and the non-empty diary fields; if a put threw, the fields
        // put before it are still posted.
        HttpUtils.post(context, "Sleep/addHishimoto", params.toString(), httpCallback);
    }


    public void sendAddOnlyEditSleepDiary(final Context context, SleepDiaryBean bean, final String date, final HttpCallback httpCallback) {
        // Only date, token and content go out. content is checked for null only, so a zero-length
        // string passes and is sent, unlike the isEmpty checks of sendAddSleepDiary.
        JSONObject params = new JSONObject();
        String token = UserPrf.getUserToken(context);

        try {
            params.put("date", date);
            params.put("token", token);
            if (bean.content != null)
                params.put("content", bean.content);

            HttpLogs.i("sendAddSleepDiary[Sleep/addHishimoto]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils.post(context, "Sleep/addHishimoto", params.toString(), httpCallback);
    }

    public void sendGetSleepDiary(final Context context, final String date, final HttpCallback httpCallback) {
        // Unsigned fetch of the diary for one date, identified by the token and the date string.
        JSONObject params = new JSONObject();
        String token = UserPrf.getUserToken(context);
        try {
            params.put("token", token);
            params.put("date", date);

            HttpLogs.i("sendGetSleepDiary[Sleep/hishimotoDetails]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils.post(context, "Sleep/hishimotoDetails", params.toString(), httpCallback);
    }

    public void sendModifySleepDiary(final Context context, SleepDiaryBean bean, final String date, final HttpCallback httpCallback) {
        JSONObject params = new JSONObject();
        String token = UserPrf.getUserToken(context);

        try {
            // Without an id the method returns from inside the try, before the post, so nothing is
            // sent and httpCallback is never called.
            if (TextUtils.isEmpty(bean.id)) return;
            params.put("token", token);
            // id names the entry to update; the remaining fields follow the same non-empty rule as
            // sendAddSleepDiary, so an empty field is left out.
            params.put("id", bean.id);
            params.put("date", date);

            if (!TextUtils.isEmpty(bean.content))
                params.put("content", bean.content);

            if (bean.img != null && bean.img.size() > 0) {
            }

            if (!TextUtils.isEmpty(bean.location))
                params.put("location", bean.location);

            if (!TextUtils.isEmpty(bean.user_drugs))
                params.put("user_drugs", bean.user_drugs);

            if (!TextUtils.isEmpty(bean.wake_mood))
                params.put("wake_mood", bean.wake_mood);

            if (!TextUtils.isEmpty(bean.go_bed_time))
                params.put("go_bed_time", bean.go_bed_time);

            if (!TextUtils.isEmpty(bean.fall_sleep_time))
                params.put("fall_sleep_time", bean.fall_sleep_time);

            if (!TextUtils.isEmpty(bean.wake_up_time))
                params.put("wake_up_time", bean.wake_up_time);

            if (!TextUtils.isEmpty(bean.bed_up_time))
                params.put("bed_up_time", bean.bed_up_time);

            if (!TextUtils.isEmpty(bean.wake_up_duration))
                params.put("wake_up_duration", bean.wake_up_duration);

            if (!TextUtils.isEmpty(bean.wake_of_night_frequency))
                params.put("wake_of_night_frequency", bean.wake_of_night_frequency);

            if (!TextUtils.isEmpty(bean.sleep_duration))
                params.put("sleep_duration", bean.sleep_duration);

            if (!TextUtils.isEmpty(bean.sleep_efficient))
                params.put("sleep_efficient", bean.sleep_efficient);

            if (!TextUtils.isEmpty(bean.snooze_time))
                params.put("snooze_time", bean.snooze_time);

            HttpLogs.i("sendModifySleepDiary[Sleep/updateHishimoto]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils.post(context, "Sleep/updateHishimoto", params.toString(), httpCallback);
    }

    public void sendModifyOnlyEditSleepDiary(final Context context, SleepDiaryBean bean, final String date, final HttpCallback httpCallback) {
        JSONObject params = new JSONObject();
        String token = UserPrf.getUserToken(context);

        try {
            // Same id guard as sendModifySleepDiary: an empty or null id ends the method with no
            // request and no callback.
            if (TextUtils.isEmpty(bean.id)) return;
            params.put("token", token);
            params.put("id", bean.id);
            params.put("date", date);

            // A null check only, so an empty content string is still sent for the entry named by
            // id.
            if (bean.content != null)
                params.put("content", bean.content);

            HttpLogs.i("sendModifySleepDiary[Sleep/updateHishimoto]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils.post(context, "Sleep/updateHishimoto", params.toString(), httpCallback);
    }

    /**
     * This posts the before-sleep fields to the same add endpoint used for the diary itself. Fields
     * never set are left out; an emptied one is sent empty, so that the server clears it.
     */
    public void sendAddSleepBefore(final Context context, SleepDiaryBean bean, final String date, final HttpCallback httpCallback) {
        JSONObject params = new JSONObject();
        String token = UserPrf.getUserToken(context);
        try {
            params.put("date", date);
            params.put("token", token);

            // Each of these fields is checked for null only, so a zero-length string passes the
            // check and goes out.
            if (bean.breakfast_before != null)
                params.put("breakfast_before", bean.breakfast_before);

            if (bean.breakfast_to_lunch != null)
                params.put("breakfast_to_lunch", bean.breakfast_to_lunch);

            if (bean.lunch_to_dinner != null)
                params.put("lunch_to_dinner", bean.lunch_to_dinner);

            if (bean.dinner_after != null)
                params.put("dinner_after", bean.dinner_after);

            if (bean.sleep_before != null)
                params.put("sleep_before", bean.sleep_before);

            // This one is put without a check. org.json's put with a null value removes the key,
            // so a null field simply goes unsent.
            params.put("sleep_before_ext", bean.sleep_before_ext);

            HttpLogs.i("sendAddSleepBefore[Sleep/addHishimoto]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Posted without a sign field, like the other diary requests.
        HttpUtils.post(context, "Sleep/addHishimoto", params.toString(), httpCallback);
    }

    public void sendModifySleepBefore(final Context context, SleepDiaryBean bean, final String date, final HttpCallback httpCallback) {
        JSONObject params = new JSONObject();
        String token = UserPrf.getUserToken(context);
        try {
            // Without an id nothing is posted and httpCallback is not called, because the return
            // happens before the post.
            if (TextUtils.isEmpty(bean.id)) return;
            params.put("date", date);
            params.put("token", token);
            params.put("id", bean.id);

            if (bean.breakfast_before != null)
                params.put("breakfast_before", bean.breakfast_before);

            if (bean.breakfast_to_lunch != null)
                params.put("breakfast_to_lunch", bean.breakfast_to_lunch);

            if (bean.lunch_to_dinner != null)
                params.put("lunch_to_dinner", bean.lunch_to_dinner);

            if (bean.dinner_after != null)
                params.put("dinner_after", bean.dinner_after);

            if (bean.sleep_before != null)
                params.put("sleep_before", bean.sleep_before);

            // Put without a check, as in sendAddSleepBefore; a null value leaves the key out.
            params.put("sleep_before_ext", bean.sleep_before_ext);

            HttpLogs.i("sendModifySleepBefore[Sleep/updateHishimoto]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils.post(context, "Sleep/updateHishimoto", params.toString(), httpCallback);
    }

    /**
     * 我的-删除睡眠数据
     */
    public void deleteSleepData(final Context context, final HttpCallback httpCallback) {
        // The body is only the token and is not signed; it names no date, range or type.
        JSONObject params = new JSONObject();
        String token = UserPrf.getUserToken(context);

        try {
            params.put("token", token);
            HttpLogs.i("deleteSleepData[Sleep/deleteData]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "Sleep/deleteData", params.toString(), httpCallback);
    }

    /**
     * 我的-注销账号
     */
    public void deleteAccount(final Context context, final HttpCallback httpCallback) {
        // Same token-only unsigned body, posted to the lower-case user/cancelAccount path rather
        // than one of the User/ paths used above.
        JSONObject params = new JSONObject();
        String token = UserPrf.getUserToken(context);

        try {
            params.put("token", token);
            HttpLogs.i("deleteAccount[user/cancelAccount]:" + params.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.post(context, "user/cancelAccount", params.toString(), httpCallback);
    }
}
