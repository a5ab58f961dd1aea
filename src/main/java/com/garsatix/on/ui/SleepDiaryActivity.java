/*
 * Shows a sleep diary screen that pairs a week calendar with a seven-page ViewPager, one page for
 * each slot of the visible week. The start date comes from an optional "date" extra or from today.
 * initViews finds that day's index in the week and selects the matching page. After a one-second
 * delay it posts a SleepDiaryMessageEvent and marks the week's scored days on the calendar. Page
 * swipes and calendar taps keep the pager and the calendar in step, and posts go out on EventBus.
 * The calendar icon opens ZCalActivity with request code 1, and its result, like a "gobackToday"
 * event, moves the calendar through checkWeekCurrent.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.garsatix.on.R;
import com.garsatix.on.adapter.FragmentAdapter;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.DateMode;
import com.garsatix.on.bean.SleepDiaryMessageEvent;
import com.garsatix.on.bean.SomeThing;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.calendarView.pager.PagerFragment;
import com.garsatix.on.calender.ZCalActivity;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.utils.DateUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SleepDiaryActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener, View.OnClickListener {
    @BindView(R.id.calendarLayout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.calendarView)
    CalendarView mCalendarView;
    @BindView(R.id.toolbar_back)
    ImageView mIvBack;
    @BindView(R.id.linearLayout)
    LinearLayout mLinearLayout;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.iv_calendar_watch)
    ImageView mIvCalendar;
    /**
     * Optional start date read from the "date" extra and split on '-' into year, month and day;
     * empty means start on today.
     */
    private String mJumpDate;
    /**
     * year, month and day hold the selected date, and currentWeekIndex is both the position in
     * mCurrentWeekCalendars and the ViewPager page.
     */
    private int year,month,day,currentWeekIndex;
    /**
     * Snapshot of the calendar's visible week, indexed by page position in onPageSelected, so it
     * must hold at least as many entries as there are pages.
     */
    private List<Calendar> mCurrentWeekCalendars;
    /**
     * Mode and the three dates below are sent to ZCalActivity and replaced by its result in
     * onActivityResult.
     */
    private DateMode mDefaultMode = DateMode.DAY;
    private Date mCurrentDay = new Date(); // 默认当前
    private Date mCurrentWeek = new Date();
    private Date mCurrentMonth = new Date();
    /**
     * Runs the delayed initial load; its callbacks are cleared in onDestroy.
     */
    private final Handler mHandler = new Handler();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending delayed load so it cannot run after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(mContext);
    }

    @Override
    protected int initResId() {
        return R.layout.activity_sleep_diary;
    }

    @Override
    protected void initData() {
        // Registered here so Event can receive "gobackToday" while the screen lives; undone in
        // onDestroy.
        EventBus.getDefault().register(mContext);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Default "" keeps mJumpDate empty, which selects today in initViews.
            mJumpDate = extras.getString("date", "");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        if (TextUtils.isEmpty(mJumpDate)) {
            year = mCalendarView.getCurYear();
            month = mCalendarView.getCurMonth();
            day = mCalendarView.getCurDay();
        } else {
            // Expects three numeric parts separated by '-'; a malformed extra throws here, because
            // parseInt and the array index are unchecked.
            year = Integer.parseInt(mJumpDate.split("-")[0]);
            month = Integer.parseInt(mJumpDate.split("-")[1]);
            day = Integer.parseInt(mJumpDate.split("-")[2]);
            //跳转某一天，把日历滑动到指定日期
            mCalendarView.scrollToCalendar(year, month, day);
        }
        // Matches by day-of-month only, so with week days 28,29,30,31,1,2,3 and day 1 the index
        // becomes 4; if nothing matches it stays at its earlier value.
        mCurrentWeekCalendars = mCalendarView.getCurrentWeekCalendars();
        for (int i = 0; i < mCurrentWeekCalendars.size(); i++) {
            Calendar calendar = mCurrentWeekCalendars.get(i);
            if (day == calendar.getDay()) {
                currentWeekIndex = i;
            }
        }

        // 构造适配器
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        List<Fragment> fragments = new ArrayList<>();
        // Seven pages, positions 0 to 6, one for each week slot.
        fragments.add(PagerFragment.newInstance(0));
        fragments.add(PagerFragment.newInstance(1));
        fragments.add(PagerFragment.newInstance(2));
        fragments.add(PagerFragment.newInstance(3));
        fragments.add(PagerFragment.newInstance(4));
        fragments.add(PagerFragment.newInstance(5));
        fragments.add(PagerFragment.newInstance(6));
        fragmentAdapter.reset(fragments);
        mViewPager.setAdapter(fragmentAdapter);

        mTabLayout.setupWithViewPager(mViewPager);
        // The listener is attached only afterwards in initListener, so this initial selection
        // posts no event; the delayed run does that instead.
        mViewPager.setCurrentItem(currentWeekIndex);
        initListener();
    }

    private void initListener() {
        mIvBack.setOnClickListener(this);
        mIvCalendar.setOnClickListener(this);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.i("TAG", "onPageScrolled: " + position);
                // Moves the calendar to the week entry at this position and posts the index with
                // the date as unpadded year-month-day.
                currentWeekIndex = position;
                Calendar calendar = mCurrentWeekCalendars.get(currentWeekIndex);
                mCalendarView.scrollToCalendar(calendar.getYear(), calendar.getMonth(), calendar.getDay());
                EventBus.getDefault().post(new SleepDiaryMessageEvent(String.valueOf(currentWeekIndex),calendar.getYear()+"-"+calendar.getMonth()+"-"+calendar.getDay()));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Log.i("TAG", "onPageScrollStateChanged: ");
            }
        });
        // Loading prompt stays up until the delayed run dismisses it.
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        // After 1000 ms, posts the starting date and marks scores; mPromptView is null-checked
        // before dismissing.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getInitSelectDate(year+"-"+month+"-"+day);
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
            }
        }, 1000);
    }

    /**
     * Posts the current page index with the date, then marks scores for that date's week.
     */
    private void getInitSelectDate(String chooseDate) {
        EventBus.getDefault().post(new SleepDiaryMessageEvent(String.valueOf(currentWeekIndex),chooseDate));
        stringToDate(chooseDate);
    }

    private void stringToDate(String time){
        // SimpleDateFormat is lenient by default, so unpadded values like "-3-7" still parse; a
        // parse failure is only printed and no marks are set.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(time);
            setDataFraction(date);//data为Date类型
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a Calendar carrying a mark colour and text; setDataFraction uses it as both map key
     * and value.
     */
    private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        //如果单独标记颜色、则会使用这个颜色
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }


    private void setDataFraction(Date date){
        String Suid = UserPrf.getCurrentID(mContext);
        // Summaries for the current user in the week around date.
        List<Summary> summaryList = DbUtils.queryWeekSummary(mContext,Suid,date);//根据suid和日期查询summary表中对应的日子
        Map<String, Calendar> map = new HashMap<>();
        for (int i = 0;i<summaryList.size();i++){
            if (summaryList.get(i).getDate() != null){
                // The day's highest score; only days scoring above zero get a mark.
                int todayScore = DbUtils.queryDayMaxScore(mContext,Suid,summaryList.get(i).getDate());
                if (todayScore > 0){//判断当前这天是否有评分，有将分数存入map中
                    // Key is the toString of a Calendar equal to the value, so two summaries for
                    // the same day overwrite each other rather than adding a second mark.
                    map.put(getSchemeCalendar(Integer.parseInt(summaryList.get(i).getDate().split("-")[0]), Integer.parseInt(summaryList.get(i).getDate().split("-")[1]), Integer.parseInt(summaryList.get(i).getDate().split("-")[2]), 0xFF0000FF, String.valueOf(todayScore)).toString(),getSchemeCalendar(Integer.parseInt(summaryList.get(i).getDate().split("-")[0]), Integer.parseInt(summaryList.get(i).getDate().split("-")[1]), Integer.parseInt(summaryList.get(i).getDate().split("-")[2]), 0xFF0000FF, String.valueOf(todayScore)));
                }
            }
        }
        // An empty map is not applied, so existing marks stay when no day scored.
        if (map.size() > 0){
            mCalendarView.setSchemeDate(map);//将注入数据转免装到日历中
        }
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Refreshed first because the tap may land in another week; onPageSelected then indexes
        // the new week.
        mCurrentWeekCalendars = mCalendarView.getCurrentWeekCalendars();
        // getWeek is used as the page position; if it differs from the current page,
        // onPageSelected scrolls the calendar and posts the event.
        mViewPager.setCurrentItem(calendar.getWeek(), true);
        // Rebuilds the score marks for the week of the tapped day.
        stringToDate(calendar.getYear()+"-"+calendar.getMonth()+"-"+calendar.getDay());
    }

    @Override
    public void onYearChange(int year) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.iv_calendar_watch:
                doSleepSkip(ZCalActivity.class, true);
                break;
        }
    }

    /**
     * Passes SomeThing.ST_NONE when no extra state is needed.
     */
    private void doSleepSkip(Class<?> toClazz, boolean isAnim) {
        doSleepSkip(toClazz, isAnim, SomeThing.ST_NONE);
    }

    private void doSleepSkip(Class<?> toClazz, boolean isAnim, SomeThing st) {
        // Dates go out as day strings under KEY_DAY, KEY_WEEK and KEY_MONTH, with CAN_FUTURE true;
        // request code 1 is matched in onActivityResult.
        String currentDay = DbFormat.date2DayString(mCurrentDay);
        String currentWeek = DbFormat.date2DayString(mCurrentWeek);
        String currentMonth = DbFormat.date2DayString(mCurrentMonth);
        Intent i = new Intent();
        i.setClass(mContext, toClazz);
        Bundle b = new Bundle();
        b.putString("KEY_DAY", currentDay);
        b.putString("KEY_WEEK", currentWeek);
        b.putString("KEY_MONTH", currentMonth);
        b.putBoolean("CAN_FUTURE", true);
        b.putSerializable("KEY_MODE", mDefaultMode);
        b.putSerializable("KEY_SOMETHING", st);
        i.putExtras(b);
        startActivityForResult(i,1);
        if (isAnim) {
            // Slides the new screen in from the top while this one stays still.
            overridePendingTransition(R.anim.anim_down_in, R.anim.anim_no);
        }
    }

    /**
     * Delivered on the main thread; events this activity posts with a page index as the name fall
     * through, and only "gobackToday" acts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SleepDiaryMessageEvent event) {
        if (event != null) {
            String eventName = event.getEvent();
            String date = event.getDate();
            if (eventName.equals(("gobackToday"))) {
                checkWeekCurrent(date);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results from doSleepSkip with RESULT_OK and data are used; cancelling keeps the old
        // dates and mode.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                mCurrentDay = DbFormat.dayString2Date(extras.getString("KEY_DAY"));
                mCurrentWeek = DbFormat.dayString2Date(extras.getString("KEY_WEEK"));
                mCurrentMonth = DbFormat.dayString2Date(extras.getString("KEY_MONTH"));
                mDefaultMode = (DateMode) extras.getSerializable("KEY_MODE");
                // Formats the chosen day back to "yyyy-MM-dd" to reuse the same string path as the
                // event.
                checkWeekCurrent(DateUtils.date2String(mCurrentDay,"yyyy-MM-dd"));
            }
        }
    }

    /**
     * Scrolls the calendar and stores year, month and day; the page and currentWeekIndex are left
     * for the listeners to update.
     */
    private void checkWeekCurrent(String date){
        mCalendarView.scrollToCalendar(Integer.parseInt(date.split("-")[0]), Integer.parseInt(date.split("-")[1]), Integer.parseInt(date.split("-")[2]));
        year =  Integer.parseInt(date.split("-")[0]);
        month  =  Integer.parseInt(date.split("-")[1]);
        day =  Integer.parseInt(date.split("-")[2]);
    }
}
