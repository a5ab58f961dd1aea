/*
 * Shows a sleep report for the logged-in user or a chosen friend over a day, week or month, in a
 * scrolling page made of report sections. Each reload goes through doDataUpdate: doInitData fills
 * mCurrentEntry and isDataInvalid from the local database, or from simulated summaries when the
 * database is empty, and each doSleep... method then fills one section of page02 from those
 * fields. A three-page ViewPager works as a date carousel that shifts the date and snaps back to
 * the middle page. Friend lists, friend sleep data, diary text, goals and invalid-day marks go
 * over HttpSend and are stored through DbUtils or preferences.
 */
package com.garsatix.on.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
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
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;
import com.garsatix.on.R;
import com.garsatix.on.adapter.FriendHorAdapter;
import com.garsatix.on.adapter.ViewPagerAdapter;
import com.garsatix.on.base.BaseFragment;
import com.garsatix.on.bean.Algorithm;
import com.garsatix.on.bean.DateMode;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.bean.LabelEntry;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.SleepDiaryBean;
import com.garsatix.on.bean.SomeThing;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.calender.ZCalActivity;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.dialog.LogDialog;
import com.garsatix.on.dialog.ReportDialog;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.ui.FriendActivity;
import com.garsatix.on.ui.GoalWakeupActivity;
import com.garsatix.on.ui.ShareModuleActivity;
import com.garsatix.on.ui.SleepApneaActivity;
import com.garsatix.on.ui.SleepDiaryActivity;
import com.garsatix.on.ui.SleepGoalActivity;
import com.garsatix.on.ui.SleepHeartActivity;
import com.garsatix.on.ui.SleepHrvActivity;
import com.garsatix.on.ui.SleepPositionActivity;
import com.garsatix.on.ui.SleepShareActivity;
import com.garsatix.on.ui.SleepSpo2Activity;
import com.garsatix.on.ui.SleepStageActivity;
import com.garsatix.on.ui.SleepTimeActivity;
import com.garsatix.on.ui.SleepTossActivity;
import com.garsatix.on.ui.ball.BallChartActivity;
import com.garsatix.on.ui.ring.RingChartActivity;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.DateUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.CircleImage;
import com.garsatix.on.widget.CircleView;
import com.garsatix.on.widget.TagView;
import com.garsatix.on.widget.progress.ColorElement;
import com.garsatix.on.widget.progress.ColorProgress;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields used here but not declared here, such as mContext, firebaseAnalytics and
 * fragment2ActivityCallback, are inherited from BaseFragment, which is also the source of the
 * overridden hooks getContentViewId, initData, initView and doParseBle.
 */
public class ReportFragment extends BaseFragment {

    @BindView(R.id.fr_report_toolbar)
    Toolbar mReportToolbar;

    @BindView(R.id.fr_report_atv)
    TextView avtReport;
    @BindView(R.id.fr_report_avatar_small)
    CircleImage ciSmallAvatar;
    @BindView(R.id.fr_report_avatar_big)
    CircleImage ciBigAvatar;

    @BindView(R.id.fr_report_srl)
    SmartRefreshLayout mReportSRL;
    @BindView(R.id.fr_report_nsv)
    NestedScrollView mReportNSV;

    @BindView(R.id.fr_report_title_llt)
    View layoutBigView;
    @BindView(R.id.fr_report_date)
    View layoutDate;
    @BindView(R.id.fr_report_title_date)
    TextView tvSmallDate;
    @BindView(R.id.fr_report_last_update)
    TextView tvBigDate;

    @BindView(R.id.fr_report_vp)
    ViewPager mViewPager;

    @BindView(R.id.date_pre_iv)
    ImageView ivDateLeft;
    @BindView(R.id.date_next_iv)
    ImageView ivDateRight;
    @BindView(R.id.date_rgp)
    RadioGroup rgpDate;
    @BindView(R.id.date_day_rb)
    RadioButton rbDay;
    @BindView(R.id.date_week_rb)
    RadioButton rbWeek;
    @BindView(R.id.date_month_rb)
    RadioButton rbMonth;
    @BindView(R.id.date_txt_tv)
    TextView tvDateTxt;

    @BindView(R.id.fr_report_friend_rv)
    RecyclerView rvFriendRecycler;

    @BindView(R.id.fr_report_friend)
    View viewFriends;
    /**
     * The friend strip adapter is built over mFriendList, so every change to that list must be
     * followed by notifyDataSetChanged on this adapter to reach the screen.
     */
    private FriendHorAdapter mFriendHorAdapter;
    private ViewPagerAdapter mPageAdapter;
    /**
     * Starts with page01 and page02 only; dealLastPager inserts page03 at index 2 when a later
     * period exists and removes it again when the current period is the latest one.
     */
    private ArrayList<View> mPageViews;

    /**
     * All three pages are inflated from the same layout, but only page02 is passed to doDataUpdate
     * and the section methods. The side pages exist so the pager has something to swipe onto
     * before it snaps back to the middle.
     */
    private View page01;
    private View page02;
    private View page03;

    /**
     * The active range; it decides which of the three date cursors below is read, shifted and
     * shown, and it is changed by the radio group and by onActivityResult.
     */
    private DateMode mDefaultMode = DateMode.DAY;
    /**
     * Three independent cursors, one per range. Moving in one mode leaves the other two alone, so
     * switching from day to week and back returns to the day last viewed.
     */
    private Date mCurrentDay = new Date();
    private Date mCurrentWeek = new Date();
    private Date mCurrentMonth = new Date();

    /**
     * Kept in step with mDefaultMode == DAY by the radio listener only, and passed to
     * Algorithm.getSummaryTips when the score tip text is built.
     */
    private boolean isModeDay = true;
    /**
     * Summaries for the active range and person, replaced on every doInitData call and read by
     * every section method as well as by isDataEmpty.
     */
    private List<Summary> mCurrentEntry;
    /**
     * Shared with mFriendHorAdapter; once doFriendList has loaded it, index 0 holds the logged-in
     * user and the rest are friends.
     */
    private List<Friend> mFriendList = new ArrayList<>();
    /**
     * The person whose report is shown; it starts as an empty Friend and is filled by
     * setCurrentMe, then replaced when a friend is picked.
     */
    private Friend mCurrentUser = new Friend();
    /**
     * 数据是否处理无效
     */
    private boolean isDataInvalid;
    /**
     * Day-mode score computed by doSleepScore from mCurrentEntry and handed to the circle
     * animation.
     */
    private int mScoreValue;
    /**
     * Filled from the goal download; decides whether tapping the debt section opens the goal
     * screen or the wake-up goal screen, and stays false until a download succeeds.
     */
    private boolean isGoalSetting;

    @Override
    public int getContentViewId() {
        return R.layout.fr_report;
    }

    /**
     * setCurrentMe runs before initViews so the current id points at the logged-in user before any
     * query. initViewPager later hands mPageViews to the adapter, so this method has to run before
     * initView.
     */
    @Override
    public void initData() {
        setCurrentMe();
        initViews();
    }

