/*
 * Shows one friend's profile and lets the user either send a friend request or accept an incoming
 * one. initData takes the Friend passed under "_friend" and keeps its sign and record id in
 * separate fields. initViews then fetches fresh data by friend id; on success it replaces friend
 * and fills the views through setUserInfo. friend_sign picks the mode: "1" shows the add button,
 * and "2" shows the request text and the verification switch. The ok button sends the matching
 * request in doFriendDeal, while the more and remark buttons open other screens with request code
 * 0, whose results come back through onActivityResult.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpError;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.CircleImage;

import org.json.JSONObject;

/**
 * 用户资料
 */
public class FriendInfoActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.friend_info_back)
    ImageView ivFIBack;
    @BindView(R.id.friend_info_more)
    ImageView ivFIMore;
    @BindView(R.id.friend_info_avatar)
    CircleImage ciFIAvatar;
    @BindView(R.id.friend_info_name)
    TextView tvFIRemark;
    @BindView(R.id.friend_info_sex)
    ImageView ivFISex;
    @BindView(R.id.friend_info_id)
    TextView tvFIId;
    @BindView(R.id.friend_info_mark)
    TextView tvFIMark;
    @BindView(R.id.friend_info_msg)
    TextView tvFIMsg;
    @BindView(R.id.friend_info_ok_llt)
    LinearLayout lltFIOk;
    @BindView(R.id.friend_info_ok)
    TextView tvFIOk;
    @BindView(R.id.friend_info_logo)
    ImageView ivFILogo;
    @BindView(R.id.friend_info_auth_llt)
    LinearLayout lltFIAuth;
    @BindView(R.id.friend_info_auth_sc)
    SwitchCompat scFIAuth;

    /**
     * Replaced by the "_friend" extra and again when the profile fetch succeeds, so later reads
     * see the server's object rather than the one passed in.
     */
    private Friend friend = new Friend();
    /**
     * Record id taken from the passed Friend, kept apart because the fetch replaces friend; the
     * accept call in doFriendDeal sends this id, not the friend id.
     */
    private String _id;
    /**
     * Mode flag read once from the passed Friend: "1" is add and "2" is answer a request. It
     * outlives the fetch replacing friend, and onClick copies it back onto friend before opening
     * the setup screen.
     */
    private String friend_sign;

    @Override
    protected int initResId() {
        return R.layout.activity_friend_info;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null){
            // Callers pass a Friend under "_friend"; its sign and id are read from it straight
            // away.
            friend = (Friend) intent.getSerializableExtra("_friend");
            friend_sign = friend.getFriendSign();
            _id = friend.getId();
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivFIBack.setOnClickListener(this);
        ivFIMore.setOnClickListener(this);
        tvFIMark.setOnClickListener(this);
        lltFIOk.setOnClickListener(this);
        scFIAuth.setOnCheckedChangeListener((v, isChecked) -> {
            // isPressed is false for setChecked calls made from code, such as the one in
            // onActivityResult, so only the user's own taps write the flag to friend.
            if (!v.isPressed()) return;
            if (friend != null){
                friend.setFriendAuth(isChecked);
            }
        });

        // 获取个人信息
        doFriendInfo(friend.getFriendId());
    }

    /**
     * 填充个人资料
     */
    private void setUserInfo(Friend friend){
        if (friend == null) return;
        String avatar = friend.getAvatar();
        if (!TextUtils.isEmpty(avatar)){
            ImageLoader.getInstance().displayImage(avatar, ciFIAvatar);
        }
        tvFIRemark.setText(friend.getRemark());
        // Any sex value other than "1", null included, shows the female icon.
        if (TextUtils.equals(friend.getSex(),"1")){
            ivFISex.setImageResource(R.mipmap.ic_friend_male);
        } else {
            ivFISex.setImageResource(R.mipmap.ic_friend_female);
        }
        tvFIId.setText("ID: " + friend.getFriendId());

        // 是否显示【加好友】 好友请求消息内容
        if (TextUtils.equals(friend_sign,"1")){
            // Add mode: the logo takes the message's place and the switch row is hidden, though
            // doFriendDeal still reads the switch's checked state. A sign other than "1" or "2"
            // leaves these views as laid out.
            tvFIMsg.setVisibility(View.INVISIBLE);
            ivFILogo.setVisibility(View.VISIBLE);
            lltFIAuth.setVisibility(View.GONE);
            tvFIOk.setText(R.string.friend_add);
        } else if (TextUtils.equals(friend_sign,"2")){
            // Request mode: the message is the remark followed by the request string, and the
            // switch row is shown. friend's auth flag is set true, but the switch itself is left
            // unchanged, and the switch state is what doFriendDeal sends.
            tvFIMsg.setVisibility(View.VISIBLE);
            tvFIMsg.setText(friend.getRemark() + " " + getString(R.string.friend_info_request));
            ivFILogo.setVisibility(View.GONE);
            lltFIAuth.setVisibility(View.VISIBLE);
            friend.setFriendAuth(true);
            tvFIOk.setText(R.string.friend_info_accept);
            friend.setFriendAuth(true);
        }
    }

    /**
     * 获取个人信息
     */
    private void doFriendInfo(String friendId){
        // An empty id sends no request, so setUserInfo never runs and the views keep their layout
        // defaults.
        if (TextUtils.isEmpty(friendId)){
            return;
        }

        HttpSend.getInstance().sendFriendInfo(this, friendId, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                if (jsonObject == null) return;
                HttpLogs.i("sendFriendInfo:" + jsonObject.toString());
                // Only status 2000 counts as success; any other status, like requestFail which
                // does nothing, leaves friend as passed and the views unfilled.
                if (jsonObject.optInt("status") != 2000) return;
                JSONObject data = jsonObject.optJSONObject("data");
                // friend now points at the server object, while friend_sign and _id stay as read
                // from the intent.
                friend = new Friend(data);
                setUserInfo(friend);
            }

            @Override
            public void requestFail() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // FriendSetupActivity and FriendMarkActivity are both started with request code 0, so this
        // branch handles either result; a RESULT_OK result is expected to carry an Intent, with
        // "friend_remark" for the remark.
        if (resultCode == RESULT_OK && requestCode == 0){
            String friend_remark = data.getStringExtra("friend_remark");
            friend.setRemark(friend_remark);
            tvFIRemark.setText(friend_remark);
            // A missing extra keeps the switch's current state. FriendMarkActivity returns only
            // friend_remark, so a remark edit leaves the switch as it was.
            boolean friend_auth = data.getBooleanExtra("friend_auth", scFIAuth.isChecked());
            friend.setFriendAuth(friend_auth);
            scFIAuth.setChecked(friend_auth);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 【加好友】【同意】
     */
    private void doFriendDeal(){
        // 检查网络
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // With no network only a toast is shown, and the loading prompt never appears.
            ToastUtils.doShowToast(this, R.string.error_network);
            return;
        }
        LogUtils.i("doFriendDeal:" + friend.toString());
        // Every callback in both branches below dismisses this prompt when mPromptView is not
        // null.
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();

        if (TextUtils.equals(friend_sign,"1")) { // 加好友
            // Add sends the friend id, the current remark and the switch as 1 or 0. Status 2000
            // shows a sent tip for 2000 ms, any other status shows HttpError's message for it, and
            // a failed request shows a send-failed tip.
            HttpSend.getInstance().sendFriendAdd(this, friend.getFriendId(),
                    friend.getRemark(),
                    scFIAuth.isChecked() ? 1 : 0,
                    new HttpCallback() {
                        @Override
                        public void requestSuccess(JSONObject jsonObject) {
                            if (mPromptView == null) return;
                            mPromptView.dismiss();
                            if (jsonObject == null) return;
                            HttpLogs.i("sendFriendAdd:" + jsonObject.toString());
                            int status = jsonObject.optInt("status");
                            if (status == 2000){
                                mPromptView.setNoShadowTheme()
                                        .setMsgAndType(getString(R.string.friend_info_send), 2)
                                        .setTipTime(2000)
                                        .show();
                            } else {
                                if (mPromptView != null){
                                    mPromptView.dismiss();
                                    // The same prompt object is reused: it is dismissed, restyled
                                    // and shown again as an error tip.
                                    mPromptView.setNoShadowTheme().setMsgAndType(HttpError.getErrorMessage(mContext,status), 3)
                                            .setTipTime(2000).show();
                                }
                            }
                        }

                        @Override
                        public void requestFail() {
                            if (mPromptView != null){
                                mPromptView.dismiss();
                                mPromptView.setNoShadowTheme()
                                        .setMsgAndType(getString(R.string.friend_info_send_fail), 3)
                                        .setTipTime(2000)
                                        .show();
                            }
                        }
                    });
        } else if (TextUtils.equals(friend_sign,"2")){ // 同意
            // Accept identifies the request by _id and passes "1" as the second argument, then the
            // remark, the switch as "1" or "0", and "0". Only status 2000 moves on to
            // FriendSleepActivity with friend; other statuses just close the prompt.
            HttpSend.getInstance().sendFriendCheck(this, _id,
                    "1",
                    friend.getRemark(),
                    scFIAuth.isChecked() ? "1" : "0",
                    "0",
                    new HttpCallback() {
                        @Override
                        public void requestSuccess(JSONObject jsonObject) {
                            if (mPromptView != null) mPromptView.dismiss();
                            if (jsonObject == null) return;
                            HttpLogs.i("sendFriendCheck:" + jsonObject.toString());
                            int status = jsonObject.optInt("status");
                            if (status == 2000){
                                goAction(FriendSleepActivity.class,"_friend",friend);
                            }
                        }

                        @Override
                        public void requestFail() {
                            if (mPromptView != null){
                                mPromptView.dismiss();
                                mPromptView.setNoShadowTheme()
                                        .setMsgAndType(getString(R.string.friend_info_send_fail), 3)
                                        .setTipTime(2000)
                                        .show();
                            }
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.friend_info_back:
                finish();
                break;
            case R.id.friend_info_more: // 更多设置
                // friend may have been replaced by the fetch, so the mode is copied onto it before
                // it is passed on with request code 0.
                friend.setFriendSign(friend_sign);
                goActionResult(FriendSetupActivity.class,"_friend",friend,0);
                break;
            case R.id.friend_info_mark: // 备注
                goActionResult(FriendMarkActivity.class,"_friend",friend,0);
                break;
            case R.id.friend_info_ok_llt: // 【加好友】【同意】
                doFriendDeal();
                break;
            default:
                break;
        }
    }
}
