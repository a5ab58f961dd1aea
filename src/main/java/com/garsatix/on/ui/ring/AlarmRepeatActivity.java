/*
 * Lets the user pick the weekdays an alarm repeats on. initData decodes the week mask from the
 * passed Alarm into seven Week rows, Sunday first. RepeatAdapter toggles rows and hands back the
 * new mask. Leaving through the toolbar arrow or the back key always returns the mask to
 * AlarmActivity with RESULT_CODE_REPEAT.
 */
package com.garsatix.on.ui.ring;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsatix.on.AppConstant;
import com.garsatix.on.R;
import com.garsatix.on.adapter.RepeatAdapter;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.Alarm;
import com.garsatix.on.bean.Week;
import com.garsatix.on.widget.DividerLine;

import java.util.ArrayList;
import java.util.List;

public class AlarmRepeatActivity extends BaseActivity implements View.OnClickListener {
    private List<Week> mRepeatBeans = new ArrayList<>();
    private RepeatAdapter mRepeatAdapter;

    private Alarm mAlarmBean;
    /**
     * Week mask with one hex digit per day: 0x01 is Sunday and 0x1000000 is Saturday.
     */
    private int mWeekInt;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            mAlarmBean = (Alarm) intent.getSerializableExtra("key.alarm.bean");
            mWeekInt = mAlarmBean.getWeek();
        }
        // Each day tests its own hex digit, and the add order fixes adapter positions 0 to 6 as
        // Sunday to Saturday. A mask of 0x0000011 checks only Sunday and Monday.
        mRepeatBeans.add(new Week(getString(R.string.every_sunday), (mWeekInt & 0x01) > 0));
        mRepeatBeans.add(new Week(getString(R.string.every_monday), (mWeekInt & 0x10) > 0));
        mRepeatBeans.add(new Week(getString(R.string.every_tuesday), (mWeekInt & 0x100) > 0));
        mRepeatBeans.add(new Week(getString(R.string.every_wednesday), (mWeekInt & 0x1000) > 0));
        mRepeatBeans.add(new Week(getString(R.string.every_thursday), (mWeekInt & 0x10000) > 0));
        mRepeatBeans.add(new Week(getString(R.string.every_friday), (mWeekInt & 0x100000) > 0));
        mRepeatBeans.add(new Week(getString(R.string.every_saturday), (mWeekInt & 0x1000000) > 0));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.toolbar_title);
        tvTitle.setText(R.string.alarm_repeat);
        RecyclerView recyclerView = findViewById(R.id.alarm_repeat_rv);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        mRepeatAdapter = new RepeatAdapter(this, mAlarmBean, mRepeatBeans);
        recyclerView.setAdapter(mRepeatAdapter);
        recyclerView.addItemDecoration(new DividerLine(this,0));
        //列表点击
        mRepeatAdapter.setOnItemClickListener((view, position) -> {
            // The adapter's returned mask replaces mWeekInt. Without a click, the mask received in
            // initData is what is sent back.
            mWeekInt = mRepeatAdapter.doUpdate(position);
        });
    }

    @Override
    protected int initResId() {
        return R.layout.plugin_alarm_repeat;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back press is consumed on ACTION_DOWN so that doSave runs instead of a plain finish,
        // and the result is always set.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            doSave();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.toolbar_back) {
            doSave();
        }
    }

    private void doSave() {
        Intent intent = new Intent();
        intent.putExtra(AppConstant.KEY_AlARM_REPEAT,mWeekInt);
        // RESULT_CODE_REPEAT is what AlarmActivity checks for. It is sent even when nothing
        // changed.
        setResult(AppConstant.RESULT_CODE_REPEAT,intent);
        finish();
    }
}
