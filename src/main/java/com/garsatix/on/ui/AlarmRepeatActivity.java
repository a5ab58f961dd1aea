/*
 * Lets the user pick the weekdays an alarm repeats on and returns them as one int mask. The mask
 * comes from the Alarm in the intent and is split into seven Week items, Sunday to Saturday, for
 * RepeatAdapter. After each tap it is replaced by whatever the adapter's doUpdate returns. Both
 * the toolbar back button and the back key finish through doSave, so the caller always gets
 * RESULT_CODE_REPEAT with the current mask.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garsatix.on.AppConstant;
import com.garsatix.on.R;
import com.garsatix.on.adapter.RepeatAdapter;
import com.garsatix.on.bean.Alarm;
import com.garsatix.on.bean.Week;
import com.garsatix.on.widget.DividerLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟重复
 */
public class AlarmRepeatActivity extends BaseActivity implements View.OnClickListener {

    private Alarm mAlarmBean ;
    // 重复的星期
    private int mWeekInt ;
    // 星期数据
    private List<Week> mRepeatBeans = new ArrayList<>();
    // 适配器
    private RepeatAdapter mRepeatAdapter;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mAlarmBean = (Alarm) intent.getSerializableExtra("key.alarm.bean");
            // Expects the bean to be present. With no intent the mask stays 0 and every day shows
            // unchecked.
            mWeekInt = mAlarmBean.getWeek();
        }

        // List order sets the adapter positions, 0 for Sunday to 6 for Saturday. A day is checked
        // when its bit is set, e.g. a mask of 17 checks Sunday and Monday.
        mRepeatBeans.add(new Week(getString(R.string.every_sunday), (mWeekInt & 1) > 0));
        mRepeatBeans.add(new Week(getString(R.string.every_monday), (mWeekInt & 16) > 0));
        mRepeatBeans.add(new Week(getString(R.string.every_tuesday), (mWeekInt & 256) > 0));
        mRepeatBeans.add(new Week(getString(R.string.every_wednesday), (mWeekInt & 4096) > 0));
        mRepeatBeans.add(new Week(getString(R.string.every_thursday), (mWeekInt & 65536) > 0));
        mRepeatBeans.add(new Week(getString(R.string.every_friday), (mWeekInt & 1048576) > 0));
        mRepeatBeans.add(new Week(getString(R.string.every_saturday), (mWeekInt & 16777216) > 0));
    }

    @Override
    protected int initResId() {
        return R.layout.plugin_alarm_repeat;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        findViewById(R.id.toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.alarm_repeat);

        RecyclerView recyclerView = findViewById(R.id.alarm_repeat_rv);
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mRepeatAdapter = new RepeatAdapter(this, mAlarmBean, mRepeatBeans);
        recyclerView.setAdapter(mRepeatAdapter);
        recyclerView.addItemDecoration(new DividerLine(this, 0));

        // 点击事件
        mRepeatAdapter.setOnItemClickListener((v, position) -> mWeekInt = mRepeatAdapter.doUpdate(position));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down event saves, so one press finishes the page once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            doSave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            case R.id.toolbar_back:
                doSave();
                break ;
        }
    }

    private void doSave() {
        Intent intent = new Intent();
        // The key matches the one AlarmActivity reads.
        intent.putExtra(AppConstant.KEY_AlARM_REPEAT, mWeekInt);
        // RESULT_CODE_REPEAT is what AlarmActivity checks for.
        setResult(AppConstant.RESULT_CODE_REPEAT, intent);
        finish();
    }

}
