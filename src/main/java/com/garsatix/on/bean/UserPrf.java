/*
 * Keeps the signed-in user's profile in key-value preferences through SPUtils, one string key per
 * field, with a save and get pair for each. saveUserInfo copies the non-empty fields of a User
 * into storage, clearUserInfo writes an empty string to every key, and getUserBean reads the
 * stored values back into a new User. Two public static fields hold an in-memory current id and
 * name. getCurrentID and getCurrentName use those fields first and read storage while they are
 * empty. Every getter casts the SPUtils result to String, so each key must only ever be written
 * with a String value.
 */
package com.garsatix.on.bean;

import android.content.Context;
import android.text.TextUtils;

import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;

public class UserPrf {

    /**
     * In-memory id that getCurrentID returns in place of the stored id whenever it is non-empty;
     * it is public, so any code may assign it, and clearUserInfo does not reset it.
     */
    public static String CURRENT_USER_ID="";
    /**
     * In-memory name that getCurrentName returns in place of the stored nick whenever it is
     * non-empty; like CURRENT_USER_ID, clearUserInfo leaves it unchanged.
     */
    public static String CURRENT_USER_NAME="";

    /**
     * Preference keys, each read and written only by its own pair of methods below; renaming one
     * leaves values saved under the old string unread.
     */
    private static final String PRF_USER_IMAGE = "prf.user.image";
    private static final String PRF_USER_NICK = "prf.user.nick";
    private static final String PRF_USER_PHONE = "prf.user.phone";
    private static final String PRF_USER_TOKEN = "prf.user.token";
    private static final String PRF_USER_PASSWORD = "prf.user.password";
    private static final String PRF_USER_ID = "prf.user.id";
    private static final String PRF_USER_EMAIL = "prf.user.email";
    private static final String PRF_USER_GENDER = "prf.user.gender";
    private static final String PRF_USER_BIRTH = "prf.user.birth";
    private static final String PRF_USER_HEIGHT = "prf.user.height";
    private static final String PRF_USER_WEIGHT = "prf.user.weight";
    private static final String PRF_USER_FB_ID = "prf.user.fb.id";
    private static final String PRF_USER_WX_ID = "prf.user.wx.id";
    private static final String PRF_USER_VIP = "prf.user.vip";

    /**
     * Copies a User into storage field by field. A null user is ignored, and any field that
     * StringUtils.isEmpty reports as empty is skipped, so an incomplete User never overwrites a
     * value already saved; clearUserInfo is the way to blank fields. The token, password and wx id
     * keys are not written here and change only through their own save methods.
     */
    public static void saveUserInfo(Context context, User user) {
        if (user == null) return;
        LogUtils.i(TAG, user.toString());
        if (!StringUtils.isEmpty(user.getUserID())) {
            saveUserID(context, user.getUserID());
        }
        if (!StringUtils.isEmpty(user.getEmail())) {
            saveUserEmail(context, user.getEmail());
        }
        if (!StringUtils.isEmpty(user.getPhone())) {
            saveUserPhone(context, user.getPhone());
        }
        if (!StringUtils.isEmpty(user.getUserNick())) {
            saveUserNick(context, user.getUserNick());
        }
        if (!StringUtils.isEmpty(user.getGender())) {
            saveGender(context, user.getGender());
        }
        if (!StringUtils.isEmpty(user.getBirth())) {
            saveBirth(context, user.getBirth());
        }
        if (!StringUtils.isEmpty(user.getHeight())) {
            saveHeight(context, user.getHeight());
        }
        if (!StringUtils.isEmpty(user.getWeight())) {
            saveWeight(context, user.getWeight());
        }
        if (!StringUtils.isEmpty(user.getUserImage())) {
            saveUserImage(context, user.getUserImage());
        }
        if (!StringUtils.isEmpty(user.getFacebookId())) {
            saveUserFacebookId(context, user.getFacebookId());
        }
        if (!StringUtils.isEmpty(user.getIsVip())) {
            saveUserVip(context, user.getIsVip());
        }
    }

