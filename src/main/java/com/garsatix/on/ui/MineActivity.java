/*
 * Shows the signed-in user's profile, lets each field be edited through dialogs or a separate
 * avatar screen, and uploads the result. Values are read from UserPrf, and InfoConfig flags choose
 * metric or imperial display. Gender, birth date, height and weight are written to UserPrf as soon
 * as their dialog is confirmed. The nickname stays only in mNameStr until the server accepts the
 * update. saveUserInfo rebuilds a User from UserPrf plus the in-memory avatar and nickname, and on
 * success stores the nickname and finishes with RESULT_OK.
 */
package com.garsatix.on.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.InfoConfig;
import com.garsatix.on.bean.User;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpConstants;
import com.garsatix.on.http.HttpError;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.utils.UnitUtils;
import com.garsatix.on.widget.CircleImage;
import com.garsatix.on.widget.wheel.BirthPicker;
import com.garsatix.on.widget.wheel.HeightPicker;
import com.garsatix.on.widget.wheel.WeightPicker;

import org.json.JSONObject;

/**
 * 个人中心
 */
public class MineActivity extends BaseActivity implements View.OnClickListener {

    private CircleImage mAvatarImg;
    private TextView tvName, tvGender, tvBirth, tvHeight, tvWeight;
    /**
     * Avatar URL and nickname sent by saveUserInfo; the nickname reaches UserPrf only after a
     * successful upload.
     */
    private String mAvatarStr, mNameStr;
    /**
     * Latest picker results, written by each picker's onConfirm callback and read when the
     * dialog's own confirm button is clicked; being fields, a value from an earlier dialog remains
     * until replaced.
     */
    private String mBirthStr, mHeightStr, mHeightUnit, mWeightInteger, mWeightDecimal, mWeightUnit;
    /**
     * True when the weight picker reported kilograms, which decides whether the stored value needs
     * converting.
     */
    private boolean mWeightKg;

    @Override
    protected int initResId() {
        return R.layout.activity_mine;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        findViewById(R.id.toolbar_back).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.toolbar_title);
        tvTitle.setText(getString(R.string.mine_mine));
        TextView tvSave = findViewById(R.id.toolbar_right_tv);
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText(R.string.mine_save);
        tvSave.setOnClickListener(this);

        findViewById(R.id.llt_mine_avatar).setOnClickListener(this);
        findViewById(R.id.llt_mine_name).setOnClickListener(this);
        findViewById(R.id.llt_mine_gender).setOnClickListener(this);
        findViewById(R.id.llt_mine_birth).setOnClickListener(this);
        findViewById(R.id.llt_mine_height).setOnClickListener(this);
        findViewById(R.id.llt_mine_weight).setOnClickListener(this);
        findViewById(R.id.llt_mine_vip).setOnClickListener(this);

        mAvatarImg = findViewById(R.id.mine_circle_iv);
        mAvatarStr = UserPrf.getUserImage(this);
        // An empty stored URL skips loading and leaves the avatar view as laid out.
        if (!TextUtils.isEmpty(mAvatarStr)) {
            ImageLoader.getInstance().displayImage(mAvatarStr, mAvatarImg);
        }

        tvName = findViewById(R.id.mine_tv_name);
        mNameStr = UserPrf.getUserNick(this);
        tvName.setText(mNameStr);
        tvGender = findViewById(R.id.mine_tv_gender);
        String gender = UserPrf.getGender(this);
        // Only "1" shows male; any other stored value, including empty, is shown as female here.
        if (TextUtils.equals(gender, "1")) {
            tvGender.setText(R.string.unit_gender_male);
        } else {
            tvGender.setText(R.string.unit_gender_female);
        }

