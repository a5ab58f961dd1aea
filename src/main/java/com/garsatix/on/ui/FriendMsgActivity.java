/*
 * Lists friend request messages, with swipe-to-delete and tap-to-open. initViews builds the swipe
 * menu and the adapter over mFMList, then loads the messages. The loaded Friend objects are
 * appended to that list and the adapter is notified. Tapping a message whose state is 0 opens
 * FriendInfoActivity in request mode. The swipe menu's delete item calls sendFriendCheck with "2"
 * and removes the row once the server returns 2000. isFriendMsgEmpty swaps between the empty
 * layout and the list layout.
 */
package com.garsatix.on.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.adapter.FriendMsgAdapter;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.swipe.SwipeMenu;
import com.garsatix.on.widget.swipe.SwipeMenuCreator;
import com.garsatix.on.widget.swipe.SwipeMenuItem;
import com.garsatix.on.widget.swipe.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class FriendMsgActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.friend_msg_llt)
    LinearLayout lltFM;
    @BindView(R.id.friend_msg_empty_llt)
    LinearLayout lltFMEmpty;
    @BindView(R.id.friend_msg_slv)
    SwipeMenuListView slvFM;

    private FriendMsgAdapter mFMAdapter;
    /**
     * The list passed to FriendMsgAdapter's constructor; doFriendMsg appends to it, and the delete
     * listener checks its size.
     */
    private List<Friend> mFMList = new ArrayList<>();

    @Override
    protected int initResId() {
        return R.layout.activity_friend_msg;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.toolbar_title); tvTitle.setText(getString(R.string.friend_msg));

        // The adapter has to exist before doFriendMsg fills the list, so the menu and adapter are
        // set up first.
        initSwipeMenu();

        doFriendMsg();
    }

    /**
     * 是否显示【空状态】
     */
    private void isFriendMsgEmpty(boolean isEmpty){
        if (isEmpty){
            lltFMEmpty.setVisibility(View.VISIBLE);
            lltFM.setVisibility(View.GONE);
        } else {
            lltFMEmpty.setVisibility(View.GONE);
            lltFM.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始化Swipe控件设置
     */
    private void initSwipeMenu(){
        // Menus for swiped rows come from createMenu, which adds one delete item.
        SwipeMenuCreator creator = menu -> createMenu(menu);
        slvFM.setMenuCreator(creator);
        slvFM.setSwipeDirection(1);
        mFMAdapter = new FriendMsgAdapter(this,mFMList);
        slvFM.setAdapter(mFMAdapter);
        // When the adapter reports a deletion and mFMList is then empty, the empty layout is
        // shown.
        mFMAdapter.setOnDelListener(() -> {
            if (mFMList != null && mFMList.size() == 0){
                isFriendMsgEmpty(true);
            }
        });
        slvFM.setOnMenuItemClickListener((position,menu,index) -> {
            // position is the row swiped at that moment. The message at that row is found again
            // in the list after the server confirms, so the same message is removed.
            delFriendMsg(mFMAdapter.getFriend(position),position);
            return false;
        });
        slvFM.setOnItemClickListener((parent,view,position,id) -> {
            // Only messages with state 0 open. They are marked with sign "2" so FriendInfoActivity
            // shows the request text and the accept button; other states do nothing on tap.
            Friend friend1 = (Friend) parent.getItemAtPosition(position);
            if (friend1 != null && friend1.getMsgState() == 0){
                friend1.setFriendSign("2");
                goAction(FriendInfoActivity.class,"_friend",friend1);
            }
        });
    }

    /**
     * 设置控件样式
     */
    private void createMenu(SwipeMenu menu){
        SwipeMenuItem itemDel = new SwipeMenuItem(getApplicationContext());
        itemDel.setBackground(new ColorDrawable(Color.rgb(0xf9, 0x5a,
                0x40)));
        itemDel.setWidth(AppUtils.dip2px(this, 80));
        itemDel.setTitle(getString(R.string.sleep_label_del));
        itemDel.setTitleSize(17);
        itemDel.setTitleColor(getResources().getColor(R.color.text_anti_color));
        menu.addMenuItem(itemDel);
    }

    /**
     * 获取好友消息列表
     */
    private void doFriendMsg(){
        // With no network a toast is shown, and the list and empty layouts keep their initial
        // visibility.
        if (!NetworkUtils.isNetworkAvailable(this)){
            ToastUtils.doShowToast(this,R.string.error_network);
            return;
        }
        HttpSend.getInstance().sendFriendMsg(this, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {
                if (jsonObject == null) return;
                LogUtils.i("sendFriendMsg:" + jsonObject.toString());
                // A status other than 2000, like requestFail, changes nothing on screen.
                if (jsonObject.optInt("status") != 2000) return;
                JSONArray array = jsonObject.optJSONArray("data");
                // Missing or empty data shows the empty layout; otherwise the list layout is shown
                // before parsing.
                if (array == null || array.length() == 0){
                    isFriendMsgEmpty(true);
                    return;
                }
                isFriendMsgEmpty(false);
                for (int i = 0; i < array.length(); i++){
                    // A row that fails to parse is skipped and the rest are still added, so the
                    // list can end up shorter than the array.
                    try {
                        JSONObject object = array.getJSONObject(i);
                        Friend friend = new Friend(object);
                        // Rows are appended without clearing first; doFriendMsg is called only
                        // from initViews.
                        mFMList.add(friend);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                mFMAdapter.notifyDataSetChanged();
            }

            @Override
            public void requestFail() {

            }
        });
    }

    /**
     * 删除消息
     */
    private void delFriendMsg(Friend friend,int position){
        if (friend == null) return;
        if (!NetworkUtils.isNetworkAvailable(this)){
            ToastUtils.doShowToast(this,R.string.error_network);
            return;
        }
        // This is the same server call FriendInfoActivity uses to accept, with "2" as the second
        // argument where accept sends "1", and "0" for the switch value.
        HttpSend.getInstance().sendFriendCheck(this, friend.getId(), "2",
                friend.getRemark(),
                "0",
                "0",
                new HttpCallback() {
                    @Override
                    public void requestSuccess(JSONObject jsonObject) {
                        if (mPromptView != null) mPromptView.dismiss();
                        if (jsonObject == null) return;
                        HttpLogs.i("sendFriendCheck:" + jsonObject.toString());
                        int status = jsonObject.optInt("status");
                        if (status == 2000){
                            mPromptView.setNoShadowTheme()
                                    .setMsgAndType(getString(R.string.friend_info_send), 2)
                                    .setTipTime(2000)
                                    .show();
                            // A message no longer in the list makes indexOf return -1, and nothing
                            // is removed.
                            int current = mFMList.indexOf(friend);
                            if (current >= 0) mFMAdapter.doDeleteItem(current);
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

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_back){
            finish();
        }
    }
}
