/*
 * Collects a phone number and country calling code to bind to the account, runs a human check,
 * asks the server to send a verification code, and then hands off to PhoneVerifyActivity. The area
 * label is preset from the device locale and can be replaced by a result from CountryActivity,
 * while the text watcher enables the next button only while the field holds text. doNext checks
 * the network and the number format, then doRobotDetection opens the check dialog. The dialog's
 * listener calls doPhoneVerify, and its success branch calls doSkip. The must_password value read
 * from the launching intent is passed through unchanged to the next screen.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.dialog.RobotDetectionDialog;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpError;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.utils.ToastUtils;

import org.json.JSONObject;

public class PhoneBindActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.toolbar_title)
    TextView tvTitle;

    @BindView(R.id.phone_bind_edt)
    EditText edtPBCode;
    @BindView(R.id.phone_bind_area)
    TextView tvPBArea;
    @BindView(R.id.phone_bind_error)
    TextView tvPBError;
    @BindView(R.id.phone_bind_next)
    TextView tvPBNext;

    /**
     * Read from the launching intent, 0 when the extra is absent; here it is only forwarded in
     * doSkip and never used for branching.
     */
    private int must_password;

    @Override
    protected int initResId() {
        return R.layout.activity_phone_bind;
    }

    @Override
    protected void initData() {
        must_password = getIntent().getIntExtra("must_password", 0);//是否强制修改密码
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);
        tvTitle.setText(getString(R.string.mine_account_bing));

        edtPBCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field resets the hint text, its color and the green underline.
                // Typing again just enables the button, so a red error left by doNext stays until
                // the field is cleared.
                if (!TextUtils.isEmpty(s.toString())) {
                    tvPBNext.setEnabled(true);
                } else {
                    tvPBNext.setEnabled(false);
                    tvPBError.setText(getString(R.string.phone_bind_tips));
                    tvPBError.setTextColor(ContextCompat.getColor(mContext, R.color.btn_color_not_click));
                    edtPBCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_underline_green));
                }
            }
        });

        tvPBArea.setOnClickListener(this);
        tvPBNext.setOnClickListener(this);

        // Presets the code for Simplified Chinese and Japanese locales; for any other locale the
        // label keeps its initial text until a country is picked.
        if (AppUtils.isZhRCN(mContext)) {
            tvPBArea.setText("+86");
        } else if (AppUtils.isJa(mContext)) {
            tvPBArea.setText("+81");
        }

        //显示输入键盘
        AppUtils.showKeyboard(this, edtPBCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the CountryActivity launch in onClick. An empty or missing
        // area_code leaves the current label unchanged.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String area = data.getStringExtra("area_code");
            if (!TextUtils.isEmpty(area)) {
                tvPBArea.setText(area);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.phone_bind_next:
                doNext();
                break;
            case R.id.phone_bind_area:
                // Opens the picker with request code 1 so its result comes back through
                // onActivityResult; the slide-in animation is applied right after the launch.
                goActionResult(CountryActivity.class, "Country", "", 1);
                overridePendingTransition(R.anim.anim_down_in, R.anim.anim_no);
                break;
        }
    }

    /**
     * 下一步
     */
    private void doNext() {
        // Checks run in this order: network first, then the number format through
        // StringUtils.isPhone with the area code. An offline device therefore gets a toast and no
        // red error.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.doShowToast(this, R.string.error_network);
            return;
        }
        String area = tvPBArea.getText().toString().trim();
        String phone = edtPBCode.getText().toString().trim();
        boolean isPhone = StringUtils.isPhone(mContext, area, phone);
        if (!isPhone) {
            tvPBError.setText(R.string.create_phone_error);
            tvPBError.setTextColor(ContextCompat.getColor(mContext, R.color.support_color_red));
            edtPBCode.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_underline_red));
            return;
        }
        doRobotDetection(area, phone);
    }

    /**
     * 人类验证
     */
    private void doRobotDetection(String area, String phone) {
        RobotDetectionDialog detectionDialog = new RobotDetectionDialog();
        // The four values the check returns are passed straight to the send request, together with
        // the area and phone captured when next was pressed.
        detectionDialog.setListener((ticket, randStr, appId, sig) -> doPhoneVerify(area, phone, ticket, randStr, appId, sig));
        detectionDialog.show(getSupportFragmentManager(), "input_text_dialog");
    }

    /**
     * 发送手机验证码
     */
    private void doPhoneVerify(String area, String phone, String ticket, String randStr, String appId, String sig) {
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        // The literal "2" is this screen's send type. PhoneVerifyActivity sends the same value
        // when it resends in bind mode.
        HttpSend.getInstance().sendPhoneVerify(this, phone, area, "2", ticket, randStr, appId, sig, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject json) {
                if (mPromptView != null)
                    mPromptView.dismiss();

                if (json == null)
                    return;

                HttpLogs.i("sendPhoneVerify:" + json.toString());
                int status = json.optInt("status");
                String msg = json.optString("msg");
                // Status 2000 is the only path forward, and it carries the response's code to the
                // verify screen. 2043 shows the bind_bound message. Any other status is turned
                // into text by HttpError.getErrorMsg using the server msg.
                if (status == 2000) {
                    String code = json.optString("code");
                    doSkip(code);
                } else if (status == 2043) {
                    mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.bind_bound), 3).setTipTime(2000).show();
                } else {
                    String error = HttpError.getErrorMsg(status, msg);
                    mPromptView.setNoShadowTheme().setMsgAndType(error, 3).setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {
                if (mPromptView != null)
                    mPromptView.dismiss();
                mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.cn_verify_error), 3).setTipTime(2000).show();
            }
        });
    }

    /**
     * 跳转验证码页面
     */
    private void doSkip(String verify) {
        // Reads area and phone from the views again. The activity finishes after starting the
        // verify screen, so pressing back does not return here.
        String area = tvPBArea.getText().toString().trim();
        String phone = edtPBCode.getText().toString().trim();
        Intent intent = new Intent(mContext, PhoneVerifyActivity.class);
        intent.putExtra("KEY-PHONE", true);
        intent.putExtra("KEY-AREA", area);
        intent.putExtra("KEY-ACCOUNT", phone);
        intent.putExtra("KEY-VERIFY", verify);
        intent.putExtra("KEY-PHONE-BIND", true);
        intent.putExtra("KEY-MUST-PASSWORD", must_password);
        startActivity(intent);
        finish();
    }

}