        tvBirth = findViewById(R.id.mine_tv_birth);
        tvBirth.setText(UserPrf.getBirth(this));
        tvHeight = findViewById(R.id.mine_tv_height);
        String height = UserPrf.getHeight(this);
        // UserPrf holds height in centimetres; the InfoConfig flag only picks the display unit,
        // true meaning cm.
        if (InfoConfig.getHeightUnit(this)) {
            String str_height = height + getString(R.string.unit_height_cm);
            tvHeight.setText(str_height);
        } else {
            // The fractional part is dropped, e.g. "170.6" becomes 170; non-numeric text throws
            // NumberFormatException.
            int hValue = (int) Float.valueOf(height).intValue();
            String str = UnitUtils.cmToFt(hValue);
            // The converted text must hold an apostrophe between feet and inches, e.g. "5'7" gives
            // "5" and "7"; without one hStr[1] throws ArrayIndexOutOfBoundsException.
            String[] hStr = str.split("'");
            tvHeight.setText(hStr[0] + getString(R.string.unit_height_ft) + hStr[1] + getString(R.string.unit_height_inch));
        }
        tvWeight = findViewById(R.id.mine_tv_weight);
        String weight = UserPrf.getWeight(this);
        // Weight is kept in kilograms and converted to pounds only for display when the flag is
        // false.
        if (InfoConfig.getWeightUnit(this)) {
            String str_weight = weight + getString(R.string.unit_weight_kg);
            tvWeight.setText(str_weight);
        } else {
            String str = UnitUtils.kgToLb(weight);
            tvWeight.setText(str + getString(R.string.unit_weight_lb));
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right_tv:
                saveUserInfo();
                break;
            case R.id.llt_mine_avatar:
                onAvatar();
                break;
            case R.id.llt_mine_name:
                onNickName();
                break;
            case R.id.llt_mine_gender:
                onGender();
                break;
            case R.id.llt_mine_birth:
                onBirthday();
                break;
            case R.id.llt_mine_height:
                onHeight();
                break;
            case R.id.llt_mine_weight:
                onWeight();
                break;
            // A VIP value of exactly "0" opens the info page; any other value, including null,
            // opens the card page.
            case R.id.llt_mine_vip:
                String vip = UserPrf.getUserVip(this);
                if (TextUtils.equals(vip, "0")) {
                    goActionWeb(WebActivity.class, getString(R.string.mine_active_vip), HttpConstants.getH5Url(mContext) + "/vip/vipinfo.html");
                } else {
                    goActionWeb(WebActivity.class, getString(R.string.mine_active_vip), HttpConstants.getH5Url(mContext) + "/vip/vipcard.html");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 4 matches the one used by onAvatar; the new avatar is re-read from UserPrf,
        // not taken from the returned Intent.
        if (requestCode == 4) {
            if (resultCode == RESULT_OK) {
                mAvatarStr = UserPrf.getUserImage(this);
                if (!TextUtils.isEmpty(mAvatarStr)) {
                    ImageLoader.getInstance().displayImage(mAvatarStr, mAvatarImg);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void onAvatar() {
        Intent intent = new Intent(this, AvatarActivity.class);
        startActivityForResult(intent, 4);
    }

    private void onNickName() {
        final EditText edtName = new EditText(this);
        // The current nickname appears as a hint, so the field starts empty.
        edtName.setHint(mNameStr);
        edtName.setSingleLine();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.mine_name_modify)).setView(edtName, 60, 60, 60, 0)
                .setPositiveButton(R.string.app_confirm, (dialog, which) -> {
                    String nickname = edtName.getText().toString().trim();
                    // Blank or whitespace-only input keeps the previous nickname; the change lives
                    // only in memory and on screen until saveUserInfo succeeds.
                    if (TextUtils.isEmpty(nickname)) {
                        nickname = mNameStr;
                    }
                    mNameStr = nickname;
                    tvName.setText(nickname);
                }).setNegativeButton(R.string.app_cancel, null).show();
    }

    private void onGender() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dlg = View.inflate(this, R.layout.dialog_gender, null);
        TextView tvMale = dlg.findViewById(R.id.dlg_male);
        TextView tvFemale = dlg.findViewById(R.id.dlg_female);
        builder.setView(dlg);

        AlertDialog mDialog = builder.create();
        mDialog.show();

        // Preselects the stored gender; a value other than "1" or "2" leaves neither option
        // selected.
        String gender = UserPrf.getGender(this);
        if (TextUtils.equals(gender, "1")) {
            tvMale.setSelected(true);
            tvFemale.setSelected(false);
        } else if (TextUtils.equals(gender, "2")) {
            tvMale.setSelected(false);
            tvFemale.setSelected(true);
        } else {
            tvMale.setSelected(false);
            tvFemale.setSelected(false);
        }

        tvMale.setOnClickListener(v -> {
            String str = getString(R.string.unit_gender_male);
            tvGender.setText(str);
            // Gender is saved at once, so it persists even if the profile is never uploaded.
            UserPrf.saveGender(this, "1");
            mDialog.dismiss();
        });
        tvFemale.setOnClickListener(v -> {
            String str = getString(R.string.unit_gender_female);
            tvGender.setText(str);
            UserPrf.saveGender(this, "2");
            mDialog.dismiss();
        });
    }

    private void onBirthday() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dlg = View.inflate(this, R.layout.dialog_birth, null);
        BirthPicker mBirthPicker = dlg.findViewById(R.id.dlg_birth);
        TextView tvCancel = dlg.findViewById(R.id.dlg_birth_no);
        TextView tvConfirm = dlg.findViewById(R.id.dlg_birth_ok);
        builder.setView(dlg);

        AlertDialog mDialog = builder.create();
        mDialog.show();

        mBirthPicker.setOnResultListener(new BirthPicker.OnResultListener() {
            @Override
            public void onConfirm(String year, String month, String day) {
                // Joins the picker's strings in year-month-day order, e.g. "1990", "5", "12" gives
                // "1990-5-12".
                mBirthStr = year + "-" + month + "-" + day;
            }

            @Override
            public void onCancel() {

            }
        });

        tvCancel.setOnClickListener(v -> mDialog.dismiss());
        tvConfirm.setOnClickListener(v -> {
            mDialog.dismiss();
            // Nothing is stored or shown when no date has been reported by a picker.
            if (StringUtils.isEmpty(mBirthStr)) {
                return;
            }

            tvBirth.setText(mBirthStr);
            UserPrf.saveBirth(this, mBirthStr);
        });
    }

    private void onHeight() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dlg = View.inflate(this, R.layout.dialog_height, null);
        HeightPicker mHeightPicker = dlg.findViewById(R.id.dgl_height);
        TextView tvCancel = dlg.findViewById(R.id.dlg_height_no);
        TextView tvConfirm = dlg.findViewById(R.id.dlg_height_ok);
        builder.setView(dlg);

        AlertDialog mDialog = builder.create();
        mDialog.show();

        mHeightPicker.setOnResultListener(new HeightPicker.OnResultListener() {
            @Override
            public void onConfirm(String height, String unit) {
                mHeightStr = height;
                mHeightUnit = unit;
            }

            @Override
            public void onCancel() {

            }
        });
        tvCancel.setOnClickListener(v -> mDialog.dismiss());
        tvConfirm.setOnClickListener(v -> {
            mDialog.dismiss();
            // Without a reported height the dialog just closes.
            if (StringUtils.isEmpty(mHeightStr)) {
                return;
            }
            String str = "";
            // The unit is compared with the localized cm and ft labels; cm values are stored as
            // given, ft values go through ftToCm so UserPrf stays in centimetres, and the display
            // flag follows the chosen unit.
            if (TextUtils.equals(mHeightUnit, getString(R.string.unit_height_cm))) {
                InfoConfig.saveHeightUnit(this, true);
                UserPrf.saveHeight(this, mHeightStr);
                str = mHeightStr + mHeightUnit;
            } else if (TextUtils.equals(mHeightUnit, getString(R.string.unit_height_ft))) {
                InfoConfig.saveHeightUnit(this, false);
                UserPrf.saveHeight(this, UnitUtils.ftToCm(mHeightStr));
                // Splits e.g. "5'7" into "5" and "7" to show feet and inches with their labels.
                String[] hStr = mHeightStr.split("'");
                str = hStr[0] + getString(R.string.unit_height_ft) + hStr[1] + getString(R.string.unit_height_inch);
            }
            // If the unit matched neither label, str is still empty and the height label is
            // cleared.
            tvHeight.setText(str);
        });
    }

