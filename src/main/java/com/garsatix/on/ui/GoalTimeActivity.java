/*
 * Shows two wheel pickers for a target hour (00 to 23) and minute (00 to 59), starting at 07:00.
 * The chosen values are kept as zero-padded strings and update only when a wheel settles. The Next
 * button turns the pair into minutes past midnight, stores it under "sp.goal.time" and opens
 * GoalCompleteActivity. initViews reads the bound view fields, so they must be filled in before it
 * runs.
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

public class GoalTimeActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.goal_time_hour)
    WheelView wvHour;
    @BindView(R.id.goal_time_minute)
    WheelView wvMinute;
    @BindView(R.id.goal_time_next)
    TextView tvNext;

    /**
     * Starting wheel values, and also the values saved if a wheel is never moved. They must match
     * the padded list entries exactly so that getIndex finds them.
     */
    private String mHourStr = "07";
    private String mMinuteStr = "00";

    @Override
    protected int initResId() {
        return R.layout.activity_goal_time;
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
    }

    private void doWheelViewHour() {
        // The bound is inclusive, giving 24 entries from "00" to "23".
        ArrayList<String> data = getArrayList(23);
        wvHour.setData(data);
        // With "07" this finds position 7, so the wheel opens on 07.
        int position = getIndex(mHourStr, data);
        wvHour.setDefault(position);
        wvHour.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int i, String s) {
                // Only endSelect updates the field, so the value saved is the one the wheel
                // settled on, not one passed over while scrolling.
                mHourStr = s;
            }

            @Override
            public void selecting(int i, String s) {

            }
        });
    }

    private void doWheelViewMinute(){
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
     * Builds strings from 0 to iInput inclusive, padding single digits with a leading zero: 5
     * becomes "05" and 12 stays "12".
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
     * Returns 0 for a null or empty string; otherwise it returns indexOf, which is -1 when the
     * string is not in the list.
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
            case R.id.goal_time_next:
                // Padded strings parse as plain numbers, so "07" gives 7.
                int hour = Integer.parseInt(mHourStr);
                int minute = Integer.parseInt(mMinuteStr);
                // For example, 07:30 is stored as 7*60+30 = 450.
                SPUtils.setParam(mContext, "sp.goal.time", hour * 60 + minute);
                goAction(GoalCompleteActivity.class, true);
                break;
            case R.id.toolbar_back:
                finish();
                break;
        }
    }
}
