/*
 * Shows and edits a sleep goal made of a wake-up time and a nightly sleep duration, both stored as
 * minutes in shared preferences, along with the state of one alarm read from a connected Bluetooth
 * device. On start it sends a command to the device, and replies arriving in doBleCallBack are
 * parsed into mAlarm, which refreshes the alarm row. Tapping a row opens a picker dialog or the
 * alarm screen. Each confirmed goal change is written to preferences, redrawn, then uploaded when
 * a network is available. An alarm edited on the alarm screen comes back through onActivityResult
 * and is pushed to the device.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.bean.Alarm;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.dialog.GoalDialog;
import com.garsatix.on.dialog.SleepGoalDialog;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.ui.ring.AlarmActivity;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.StringUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class SleepGoalActivity extends BleCmdActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.toolbar_right_iv)
    ImageView ivRight;
    @BindView(R.id.dg_wake_up_llt)
    LinearLayout lltWakeUp;
    @BindView(R.id.dg_wake_up_tv)
    TextView tvWakeUp;
    @BindView(R.id.dg_sleep_time_llt)
    LinearLayout lltSleepTime;
    @BindView(R.id.dg_sleep_time_tv)
    TextView tvSleepTime;
    @BindView(R.id.dg_alarm_llt)
    LinearLayout lltAlarm;
    @BindView(R.id.dg_alarm_tv)
    TextView tvAlarm;
    @BindView(R.id.dg_alarm_repeat_tv)
    TextView tvAlarmRepeat;
    @BindView(R.id.dg_count_time_tv)
    TextView tvCountTime;
    @BindView(R.id.dg_week_time_tv)
    TextView tvWeekTime;

    /**
     * Alarm last received from the device or returned by the alarm screen; while null, the alarm
     * row shows its off texts.
     */
    private Alarm mAlarm;

    @Override
    protected int initResId() {
        return R.layout.activity_detail_goal;
    }

    @Override
    protected void initData() {
        // Runs before the device command is sent; replies to that command are handled in
        // doBleCallBack.
        initFilter();

        BleSend.sendCommand(mContext, "ACTION34", null, "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        findViewById(R.id.toolbar_back).setOnClickListener(this);

        tvTitle.setText(R.string.sleep_goal);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.mipmap.ic_more_hor);
        ivRight.setOnClickListener(this);
        lltWakeUp.setOnClickListener(this);
        lltSleepTime.setOnClickListener(this);
        lltAlarm.setOnClickListener(this);

        // Fills the goal rows from preferences and the alarm row from mAlarm, which shows the off
        // texts until an alarm has been set.
        doGoalTxt();
        doClockTimeTxt();

        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("A_report_defict", null);
        }
    }

    /**
     * Reads both goals from preferences and formats them. A wake-up value of 0 means unset, so the
     * row keeps its layout text; 425 minutes gives hours 7, mins 5 and the text "07:05". Sleep
     * duration defaults to 450 minutes, and its total also feeds the weekly count (450 × 7 = 3150)
     * and the per-day-times-seven line.
     */
    private void doGoalTxt() {
        //wakeup
        int wakeMins = (int) SPUtils.getParam(this.mContext, "sp.goal.wakeup", 0);
        if (wakeMins > 0) {
            int hours = wakeMins / 60;
            int mins = wakeMins % 60;
            String hourStr = hours < 10 ? "0" + hours : "" + hours;
            String minsStr = mins < 10 ? "0" + mins : "" + mins;
            tvWakeUp.setText(hourStr + ":" + minsStr);
        }

        //time
        int sleepMins = (int) SPUtils.getParam(this.mContext, "sp.goal.time", 450);
        if (sleepMins > 0) {
            int hours = sleepMins / 60;
            int mins = sleepMins % 60;

            // Rebuilds the same minute count from hours and minutes, so for any positive value
            // mins_total equals sleepMins.
            int mins_total = hours * 60 + mins;
            tvSleepTime.setText(StringUtils.doMin2Hour_1(mContext, mins_total, StringUtils.getColorString(mContext, R.color.text_color_black_2), StringUtils.getColorString(mContext, R.color.text_color_gray_9)));
            tvCountTime.setText(StringUtils.doMin2Hour(mContext, mins_total * 7));
            tvWeekTime.setText(StringUtils.doMin2Hour(mContext, mins_total) + "x7" + getString(R.string.unit_day));
        }
    }

    private void doClockTimeTxt() {
        // A missing alarm and a closed alarm both show the off texts; an open alarm shows its time
        // and its repeat days.
        if (mAlarm == null || !mAlarm.isOpen()) {
            tvAlarm.setText(R.string.mine_alarm_biological);
            tvAlarmRepeat.setText(R.string.mine_alarm_spo2_off);
        } else {
            tvAlarm.setText(getString(R.string.alarm) + " " + mAlarm.getTime());
            tvAlarmRepeat.setText(mAlarm.getWeekTxt(mContext));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 matches the alarm screen started from the alarm row. On OK the returned
        // alarm replaces mAlarm and is sent to the device with its open flag as 1 or 0, then the
        // row is redrawn.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                mAlarm = (Alarm) data.getSerializableExtra("key.alarm.bean");
                int open = mAlarm.isOpen() ? 1 : 0;
                BleSend.sendClockConfig(mContext, 3, mAlarm, open);

                doClockTimeTxt();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.toolbar_back) {
            finish();
        } else if (i == R.id.toolbar_right_iv) {
            // Confirming resets both goals to their defaults: wake-up 0, shown with the setup
            // prompt, and 450 minutes of sleep, whose weekly total 3150 is 450 × 7. The reset
            // values are stored before the upload reads them back.
            SleepGoalDialog dialog = new SleepGoalDialog();
            dialog.show(getSupportFragmentManager(), "sleep_goal");
            dialog.setInterface(new SleepGoalDialog.Interface() {
                @Override
                public void onConfirm() {
                    //sp
                    SPUtils.setParam(mContext, "sp.goal.wakeup", 0);
                    tvWakeUp.setText(R.string.sleep_goal_setup);
                    SPUtils.setParam(mContext, "sp.goal.time", 450);
                    tvSleepTime.setText(StringUtils.doMin2Hour_1(mContext, 450, StringUtils.getColorString(mContext, R.color.text_color_black_2), StringUtils.getColorString(mContext, R.color.text_color_gray_9)));
                    tvCountTime.setText(StringUtils.doMin2Hour(mContext, 3150));
                    tvWeekTime.setText(StringUtils.doMin2Hour(mContext, 450) + "x7" + getString(R.string.unit_day));
                    //upload
                    doGoalUpload();
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (i == R.id.dg_wake_up_llt) {
            // The picker opens at the stored value, so cancelling leaves the goal unchanged. On
            // confirm the hour and minute strings become total minutes ("06" and "30" give 390),
            // which are stored before doGoalUpload reads them from preferences.
            int wakeMins = (int) SPUtils.getParam(mContext, "sp.goal.wakeup", 0);
            GoalDialog dialog = new GoalDialog();
            dialog.setWakeup(true);
            dialog.setDefault(wakeMins);
            dialog.show(getSupportFragmentManager(), "wakeup");
            dialog.setInterface(new GoalDialog.WakeupInterface() {
                @Override
                public void onConfirm(String hour, String minute) {
                    int hours = Integer.parseInt(hour);
                    int mins = Integer.parseInt(minute);
                    int mins_total = hours * 60 + mins;
                    SPUtils.setParam(mContext, "sp.goal.wakeup", mins_total);
                    tvWakeUp.setText(hour + ":" + minute);

                    //upload
                    doGoalUpload();
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (i == R.id.dg_sleep_time_llt) {
            // Same flow as the wake-up row but for the duration; it also refreshes the weekly
            // totals before uploading.
            int sleepMins = (int) SPUtils.getParam(mContext, "sp.goal.time", 450);
            GoalDialog dialog = new GoalDialog();
            dialog.setWakeup(false);
            dialog.setDefault(sleepMins);
            dialog.show(getSupportFragmentManager(), "time");
            dialog.setInterface(new GoalDialog.WakeupInterface() {
                @Override
                public void onConfirm(String hour, String minute) {
                    int hours = Integer.parseInt(hour);
                    int mins = Integer.parseInt(minute);
                    int mins_total = hours * 60 + mins;
                    SPUtils.setParam(mContext, "sp.goal.time", mins_total);
                    tvSleepTime.setText(StringUtils.doMin2Hour_1(mContext, mins_total, StringUtils.getColorString(mContext, R.color.text_color_black_2), StringUtils.getColorString(mContext, R.color.text_color_gray_9)));
                    tvCountTime.setText(StringUtils.doMin2Hour(mContext, mins_total * 7));
                    tvWeekTime.setText(StringUtils.doMin2Hour(mContext, mins_total) + "x7" + getString(R.string.unit_day));

                    //upload
                    doGoalUpload();
                }

                @Override
                public void onCancel() {
                }
            });
        } else if (i == R.id.dg_alarm_llt) {
            // Passes the current alarm, which may be null; the result returns to onActivityResult
            // under request code 1.
            Intent intent = new Intent(this, AlarmActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("key.alarm.bean", mAlarm);
            intent.putExtras(bundle);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void doBleCallBack(BleType bleType, BleState bleState, ArrayList<Integer> data) {
        // Replies of type BALL are ignored, and only BIO_CLOCK replies are parsed as alarm
        // records.
        if (bleType == BleType.BALL) {
            return;
        }

        if (bleState == BleState.BIO_CLOCK) {
            doAlarmClock(data);
        }
    }

    /**
     * Parses one alarm record from a device reply, dropping it unless it has at least 17 values
     * and a 0 at position 2. Position 3 holds the alarm count, 4 this alarm's index, 6 and 7 the
     * hour and minute, 8 to 14 the Monday-to-Sunday flags and 16 the open state.
     */
    private void doAlarmClock(ArrayList<Integer> data) {
        if (data == null) {
            return;
        }

        if (data.size() < 17) {
            return;
        }

        if (data.get(2) != 0) {
            return;
        }

        int total = data.get(3);
        int index = data.get(4);

        int hour = data.get(6);
        int mins = data.get(7);

        int week_monday = data.get(8);
        int week_tuesday = data.get(9);
        int week_wednesday = data.get(10);
        int week_thursday = data.get(11);
        int week_friday = data.get(12);
        int week_saturday = data.get(13);
        int week_sunday = data.get(14);
        int hide = data.get(15);
        int state = data.get(16);

        Alarm alarm = new Alarm();
        alarm.setIndex(index);

        // Zero-pads to HH:mm, so hour 7 and mins 5 give "07:05".
        String hourStr = hour < 10 ? "0" + hour : "" + hour;
        String minsStr = mins < 10 ? "0" + mins : "" + mins;
        alarm.setTime(hourStr + ":" + minsStr);

        // one hex digit per weekday, cleared when that day is off
        int week = 0x1111111;
        // All seven digits start set, and each day flagged 0 clears its own digit; Monday and
        // Sunday off give 0x1111111 − 0x01 − 0x1000000 = 0x0111110.
        if (week_monday == 0)
            week -= 0x01;
        if (week_tuesday == 0)
            week -= 0x10;
        if (week_wednesday == 0)
            week -= 0x100;
        if (week_thursday == 0)
            week -= 0x1000;
        if (week_friday == 0)
            week -= 0x10000;
        if (week_saturday == 0)
            week -= 0x100000;
        if (week_sunday == 0)
            week -= 0x1000000;
        alarm.setWeek(week);
        // Any nonzero state counts as open.
        alarm.setOpen(state == 0 ? false : true);

        // Only the record with the last index (count − 1) is kept and shown. With a count of 3,
        // records 0 and 1 are parsed and discarded, and record 2 becomes mAlarm.
        if (total - 1 == index) {
            mAlarm = alarm;
            doClockTimeTxt();
        }
    }

    /**
     * Sends both goals as read back from preferences, so callers must store a new value before
     * calling. Nothing is sent without a network, and there is no retry. A non-null reply sets the
     * sp.sleep.goal flag, while a failure leaves it as it was.
     */
    private void doGoalUpload() {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }

        int wakeMins = (int) SPUtils.getParam(mContext, "sp.goal.wakeup", 0);
        int sleepMins = (int) SPUtils.getParam(mContext, "sp.goal.time", 450);
        HttpSend.getInstance().sendGoalUpload(mContext, wakeMins, sleepMins, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject object) {
                if (object == null) {
                    return;
                }

                HttpLogs.i("sendGoalUpload:" + object.toString());

                SPUtils.setParam(mContext, "sp.sleep.goal", true);
            }

            @Override
            public void requestFail() {
            }
        });
    }
}
