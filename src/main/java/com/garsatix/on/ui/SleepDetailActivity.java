/*
 * Drives a sleep detail screen that switches between day, week and month views of stored
 * summaries. initDate fills the three date cursors and the mode from launch extras; doDateHeader
 * then wires the radio group and arrows and checks the button for the current mode, and each later
 * change updates the header text through doDateTxt and asks the subclass to reload through
 * doDataUpdate. A result with request code 1 resets the cursors and mode and redraws both.
 * Subclasses supply the mode switch, data refresh and date info hooks, and can use doInitData,
 * isDataEmpty and the reference and badge helpers.
 */
package com.garsatix.on.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import cn.bingoogolapple.badgeview.BGABadgeTextView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.DateMode;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.SomeThing;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.calender.ZCalActivity;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.DateUtils;
import com.garsatix.on.utils.SPUtils;

import java.util.Date;
import java.util.List;

public abstract class SleepDetailActivity extends BaseActivity {

    @BindView(R.id.date_rgp)
    RadioGroup rgpDate;
    @BindView(R.id.date_day_rb)
    RadioButton rbDay;
    @BindView(R.id.date_week_rb)
    RadioButton rbWeek;
    @BindView(R.id.date_month_rb)
    RadioButton rbMonth;

    @BindView(R.id.date_rlt)
    View layoutDate;
    @BindView(R.id.date_pre_iv)
    ImageView ivDateLeft;
    @BindView(R.id.date_next_iv)
    ImageView ivDateRight;
    @BindView(R.id.date_txt_tv)
    TextView tvDateTxt;

    @BindView(R.id.view_data_empty)
    View layoutDataEmpty;
    @BindView(R.id.view_data_exist)
    View layoutDataExist;

    /**
     * Selects which of the three date cursors the arrows move and how the header text is
     * formatted.
     */
    protected DateMode mDefaultMode = DateMode.DAY;//默认是天统计
    protected Date mCurrentDay = new Date();//当前Day
    /**
     * Each mode keeps its own cursor, so switching modes returns to that mode's last position
     * rather than resetting it.
     */
    protected Date mCurrentWeek = new Date();
    protected Date mCurrentMonth = new Date();
    /**
     * Replaced by doInitData on each load; the previous list is cleared first.
     */
    protected List<Summary> mCurrentEntry;
    protected boolean isReference;

    protected SomeThing mSomeThing;

