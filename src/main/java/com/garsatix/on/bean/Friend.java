/*
 * Holds one friend entry, mostly filled from a server JSON object by the JSON constructor and then
 * read through the getters. That constructor maps JSON keys onto fields. It falls back to the
 * friend's name when no remark is given, and it turns integer flags into booleans, where only the
 * value 1 counts as true. toString covers every field except friend_auth_state.
 */
package com.garsatix.on.bean;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
* @class describe 好友
*/
public class Friend implements Serializable {
    /**
     * Filled from the JSON key "id"; this is a separate value from friendId, which comes from
     * "friend_id".
     */
    private String _id;
    private String friendId;
    private String name;
    private String remark;
    /**
     * Kept as text even though the JSON carries an int, so the constructor converts it, and a
     * missing key becomes "0".
     */
    private String sex;
    private String avatar;
    private String timestamp;
    private int msg_state;
    private String friend_sign;

    /**
     * Starts as true, so objects made by the other two constructors count as authorized until a
     * setter changes it.
     */
    private boolean friend_auth = true;   //好友是否让我查看睡眠
    /**
     * Only the JSON constructor sets this, and only to 2, when auth is 1; otherwise it keeps the
     * int default 0.
     */
    private int friend_auth_state;   //我是否让好友查看睡眠
    private boolean friend_top;
    /**
     * Starts as true; the JSON constructor replaces it with whether "notice" equals 1.
     */
    private boolean friend_report = true;
    private long updateTime;


    public Friend() {
    }

    /**
     * Fills only the avatar and name; the other fields keep their defaults, so friend_auth and
     * friend_report are true.
     */
    public Friend(String avatar, String name) {
        this.avatar = avatar;
        this.name = name;
    }

    /**
     * jsonFriend must be non-null. Absent string keys read as "" and absent numeric keys read as
     * 0, so a sparse object still builds a Friend with empty values.
     */
    public Friend(JSONObject jsonFriend) {
        setFriendSign(jsonFriend.optString("sign"));
        setId(jsonFriend.optString("id"));
        setFriendId(jsonFriend.optString("friend_id"));
        // The remark falls back to the name: with friend_remark "" and friend_name "Tom", remark
        // becomes "Tom".
        String nickname = jsonFriend.optString("friend_remark");
        String friendName = jsonFriend.optString("friend_name");
        setName(friendName);
        if (TextUtils.isEmpty(nickname)) {
            setRemark(friendName);
        } else {
            setRemark(nickname);
        }
        setAvatar(jsonFriend.optString("head_img_url"));
        // Appending "" turns the int into text: a sex of 1 gives "1", and a missing key gives "0".
        setSex(jsonFriend.optInt("sex") + "");
        setTimestamp(jsonFriend.optString("timestamp"));
        setMsgState(jsonFriend.optInt("msg_status"));
        setUpdateTime(jsonFriend.optLong("log_update_time"));
        // Only exactly 1 marks the friend as top; 0, 2 or a missing key give false.
        setFriendTop(jsonFriend.optInt("top") == 1);
        // auth is read once and drives two fields: with 1, friend_auth is true and the state is 2;
        // with any other value, friend_auth is false and the state is left unchanged.
        int auth = jsonFriend.optInt("auth");
        setFriendAuth(auth == 1);
        if (auth == 1) {
            setFriendAuthState(2);
        }
        setFriendReport(jsonFriend.optInt("notice") == 1);
    }

    public String getId() {
        return _id;
    }

    public void setId(String id) {
        _id = id;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getMsgState() {
        return msg_state;
    }

    public void setMsgState(int msg_state) {
        this.msg_state = msg_state;
    }

    public String getFriendSign() {
        return friend_sign;
    }

    public void setFriendSign(String sign) {
        this.friend_sign = sign;
    }

    public boolean isFriendAuth() {
        return friend_auth;
    }

    public void setFriendAuth(boolean auth) {
        this.friend_auth = auth;
    }

    public int getFriendAuthState() {
        return friend_auth_state;
    }

    public void setFriendAuthState(int friend_auth_state) {
        this.friend_auth_state = friend_auth_state;
    }

    public boolean isFriendTop() {
        return friend_top;
    }

    public void setFriendTop(boolean top) {
        this.friend_top = top;
    }

    public boolean isFriendReport() {
        return friend_report;
    }

    public void setFriendReport(boolean friend_report) {
        this.friend_report = friend_report;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    @Override
    public String toString() {
        return "Friend{" +
                "_id='" + _id + '\'' +
                ", friendId='" + friendId + '\'' +
                ", name='" + name + '\'' +
                ", remark='" + remark + '\'' +
                ", sex='" + sex + '\'' +
                ", avatar='" + avatar + '\'' +
                ", timestamp='" + timestamp + '\'' +
                ", msg_state=" + msg_state +
                ", friend_sign='" + friend_sign + '\'' +
                ", friend_auth=" + friend_auth +
                ", friend_top=" + friend_top +
                ", friend_report=" + friend_report +
                ", updateTime=" + updateTime +
                '}';
    }
}
