/*
 * Lists the friends the server marks with auth 1 in a four-column grid, reloading them from
 * sendFriendAuthList on every resume. The adapter's last two positions are action cells: the
 * second-to-last opens FriendChooseActivity and the last toggles delete mode. Tapping any other
 * cell at once sends a request setting that friend's auth to 0, and the cell is removed on success
 * only if delete mode is on. The adapter's onModify callback enables the right toolbar text, and
 * that enabled state later decides whether the left toolbar text asks before closing.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.adapter.FriendAllowAdapter;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendAllowActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.friend_allow_rv) RecyclerView rvFriendAllow;
    /**
     * initViews reassigns this field to toolbar_right_tv, so every use after initViews refers to
     * the right-hand finish text, not to the view bound here.
     */
    @BindView(R.id.toolbar_back_tv) TextView tvRight;

    /**
     * The adapter receives this list in its constructor. Each successful load clears and refills
     * it in place, never reassigning it, and then calls notifyDataSetChanged.
     */
    private List<Friend> mFriendList = new ArrayList<>();
    private FriendAllowAdapter mFAAdapter;

    @Override
    protected int initResId() {
        return R.layout.activity_friend_allow;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //初始化标题栏
        findViewById(R.id.toolbar_back).setVisibility(View.GONE);
        findViewById(R.id.toolbar_back_tv).setVisibility(View.VISIBLE);
        findViewById(R.id.toolbar_back_tv).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.toolbar_title);
        tvTitle.setText(getString(R.string.friend_privacy_allow));
        tvRight = findViewById(R.id.toolbar_right_tv);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.sleep_label_finish));
        tvRight.setTextColor(getResources().getColor(R.color.btn_color_press));
        tvRight.setOnClickListener(this);
        // Disabled until the adapter reports a modification. onClick reads this enabled state as
        // the flag for unsaved changes.
        tvRight.setEnabled(false);
        //初始化RecyclerView
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from FriendChooseActivity shows the friends just
        // authorised there.
        doFriendAuthList();
    }

    private void initRecyclerView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        rvFriendAllow.setLayoutManager(gridLayoutManager);
        mFAAdapter = new FriendAllowAdapter(this, mFriendList);
        mFAAdapter.setItemClickListener(new FriendAllowAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position) {
                // Action cells are found by counting back from the adapter's item count. If it
                // reports 5 items, position 3 opens the chooser, position 4 toggles delete mode,
                // and positions 0 to 2 index mFriendList directly.
                if (position == mFAAdapter.getItemCount() - 2) {//跳转至选择好友
                    goAction(FriendChooseActivity.class);
                } else if (position == mFAAdapter.getItemCount() - 1) {//切换删除模式
                    mFAAdapter.setDelete(!mFAAdapter.isDelete());
                } else {//设置好友权限
                    Friend mFriend = mFriendList.get(position);
                    // The revoke request is sent on every friend tap, whether or not delete mode
                    // is on. Only the removal of the cell depends on delete mode.
                    doFriendAuthSet(mFriend, position);
                }
            }

            @Override
            public void onModify() {
                // Changes the text colour and enables the text. Once enabled, the back text shows
                // the discard dialog instead of closing at once.
                tvRight.setTextColor(getResources().getColor(R.color.product_color));
                tvRight.setEnabled(true);
            }
        });
        rvFriendAllow.setAdapter(mFAAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_tv://放弃修改
                // Enabled means a modification was reported, so the user must confirm before the
                // screen closes.
                if (tvRight.isEnabled()) {
                    doGiveUp();
                } else {
                    finish();
                }
                break;
            case R.id.toolbar_right_tv://完成修改
                // Closes without a request, because each revoke was already sent when its cell was
                // tapped.
                finish();
                break;
        }
    }

    /**
     * 放弃修改
     */
    public void doGiveUp() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        // Only the positive button finishes the activity. The negative button has a null listener,
        // so it just closes the dialog.
        mBuilder.setTitle(R.string.friend_privacy_allow)
                .setMessage(R.string.friend_allow_quite)
                .setPositiveButton(R.string.app_confirm, (dialog, which) -> finish())
                .setNegativeButton(R.string.app_cancel, null)
                .show();
    }

    /**
     * 获取已授权好友列表
     */
    private void doFriendAuthList() {
        // When offline, the method returns before the loading prompt is shown, and the grid keeps
        // whatever it showed before.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.doShowToast(this, R.string.error_network);
            return;
        }
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        HttpSend.getInstance().sendFriendAuthList(this, new HttpCallback() {

            @Override
            public void requestSuccess(JSONObject mJO) {
                // The prompt is dismissed before the null check, so it is hidden even when the
                // response is null.
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                if (mJO == null) {
                    return;
                }
                HttpLogs.i("sendFriendAuthList:" + mJO.toString());
                int status = mJO.optInt("status");
                if (status == 2000) {
                    JSONArray jsonArray = mJO.optJSONArray("data");
                    // The list is cleared only when the status equals 2000, so any other status
                    // leaves the previous entries on screen.
                    mFriendList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            int auth = jsonObject.optInt("auth");
                            // optInt returns 0 when "auth" is absent, so entries without the key
                            // are left out just like those with auth 0.
                            if (auth == 1) {
                                mFriendList.add(new Friend(jsonObject));
                            }
                        } catch (JSONException jsone) {
                            jsone.printStackTrace();
                        }
                    }
                    mFAAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void requestFail() {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
            }
        });
    }

    /**
     * 设置好友权限
     */
    private void doFriendAuthSet(Friend friend, int position) {
        if (friend == null) {
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.doShowToast(this, R.string.error_network);
            return;
        }
        // The body is a one-element array holding this friend's id with auth set to 0.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        String friendID = friend.getFriendId();
        try {
            jsonObject.put("friend_id", friendID);
            jsonObject.put("auth", 0);
            jsonArray.put(jsonObject);
        } catch (JSONException jsone) {
            jsone.printStackTrace();
        }
        // No loading prompt is shown for this request, so the grid stays usable while it is in
        // flight.
        HttpSend.getInstance().sendFriendAuthSet(this, jsonArray, new HttpCallback() {

            @Override
            public void requestSuccess(JSONObject mJO) {
                if (mJO == null) {
                    return;
                }
                HttpLogs.i("sendFriendAuthSet:" + mJO.toString());
                int status = mJO.optInt("status");
                if (status == 2000) {
                    // The cell is removed only if delete mode is still on when the reply arrives,
                    // using the friend's current position in the list at that time.
                    int index = mFriendList.indexOf(friend);
                    if (mFAAdapter.isDelete() && index >= 0) {
                        mFAAdapter.doDeleteItem(index);
                    }
                }
            }

            @Override
            public void requestFail() {
            }
        });
    }

}