    /**
     * Writes an empty string to all fourteen keys. The in-memory CURRENT_USER_ID and
     * CURRENT_USER_NAME keep their values, so getCurrentID and getCurrentName can still return the
     * previous user until setCurrentID and setCurrentName are called.
     */
    public static void clearUserInfo(Context context) {
        saveUserToken(context,"");
        saveUserID(context, "");
        saveUserEmail(context, "");
        saveUserPhone(context, "");
        saveUserNick(context, "");
        saveGender(context, "");
        saveBirth(context, "");
        saveHeight(context, "");
        saveWeight(context, "");
        saveUserImage(context, "");
        saveUserPassword(context,"");
        saveUserVip(context,"");
        saveUserFacebookId(context,"");
        saveUserWxinId(context,"");
    }


    /* ================================================================================
     *
     * USER IMAGE
     *
     * ================================================================================ */
    public static void saveUserImage(Context context, String value) {
        SPUtils.setParam(context, PRF_USER_IMAGE, value);
    }

    /**
     * Returns an empty string when no image has been stored.
     */
    public static String getUserImage(Context context) {
        return (String) SPUtils.getParam(context, PRF_USER_IMAGE, "");
    }


    /* ================================================================================
     *
     * USER NICK
     *
     * ================================================================================ */
    public static void saveUserNick(Context context, String value) {
        SPUtils.setParam(context, PRF_USER_NICK, value);
    }

    public static String getUserNick(Context context) {
        return (String) SPUtils.getParam(context, PRF_USER_NICK, "");
    }


    /* ================================================================================
     *
     * USER PHONE
     *
     * ================================================================================ */
    public static void saveUserPhone(Context context, String value) {
        SPUtils.setParam(context, PRF_USER_PHONE, value);
    }

    public static String getUserPhone(Context context) {
        return (String) SPUtils.getParam(context, PRF_USER_PHONE, "");
    }


    /* ================================================================================
     *
     * USER TOKEN
     *
     * ================================================================================ */
    public static void saveUserToken(Context context, String value) {
        SPUtils.setParam(context, PRF_USER_TOKEN, value);
    }

    /**
     * An empty result means no token is stored; saveUserInfo never writes this key, so it changes
     * only through saveUserToken or clearUserInfo.
     */
    public static String getUserToken(Context context) {
        return (String) SPUtils.getParam(context, PRF_USER_TOKEN, "");
    }


    /* ================================================================================
     *
     * USER ID
     *
     * ================================================================================ */
    public static void saveUserID(Context context, String value) {
        SPUtils.setParam(context, PRF_USER_ID, value);
    }

    /**
     * Reads only the persisted id and ignores CURRENT_USER_ID; getCurrentID is the variant that
     * applies the in-memory value.
     */
    public static String getUserID(Context context) {
        return (String) SPUtils.getParam(context, PRF_USER_ID, "");
    }


    /* ================================================================================
     *
     * USER EMAIL
     *
     * ================================================================================ */
    public static void saveUserEmail(Context context, String value) {
        SPUtils.setParam(context, PRF_USER_EMAIL, value);
    }

    public static String getUserEmail(Context context) {
        return (String) SPUtils.getParam(context, PRF_USER_EMAIL, "");
    }


    /* ================================================================================
     *
     * USER GENDER
     *
     * ================================================================================ */
    public static void saveGender(Context context, String value) {
        SPUtils.setParam(context, PRF_USER_GENDER, value);
    }

    /**
     * Returns "1" as the fallback when nothing is stored under the gender key.
     */
    public static String getGender(Context context) {
        return (String) SPUtils.getParam(context, PRF_USER_GENDER, "1");
    }

    /* ================================================================================
     *
     * USER BIRTH
     *
     * ================================================================================ */
    public static void saveBirth(Context context, String value) {
        SPUtils.setParam(context, PRF_USER_BIRTH, value);
    }
    /**
     * Returns a fixed date string as the fallback, so callers get a date-shaped value even before
     * a birth date is saved.
     */
    public static String getBirth(Context context) {
        return (String) SPUtils.getParam(context, PRF_USER_BIRTH, "1968-07-01");
    }


    /* ================================================================================
     *
     * USER HEIGHT
     *
     * ================================================================================ */
    public static void saveHeight(Context context, String value) {
        SPUtils.setParam(context, PRF_USER_HEIGHT, value);
    }

    /**
     * Returns "170" as the fallback, so code that parses the result gets a number before any
     * height is saved.
     */
    public static String getHeight(Context context) {
        return (String) SPUtils.getParam(context, PRF_USER_HEIGHT, "170");
    }