    private void onWeight() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View dlg = View.inflate(this, R.layout.dialog_weight, null);
        WeightPicker mWeightPicker = dlg.findViewById(R.id.dlg_weight);
        TextView tvCancel = dlg.findViewById(R.id.dlg_weight_no);
        TextView tvConfirm = dlg.findViewById(R.id.dlg_weight_ok);
        builder.setView(dlg);

        AlertDialog mDialog = builder.create();
        mDialog.show();

        mWeightPicker.setOnResultListener(new WeightPicker.OnWeightResultListener() {
            @Override
            public void onConfirm(String integer, String decimal, String unit, boolean isKG) {
                mWeightInteger = integer;
                mWeightDecimal = decimal;
                mWeightUnit = unit;
                mWeightKg = isKG;
            }

            @Override
            public void onCancel() {

            }
        });
        tvCancel.setOnClickListener(v -> mDialog.dismiss());
        tvConfirm.setOnClickListener(v -> {
            mDialog.dismiss();
            // Both parts of the picked weight are needed; otherwise nothing is stored or shown.
            if (StringUtils.isEmpty(mWeightInteger) || StringUtils.isEmpty(mWeightDecimal)) {
                return;
            }
            if (mWeightKg) {
                InfoConfig.saveWeightUnit(this, true);
                // The two picker parts are joined as text; pound values are converted with lbToKg
                // so UserPrf stays in kilograms.
                String w = mWeightInteger + mWeightDecimal;
                UserPrf.saveWeight(this, w);
            } else {
                InfoConfig.saveWeightUnit(this, false);
                String lb = mWeightInteger + mWeightDecimal;
                UserPrf.saveWeight(this, UnitUtils.lbToKg(lb));
            }
            // The label shows the picked parts with the picker's unit string, without any
            // conversion.
            tvWeight.setText(mWeightInteger + mWeightDecimal + mWeightUnit);
        });
    }

    /**
     * Returns RESULT_OK with an empty Intent to the caller and closes the screen.
     */
    private void goBack() {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    private void saveUserInfo() {
        // Without a network no request is sent and a toast is shown.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.doShowToast(this, R.string.error_network);
            return;
        }
        // Most values come from UserPrf, which already holds confirmed dialog edits; avatar and
        // nickname come from this screen's fields.
        User user = new User();
        user.setUserID(UserPrf.getUserID(this));
        user.setUserImage(mAvatarStr);
        user.setEmail(UserPrf.getUserEmail(this));
        user.setPhone(UserPrf.getUserPhone(this));
        user.setUserNick(mNameStr);
        user.setGender(UserPrf.getGender(this));
        user.setBirth(UserPrf.getBirth(this));
        user.setHeight(UserPrf.getHeight(this));
        user.setWeight(UserPrf.getWeight(this));
        user.setPwd(UserPrf.getUserPassword(this));
        HttpSend.getInstance().sendUserUpdate(this, user, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject result) {
                // A null result ends the callback without any message.
                if (result == null) {
                    return;
                }
                HttpLogs.i("sendUserUpdate:" + result.toString());
                int status = result.optInt("status");
                String msg = result.optString("msg");
                // Status 2000 is the accepted case, the only one where the nickname is persisted
                // and the screen closed; other statuses show HttpError's text for that status and
                // msg for 2000 ms.
                if (status == 2000) {
                    UserPrf.saveUserNick(mContext, mNameStr);
                    goBack();
                } else {
                    mPromptView.setNoShadowTheme().setMsgAndType(HttpError.getErrorMsg(status, msg), 3).setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {
                // A failed request shows the generic save-failed message; dialog edits already
                // written to UserPrf remain.
                mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.mine_user_save), 3).setTipTime(2000).show();
            }
        });
    }
}
