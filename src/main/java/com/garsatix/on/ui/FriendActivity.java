/*
 * Shows the user's friend list, or a guidance panel when the friend feature is off or the list is
 * empty. Every onResume runs doGetNotice, which decides whether the feature is on. It asks the
 * server when a network is available and otherwise uses the cached "sp.friend.function" flag. It
 * then either loads the list via doFriendList or shows the closed panel. doFriendList likewise
 * uses the server online, rewriting the local friend table, and reads that table offline, always
 * filling the list the adapter was built with.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;

import com.garsatix.on.R;
import com.garsatix.on.adapter.FriendAdapter;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.DividerLine;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：好友列表
 */
public class FriendActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.friend_empty_llt)
    LinearLayout lltFriendEmpty;
    @BindView(R.id.friend_mid_iv)
    ImageView ivFriendMid;
    @BindView(R.id.friend_mid_tv)
    TextView tvFriendMid;
    @BindView(R.id.friend_llt)
    LinearLayout lltFriend;
    @BindView(R.id.friend_list_rv)
    RecyclerView rvFriendList;
    @BindView(R.id.friend_add_tv)
    TextView tvFriendAdd;

    /**
     * Toolbar badge button that opens the message centre; its dot is shown only when the
     * friend-list reply carries new_msg "1".
     */
    BGABadgeImageView mBGANotify;

    /**
     * Handed to the adapter in initRecyclerView and read by position in the item click listener,
     * so it is only cleared and refilled, never replaced.
     */
    private List<Friend> mFriendList = new ArrayList<>();
    private FriendAdapter mFriendAdapter;
    /**
     * Last known feature state, from the server or the cached preference; written and read only
     * inside doGetNotice.
     */
    private boolean isFunction;

    @Override
    protected int initResId() {
        return R.layout.activity_friend;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        //返回事件
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        //标题
        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.friend_title));

        mBGANotify = findViewById(R.id.toolbar_right_badge);
        mBGANotify.setVisibility(View.VISIBLE);
        mBGANotify.setOnClickListener(this);
        // The badge starts without a dot; doFriendList decides later whether to show one.
        mBGANotify.hiddenBadge();

        //添加事件
        tvFriendAdd.setOnClickListener(this);

        //初始化RecyclerView
        initRecyclerView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the privacy, search or message screens reloads
        // the feature state and the list.
        doGetNotice();
    }

    /**
     * 好友功能关闭
     */
    private void doClosedFriend() {
        // Both panels are set explicitly because this state can follow one where the list was
        // visible.
        lltFriendEmpty.setVisibility(View.VISIBLE);
        lltFriend.setVisibility(View.GONE);
        ivFriendMid.setImageResource(R.mipmap.ic_friend_fun_closed);
        String color = StringUtils.getColorString(mContext, R.color.product_color);
        // HTML text: the guide text, a line break, a menu path joined by dashes, and an underlined
        // call to open the feature in the product colour; Html.fromHtml turns the tags into styled
        // text.
        String desc = getString(R.string.friend_function_guide) + "<br>" + getString(R.string.friend_setup) + "-" + getString(R.string.friend_privacy) + "-" + "<font color=" + color + "><u>" + getString(R.string.friend_function_open) + "</u></font>";
        tvFriendMid.setText(Html.fromHtml(desc));
        // Enabled only in this state, so a tap reaches onClick and opens FriendPrivacyActivity;
        // isFriendEmpty disables it again.
        tvFriendMid.setEnabled(true);
        tvFriendMid.setOnClickListener(this);
        // The badge and add button stay hidden while the feature is off; isFriendEmpty is what
        // shows them again.
        mBGANotify.setVisibility(View.GONE);
        tvFriendAdd.setVisibility(View.GONE);
    }

    /**
     * 用户是否未添加好友
     *
     * @param isEmpty
     */
    private void isFriendEmpty(boolean isEmpty) {
        if (isEmpty) {
            lltFriendEmpty.setVisibility(View.VISIBLE);
            lltFriend.setVisibility(View.GONE);
            ivFriendMid.setImageResource(R.mipmap.ic_friend_empty);
            tvFriendMid.setText(R.string.friend_add_desc);
            // Disabled so the click listener set by doClosedFriend does not open the privacy
            // screen from the empty panel.
            tvFriendMid.setEnabled(false);
        } else {
            lltFriendEmpty.setVisibility(View.GONE);
            lltFriend.setVisibility(View.VISIBLE);
        }
        // Runs for both empty and non-empty lists, undoing the hiding done by doClosedFriend.
        mBGANotify.setVisibility(View.VISIBLE);
        tvFriendAdd.setVisibility(View.VISIBLE);
    }

    /**
     * 好友列表初始化
     */
    private void initRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvFriendList.setLayoutManager(mLayoutManager);
        rvFriendList.addItemDecoration(new DividerLine(this, 1, 2, getResources().getColor(R.color.line_color)));
        mFriendAdapter = new FriendAdapter(this, mFriendList);
        mFriendAdapter.setItemClickListener(position -> {
            // Passes the Friend at the tapped position to FriendSleepActivity under the key
            // "_friend".
            goAction(FriendSleepActivity.class, "_friend", mFriendList.get(position));
        });
        rvFriendList.setAdapter(mFriendAdapter);
    }

    /**
     * 获取好友列表
     */
    private void doFriendList() {
        // The offline path reads the local table written by the last successful online load.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            List<Friend> localFriendList = DbUtils.queryFriend(this);
            // Null or empty local data leaves the current views untouched, so no empty panel is
            // shown offline.
            if (localFriendList != null && localFriendList.size() > 0) {
                mFriendList.clear();
                for (Friend friend : localFriendList) {
                    isFriendEmpty(false);
                    mFriendList.add(friend);
                }
                mFriendAdapter.notifyDataSetChanged();
            }
            return;
        }

        HttpSend.getInstance().sendFriendList(this, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                HttpLogs.i("sendFriendList:" + jsonObject.toString());
                int status = jsonObject.optInt("status");
                String newMsg = jsonObject.optString("new_msg");
                // Only status 2000 updates anything; other statuses leave the badge, list and
                // panels as they were.
                if (status == 2000) {
                    if (TextUtils.equals(newMsg, "1")) {
                        mBGANotify.showCirclePointBadge();
                    } else {
                        mBGANotify.hiddenBadge();
                    }
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    // A missing or empty data array shows the empty panel; the in-memory list and
                    // local table are left unchanged.
                    if (jsonArray == null || (jsonArray != null && jsonArray.length() == 0)) {
                        isFriendEmpty(true);
                    } else {
                        isFriendEmpty(false);
                        mFriendList.clear();
                        //清除旧数据
                        DbUtils.delTable(mContext, "tb_friend");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject resultJson = jsonArray.getJSONObject(i);
                                Friend friend = new Friend(resultJson);
                                mFriendList.add(friend);
                                //写入数据
                                DbUtils.replaceFriend(mContext, friend);
                            } catch (JSONException e) {
                                // A malformed entry is logged and skipped; the other entries are
                                // still added and stored.
                                e.printStackTrace();
                            }
                        }
                        // One notify after the loop refreshes the adapter with every parsed entry
                        // at once.
                        mFriendAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void requestFail() {
                // A failed request shows the empty panel, not the closed one, since the feature
                // was already found to be on.
                isFriendEmpty(true);
            }
        });
    }

    /**
     * 获取隐私设置
     */
    private void doGetNotice() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // The cached flag defaults to false, so with no network and no earlier successful
            // check the closed panel shows.
            isFunction = (boolean) SPUtils.getParam(this, "sp.friend.function", false);
            if (isFunction) {
                doFriendList();
            } else {
                doClosedFriend();
            }
            return;
        }
        HttpSend.getInstance().sendGetPrivacy(this, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                HttpLogs.i("sendGetPrivacy:" + jsonObject.toString());
                int status = jsonObject.optInt("status");
                if (status == 2000) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // A null reply, a non-2000 status or a missing data object leave the screen as
                    // it was.
                    if (data == null) {
                        return;
                    }
                    int functionStatus = data.optInt("friend_function");
                    // Only friend_function 1 counts as on; any other value, or a missing key for
                    // which optInt gives 0, means off.
                    isFunction = functionStatus == 1;
                    // Cached for the offline branch above.
                    SPUtils.setParam(mContext, "sp.friend.function", isFunction);
                    if (isFunction) {
                        doFriendList();
                    } else {
                        doClosedFriend();
                    }
                }
            }

            @Override
            public void requestFail() {
                // Failure shows the closed panel and leaves the cached flag unchanged.
                doClosedFriend();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The badge, add button and guidance text each open their own screen; the guidance text
        // only reaches here while doClosedFriend has it enabled.
        switch (view.getId()) {
            case R.id.toolbar_back:             //返回
                finish();
                break;

            case R.id.toolbar_right_badge:     //消息中心
                goAction(FriendMsgActivity.class);
                break;

            case R.id.friend_add_tv:            //搜索好友
                goAction(FriendSearchActivity.class);
                break;

            case R.id.friend_mid_tv:            //启用好友功能
                goAction(FriendPrivacyActivity.class);
                break;
        }
    }
}
