/*
 * Lets the user pick an hour and a minute on two wheels and returns them as two-digit strings,
 * either as a wake-up time or as a sleep duration depending on setWakeup. Callers set the
 * listener, the wake-up flag and an optional default in minutes before the dialog is shown,
 * because onViewCreated reads isWakeup and the wheels read mHourStr and mMinuteStr when they are
 * built. Each wheel's endSelect writes the chosen text back into those fields. Confirm hands them
 * to onConfirm after dismissing; cancel calls onCancel instead.
 */
package com.garsatix.on.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.garsatix.on.R;
import com.garsatix.on.widget.WheelView;

import java.util.ArrayList;

public class GoalDialog extends DialogFragment {
    private WakeupInterface mInterface;
    private boolean isWakeup;

    private TextView tvCancel;
    private TextView tvConfirm;

    private WheelView wvHour;
    private WheelView wvMinute;

    /**
     * Holds the current selection as zero-padded text, starting at 07:00. It is both the wheels'
     * starting position and the value passed on confirm.
     */
    private String mHourStr = "07";
    private String mMinuteStr = "00";

    public void setInterface(WakeupInterface anInterface) {
        mInterface = anInterface;
    }

    /**
     * Splits a total in minutes into hour and minute strings: 450 gives 7 and 30, stored as "07"
     * and "30". A value of 0 keeps the 07:00 default. An hour above 23, such as 25 from 1500,
     * becomes text that is not on the hour wheel.
     */
    public void setDefault(int value) {
        if (value == 0) {
            return;
        }
        int hour = value / 60;
        int minute = value % 60;
        if (hour < 10) {
            mHourStr = "0" + hour;
        } else {
            mHourStr = "" + hour;
        }
        if (minute < 10) {
            mMinuteStr = "0" + minute;
        } else {
            mMinuteStr = "" + minute;
        }
    }

    public void setWakeup(boolean wakeup) {
        isWakeup = wakeup;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_goal, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A back press dismisses the dialog without calling onConfirm or onCancel.
        setCancelable(true);
        TextView tvTitle = view.findViewById(R.id.dialog_goal_title);
        TextView tvHour = view.findViewById(R.id.dialog_goal_hour_unit);
        TextView tvMinute = view.findViewById(R.id.dialog_goal_minute_unit);
        // Wake-up mode turns the hour unit into a large ':' separator and hides the minute unit,
        // so the wheels read as HH:MM. Duration mode shows small hour and minute unit labels
        // instead.
        if (isWakeup) {
            tvTitle.setText(getResources().getString(R.string.sleep_goal_up));
            tvHour.setText(":");
            tvHour.setGravity(Gravity.CENTER_VERTICAL);
            tvHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txtSize_30));
            tvHour.setTextColor(getResources().getColor(R.color.product_color));
            tvMinute.setVisibility(View.GONE);
        } else {
            tvTitle.setText(getResources().getString(R.string.fr_sleep_duration));
            tvHour.setText(getResources().getString(R.string.hour));
            tvHour.setGravity(Gravity.BOTTOM);
            tvHour.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.txtSize_14));
            tvHour.setTextColor(getResources().getColor(R.color.text_color_9));
            tvMinute.setVisibility(View.VISIBLE);
        }
        //确定
        tvConfirm = view.findViewById(R.id.dialog_goal_confirm);
        tvConfirm.setOnClickListener(v -> {
            dismiss();
            if (mInterface != null) {
                mInterface.onConfirm(mHourStr, mMinuteStr);
            }
        });
        //取消
        tvCancel = view.findViewById(R.id.dialog_goal_close);
        tvCancel.setOnClickListener(v -> {
            dismiss();
            if (mInterface != null) {
                mInterface.onCancel();
            }
        });
        //选择小时
        doWheelViewHour(view);
        //选择分钟
        doWheelViewMinute(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置背景为透明色
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //设置宽高
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void doWheelViewHour(View view) {
        wvHour = view.findViewById(R.id.dialog_goal_hour);
        // The hour wheel holds "00" to "23", and its starting index is looked up from mHourStr.
        ArrayList<String> data = getArrayList(23);
        wvHour.setData(data);
        wvHour.setDefault(getIndex(mHourStr, data));
        wvHour.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                mHourStr = text;
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
    }

    private void doWheelViewMinute(View view) {
        wvMinute = view.findViewById(R.id.dialog_goal_minute);
        ArrayList<String> data = getArrayList(59);
        wvMinute.setData(data);
        wvMinute.setDefault(getIndex(mMinuteStr, data));
        wvMinute.setOnSelectListener(new WheelView.OnSelectListener() {
            @Override
            public void endSelect(int id, String text) {
                mMinuteStr = text;
            }

            @Override
            public void selecting(int id, String text) {
            }
        });
    }

    /**
     * Builds n+1 zero-padded entries from 0 through n inclusive, so 23 yields 24 hours and 59
     * yields 60 minutes.
     */
    private ArrayList<String> getArrayList(int n) {
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i <= n; i++) {
            if (i < 10) {
                list.add("0" + i);
            } else {
                list.add("" + i);
            }
        }
        return list;
    }

    /**
     * Returns 0 for null or empty text. Otherwise it uses indexOf, which gives -1 when the text is
     * not in the list.
     */
    public int getIndex(String text, ArrayList<String> list) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        return list.indexOf(text);
    }

    /**
     * Callback for the two buttons; onConfirm receives the zero-padded hour and minute strings.
     */
    public interface WakeupInterface {
        void onConfirm(String hour, String minute);

        void onCancel();
    }
}
