/*
 * Loads every friend returned by sendFriendAuthList on each resume and shows them in a vertical
 * list with dividers, without filtering on auth. The adapter keeps track of the chosen friends,
 * and its callback enables the right toolbar text. Pressing that text sends all chosen friends
 * with auth 1 in one sendFriendAuthSet request. The screen closes only when the reply's status
 * equals 2000. When changes exist, pressing the back text asks for confirmation first.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.adapter.FriendChooseAdapter;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.DividerLine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendChooseActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.friend_choose_rv) RecyclerView rvFriendChoose;
    /**
     * initViews reassigns this field to toolbar_right_tv, so after setup it refers to the finish
     * text, not to the view bound here.
     */
    @BindView(R.id.toolbar_back_tv) TextView tvRight;

    /**
     * Handed to the adapter and refilled in place on each successful load, never replaced.
     */
    private List<Friend> mFriendList = new ArrayList<>();
    private FriendChooseAdapter mFCAdapter;

    @Override
    protected int initResId() {
        return R.layout.activity_friend_choose;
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
        tvTitle.setText(getString(R.string.friend_choose));
        tvRight = findViewById(R.id.toolbar_right_tv);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.sleep_label_finish));
        tvRight.setTextColor(getResources().getColor(R.color.btn_color_press));
        tvRight.setOnClickListener(this);
        // Stays disabled until the adapter's callback fires, so the finish action cannot send a
        // request before anything was picked.
        tvRight.setEnabled(false);
        //初始化RecyclerView
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        doFriendAuthList();
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvFriendChoose.setLayoutManager(linearLayoutManager);
        rvFriendChoose.addItemDecoration(new DividerLine(this, 1, 2, getResources().getColor(R.color.line_color)));
        mFCAdapter = new FriendChooseAdapter(this, mFriendList);
        // The adapter's click callback only enables the finish text. The chosen friends are read
        // back from the adapter when finish is pressed.
        mFCAdapter.setItemClickListener(() -> {
            tvRight.setTextColor(getResources().getColor(R.color.product_color));
            tvRight.setEnabled(true);
        });
        rvFriendChoose.setAdapter(mFCAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_tv://放弃选择
                if (tvRight.isEnabled()) {
                    doGiveUp();
                } else {
                    finish();
                }
                break;
            case R.id.toolbar_right_tv://完成选择
                // Unlike the allow screen, finish here sends the batch request and leaves closing
                // to its success callback.
                doFriendAuthSet();
                break;
        }
    }

    /**
     * 放弃选择
     */
    public void doGiveUp() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setTitle(R.string.friend_choose)
                .setMessage(R.string.friend_allow_quite)
                .setPositiveButton(R.string.app_confirm, (dialog, which) -> finish())
                .setNegativeButton(R.string.app_cancel, null)
                .show();
    }

    /**
     * 获取好友列表
     */
    private void doFriendAuthList() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.doShowToast(this, R.string.error_network);
            return;
        }
        // The loading prompt is dismissed in both callbacks before anything else runs.
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        HttpSend.getInstance().sendFriendAuthList(this, new HttpCallback() {

            @Override
            public void requestSuccess(JSONObject mJO) {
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
                    // leaves the previous list visible.
                    mFriendList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Each entry is added whatever its auth value, so friends who are
                            // already authorised appear here too.
                            mFriendList.add(new Friend(jsonObject));
                        } catch (JSONException jsone) {
                            jsone.printStackTrace();
                        }
                    }
                    mFCAdapter.notifyDataSetChanged();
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
     * 批量设置好友权限
     */
    private void doFriendAuthSet() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.doShowToast(this, R.string.error_network);
            return;
        }
        JSONArray jsonArray = new JSONArray();
        // Null entries are skipped. An empty selection still sends an empty array.
        List<Friend> chooseFriends = mFCAdapter.getChooseFriends();
        for (Friend mFriend : chooseFriends) {
            if (mFriend == null) {
                continue;
            }
            JSONObject jsonObject = new JSONObject();
            String friendID = mFriend.getFriendId();
            // If a put fails, only that friend is left out and the rest are still sent.
            try {
                jsonObject.put("friend_id", friendID);
                jsonObject.put("auth", 1);
                jsonArray.put(jsonObject);
            } catch (JSONException jsone) {
                jsone.printStackTrace();
            }
        }
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        HttpSend.getInstance().sendFriendAuthSet(this, jsonArray, new HttpCallback() {

            @Override
            public void requestSuccess(JSONObject mJO) {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                if (mJO == null) {
                    return;
                }
                HttpLogs.i("sendFriendAuthSet:" + mJO.toString());
                int status = mJO.optInt("status");
                if (status == 2000) {
                    // Any other status dismisses the prompt but keeps the screen open, so the user
                    // can press finish again.
                    finish();
                }
            }

            @Override
            public void requestFail() {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                    // The failure tip is shown only if the prompt view exists, reusing it after
                    // the loading prompt has been dismissed.
                    mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.friend_info_send_fail), 3).setTipTime(2000).show();
                }
            }
        });
    }

}
