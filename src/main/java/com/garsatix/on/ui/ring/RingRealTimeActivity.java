/*
 * Shows live readings from the ring: heart rate, blood oxygen, a beat-interval variability figure,
 * a pulse waveform, battery level, charging state and a PI level. Readings arrive through
 * doBleCallBack, which parses the integer array for each BleState and updates text views, Lottie
 * icons and wave charts. initViews finds every view and inflates the clock, wave and text panels
 * without attaching them. doScreenChanged, which needs initViews to have run, then places those
 * panels in the bottom container for the current orientation. onResume sends ACTION41 with 1 and
 * onPause sends it with 0.
 */
package com.garsatix.on.ui.ring;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.garsatix.on.R;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.ui.BleCmdActivity;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.widget.BatteryView;
import com.garsatix.on.widget.WaveHeart;
import com.garsatix.on.widget.WaveHrv;
import com.garsatix.on.widget.WavePulse;
import com.garsatix.on.widget.WaveSpo2;
import com.garsatix.on.widget.clock.ClockView;

import java.util.ArrayList;

/**
 * 安睡戒的实时数据
 */

public class RingRealTimeActivity extends BleCmdActivity implements View.OnClickListener {


    /**
     * All of these are filled by initViews. The ones inside viewWave and viewText belong to panels
     * inflated without a parent, so they are not on screen until doScreenChanged adds those
     * panels.
     */
    ImageView ivBack;
    ImageView ivConnectState;
    FrameLayout fltBattery;
    BatteryView bvBattery;
    ImageView ivCharging;
    ClockView viewClock;

    WaveHeart waveHeart;
    WaveSpo2 waveSpo2;
    WaveHrv mWaveHrv;
    WavePulse wavePulse;

    TextView tvHeartTitle;
    RelativeLayout rltHeart;
    TextView tvHeartValue;
    LottieAnimationView lavHeart;
    TextView tvSpo2Title;
    RelativeLayout rltSpo2;
    TextView tvSpo2Value;
    LottieAnimationView lavSpo2;
    TextView mTvHrvTitle;
    RelativeLayout mRltHrv;
    TextView mTvHrvValue;
    TextView tvPulseTitle;
    RelativeLayout rltPulse;
    TextView tvPulseValue;

    TextView tvSecond;

    TextView tvPiValue;
    TextView tvTips;

    RelativeLayout rltBottom;

    View viewWave;
    View viewText;

    private String TAG = "RingRealTimeActivity";
    /**
     * isWearing follows the latest wear flag. isWaitEnd is recomputed only on worn HEART_SPO2
     * packets, so after the ring is taken off it keeps its last value, and PULSE handling relies
     * on the isWearing check instead.
     */
    private boolean isWearing;
    private boolean isWaitEnd;
    //最近一次未佩戴的时间，戴上戒指后等待5s再显示数据
    private long mWearingBefore;

    @Override
    protected int initResId() {
        return R.layout.activity_real_time;
    }

