/*
 * Handles signing in with Facebook and passes the resulting profile on to the app's own server
 * login. initFacebookAuth hooks a login button so that a successful login hands its access token
 * to getLoginInfo. That method asks the Graph API for the user's profile, saves the id, nickname
 * and an avatar URL built from the id, and then sends the login to the server with the caller's
 * HttpCallback. getKeyHash logs a digest of each app signature, and goAction moves to another
 * screen and closes the current one.
 */
package com.garsatix.on.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpConstants;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class FacebookAuth {

    private String TAG = "FacebookAuth";

    private static FacebookAuth instance;

    /**
     * Creates the shared instance lazily on first use and returns that same object afterwards.
     */
    public static FacebookAuth getInstance() {
        if (instance == null) {
            instance = new FacebookAuth();
        }
        return instance;
    }

    /**
     * The button reports its outcome through the given CallbackManager, so the login result only
     * arrives here if the hosting screen forwards its activity results to that manager.
     */
    public void initFacebookAuth(final Context context,
                                 LoginButton facebookBtn,
                                 CallbackManager callbackManager,
                                 HttpCallback httpCallback) {

        facebookBtn.registerCallback(
                callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        HttpLogs.i(TAG, "onSuccess:" + loginResult.toString());

                        // Only a successful login goes on to the profile request; cancel and error
                        // below are just logged and never reach httpCallback.
                        getLoginInfo(context, loginResult.getAccessToken(), httpCallback);
                    }

                    @Override
                    public void onCancel() {
                        HttpLogs.i(TAG, "onCancel");
                    }

                    @Override
                    public void onError(FacebookException e) {
                        HttpLogs.e(TAG, "onError:" + e.toString());
                    }
                }
        );
    }

    /**
     * Runs asynchronously: the lambda runs when the Graph response arrives, after this method has
     * returned.
     */
    public void getLoginInfo(final Context context, AccessToken accessToken, HttpCallback httpCallback) {
        GraphRequest request = GraphRequest.newMeRequest(
                accessToken,
                (object, response) -> {
                    HttpLogs.i(TAG, String.valueOf(object));

                    // If the profile comes back null, nothing is saved and httpCallback is never
                    // called.
                    if (object != null) {
                        String id = object.optString("id");
                        String name = object.optString("name");
                        String gender = object.optString("gender");
                        String email = object.optString("email");
                        JSONObject picture = object.optJSONObject("picture");
                        JSONObject data = picture.optJSONObject("data");
                        // The avatar URL is built from the user id rather than taken from the
                        // returned picture data.
                        String img = HttpConstants.getFacebookAvatar(id);
                        String country = object.optString("locale");

                        // The profile values are stored locally before the server login, so they
                        // stay saved even if that request fails.
                        UserPrf.saveUserFacebookId(context,id);
                        UserPrf.saveUserNick(context,name);
                        UserPrf.saveUserImage(context,img);

                        HttpSend.getInstance().sendFacebookLogin(context,id,name,img,httpCallback);

                    }
                });
        Bundle parameters = new Bundle();
        // The fields list decides which profile values the Graph API returns; a field read above
        // but not listed here comes back empty from optString.
        parameters.putString("fields", "id,name,link,gender,birthday,email,picture,locale,updated_time,timezone,age_range,first_name,last_name");
        request.setParameters(parameters);
        request.executeAsync();
    }

    //打印密钥
    public void getKeyHash(Context context) {
        // Looks up this app's own package with its signatures and logs a Base64 SHA digest of each
        // one.
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();
        try {
            //根据包名获取包名的信息对象
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            //签名信息
            Signature[] signatures = packageInfo.signatures;
            for (Signature signature : signatures) {
                //把签名信息转换为hashcode
                MessageDigest messageDigest = MessageDigest.getInstance("SHA");

                messageDigest.update(signature.toByteArray());

                String sha = Base64.encodeToString(messageDigest.digest(), Base64.DEFAULT);
                Log.i(TAG, "sha:" + sha);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package or digest algorithm is only printed, and nothing is logged for the
            // signatures.
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * The context must be an Activity, since it is cast in order to finish it after the new screen
     * starts.
     */
    public void goAction(Context context, Class<?> activity) {
        Intent intent = new Intent(context, activity);
        context.startActivity(intent);
        ((Activity)context).finish();
    }

}
