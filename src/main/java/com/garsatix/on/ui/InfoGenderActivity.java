/*
 * Gender selection screen with two mutually exclusive choices. Each tap is saved to UserPrf right
 * away as "1" for male and "2" for female. Opening the screen restores any saved value onto the
 * views. Next checks the saved value rather than the views, and shows a toast instead of moving on
 * while nothing has been saved.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.utils.ToastUtils;

public class InfoGenderActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvFemale;
    private TextView tvMale;

    @Override
    protected int initResId() {
        return R.layout.activity_info_gender;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);

        tvFemale = findViewById(R.id.tv_gender_female);
        tvFemale.setOnClickListener(this);
        tvMale = findViewById(R.id.tv_gender_male);
        tvMale.setOnClickListener(this);

        findViewById(R.id.btn_gender_next).setOnClickListener(this);

        // Runs after both text views are assigned, because restoring a saved gender marks one of
        // them selected.
        initGender();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.tv_gender_female:
                doGenderSelect(false);
                break;
            case R.id.tv_gender_male:
                doGenderSelect(true);
                break;
            case R.id.btn_gender_next:
                doNext();
                break;
        }
    }

    private void initGender(){
        String gender = UserPrf.getGender(this);
        // With nothing saved, neither option is marked and nothing is written.
        if (StringUtils.isEmpty(gender)) {
            return;
        }
        // Any saved value other than "1" shows female as selected.
        if (TextUtils.equals(gender, "1")) {
            doGenderSelect(true);
        } else {
            doGenderSelect(false);
        }
    }

    private void doGenderSelect(boolean isMale) {
        // Setting both views every time keeps exactly one of them selected.
        tvFemale.setSelected(!isMale);
        tvMale.setSelected(isMale);
        // "1" = male, "2" = female
        if (isMale) {
            UserPrf.saveGender(this, "1");
        } else {
            UserPrf.saveGender(this, "2");
        }
    }

    private void doNext() {
        // The check relies on the tap having already saved the value, so no separate field tracks
        // the choice.
        String gender = UserPrf.getGender(this);
        if (StringUtils.isEmpty(gender)) {
            ToastUtils.doShowToast(this, R.string.info_gender_choose);
            return;
        }
        // Passes the same two flags that InfoBirthActivity passes when it moves on to
        // InfoHeightActivity.
        goAction(InfoBirthActivity.class, false, true);
    }
}