    @Override
    protected void initData() {
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initFilter();

        BleSend.sendCommand(mContext, "ACTION15", null, "");
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivBack = findViewById(R.id.rt_back_iv);
        ivBack.setOnClickListener(this);

        tvSecond = findViewById(R.id.rt_time_second);
        // The time label is set at once and then refreshed by a runnable that reposts itself every
        // 1000 ms, formatting the current time in seconds as HH:mm:ss.
        long second = System.currentTimeMillis() / 1000;
        String dateFormat = DbFormat.long2String(second, "HH:mm:ss");
        tvSecond.setText(dateFormat);

        tvSecond.postOnAnimationDelayed(new Runnable() {
            @Override
            public void run() {
                long second = System.currentTimeMillis() / 1000;
                String dateFormat = DbFormat.long2String(second, "HH:mm:ss");
                tvSecond.setText(dateFormat);

                ViewCompat.postOnAnimationDelayed(tvSecond, this, 1000);
            }
        }, 1000);

        ivConnectState = findViewById(R.id.rt_connect_state);

        fltBattery = findViewById(R.id.rt_battery_flt);

        bvBattery = findViewById(R.id.rt_battery_value);
        ivCharging = findViewById(R.id.rt_battery_charging);


        tvPiValue = findViewById(R.id.rt_pi_tv);
        tvPiValue.setOnClickListener(l -> {
            showPopupWindow(tvPiValue, R.string.rt_popup_pi);
        });
        tvTips = findViewById(R.id.rt_tv_tips);


        rltBottom = findViewById(R.id.rt_bottom_rlt);


        // The clock, wave and text panels are inflated with a null parent, so their size and
        // position come only from the layout parameters built in doScreenChanged.
        viewClock = (ClockView) getLayoutInflater().inflate(R.layout.activity_real_time_clock, null);


        viewWave = getLayoutInflater().inflate(R.layout.activity_real_time_wave, null);

        waveHeart = viewWave.findViewById(R.id.real_hear_chart);
        waveSpo2 = viewWave.findViewById(R.id.real_spo2_chart);
        mWaveHrv = viewWave.findViewById(R.id.real_hrv_chart);
        wavePulse = viewWave.findViewById(R.id.real_pulse_chart);


        viewText = getLayoutInflater().inflate(R.layout.activity_real_time_text, null);

        tvHeartTitle = viewText.findViewById(R.id.real_heart_txt);
        rltHeart = viewText.findViewById(R.id.real_heart_rlt);
        rltHeart.setOnClickListener(l -> {
            showPopupWindow(tvHeartTitle, R.string.rt_popup_heart);
        });
        tvHeartValue = viewText.findViewById(R.id.real_heart_value);
        lavHeart = viewText.findViewById(R.id.real_heart_icon);

        tvSpo2Title = viewText.findViewById(R.id.real_spo2_txt);
        rltSpo2 = viewText.findViewById(R.id.real_spo2_rlt);
        rltSpo2.setOnClickListener(l -> {
            showPopupWindow(tvSpo2Title, R.string.rt_popup_spo2);
        });
        tvSpo2Value = viewText.findViewById(R.id.real_spo2_value);
        lavSpo2 = viewText.findViewById(R.id.real_spo2_icon);


        mRltHrv = viewText.findViewById(R.id.real_hrv_rlt);
        mTvHrvTitle = viewText.findViewById(R.id.real_hrv_txt);
        mTvHrvValue = viewText.findViewById(R.id.real_hrv_value);
        mRltHrv.setOnClickListener(l -> {
            showPopupWindow(mTvHrvTitle, R.string.rt_popup_hrv);
        });

        tvPulseTitle = viewText.findViewById(R.id.real_plus_txt);
        rltPulse = viewText.findViewById(R.id.real_plus_rlt);
        rltPulse.setOnClickListener(l -> {
            showPopupWindow(tvPulseTitle, R.string.rt_popup_plus);
        });
        tvPulseValue = viewText.findViewById(R.id.real_plus_value);

        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("A_index_go2sleep", null);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reloading the layout replaces every view, so initViews must run again to find them and
        // rebuild the panels before doScreenChanged attaches them.
        setContentView(R.layout.activity_real_time);

        initViews(null);

        doScreenChanged();
    }

