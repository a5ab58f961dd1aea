/*
 * Drives the home screen: a pager of bound-device pages, a column of today's sleep cards, a list
 * of friends' reports, an email-verify tip and a push-message banner. getDataSource fills
 * mDayEntry with today's summaries from the local database, or with Simulate sample data when the
 * summary table is empty and AppUtils.isJa is false. initTodaySleepViews then inflates and fills
 * one card per metric, and doUpdateTodaySleep attaches those cards in the order saved under
 * "sp.sort.item". onResume rebuilds the device pager when the bound devices change and refreshes
 * greeting, avatar, card order, log tags and the email tip. Bluetooth events reach doParseBle: a
 * finished sync reruns the load, build and attach chain, and pushed JSON messages fill the friend
 * banner.
 */
package com.garsatix.on.fragment;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import cn.bingoogolapple.badgeview.BGABadgeImageView;
import cn.bingoogolapple.badgeview.BGABadgeViewHelper;

import com.alibaba.fastjson.JSON;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.garsatix.on.R;
import com.garsatix.on.adapter.FriendReportAdapter;
import com.garsatix.on.base.BaseFragment;
import com.garsatix.on.bean.DateMode;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.bean.FriendReport;
import com.garsatix.on.bean.LabelEntry;
import com.garsatix.on.bean.MessageEvent;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.SleepDiaryBean;
import com.garsatix.on.bean.SomeThing;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.control.BleFiles;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.dialog.LogDialog;
import com.garsatix.on.fragment.ball.BallHomeFragment;
import com.garsatix.on.fragment.ring.RingHomeFragment;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.ui.EmailVerifyActivity;
import com.garsatix.on.ui.FriendInfoActivity;
import com.garsatix.on.ui.MineActivity;
import com.garsatix.on.ui.SleepDiaryActivity;
import com.garsatix.on.ui.SortActivity;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.CircleImage;
import com.garsatix.on.widget.RefreshLottieHeader;
import com.garsatix.on.widget.TagView;
import com.garsatix.on.widget.progress.ColorElement;
import com.garsatix.on.widget.progress.ColorProgress;
import com.garsatix.on.widget.sort.SortItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single click listener for the avatar, the email tip and the sleep header.
 * initOnClick registers it, and onClick dispatches on the view id.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The views below are bound by ButterKnife from R.layout.fr_home, the layout that
     * getContentViewId returns.
     */
    @BindView(R.id.home_mine_avatar)
    CircleImage ciHomeAvatar;
    @BindView(R.id.fr_home_toolbar)
    Toolbar mHomeToolbar;
    @BindView(R.id.fr_home_srl)
    SmartRefreshLayout srlHomeSmartRefresh;
    @BindView(R.id.fr_home_nsv)
    NestedScrollView nsvHomeScroll;
    /**
     * Holds only the device ViewPager built by initDevicePager. Its child count tells that method
     * whether a pager already exists.
     */
    @BindView(R.id.fr_home_device_container)
    LinearLayout lltContainer;
    @BindView(R.id.fr_home_sleep_header)
    LinearLayout lltTodaySleepHeader;
    /**
     * Its visibility also acts as the flag for whether card views were built: initTodaySleepViews
     * shows it only when data exists, and doUpdateTodaySleep attaches cards only while it is
     * visible.
     */
    @BindView(R.id.fr_home_sleep_container)
    LinearLayout lltTodaySleepContainer;
    /**
     * Shown by getDataSource when the cards display Simulate sample data instead of stored
     * summaries.
     */
    @BindView(R.id.fr_home_sleep_simulate)
    TextView tvSimulateData;
    @BindView(R.id.home_greeting_tv)
    TextView tvHomeGreeting;
    /**
     * layoutDataExist and layoutDataEmpty are toggled as a pair by initTodaySleepViews, so exactly
     * one of them is visible after each call.
     */
    @BindView(R.id.view_data_exist)
    View layoutDataExist;
    @BindView(R.id.view_data_empty)
    View layoutDataEmpty;
    @BindView(R.id.fr_home_friend_header)
    LinearLayout lltFriendHeader;
    @BindView(R.id.fr_home_friend_report)
    LinearLayout lltFriendReport;
    /**
     * Made visible by doUserRemind when the server answers status 2081. Hidden again half a second
     * after the user taps it.
     */
    @BindView(R.id.fr_home_email_verify)
    View layoutEmailTips;
    /**
     * Banner filled by doPushMessage. Its click and close listeners are replaced on every message,
     * so they always act on the latest one.
     */
    @BindView(R.id.fr_home_friend_msg_layout)
    View layoutFriendMsg;
    @BindView(R.id.fr_home_old_version)
    View layoutOldVersion;

    /**
     * Created in initToolbar with the toolbar passed in, then installed through setHeader.
     */
    private RefreshLottieHeader mRefreshLottieHeader;
    /**
     * Summaries for mCurrentDate, either real or simulated, replaced on every getDataSource call.
     * Most card builders return early when Simulate.isNullData reports this list as holding no
     * data.
     */
    private List<Summary> mDayEntry;

    /**
     * Card views, re-inflated on every initTodaySleepViews call that finds data. They stay null
     * until the first such call, and keep their previous instances when a later call finds none.
     */
    private View layoutSleepScore, layoutSleepTime, layoutSleepStage, layoutSleepHeart, layoutSleepHrv, layoutSleepSpo2,
            layoutSleepApnea, layoutSleepToss, layoutSleepDebt, layoutSleepPosition, layoutSleepLog, mLayoutSleepStructure;
    /**
     * Ordered cards placed below the score card. doUpdateTodaySleep clears and refills this list
     * on every call.
     */
    private List<View> mLayoutList = new ArrayList<>();

    /**
     * The day used by every card, the log queries, the diary request and getDataSource. It is set
     * when the fragment object is created and is not reassigned here.
     */
    private Date mCurrentDate = new Date();

    /**
     * The same list instance is handed to FriendReportAdapter, so doFriendList refills it in place
     * and then calls notifyDataSetChanged instead of creating a new list.
     */
    private List<FriendReport> mFriendReports = new ArrayList<>();
    private FriendReportAdapter mFriendReportAdapter;
    /**
     * The device pages the shown pager holds: 1 ring, 2 ball, 3 both, 0 before the first.
     */
    private int mDevicePages;

    /**
     * Loads mDayEntry, which initTodaySleepViews needs in order to choose between the empty layout
     * and the cards.
     */
    @Override
    public void initData() {
        //获取数据源
        getDataSource();
    }

    /**
     * The order matters: the today cards read mDayEntry, and initFriendViews must create
     * mFriendReportAdapter before doFriendList's success callback calls notifyDataSetChanged on
     * it.
     */
    @Override
    public void initView(View view) {
        //初始化Toolbar
        initToolbar();
        //初始化点击事件
        initOnClick();
        //初始化今天数据
        initTodaySleepViews();
        //初始化好友视图
        initFriendViews();

        // Runs after initFriendViews because its HTTP callback refreshes the adapter created
        // there.
        doFriendList();
    }

    /**
     * Sets up pull-to-refresh with load-more disabled, the Lottie header, and a scroll listener
     * that shows the compact toolbar only after the header has scrolled away.
     */
    private void initToolbar() {
        // The header gets the toolbar passed in alongside the activity context.
        mRefreshLottieHeader = new RefreshLottieHeader(getActivity(), mHomeToolbar);
        //上拉加载
        srlHomeSmartRefresh.setEnableLoadmore(false);
        //下拉刷新
        srlHomeSmartRefresh.setEnableRefresh(true);

        //添加头部
        setHeader(mRefreshLottieHeader);
        //下拉刷新事件
        srlHomeSmartRefresh.setOnRefreshListener(refreshLayout -> {
            // Schedules the spinner to stop after 3000 ms whatever the branch below does. Nothing
            // here waits for a sync result before stopping it.
            srlHomeSmartRefresh.finishRefresh(3 * 1000);
            // The ring is checked first, so when both devices are worn and connected only the ring
            // dialog appears. In either dialog branch no command is sent, and only the event below
            // still goes out.
            if (RingHomeFragment.isWearing && BleUtils.isRingConnectState()) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.fr_home_take_off)
                        .setPositiveButton(getString(R.string.app_confirm), null).show();
            } else if (BallHomeFragment.isWearing && BleUtils.isBallConnectState()) {
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.fr_ball_take_off)
                        .setPositiveButton(getString(R.string.app_confirm), null).show();
            } else {
                // A separator line goes to the BLE log file before the ACTION38 command is sent,
                // which marks where this refresh starts in that file.
                BleFiles.doWriterBuffered("-----------------------记录日志-------------------------");
                BleSend.sendCommand(getActivity(), "ACTION38", 0, "");
            }
            // Posted in all three branches, including when a take-off dialog was shown instead of
            // a command.
            EventBus.getDefault().post(new MessageEvent("pull.refresh"));
        });
        //视图滚动
        nsvHomeScroll.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Compares the vertical offset with the header height. For example, with
            // fr_header_height of 200 px, scrollY 150 hides the toolbar and scrollY 250 shows it.
            if (scrollY < getResources().getDimensionPixelSize(R.dimen.fr_header_height)) {
                mHomeToolbar.setVisibility(View.GONE);
            } else {
                mHomeToolbar.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * All three views share this fragment's onClick, which tells them apart by view id.
     */
    private void initOnClick() {
        ciHomeAvatar.setOnClickListener(this);
        layoutEmailTips.setOnClickListener(this);
        lltTodaySleepHeader.setOnClickListener(this);
    }

    /**
     * Finishes any refresh in progress before swapping the header, so the old header is not left
     * mid-animation.
     */
    private void setHeader(RefreshHeader header) {
        if (srlHomeSmartRefresh.isRefreshing()) {
            srlHomeSmartRefresh.finishRefresh();
        }
        srlHomeSmartRefresh.setRefreshHeader(header);
    }


    /**
     * Builds and fills new card views but does not attach them; doUpdateTodaySleep does that. With
     * no data it only switches to the empty layout and hides the container, and the card fields
     * keep whatever they held before.
     */
    private void initTodaySleepViews() {
        if (Simulate.isNullData(mDayEntry)) {
            layoutDataEmpty.setVisibility(View.VISIBLE);
            layoutDataExist.setVisibility(View.GONE);
            lltTodaySleepContainer.setVisibility(View.GONE);
        } else {
            layoutDataEmpty.setVisibility(View.GONE);
            layoutDataExist.setVisibility(View.VISIBLE);
            lltTodaySleepContainer.setVisibility(View.VISIBLE);
            //睡眠评分
            layoutSleepScore = View.inflate(getActivity(), R.layout.fr_home_sleep_score, null);
            doSleepScore(layoutSleepScore, mDayEntry);
            // Each card click forwards its SomeThing code to the host through
            // fragment2ActivityCallback. When that callback is null, the click does nothing.
            layoutSleepScore.setOnClickListener(view -> {
                if (fragment2ActivityCallback != null) {
                    fragment2ActivityCallback.doSomeThing(SomeThing.ST_SCORE, 0);
                }
            });
            //睡眠日志
            layoutSleepLog = View.inflate(getActivity(), R.layout.fr_home_sleep_log, null);
            // Opens LogDialog for mCurrentDate. The host is told ST_LOG only when the dialog fires
            // its interface callback, not when the dialog opens.
            layoutSleepLog.setOnClickListener(view -> {
                LogDialog dialog = new LogDialog();
                dialog.setChoiceData(mCurrentDate);
                dialog.show(getActivity().getSupportFragmentManager(), "SleepLog");
                dialog.setDialogInterface(() -> {
                    if (fragment2ActivityCallback != null) {
                        fragment2ActivityCallback.doSomeThing(SomeThing.ST_LOG, 0);
                    }
                });
            });
            //睡眠笔记
            mLayoutSleepStructure = View.inflate(getActivity(), R.layout.fr_home_sleep_structure, null);
            // Filled asynchronously: doSleepStructure starts an HTTP request whose callback writes
            // the diary text into this card later.
            doSleepStructure(mLayoutSleepStructure);
            mLayoutSleepStructure.setOnClickListener(view -> {

            });
            //睡眠时长
            layoutSleepTime = View.inflate(getActivity(), R.layout.fr_home_sleep_time, null);
            doSleepTime(layoutSleepTime, mDayEntry);
            layoutSleepTime.setOnClickListener(view -> {
                if (fragment2ActivityCallback != null) {
                    fragment2ActivityCallback.doSomeThing(SomeThing.ST_TIME, 0);
                }
            });
            //睡眠阶段
            layoutSleepStage = View.inflate(getActivity(), R.layout.fr_home_sleep_stage, null);
            doSleepStage(layoutSleepStage, mDayEntry);
            layoutSleepStage.setOnClickListener(view -> {
                if (fragment2ActivityCallback != null) {
                    fragment2ActivityCallback.doSomeThing(SomeThing.ST_STAGE, 0);
                }
            });
            //呼吸暂停
            layoutSleepApnea = View.inflate(getActivity(), R.layout.fr_home_sleep_apnea, null);
            // doSleepApnea may hide this card itself, depending on BleUtils.isDataSource.
            doSleepApnea(layoutSleepApnea, mDayEntry);
            layoutSleepApnea.setOnClickListener(view -> {
                if (fragment2ActivityCallback != null) {
                    fragment2ActivityCallback.doSomeThing(SomeThing.ST_APNEA, 0);
                }
            });
            //心率
            layoutSleepHeart = View.inflate(getActivity(), R.layout.fr_home_sleep_heart, null);
            doSleepHeart(layoutSleepHeart, mDayEntry);
            layoutSleepHeart.setOnClickListener(view -> {
                if (fragment2ActivityCallback != null) {
                    fragment2ActivityCallback.doSomeThing(SomeThing.ST_HEART, 0);
                }
            });
            //心率变异性
            layoutSleepHrv = View.inflate(getActivity(), R.layout.fr_home_sleep_hrv, null);
            doSleepHrv(layoutSleepHrv, mDayEntry);
            layoutSleepHrv.setOnClickListener(view -> {
                if (fragment2ActivityCallback != null) {
                    fragment2ActivityCallback.doSomeThing(SomeThing.ST_HRV, 0);
                }
            });
            //血氧
            layoutSleepSpo2 = View.inflate(getActivity(), R.layout.fr_home_sleep_spo2, null);
            doSleepSpo2(layoutSleepSpo2, mDayEntry);
            layoutSleepSpo2.setOnClickListener(view -> {
                if (fragment2ActivityCallback != null) {
                    fragment2ActivityCallback.doSomeThing(SomeThing.ST_SPO2, 0);
                }
            });
            //翻身
            layoutSleepToss = View.inflate(getActivity(), R.layout.fr_home_sleep_toss, null);
            doSleepToss(layoutSleepToss, mDayEntry);
            layoutSleepToss.setOnClickListener(view -> {
                if (fragment2ActivityCallback != null) {
                    fragment2ActivityCallback.doSomeThing(SomeThing.ST_TOSS, 0);
                }
            });
            //债务
            layoutSleepDebt = View.inflate(getActivity(), R.layout.fr_home_sleep_debt, null);
            doSleepDebt(layoutSleepDebt, mDayEntry);
            layoutSleepDebt.setOnClickListener(view -> {
                if (fragment2ActivityCallback != null) {
                    fragment2ActivityCallback.doSomeThing(SomeThing.ST_DEBT, 0);
                }
            });
            //位姿
            layoutSleepPosition = View.inflate(getActivity(), R.layout.fr_home_sleep_position, null);
            // doSleepPosition uses the opposite BleUtils.isDataSource check from the heart, HRV,
            // SpO2 and apnea cards, so it is shown exactly when those are hidden.
            doSleepPosition(layoutSleepPosition, mDayEntry);
            layoutSleepPosition.setOnClickListener(view -> {
                if (fragment2ActivityCallback != null) {
                    fragment2ActivityCallback.doSomeThing(SomeThing.ST_POSITION, 0);
                }
            });
        }
    }

    /**
     * Attaches the score card and then the cards chosen in the saved sort list, in the saved
     * order. Without a saved list it uses the fixed default order. Run it after
     * initTodaySleepViews, because it adds whatever view instances the card fields hold at the
     * time.
     */
    private void doUpdateTodaySleep() {
        // After an app upgrade the saved order is cleared, so the next parse runs on an empty
        // string.
        if (AppUtils.isAppUpgrade(getActivity())) {
            SPUtils.setParam(getActivity(), "sp.sort.item", "");
        }
        mLayoutList.clear();
        // When the parse returns null, the else branch uses the default order. Entries whose which
        // key matches none of the names below are skipped, and so are entries with isShow false.
        List<SortItem> list = StringUtils.stringToSortItemList((String) SPUtils.getParam(getActivity(), "sp.sort.item", ""));
        if (list != null) {
            for (SortItem item : list
            ) {
                if (item.isShow()) {
                    // The "sleep_log" entry brings the diary-note card with it, placed straight
                    // after the log card.
                    if ("sleep_log".equals(item.getWhich())) {
                        mLayoutList.add(layoutSleepLog);
                        //睡眠笔记
                        mLayoutList.add(mLayoutSleepStructure);
                    } else if ("sleep_time".equals(item.getWhich())) {
                        mLayoutList.add(layoutSleepTime);
                    } else if ("sleep_stage".equals(item.getWhich())) {
                        mLayoutList.add(layoutSleepStage);
                    } else if ("sleep_apnea".equals(item.getWhich())) {
                        mLayoutList.add(layoutSleepApnea);
                    } else if ("sleep_heart".equals(item.getWhich())) {
                        mLayoutList.add(layoutSleepHeart);
                    } else if ("sleep_hrv".equals(item.getWhich())) {
                        mLayoutList.add(layoutSleepHrv);
                    } else if ("sleep_spo2".equals(item.getWhich())) {
                        mLayoutList.add(layoutSleepSpo2);
                    } else if ("sleep_toss".equals(item.getWhich())) {
                        mLayoutList.add(layoutSleepToss);
                    } else if ("sleep_debt".equals(item.getWhich())) {
                        mLayoutList.add(layoutSleepDebt);
                    } else if ("sleep_posture".equals(item.getWhich())) {
                        mLayoutList.add(layoutSleepPosition);
                    }
                }
            }
        } else {
            //睡眠日志
            mLayoutList.add(layoutSleepLog);
            //睡眠笔记
            mLayoutList.add(mLayoutSleepStructure);
            //睡眠时长
            mLayoutList.add(layoutSleepTime);
            //睡眠阶段
            mLayoutList.add(layoutSleepStage);
            //呼吸暂停
            mLayoutList.add(layoutSleepApnea);
            //心率
            mLayoutList.add(layoutSleepHeart);
            //心率变异性
            mLayoutList.add(layoutSleepHrv);
            //血氧
            mLayoutList.add(layoutSleepSpo2);
            //翻身
            mLayoutList.add(layoutSleepToss);
            //债务
            mLayoutList.add(layoutSleepDebt);
            //位姿
            mLayoutList.add(layoutSleepPosition);
        }

        // One params object serves every sortable card, giving each the same vertical margin. The
        // score card is added without it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = (int) getResources().getDimension(R.dimen.fr_home_card_margin_ver);
        params.bottomMargin = (int) getResources().getDimension(R.dimen.fr_home_card_margin_ver);

        // The visibility check also protects against null card fields: the container is visible
        // only after initTodaySleepViews took its data branch and inflated every card.
        if (lltTodaySleepContainer.getVisibility() == View.VISIBLE) {
            lltTodaySleepContainer.removeAllViews();
            // removeAllViews detaches the old cards first, so the score card always sits at index
            // 0 whatever the sort list says.
            lltTodaySleepContainer.addView(layoutSleepScore);
            for (View view : mLayoutList
            ) {
                // Removing before adding avoids adding a view that already has a parent. If one
                // card is listed twice, it ends up at its later position; for example a list of
                // time, stage, time yields stage then time.
                lltTodaySleepContainer.removeView(view);
                lltTodaySleepContainer.addView(view, params);
            }
        }
    }

    /**
     * Runs on every return to the screen, so changes made elsewhere show up here: bound devices,
     * avatar, the order saved by SortActivity, and log labels.
     */
    @Override
    public void onResume() {
        super.onResume();
        //初始化Viewpager
        initDevicePager();
        //设置问候
        tvHomeGreeting.setText(StringUtils.getGreetingString(getActivity()));

        //设置头像
        String userImage = UserPrf.getUserImage(getActivity());
        // With no stored image URL the avatar keeps whatever image it already shows.
        if (!TextUtils.isEmpty(userImage))
            ImageLoader.getInstance().displayImage(userImage, ciHomeAvatar);
        //更新今天数据
        doUpdateTodaySleep();
        //睡眠日志
        doSleepLog(layoutSleepLog, mDayEntry);
        //用户提醒
        doUserRemind();
    }

    /**
     * Shows the average score from Simulate.getSleepScoreAvg and its band. Scores of 40 or less
     * give stan_danger with flag 0, 41 to 59 give stan_aware with flag 2, and 60 or more give
     * stan_normal with flag 1. For example, 55 gives stan_aware.
     */
    private void doSleepScore(View view, List<Summary> list) {
        if (view == null) return;
        if (Simulate.isNullData(list)) return;

        TextView tvScore = view.findViewById(R.id.home_score_tv);
        TextView tvStandards = view.findViewById(R.id.home_score_standards);
        LineChart mLineChart = view.findViewById(R.id.home_score_chart_line);

        int sleepScore = Simulate.getSleepScoreAvg(list);

        tvScore.setText(sleepScore + "");

        String standards;
        int flag;
        if (sleepScore <= 40) {
            standards = getString(R.string.stan_danger);
            flag = 0;
        } else if (sleepScore > 40 && sleepScore < 60) {
            standards = getString(R.string.stan_aware);
            flag = 2;
        } else {
            standards = getString(R.string.stan_normal);
            flag = 1;
        }
        setSleepStandard(tvStandards, flag, standards);

        drawDayScoreChart(mLineChart, mCurrentDate);
    }

    /**
     * Shows the log labels chosen for mCurrentDate as tags, with a count badge. When there are
     * none it shows the add prompt instead. Tapping a tag opens the same LogDialog as tapping the
     * card.
     */
    private void doSleepLog(View view, List<Summary> list) {
        if (view == null) return;
        if (Simulate.isNullData(list)) return;

        TextView tvTitle = view.findViewById(R.id.home_log_title);
        tvTitle.setOnClickListener(view1 -> {
            doExplain(getString(R.string.explain_log));
        });
        TextView tvAdd = view.findViewById(R.id.home_log_add);
        BGABadgeImageView ivNum = view.findViewById(R.id.home_log_iv);
        TagView tvLabel = view.findViewById(R.id.home_log_label);
        tvLabel.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                LogDialog dialog = new LogDialog();
                dialog.setChoiceData(mCurrentDate);
                dialog.show(getActivity().getSupportFragmentManager(), "SleepLog");
                dialog.setDialogInterface(() -> {
                    if (fragment2ActivityCallback != null) {
                        fragment2ActivityCallback.doSomeThing(SomeThing.ST_LOG, 0);
                    }
                });
            }
        });

        //查日志
        String time = DbUtils.queryLabels(getContext(), DbFormat.date2DayString(mCurrentDate));
        List<LabelEntry> labelList = DbUtils.queryLabel(getContext(), time);

        // An empty or null result and a result where no entry is chosen both end in the same
        // state: tags hidden, add prompt shown, badge hidden.
        if (labelList != null && labelList.size() > 0) {
            List<String> labelName = new ArrayList<>();
            for (LabelEntry e : labelList
            ) {
                // Null entries are skipped, and only entries with isChoice true become tags. For
                // example, 5 entries with 3 chosen show three tags and a badge reading "3".
                if (e == null) continue;
                if (e.isChoice()) {
                    String label = e.getLabel();
                    labelName.add(label);
                }
            }
            tvLabel.setTags(labelName);
            int size = labelName.size();
            if (size > 0) {
                tvLabel.setVisibility(View.VISIBLE);
                tvAdd.setVisibility(View.GONE);
                ivNum.setVisibility(View.VISIBLE);
                ivNum.showTextBadge(size + "");
                // The badge styling is reapplied on every refresh, so the helper's settings do not
                // depend on earlier calls.
                ivNum.getBadgeViewHelper().setBadgeTextColorInt(getResources().getColor(R.color.product_color));
                ivNum.getBadgeViewHelper().setBadgeBgColorInt(getResources().getColor(R.color.text_anti_color));
                ivNum.getBadgeViewHelper().setBadgePaddingDp(4);
                ivNum.getBadgeViewHelper().setBadgeGravity(BGABadgeViewHelper.BadgeGravity.RightCenter);
                ivNum.getBadgeViewHelper().setBadgeBorderWidthDp(1);
                ivNum.getBadgeViewHelper().setBadgeBorderColorInt(getResources().getColor(R.color.product_color));
            } else {
                tvLabel.setVisibility(View.GONE);
                tvAdd.setVisibility(View.VISIBLE);
                ivNum.setVisibility(View.GONE);
            }
        } else {
            tvLabel.setVisibility(View.GONE);
            tvAdd.setVisibility(View.VISIBLE);
            ivNum.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the diary note for mCurrentDate in a disabled EditText, so it is read-only here.
     * Tapping the title explains the feature, and the content comes from the sendGetSleepDiary
     * callback.
     */
    private void doSleepStructure(View view) {
        if (view == null) return;

        TextView tvTitle = view.findViewById(R.id.tv);
        EditText edit = view.findViewById(R.id.edit);

        // Uses the device's default locale to format mCurrentDate. The same string is both the
        // request parameter and the extra passed to SleepDiaryActivity.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        String date = sdf.format(mCurrentDate);

        edit.setEnabled(false);

        tvTitle.setOnClickListener(v -> {
            // Html.fromHtml turns the <br> into a line break, and toString keeps plain text only
            // for doExplain.
            doExplain(Html.fromHtml(getString(R.string.sleep_structure_explain) + "<br>" + getString(R.string.current_free)).toString());
        });
        view.setOnClickListener(v -> {
            goAction(SleepDiaryActivity.class, "date", date);
        });

        HttpSend.getInstance().sendGetSleepDiary(mContext, date, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject object) {
                // Only status 2000 reads the data. Any other status, an empty array, or
                // requestFail collapses the field to one line.
                if (object.optInt("status") == 2000) {
                    JSONArray array = object.optJSONArray("data");
                    // A 2000 response without a data array shows the error toast and returns,
                    // leaving the line count unchanged.
                    if (array == null) {
                        ToastUtils.doShowToast(mContext, R.string.error_code_2031);
                        return;
                    }
                    if (array.length() > 0) {
                        try {
                            // Only the first diary entry is used. The field grows to three lines
                            // when it has content and stays at one when the content is empty.
                            JSONObject diaryObj = array.getJSONObject(0);
                            SleepDiaryBean bean = JSON.parseObject(diaryObj.toString(), SleepDiaryBean.class);
                            edit.setText(bean.content);
                            if (TextUtils.isEmpty(bean.content)) {
                                edit.setLines(1);
                            } else {
                                edit.setLines(3);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        edit.setLines(1);
                    }
                } else {
                    edit.setLines(1);
                }
            }

            @Override
            public void requestFail() {
                edit.setLines(1);
            }
        });
    }

    /**
     * Shows the total sleep time, the band it falls in, the start and end clock times, and the day
     * chart.
     */
    private void doSleepTime(View view, List<Summary> list) {
        if (view == null) return;
        if (Simulate.isNullData(list)) return;

        TextView tvTitle = view.findViewById(R.id.home_time_title);
        tvTitle.setOnClickListener(view1 -> {
            doExplain(getString(R.string.explain_time));
        });
        TextView tvStandards = view.findViewById(R.id.home_time_standards);
        TextView tvTime = view.findViewById(R.id.home_time_value);
        TextView tvStart = view.findViewById(R.id.home_time_start);
        TextView tvEnd = view.findViewById(R.id.home_time_end);
        LineChart mLineChart = view.findViewById(R.id.home_time_chart_line);

        // Index 7 of the Simulate.doDataSum array is the total used here. doMin2Hour_1 formats it
        // in two colours.
        int timeTotal = Simulate.doDataSum(true, list)[7];

        tvTime.setText(StringUtils.doMin2Hour_1(getActivity(), timeTotal,
                StringUtils.getColorString(getActivity(), R.color.text_color_black_2),
                StringUtils.getColorString(getActivity(), R.color.text_color_gray_9)));

        int flag;
        String standards;
        // Up to 300 gives time_short with flag 0, 301 to 419 gives time_poor with flag 2, 420 to
        // 539 gives time_normal with flag 1, and 540 or more gives time_long with flag 2. For
        // example, 450 gives time_normal.
        if (timeTotal <= 300) {
            flag = 0;
            standards = getString(R.string.time_short);
        } else if (timeTotal > 300 && timeTotal < 420) {
            flag = 2;
            standards = getString(R.string.time_poor);
        } else if (timeTotal >= 420 && timeTotal < 540) {
            flag = 1;
            standards = getString(R.string.time_normal);
        } else {
            flag = 2;
            standards = getString(R.string.time_long);
        }
        setSleepStandard(tvStandards, flag, standards);

        // The times come from the longest summary of the day, not from the summed list.
        Summary s = DbUtils.queryLongSummary(getActivity(), DbFormat.date2DayString(mCurrentDate));
        if (s != null) {
            // Expects "day time" strings separated by a space, with at least five characters of
            // time. For example, a time part of 07:42:10 shows as 07:42. With no stored long
            // summary the labels keep their layout text.
            String startTime = s.getStartTime().split(" ")[1].substring(0, 5);
            String endTime = s.getEndTime().split(" ")[1].substring(0, 5);
            tvStart.setText(startTime);
            tvEnd.setText(endTime);
        }

        drawTimeChart(mLineChart, list, DateMode.DAY, mCurrentDate);
    }

    /**
     * Sums the stage minutes into a deep-sleep percentage and a stacked bar. It reads mDayEntry
     * rather than list; both call sites pass that same field.
     */
    private void doSleepStage(View view, List<Summary> list) {
        if (view == null) return;
        if (Simulate.isNullData(list)) return;

        TextView tvTitle = view.findViewById(R.id.home_stage_title);
        tvTitle.setOnClickListener(view1 -> {
            doExplain(getString(R.string.explain_stage));
        });
        TextView tvStandards = view.findViewById(R.id.home_stage_standards);
        TextView tvDeepPercent = view.findViewById(R.id.home_stage_deep_percent);
        ColorProgress hpb = view.findViewById(R.id.home_stage_hpb);

        int[] data = Simulate.doDataSum(true, mDayEntry);

        // The sum array's layout: indexes 0 and 1 are light, 2 and 3 are deep, 4 is REM, 5 is
        // wake.
        int lightA = data[0];
        int lightB = data[1];
        int deepA = data[2];
        int deepB = data[3];
        int rem = data[4];
        int wake = data[5];

        int total;
        // A zero total is replaced by 1 so the percentage division cannot divide by zero. In that
        // case every value is 0 and the percent shows 0.
        if ((total = lightA + lightB + deepA + deepB + rem + wake) == 0) {
            total = 1;
        }
        int deepTotal = deepA + deepB;
        // Integer division rounds down. For example, 60 deep out of 400 gives 15.
        int percent = deepTotal * 100 / total;
        tvDeepPercent.setText(percent + "");

        int flag;
        String standards;
        // 13 or less gives stage_short with flag 0, 14 to 22 gives stage_normal, and 23 or more
        // gives stage_good; the last two both use flag 1. The earlier example of 15 gives
        // stage_normal.
        if (percent <= 13) {
            flag = 0;
            standards = getString(R.string.stage_short);
        } else if (percent > 13 && percent < 23) {
            flag = 1;
            standards = getString(R.string.stage_normal);
        } else {
            flag = 1;
            standards = getString(R.string.stage_good);
        }
        setSleepStandard(tvStandards, flag, standards);

        // The bar's maximum is the same total, so the four segments added below, in the order
        // wake, REM, light, deep, fill it exactly.
        hpb.clearProgress();
        hpb.setWidthFull(1);
        hpb.setMax(total);

        //wake
        hpb.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_wake), wake));
        //rem
        hpb.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_rem), rem));
        //light
        hpb.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_light), lightA + lightB));
        //deep
        hpb.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_deep), deepTotal));
    }

    /**
     * Shows the apnea count and AHI with its band. When BleUtils.isDataSource is false the card is
     * hidden; the next initTodaySleepViews inflates a new, visible view anyway.
     */
    private void doSleepApnea(View view, List<Summary> list) {
        if (view == null) return;
        if (!BleUtils.isDataSource(mContext)) {
            view.setVisibility(View.GONE);
            return;
        }

        TextView tvTitle = view.findViewById(R.id.home_apnea_title);
        tvTitle.setOnClickListener(view1 -> {
            doExplain(getString(R.string.explain_apnea) + "\n" + getString(R.string.explain_ahi));
        });
        TextView tvAhi = view.findViewById(R.id.home_ahi_value);
        TextView tvStandards = view.findViewById(R.id.home_ahi_standards);
        TextView tvApnea = view.findViewById(R.id.home_apnea_tv);
        BarChart mApneaChart = view.findViewById(R.id.home_apnea_chart);

        tvApnea.setText(Simulate.getSleepApnea(list, true) + "");

        float totalAHI = Simulate.getSleepAhi(list);

        // Formatted with one decimal in the default locale, so some locales show a comma.
        tvAhi.setText(String.format("%.1f", totalAHI));

        int flag;
        String standard;
        // 5 or less is normal with flag 1, above 5 up to 15 is mild with flag 2, above 15 and
        // below 30 is moderate with flag 2, and 30 or more is severe with flag 0. For example,
        // 12.3 is mild.
        if (totalAHI <= 5) {
            flag = 1;
            standard = getString(R.string.ahi_normal);
        } else if (totalAHI > 5 && totalAHI <= 15) {
            flag = 2;
            standard = getString(R.string.ahi_mild);
        } else if (totalAHI > 15 && totalAHI < 30) {
            flag = 2;
            standard = getString(R.string.ahi_moderate);
        } else {
            flag = 0;
            standard = getString(R.string.ahi_severe);
        }
        setSleepStandard(tvStandards, flag, standard);

        drawDayApneaChart(mApneaChart, list, DateMode.DAY, null);
    }

    /**
     * Shows the first value of Simulate.getHrvArr and the HRV day chart. It is hidden under the
     * same BleUtils.isDataSource condition as the heart and SpO2 cards.
     */
    private void doSleepHrv(View view, List<Summary> list) {
        if (view == null) return;
        if (!BleUtils.isDataSource(mContext)) {
            view.setVisibility(View.GONE);
            return;
        }
        if (Simulate.isNullData(list)) return;

        TextView tvTitle = view.findViewById(R.id.home_hrv_title);
        tvTitle.setOnClickListener(view1 -> {
            // The HTML is converted to plain text for doExplain, with <br> becoming line breaks.
            doExplain(Html.fromHtml(getString(R.string.explain_hrv_detail) + "<br>" +
                    "<font color='#00B9AD'>" +
                    getString(R.string.current_free)
                    + "</font><br>").toString());
        });
        TextView tvHeartRate = view.findViewById(R.id.home_hrv_rate);
        LineChart mLineChart = view.findViewById(R.id.home_hrv_chart_line);

        int[] heartArr = Simulate.getHrvArr(list);
        tvHeartRate.setText(heartArr[0] + "");

        String standards;
        if (heartArr[0] <= 50) {
            standards = getString(R.string.heart_slow);
        } else if (heartArr[0] > 50 && heartArr[0] <= 90) {
            standards = getString(R.string.heart_normal);
        } else {
            standards = getString(R.string.heart_fast);
        }

        drawHrvChart(mLineChart, list, DateMode.DAY);
    }

    /**
     * Shows the first value of Simulate.getHrSpo2Arr as the heart rate, with its band and the day
     * chart.
     */
    private void doSleepHeart(View view, List<Summary> list) {
        if (view == null) return;
        if (!BleUtils.isDataSource(mContext)) {
            view.setVisibility(View.GONE);
            return;
        }
        if (Simulate.isNullData(list)) return;

        TextView tvTitle = view.findViewById(R.id.home_heart_title);
        tvTitle.setOnClickListener(view1 -> {
            doExplain(getString(R.string.explain_heart));
        });
        TextView tvHeartRate = view.findViewById(R.id.home_heart_rate);
        TextView tvStandards = view.findViewById(R.id.home_heart_standards);
        LineChart mLineChart = view.findViewById(R.id.home_heart_chart_line);

        int[] heartArr = Simulate.getHrSpo2Arr(list);
        tvHeartRate.setText(heartArr[0] + "");

        String standards;
        int flag;
        // 50 or less is heart_slow and above 90 is heart_fast, both flag 0; 51 to 90 is
        // heart_normal with flag 1. For example, 95 is heart_fast.
        if (heartArr[0] <= 50) {
            flag = 0;
            standards = getString(R.string.heart_slow);
        } else if (heartArr[0] > 50 && heartArr[0] <= 90) {
            flag = 1;
            standards = getString(R.string.heart_normal);
        } else {
            flag = 0;
            standards = getString(R.string.heart_fast);
        }
        setSleepStandard(tvStandards, flag, standards);

        drawHeartChart(mLineChart, list, DateMode.DAY);
    }

    /**
     * Uses the same getHrSpo2Arr array as the heart card: index 3 fills the normal value and index
     * 4 the lowest value. This card shows no band.
     */
    private void doSleepSpo2(View view, List<Summary> list) {
        if (view == null) return;
        if (!BleUtils.isDataSource(mContext)) {
            view.setVisibility(View.GONE);
            return;
        }
        if (Simulate.isNullData(list)) return;

        TextView tvTitle = view.findViewById(R.id.home_spo2_title);
        tvTitle.setOnClickListener(view1 -> {
            doExplain(getString(R.string.explain_spo2));
        });
        TextView tvNormal = view.findViewById(R.id.home_spo2_normal_value);
        TextView tvLowest = view.findViewById(R.id.home_spo2_lowest_value);
        LineChart mLineChart = view.findViewById(R.id.home_spo2_chart_line);

        int[] spo2Arr = Simulate.getHrSpo2Arr(list);
        tvNormal.setText(spo2Arr[3] + "");
        tvLowest.setText(spo2Arr[4] + "");

        drawSpo2Chart(mLineChart, list, DateMode.DAY);
    }

    /**
     * Relates the average toss count to sleep time and bands the result, then draws the toss
     * chart.
     */
    private void doSleepToss(View view, List<Summary> list) {
        if (view == null) return;
        if (Simulate.isNullData(list)) return;

        TextView tvValue = view.findViewById(R.id.home_toss_value);
        TextView tvTitle = view.findViewById(R.id.home_toss_title);
        tvTitle.setOnClickListener(view1 -> {
            doExplain(getString(R.string.explain_flip));
        });
        TextView tvStandards = view.findViewById(R.id.home_toss_standards);
        LineChart mLineChart = view.findViewById(R.id.home_toss_chart_day);

        int flag;
        int avgToss = Simulate.getSleepTossAvg(list, false);
        tvValue.setText(avgToss + "");

        // Index 6 of doDataSum is the time base here, unlike the index 7 used by the time card.
        // Zero becomes 1 so the division cannot divide by zero.
        int timeTotal = Simulate.doDataSum(true, list)[6];
        if (timeTotal == 0) timeTotal = 1;
        // Integer math. For example, 20 tosses over 400 gives 20 * 60 / 400 = 3, which is
        // flip_good. 8 or less is good with flag 1, 9 to 15 is flip_much with flag 2, and more is
        // flip_bad with flag 0.
        int timePer = avgToss * 60 / timeTotal;
        String standard;
        if (timePer <= 8) {
            flag = 1;
            standard = getString(R.string.flip_good);
        } else if (timePer > 8 && timePer <= 15) {
            flag = 2;
            standard = getString(R.string.flip_much);
        } else {
            flag = 0;
            standard = getString(R.string.flip_bad);
        }
        setSleepStandard(tvStandards, flag, standard);
        drawTossChart(mLineChart, list, DateMode.DAY);
    }

    /**
     * The value comes from Simulate.getDayDebtValue by date, not from list. list is used only for
     * the chart.
     */
    private void doSleepDebt(View view, List<Summary> list) {
        if (view == null) return;
        if (Simulate.isNullData(list)) return;

        TextView tvTime = view.findViewById(R.id.home_debt_time);
        TextView tvTitle = view.findViewById(R.id.home_debt_title);
        tvTitle.setOnClickListener(view12 -> {
            doExplain(getString(R.string.explain_debt));
        });
        TextView tvStandards = view.findViewById(R.id.home_debt_standards);
        BarChart mDebtChart = view.findViewById(R.id.home_debt_chart);

        int time = Simulate.getDayDebtValue(getActivity(), mCurrentDate);

        tvTime.setText(StringUtils.doMin2Hour_1(getActivity(), time,
                StringUtils.getColorString(getActivity(), R.color.text_color_2),
                StringUtils.getColorString(getActivity(), R.color.text_color_9)));

        String standards;
        int flag;
        // -120 or less is debt_lack with flag 0, -119 to -60 is debt_poor with flag 2, -59 to 60
        // is debt_normal with flag 1, and above 60 is debt_good with flag 1. For example, -90 is
        // debt_poor.
        if (time <= -2 * 60) {
            flag = 0;
            standards = getString(R.string.debt_lack);
        } else if (time > -2 * 60 && time <= -60) {
            flag = 2;
            standards = getString(R.string.debt_poor);
        } else if (time > -60 && time <= 60) {
            flag = 1;
            standards = getString(R.string.debt_normal);
        } else {
            flag = 1;
            standards = getString(R.string.debt_good);
        }

        setSleepStandard(tvStandards, flag, standards);

        drawDebtChart(mDebtChart, list, DateMode.DAY, mCurrentDate, null);
    }

    /**
     * Shown only when BleUtils.isDataSource is false, the reverse of the HRV, heart, SpO2 and
     * apnea cards. It reuses the stage band strings and thresholds on a left-plus-right share.
     */
    private void doSleepPosition(View view, List<Summary> list) {
        if (view == null) return;
        if (BleUtils.isDataSource(mContext)) {
            view.setVisibility(View.GONE);
            return;
        }
        if (Simulate.isNullData(list)) return;

        TextView tvTitle = view.findViewById(R.id.home_position_title);
        tvTitle.setOnClickListener(view1 -> {
            doExplain(getString(R.string.explain_position));
        });
        TextView tvStandards = view.findViewById(R.id.home_position_standards);
        TextView tvDeepPercent = view.findViewById(R.id.home_position_deep_percent);
        ColorProgress hpb = view.findViewById(R.id.home_position_hpb);

        // Indexes 0 to 4 are the wake, heart, chest, left and right counts. A zero sum becomes 1
        // for the division.
        int[] positions = Simulate.doSleepPosition(true, list);

        int wakeCount = positions[0];
        int heartCount = positions[1];
        int chestCount = positions[2];
        int leftCount = positions[3];
        int rightCount = positions[4];

        int total;
        if ((total = wakeCount + heartCount + chestCount + leftCount + rightCount) == 0) {
            total = 1;
        }
        int deepTotal = leftCount + rightCount;
        // Left plus right over all five counts, rounded down. For example, left 30 and right 20
        // out of 200 give 25, which is stage_good.
        int percent = deepTotal * 100 / total;
        tvDeepPercent.setText(percent + "");

        int flag;
        String standards;
        if (percent <= 13) {
            flag = 0;
            standards = getString(R.string.stage_short);
        } else if (percent > 13 && percent < 23) {
            flag = 1;
            standards = getString(R.string.stage_normal);
        } else {
            flag = 1;
            standards = getString(R.string.stage_good);
        }
        setSleepStandard(tvStandards, flag, standards);

        hpb.clearProgress();
        hpb.setWidthFull(1);
        hpb.setMax(total);

        // The segment order is left plus right, then heart, chest, wake. The maximum equals their
        // sum, so the bar is filled exactly.
        hpb.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_score), leftCount + rightCount));
        hpb.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_rem), heartCount));
        hpb.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_light), chestCount));
        hpb.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_wake), wakeCount));
    }

    /**
     * Sets up the friend RecyclerView once. Nested scrolling is off so the surrounding
     * NestedScrollView does all the scrolling.
     */
    private void initFriendViews() {
        if (lltFriendReport == null) return;

        RecyclerView rv = lltFriendReport.findViewById(R.id.fr_home_friend_report_rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setFocusableInTouchMode(false);
        rv.setNestedScrollingEnabled(false);

        mFriendReportAdapter = new FriendReportAdapter(getActivity(), mFriendReports);
        // Reads mFriendReports at click time, so the position follows the latest doFriendList
        // refill. Reports without a Friend are ignored.
        mFriendReportAdapter.setItemClickListener(position -> {
            if (fragment2ActivityCallback != null) {
                Friend friend = mFriendReports.get(position).getFriend();
                if (friend == null) return;
                fragment2ActivityCallback.doSomeThing(SomeThing.ST_FRIEND, friend);
            }
        });
        rv.setAdapter(mFriendReportAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_mine_avatar:
                goAction(MineActivity.class);
                break;
            case R.id.fr_home_email_verify:
                // The tip hides 500 ms after the tap, while the verify activity starts.
                layoutEmailTips.postDelayed(() -> {
                    layoutEmailTips.setVisibility(View.GONE);
                }, 500);
                goAction(EmailVerifyActivity.class);
                break;
            case R.id.fr_home_sleep_header:
                goAction(SortActivity.class);
                break;
        }
    }

    /**
     * Chooses the data source: one day of Simulate sample data when the summary table has no rows
     * and AppUtils.isJa is false, otherwise the stored summaries for the current user and
     * mCurrentDate.
     */
    private void getDataSource() {
        if (DbUtils.queryTotalSummary(getActivity()) == 0 && !AppUtils.isJa(getActivity())) {
            tvSimulateData.setVisibility(View.VISIBLE);
            mDayEntry = Simulate.getSummaryList(1, false);
        } else {
            tvSimulateData.setVisibility(View.GONE);
            String userID = UserPrf.getUserID(getActivity());
            mDayEntry = DbUtils.queryDaySummary(getActivity(), userID, mCurrentDate);
        }
    }

    /**
     * Only FINISH, SLEEP_LOG and PUSH_MESSAGE are handled; every other state is ignored.
     * PUSH_MESSAGE expects a String in object[0].
     */
    @Override
    public void doParseBle(BleType bleType, BleState bleState, Object... object) {
        if (bleState == BleState.FINISH) {
            doSyncFinish();
        } else if (bleState == BleState.SLEEP_LOG) {
            doSleepLog(layoutSleepLog, mDayEntry);
        } else if (bleState == BleState.PUSH_MESSAGE) {
            String message = (String) object[0];
            doPushMessage(message);
        }
    }

    /**
     * The order matters: reload mDayEntry, inflate fresh cards from it, attach them in the saved
     * order, then refresh the log tags and the friend list.
     */
    private void doSyncFinish() {
        getDataSource();
        initTodaySleepViews();
        doUpdateTodaySleep();
        doSleepLog(layoutSleepLog, mDayEntry);
        doFriendList();
    }

    /**
     * Parses a pushed JSON message. Code 0004 triggers the email reminder check. Any other message
     * shows the banner with the sender's avatar and, for type "1" codes 0001 to 0003, a matching
     * text.
     */
    private void doPushMessage(String message) {
        if (TextUtils.isEmpty(message)) return;

        LogUtils.i("doPushMessage: " + message);
        JSONObject object = null;
        try {
            object = new JSONObject(message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Text that is not valid JSON is logged and dropped here.
        if (object == null) return;

        String type = object.optString("type");
        String code = object.optString("code");
        String content = object.optString("content");

        // The Friend is built from the whole message object, whichever type and code it carries.
        Friend friend = new Friend(object);

        if (layoutFriendMsg == null) return;

        // Handled before the banner is shown, so a 0004 message never makes the banner visible.
        if (TextUtils.equals(code, "0004")) {//用户提醒
            doUserRemind();
            return;
        }

        layoutFriendMsg.setVisibility(View.VISIBLE);

        CircleImage ci = layoutFriendMsg.findViewById(R.id.fr_home_friend_ci);
        TextView tv = layoutFriendMsg.findViewById(R.id.fr_home_friend_msg_tv);
        ImageView close = layoutFriendMsg.findViewById(R.id.fr_home_friend_closed);

        ImageLoader.getInstance().displayImage(friend.getAvatar(), ci);

        // Other type and code pairs set no text, so the banner keeps whatever text the previous
        // message left.
        if (TextUtils.equals(type, "1") && TextUtils.equals(code, "0001")) {//好友添加申请
            tv.setText(friend.getRemark() + " " + getString(R.string.friend_info_request));
            layoutFriendMsg.setEnabled(true);
        } else if (TextUtils.equals(type, "1") && TextUtils.equals(code, "0002")) {//好友添加接受
            tv.setText(friend.getRemark() + " " + getString(R.string.friend_info_accept));
            layoutFriendMsg.setEnabled(true);
        } else if (TextUtils.equals(type, "1") && TextUtils.equals(code, "0003")) {//好友数据更新
            tv.setText(String.format(getString(R.string.friend_report_update), friend.getRemark()));
            layoutFriendMsg.setEnabled(true);
        }
        // Each branch hides the banner 500 ms after the tap. Only a type "1" code 0001 request
        // opens FriendInfoActivity; every other message forwards the friend as ST_FRIEND.
        layoutFriendMsg.setOnClickListener(view -> {
            if (TextUtils.equals(type, "1") && TextUtils.equals(code, "0001")) {//好友添加申请
                // The sign "2" is set on the Friend before it is passed to FriendInfoActivity as
                // "_friend".
                friend.setFriendSign("2");
                goAction(FriendInfoActivity.class, "_friend", friend);
                layoutFriendMsg.postDelayed(() -> {
                    layoutFriendMsg.setVisibility(View.GONE);
                }, 500);
            } else if (TextUtils.equals(type, "1") && TextUtils.equals(code, "0003")) {//好友数据更新
                if (fragment2ActivityCallback != null) {
                    if (friend != null) {
                        fragment2ActivityCallback.doSomeThing(SomeThing.ST_FRIEND, friend);
                    }
                }
                layoutFriendMsg.postDelayed(() -> {
                    layoutFriendMsg.setVisibility(View.GONE);
                }, 500);
            } else {
                if (fragment2ActivityCallback != null) {
                    if (friend != null) {
                        fragment2ActivityCallback.doSomeThing(SomeThing.ST_FRIEND, friend);
                    }
                }
                layoutFriendMsg.postDelayed(() -> {
                    layoutFriendMsg.setVisibility(View.GONE);
                }, 500);
            }


        });

        close.setOnClickListener(view -> {
            layoutFriendMsg.setVisibility(View.GONE);
        });
    }

    /**
     * Runs only when the network is available and the "sp.friend.function" preference is true;
     * otherwise the friend section is hidden at once.
     */
    private void doFriendList() {
        boolean isFunction = (boolean) SPUtils.getParam(getActivity(), "sp.friend.function", false);
        if (NetworkUtils.isNetworkAvailable(getActivity()) && isFunction) {
            HttpSend.getInstance().sendFriendList(getActivity(), new HttpCallback() {
                @Override
                public void requestSuccess(JSONObject object) {
                    if (object == null) return;

                    HttpLogs.i("sendFriendList:" + object.toString());
                    // A status other than 2000 leaves the list and the section's visibility as
                    // they were. Status 2000 clears the list before rebuilding it.
                    if (object.optInt("status") == 2000) {
                        mFriendReports.clear();
                        JSONArray dataArray = object.optJSONArray("data");
                        // A missing data array skips the loop, so the cleared list stays empty and
                        // the section is hidden below.
                        for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
                            try {
                                JSONObject friendObj = dataArray.getJSONObject(i);
                                Friend friend = new Friend(friendObj);
                                //查摘要表
                                Summary s = DbUtils.queryFriendRecentSummary(getActivity(), friend.getFriendId());
                                // Friends with no recent summary in the local database are
                                // dropped, and entries that fail to parse are logged and skipped.
                                // For example, 3 friends with one lacking a summary give 2 rows.
                                if (s == null) continue;
                                FriendReport fr = new FriendReport(friend, s);
                                mFriendReports.add(fr);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (mFriendReports == null || mFriendReports.size() <= 0) {
                            lltFriendHeader.setVisibility(View.GONE);
                            lltFriendReport.setVisibility(View.GONE);
                        } else {
                            lltFriendHeader.setVisibility(View.VISIBLE);
                            lltFriendReport.setVisibility(View.VISIBLE);
                            mFriendReportAdapter.notifyDataSetChanged();
                        }
                    }
                }

                // On a failed request the section is hidden, but the list keeps its earlier rows.
                @Override
                public void requestFail() {
                    lltFriendHeader.setVisibility(View.GONE);
                    lltFriendReport.setVisibility(View.GONE);
                }
            });
        } else {
            lltFriendHeader.setVisibility(View.GONE);
            lltFriendReport.setVisibility(View.GONE);
        }
    }

    /**
     * Can only show the email tip, on status 2081; hiding it is done by the tap handler in
     * onClick. Without a network it does nothing.
     */
    private void doUserRemind() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) return;

        HttpSend.getInstance().sendUserRemind(getContext(), new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject object) {
                if (object == null) return;
                HttpLogs.i("sendUserRemind:" + object.toString());
                if (object.optInt("status") == 2081) {
                    layoutEmailTips.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void requestFail() {

            }
        });
    }

    /**
     * 初始化Viewpager数据
     */
    private void initDevicePager() {
        //判断是否绑定过
        if (BleUtils.isEmptyDevice(getActivity())) {
            // With no bound device the container is hidden but keeps its pager. A later call with
            // the same device set finds mDevicePages unchanged and a child present, so it only
            // shows the container again.
            lltContainer.setVisibility(View.GONE);
        } else {
            //准备容器
            List<Fragment> mFragmentList = new ArrayList<>();
            // A sum of flags: a ring adds 1 and a ball adds 2, so both bound give 3, with the ring
            // page first and the ball page second.
            int pages = 0;
            //添加环
            if (!BleUtils.isRingEmptyDevice(mContext)) {
                mFragmentList.add(new RingHomeFragment());
                pages += 1;
            }
            //添加球
            if (!BleUtils.isBallEmptyDevice(mContext)) {
                mFragmentList.add(new BallHomeFragment());
                pages += 2;
            }
            lltContainer.setVisibility(View.VISIBLE);
            // The pager is rebuilt only when the bound devices changed. The old pages are removed
            // first, as the new adapter would otherwise find them again by tag.
            if (pages == mDevicePages && lltContainer.getChildCount() > 0) return;
            mDevicePages = pages;
            removeChildFragments();
            lltContainer.removeAllViews();
            //初始化Viewpager
            View viewPager = LayoutInflater.from(mContext).inflate(R.layout.ble_view_pager, null);
            ViewPager mGBViewPager = viewPager.findViewById(R.id.gb_viewpager);
            //添加适配器
            mGBViewPager.setAdapter(new LayoutPagerAdapter(getChildFragmentManager(), mFragmentList));
            //添加到容器
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lltContainer.addView(viewPager, params);
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.fr_home;
    }

    /**
     * Viewpager适配器
     */
    private class LayoutPagerAdapter extends FragmentPagerAdapter {

        /**
         * Holds the list built in initDevicePager by reference; page positions follow its order.
         */
        List<Fragment> fragmentList;

        public LayoutPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        /**
         * FragmentPagerAdapter calls this only when its manager has no fragment under the page's
         * tag, so it returns the instance created for that position.
         */
        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            // One page per bound device, so the count is 1 or 2.
            return fragmentList.size();
        }
    }
}
