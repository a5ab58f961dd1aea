/*
 * Lets the user confirm the sleep goal: the next button starts an upload of the wake-up and time
 * goals stored in SPUtils and closes the screen at once. On any non-null reply the upload sets the
 * "sp.sleep.goal" flag; the back button just closes.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.SPUtils;

import org.json.JSONObject;

public class GoalCompleteActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.goal_complete_next)
    TextView tvNext;

    @Override
    protected int initResId() {
        return R.layout.activity_goal_complete;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The back button is looked up by id here, not bound with @BindView, so no field holds it.
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        tvTitle.setText(R.string.sleep_goal_title);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.goal_complete_next:
                // finish runs right after the request starts, without waiting for its callback,
                // and the screen also closes when the upload was skipped.
                doGoalUpload();
                finish();
                break;
        }
    }

    /***
     * 上传睡眠目标
     */
    private void doGoalUpload() {
        // Without a network nothing is sent and "sp.sleep.goal" stays unchanged.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return;
        }
        // The int casts require these keys to hold Integer values; the default 0 is used when a
        // key is unset.
        int goal_wakeup = (int) SPUtils.getParam(mContext, "sp.goal.wakeup", 0);
        int goal_time = (int) SPUtils.getParam(mContext, "sp.goal.time", 0);

        HttpSend.getInstance().sendGoalUpload(mContext, goal_wakeup, goal_time, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {

                if (response == null) {
                    return;
                }
                HttpLogs.i("sendGoalUpload:" + response.toString());
                // Set for any non-null response, whatever its status field holds.
                SPUtils.setParam(mContext, "sp.sleep.goal", true);
            }

            @Override
            public void requestFail() {
            }
        });
    }
}
