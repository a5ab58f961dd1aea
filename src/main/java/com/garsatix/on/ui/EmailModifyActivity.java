/*
 * A form for replacing the account email. It shows the address stored in UserPrf, takes the new
 * address twice plus the account password, and sends a change request. doEmailModify checks the
 * network and the input before any request is made. On status 2000 it saves the new address, opens
 * EmailDealActivity with the old and new addresses, and closes itself. The password icon toggles
 * the password field through doPasswordVisible.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpError;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.EdtClear;

import org.json.JSONObject;

/**
 * 邮箱修改
 */
public class EmailModifyActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_back)
    ImageView ivBack;
    @BindView(R.id.toolbar_title)
    TextView tvTitle;
    @BindView(R.id.email_modify_current)
    TextView tvEMCurrent;
    @BindView(R.id.email_modify_new)
    EdtClear edtEMNew;
    @BindView(R.id.email_modify_confirm)
    EdtClear edtEMConfirm;
    @BindView(R.id.email_modify_password)
    EditText edtEMPassword;
    @BindView(R.id.email_modify_password_iv)
    ImageView ivEMPassword;
    @BindView(R.id.email_modify_ok)
    TextView tvEMOk;

    /**
     * Read in initViews and passed on as the old_email extra, so the pending screen can show it
     * and write it back if the user cancels.
     */
    private String old_email;

    @Override
    protected int initResId() {
        return R.layout.activity_email_modify;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // 用户基本信息存有邮箱
        old_email = UserPrf.getUserEmail(this);

        ivBack.setOnClickListener(this);
        tvTitle.setText(getString(R.string.email_modify));
        tvEMCurrent.setText(old_email);
        ivEMPassword.setOnClickListener(this);
        tvEMOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.email_modify_password_iv:
                doPasswordVisible(edtEMPassword, ivEMPassword);
                break;
            case R.id.email_modify_ok:
                doEmailModify();
                break;
            default:
                break;
        }
    }

    /**
     * 修改邮箱
     */
    private void doEmailModify() {
        // Declared final because the callback below still reads it after this method has returned.
        final String new_email = edtEMNew.getText().toString().trim();
        String confirm_email = edtEMConfirm.getText().toString().trim();
        String new_password = edtEMPassword.getText().toString().trim();
        String old_password = UserPrf.getUserPassword(mContext);

        // The network check runs before any input check, so an offline user sees only the network
        // message, even when the fields are empty.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.doShowToast(mContext, R.string.error_network);
            return;
        }

        if (TextUtils.isEmpty(confirm_email) || TextUtils.isEmpty(new_email)) {
            ToastUtils.doShowToast(mContext, R.string.sign_email_empty);
            return;
        }

        if (!TextUtils.equals(confirm_email, new_email)) {
            ToastUtils.doShowToast(mContext, R.string.email_difference);
            return;
        }

        if (TextUtils.isEmpty(new_password)) {
            ToastUtils.doShowToast(mContext, R.string.sign_pwd_empty);
            return;
        }

        // Lengths 6 through 32 pass; a 5-character password stops here before it is compared with
        // the stored one.
        if (new_password.length() < 6 || new_password.length() > 32) {
            ToastUtils.doShowToast(mContext, R.string.sign_pwd_length);
            return;
        }

        // The typed password must equal the one saved in UserPrf, otherwise no request is sent.
        if (!TextUtils.equals(new_password, old_password)) {
            ToastUtils.doShowToast(mContext, R.string.login_password_error);
            return;
        }

        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        HttpSend.getInstance().sendModifyEmail(mContext, new_email, new_password, "2", new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (mPromptView != null) mPromptView.dismiss();
                if (response == null) return;

                HttpLogs.i("sendModifyEmail:" + response.toString());
                int status = response.optInt("status");
                String msg = response.optString("msg");
                if (status == 2000) {
                    // 保存新邮箱
                    UserPrf.saveUserEmail(mContext, new_email);

                    Intent intent = new Intent(mContext, EmailDealActivity.class);
                    // Only the two addresses are passed. With a non-empty old_email the next
                    // screen runs in change mode, which reads the password from UserPrf instead of
                    // an extra.
                    intent.putExtra("old_email", old_email);
                    intent.putExtra("new_email", new_email);
                    startActivity(intent);
                    finish();
                } else {
                    mPromptView.setNoShadowTheme()
                            .setMsgAndType(HttpError.getErrorMsg(status, msg), 3)
                            .setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {
                if (mPromptView != null) mPromptView.dismiss();
            }
        });
    }

}
