/*
 * Holds a user's profile as strings, filled either from a JSON object or through the long
 * constructor, then read and edited through getters and setters. The two constructors differ on
 * absent values: optString gives an empty string for a missing key, while fields the other paths
 * never set stay null. facebookId and isVip have no setters, so only the constructors fill them.
 */
package com.garsatix.on.bean;

import org.json.JSONObject;

/**
 * 用户信息. Built from the "data" object of User/detail (keys user_id, email, phone, nickname,
 * sex, birth, height, weight, head_img_url, fb_openid, is_vip), or from the stored profile.
 */
public class User {

    private String userID;
    private String email;
    private String phone;
    private String userNick;
    private String gender;
    private String birth;
    private String height;
    private String weight;
    private String userImage;
    private String facebookId;
    private String isVip;
    private String pwd;

    /**
     * Leaves every field null until the setters fill them.
     */
    public User() {}

    // A null object leaves every field null
    public User(JSONObject data) {
        if (data == null) return;
        // optString returns an empty string for an absent key, so a missing value reads as an
        // empty string here but as null after the no-argument constructor.
        userID = data.optString("user_id");
        email = data.optString("email");
        phone = data.optString("phone");
        userNick = data.optString("nickname");
        gender = data.optString("sex");
        birth = data.optString("birth");
        height = data.optString("height");
        weight = data.optString("weight");
        userImage = data.optString("head_img_url");
        facebookId = data.optString("fb_openid");
        isVip = data.optString("is_vip");
    }

    /**
     * Takes the fields in the order the JSON constructor reads them, and pwd is not among them.
     */
    public User(String userID, String email, String phone, String userNick, String gender, String birth,
                String height, String weight, String userImage, String facebookId, String isVip) {
        this.userID = userID;
        this.email = email;
        this.phone = phone;
        this.userNick = userNick;
        this.gender = gender;
        this.birth = birth;
        this.height = height;
        this.weight = weight;
        this.userImage = userImage;
        this.facebookId = facebookId;
        this.isVip = isVip;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirth() {
        return birth;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public String getIsVip() {
        return isVip;
    }

    /**
     * pwd has no getter, and no constructor sets it; only this setter does.
     */
    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    @Override
    public String toString() {
        // Prints every field except pwd, and a null field shows as the text null.
        return "User{userID=" + userID + ", email=" + email + ", phone=" + phone + ", userNick=" + userNick
                + ", gender=" + gender + ", birth=" + birth + ", height=" + height + ", weight=" + weight
                + ", userImage=" + userImage + ", facebookId=" + facebookId + ", isVip=" + isVip + "}";
    }
}
