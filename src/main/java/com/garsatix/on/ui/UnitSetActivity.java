/*
 * Lets the user choose height in centimeters or inches and weight in kilograms or pounds, showing
 * a checked or unchecked icon on each option. The choices stored in InfoConfig set the icons when
 * the screen opens. Each tap updates the icons of that pair and saves the new unit at once, with
 * true meaning centimeters or kilograms.
 */
package com.garsatix.on.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.InfoConfig;

public class UnitSetActivity extends BaseActivity implements View.OnClickListener {

  private TextView mHeightCm, mHeightInch;
  private TextView mWeightKg, mWeightLb;

  @Override
  protected int initResId() {
    return R.layout.activity_unit_set;
  }

  @Override
  protected void initData() {

  }

  @Override
  protected void initViews(Bundle savedInstanceState) {
    findViewById(R.id.toolbar_back).setOnClickListener(this);
    TextView mToolBarTitle = findViewById(R.id.toolbar_title);
    mToolBarTitle.setText(getString(R.string.unit_set));

    mWeightKg = findViewById(R.id.unit_weight_kg);
    mWeightLb = findViewById(R.id.unit_weight_lb);
    mHeightCm = findViewById(R.id.unit_height_cm);
    mHeightInch = findViewById(R.id.unit_height_inch);

    mWeightKg.setOnClickListener(this);
    mWeightLb.setOnClickListener(this);
    mHeightCm.setOnClickListener(this);
    mHeightInch.setOnClickListener(this);

    // A value of true from InfoConfig selects centimeters, matching the saveHeightUnit(this, true)
    // call on the cm tap.
    boolean isHeightCM = InfoConfig.getHeightUnit(this);
    if (isHeightCM) {
      showSelect(true, mHeightCm);
      showSelect(false, mHeightInch);
    } else {
      showSelect(false, mHeightCm);
      showSelect(true, mHeightInch);
    }

    boolean isWeightKG = InfoConfig.getWeightUnit(this);
    if (isWeightKG) {
      showSelect(true, mWeightKg);
      showSelect(false, mWeightLb);
    } else {
      showSelect(false, mWeightKg);
      showSelect(true, mWeightLb);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.toolbar_back:
        finish();
        break;

      case R.id.unit_weight_kg:
        showSelect(true, mWeightKg);
        showSelect(false, mWeightLb);
        // The choice is saved as soon as it is tapped, with no confirm step, so leaving with back
        // keeps the last choice.
        InfoConfig.saveWeightUnit(this, true);
        break;

      case R.id.unit_weight_lb:
        showSelect(false, mWeightKg);
        showSelect(true, mWeightLb);
        InfoConfig.saveWeightUnit(this, false);
        break;

      case R.id.unit_height_cm:
        showSelect(true, mHeightCm);
        showSelect(false, mHeightInch);
        InfoConfig.saveHeightUnit(this, true);
        break;

      case R.id.unit_height_inch:
        showSelect(false, mHeightCm);
        showSelect(true, mHeightInch);
        InfoConfig.saveHeightUnit(this, false);
        break;
    }
  }

  /**
   * isFlag picks the checked or unchecked icon; the drawable's bounds are set from its minimum
   * size because setCompoundDrawables draws only within bounds that have been set explicitly.
   */
  private void showSelect(boolean isFlag, TextView mTv) {
    mTv.setSelected(true);
    Drawable selectDrawable;
    if (isFlag) {
      selectDrawable = getResources().getDrawable(R.mipmap.ic_selected_yes);
    } else {
      selectDrawable = getResources().getDrawable(R.mipmap.ic_selected_not);
    }
    selectDrawable.setBounds(0, 0, selectDrawable.getMinimumWidth(), selectDrawable.getMinimumHeight());
    mTv.setCompoundDrawables(null, null, selectDrawable, null);
  }
}
