/*
 * Shows one friend's profile and recent sleep summaries, and keeps that friend's summaries in the
 * local database up to date. initData takes the Friend passed under "_friend" and loads its cached
 * summaries for the current date from DbUtils. initViews then requests the profile for the header,
 * draws the cached summaries, and asks the server for new records. Each record in the server reply
 * is written back through DbUtils.replaceSummary, and the list is reloaded and redrawn from the
 * database. The friend field is shared by every step and is replaced when the profile request
 * returns status 2000.
 */
package com.garsatix.on.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.adapter.FriendSleepAdapter;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpError;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.CircleImage;
import com.garsatix.on.widget.DividerLine;

import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendSleepActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.friend_sleep_back)
    ImageView ivFSBack;
    @BindView(R.id.friend_sleep_more)
    ImageView ivFSMore;
    @BindView(R.id.friend_sleep_avatar)
    CircleImage ciFSAvatar;
    @BindView(R.id.friend_sleep_name)
    TextView tvFSRemark;
    @BindView(R.id.friend_sleep_sex)
    ImageView ivFSSex;
    @BindView(R.id.friend_sleep_id)
    TextView tvFSId;
    @BindView(R.id.friend_sleep_score)
    TextView tvFSScore;
    @BindView(R.id.friend_sleep_month_score)
    TextView tvFSMonthScore;
    @BindView(R.id.friend_sleep_month)
    TextView tvFSMonth;
    @BindView(R.id.friend_sleep_time)
    TextView tvFSTime;
    @BindView(R.id.friend_sleep_file)
    LinearLayout lltFSFile;
    @BindView(R.id.friend_sleep_dynamic_not)
    TextView tvFSDynamicNot;
    @BindView(R.id.friend_sleep_dynamic_llt)
    LinearLayout lltFSDynamic;
    @BindView(R.id.friend_sleep_rv)
    RecyclerView rvFSRecycler;
    /**
     * Built again on each setDynamic call that finds entries, so it always wraps the current
     * mMonthEntry list.
     */
    private FriendSleepAdapter mFSAdapter;

    /**
     * Summaries read from the database, never from the response directly; every redraw reloads
     * this list through DbUtils.queryFriendSummary.
     */
    private List<Summary> mMonthEntry;
    /**
     * Starts as the intent extra and may be replaced by the Friend that doFriendInfo builds; every
     * later use reads whichever object is current.
     */
    private Friend friend;

    @Override
    protected int initResId() {
        return R.layout.activity_friend_sleep;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Every step that follows calls methods on friend, so the activity must be started
            // with a Friend under "_friend".
            friend = (Friend) intent.getSerializableExtra("_friend");
        }

        // Clears any list left by an earlier run before the reference is replaced.
        if (mMonthEntry != null) {
            mMonthEntry.clear();
        }
        // Queries with the friend's id and the current Date, so what is shown before the server
        // answers is cached data only.
        mMonthEntry = DbUtils.queryFriendSummary(this, friend.getFriendId(), new Date());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Order matters here: setDynamic draws the cached rows at once, and getFriendData later
        // stores newer rows and redraws from the database.
        ivFSBack.setOnClickListener(this);
        ivFSMore.setOnClickListener(this);
        lltFSFile.setOnClickListener(this);

        //初始化好友信息
        doFriendInfo(friend.getFriendId());

        //初始化动态
        setDynamic();

        //获取好友数据
        getFriendData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 0 is the one the "more" click passes to FriendSetupActivity, and the result
        // intent must carry "friend_remark".
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            friend.setRemark(data.getStringExtra("friend_remark"));
            tvFSRemark.setText(friend.getRemark());
        }

        // The super call comes after the remark update, so the header already shows the new
        // remark.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***
     * 设置好友信息
     *
     * @param friend
     */
    private void setUserInfo(Friend friend) {
        // Only the profile response calls this method, so the header stays unfilled when that
        // request fails or returns another status.
        if (friend == null) {
            return;
        }
        LogUtils.i("Friend:" + friend.toString());

        String avatar = friend.getAvatar();
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.getInstance().displayImage(avatar, ciFSAvatar);
        }
        tvFSRemark.setText(friend.getRemark());

        // Only sex "1" gets the male icon; any other value, null included, gets the female icon.
        if (TextUtils.equals(friend.getSex(), "1")) {
            ivFSSex.setImageResource(R.mipmap.ic_friend_male);
        } else {
            ivFSSex.setImageResource(R.mipmap.ic_friend_female);
        }
        tvFSId.setText("ID: " + friend.getFriendId());
    }

    /***
     * 动态
     */
    private void setDynamic() {
        // Shows the list and totals when there is at least one entry; an empty or null list shows
        // the "none" text and "--" placeholders.
        if (mMonthEntry != null && mMonthEntry.size() > 0) {
            tvFSDynamicNot.setVisibility(View.GONE);
            lltFSDynamic.setVisibility(View.VISIBLE);

            initRecyclerView();//设置动态

            // Element 10 of the array from Simulate.doDataSum fills the month score view, and
            // element 7 is passed to StringUtils.doMin2Hour_1 for the time view.
            int[] sumScore = Simulate.doDataSum(true, mMonthEntry);
            // The score of the first entry is shown, so this value depends on the order in which
            // queryFriendSummary returns rows.
            tvFSScore.setText(mMonthEntry.get(0).getScore() + "");
            tvFSMonthScore.setText(sumScore[10] + "");
            tvFSTime.setText(StringUtils.doMin2Hour_1(this, sumScore[7],
                    StringUtils.getColorString(mContext, R.color.text_color_black_2),
                    StringUtils.getColorString(mContext, R.color.text_color_gray_9)));

        } else {
            tvFSDynamicNot.setVisibility(View.VISIBLE);
            lltFSDynamic.setVisibility(View.GONE);
            // The same two colours as the filled case are passed, so the placeholder uses the same
            // styling as real values.
            tvFSScore.setText("--");
            tvFSMonthScore.setText("--");
            tvFSTime.setText(StringUtils.doMin2Hour_1(this, "--",
                    StringUtils.getColorString(mContext, R.color.text_color_black_2),
                    StringUtils.getColorString(mContext, R.color.text_color_gray_9)));
        }
    }

    /***
     * 初始化Recycler view
     */
    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvFSRecycler.setLayoutManager(manager);
        rvFSRecycler.setFocusableInTouchMode(false);
        rvFSRecycler.setNestedScrollingEnabled(false);
        // setDynamic can run several times for one response, and the count check keeps dividers
        // from being added more than once.
        if (rvFSRecycler.getItemDecorationCount() == 0) {
            rvFSRecycler.addItemDecoration(new DividerLine(this, 1, 2,
                    getResources().getColor(R.color.line_color)));
        }
        // A new adapter is made on the current list instead of updating the old one, because
        // mMonthEntry is a new list after each reload.
        mFSAdapter = new FriendSleepAdapter(this, friend, mMonthEntry);
        rvFSRecycler.setAdapter(mFSAdapter);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the prompt that getFriendData or the file click may have left showing, so it
        // does not outlive the activity.
        if (mPromptView != null) {
            mPromptView.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.friend_sleep_back://返回
                finish();
                break;
            case R.id.friend_sleep_more://更多
                // Sets the friend's sign to "3" before handing it on, and request code 0 lets
                // onActivityResult pick up the edited remark.
                friend.setFriendSign("3");
                goActionResult(FriendSetupActivity.class, "_friend", friend, 0);
                break;
            case R.id.friend_sleep_file://点击动态

                // The loading prompt is shown just before finish; onDestroy dismisses it.
                mPromptView.setMsgAndType(getString(R.string.dialog_loading),
                        1).show();

                Intent intent = new Intent(this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK removes the current task's activities, so MainActivity
                // starts fresh with this friend under "_friend".
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                Bundle bundle = new Bundle();
                bundle.putSerializable("_friend", friend);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
        }
    }

    /***
     * 获取好友信息
     *
     * @param friendId 好友id
     */
    private void doFriendInfo(String friendId) {
        HttpLogs.i("sendFriendInfo:" + friendId);
        // The id is logged before this check, so an empty id is still logged and no request is
        // sent.
        if (TextUtils.isEmpty(friendId)) {
            return;
        }

        HttpSend.getInstance().sendFriendInfo(this, friendId, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {

                if (response == null) {
                    return;
                }
                HttpLogs.i("sendFriendInfo:" + response.toString());
                int status = response.optInt("status");

                // Only status 2000 is treated as success; other statuses and failures are ignored,
                // and the header stays as it was.
                if (status == 2000) {
                    JSONObject data = response.optJSONObject("data");
                    // Replaces the shared friend field, so later clicks and getFriendData's
                    // callback use the server's copy.
                    friend = new Friend(data);
                    setUserInfo(friend);
                }
            }

            @Override
            public void requestFail() {
            }
        });
    }


    /***
     * 获取好友数据
     */
    private void getFriendData() {
        // Without a network a toast is shown and nothing else happens, so only the cached rows
        // from initData stay on screen.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.doShowToast(this, R.string.error_network);
            return;
        }

        // The prompt is dismissed in either callback and in onDestroy.
        mPromptView.setMsgAndType(getString(R.string.dialog_loading),
                1).show();

        if (friend == null) {
            return;
        }
        String friend_id = friend.getFriendId();

        // The request body is an array with one object holding friend_id and the add_time stored
        // for that friend in DbUtils.
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("friend_id", friend_id);
            jsonObject.put("add_time", DbUtils.queryFriendAddTime(this, friend_id));
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply's data holds "sleep" and "silence", each an array of arrays of summary
        // objects; either may be absent.
        HttpSend.getInstance().sendFriendData(this, jsonArray, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }

                if (response == null) {
                    return;
                }

                HttpLogs.i("sendFriendData:" + response.toString());
                int status = response.optInt("status");
                // Any other status keeps the local data and shows a type 3 prompt with the mapped
                // error message.
                if (status == 2000) {

                    JSONObject data = response.optJSONObject("data");
                    if (data == null)
                        return;
                    JSONArray sleep = data.optJSONArray("sleep");
                    JSONArray silence = data.optJSONArray("silence");


                    //环
                    if (sleep != null) {
                        for (int i = 0; i < sleep.length(); i++) {
                            JSONArray friendArray;
                            try {
                                // getJSONArray throws when the element is not an array, and the
                                // catch is inside the loop, so one bad element skips only that
                                // index.
                                friendArray = sleep.getJSONArray(i);

                                if (friendArray == null) {
                                    continue;
                                }
                                for (int j = 0; j < friendArray.length(); j++) {
                                    // Every ss_ field missing from the object falls back to
                                    // optString's empty string or optInt's and optLong's zero.
                                    JSONObject jsonObject = friendArray.optJSONObject(j);
                                    Summary summary = new Summary();
                                    summary.setDate(jsonObject.optString("ss_time"));
                                    summary.setStartTime(jsonObject.optString("ss_start_time"));
                                    summary.setEndTime(jsonObject.optString("ss_end_time"));
                                    summary.setScore(jsonObject.optInt("ss_score"));
                                    summary.setInBed(jsonObject.optInt("ss_in_bed"));
                                    summary.setBedActive(jsonObject.optInt("ss_bed_active"));
                                    summary.setBedSleep(jsonObject.optInt("ss_bed_sleep"));
                                    summary.setRem(jsonObject.optInt("ss_rem"));
                                    summary.setN1(jsonObject.optInt("ss_n1"));
                                    summary.setN2(jsonObject.optInt("ss_n2"));
                                    summary.setN3(jsonObject.optInt("ss_n3"));
                                    summary.setN4(jsonObject.optInt("ss_n4"));
                                    summary.setHeartAvg(jsonObject.optInt("ss_heart_avg"));
                                    summary.setHeartMax(jsonObject.optInt("ss_heart_max"));
                                    summary.setHeartMin(jsonObject.optInt("ss_heart_min"));
                                    summary.setSpo2Avg(jsonObject.optInt("ss_spo2_avg"));
                                    summary.setSpo2Max(jsonObject.optInt("ss_spo2_max"));
                                    summary.setSpo2Min(jsonObject.optInt("ss_spo2_min"));
                                    summary.setAhiCount(jsonObject.optInt("ss_ahi_count"));
                                    summary.setAhiTimes(StringUtils.str2Array(jsonObject.optString("ss_ahi_times")));
                                    summary.setFlipCount(jsonObject.optInt("ss_flip_count"));
                                    summary.setFlipTimes(StringUtils.str2Array(jsonObject.optString("ss_flip_times")));
                                    summary.setHeartRaw(StringUtils.str2Array(jsonObject.optString("ss_heart_raw")));
                                    summary.setSpo2Raw(StringUtils.str2Array(jsonObject.optString("ss_spo2_raw")));
                                    summary.setStateRaw(StringUtils.str2Array(jsonObject.optString("ss_state_raw")));
                                    summary.setSportRaw(StringUtils.str2Array(jsonObject.optString("ss_sport_raw")));
                                    summary.setAddtime(jsonObject.optLong("add_time"));

                                    // Sleep records are stored under BleType.RING for this
                                    // friend's id.
                                    DbUtils.replaceSummary(mContext, BleType.RING, friend_id, summary, true);
                                    // Reloads and redraws once per inner array, after its last
                                    // record. Example: sleep [[a,b],[c]] stores a, b, redraws,
                                    // stores c, redraws; an empty inner array causes no redraw.
                                    if (j == friendArray.length() - 1) {
                                        // Clearing empties the list the current adapter holds;
                                        // setDynamic then builds a new adapter on the reloaded
                                        // list, or hides the section if the list is empty.
                                        mMonthEntry.clear();
                                        mMonthEntry = DbUtils.queryFriendSummary(mContext, friend.getFriendId(), new Date());
                                        setDynamic();//设置动态
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // Handled like sleep, but records carry turn fields in place of heart, SpO2
                    // and AHI fields and are stored under BleType.BALL.
                    if (silence != null) {
                        JSONArray friendArray1;
                        for (int i = 0; i < silence.length(); i++) {
                            try {
                                friendArray1 = silence.getJSONArray(i);

                                if (friendArray1 == null) {
                                    continue;
                                }
                                for (int j = 0; j < friendArray1.length(); j++) {
                                    JSONObject jsonObject = friendArray1.optJSONObject(j);
                                    Summary summary = new Summary();
                                    summary.setDate(jsonObject.optString("ss_time"));
                                    summary.setStartTime(jsonObject.optString("ss_start_time"));
                                    summary.setEndTime(jsonObject.optString("ss_end_time"));
                                    summary.setScore(jsonObject.optInt("ss_score"));
                                    summary.setInBed(jsonObject.optInt("ss_in_bed"));
                                    summary.setBedActive(jsonObject.optInt("ss_bed_active"));
                                    summary.setBedSleep(jsonObject.optInt("ss_bed_sleep"));
                                    summary.setRem(jsonObject.optInt("ss_rem"));
                                    summary.setN1(jsonObject.optInt("ss_n1"));
                                    summary.setN2(jsonObject.optInt("ss_n2"));
                                    summary.setN3(jsonObject.optInt("ss_n3"));
                                    summary.setN4(jsonObject.optInt("ss_n4"));
                                    // In the ball records these counts may arrive as decimal
                                    // strings; optInt parses them and gives 0 for a missing or
                                    // unparseable field.
                                    summary.setFlipCount(jsonObject.optInt("ss_flip_count"));
                                    summary.setFlipTimes(StringUtils.str2Array(jsonObject.optString("ss_flip_times")));
                                    summary.setTurn1Times(StringUtils.str2Array(jsonObject.optString("ss_turn_1")));
                                    summary.setTurn2Times(StringUtils.str2Array(jsonObject.optString("ss_turn_2")));
                                    summary.setTurn3Times(StringUtils.str2Array(jsonObject.optString("ss_turn_3")));
                                    summary.setTurn4Times(StringUtils.str2Array(jsonObject.optString("ss_turn_4")));
                                    summary.setTurnCount(jsonObject.optInt("ss_turn_count"));
                                    summary.setTurnTimes(StringUtils.str2Array(jsonObject.optString("ss_turn_times")));
                                    summary.setTurnRaw(StringUtils.str2Array(jsonObject.optString("ss_turn_raw")));
                                    summary.setStateRaw(StringUtils.str2Array(jsonObject.optString("ss_state_raw")));
                                    summary.setSportRaw(StringUtils.str2Array(jsonObject.optString("ss_sport_raw")));
                                    summary.setAddtime(jsonObject.optLong("add_time"));

                                    DbUtils.replaceSummary(mContext, BleType.BALL, friend_id, summary, true);
                                    // Redraws after each inner silence array as well, so a reply
                                    // with both keys redraws once for every non-empty inner array.
                                    if (j == friendArray1.length() - 1) {
                                        mMonthEntry.clear();
                                        mMonthEntry = DbUtils.queryFriendSummary(mContext, friend.getFriendId(), new Date());
                                        setDynamic();//设置动态
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    // The error tip uses the no-shadow theme and setTipTime(2000).
                    mPromptView.setNoShadowTheme().setMsgAndType(HttpError.getErrorMessage(mContext,
                            status), 3).setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {
                // A failed request only dismisses the prompt; the cached data stays on screen and
                // no message is shown.
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
            }
        });
    }
}
