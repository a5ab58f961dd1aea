/*
 * Bottom-sheet picker for a clock time with three wheels: whether the time belongs to last night
 * or today, the hour, and the minute. The constructor supplies the title, the hint, an optional
 * stored date-time, the diary day and a flag. onViewCreated builds the lists, picks a default hour
 * and, when a stored value exists, selects the matching day, hour and minute. Confirm passes the
 * day index and an "HH:mm" string to the Interface callback without dismissing.
 */
package com.garsatix.on.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garsatix.on.R;
import com.garsatix.on.slide.number.ArrayWheelAdapter;
import com.garsatix.on.slide.number.WheelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class DiaryTimeDialog extends DialogFragment {

    @BindView(R.id.iv_cancel)
    ImageView mIvCancel;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_hint)
    TextView mTvHint;
    @BindView(R.id.wh_which)
    WheelView mWhWhich;
    @BindView(R.id.wh_hour)
    WheelView mWhHour;
    @BindView(R.id.wh_minute)
    WheelView mWhMinute;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    private String mTitle;
    private String mHint;
    private ArrayWheelAdapter mAdapterWhich;
    private ArrayWheelAdapter mAdapterHour;
    private ArrayWheelAdapter mAdapterMinute;

    private Interface mInterface;


    /**
     * Stored value in yyyy-MM-dd HH:mm:ss form; empty leaves the default selections in place.
     */
    private String mParameters;
    /**
     * The diary day in yyyy-MM-dd form, parsed as that day's midnight to decide which day item
     * applies.
     */
    private String mThis_day;
    /**
     * When 0, the hour wheel starts on index 5, which holds 23.
     */
    private int mWhich;

    public void setInterface(Interface anInterface) {
        mInterface = anInterface;
    }

    public DiaryTimeDialog(String title, String hint,String parameters,String thisDay,int which) {
        mTitle = title;
        mHint = hint;
        mParameters=parameters;
        mThis_day=thisDay;
        mWhich=which;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_diary_time, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setCancelable(true);
        mIvCancel.setOnClickListener(v -> {
            dismiss();
        });
        mTvConfirm.setOnClickListener(v -> {
            if (null != mInterface) {
                // The day index is 0 for last night and 1 for today; hour and minute are the shown
                // texts, e.g. hour index 8 and minute index 5 give "02:05".
                mInterface.onConfirm(mWhWhich.getCurrentItem(), mAdapterHour.getItem(mWhHour.getCurrentItem()) + ":" + mAdapterMinute.getItem(mWhMinute.getCurrentItem()));
            }
        });
        List<String> listWhich = Arrays.asList(getContext().getString(R.string.last_night), getContext().getString(R.string.this_today));
        List<String> listHour = new ArrayList<>();
        // Hours run 18 to 23, then 00 to 09, then 10 to 17, so the 24 entries begin in the evening
        // and index 0 holds 18.
        for (int i = 18; i < 24; i++) {
            listHour.add(String.valueOf(i));
        }
        for (int i = 0; i < 10; i++) {
            listHour.add("0" + i);
        }
        for (int i = 10; i < 18; i++) {
            listHour.add(String.valueOf(i));
        }
        List<String> listMinute = new ArrayList<>();
        // Two-digit minute texts, so each index equals its minute value.
        for (int i = 0; i < 60; i++) {
            if (i < 10) {
                listMinute.add("0" + i);
            } else {
                listMinute.add(String.valueOf(i));
            }
        }
        mAdapterWhich = new ArrayWheelAdapter(listWhich);
        mAdapterHour = new ArrayWheelAdapter(listHour);
        mAdapterMinute = new ArrayWheelAdapter(listMinute);
        mWhWhich.setCyclic(false);
        mWhHour.setCyclic(false);
        mWhMinute.setCyclic(false);
        mWhWhich.setDividerColor(0x00000000);
        mWhHour.setDividerColor(0x00000000);
        mWhMinute.setDividerColor(0x00000000);
        mWhWhich.setAdapter(mAdapterWhich);
        mWhHour.setAdapter(mAdapterHour);
        mWhMinute.setAdapter(mAdapterMinute);
        mTvTitle.setText(mTitle);
        mTvHint.setText(mHint);
        if (mWhich == 0) {
            mWhHour.setCurrentItem(5);
        }
        if (!TextUtils.isEmpty(mParameters)){
            SimpleDateFormat sdfDay=new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateToday=null;
            Date dateParams=null;
            try {
                dateToday= sdfDay.parse(mThis_day);
                dateParams= sdf.parse(mParameters);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Positive only when the stored time falls after the diary day's midnight, e.g. 00:30
            // on that day selects today; exactly midnight or any earlier day selects last night.
            long difference=dateParams.getTime()-dateToday.getTime();
            if (difference>0){
                mWhWhich.setCurrentItem(1);
            }else {
                mWhWhich.setCurrentItem(0);
            }
            // The date part was only needed for the day check; split2 holds the hour, minute and
            // second texts.
            String[] split = mParameters.split(" ");
            String[] split2 = split[1].split(":");
            // The hour wheel starts at 18:00, so evening hours map to 0..5 and the rest follow from 6
            if (Integer.parseInt(split2[0])>=18&&Integer.parseInt(split2[0])<24){
                mWhHour.setCurrentItem(Integer.parseInt(split2[0])-18);
            }else if(Integer.parseInt(split2[0])>=0&&Integer.parseInt(split2[0])<18){
                mWhHour.setCurrentItem(Integer.parseInt(split2[0])+6);
            }
            // The minute index equals its value, e.g. "07" parses to 7, which shows "07".
            mWhMinute.setCurrentItem(Integer.parseInt(split2[1]));
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        // Transparent background, full width, content height, bottom gravity and the
        // dialog_animation style, the same window setup as the count dialog.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        lp.windowAnimations = R.style.dialog_animation;
        window.setAttributes(lp);
    }

    public interface Interface {
        void onConfirm(int position, String str);
    }

}
