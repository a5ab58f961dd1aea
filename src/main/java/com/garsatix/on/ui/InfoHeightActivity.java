/*
 * Collects the user's height on a ruler during setup, in centimetres or as a total inch count
 * shown as feet plus inches. The currentValue field holds the ruler value in whichever unit isCM
 * selects. cm2Inch and inch2Cm convert that value, reset the ruler's range and relabel the
 * display, while the ruler listener keeps the labels in step as the user drags. On next, the unit
 * choice is saved and the height is stored in centimetres whichever unit is shown, then the weight
 * screen opens.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.InfoConfig;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.widget.RulerHeight;

public class InfoHeightActivity extends BaseActivity implements View.OnClickListener {
    private RulerHeight rulerViewHeight;
    private TextView tvHeight;
    private TextView tvHeightUnit;
    private TextView tvHeightIn;
    private TextView tvHeightUnitIn;
    /**
     * True while currentValue is in centimetres; false while it is a total count of inches, not a
     * feet value.
     */
    private boolean isCM = true;
    /**
     * Starts in centimetres to match isCM; a non-zh-CN locale converts it to inches during
     * initViews.
     */
    private int currentValue = 170;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.btn_height_next).setOnClickListener(this);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);
        rulerViewHeight = findViewById(R.id.rv_height);
        tvHeight = findViewById(R.id.tv_height_number);
        tvHeightUnit = findViewById(R.id.tv_height_unit);
        tvHeightIn = findViewById(R.id.tv_height_number_in);
        tvHeightUnitIn = findViewById(R.id.tv_height_unit_in);

        // The lambda parameter shadows the field, so the field is only updated by the qualified
        // assignment at the end.
        rulerViewHeight.setOnValueChangeListener(currentValue -> {
            if (isCM) {
                if ((tvHeightIn.getVisibility() == View.VISIBLE) || (tvHeightUnitIn.getVisibility() == View.VISIBLE)) {
                    tvHeightUnitIn.setVisibility(View.GONE);
                    tvHeightIn.setVisibility(View.GONE);
                }
                tvHeight.setText(String.valueOf(currentValue));
            } else {
                // Inch mode splits the total into feet and remaining inches; for example 70 shows
                // as 70 / 12 = 5 ft and 70 % 12 = 10 in.
                if ((tvHeightIn.getVisibility() != View.VISIBLE) || (tvHeightUnitIn.getVisibility() != View.VISIBLE)) {
                    tvHeightUnitIn.setVisibility(View.VISIBLE);
                    tvHeightIn.setVisibility(View.VISIBLE);
                }
                tvHeight.setText(String.valueOf(currentValue / 12));
                tvHeightUnit.setText(getResources().getString(R.string.unit_height_ft));
                tvHeightIn.setText(String.valueOf(currentValue % 12));
                tvHeightUnitIn.setText(getResources().getString(R.string.unit_height_inch));
            }

            InfoHeightActivity.this.currentValue = currentValue;
        });

        RadioButton rb_height_cm = findViewById(R.id.rb_height_cm);
        // The unit group's listener is not yet attached here, so these setChecked calls fire no
        // conversion.
        rb_height_cm.setChecked(true);
        RadioButton rb_height_inch = findViewById(R.id.rb_height_inch);

        // Outside the zh-CN locale the screen starts in inches; cm2Inch is called directly because
        // the radio group listener is registered only afterwards.
        if (!AppUtils.isZhRCN(this)) {
            rb_height_inch.setChecked(true);
            cm2Inch();
        }

        final RadioGroup info_weight_unit_rg = findViewById(R.id.info_weight_unit_rg);
        // Re-selecting the current unit does nothing, because each conversion method returns early
        // unless the unit actually changes.
        info_weight_unit_rg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_height_cm:
                    inch2Cm();
                    break;
                case R.id.rb_height_inch:
                    cm2Inch();
                    break;
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Rounds centimetres to the nearest whole inch: 170 * 0.3937008 = 66.93, plus 0.5 truncates to
     * 67. The ruler is then reset to 0..118 inches with step 1, and the labels are set directly
     * rather than through the listener.
     */
    private void cm2Inch() {
        if (isCM) {
            isCM = false;
            int value = (int) (currentValue * 0.3937008 + 0.5);
            currentValue = value / 12 * 12 + value % 12;
            rulerViewHeight.setValue(currentValue, 0, 118, 1, false);
            tvHeightUnitIn.setVisibility(View.VISIBLE);
            tvHeightIn.setVisibility(View.VISIBLE);

            tvHeightUnit.setText(R.string.unit_height_ft);
            tvHeightUnitIn.setText(R.string.unit_height_inch);
            // For 67 inches this shows 5 ft and 7 in.
            tvHeight.setText(String.valueOf(currentValue / 12));
            tvHeightIn.setText(String.valueOf(currentValue % 12));
        }
    }

    /**
     * Rounds inches back to centimetres: 67 * 2.5399999 = 170.18, plus 0.5 truncates to 170, so
     * the default survives a round trip. The ruler range becomes 0..230 cm.
     */
    private void inch2Cm() {
        if (!isCM) {
            isCM = true;
            currentValue = (int) (currentValue * 2.5399999 + 0.5);
            rulerViewHeight.setValue(currentValue, 0, 230, 1, true);
            tvHeightUnitIn.setVisibility(View.GONE);
            tvHeightIn.setVisibility(View.GONE);

            tvHeightUnit.setText(R.string.unit_height_cm);
            tvHeight.setText(String.valueOf(currentValue));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.btn_height_next: {
                // The unit flag is stored separately, so the stored height can always be
                // centimetres.
                InfoConfig.saveHeightUnit(this, isCM);
                if (isCM) {
                    UserPrf.saveHeight(this, String.valueOf(currentValue));
                } else {
                    // inch 保存一份cm的数据
                    int cm = (int) (currentValue * 2.5399999 + 0.5);
                    // For 67 inches this stores "170", using the same rounding as inch2Cm.
                    UserPrf.saveHeight(this, String.valueOf(cm));
                }
                goAction(InfoWeightActivity.class, false, true);
            }
            break;
        }
    }

    @Override
    protected int initResId() {
        return R.layout.activity_info_height;
    }
}
