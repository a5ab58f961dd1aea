/*
 * Shows two server-backed privacy switches, one for log notices and one for the family function,
 * and keeps them in step with the server. onResume fetches the current settings each time the
 * screen shows, which also picks up an agreement just made on FriendProtocolActivity. Changes are
 * applied to the switches first and then sent by doSetNotice. lastNotice and lastFunction hold the
 * prior state, so restorePrivacy can roll back when the save is rejected or fails. isFunction
 * mirrors the family switch and is also stored under the sp.friend.function preference.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 功能：家庭隐私设置<br>
 */

public class FriendPrivacyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.friend_privacy_notice_switch)  SwitchCompat scReportUpdate;
    @BindView(R.id.friend_function_switch)        SwitchCompat scFriendFunction;

    /**
     * State the family switch is always reset to. It changes only on load from preferences, a
     * server reply, a confirmed turn-off or a rollback.
     */
    private boolean isFunction;

    // State shown before the last save request, put back if that request is not saved.
    private boolean lastNotice;
    private boolean lastFunction;

    @Override protected int initResId() { return R.layout.activity_friend_privacy; }

    @Override protected void initData() {
        // Offline start value: when the fetch in onResume cannot run, the switch shows this cached
        // preference.
        isFunction = (boolean) SPUtils.getParam(this, "sp.friend.function", false);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.friend_privacy));

        findViewById(R.id.friend_privacy_allow).setOnClickListener(this);

        scReportUpdate.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Only user touches pass, so restoring or refreshing the switch from the callbacks
            // sends nothing.
            if (!buttonView.isPressed()) { return; }
            if (NetworkUtils.isNetworkAvailable(this)) {
                // isChecked is the new value, so the state before the tap is its inverse. For
                // example, switching on gives lastNotice false, which restorePrivacy puts back if
                // the save fails; the family state is kept unchanged, so a rollback leaves it as
                // it was.
                lastNotice = !isChecked;
                lastFunction = isFunction;
                doSetNotice();
            } else {
                ToastUtils.doShowToast(this, R.string.error_network);
                scReportUpdate.setChecked(!isChecked);
            }
        });

        scFriendFunction.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (!buttonView.isPressed()) { return; }
            // The tap is undone at once. The family switch only moves after the dialog is
            // confirmed, or after the refresh that follows the agreement page.
            scFriendFunction.setChecked(isFunction);
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                if (isFunction) {
                    showClosedFriend();
                } else {
                    goAction(FriendProtocolActivity.class);
                }
            } else {
                ToastUtils.doShowToast(mContext, R.string.error_network);
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
        doGetNotice();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back: finish(); break;

            case R.id.friend_privacy_allow: goAction(FriendAllowActivity.class); break;
        }
    }

    private void doGetNotice() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            scFriendFunction.setChecked(isFunction);
            return;
        }
        HttpSend.getInstance().sendGetPrivacy(this, new HttpCallback() {
            @Override public void requestSuccess(JSONObject object) {
                if (object == null) { return; }
                HttpLogs.i("sendGetPrivacy:" + object.toString());
                int status = object.optInt("status");
                if (status == 2000) {
                    JSONObject data = object.optJSONObject("data");
                    if (data == null) { return; }

                    // optInt yields 0 for a missing key, so an absent field reads as off.
                    int logNotice = data.optInt("log_notice");
                    scReportUpdate.setChecked(logNotice == 1);

                    int friendFunction = data.optInt("friend_function");
                    isFunction = friendFunction == 1;
                    scFriendFunction.setChecked(isFunction);

                    SPUtils.setParam(mContext, "sp.friend.function", isFunction);
                }
            }

            @Override public void requestFail() { }
        });
    }

    private void doSetNotice() {

        // Sends the switches' current states, which already hold the requested change. A reply
        // with status 2000 keeps them, any other status or a failure rolls back, and a null reply
        // changes nothing.
        HttpSend.getInstance().sendSetPrivacy(this, scReportUpdate.isChecked(), scFriendFunction.isChecked(), new HttpCallback() {
            @Override public void requestSuccess(JSONObject object) {
                if (object == null) { return; }
                HttpLogs.i("sendSetPrivacy:" + object.toString());
                if (object.optInt("status") != 2000) { restorePrivacy(); }
            }

            @Override public void requestFail() { restorePrivacy(); }
        });

    }

    private void restorePrivacy() {
        scReportUpdate.setChecked(lastNotice);
        isFunction = lastFunction;
        scFriendFunction.setChecked(isFunction);
        // The rolled-back value is stored too, because showClosedFriend wrote the turn-off to
        // preferences before sending.
        SPUtils.setParam(mContext, "sp.friend.function", isFunction);
        ToastUtils.doShowToast(mContext, R.string.friend_info_send_fail);
    }

    public void showClosedFriend() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.friend_function_dialog)
                .setPositiveButton(R.string.app_confirm, (dialog, which) -> {
                    // The snapshot is taken before anything changes, so a failed save restores
                    // both switches; the turn-off is persisted before the server answers.
                    lastNotice = scReportUpdate.isChecked();
                    lastFunction = isFunction;
                    isFunction = false;
                    scFriendFunction.setChecked(false);
                    SPUtils.setParam(this, "sp.friend.function", isFunction);
                    doSetNotice();
                })
                .setNegativeButton(R.string.app_cancel, (dialog, which) -> scFriendFunction.setChecked(isFunction))
                .show();
    }
}
