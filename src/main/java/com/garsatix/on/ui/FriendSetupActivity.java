/*
 * Shows and edits one friend's settings: a remark, three on/off switches and a delete action. The
 * friend arrives as the "_friend" extra, and its sign value decides which rows appear and whether
 * the switch states are fetched from the server. The back key and the toolbar back button both go
 * through saveFriendSetup. That method posts the switches as "1"/"0" and, when the reply's status
 * is 2000, hands the remark and auth state back to the caller before finishing. Remark edits come
 * back from FriendMarkActivity under request code 0, and a confirmed delete returns to
 * FriendActivity.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.ToastUtils;

import org.json.JSONObject;

public class FriendSetupActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.friend_setup_mark_llt)
    LinearLayout lltFSMark;
    @BindView(R.id.friend_setup_mark_tv)
    TextView tvFSRemark;

    @BindView(R.id.friend_setup_top_llt)
    LinearLayout lltFSTop;
    @BindView(R.id.friend_setup_top_switch)
    SwitchCompat scFSTop;

    @BindView(R.id.friend_setup_allow_llt)
    LinearLayout lltFSAuth;
    @BindView(R.id.friend_setup_allow_space)
    View lltFSAuthSpace;
    @BindView(R.id.friend_setup_allow_tips)
    TextView lltFSAuthTips;
    @BindView(R.id.friend_setup_allow_switch)
    SwitchCompat scFSAuth;

    @BindView(R.id.friend_setup_report_llt)
    LinearLayout lltFSReport;
    @BindView(R.id.friend_setup_report_switch)
    SwitchCompat scFSReport;

    @BindView(R.id.friend_setup_delete)
    TextView tvFSDelete;


    /**
     * Starts as an empty Friend; initData replaces it with the "_friend" extra whenever an intent
     * is present.
     */
    private Friend friend = new Friend();

    /**
     * False while the switches still wait for the server's settings.
     */
    private boolean setupLoaded = true;


    @Override
    protected int initResId() {
        return R.layout.activity_friend_setup;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            friend = (Friend) intent.getSerializableExtra("_friend");
        }
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(getString(R.string.friend_setup));

        lltFSMark.setOnClickListener(this);
        tvFSRemark.setText(friend.getRemark());

        tvFSDelete.setOnClickListener(this);

        // With sign "1" only the remark row stays visible and nothing is fetched, so setupLoaded
        // stays true and leaving still sends whatever states the hidden switches hold.
        if (TextUtils.equals(friend.getFriendSign(), "1")) {
            lltFSTop.setVisibility(View.GONE);
            lltFSAuth.setVisibility(View.GONE);
            lltFSReport.setVisibility(View.GONE);
            tvFSDelete.setVisibility(View.GONE);
        } else if (TextUtils.equals(friend.getFriendSign(), "2")) {
            lltFSTop.setVisibility(View.GONE);
            lltFSAuthSpace.setVisibility(View.VISIBLE);
            lltFSAuthTips.setVisibility(View.GONE);
            lltFSReport.setVisibility(View.GONE);
            tvFSDelete.setVisibility(View.GONE);
            scFSAuth.setChecked(friend.isFriendAuth());
        } else {
            // For any other sign the switches wait for the server; clearing setupLoaded first
            // makes a back press before the reply close without posting unloaded switch states.
            setupLoaded = false;
            getFriendSetup();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the goActionResult call in onClick; storing the remark in friend
        // makes the next save send it and return it in the result.
        if (resultCode == RESULT_OK && requestCode == 0) {
            friend.setRemark(data.getStringExtra("friend_remark"));
            tvFSRemark.setText(friend.getRemark());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Only the confirm button leads to the request; cancel just closes the dialog.
     */
    public void doDelete() {
        new AlertDialog.Builder(this)
                .setTitle(R.string.friend_setup_delete)
                .setMessage(R.string.friend_setup_delete_ok)
                .setPositiveButton(R.string.app_confirm, (dialog1, which) -> {
                    doDeleteFriend();
                })
                .setNegativeButton(R.string.app_cancel, null)
                .show();
    }

    private void doDeleteFriend() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.doShowToast(this, R.string.error_network);
            return;
        }
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        if (TextUtils.isEmpty(friend.getFriendId())) {
            return;
        }
        // Deleting reuses the settings call: top, auth and notice go as "0" and the last argument
        // as "1", where saveFriendSetup passes "0".
        HttpSend.getInstance().sendFriendSetup(this, friend.getFriendId(), friend.getRemark(), "0", "0", "0", "1", new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject js) {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                }
                if (js == null) {
                    return;
                }
                HttpLogs.i("doDeleteFriend:" + js.toString());
                if (js.optInt("status") == 2000) {
                    Intent intent = new Intent(mContext, FriendActivity.class);
                    // If FriendActivity is already in the task, CLEAR_TOP closes the activities
                    // above it, this one included.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            }

            @Override
            public void requestFail() {
                if (mPromptView != null) {
                    mPromptView.dismiss();
                    // The loading prompt is reused to show a timed failure tip.
                    mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.friend_info_send_fail), 3)
                            .setTipTime(2000).show();
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the default back handling does not finish the screen
        // before the save reply arrives.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            saveFriendSetup();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void getFriendSetup() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.doShowToast(this, R.string.error_network);
            return;
        }
        // requestFail is empty, so after a failed or skipped fetch setupLoaded stays false and
        // leaving never saves.
        HttpSend.getInstance().getFriendSetup(this, friend.getFriendId(), new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject js) {
                if (js == null) {
                    return;
                }
                HttpLogs.i("sendFriendGetSetup:" + js.toString());
                if (js.optInt("status") == 2000) {
                    JSONObject data = js.optJSONObject("data");
                    // A setting counts as on only when it is exactly "1"; a missing key yields
                    // optString's empty string and unchecks the switch.
                    String top = data.optString("top");
                    scFSTop.setChecked(TextUtils.equals(top, "1"));
                    String auth = data.optString("auth");
                    scFSAuth.setChecked(TextUtils.equals(auth, "1"));
                    String notice = data.optString("notice");
                    scFSReport.setChecked(TextUtils.equals(notice, "1"));
                    setupLoaded = true;
                }
            }

            @Override
            public void requestFail() {
            }
        });
    }

    private void saveFriendSetup() {
        // With no network, or before the settings have loaded, the screen closes without saving
        // or setting a result.
        if (!setupLoaded || !NetworkUtils.isNetworkAvailable(this)) {
            finish();
            return;
        }
        // Switch states map to "1" or "0", and the trailing "0" marks this as a save rather than
        // the delete in doDeleteFriend.
        HttpSend.getInstance().sendFriendSetup(this, friend.getFriendId(), friend.getRemark(),
                scFSTop.isChecked() ? "1" : "0", scFSAuth.isChecked() ? "1" : "0", scFSReport.isChecked() ? "1" : "0", "0",
                new HttpCallback() {
                    @Override
                    public void requestSuccess(JSONObject js) {
                        if (js == null) {
                            return;
                        }
                        // The result is set only for status 2000, but the screen finishes either
                        // way; a null response returns before finish and leaves it open.
                        if (js.optInt("status") == 2000) {
                            Intent intent = new Intent();
                            intent.putExtra("friend_remark", friend.getRemark());
                            intent.putExtra("friend_auth", scFSAuth.isChecked());
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    }

                    @Override
                    public void requestFail() {
                        finish();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                saveFriendSetup();
                break;
            case R.id.friend_setup_mark_llt:
                // Request code 0 is what onActivityResult checks for.
                goActionResult(FriendMarkActivity.class, "_friend", friend, 0);
                break;
            case R.id.friend_setup_delete:
                doDelete();
                break;
        }
    }
}