    private void doScreenChanged() {
        // Any open help popup is closed before the panels are rebuilt.
        if (mPopupWindow != null)
            mPopupWindow.dismiss();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // Landscape layout: the text panel sits on the right, and the wave and clock panels
            // share the remaining width to its left. Tapping either panel swaps it for the other,
            // and the seconds label is shown only together with the wave.
            rltBottom.removeAllViews();


            RelativeLayout.LayoutParams layoutText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutText.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            layoutText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutText.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            layoutText.addRule(RelativeLayout.ABOVE, tvTips.getId());


            rltBottom.addView(viewText, layoutText);


            int phoneW = AppUtils.getPhoneW(mContext);
            int xRight = AppUtils.dip2px(mContext, 150);


            // realW is the screen width minus 150 dp kept for the text panel. For example, a 1080
            // px screen where 150 dp comes to 450 px leaves 630 px.
            int realW = phoneW - xRight;

            RelativeLayout.LayoutParams layoutWave = new RelativeLayout.LayoutParams(realW, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutWave.addRule(RelativeLayout.CENTER_VERTICAL);


            layoutWave.addRule(RelativeLayout.LEFT_OF, viewText.getId());
            rltBottom.addView(viewWave, layoutWave);

            viewWave.setOnClickListener(l -> {
                viewClock.setVisibility(View.VISIBLE);
                viewWave.setVisibility(View.GONE);

                tvSecond.setVisibility(View.GONE);
            });


            RelativeLayout.LayoutParams layoutClock = new RelativeLayout.LayoutParams(realW, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutClock.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutClock.addRule(RelativeLayout.LEFT_OF, viewText.getId());
            rltBottom.addView(viewClock, layoutClock);
            // The clock is shown only when the wave is not visible, and the seconds label set
            // below follows the wave.
            viewClock.setVisibility(viewWave.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            viewClock.setOnClickListener(l -> {

                viewClock.setVisibility(View.GONE);
                viewWave.setVisibility(View.VISIBLE);


                tvSecond.setVisibility(View.VISIBLE);

            });


            if (viewWave.getVisibility() == View.VISIBLE) {

                tvSecond.setVisibility(View.VISIBLE);

            } else {
                tvSecond.setVisibility(View.GONE);

            }


            viewWave.setEnabled(true);
            viewClock.setEnabled(true);
        } else {

            // Portrait layout: the clock is centred at the top, the text panel sits below it on
            // the right, and the wave panel sits below the clock to the left of the text, 130 dp
            // narrower than the screen.
            rltBottom.removeAllViews();


            RelativeLayout.LayoutParams layoutClock = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutClock.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rltBottom.addView(viewClock, layoutClock);
            // The clock gets id 1 so the BELOW rules built next can refer to it; it is set before
            // those rules read getId.
            viewClock.setId(1);



            RelativeLayout.LayoutParams layoutText = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutText.addRule(RelativeLayout.BELOW, viewClock.getId());
            layoutText.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rltBottom.addView(viewText, layoutText);


            int phoneW = AppUtils.getPhoneW(mContext);
            int xRight = AppUtils.dip2px(mContext, 130);


            int realW = phoneW - xRight;

            RelativeLayout.LayoutParams layoutWave = new RelativeLayout.LayoutParams(realW, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutWave.addRule(RelativeLayout.BELOW, viewClock.getId());
            layoutWave.addRule(RelativeLayout.LEFT_OF, viewText.getId());
            rltBottom.addView(viewWave, layoutWave);


            // Disabled views do not deliver clicks, so any wave/clock toggle listener left from
            // landscape has no effect here.
            viewWave.setEnabled(false);
            viewClock.setEnabled(false);

            showPortDialog(mContext);
        }

        // Each layout pass resumes the clock, which onPause pauses, unless viewClock.isActivated()
        // reports true.
        if (!viewClock.isActivated())
            viewClock.resume();
    }

    @Override
    protected void onResume() {
        super.onResume();


        // Rebuilding on every resume places the panels for the current orientation even when no
        // configuration change was delivered.
        doScreenChanged();

        // ACTION41 is sent with 1 here and with 0 in onPause, bracketing the time this screen is
        // in the foreground.
        BleSend.sendCommand(mContext, "ACTION41", 1, "");

    }

    @Override
    protected void onPause() {
        super.onPause();

        viewClock.pause();
        BleSend.sendCommand(mContext, "ACTION41", 0, "");


        doUnregisterReceiver();


    }

    /**
     * Holds the previous beat interval in milliseconds (60000 divided by the heart rate), not a
     * variability value. 0 means there is no earlier reading, which leaves the first hrv at 0.
     */
    private int lastHrv = 0;

    @Override
    protected void doBleCallBack(BleType type, BleState state, ArrayList<Integer> array) {

        if (type == BleType.BALL) {
            return;
        }

        if (state == BleState.HEART_SPO2) {


            int spo2 = 0;
            int heart = 0;
            int wear = 0;
            int charge = 0;
            int hrv = 0;
            int pi = 0;

            if (array == null) {
                return;
            }

            // HEART_SPO2 needs at least 7 elements: indices 3 to 6 hold SpO2, heart rate, the wear
            // flag and the charging flag, and index 7 (PI) is optional.
            if (array.size() <= 6) {
                return;
            }


            spo2 = array.get(3);
            heart = array.get(4);
            wear = array.get(5);
            charge = array.get(6);


            // Converts the heart rate to milliseconds per beat, dividing by 1 when the rate is 0
            // to avoid division by zero. For example, 60 bpm gives 1000 ms and 75 bpm gives 800
            // ms.
            int div = 60000 / (array.get(4) == null || array.get(4) == 0 ? 1 : array.get(4));

            if (lastHrv != 0) {
                // The variability figure is the absolute change between consecutive beat
                // intervals: 1000 followed by 800 gives 200, which the display later clamps to 70.
                // lastHrv is updated on every packet, whether the ring is worn or not.
                hrv = Math.abs(div - lastHrv);
            }

            lastHrv = div;

            if (array.size() > 7) {
                pi = array.get(7);
            } else {
                pi = 0;
            }



            LogUtils.i(TAG, "spo2:" + spo2 + ",heart:" + heart + ",wear:" + wear + ",charge:" + charge + ",pi:" + pi);


            // Missing readings show "--" and freeze any running heart or SpO2 icon on frame 0.
            // This runs regardless of the wear flag, and the worn branch below overwrites it only
            // when both values are positive.
            if (heart <= 0 || spo2 <= 0) {
                tvHeartValue.setText("--");
                tvPulseValue.setText("--");
                if (lavHeart.isAnimating()) {
                    lavHeart.setMinFrame(0);
                    lavHeart.setMaxFrame(0);
                    lavHeart.pauseAnimation();
                }
                tvSpo2Value.setText("--");
                if (lavSpo2.isAnimating()) {
                    lavSpo2.setMinFrame(0);
                    lavSpo2.setMaxFrame(0);
                    lavSpo2.pauseAnimation();
                }
            }

            //设置pi
            setPiValue(pi);

            //设置充电状态
            if (charge == 1) {
                ivCharging.setVisibility(View.VISIBLE);
            } else {
                ivCharging.setVisibility(View.GONE);
            }


            if (wear == 1) {//佩戴状态
                isWearing = true;

                long now = System.currentTimeMillis() / 1000;
                // Times are in seconds. While the ring is worn, data is held back until more than
                // 5 s have passed since the last not-worn packet: off at 100 and worn at 103 still
                // waits, while 106 shows data. Because mWearingBefore starts at 0, a ring already
                // worn when the screen opens shows data at once.
                isWaitEnd = (now - mWearingBefore) > 5L;


                if (isWaitEnd) {//在佩戴，并且时间大于五秒
                    if (heart > 0 && spo2 > 0) {
                        tvHeartValue.setText("" + heart);
                        tvPulseValue.setText("" + heart);
                        lavHeart.setMinFrame(0);
                        lavHeart.setMaxFrame(23);
                        lavHeart.playAnimation();
                        tvSpo2Value.setText("" + spo2);
                        lavSpo2.setMinFrame(0);
                        lavSpo2.setMaxFrame(23);
                        lavSpo2.playAnimation();
                    }


                    waveHeart.doDrawHeart(heart);
                    waveSpo2.doDrawSpo2(spo2);

                    // The HRV text and chart are clamped to the range 10 to 70, so the first
                    // reading (hrv 0) shows 10 and a change of 200 shows 70.
                    if (hrv <= 10) {
                        mTvHrvValue.setText("10");
                        mWaveHrv.doDrawHrv(10);
                    } else if (hrv >= 70) {
                        mTvHrvValue.setText("70");
                        mWaveHrv.doDrawHrv(70);
                    } else {
                        mTvHrvValue.setText("" + hrv);
                        mWaveHrv.doDrawHrv(hrv);
                    }

                    tvTips.clearAnimation();
                    tvTips.setVisibility(View.GONE);
                } else {
                    // During the wait the tip switches to the working message, and the alpha
                    // animation runs on it only if the ring is connected.
                    tvTips.setText(getString(R.string.rt_working));
                    doHideAnim();
                }
            } else {

                isWearing = false;


                // Refreshed on every not-worn packet, so the 5 s wait counts from the last such
                // packet before the ring is put on.
                mWearingBefore = System.currentTimeMillis() / 1000;

                tvTips.clearAnimation();
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(getString(R.string.rt_not_wear));

                waveHeart.doDrawHeart(0);
                waveSpo2.doDrawSpo2(0);
                mWaveHrv.doDrawHrv(0);
            }


        } else if (state == BleState.PULSE) {

            // Pulse packets are dropped until the first wait has ended. Since isWaitEnd is not
            // cleared when the ring comes off, the isWearing check below handles removal.
            if (!isWaitEnd) {
                return;
            }


            float[] pulses = new float[10];


            if (!isWearing) {

                // When the ring is not worn, ten points of -2 are drawn in place of samples.
                for (int position = 0; position < 10; position++) {
                    pulses[position] = -2;
                }

                wavePulse.doDrawPulse(pulses);

                return;
            }

            if (array == null) {
                return;
            }

            // PULSE needs at least 12 elements; indices 2 to 11 are copied as the ten wave
            // samples.
            if (array.size() < 12) {
                return;
            }

            for (int position = 0; position < 10; position++) {
                pulses[position] = array.get(position + 2);
            }

            wavePulse.doDrawPulse(pulses);
        } else if (state == BleState.BATTERY) {
            if (array == null) {
                return;
            }

            if (array.size() <= 3) {
                return;
            }


            // Index 3 holds the battery value, so BATTERY needs at least 4 elements.
            int power = array.get(3);

            bvBattery.setPower(power);


        } else if (state == BleState.CLOSED) {

            // Bluetooth off and disconnect both hide the battery and show the connection icon.
            // They also stop any tip animation so their message stays visible; CONNECTED reverses
            // this.
            fltBattery.setVisibility(View.GONE);
            ivConnectState.setVisibility(View.VISIBLE);

            tvTips.clearAnimation();
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(getString(R.string.rt_blue_closed));
        } else if (state == BleState.DISCONNECT) {
            fltBattery.setVisibility(View.GONE);
            ivConnectState.setVisibility(View.VISIBLE);

            tvTips.clearAnimation();
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(getString(R.string.rt_disconnect));
        } else if (state == BleState.CONNECTED) {
            fltBattery.setVisibility(View.VISIBLE);
            ivConnectState.setVisibility(View.GONE);

            tvTips.setText(getString(R.string.rt_working));

            doHideAnim();
        }
    }

    /**
     * Starts the anim_alpha animation on the tip only while BleUtils reports the ring connected;
     * otherwise the tip is left as it is.
     */
    private void doHideAnim() {

        if (!BleUtils.isRingConnectState()) {
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.anim_alpha);

        tvTips.clearAnimation();
        tvTips.startAnimation(animation);
    }

    private void setPiValue(int pi) {
        // PI levels 1 to 4 each pick their own icon, and 0 or any other value falls back to
        // ic_pi_0. The icon is drawn to the right of the label text.
        int id = R.mipmap.ic_pi_0;
        if (pi == 1) {
            id = R.mipmap.ic_pi_1;
        } else if (pi == 2) {
            id = R.mipmap.ic_pi_2;
        } else if (pi == 3) {
            id = R.mipmap.ic_pi_3;
        } else if (pi == 4) {
            id = R.mipmap.ic_pi_4;
        }

        tvPiValue.setText(getString(R.string.fr_home_real_pi));
        Drawable drawable = ContextCompat.getDrawable(mContext, id);
        tvPiValue.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rt_back_iv:
                finish();
                break;
        }
    }


    private PopupWindow mPopupWindow;

    /**
     * If a popup is already showing, any help tap only closes it, so a second tap dismisses
     * instead of reopening. xml is a string resource id.
     */
    private void showPopupWindow(View anchor, int xml) {
        if (anchor == null) {
            return;
        }

        //隐藏弹窗
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            return;
        }

        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_real_time, null, false);

        TextView textView = popupView.findViewById(R.id.popup_tv);
        textView.setText(xml);


        ImageView imageView = popupView.findViewById(R.id.popup_iv);

        LinearLayout.LayoutParams layoutImg = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int phoneW = AppUtils.getPhoneW(this);
        int xImg = AppUtils.dip2px(this, 30);
        int[] ints = new int[2];
        anchor.getLocationInWindow(ints);


        layoutImg.gravity = Gravity.RIGHT;
        // The arrow's right margin is the screen width minus the anchor's x position in the window
        // minus 30 dp. For example, 1080 px, an anchor at 600 px and 30 dp as 90 px give 390 px.
        layoutImg.setMargins(0, 0, phoneW - ints[0] - xImg, 0);

        imageView.setLayoutParams(layoutImg);


        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);

        //设置可以获取焦点
        mPopupWindow.setFocusable(true);

        mPopupWindow.showAsDropDown(anchor);

    }

}
