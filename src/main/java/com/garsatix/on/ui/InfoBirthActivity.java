package com.garsatix.on.ui;

import android.os.Bundle;
import android.view.View;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.utils.DateUtils;
import com.garsatix.on.widget.WheelView;

/**
 * Linked year, month and day wheels for entering a birth date, starting at 1968-07-01. Settling
 * the year reloads the month and day lists; settling the month reloads the day list. Each reload
 * resets the stored month or day from the wheel's new default position. Next joins the three
 * strings into a dash-separated date, saves it through UserPrf and opens InfoHeightActivity.
 */
public class InfoBirthActivity extends BaseActivity implements View.OnClickListener {

    private WheelView mBirthYear, mBirthMonth, mBirthDay;
    /**
     * These strings hold the current choice throughout. Month and day are two-digit so that the
     * saved date has a fixed width.
     */
    private String mDefaultYear = "1968", mDefaultMonth = "07", mDefaultDay = "01";

    @Override
    protected int initResId() {
        return R.layout.activity_info_birth;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        findViewById(R.id.btn_birth_next).setOnClickListener(this);
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);

        mBirthYear = findViewById(R.id.info_year_wv);
        mBirthMonth = findViewById(R.id.info_month_wv);
        mBirthDay = findViewById(R.id.info_day_wv);

        // 年
        mBirthYear.setData(DateUtils.getYear());
        int yearPoint = DateUtils.getYearIndex(mDefaultYear);
        mBirthYear.setDefault(yearPoint);
        mBirthYear.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                mDefaultYear = text;
                // 月
                if (mBirthMonth != null) {
                    // The month list is fetched again for the new year, then the old month choice
                    // is looked up in it.
                    mBirthMonth.setData(DateUtils.getMonth(mDefaultYear));
                    int monthPoint = DateUtils.getMonthIndex(mDefaultMonth);
                    mBirthMonth.setDefault(monthPoint);
                    // monthPoint is a 0-based position, so the stored month is rebuilt as
                    // position+1 with padding: position 6 gives "07" and position 10 gives "11".
                    // This assumes entry i is month i+1.
                    if (monthPoint < 9) {
                        mDefaultMonth = "0" + (monthPoint + 1);
                    } else {
                        mDefaultMonth = "" + (monthPoint + 1);
                    }
                }
                // 日
                if (mBirthDay != null) {
                    // The day list depends on both year and month, so it is rebuilt after the
                    // month has been fixed above.
                    mBirthDay.setData(DateUtils.getDay(mDefaultYear, mDefaultMonth));
                    int dayPoint = DateUtils.getDayIndex(mDefaultYear, mDefaultMonth, mDefaultDay);
                    mBirthDay.setDefault(dayPoint);
                    // Same rebuild as for the month: day position 0 gives "01" and position 14
                    // gives "15".
                    if (dayPoint < 9) {
                        mDefaultDay = "0" + (dayPoint + 1);
                    } else {
                        mDefaultDay = "" + (dayPoint + 1);
                    }
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        // 月
        mBirthMonth.setData(DateUtils.getMonth(mDefaultYear));
        int monthPoint = DateUtils.getMonthIndex(mDefaultMonth);
        mBirthMonth.setDefault(monthPoint);
        mBirthMonth.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // A settled month is taken directly from the wheel text, unlike the year handler,
                // which rebuilds it from the position.
                mDefaultMonth = text;
                if (mBirthDay != null) {
                    mBirthDay.setData(DateUtils.getDay(mDefaultYear, mDefaultMonth));
                    int dayPoint = DateUtils.getDayIndex(mDefaultYear, mDefaultMonth, mDefaultDay);
                    mBirthDay.setDefault(dayPoint);
                    if (dayPoint < 9) {
                        mDefaultDay = "0" + (dayPoint + 1);
                    } else {
                        mDefaultDay = "" + (dayPoint + 1);
                    }
                }
            }

            @Override
            public void selecting(int id, String text) {

            }
        });
        // 日
        mBirthDay.setData(DateUtils.getDay(mDefaultYear, mDefaultMonth));
        mBirthDay.setDefault(DateUtils.getDayIndex(mDefaultYear, mDefaultDay, mDefaultDay));
        mBirthDay.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // The day wheel affects no other wheel, so settling it only records the text.
                mDefaultDay = text;
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.btn_birth_next:
                // With the defaults untouched this gives "1968-07-01".
                String birth = mDefaultYear + "-" + mDefaultMonth + "-" + mDefaultDay;
                UserPrf.saveBirth(this, birth);
                goAction(InfoHeightActivity.class, false, true);
                break;
        }
    }

}