    /* ================================================================================
     *
     * USER WEIGHT
     *
     * ================================================================================ */
    public static void saveWeight(Context context, String value) {
        SPUtils.setParam(context, PRF_USER_WEIGHT, value);
    }
    /**
     * Returns "70.0" as the fallback, which parses as a decimal number before any weight is saved.
     */
    public static String getWeight(Context context) {
        return (String) SPUtils.getParam(context, PRF_USER_WEIGHT, "70.0");
    }



    /* ================================================================================
     *
     * USER PASSWORD
     *
     * ================================================================================ */
    public static void saveUserPassword(Context context, String value) {
        SPUtils.setParam(context, PRF_USER_PASSWORD, value);
    }

    /**
     * Returns an empty string when not saved; in this class only saveUserPassword and
     * clearUserInfo write this key.
     */
    public static String getUserPassword(Context context) {
        return (String) SPUtils.getParam(context, PRF_USER_PASSWORD, "");
    }

    public static void saveUserFacebookId(Context context,String facebookId){
        SPUtils.setParam(context,PRF_USER_FB_ID,facebookId);
    }

    public static String getUserFacebookId(Context context){
        return (String)SPUtils.getParam(context, PRF_USER_FB_ID,"");
    }

    public static void saveUserWxinId(Context context,String wxinId){
        SPUtils.setParam(context,PRF_USER_WX_ID,wxinId);
    }

    /**
     * Written only by saveUserWxinId and clearUserInfo; saveUserInfo and getUserBean do not
     * include this field.
     */
    public static String getUserWxinId(Context context){
        return (String)SPUtils.getParam(context,PRF_USER_WX_ID,"");
    }

    public static void saveUserVip(Context context,String value){
        SPUtils.setParam(context,PRF_USER_VIP,value);
    }

    /**
     * Returns "0" as the fallback; saveUserInfo stores the User's getIsVip value under this key.
     */
    public static String getUserVip(Context context){
        return (String)SPUtils.getParam(context,PRF_USER_VIP,"0");
    }

    public static void setCurrentID(String userID) {
        CURRENT_USER_ID = userID;
    }

    /**
     * Uses the in-memory id when it is set and reads the persisted id when it is null or empty.
     * Example: with CURRENT_USER_ID empty and stored id "42" this returns "42"; after
     * setCurrentID("7") it returns "7".
     */
    public static String getCurrentID(Context context){
        if(TextUtils.isEmpty(CURRENT_USER_ID)){
            return (String) SPUtils.getParam(context, PRF_USER_ID, "");
        }else{
            return CURRENT_USER_ID;
        }
    }

    public static void setCurrentName(String userName) {
        CURRENT_USER_NAME = userName;
    }

    /**
     * Same rule as getCurrentID, but the fallback is the stored nick, so with no name set the nick
     * saved by saveUserNick is returned.
     */
    public static String getCurrentName(Context context){
        if(TextUtils.isEmpty(CURRENT_USER_NAME)){
            return (String) SPUtils.getParam(context, PRF_USER_NICK, "");
        }else{
            return CURRENT_USER_NAME;
        }
    }


    /**
     * Log tag used by saveUserInfo when it prints the incoming user.
     */
    private static final String TAG = "UserPrf";

    /**
     * 我当前使用的用户信息
     */
    public static User getUserBean(Context context){
        // Builds a new User from stored values only, ignoring CURRENT_USER_ID. Gender, birth,
        // height, weight and vip get their getter fallbacks when unset, and the token, password
        // and wx id are not part of the result.
        User user = new User(getUserID(context), getUserEmail(context), getUserPhone(context), getUserNick(context),
                getGender(context), getBirth(context), getHeight(context), getWeight(context), getUserImage(context),
                getUserFacebookId(context),getUserVip(context));
        return user;
    }

    /**
     * Compares the stored id with getCurrentID. Because getCurrentID falls back to the stored id,
     * this is true whenever CURRENT_USER_ID is empty. With stored id "42" and setCurrentID("7") it
     * is false, and TextUtils.equals treats two nulls as equal.
     */
    public static boolean isMyself(Context context) {
        return TextUtils.equals(UserPrf.getUserID(context), UserPrf.getCurrentID(context));
    }
}
