/*
 * Shows hour and minute wheel pickers, starting at 07:00, so the user can pick a wake-up time.
 * They are set up the same way as the goal-time screen. Next saves the choice as minutes past
 * midnight under "sp.goal.wakeup" and moves on to GoalTimeActivity. When the inherited analytics
 * instance is present, opening the screen logs one event.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.widget.WheelView;

import java.util.ArrayList;

public class GoalWakeupActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.goal_wakeup_hour)
    WheelView wvHour;
    @BindView(R.id.goal_wakeup_minute)
    WheelView wvMinute;
    @BindView(R.id.goal_wakeup_next)
    TextView tvNext;

    /**
     * These defaults must match the padded wheel strings. They are saved unchanged if the user
     * presses Next without scrolling.
     */
    private String mHourStr = "07";
    private String mMinuteStr = "00";

    @Override
    protected int initResId() {
        return R.layout.activity_goal_wakeup;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        tvTitle.setText(R.string.sleep_goal_title);
        tvNext.setOnClickListener(this);
        doWheelViewHour();
        doWheelViewMinute();

        // The null check skips logging when no analytics instance has been set up, instead of
        // crashing.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("A_report_defict", null);
        }
    }

    private void doWheelViewHour() {
        // 23 inclusive gives the 24 hour entries "00" to "23".
        ArrayList<String> data = getArrayList(23);
        wvHour.setData(data);
        int position = getIndex(mHourStr, data);
        wvHour.setDefault(position);
        wvHour.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int i, String s) {
                // Updated only when scrolling ends; the selecting callback ignores values in
                // between.
                mHourStr = s;
            }

            @Override
            public void selecting(int i, String s) {

            }
        });
    }

    private void doWheelViewMinute(){
        // 59 inclusive gives the 60 minute entries "00" to "59".
        ArrayList<String> data = getArrayList(59);
        wvMinute.setData(data);
        int position = getIndex(mMinuteStr, data);
        wvMinute.setDefault(position);
        wvMinute.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int i, String s) {
                mMinuteStr = s;
            }

            @Override
            public void selecting(int i, String s) {

            }
        });
    }

    /**
     * Zero-pads values below 10, so 3 becomes "03". This keeps the entries equal to the default
     * strings and still parseable as integers.
     */
    private ArrayList<String> getArrayList(int iInput) {
        ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i <= iInput; i++) {
            if (i < 10) { // 小于10前面要加“0”
                data.add("0" + i);
            } else {
                data.add("" + i);
            }
        }
        return data;
    }

    /**
     * An empty or null string gives 0; a string not found in the list gives -1 from indexOf.
     */
    public int getIndex(String str, ArrayList<String> arrayList) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int index = arrayList.indexOf(str);
        return index;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.goal_wakeup_next:
                int hour = Integer.parseInt(mHourStr);
                int minute = Integer.parseInt(mMinuteStr);
                // A wake-up time of 06:45 is stored as 6*60+45 = 405.
                SPUtils.setParam(mContext, "sp.goal.wakeup", hour * 60 + minute);
                goAction(GoalTimeActivity.class, true);
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
