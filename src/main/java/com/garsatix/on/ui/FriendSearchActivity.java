/*
 * Looks up another user by the id typed into the search field and opens a profile screen for the
 * result. doFriendSearch checks the input, shows a loading prompt and calls sendFriendSearch. On
 * status 2000 it builds a Friend from the reply and picks the next screen from its sign value. The
 * shared mPromptView carries the loading, success and error messages and is dismissed when the
 * activity pauses.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpError;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.EdtClear;

import org.json.JSONObject;

/**
 * 功能：家庭搜索页面<br>
 */

public class FriendSearchActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.friend_search_edt)     EdtClear edtFriendSearch;
    @BindView(R.id.friend_search_id)      TextView tvOwnId;
    @BindView(R.id.friend_search_cancel)  TextView tvFriendCancel;
    @BindView(R.id.friend_search_no_data) TextView tvFriendNoData;
    @BindView(R.id.friend_search_llt)     LinearLayout lltFriendSearch;

    /**
     * Replaced by a new Friend built from each successful reply; the empty default is never passed
     * on.
     */
    private Friend friend = new Friend();

    @Override protected int initResId() { return R.layout.activity_friend_search; }

    @Override protected void initData() { }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        AppUtils.showKeyboard(this, edtFriendSearch);
        // Only the key-down of Enter starts a search and is consumed, so one press sends one
        // request; other keys reach the field as usual.
        edtFriendSearch.setOnKeyListener((v, keyCode, event) -> {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                doFriendSearch();
                return true;
            }
            return false;
        });
        tvFriendCancel.setOnClickListener(this);
        // Shows the user's own id, the one value the search refuses.
        tvOwnId.setText(getString(R.string.friend_search_id) + UserPrf.getUserID(this));
    }

    @Override protected void onPause() {
        super.onPause();
        if (mPromptView != null) { mPromptView.dismiss(); }
    }

    private void doFriendSearch() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.doShowToast(this, R.string.error_network);
            return;
        }
        // Trimmed so an id with surrounding spaces still matches, and a blank entry counts as
        // empty.
        final String friend_id = edtFriendSearch.getText().toString().trim();
        String userID = UserPrf.getUserID(this);
        if (TextUtils.isEmpty(friend_id)) {
            ToastUtils.doShowToast(this, R.string.friend_search_id_empty);
            return;
        }
        // Searching for oneself is refused locally, before any request.
        if (TextUtils.equals(friend_id, userID)) {
            ToastUtils.doShowToast(this, R.string.friend_search_mine);
            return;
        }
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        HttpSend.getInstance().sendFriendSearch(this, friend_id, new HttpCallback() {
            @Override public void requestSuccess(JSONObject object) {
                if (mPromptView != null) { mPromptView.dismiss(); }
                if (object == null) { return; }
                HttpLogs.i("sendFriendSearch:" + object.toString());
                int status = object.optInt("status");
                // Sign 3 routes to FriendSleepActivity with sign "3". Any other value, including a
                // missing one read as 0, opens FriendInfoActivity with sign "1".
                int sign = object.optInt("sign");
                if (status == 2000) {
                    friend = new Friend(object);
                    if (sign == 3) {
                        // The typed id is set on the Friend rather than taken from the reply.
                        friend.setFriendId(friend_id);
                        friend.setFriendSign("3");
                        goAction(FriendSleepActivity.class, "_friend", friend);
                    } else {
                        friend.setFriendId(friend_id);
                        friend.setFriendSign("1");
                        goAction(FriendInfoActivity.class, "_friend", friend);
                    }
                    // The success prompt is shown after the next screen is started.
                    mPromptView.setNoShadowTheme()
                            .setMsgAndType(getString(R.string.friend_info_send), 2)
                            .setTipTime(2000)
                            .show();
                } else {
                    mPromptView.setNoShadowTheme()
                            .setMsgAndType(HttpError.getErrorMessage(mContext, status), 3)
                            .setTipTime(2000)
                            .show();
                }
            }

            @Override public void requestFail() {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                    mPromptView.setNoShadowTheme()
                            .setMsgAndType(getString(R.string.friend_info_send_fail), 3)
                            .setTipTime(2000)
                            .show();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.friend_search_cancel) { finish(); }
    }
}