    /**
     * Call before doDateHeader, because the header reads these fields. With no extras the defaults
     * (now, DAY) stay; with extras, all five fields are overwritten, including the mode.
     */
    protected void initDate() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            String day = bundle.getString("KEY_DAY");
            String week = bundle.getString("KEY_WEEK");
            String month = bundle.getString("KEY_MONTH");
            mCurrentDay = DbFormat.dayString2Date(day);
            mCurrentWeek = DbFormat.dayString2Date(week);
            mCurrentMonth = DbFormat.dayString2Date(month);
            mDefaultMode = (DateMode) bundle.getSerializable("KEY_MODE");
            mSomeThing = (SomeThing) bundle.getSerializable("KEY_SOMETHING");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled. The same keys as initDate are read, but
        // mSomeThing is left as it was.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            // 获取Intent中的选定的日期
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                String day = bundle.getString("KEY_DAY");
                String week = bundle.getString("KEY_WEEK");
                String month = bundle.getString("KEY_MONTH");
                mCurrentDay = DbFormat.dayString2Date(day);
                mCurrentWeek = DbFormat.dayString2Date(week);
                mCurrentMonth = DbFormat.dayString2Date(month);
                mDefaultMode = (DateMode) bundle.getSerializable("KEY_MODE");
                // Both calls are needed: if the mode did not change, checking the same radio
                // button fires no listener, so data would not reload otherwise.
                doDateHeader();
                doDataUpdate();
            }
        }
    }

    protected void doDateHeader() {
        // The listener must be set before the setChecked calls below so that the initial check
        // runs the mode-switch path. Calling this again replaces the previous listener.
        rgpDate.setOnCheckedChangeListener((group, checkedId) -> {
            String dateTxt = null;
            switch (checkedId) {
                case R.id.date_day_rb:
                    // The hook runs before mDefaultMode is updated, so the subclass sees the old
                    // mode in the field and the new one as the argument.
                    doDateChange(DateMode.DAY);
                    mDefaultMode = DateMode.DAY;
                    dateTxt = DateUtils.date2String(mCurrentDay, "yyyy/MM/dd");
                    break;
                case R.id.date_week_rb:
                    doDateChange(DateMode.WEEK);
                    mDefaultMode = DateMode.WEEK;
                    Date weekStart = DateUtils.getFirstDayOfWeek(mCurrentWeek);
                    Date weekEnd = DateUtils.getLastDayOfWeek(mCurrentWeek);
                    // Week text is the first and last day of the week around mCurrentWeek, shown
                    // as "MM/dd-MM/dd".
                    dateTxt = DateUtils.date2String(weekStart, "MM/dd")
                            + "-" + DateUtils.date2String(weekEnd, "MM/dd");
                    break;
                case R.id.date_month_rb:
                    doDateChange(DateMode.MONTH);
                    mDefaultMode = DateMode.MONTH;
                    dateTxt = DateUtils.date2String(mCurrentMonth, "yyyy/MM");
                    break;
            }
            doDateTxt(dateTxt);
            doDataUpdate();
        });
        ivDateLeft.setOnClickListener(v -> doDateChange(false));
        ivDateRight.setOnClickListener(v -> doDateChange(true));
        // Text is set directly because setChecked below fires no callback when that button is
        // already checked.
        String format = Simulate.getSleepDate(mDefaultMode, mCurrentDay, mCurrentWeek, mCurrentMonth);
        doDateTxt(format);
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

    /**
     * Moves only the cursor of the active mode one step forward or back; the other two cursors are
     * untouched.
     */
    protected void doDateChange(boolean add) {
        String dateTxt = null;
        switch (mDefaultMode) {
            case DAY:
                if (add) {
                    mCurrentDay = DateUtils.getDayAfter(mCurrentDay);
                } else {
                    mCurrentDay = DateUtils.getDayBefore(mCurrentDay);
                }
                dateTxt = DateUtils.date2String(mCurrentDay, "yyyy/MM/dd");
                break;
            case WEEK:
                if (add) {
                    mCurrentWeek = DateUtils.getWeekAfter(mCurrentWeek);
                } else {
                    mCurrentWeek = DateUtils.getWeekBefore(mCurrentWeek);
                }
                Date weekStart = DateUtils.getFirstDayOfWeek(mCurrentWeek);
                Date weekEnd = DateUtils.getLastDayOfWeek(mCurrentWeek);
                dateTxt = DateUtils.date2String(weekStart, "MM/dd")
                        + "-" + DateUtils.date2String(weekEnd, "MM/dd");
                break;
            case MONTH:
                if (add) {
                    mCurrentMonth = DateUtils.getMonthAfter(mCurrentMonth);
                } else {
                    mCurrentMonth = DateUtils.getMonthBefore(mCurrentMonth);
                }
                dateTxt = DateUtils.date2String(mCurrentMonth, "yyyy/MM");
                break;
        }
        doDateTxt(dateTxt);
        doDataUpdate();
    }

    /**
     * Receives the raw text; the displayed version goes through Simulate.getSleepDate, while
     * doDateInfo gets the unformatted string.
     */
    private void doDateTxt(String dateTxt) {
        tvDateTxt.setText(Simulate.getSleepDate(this, mDefaultMode, dateTxt));
        // The click handler reads the fields when tapped, so the calendar always opens at the
        // current cursors.
        tvDateTxt.setOnClickListener(v -> {
            doSleepSkip(ZCalActivity.class, mDefaultMode, mCurrentDay, mCurrentWeek, mCurrentMonth);
        });
        // The right arrow is greyed out and disabled when DateUtils.isLastPager reports no later
        // page, which blocks stepping forward past it.
        if (DateUtils.isLastPager(mDefaultMode, mCurrentDay, mCurrentWeek, mCurrentMonth)) {
            ivDateRight.setImageResource(R.mipmap.ic_dateright_none);
            ivDateRight.setEnabled(false);
        } else {
            ivDateRight.setImageResource(R.mipmap.ic_date_right);
            ivDateRight.setEnabled(true);
        }
        doDateInfo(dateTxt);
    }

    /**
     * Called when the radio selection changes, before mDefaultMode is updated.
     */
    protected abstract void doDateChange(DateMode mode);

    /**
     * Called after every header change, whether from the radio group, an arrow or a calendar
     * result.
     */
    protected abstract void doDataUpdate();

    protected abstract void doDateInfo(String dateTxt);

    /**
     * isQuery only affects DAY mode: true queries by day string, false queries by Date. The
     * simulated branch loads 1, 7 or day-of-month entries and shows the simulation_data string as
     * header text.
     */
    protected void doInitData(boolean isQuery) {
        //测试数据
        boolean isTest = DbUtils.queryTotalSummary(mContext) == 0 && !AppUtils.isJa(mContext);
        if (isTest) {
            if (mDefaultMode == DateMode.DAY) {
                // Clearing empties the old list object itself, so any other holder of that
                // reference also sees it empty.
                if (mCurrentEntry != null) mCurrentEntry.clear();
                mCurrentEntry = Simulate.getSummaryList(1, false);
            } else if (mDefaultMode == DateMode.WEEK) {
                if (mCurrentEntry != null) mCurrentEntry.clear();
                mCurrentEntry = Simulate.getSummaryList(7, true);
            } else if (mDefaultMode == DateMode.MONTH) {
                if (mCurrentEntry != null) mCurrentEntry.clear();
                int dayOfMonth = DateUtils.getDayOfMonth(mCurrentMonth);
                mCurrentEntry = Simulate.getSummaryList(dayOfMonth, true);
            }
            doDateTxt(getString(R.string.simulation_data));
        } else {
            String id = UserPrf.getCurrentID(mContext);
            if (mDefaultMode == DateMode.DAY) {
                if (mCurrentEntry != null) mCurrentEntry.clear();
                if (isQuery) {
                    String day = DbFormat.date2DayString(mCurrentDay);
                    mCurrentEntry = DbUtils.querySummary(mContext, id, day);
                } else {
                    mCurrentEntry = DbUtils.queryDaySummary(mContext, id, mCurrentDay);
                }
            } else if (mDefaultMode == DateMode.WEEK) {
                if (mCurrentEntry != null) mCurrentEntry.clear();
                mCurrentEntry = DbUtils.queryWeekSummary(mContext, id, mCurrentWeek);
            } else if (mDefaultMode == DateMode.MONTH) {
                if (mCurrentEntry != null) mCurrentEntry.clear();
                mCurrentEntry = DbUtils.queryMonthSummary(mContext, id, mCurrentMonth);
            }
        }
    }

    /**
     * Returns true and shows the empty layout when Simulate.isNullData accepts the list; otherwise
     * shows the data layout and returns false.
     */
    protected boolean isDataEmpty() {
        if (Simulate.isNullData(mCurrentEntry)) {
            layoutDataEmpty.setVisibility(View.VISIBLE);
            layoutDataExist.setVisibility(View.GONE);
            return true;
        } else {
            layoutDataEmpty.setVisibility(View.GONE);
            layoutDataExist.setVisibility(View.VISIBLE);
        }
        return false;
    }

    /**
     * Toggles isReference; starting from false, the first call shows the reference layout and sets
     * the detail_avg_value label.
     */
    protected void doSwitchReference(TextView tvSwitch, View layoutReference) {
        if (isReference) {
            isReference = false;
            tvSwitch.setText(getString(R.string.detail_standard));
            layoutReference.setVisibility(View.GONE);
        } else {
            isReference = true;
            tvSwitch.setText(getString(R.string.detail_avg_value));
            layoutReference.setVisibility(View.VISIBLE);
        }
    }

    protected void showCirclePointBadge(BGABadgeTextView badge) {
        // Defaults to true, so the badge shows until hideCirclePointBadge stores false; the flag
        // persists in preferences across launches.
        boolean showBadge = (boolean) SPUtils.getParam(mContext, "sp.reference.badge", true);
        if (showBadge) {
            badge.showCirclePointBadge();
        } else {
            badge.hiddenBadge();
        }
    }

    protected void hideCirclePointBadge(BGABadgeTextView badge) {
        badge.hiddenBadge();
        SPUtils.setParam(mContext, "sp.reference.badge", false);
    }
}