    /**
     * doFriendAvatar creates mFriendHorAdapter before doFriendList can call notifyDataSetChanged
     * on it, and initContent sets up the pager before the date header can trigger dealLastPager on
     * mPageAdapter.
     */
    @Override
    public void initView(View view) {
        initToolbar();
        doFriendAvatar();
        initContent(view);
        doFriendList();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String day = bundle.getString("KEY_DAY");
                        String week = bundle.getString("KEY_WEEK");
                        String month = bundle.getString("KEY_MONTH");
                        // The strings come back in the DbFormat day format written by doSleepSkip,
                        // so DbFormat.dayString2Date turns them back into the three cursors.
                        mCurrentDay = DbFormat.dayString2Date(day);
                        mCurrentWeek = DbFormat.dayString2Date(week);
                        mCurrentMonth = DbFormat.dayString2Date(month);
                        mDefaultMode = (DateMode) bundle.getSerializable("KEY_MODE");
                        // doDateHeader re-attaches the listeners and checks the radio button for
                        // the returned mode; the explicit doDataUpdate afterwards reloads even
                        // when the mode is unchanged and the radio listener therefore does not
                        // fire.
                        doDateHeader();
                        doDataUpdate(page02);
                    }
                }
            }
        }
    }

    @Override
    public void doParseBle(BleType type, BleState state, Object... s) {
        if (state == BleState.FINISH) {
            doFinish();
        } else if (state == BleState.SLEEP_LOG) {
            doSleepLog(page02);
        } else if (state == BleState.SOME_THING) {
            // The event can arrive before the pages or the scroll view exist; in that case there
            // is nothing to scroll.
            if (page02 == null || mReportNSV == null) return;
            SomeThing thing = (SomeThing) s[0];
            View view = null;
            // Maps each SomeThing value to the matching section inside page02; any other value
            // leaves view null and the method returns without scrolling.
            if (thing == SomeThing.ST_SCORE) {
                view = page02.findViewById(R.id.fr_report_score);
            } else if (thing == SomeThing.ST_TIME) {
                view = page02.findViewById(R.id.fr_report_sleep_time);
            } else if (thing == SomeThing.ST_STAGE) {
                view = page02.findViewById(R.id.fr_report_sleep_stage);
            } else if (thing == SomeThing.ST_POSITION) {
                view = page02.findViewById(R.id.fr_report_sleep_position);
            } else if (thing == SomeThing.ST_APNEA) {
                view = page02.findViewById(R.id.fr_report_sleep_apnea);
            } else if (thing == SomeThing.ST_HEART) {
                view = page02.findViewById(R.id.fr_report_sleep_heart);
            } else if (thing == SomeThing.ST_HRV) {
                view = page02.findViewById(R.id.fr_report_sleep_hrv);
            } else if (thing == SomeThing.ST_SPO2) {
                view = page02.findViewById(R.id.fr_report_sleep_spo2);
            } else if (thing == SomeThing.ST_TOSS) {
                view = page02.findViewById(R.id.fr_report_sleep_toss);
            } else if (thing == SomeThing.ST_DEBT) {
                view = page02.findViewById(R.id.fr_report_sleep_debt);
            }
            if (view == null) return;
            // Scrolls the outer NestedScrollView by the section's top offset inside its parent,
            // which brings the chosen section to the top of the report.
            int top = view.getTop();
            mReportNSV.scrollTo(0, top);
        } else if (state == BleState.CLICK_FRIEND) {
            Friend friend = (Friend) s[0];
            if (friend != null) {
                // Same effect as a tap in the friend strip, but without the check that the friend
                // is already shown. The title is rewritten only when the chosen friend is someone
                // other than the user.
                mCurrentUser = friend;
                if (!isMyself()) {
                    avtReport.setText(String.format(getString(R.string.friend_report), friend.getRemark()));
                }
                // Placeholders are set first so the previous person's picture is not left on
                // screen while doHeaderAvatar loads the new one.
                ciSmallAvatar.setImageResource(R.mipmap.ic_avatar);
                ciBigAvatar.setImageResource(R.mipmap.ic_avatar);
                // doInitData queries by UserPrf's current id, so the id has to be stored before
                // doDataUpdate runs.
                UserPrf.setCurrentID(friend.getFriendId());
                UserPrf.setCurrentName(friend.getRemark());
                doHeaderAvatar();
                doDataUpdate(page02);
            }
        } else if (state == BleState.PULL_REFRESH) {
            // Pull-to-refresh syncs friend data without the connection check used by doFinish.
            syncFriendData(true);
        }
    }

    /**
     * Runs when a device transfer finishes: reloads the report from the database, then fetches
     * friends' new data only while a device is still connected.
     */
    private void doFinish() {
        doDataUpdate(page02);
        syncFriendData(BleUtils.isConnectState());
    }

    private void initToolbar() {
        // Both pull actions are turned off, yet the multi-purpose listener is still attached so
        // the toolbar hides while a header is being pulled.
        mReportSRL.setEnableLoadmore(false);
        mReportSRL.setEnableRefresh(false);
        mReportSRL.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onHeaderPulling(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                mReportToolbar.setVisibility(View.GONE);
            }

            @Override
            public void onHeaderReleasing(RefreshHeader header, float percent, int offset, int headerHeight, int extendHeight) {
                // A releasing percent of 0 means the header has fully closed, so the toolbar comes
                // back only then and not during the bounce.
                if (percent == 0) {
                    mReportToolbar.setVisibility(View.VISIBLE);
                }
            }
        });
        mReportNSV.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Below fr_header_height the large header is still on screen, so the compact title bar
            // layoutBigView stays hidden; past that height the compact bar takes its place.
            if (scrollY < getResources().getDimensionPixelSize(R.dimen.fr_header_height)) {
                layoutBigView.setVisibility(View.GONE);
            } else {
                layoutBigView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initContent(View view) {
        // The pager is set up before doDateHeader because the radio listener calls dealLastPager,
        // which needs mPageAdapter.
        initViewPager();//图表
        doHeaderTitle(view);//标题
        doDateHeader();//日期
    }

    @Override
    public void onResume() {
        super.onResume();
        doHeaderAvatar();
        doGoalDownload();
    }

    private void initViews() {
        mPageViews = new ArrayList<>();
        // The pages are inflated with a null parent, so the ViewPagerAdapter is what attaches
        // them. page03 is kept out of the list here and is added by dealLastPager only when a
        // later period exists.
        page01 = LayoutInflater.from(getActivity()).inflate(R.layout.fr_report_content, null);
        page02 = LayoutInflater.from(getActivity()).inflate(R.layout.fr_report_content, null);
        page03 = LayoutInflater.from(getActivity()).inflate(R.layout.fr_report_content, null);
        mPageViews.add(page01);
        mPageViews.add(page02);
    }

    private void initViewPager() {
        mPageAdapter = new ViewPagerAdapter(getActivity(), mPageViews);
        mViewPager.setAdapter(mPageAdapter);
        // Starting on the middle page lets the user swipe in both directions from the first
        // screen.
        mViewPager.setCurrentItem(1);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        doDateChange(false);
                        break;
                    case 1:
                        // Page 1 is selected again after every snap-back, which is when the third
                        // page is added or removed for the newly shown date.
                        dealLastPager();
                        break;
                    case 2:
                        doDateChange(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int currentItem = mViewPager.getCurrentItem();
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    if (currentItem == 1) return;
                    mViewPager.setCurrentItem(1, false);
                    doDataUpdate(page02);
                }
            }
        });
    }

    /**
     * 已是最后一页时移除第三页，否则补回第三页
     */
    private void dealLastPager() {
        // Example: in day mode showing the latest day, isLast is true and the list has three
        // pages, so page03 is removed and there is nothing to swipe onto to the right. After one
        // step back, isLast is false with two pages, so page03 is put back at index 2.
        boolean isLast = DateUtils.isLastPager(mDefaultMode, mCurrentDay, mCurrentWeek, mCurrentMonth);
        if (isLast && mPageViews.size() > 2) {
            mPageViews.remove(2);
        } else if (!isLast && mPageViews.size() == 2) {
            mPageViews.add(2, page03);
        }
        // The adapter is notified on every call, even when the list was not changed.
        mPageAdapter.notifyDataSetChanged();
    }

    /**
     * 获取图表数据库/模拟数据
     */
    private void doInitData() {
        // Simulated data is used only when the database holds no summary rows at all and
        // AppUtils.isJa is false. An empty result for a single period in a non-empty database
        // still takes the real-query branch.
        long total = DbUtils.queryTotalSummary(getActivity());
        if (total == 0 && !AppUtils.isJa(getActivity())) {
            if (mDefaultMode == DateMode.DAY) {
                if (mCurrentEntry != null) mCurrentEntry.clear();
                // Day mode asks Simulate for 1 entry and week mode for 7; the boolean argument
                // differs between the day and the multi-day cases.
                mCurrentEntry = Simulate.getSummaryList(1, false);
            } else if (mDefaultMode == DateMode.WEEK) {
                if (mCurrentEntry != null) mCurrentEntry.clear();
                mCurrentEntry = Simulate.getSummaryList(7, true);
            } else if (mDefaultMode == DateMode.MONTH) {
                if (mCurrentEntry != null) mCurrentEntry.clear();
                // Month mode asks for one simulated entry per day of the shown month, for example
                // 30 entries for a 30-day month.
                int dayOfMonth = DateUtils.getDayOfMonth(mCurrentMonth);
                mCurrentEntry = Simulate.getSummaryList(dayOfMonth, true);
            }
            doDateTxt(getString(R.string.simulation_data));
        } else {
            // Queries are keyed by the current id, not the user id, so the report follows
            // whichever friend was last selected. The invalid flag is always looked up for
            // mCurrentDay, even in week and month mode.
            String currentID = UserPrf.getCurrentID(getActivity());
            String day = DbFormat.date2DayString(mCurrentDay);
            isDataInvalid = DbUtils.isDataInvalid(getActivity(), currentID, day);
            LogUtils.i("isDataInvalid:" + isDataInvalid);
            if (mDefaultMode == DateMode.DAY) {
                if (mCurrentEntry != null) mCurrentEntry.clear();
                mCurrentEntry = DbUtils.queryDaySummary(getActivity(), currentID, mCurrentDay);
            } else if (mDefaultMode == DateMode.WEEK) {
                if (mCurrentEntry != null) mCurrentEntry.clear();
                mCurrentEntry = DbUtils.queryWeekSummary(getActivity(), currentID, mCurrentWeek);
            } else if (mDefaultMode == DateMode.MONTH) {
                if (mCurrentEntry != null) mCurrentEntry.clear();
                mCurrentEntry = DbUtils.queryMonthSummary(getActivity(), currentID, mCurrentMonth);
            }
            // Real data labels the range through Simulate.getSleepDate, while the simulation
            // branch shows the simulation notice in its place.
            String dateTxt = Simulate.getSleepDate(mDefaultMode, mCurrentDay, mCurrentWeek, mCurrentMonth);
            doDateTxt(dateTxt);
        }
    }

    /**
     * 数据更新
     *
     * @param view 当前对应的View
     */
    private void doDataUpdate(View view) {
        // doInitData has to run first because the empty check and every section read mCurrentEntry
        // and isDataInvalid. When isDataEmpty returns true, the sections keep whatever they showed
        // before, hidden inside view_data_exist.
        if (view == null) return;
        doInitData();
        if (isDataEmpty(view)) return;
        doHeaderTitle(view);// 更新日期
        doSleepScore(view);// 睡眠评分
        doSleepLog(view);// 睡眠日志
        doSleepStructure(view);// 睡眠结构
        doSleepTime(view);// 睡眠时长
        doSleepStage(view);// 睡眠分期
        doSleepPosition(view);// 体位分期
        doSleepApnea(view);// 睡眠呼吸暂停
        doSleepHeart(view);// 睡眠心率
        doSleepHrv(view);// 睡眠Hrv
        doSleepSpo2(view);// 睡眠血氧
        doSleepToss(view);// 睡眠翻身
        doSleepDebt(view);// 睡眠负债
        doSleepBottom(view);// 底部
    }

    private void doHeaderTitle(View view) {
        // The view argument is only null-checked; the last-update text comes from the friend add
        // time stored for the current id.
        if (view == null) return;
        String currentId = UserPrf.getCurrentID(getActivity());
        long last = DbUtils.queryFriendAddTime(getActivity(), currentId);
        // A stored time of 0 means no update has been recorded for this person, so the label is
        // hidden but still takes its space on screen.
        if (last == 0) {
            tvBigDate.setVisibility(View.INVISIBLE);
            return;
        }
        String sort = DbFormat.long2MinuteString(last);
        String name = getString(R.string.fr_last_update);
        String lastUpdate = name + " " + sort;
        tvBigDate.setVisibility(View.VISIBLE);
        tvBigDate.setText(lastUpdate);
    }

    private void doHeaderAvatar() {
        // Also called from onResume and after each friend switch. The click listeners are attached
        // again on every call, replacing the earlier ones.
        if (mCurrentUser == null) return;
        String imagePath = mCurrentUser.getAvatar();
        String friendId = mCurrentUser.getFriendId();
        String userId = UserPrf.getUserID(getActivity());
        // When the shown person is the logged-in user, the picture comes from the user's stored
        // image instead of the avatar held in the Friend record.
        if (!(TextUtils.isEmpty(friendId) && TextUtils.isEmpty(friendId)) && TextUtils.equals(userId, friendId)) {
            imagePath = UserPrf.getUserImage(getActivity());
        }
        // An empty path shows the default avatar instead of asking ImageLoader to load nothing.
        if (TextUtils.isEmpty(imagePath)) {
            ciBigAvatar.setImageResource(R.mipmap.ic_avatar);
            ciSmallAvatar.setImageResource(R.mipmap.ic_avatar);
        } else {
            ImageLoader.getInstance().displayImage(imagePath, ciBigAvatar);
            ImageLoader.getInstance().displayImage(imagePath, ciSmallAvatar);
        }
        ciBigAvatar.setOnClickListener(v -> {
            // The friend strip is toggled only when the friend feature flag is on and the list
            // holds someone besides the user; otherwise the tap opens the friend screen instead.
            boolean friendFunction = (boolean) SPUtils.getParam(getActivity(), "sp.friend.function", false);
            if (mFriendList == null || mFriendList.size() <= 1 || !friendFunction) {
                goAction(FriendActivity.class);
            } else {
                if (viewFriends.getVisibility() == View.VISIBLE) {
                    viewFriends.setVisibility(View.GONE);
                } else {
                    viewFriends.setVisibility(View.VISIBLE);
                }
            }
        });
        ciSmallAvatar.setOnClickListener(v -> {
            // Tapping the compact avatar scrolls the report back to the top, where the large
            // header shows again.
            if (mReportNSV != null) {
                mReportNSV.scrollTo(0, 0);
            }
        });
    }

    /**
     * 好友头像
     */
    private void doFriendAvatar() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The strip scrolls horizontally; setHasFixedSize means a change in the number of items
        // does not resize the RecyclerView itself.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFriendRecycler.setLayoutManager(layoutManager);
        rvFriendRecycler.setHasFixedSize(true);
        mFriendHorAdapter = new FriendHorAdapter(getActivity(), mFriendList);
        rvFriendRecycler.setAdapter(mFriendHorAdapter);
        mFriendHorAdapter.setItemClickListener(position -> {
            // The strip is closed on any tap, including the tap that opens the friend screen.
            if (viewFriends != null && viewFriends.getVisibility() == View.VISIBLE) {
                viewFriends.setVisibility(View.GONE);
            }
            // The adapter's last position acts as the button for the friend screen, so only the
            // positions before it index into mFriendList.
            if (position == mFriendHorAdapter.getItemCount() - 1) {
                goAction(FriendActivity.class);
            } else {
                mCurrentUser = mFriendList.get(position);
                if (mCurrentUser != null) {
                    String currentId = UserPrf.getCurrentID(getActivity());
                    String selectId = mCurrentUser.getFriendId();
                    // Tapping the person already shown does nothing more, which avoids a reload
                    // and a write of the add time.
                    if (TextUtils.equals(currentId, selectId)) return;
                    // Position 0 is the user, placed first by doFriendList, so its title is the
                    // "mine" text rather than the friend format.
                    if (position == 0) {
                        avtReport.setText(getString(R.string.fr_report_mine));
                    } else {
                        avtReport.setText(String.format(getString(R.string.friend_report), mCurrentUser.getRemark()));
                    }
                    ciSmallAvatar.setImageResource(R.mipmap.ic_avatar);
                    ciBigAvatar.setImageResource(R.mipmap.ic_avatar);
                    UserPrf.setCurrentID(mCurrentUser.getFriendId());
                    UserPrf.setCurrentName(mCurrentUser.getRemark());
                    doHeaderAvatar();
                    doDataUpdate(page02);
                    // The friend's add time is stored after the reload, and the strip is redrawn
                    // so the adapter can reflect the new selection.
                    DbUtils.replaceFriendAddTime(getActivity(), mCurrentUser);
                    mFriendHorAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /*------------------------------------------ 日期===============*/
    private void doDateHeader() {
        // Each case sets the mode and builds the date label. For example, week mode shows the
        // first and last day of the week as "MM/dd-MM/dd", and month mode shows "yyyy/MM". An
        // analytics event is logged when the field is present.
        rgpDate.setOnCheckedChangeListener((group, checkedId) -> {
            String dateTxt = null;
            switch (checkedId) {
                case R.id.date_day_rb://天
                    mDefaultMode = DateMode.DAY;
                    isModeDay = true;
                    dateTxt = DateUtils.date2String(mCurrentDay, "yyyy/MM/dd");
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.logEvent("A_report_day", null);
                    }
                    break;
                case R.id.date_week_rb://周
                    mDefaultMode = DateMode.WEEK;
                    isModeDay = false;
                    Date weekFirst = DateUtils.getFirstDayOfWeek(mCurrentWeek);
                    Date weekLast = DateUtils.getLastDayOfWeek(mCurrentWeek);
                    String firstWeekDay = DateUtils.date2String(weekFirst, "MM/dd");
                    String lastWeekDay = DateUtils.date2String(weekLast, "MM/dd");
                    dateTxt = firstWeekDay + "-" + lastWeekDay;
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.logEvent("A_report_week", null);
                    }
                    break;
                case R.id.date_month_rb://月
                    mDefaultMode = DateMode.MONTH;
                    isModeDay = false;
                    dateTxt = DateUtils.date2String(mCurrentMonth, "yyyy/MM");
                    if (firebaseAnalytics != null) {
                        firebaseAnalytics.logEvent("A_report_month", null);
                    }
                    break;
            }
            // The third page is recalculated before the reload, because whether a later period
            // exists depends on the mode just chosen.
            dealLastPager();
            doDateTxt(dateTxt);
            doDataUpdate(page02);
        });
        // The arrows drive the pager as a swipe would, so they go through the same select and
        // snap-back steps. With page03 removed, the right arrow has no page 2 to move to.
        ivDateLeft.setOnClickListener(v -> mViewPager.setCurrentItem(0, true));
        ivDateRight.setOnClickListener(v -> mViewPager.setCurrentItem(2, true));
        // Sets the label for the initial state before a radio button is checked.
        String dateTxt = Simulate.getSleepDate(mDefaultMode, mCurrentDay, mCurrentWeek, mCurrentMonth);
        doDateTxt(dateTxt);
        // Checking the button after the listener is attached makes the listener load data whenever
        // the check changes the selection; when the same button was already checked, the listener
        // does not run.
        switch (mDefaultMode) {
            case DAY:
                rbDay.setChecked(true);
                break;
            case WEEK:
                rbWeek.setChecked(true);
                break;
            case MONTH:
                rbMonth.setChecked(true);
                break;
        }
    }

    private void doDateChange(boolean isRight) {
        // Shifts only the cursor of the active mode by one day, week or month, and updates the
        // labels. Loading the data is left to the pager's idle handler.
        String dateTxt = null;
        switch (mDefaultMode) {
            case DAY:
                if (isRight) {
                    mCurrentDay = DateUtils.getDayAfter(mCurrentDay);
                } else {
                    mCurrentDay = DateUtils.getDayBefore(mCurrentDay);
                }
                dateTxt = DateUtils.date2String(mCurrentDay, "yyyy/MM/dd");
                break;
            case WEEK:
                if (isRight) {
                    mCurrentWeek = DateUtils.getWeekAfter(mCurrentWeek);
                } else {
                    mCurrentWeek = DateUtils.getWeekBefore(mCurrentWeek);
                }
                Date weekFirst = DateUtils.getFirstDayOfWeek(mCurrentWeek);
                Date weekLast = DateUtils.getLastDayOfWeek(mCurrentWeek);
                String firstWeekDay = DateUtils.date2String(weekFirst, "MM/dd");
                String lastWeekDay = DateUtils.date2String(weekLast, "MM/dd");
                dateTxt = firstWeekDay + "-" + lastWeekDay;

                break;
            case MONTH:
                if (isRight) {
                    mCurrentMonth = DateUtils.getMonthAfter(mCurrentMonth);
                } else {
                    mCurrentMonth = DateUtils.getMonthBefore(mCurrentMonth);
                }
                dateTxt = DateUtils.date2String(mCurrentMonth, "yyyy/MM");
                break;
        }
        doDateTxt(dateTxt);
    }

    private void doDateTxt(String dateTxt) {
        // The large label passes the text through Simulate.getSleepDate with the mode, while the
        // compact title shows it unchanged. Tapping the label opens the calendar screen with the
        // slide-down animation, and its result returns through onActivityResult.
        tvDateTxt.setText(Simulate.getSleepDate(getActivity(), mDefaultMode, dateTxt));
        tvDateTxt.setOnClickListener(v -> doSleepSkip(ZCalActivity.class, true));
        tvSmallDate.setText(dateTxt);
        // The right arrow gets the disabled image when the shown period is the latest one,
        // matching the removal of page03.
        if (DateUtils.isLastPager(mDefaultMode, mCurrentDay, mCurrentWeek, mCurrentMonth)) {
            ivDateRight.setImageResource(R.mipmap.ic_dateright_none);
        } else {
            ivDateRight.setImageResource(R.mipmap.ic_date_right);
        }
    }

    /*------------------------------------------ 日期===============*/

    private boolean isDataEmpty(View view) {
        // A null view counts as empty. Otherwise exactly one of the two containers is shown, and a
        // true result tells doDataUpdate not to fill the sections.
        if (view == null) return true;
        View viewNull = view.findViewById(R.id.view_data_empty);
        View viewExist = view.findViewById(R.id.view_data_exist);
        boolean isNull = false;
        if (Simulate.isNullData(mCurrentEntry)) {
            isNull = true;
            viewNull.setVisibility(View.VISIBLE);
            viewExist.setVisibility(View.GONE);
        } else {
            viewNull.setVisibility(View.GONE);
            viewExist.setVisibility(View.VISIBLE);
        }
        return isNull;
    }

    /**
     * 日志
     *
     * @param rootView content内含有根布局
     */
    private void doSleepLog(View rootView) {
        // Also called on its own for the SLEEP_LOG event, which refreshes the labels without
        // reloading the rest of the report.
        if (rootView == null) return;
        if (isHideLayout(rootView, R.id.fr_report_sleep_log)) return;
        View logRootView = rootView.findViewById(R.id.fr_report_sleep_log);
        // Opens the label dialog for mCurrentDay. Once the dialog reports back, ST_LOG is passed
        // to the host activity through the base-class callback when one is set.
        logRootView.setOnClickListener(v -> {
            LogDialog logDialog = new LogDialog();
            logDialog.setChoiceData(mCurrentDay);
            logDialog.show(getActivity().getSupportFragmentManager(), "SleepLog");
            logDialog.setDialogInterface(() -> {
                if (fragment2ActivityCallback != null) {
                    fragment2ActivityCallback.doSomeThing(SomeThing.ST_LOG, "");
                }
            });
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent("A_report_label", null);
            }
        });
        View logTitleView = rootView.findViewById(R.id.report_log_title);
        logTitleView.setOnClickListener(v -> doExplain(getString(R.string.explain_log)));
        TextView logAddTv = rootView.findViewById(R.id.report_log_add);
        BGABadgeImageView logIconImg = rootView.findViewById(R.id.report_log_iv);
        TagView logTagView = rootView.findViewById(R.id.report_log_label);
        // Tapping a tag opens the same dialog as tapping the section, but without logging the
        // analytics event.
        logTagView.setOnTagClickListener((position) -> {
            LogDialog logDialog = new LogDialog();
            logDialog.setChoiceData(mCurrentDay);
            logDialog.show(getActivity().getSupportFragmentManager(), "SleepLog");
            logDialog.setDialogInterface(() -> {
                if (fragment2ActivityCallback != null) {
                    fragment2ActivityCallback.doSomeThing(SomeThing.ST_LOG, "");
                }
            });
        });
        // The section is shown only for the user's own day view with data. Friends, week and month
        // views, and empty ranges all hide it.
        if (Simulate.isNullData(mCurrentEntry) ||
                !UserPrf.isMyself(getActivity()) ||
                mDefaultMode == DateMode.WEEK ||
                mDefaultMode == DateMode.MONTH) {
            logRootView.setVisibility(View.GONE);
        } else {
            // A day marked invalid hides the section, and the return skips the label query.
            if (isDataInvalid) {
                logRootView.setVisibility(View.GONE);
                return;
            }
            logRootView.setVisibility(View.VISIBLE);
            //处理标签数据
            String day = DbFormat.date2DayString(mCurrentDay);
            // The stored label text for the day is parsed into entries, and only the entries
            // flagged as chosen become tags.
            String log = DbUtils.queryLabels(getContext(), day);
            List<LabelEntry> labelEntryList = DbUtils.queryLabel(getContext(), log);
            if (labelEntryList != null && labelEntryList.size() > 0) {
                List<String> strings = new ArrayList<>();
                for (LabelEntry entry : labelEntryList) {
                    if (entry == null || !entry.isChoice()) continue;
                    strings.add(entry.getLabel());
                }
                logTagView.setTags(strings);
                int labSize = strings.size();
                if (labSize > 0) {
                    logTagView.setVisibility(View.VISIBLE);
                    logAddTv.setVisibility(View.GONE);
                    logIconImg.setVisibility(View.VISIBLE);
                    // The badge shows the number of chosen tags; for example, three chosen labels
                    // show "3" at the right centre of the icon.
                    logIconImg.showTextBadge(labSize + "");
                    logIconImg.getBadgeViewHelper().setBadgeTextColorInt(getResources().getColor(R.color.product_color));
                    logIconImg.getBadgeViewHelper().setBadgeBgColorInt(getResources().getColor(R.color.text_anti_color));
                    logIconImg.getBadgeViewHelper().setBadgePaddingDp(4);
                    logIconImg.getBadgeViewHelper().setBadgeGravity(BGABadgeViewHelper.BadgeGravity.RightCenter);
                    logIconImg.getBadgeViewHelper().setBadgeBorderWidthDp(1);
                    logIconImg.getBadgeViewHelper().setBadgeBorderColorInt(getResources().getColor(R.color.product_color));
                    return;
                }
            }
            // Reached when no entries exist or none is chosen: the tag view and badge icon are
            // hidden and the add prompt is shown instead.
            logTagView.setVisibility(View.GONE);
            logAddTv.setVisibility(View.VISIBLE);
            logIconImg.setVisibility(View.GONE);
        }
    }

    /**
     * 睡眠结构
     *
     * @param rootView content子布局对象
     */
    private void doSleepStructure(View rootView) {
        // The date is formatted as "yyyy-MM-dd" for the diary request and the diary screen,
        // separately from DbFormat's day strings.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date = format.format(mCurrentDay);
        if (rootView == null) return;
        if (isHideLayout(rootView, R.id.fr_report_sleep_structure)) return;
        View viewRoot = rootView.findViewById(R.id.fr_report_sleep_structure);
        EditText editText = viewRoot.findViewById(R.id.edit);
        TextView tvExplain = viewRoot.findViewById(R.id.tv);
        // Same visibility rule as the log section: only the user's own day view with valid data
        // shows the diary.
        if (Simulate.isNullData(mCurrentEntry) ||
                !UserPrf.isMyself(getActivity()) ||
                mDefaultMode == DateMode.WEEK ||
                mDefaultMode == DateMode.MONTH) {
            viewRoot.setVisibility(View.GONE);
        } else {
            if (isDataInvalid) {
                viewRoot.setVisibility(View.GONE);
                return;
            }
            viewRoot.setVisibility(View.VISIBLE);
            viewRoot.setOnClickListener((view) -> {
                goAction(SleepDiaryActivity.class, "date", date);
            });
            tvExplain.setOnClickListener((view) -> {
                String html = getString(R.string.sleep_structure_explain) + "<br>" + getString(R.string.current_free);
                Spanned spanned = Html.fromHtml(html);
                doExplain(spanned.toString());
            });
            // A diary request goes out on every reload. Its callback writes into the EditText
            // found during this call, and in every outcome the field is left disabled, so the text
            // can only be edited in the diary screen.
            HttpSend.getInstance().sendGetSleepDiary(mContext, date, new HttpCallback() {
                @Override
                public void requestSuccess(JSONObject object) {
                    int status = object.optInt("status");
                    // 2000 is the success status these requests check. A success without a data
                    // array shows an error toast and leaves the field as it was.
                    if (status == 2000) {
                        JSONArray data = object.optJSONArray("data");
                        if (data == null) {
                            ToastUtils.doShowToast(mContext, R.string.error_code_2031);
                            return;
                        }
                        if (data.length() > 0) {
                            try {
                                JSONObject jsonObject = data.getJSONObject(0);
                                // Only the first diary record in the array is shown. The field
                                // grows to three lines when it has text and stays at one line when
                                // it is empty.
                                SleepDiaryBean diaryBean = JSON.parseObject(jsonObject.toString(), SleepDiaryBean.class);
                                editText.setText(diaryBean.content);
                                editText.setEnabled(false);
                                if (TextUtils.isEmpty(diaryBean.content)) {
                                    editText.setLines(1);
                                } else {
                                    editText.setLines(3);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            editText.setEnabled(false);
                            editText.setLines(1);
                        }
                    } else {
                        editText.setEnabled(false);
                        editText.setLines(1);
                    }
                }

                @Override
                public void requestFail() {
                    editText.setEnabled(false);
                    editText.setLines(1);
                }
            });
        }
    }

    /**
     * 睡眠评分
     *
     * @param rootView content的子布局
     */
    private void doSleepScore(View rootView) {
        // Unlike the other sections, the score area does not go through isHideLayout; an invalid
        // day changes its content rather than hiding it.
        if (rootView == null) return;
        String currentId = UserPrf.getCurrentID(getActivity());
        String uId = UserPrf.getUserID(getActivity());
        CircleView scoreCV = rootView.findViewById(R.id.report_score_cv);
        BarChart hBarChart = rootView.findViewById(R.id.report_score_chart);
        TextView tvScoreTips = rootView.findViewById(R.id.score_tips_tv);
        View scoreAvgLayout = rootView.findViewById(R.id.report_score_view);
        TextView tvScoreAvg = rootView.findViewById(R.id.report_score_tv);
        TextView tvScoreAvgTips = rootView.findViewById(R.id.report_score_standards);
        ImageView imgShare = rootView.findViewById(R.id.report_share_iv);
        // For the user, the share icon opens the share screen. For a friend, the same icon shows a
        // chart image and opens the minute chart instead, picked by data source, but only when the
        // database holds at least one summary.
        imgShare.setOnClickListener((view) -> {
            if (isMyself()) {
                doSleepSkip(SleepShareActivity.class, true);
            } else {
                long total = DbUtils.queryTotalSummary(getActivity());
                if (total == 0) return;
                if (!BleUtils.isDataSource(mContext)) {
                    doSleepSkip(BallChartActivity.class, false);
                } else {
                    doSleepSkip(RingChartActivity.class, false);
                }
            }
        });
        ImageView imgReback = rootView.findViewById(R.id.report_restore_iv);
        ImageView imgMore = rootView.findViewById(R.id.report_more_iv);
        if (isMyself()) {
            imgMore.setVisibility(View.VISIBLE);
            imgShare.setImageResource(R.mipmap.ic_share);
        } else {
            imgMore.setVisibility(View.INVISIBLE);
            imgShare.setImageResource(R.mipmap.ic_chart_green);
        }
        // Restoring an invalid day asks for confirmation, clears the mark in the database, reloads
        // page02 and uploads the change with "1".
        imgReback.setOnClickListener((view) -> {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.data_do_recovery)
                    .setPositiveButton(R.string.app_confirm, (dialog, which) -> {
                        imgShare.setVisibility(View.VISIBLE);
                        imgMore.setVisibility(View.VISIBLE);
                        String day = DbFormat.date2DayString(mCurrentDay);
                        DbUtils.recoveryData(getActivity(), currentId, day);
                        doDataUpdate(page02);
                        doInvalidUpload("1");
                    }).setNegativeButton(R.string.app_cancel, null).show();
        });
        imgMore.setOnClickListener((view) -> {
            showMenuPopup(getActivity(), imgMore, imgShare);
        });
        switch (mDefaultMode) {
            case DAY:
                // Day mode shows the animated score circle, while week and month modes show a bar
                // chart with the average score.
                scoreCV.setVisibility(View.VISIBLE);
                hBarChart.setVisibility(View.GONE);
                scoreAvgLayout.setVisibility(View.GONE);
                imgReback.setVisibility(View.GONE);
                if (isMyself()) {
                    imgShare.setImageResource(R.mipmap.ic_share);
                    imgMore.setVisibility(View.VISIBLE);
                } else {
                    imgShare.setImageResource(R.mipmap.ic_chart_green);
                    imgMore.setVisibility(View.INVISIBLE);
                }
                mScoreValue = Simulate.getSleepScoreAvg(mCurrentEntry);
                scoreCV.startAnimator(mScoreValue);
                // An invalid day swaps the share icon for the restore icon, marks the circle
                // invalid and replaces the sleep tip with the invalid-data reminder.
                if (isDataInvalid) {
                    imgShare.setVisibility(View.GONE);
                    imgReback.setVisibility(View.VISIBLE);
                    imgMore.setVisibility(View.INVISIBLE);
                    scoreCV.setInvalid(true);
                    tvScoreTips.setTextColor(getResources().getColor(R.color.text_color_2));
                    String type = getString(R.string.data_reminder);
                    String tips = getString(R.string.data_invalid_tips);
                    doSleepTips(tvScoreTips, type + ":" + tips,
                            R.mipmap.ic_sleep_score_invalid,
                            R.color.text_color_9,
                            R.color.text_color_9);
                } else {
                    imgShare.setVisibility(View.VISIBLE);
                    imgReback.setVisibility(View.GONE);
                    // The more button is offered only on the user's own report, since it leads to
                    // marking the day invalid.
                    imgMore.setVisibility(isMyself() ? View.VISIBLE : View.INVISIBLE);
                    scoreCV.setInvalid(false);
                    tvScoreTips.setTextColor(getResources().getColor(R.color.text_color_6));
                    String type = getString(R.string.fr_sleep_tips);
                    String tips = Algorithm.getSummaryTips(getActivity(), isModeDay, mCurrentEntry);
                    doSleepTips(tvScoreTips, type + ":" + tips,
                            R.mipmap.ic_sleep_score,
                            R.color.product_color,
                            R.color.text_color_6);
                }
                break;
            case WEEK:
            case MONTH:
                imgReback.setVisibility(View.GONE);
                imgMore.setVisibility(View.GONE);
                scoreCV.setVisibility(View.GONE);
                hBarChart.setVisibility(View.VISIBLE);
                scoreAvgLayout.setVisibility(View.VISIBLE);
                int avgScore = Simulate.getSleepScoreAvg(mCurrentEntry);
                imgShare.setVisibility(View.VISIBLE);
                tvScoreAvg.setText(avgScore + "");
                tvScoreAvgTips.setVisibility(View.VISIBLE);
                int states;
                String tips;
                // Score bands: 40 or less gives state 0, 41 to 59 gives state 2, and 60 or more
                // gives state 1. For example, an average of 55 falls in the middle band with the
                // "aware" text.
                if (avgScore <= 40) {
                    states = 0;
                    tips = getString(R.string.stan_danger);
                } else if (avgScore > 40 && avgScore < 60) {
                    states = 2;
                    tips = getString(R.string.stan_aware);
                } else {
                    states = 1;
                    tips = getString(R.string.stan_normal);
                }
                setSleepStandard(tvScoreAvgTips, states, tips);
                // mCurrentMonth is passed in week mode too; the chart method receives the mode to
                // tell the two apart.
                drawWeekScoreChart(hBarChart, mCurrentEntry, mDefaultMode, mCurrentMonth);
                String type2 = getString(R.string.fr_sleep_tips);
                String target = Algorithm.getSummaryTips(getActivity(), isModeDay, mCurrentEntry);
                doSleepTips(tvScoreTips, type2 + ":" + target,
                        R.mipmap.ic_sleep_score,
                        R.color.product_color,
                        R.color.text_color_6);
                break;
        }
    }

    /**
     * 显示评分设置
     *
     * @param context 上下文对象
     * @param anchor  弹窗锚点
     * @param shareV  分享按钮
     */
    private void showMenuPopup(Context context, View anchor, ImageView shareV) {
        // Inflates the score menu and places it under the more button. The margin set on the
        // menu's arrow image pushes it toward the anchor's x position.
        if (anchor == null) return;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_score_more, null, false);
        ImageView popTimeV = contentView.findViewById(R.id.popup_time_iv);
        LinearLayout.LayoutParams winParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int phoneW = AppUtils.getPhoneW(context);
        int pm25 = AppUtils.dip2px(context, 27);
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        winParams.gravity = Gravity.RIGHT;
        // Right margin equals screen width minus the anchor's left x minus 27dp. For example, with
        // a 1080px width, an anchor at x 980 and 27dp converting to 81px, the margin is 19px.
        winParams.setMargins(0, 0, phoneW - location[0] - pm25, 0);
        popTimeV.setLayoutParams(winParams);
        PopupWindow popWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setOutsideTouchable(true);
        // A transparent background together with outside-touchable and focusable lets a tap
        // outside the popup or the back key dismiss it.
        popWindow.setBackgroundDrawable(new ColorDrawable(0));
        popWindow.setTouchable(true);
        popWindow.setFocusable(true);
        popWindow.showAsDropDown(anchor);
        TextView tvChart = contentView.findViewById(R.id.popup_more_chart);
        // The chart entry closes the popup, does nothing when the database has no summaries, and
        // otherwise opens the ball or ring minute chart depending on the data source.
        tvChart.setOnClickListener(view -> {
            popWindow.dismiss();
            long total = DbUtils.queryTotalSummary(getActivity());
            if (total == 0) return;
            if (!BleUtils.isDataSource(mContext)) {
                doSleepSkip(BallChartActivity.class, false);
            } else {
                doSleepSkip(RingChartActivity.class, false);
            }
        });
        TextView tvEnd = contentView.findViewById(R.id.popup_more_block);
        // The invalid-day entry asks for confirmation, then marks mCurrentDay invalid for the
        // current id, reloads page02 and uploads "0". The more button passed as the anchor is
        // hidden afterwards.
        tvEnd.setOnClickListener(view -> {
            popWindow.dismiss();
            long total = DbUtils.queryTotalSummary(getActivity());
            if (total == 0) return;
            String currentId = UserPrf.getCurrentID(getActivity());
            String day = DbFormat.date2DayString(mCurrentDay);
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.data_do_invalid)
                    .setPositiveButton(R.string.app_confirm, (dialog, which) -> {
                        shareV.setVisibility(View.VISIBLE);
                        anchor.setVisibility(View.GONE);
                        DbUtils.replaceDataInvalid(getActivity(), currentId, day);
                        doDataUpdate(page02);
                        doInvalidUpload("0");
                    }).setNegativeButton(R.string.app_cancel, null).show();
        });
    }

    /**
     * 睡眠时长
     *
     * @param rootView content子布局对象
     */
    private void doSleepTime(View rootView) {
        // isHideLayout runs first in each section; in day mode with an invalid day it hides the
        // section and stops here.
        if (rootView == null) return;
        if (isHideLayout(rootView, R.id.fr_report_sleep_time)) return;
        LinearLayout timeLayout = rootView.findViewById(R.id.report_time_llt);
        timeLayout.setOnClickListener((v) -> {
            doSleepSkip(SleepTimeActivity.class, false);
        });
        TextView tvTitle = rootView.findViewById(R.id.report_time_title);
        tvTitle.setOnClickListener(v -> doExplain(getString(R.string.explain_time)));
        TextView tvStandards = rootView.findViewById(R.id.report_time_standards);
        ImageView imgMore = rootView.findViewById(R.id.report_time_more);
        imgMore.setOnClickListener(v -> {
            doReportDialog(SomeThing.ST_TIME);
        });
        TextView tvValue = rootView.findViewById(R.id.report_time_value);
        TextView tvStart = rootView.findViewById(R.id.report_time_start);
        TextView tvEnd = rootView.findViewById(R.id.report_time_end);
        LineChart lineChart = rootView.findViewById(R.id.report_time_chart_line);
        if (isMyself()) {
            imgMore.setVisibility(View.VISIBLE);
        } else {
            imgMore.setVisibility(View.INVISIBLE);
        }
        // The eighth element of the summed data is read as minutes asleep and drives both the
        // value text and the rating below.
        int[] sleepData = Simulate.doDataSum(true, mCurrentEntry);
        int sleepMinutes = sleepData[7];
        tvValue.setText(StringUtils.doMin2Hour_1(getActivity(), sleepMinutes,
                StringUtils.getColorString(getActivity(), R.color.text_color_black_2),
                StringUtils.getColorString(getActivity(), R.color.text_color_gray_9)));
        int stan;
        String standardStr;
        // Bands: 300 minutes or less is short (0), 301 to 419 is poor (2), 420 to 539 is normal
        // (1), and 540 or more is long (2). For example, 450 minutes rates normal.
        if (sleepMinutes <= 300) {
            stan = 0;
            standardStr = getString(R.string.time_short);
        } else if (sleepMinutes > 300 && sleepMinutes < 420) {
            stan = 2;
            standardStr = getString(R.string.time_poor);
        } else if (sleepMinutes >= 420 && sleepMinutes < 540) {
            stan = 1;
            standardStr = getString(R.string.time_normal);
        } else {
            stan = 2;
            standardStr = getString(R.string.time_long);
        }
        setSleepStandard(tvStandards, stan, standardStr);
        switch (mDefaultMode) {
            case DAY:
                String m0 = DbFormat.date2DayString(mCurrentDay);
                // The day view reads the longest summary of the day for its start and end clock
                // times; when there is none, the previous texts stay on screen.
                Summary summary = DbUtils.queryLongSummary(getActivity(), m0);
                if (summary != null) {
                    // Expects the stored times to hold a space followed by at least five
                    // characters; a value whose second part is "23:15:00" shows as "23:15".
                    String st = summary.getStartTime().split(" ")[1].substring(0, 5);
                    String et = summary.getEndTime().split(" ")[1].substring(0, 5);
                    tvStart.setText(st);
                    tvEnd.setText(et);
                }
                break;
            case WEEK:
            case MONTH:
                // Week and month views show the average start and end times Simulate computes
                // across the period.
                String[] data = Simulate.doAvgTime(mCurrentEntry);
                tvStart.setText(data[0]);
                tvEnd.setText(data[1]);
                break;
        }
        drawTimeChart(lineChart, mCurrentEntry, mDefaultMode, mCurrentDay);
    }

    /**
     * 深睡比例
     */
    private void doSleepStage(View rootView) {
        if (rootView == null) return;
        if (isHideLayout(rootView, R.id.fr_report_sleep_stage)) return;
        LinearLayout stageLayout = rootView.findViewById(R.id.report_stage_llt);
        stageLayout.setOnClickListener((v) -> {
            doSleepSkip(SleepStageActivity.class, false);
        });
        TextView tvTitle = rootView.findViewById(R.id.report_stage_title);
        tvTitle.setOnClickListener(v -> doExplain(getString(R.string.explain_stage)));
        TextView tvStandards = rootView.findViewById(R.id.report_stage_standards);
        ImageView imgMore = rootView.findViewById(R.id.report_stage_more);
        imgMore.setOnClickListener(v -> doReportDialog(SomeThing.ST_STAGE));
        TextView tvDeepPercent = rootView.findViewById(R.id.report_stage_deep_percent);
        ColorProgress progress = rootView.findViewById(R.id.report_stage_hpb);
        if (isMyself()) {
            imgMore.setVisibility(View.VISIBLE);
        } else {
            imgMore.setVisibility(View.INVISIBLE);
        }
        int[] sleepData = Simulate.doDataSum(true, mCurrentEntry);
        // The first six summed elements hold the stage minutes: wake, REM, two light stages and
        // two deep stages, in the index order read here.
        int wake = sleepData[5];
        int rem = sleepData[4];
        int light1 = sleepData[0];
        int light2 = sleepData[1];
        int deep1 = sleepData[2];
        int deep2 = sleepData[3];
        int total = wake + rem + light1 + light2 + deep1 + deep2;
        // A total of 0 is raised to 1 so the percentage below cannot divide by zero; with no
        // minutes the result is simply 0.
        if (total == 0) total = 1;
        int deep = deep1 + deep2;// 深睡时间
        // Integer percentage, rounded down. For example, 90 deep minutes out of 480 gives 9000 /
        // 480 = 18.
        int deepPercent = deep * 100 / total;
        tvDeepPercent.setText(deepPercent + "");
        int stan;
        String standardStr;
        // 13 or less rates short (0); 14 to 22 rates normal and 23 or more rates good, both with
        // state 1. The 18 in the example rates normal.
        if (deepPercent <= 13) {
            stan = 0;
            standardStr = getString(R.string.stage_short);
        } else if (deepPercent > 13 && deepPercent < 23) {
            stan = 1;
            standardStr = getString(R.string.stage_normal);
        } else {
            stan = 1;
            standardStr = getString(R.string.stage_good);
        }
        setSleepStandard(tvStandards, stan, standardStr);

        // The bar is cleared before the segments are added again so repeated reloads do not stack
        // segments. Its maximum is the same total, so the four segments fill it exactly.
        progress.clearProgress();
        progress.setWidthFull(1);
        progress.setMax(total);
        progress.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_wake), wake));
        progress.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_rem), rem));
        progress.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_light), light1 + light2));
        progress.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_deep), deep));
    }

    /**
     * 体位时间
     */
    private void doSleepPosition(View rootView) {
        if (rootView == null) return;
        if (isHideLayout(rootView, R.id.fr_report_sleep_position)) return;
        // Hidden whenever BleUtils.isDataSource is true, the reverse of the heart and HRV
        // sections. The check comes after isHideLayout, which has just made the section visible.
        if (BleUtils.isDataSource(mContext)) {
            rootView.findViewById(R.id.fr_report_sleep_position).setVisibility(View.GONE);
            return;
        }
        LinearLayout positionLayout = rootView.findViewById(R.id.report_position_llt);
        positionLayout.setOnClickListener(v -> doSleepSkip(SleepPositionActivity.class, false));
        TextView tvTitle = rootView.findViewById(R.id.report_position_title);
        tvTitle.setOnClickListener(v -> doExplain(getString(R.string.explain_sleep_position)));
        TextView tvStandards = rootView.findViewById(R.id.report_position_standards);
        ImageView imgMore = rootView.findViewById(R.id.report_position_more);
        imgMore.setOnClickListener(v -> {
            doReportDialog(SomeThing.ST_POSITION);
        });
        TextView tvDeepPercent = rootView.findViewById(R.id.report_position_deep_percent);
        ColorProgress progress = rootView.findViewById(R.id.report_position_hpb);
        if (isMyself()) {
            imgMore.setVisibility(View.VISIBLE);
        } else {
            imgMore.setVisibility(View.INVISIBLE);
        }
        int[] positionData = Simulate.doSleepPosition(true, mCurrentEntry);
        int first = positionData[0];
        int second = positionData[1];
        int three = positionData[2];
        int four = positionData[3];
        int five = positionData[4];

        // The zero guard works as in the stage section. The shown percentage is the share of the
        // fourth and fifth position values together.
        int total = first + second + three + four + five;
        if (total == 0) total = 1;

        int back = four + five;
        // For example, position values 100, 80, 60, 40 and 20 give back = 60 out of 300, so 20
        // percent, rated normal by the same thresholds as deep sleep.
        int deepPercent = back * 100 / total;
        tvDeepPercent.setText(deepPercent + "");
        int stan;
        String standardStr;
        if (deepPercent <= 13) {
            stan = 0;
            standardStr = getString(R.string.stage_short);
        } else if (deepPercent > 13 && deepPercent < 23) {
            stan = 1;
            standardStr = getString(R.string.stage_normal);
        } else {
            stan = 1;
            standardStr = getString(R.string.stage_good);
        }
        setSleepStandard(tvStandards, stan, standardStr);

        progress.clearProgress();
        progress.setWidthFull(1);
        progress.setMax(total);
        // Segment order: the combined fourth and fifth values, then the second, third and first.
        // The bar maximum is the full total, so all five values are covered.
        progress.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_score), back));
        progress.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_rem), second));
        progress.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_light), three));
        progress.addProgressElement(new ColorElement(getResources().getColor(R.color.rep_color_stage_wake), first));
    }

    /**
     * 睡眠呼吸暂停
     *
     * @param rootView FrameLayout布局对象
     */
    private void doSleepApnea(View rootView) {
        if (rootView == null) return;
        if (isHideLayout(rootView, R.id.fr_report_sleep_apnea)) return;
        LinearLayout apneaLayout = rootView.findViewById(R.id.report_apnea_llt);
        apneaLayout.setOnClickListener((v) -> doSleepSkip(SleepApneaActivity.class, false));
        TextView apneaAHIValue = rootView.findViewById(R.id.report_ahi_value);
        TextView apneaAHIStandards = rootView.findViewById(R.id.report_ahi_standards);
        TextView tvApnea = rootView.findViewById(R.id.report_apnea_tv);
        TextView tvTitle = rootView.findViewById(R.id.report_apnea_title);
        tvTitle.setOnClickListener(v -> doExplain(getString(R.string.explain_apnea)
                + "\n" + getString(R.string.explain_ahi)));
        ImageView imgMore = rootView.findViewById(R.id.report_apnea_more);
        imgMore.setOnClickListener(v -> doReportDialog(SomeThing.ST_APNEA));
        BarChart dayBarChart = rootView.findViewById(R.id.report_apnea_day_chart);
        LineChart weekLineChart = rootView.findViewById(R.id.report_apnea_week_chart);
        if (isMyself()) {
            imgMore.setVisibility(View.VISIBLE);
        } else {
            imgMore.setVisibility(View.INVISIBLE);
        }
        // The apnea count and AHI text are written before the zero check, so they are set even
        // when the section then hides.
        tvApnea.setText(Simulate.getSleepApnea(mCurrentEntry, true) + "");
        float ahi = Simulate.getSleepAhi(mCurrentEntry);
        String format = String.format("%.1f", ahi);
        apneaAHIValue.setText(format);
        int[] data = Simulate.getHrSpo2Arr(mCurrentEntry);
        // The section hides when the first heart value for the range is 0, meaning no heart data
        // was recorded.
        if (data[0] == 0) {
            rootView.findViewById(R.id.fr_report_sleep_apnea).setVisibility(View.GONE);
            return;
        }
        int stan;
        String standardStr;
        // AHI bands: 5 or less is normal (1), above 5 up to 15 is mild (2), above 15 and below 30
        // is moderate (2), and 30 or more is severe (0). For example, an AHI of 7.2 rates mild.
        if (ahi <= 5) {
            stan = 1;
            standardStr = getString(R.string.ahi_normal);
        } else if (ahi > 5 && ahi <= 15) {
            stan = 2;
            standardStr = getString(R.string.ahi_mild);
        } else if (ahi > 15 && ahi < 30) {
            stan = 2;
            standardStr = getString(R.string.ahi_moderate);
        } else {
            stan = 0;
            standardStr = getString(R.string.ahi_severe);
        }
        setSleepStandard(apneaAHIStandards, stan, standardStr);
        // Day mode draws the per-event bar chart; week and month modes draw a line across the
        // period.
        if (mDefaultMode == DateMode.DAY) {
            weekLineChart.setVisibility(View.GONE);
            dayBarChart.setVisibility(View.VISIBLE);
            drawDayApneaChart(dayBarChart, mCurrentEntry, mDefaultMode, mCurrentMonth);
        } else {
            weekLineChart.setVisibility(View.VISIBLE);
            dayBarChart.setVisibility(View.GONE);
            drawWeekApneaChart(weekLineChart, mCurrentEntry, mDefaultMode);
        }
    }

    /**
     * 睡眠hrv
     *
     * @param rootView FrameLayout布局对象
     */
    private void doSleepHrv(View rootView) {
        if (rootView == null) return;
        // HRV and heart are shown only when BleUtils.isDataSource is true. This check comes before
        // isHideLayout, so for other sources the section is never made visible.
        if (!BleUtils.isDataSource(mContext)) {
            rootView.findViewById(R.id.fr_report_sleep_hrv).setVisibility(View.GONE);
            return;
        }
        if (isHideLayout(rootView, R.id.fr_report_sleep_hrv)) return;
        LinearLayout hrvLayout = rootView.findViewById(R.id.report_hrv_llt);
        hrvLayout.setOnClickListener((v) -> doSleepSkip(SleepHrvActivity.class, false));
        TextView tvTitle = rootView.findViewById(R.id.report_hrv_title);
        tvTitle.setOnClickListener(v -> {
            // The text is built as HTML so the line breaks parse, but toString drops the styling
            // spans, so doExplain receives plain text.
            String html = getString(R.string.explain_hrv_detail) + "<br>" + "<font color='#00B9AD'>" + getString(R.string.current_free) + "</font>" + "<br>";
            Spanned source = Html.fromHtml(html);
            doExplain(source.toString());
        });
        TextView tvStandards = rootView.findViewById(R.id.report_hrv_standards);
        ImageView imgMore = rootView.findViewById(R.id.hrv_more);
        imgMore.setOnClickListener(v -> doReportDialog(SomeThing.ST_HRV));
        TextView tvRate = rootView.findViewById(R.id.report_hrv_rate);
        LineChart lineChart = rootView.findViewById(R.id.report_hrv_chart_line);
        if (isMyself()) {
            imgMore.setVisibility(View.VISIBLE);
        } else {
            imgMore.setVisibility(View.INVISIBLE);
        }
        int[] data = Simulate.getHrvArr(mCurrentEntry);
        tvRate.setText(data[0] + "");
        // A first HRV value of 0 is treated as no data, and the whole section is hidden.
        if (data[0] == 0) {
            rootView.findViewById(R.id.fr_report_sleep_hrv).setVisibility(View.GONE);
            return;
        }
        int stan;
        String standardStr;
        // Bands: 50 or less gives state 0 with the "slow" text, 51 to 90 gives state 1 with
        // "normal", and above 90 gives state 0 with "fast". The same thresholds and strings as the
        // heart section are used.
        if (data[0] <= 50) {
            stan = 0;
            standardStr = getString(R.string.heart_slow);
        } else if (data[0] > 50 && data[0] <= 90) {
            stan = 1;
            standardStr = getString(R.string.heart_normal);
        } else {
            stan = 0;
            standardStr = getString(R.string.heart_fast);
        }
        setSleepStandard(tvStandards, stan, standardStr);
        drawHrvChart(lineChart, mCurrentEntry, mDefaultMode);
    }

    /**
     * 睡眠心率
     *
     * @param rootView FrameLayout布局对象
     */
    private void doSleepHeart(View rootView) {
        if (rootView == null) return;
        if (!BleUtils.isDataSource(mContext)) {
            rootView.findViewById(R.id.fr_report_sleep_heart).setVisibility(View.GONE);
            return;
        }
        if (isHideLayout(rootView, R.id.fr_report_sleep_heart)) return;
        LinearLayout heartLayout = rootView.findViewById(R.id.report_heart_llt);
        heartLayout.setOnClickListener((v) -> doSleepSkip(SleepHeartActivity.class, false));
        TextView tvTitle = rootView.findViewById(R.id.report_heart_title);
        tvTitle.setOnClickListener(v -> doExplain(getString(R.string.explain_heart)));
        TextView tvStandards = rootView.findViewById(R.id.report_heart_standards);
        ImageView imgMore = rootView.findViewById(R.id.heart_more);
        imgMore.setOnClickListener(v -> doReportDialog(SomeThing.ST_HEART));
        TextView tvRate = rootView.findViewById(R.id.report_heart_rate);
        LineChart lineChart = rootView.findViewById(R.id.report_heart_chart_line);
        if (isMyself()) {
            imgMore.setVisibility(View.VISIBLE);
        } else {
            imgMore.setVisibility(View.INVISIBLE);
        }
        int[] data = Simulate.getHrSpo2Arr(mCurrentEntry);
        tvRate.setText(data[0] + "");
        // A first heart value of 0 is treated as missing data and hides the section. For example,
        // 62 rates normal and 48 rates slow.
        if (data[0] == 0) {
            rootView.findViewById(R.id.fr_report_sleep_heart).setVisibility(View.GONE);
            return;
        }
        int stan;
        String standardStr;
        if (data[0] <= 50) {
            stan = 0;
            standardStr = getString(R.string.heart_slow);
        } else if (data[0] > 50 && data[0] <= 90) {
            stan = 1;
            standardStr = getString(R.string.heart_normal);
        } else {
            stan = 0;
            standardStr = getString(R.string.heart_fast);
        }
        setSleepStandard(tvStandards, stan, standardStr);
        drawHeartChart(lineChart, mCurrentEntry, mDefaultMode);
    }

    /**
     * 睡眠血氧
     *
     * @param rootView content的子布局对象
     */
    private void doSleepSpo2(View rootView) {
        if (rootView == null) return;
        if (isHideLayout(rootView, R.id.fr_report_sleep_spo2)) return;
        LinearLayout spoLayout = rootView.findViewById(R.id.report_spo2_llt);
        spoLayout.setOnClickListener((v) -> doSleepSkip(SleepSpo2Activity.class, false));
        TextView tvTitle = rootView.findViewById(R.id.report_spo2_title);
        tvTitle.setOnClickListener(v -> doExplain(getString(R.string.explain_spo2)));
        ImageView imgMore = rootView.findViewById(R.id.report_spo2_more);
        imgMore.setOnClickListener(v -> doReportDialog(SomeThing.ST_SPO2));
        TextView oxygenValue = rootView.findViewById(R.id.report_spo2_normal_value);
        TextView minimum = rootView.findViewById(R.id.report_spo2_lowest_value);
        LineChart lineChart = rootView.findViewById(R.id.report_spo2_chart_line);
        if (isMyself()) {
            imgMore.setVisibility(View.VISIBLE);
        } else {
            imgMore.setVisibility(View.INVISIBLE);
        }
        int[] data = Simulate.getHrSpo2Arr(mCurrentEntry);
        // Hidden when the fourth oxygen value is 0, meaning no oxygen data; otherwise the fourth
        // and fifth values fill the normal and lowest texts.
        if (data[3] == 0) {
            rootView.findViewById(R.id.fr_report_sleep_spo2).setVisibility(View.GONE);
            return;
        }
        oxygenValue.setText(data[3] + "");
        minimum.setText(data[4] + "");
        drawSpo2Chart(lineChart, mCurrentEntry, mDefaultMode);
    }

    /**
     * 翻身次数
     *
     * @param rootView FrameLayout布局对象
     */
    private void doSleepToss(View rootView) {
        if (rootView == null) return;
        if (isHideLayout(rootView, R.id.fr_report_sleep_toss)) return;
        LinearLayout tossLayout = rootView.findViewById(R.id.report_toss_llt);
        tossLayout.setOnClickListener((v) -> doSleepSkip(SleepTossActivity.class, false));
        TextView tvToss = rootView.findViewById(R.id.report_toss_value);
        TextView tvTitle = rootView.findViewById(R.id.report_toss_title);
        tvTitle.setOnClickListener(v -> doExplain(getString(R.string.explain_flip)));
        TextView tossStandards = rootView.findViewById(R.id.report_toss_standards);
        LineChart lineChart = rootView.findViewById(R.id.report_toss_chart_day);
        ImageView imgMore = rootView.findViewById(R.id.report_toss_more);
        imgMore.setOnClickListener(v -> doReportDialog(SomeThing.ST_TOSS));
        if (isMyself()) {
            imgMore.setVisibility(View.VISIBLE);
        } else {
            imgMore.setVisibility(View.INVISIBLE);
        }
        // The shown toss count comes from getSleepTossAvg, while the rating works from a per-hour
        // rate over the seventh summed value.
        int avgToss = Simulate.getSleepTossAvg(mCurrentEntry, false);
        tvToss.setText(avgToss + "");
        int[] sleepData = Simulate.doDataSum(true, mCurrentEntry);
        int sleepMinutes = sleepData[6];
        if (sleepMinutes == 0) sleepMinutes = 1;
        int hour = 60;
        // Integer tosses per hour. For example, 30 tosses over 120 minutes gives 30 × 60 / 120 =
        // 15, which rates "much" (state 2).
        int avgTossHour = avgToss * hour / sleepMinutes;
        int stan;
        String standardStr;
        // 8 or fewer per hour is good (1), 9 to 15 is much (2), and more than 15 is bad (0).
        if (avgTossHour <= 8) {
            stan = 1;
            standardStr = getString(R.string.flip_good);
        } else if (avgTossHour > 8 && avgTossHour <= 15) {
            stan = 2;
            standardStr = getString(R.string.flip_much);
        } else {
            stan = 0;
            standardStr = getString(R.string.flip_bad);
        }
        setSleepStandard(tossStandards, stan, standardStr);
        drawTossChart(lineChart, mCurrentEntry, mDefaultMode);
    }

    /**
     * 睡眠负债
     *
     * @param rootView FrameLayout布局对象
     */
    private void doSleepDebt(View rootView) {
        if (rootView == null) return;
        if (isHideLayout(rootView, R.id.fr_report_sleep_debt)) return;
        View debtView = rootView.findViewById(R.id.fr_report_sleep_debt);
        // Debt is tied to the user's own goals, so a friend's report hides this section.
        if (!UserPrf.isMyself(getActivity())) {
            debtView.setVisibility(View.GONE);
            return;
        } else {
            debtView.setVisibility(View.VISIBLE);
        }
        LinearLayout debtLayout = rootView.findViewById(R.id.report_debt_llt);
        debtLayout.setOnClickListener((v) -> {
            // The goal screen opens only after a download reports goals as set; otherwise the tap
            // opens the wake-up goal screen.
            if (isGoalSetting) {
                goAction(SleepGoalActivity.class);
            } else {
                goAction(GoalWakeupActivity.class);
            }
        });
        TextView tvDebtTime = rootView.findViewById(R.id.report_debt_time);
        TextView tvTitle = rootView.findViewById(R.id.report_debt_title);
        tvTitle.setOnClickListener(v -> doExplain(getString(R.string.explain_debt)));
        ImageView imgMore = rootView.findViewById(R.id.report_debt_more);
        imgMore.setOnClickListener(v -> doReportDialog(SomeThing.ST_DEBT));
        TextView tossStandards = rootView.findViewById(R.id.report_debt_standards);
        BarChart barChart = rootView.findViewById(R.id.report_debt_chart);
        if (isMyself()) {
            imgMore.setVisibility(View.VISIBLE);
        } else {
            imgMore.setVisibility(View.INVISIBLE);
        }
        int debt;
        if (mDefaultMode == DateMode.DAY) {
            // Day debt is worked out for mCurrentDay; week and month debt come from the entries,
            // cast to int so any fraction is dropped toward zero.
            debt = Simulate.getDayDebtValue(getActivity(), mCurrentDay);
        } else {
            debt = (int) Simulate.getWeekDebtValue(getActivity(), mCurrentEntry);
        }
        tvDebtTime.setText(StringUtils.doMin2Hour_1(getActivity(), debt,
                StringUtils.getColorString(getActivity(), R.color.text_color_2),
                StringUtils.getColorString(getActivity(), R.color.text_color_9)));
        int stan;
        String standardStr;
        // Bands in minutes: -120 or less is lacking (0), -119 to -60 is poor (2), -59 to 60 is
        // normal (1), and above 60 is good (1). For example, -90 rates poor.
        if (debt <= -120) {
            stan = 0;
            standardStr = getString(R.string.debt_lack);
        } else if (debt > -120 && debt <= -60) {
            stan = 2;
            standardStr = getString(R.string.debt_poor);
        } else if (debt > -60 && debt <= 60) {
            stan = 1;
            standardStr = getString(R.string.debt_normal);
        } else {
            stan = 1;
            standardStr = getString(R.string.debt_good);
        }
        setSleepStandard(tossStandards, stan, standardStr);
        drawDebtChart(barChart, mCurrentEntry, mDefaultMode, mCurrentDay, mCurrentMonth);
    }

    /**
     * 底部点击事件
     *
     * @param rootView FrameLayout布局对象
     */
    private void doSleepBottom(View rootView) {
        if (rootView == null) return;
        // The minute-chart link appears only in day mode; the share link stays in every mode.
        if (isHideLayout(rootView, R.id.fr_report_bottom)) return;
        LinearLayout minLayout = rootView.findViewById(R.id.report_bottom_minute);
        LinearLayout shareLayout = rootView.findViewById(R.id.report_bottom_share);
        minLayout.setOnClickListener((v) -> {
            if (!BleUtils.isDataSource(mContext)) {
                doSleepSkip(BallChartActivity.class, false);
            } else {
                doSleepSkip(RingChartActivity.class, false);
            }
        });
        shareLayout.setOnClickListener((v) -> doSleepSkip(SleepShareActivity.class, true));
        if (mDefaultMode == DateMode.DAY) {
            minLayout.setVisibility(View.VISIBLE);
        } else {
            minLayout.setVisibility(View.GONE);
        }
    }

    private boolean isHideLayout(View rootView, int id) {
        // Used at the start of each section. In day mode with an invalid day it hides the section
        // and returns true; in every other case it makes the section visible, and the caller may
        // hide it again later.
        View view = rootView.findViewById(id);
        if (isDataInvalid && mDefaultMode == DateMode.DAY) {
            view.setVisibility(View.GONE);
            return true;
        } else {
            view.setVisibility(View.VISIBLE);
            return false;
        }
    }

    private void doReportDialog(SomeThing someThing) {
        // Confirming the dialog opens the share-module screen with the section's SomeThing value,
        // so that screen knows which part to share.
        ReportDialog reportDialog = new ReportDialog();
        reportDialog.show(getActivity().getSupportFragmentManager(), "report_dialog");
        reportDialog.setInterface(new ReportDialog.Interface() {
            @Override
            public void onConfirm() {
                doSleepSkip(ShareModuleActivity.class, false, someThing);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void doSleepSkip(Class<?> cls, boolean isAnim) {
        // Opens a detail screen with no section selected.
        doSleepSkip(cls, isAnim, SomeThing.ST_NONE);
    }

    private void doSleepSkip(Class<?> cls, boolean isAnim, SomeThing someThing) {
        // Packs all three cursors and the mode so the opened screen starts on the same range.
        // Request code 1 brings any returned date back to onActivityResult.
        String day = DbFormat.date2DayString(mCurrentDay);
        String week = DbFormat.date2DayString(mCurrentWeek);
        String month = DbFormat.date2DayString(mCurrentMonth);
        Intent intent = new Intent();
        intent.setClass(getActivity(), cls);
        Bundle bundle = new Bundle();
        bundle.putString("KEY_DAY", day);
        bundle.putString("KEY_WEEK", week);
        bundle.putString("KEY_MONTH", month);
        bundle.putSerializable("KEY_MODE", mDefaultMode);
        bundle.putSerializable("KEY_SOMETHING", someThing);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
        // overridePendingTransition is called right after startActivityForResult, so the
        // slide-down animation applies to this transition.
        if (isAnim) {
            getActivity().overridePendingTransition(R.anim.anim_down_in, R.anim.anim_no);
        }
    }

    /**
     * 获取联系人列表
     */
    private void doFriendList() {
        // The server list is used only when the network is up and the friend feature flag is on;
        // otherwise friends come from the local database.
        boolean friendFunction = (boolean) SPUtils.getParam(getActivity(), "sp.friend.function", false);
        if (NetworkUtils.isNetworkAvailable(getActivity()) && friendFunction) {
            HttpSend.getInstance().sendFriendList(getActivity(), new HttpCallback() {
                @Override
                public void requestSuccess(JSONObject object) {
                    if (object == null) return;
                    HttpLogs.i("sendFriendList:" + object.toString());
                    int status = object.optInt("status");
                    String newMsg = object.optString("new_msg");
                    if (status == 2000) {
                        boolean newFriend = TextUtils.equals(newMsg, "1");
                        // On success the list is rebuilt with the user first, built from the
                        // stored profile, followed by each friend that parses. Entries that fail
                        // to parse are skipped.
                        mFriendList.clear();
                        // 自己放在首位
                        Friend my = new Friend();
                        my.setFriendId(UserPrf.getUserID(getActivity()));
                        my.setRemark(UserPrf.getUserNick(getActivity()));
                        my.setAvatar(UserPrf.getUserImage(getActivity()));
                        mFriendList.add(my);
                        JSONArray data = object.optJSONArray("data");
                        for (int i = 0; data != null && i < data.length(); i++) {
                            try {
                                JSONObject item = data.getJSONObject(i);
                                mFriendList.add(new Friend(item));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        mFriendHorAdapter.notifyDataSetChanged();
                        // After a server refresh, friend data is synced only while no device is
                        // connected, the opposite condition to doFinish.
                        syncFriendData(!BleUtils.isConnectState());
                    }
                }

                @Override
                public void requestFail() {
                }
            });
        } else {
            List<Friend> friendList = DbUtils.queryFriend(getActivity());
            // The offline list is replaced only when the database holds at least one friend, so an
            // empty result keeps what was already loaded.
            if (friendList != null && friendList.size() > 0) {
                mFriendList.clear();
                // 自己放在首位
                Friend my = new Friend();
                my.setFriendId(UserPrf.getUserID(getActivity()));
                my.setRemark(UserPrf.getUserNick(getActivity()));
                my.setAvatar(UserPrf.getUserImage(getActivity()));
                mFriendList.add(my);
                for (Friend friend : friendList) {
                    mFriendList.add(friend);
                }
                mFriendHorAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 好友数据同步
     *
     * @param isRemind 是否同步
     */
    private void syncFriendData(boolean isRemind) {
        // Sends, for each friend except the user, the friend id with the last stored add time. The
        // server can then answer with newer sleep records, which are stored locally.
        if (!isRemind) return;
        if (!NetworkUtils.isNetworkAvailable(getActivity())) return;
        JSONArray array = new JSONArray();
        String userId = UserPrf.getUserID(getActivity());
        for (Friend friend : mFriendList) {
            // Null entries and the user's own entry are skipped, so a list holding only the user
            // sends an empty array.
            if (friend == null || TextUtils.equals(userId, friend.getFriendId())) continue;
            JSONObject sleep = new JSONObject();
            String friendId = friend.getFriendId();
            try {
                long last = DbUtils.queryFriendAddTime(getActivity(), friendId);
                sleep.put("friend_id", friendId);
                sleep.put("add_time", last);
                array.put(sleep);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        HttpSend.getInstance().sendFriendData(getActivity(), array, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject object) {
                if (object == null) return;
                HttpLogs.i("sendFriendData:" + object.toString());
                int status = object.optInt("status");
                if (status == 2000) {
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) return;
                    // The data object holds two arrays of arrays. Each inner array is a batch of
                    // records, and each record is copied field by field into a Summary.
                    JSONArray sleepArr = data.optJSONArray("sleep");
                    JSONArray silenceArr = data.optJSONArray("silence");
                    if (sleepArr != null) {
                        for (int i = 0; i < sleepArr.length(); i++) {
                            try {
                                JSONArray itemArr = sleepArr.getJSONArray(i);
                                if (itemArr == null) continue;
                                for (int j = 0; j < itemArr.length(); j++) {
                                    JSONObject item = itemArr.optJSONObject(j);
                                    Summary summary = new Summary();
                                    summary.setDate(item.optString("ss_time"));
                                    summary.setStartTime(item.optString("ss_start_time"));
                                    summary.setEndTime(item.optString("ss_end_time"));
                                    summary.setScore(item.optInt("ss_score"));
                                    summary.setInBed(item.optInt("ss_in_bed"));
                                    summary.setBedActive(item.optInt("ss_bed_active"));
                                    summary.setBedSleep(item.optInt("ss_bed_sleep"));
                                    summary.setRem(item.optInt("ss_rem"));
                                    summary.setN1(item.optInt("ss_n1"));
                                    summary.setN2(item.optInt("ss_n2"));
                                    summary.setN3(item.optInt("ss_n3"));
                                    summary.setN4(item.optInt("ss_n4"));
                                    summary.setHeartAvg(item.optInt("ss_heart_avg"));
                                    summary.setHeartMax(item.optInt("ss_heart_max"));
                                    summary.setHeartMin(item.optInt("ss_heart_min"));
                                    summary.setSpo2Avg(item.optInt("ss_spo2_avg"));
                                    summary.setSpo2Max(item.optInt("ss_spo2_max"));
                                    summary.setSpo2Min(item.optInt("ss_spo2_min"));
                                    summary.setAhiCount(item.optInt("ss_ahi_count"));
                                    summary.setAhiTimes(StringUtils.str2Array(item.optString("ss_ahi_times")));
                                    summary.setFlipCount(item.optInt("ss_flip_count"));
                                    summary.setFlipTimes(StringUtils.str2Array(item.optString("ss_flip_times")));
                                    summary.setHeartRaw(StringUtils.str2Array(item.optString("ss_heart_raw")));
                                    summary.setSpo2Raw(StringUtils.str2Array(item.optString("ss_spo2_raw")));
                                    summary.setStateRaw(StringUtils.str2Array(item.optString("ss_state_raw")));
                                    summary.setSportRaw(StringUtils.str2Array(item.optString("ss_sport_raw")));
                                    summary.setAddtime(item.optLong("add_time"));
                                    String userId = item.optString("user_id");
                                    // Records under "sleep" are stored as BleType.RING with the
                                    // record's own user_id. optInt and optString fill in 0 or ""
                                    // for missing keys.
                                    DbUtils.replaceSummary(mContext, BleType.RING, userId, summary, true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    if (silenceArr != null) {
                        for (int i = 0; i < silenceArr.length(); i++) {
                            try {
                                JSONArray itemArr = silenceArr.getJSONArray(i);
                                if (itemArr == null) continue;
                                for (int j = 0; j < itemArr.length(); j++) {
                                    JSONObject item = itemArr.optJSONObject(j);
                                    Summary summary = new Summary();
                                    summary.setDate(item.optString("ss_time"));
                                    summary.setStartTime(item.optString("ss_start_time"));
                                    summary.setEndTime(item.optString("ss_end_time"));
                                    summary.setScore(item.optInt("ss_score"));
                                    summary.setInBed(item.optInt("ss_in_bed"));
                                    summary.setBedActive(item.optInt("ss_bed_active"));
                                    summary.setBedSleep(item.optInt("ss_bed_sleep"));
                                    summary.setRem(item.optInt("ss_rem"));
                                    summary.setN1(item.optInt("ss_n1"));
                                    summary.setN2(item.optInt("ss_n2"));
                                    summary.setN3(item.optInt("ss_n3"));
                                    summary.setN4(item.optInt("ss_n4"));
                                    summary.setFlipCount(item.optInt("ss_flip_count"));
                                    summary.setFlipTimes(StringUtils.str2Array(item.optString("ss_flip_times")));
                                    summary.setTurn1Times(StringUtils.str2Array(item.optString("ss_turn_1")));
                                    summary.setTurn2Times(StringUtils.str2Array(item.optString("ss_turn_2")));
                                    summary.setTurn3Times(StringUtils.str2Array(item.optString("ss_turn_3")));
                                    summary.setTurn4Times(StringUtils.str2Array(item.optString("ss_turn_4")));
                                    summary.setTurnCount(item.optInt("ss_turn_count"));
                                    summary.setTurnTimes(StringUtils.str2Array(item.optString("ss_turn_times")));
                                    summary.setTurnRaw(StringUtils.str2Array(item.optString("ss_turn_raw")));
                                    summary.setStateRaw(StringUtils.str2Array(item.optString("ss_state_raw")));
                                    summary.setSportRaw(StringUtils.str2Array(item.optString("ss_sport_raw")));
                                    summary.setAddtime(item.optLong("add_time"));
                                    String userId = item.optString("user_id");
                                    // Records under "silence" are stored as BleType.BALL. They use
                                    // turn fields instead of heart, oxygen and apnea fields.
                                    DbUtils.replaceSummary(mContext, BleType.BALL, userId, summary, true);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            @Override
            public void requestFail() {
            }
        });
    }

    /**
     * 设置当前用户为自己
     */
    private void setCurrentMe() {
        // Points the current id and mCurrentUser back at the logged-in user, using the stored
        // nickname and image.
        if (mCurrentUser != null) {
            String userId = UserPrf.getUserID(getActivity());
            mCurrentUser.setFriendId(userId);
            UserPrf.setCurrentID(userId);
            mCurrentUser.setName(UserPrf.getUserNick(getActivity()));
            mCurrentUser.setAvatar(UserPrf.getUserImage(getActivity()));
        }
    }

    /**
     * 数据无效上传
     *
     * @param s 0:标记数据无效 1:恢复数据
     */
    private void doInvalidUpload(String s) {
        // Sends the day as a DbFormat day string together with the flag; the response is only
        // logged. Without a network nothing is sent, and the local mark stays as it is.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) return;
        String create = DbFormat.date2DayString(mCurrentDay);
        HttpSend.getInstance().sendInvalidUpload(getActivity(), create, s, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject object) {
                if (object == null) return;
                HttpLogs.i("sendInvalidUpload:" + object.toString());
            }

            @Override
            public void requestFail() {
            }
        });
    }

    /**
     * 目标下载
     */
    private void doGoalDownload() {
        if (!NetworkUtils.isNetworkAvailable(getActivity())) return;
        // The goal start and duration are written to preferences under the keys read elsewhere for
        // goals. The setting flag becomes isGoalSetting, where 1 means true.
        HttpSend.getInstance().sendGoalDownload(getActivity(), new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject object) {
                if (object == null) return;
                HttpLogs.i("sendGoalDownload:" + object.toString());
                int status = object.optInt("status");
                if (status == 2000) {
                    JSONObject data = object.optJSONObject("data");
                    int goal_sleep_start = data.optInt("goal_sleep_start");
                    SPUtils.setParam(getActivity(), "sp.goal.wakeup", goal_sleep_start);
                    int goal_sleep_duration = data.optInt("goal_sleep_duration");
                    SPUtils.setParam(getActivity(), "sp.goal.time", goal_sleep_duration);
                    int goal_sleep_setting = data.optInt("goal_sleep_setting");
                    isGoalSetting = goal_sleep_setting == 1;
                    // The debt section of page02 is redrawn so the new flag and goals apply
                    // without a full reload.
                    doSleepDebt(page02);
                }
            }

            @Override
            public void requestFail() {
            }
        });
    }
}
