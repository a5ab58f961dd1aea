/*
 * Compound view with year, month and day wheels for a birth date, seeded from the stored birth
 * string split on '-'. Changing the year reloads the month and day lists, and changing the month
 * reloads the day list. Each reload reselects the previous value, stores it back as two-digit text
 * and reports the date through onConfirm. While a wheel is still moving, onCancel is reported.
 * setOnResultListener must be called before the wheels are moved, because every callback calls the
 * listener directly.
 */
package com.garsatix.on.widget.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garsatix.on.R;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.utils.DateUtils;
import com.garsatix.on.widget.WheelView;

public class BirthPicker extends LinearLayout {

    private WheelView mBirthYear;
    private WheelView mBirthMonth;
    private WheelView mBirthDay;

    /**
     * Used only when the stored birth does not split into exactly three parts.
     */
    private String mDefaultYear = "1967";
    private String mDefaultMonth = "01";
    private String mDefaultDay = "01";

    String defaultBirth;

    public BirthPicker(Context context) {
        this(context, null);
    }

    public BirthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        defaultBirth = UserPrf.getBirth(context);
        // For example, "1990-05-12" gives year "1990", month "05" and day "12". Anything that does
        // not split into three parts keeps the defaults above.
        String[] defaults = defaultBirth.split("-");
        if (null != defaults && defaults.length == 3) {
            mDefaultYear = defaults[0];
            mDefaultMonth = defaults[1];
            mDefaultDay = defaults[2];
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The layout is inflated into this view, and the wheels can only be looked up after that.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_birth_picker, this);

        mBirthYear = findViewById(R.id.year_wv);
        mBirthMonth = findViewById(R.id.month_wv);
        mBirthDay = findViewById(R.id.day_wv);

        mBirthYear.setData(DateUtils.getYear());
        mBirthYear.setDefault(DateUtils.getYearIndex(mDefaultYear));
        mBirthYear.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                mDefaultYear = text;

                if (null != mBirthMonth) {
                    // The month list is loaded for the newly chosen year, then the index of the
                    // previously chosen month in it is selected.
                    mBirthMonth.setData(DateUtils.getMonth(mDefaultYear));
                    int defaultIndex = DateUtils.getMonthIndex(mDefaultMonth);
                    mBirthMonth.setDefault(defaultIndex);
                    // The index is zero-based, so index 4 becomes "05" and index 10 becomes "11".
                    // Padding is only needed below 9, because adding one gives a single digit
                    // there.
                    if (defaultIndex < 9) {
                        mDefaultMonth = "0" + (defaultIndex + 1);
                        // A year change reports once here and again after the day update below, so
                        // the listener gets two onConfirm calls.
                        onResultListener.onConfirm(mDefaultYear, mDefaultMonth, mDefaultDay);
                    } else {
                        mDefaultMonth = "" + (defaultIndex + 1);
                        onResultListener.onConfirm(mDefaultYear, mDefaultMonth, mDefaultDay);
                    }
                }

                if (null != mBirthDay) {
                    // The day list depends on both year and month, so it is rebuilt after the
                    // month has been stored.
                    mBirthDay.setData(DateUtils.getDay(mDefaultYear, mDefaultMonth));
                    int defaultIndex = DateUtils.getDayIndex(mDefaultYear, mDefaultMonth, mDefaultDay);
                    mBirthDay.setDefault(defaultIndex);
                    if (defaultIndex < 9) {
                        mDefaultDay = "0" + (defaultIndex + 1);
                        onResultListener.onConfirm(mDefaultYear, mDefaultMonth, mDefaultDay);
                    } else {
                        mDefaultDay = "" + (defaultIndex + 1);
                        onResultListener.onConfirm(mDefaultYear, mDefaultMonth, mDefaultDay);
                    }
                }
            }

            @Override
            public void selecting(int id, String text) {
                // Called during scrolling, before any value is final.
                onResultListener.onCancel();
            }
        });

        mBirthMonth.setData(DateUtils.getMonth(mDefaultYear));
        mBirthMonth.setDefault(DateUtils.getMonthIndex(mDefaultMonth));
        mBirthMonth.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // The month is stored exactly as the wheel displays it. It is not padded here as
                // it is in the year handler.
                mDefaultMonth = text;

                if (null != mBirthDay) {
                    mBirthDay.setData(DateUtils.getDay(mDefaultYear, mDefaultMonth));
                    int defaultIndex = DateUtils.getDayIndex(mDefaultYear, mDefaultMonth, mDefaultDay);
                    mBirthDay.setDefault(defaultIndex);

                    if (defaultIndex < 9) {
                        mDefaultDay = "0" + (defaultIndex + 1);
                        onResultListener.onConfirm(mDefaultYear, mDefaultMonth, mDefaultDay);
                    } else {
                        mDefaultDay = "" + (defaultIndex + 1);
                        onResultListener.onConfirm(mDefaultYear, mDefaultMonth, mDefaultDay);
                    }
                }
            }

            @Override
            public void selecting(int id, String text) {
                onResultListener.onCancel();
            }
        });

        mBirthDay.setData(DateUtils.getDay(mDefaultYear, mDefaultMonth));
        mBirthDay.setDefault(DateUtils.getDayIndex(mDefaultYear, mDefaultMonth, mDefaultDay));
        mBirthDay.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                // No other wheel depends on the day, so the only step is to report it.
                mDefaultDay = text;
                onResultListener.onConfirm(mDefaultYear, mDefaultMonth, mDefaultDay);
            }

            @Override
            public void selecting(int id, String text) {
                onResultListener.onCancel();
            }
        });
    }

    private OnResultListener onResultListener;

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    /**
     * Empty input is ignored. Otherwise the string needs three '-'-separated parts, and the wheels
     * must already be inflated. Only the selections move, and the listener is not notified.
     */
    public void setDefaultBirth(String birth) {
        if (TextUtils.isEmpty(birth)) {
            return;
        }
        String[] defaults = birth.split("-");
        mDefaultYear = defaults[0];
        mDefaultMonth = defaults[1];
        mDefaultDay = defaults[2];

        mBirthYear.setDefault(DateUtils.getYearIndex(mDefaultYear));
        mBirthMonth.setDefault(DateUtils.getMonthIndex(mDefaultMonth));
        mBirthDay.setDefault(DateUtils.getDayIndex(mDefaultYear, mDefaultMonth, mDefaultDay));
    }

    public interface OnResultListener {
        void onConfirm(String birthYear, String birthMonth, String birthDay);

        void onCancel();
    }
}
