/*
 * Shows live readings from a Bluetooth device: heart rate, SpO2, a pulse waveform, battery level,
 * PI level, and whether the device is worn, connected or charging. Parsed frames arrive in
 * doBleCallBack, keyed by BleState, which updates the text, Lottie icons, wave views and tip line.
 * Three inflated panels (clock, waves and values) are re-placed inside rltBottom by
 * doScreenChanged, which runs on every resume and configuration change. The HEART_SPO2 frames set
 * the wearing flags that decide whether PULSE frames are drawn. onResume sends ACTION41 with 1 and
 * onPause sends it with 0.
 */
package com.garsatix.on.ui;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.garsatix.on.R;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.widget.BatteryView;
import com.garsatix.on.widget.WaveHeart;
import com.garsatix.on.widget.WavePulse;
import com.garsatix.on.widget.WaveSpo2;
import com.garsatix.on.widget.clock.ClockView;

import java.util.ArrayList;

public class RealTimeActivity extends BleCmdActivity implements View.OnClickListener {

    /**
     * Log tag for the decoded HEART_SPO2 values.
     */
    private String TAG=RealTimeActivity.class.getSimpleName();
    ImageView ivBack;
    TextView tvSecond;
    ImageView ivConnectState;
    FrameLayout fltBattery;
    BatteryView bvBattery;
    ImageView ivCharging;
    TextView tvPiValue;
    TextView tvTips;

    /**
     * The clock, wave and value panels are inflated without a parent, and doScreenChanged attaches
     * them to rltBottom again on each layout change.
     */
    ClockView viewClock;
    View viewWave, viewText;
    WaveHeart waveHeart;
    WaveSpo2 waveSpo2;
    WavePulse wavePulse;
    TextView tvHeartTitle, tvHeartValue;
    LottieAnimationView lavHeart;
    TextView tvSpo2Title, tvSpo2Value;
    LottieAnimationView lavSpo2;
    TextView tvPulseTitle, tvPulseValue;
    RelativeLayout rltBottom,rltHeart, rltSpo2,rltPulse;


    @Override
    protected int initResId() {
        return R.layout.activity_real_time;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivBack = findViewById(R.id.rt_back_iv);
        ivBack.setOnClickListener(this);

        tvSecond = findViewById(R.id.rt_time_second);
        // Milliseconds are divided down to seconds, the unit this file passes to
        // DbFormat.long2String everywhere.
        long nowClock = System.currentTimeMillis() / 1000;
        tvSecond.setText(DbFormat.long2String(nowClock, "HH:mm:ss"));
        // The first tick comes after 1000 ms, and the runnable then re-posts itself with a 1000 ms
        // delay, so the label refreshes about once a second.
        tvSecond.postOnAnimationDelayed(new Runnable() {
            @Override
            public void run() {
                long nowClock = System.currentTimeMillis() / 1000;
                tvSecond.setText(DbFormat.long2String(nowClock, "HH:mm:ss"));
                ViewCompat.postOnAnimationDelayed(tvSecond, this, 1000);
            }
        }, 1000);

        ivConnectState = findViewById(R.id.rt_connect_state);

        fltBattery = findViewById(R.id.rt_battery_flt);
        bvBattery = findViewById(R.id.rt_battery_value);
        ivCharging = findViewById(R.id.rt_battery_charging);


        tvPiValue = findViewById(R.id.rt_pi_tv);
        // Tapping opens the PI explanation under this label; showPopupWindow closes an open popup
        // instead, so a second tap dismisses it.
        tvPiValue.setOnClickListener(v -> showPopupWindow(tvPiValue, R.string.rt_popup_pi));
        tvTips = findViewById(R.id.rt_tv_tips);

        rltBottom = findViewById(R.id.rt_bottom_rlt);
        // With a null root, the layout params of the XML root are not applied, which is why
        // doScreenChanged gives each panel explicit RelativeLayout.LayoutParams.
        viewClock = (ClockView) getLayoutInflater().inflate(R.layout.activity_real_time_clock, null);
        viewWave = getLayoutInflater().inflate(R.layout.activity_real_time_wave, null);
        waveHeart = viewWave.findViewById(R.id.real_hear_chart);
        waveSpo2 = viewWave.findViewById(R.id.real_spo2_chart);
        wavePulse = viewWave.findViewById(R.id.real_pulse_chart);
        viewText = getLayoutInflater().inflate(R.layout.activity_real_time_text, null);
        tvHeartTitle = viewText.findViewById(R.id.real_heart_txt);
        rltHeart = viewText.findViewById(R.id.real_heart_rlt);
        // The whole row is clickable, but the popup is anchored to the title text so its arrow
        // points at the title.
        rltHeart.setOnClickListener(v -> showPopupWindow(tvHeartTitle, R.string.rt_popup_heart));
        tvHeartValue = viewText.findViewById(R.id.real_heart_value);
        lavHeart = viewText.findViewById(R.id.real_heart_icon);
        tvSpo2Title = viewText.findViewById(R.id.real_spo2_txt);
        rltSpo2 = viewText.findViewById(R.id.real_spo2_rlt);
        rltSpo2.setOnClickListener(v -> showPopupWindow(tvSpo2Title, R.string.rt_popup_spo2));
        tvSpo2Value = viewText.findViewById(R.id.real_spo2_value);
        lavSpo2 = viewText.findViewById(R.id.real_spo2_icon);
        tvPulseTitle = viewText.findViewById(R.id.real_plus_txt);
        rltPulse = viewText.findViewById(R.id.real_plus_rlt);
        rltPulse.setOnClickListener(v -> showPopupWindow(tvPulseTitle, R.string.rt_popup_plus));
        tvPulseValue = viewText.findViewById(R.id.real_plus_value);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloading the layout replaces every view, so initViews runs again to fetch fresh
        // references and panels before doScreenChanged arranges them for the new orientation.
        setContentView(R.layout.activity_real_time);
        initViews(null);
        doScreenChanged();
    }


    /**
     * 横竖布局切换
     */
    private void doScreenChanged() {

        // The popup's anchor is about to be removed or moved, so any open popup is closed first.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }

        // In landscape the value panel sits on the right, and the wave and clock panels overlap in
        // the same left area; only one of them is visible, and tapping it switches to the other.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rltBottom.removeAllViews();
            RelativeLayout.LayoutParams paramsRight = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            paramsRight.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsRight.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rltBottom.addView(viewText, paramsRight);

            // The left area takes the screen width minus 130dp for the value panel; e.g. on a 1080
            // px wide screen, if 130dp converts to 390 px, w is 690 px.
            int w = AppUtils.getPhoneW(mContext) - AppUtils.dip2px(mContext, 130);
            RelativeLayout.LayoutParams paramsLeft = new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.MATCH_PARENT);
            paramsLeft.addRule(RelativeLayout.CENTER_VERTICAL);
            paramsLeft.addRule(RelativeLayout.LEFT_OF, viewText.getId());
            rltBottom.addView(viewWave, paramsLeft);
            // Switching to the clock also hides the seconds label; the clock's click handler below
            // reverses all three changes.
            viewWave.setOnClickListener(v -> {
                viewClock.setVisibility(View.VISIBLE);
                viewWave.setVisibility(View.GONE);
                tvSecond.setVisibility(View.GONE);
            });

            RelativeLayout.LayoutParams paramsLeft1 = new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.MATCH_PARENT);
            paramsLeft1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            paramsLeft1.addRule(RelativeLayout.LEFT_OF, viewText.getId());
            rltBottom.addView(viewClock, paramsLeft1);
            // Landscape starts on the wave view with the clock hidden; a resume keeps whichever is showing.
            viewClock.setVisibility(viewWave.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            viewClock.setOnClickListener(v -> {
                viewClock.setVisibility(View.GONE);
                viewWave.setVisibility(View.VISIBLE);
                tvSecond.setVisibility(View.VISIBLE);
            });

            // The seconds label is only shown together with the waves.
            if (viewWave.getVisibility() == View.VISIBLE) {
                tvSecond.setVisibility(View.VISIBLE);
            } else {
                tvSecond.setVisibility(View.GONE);
            }
            // Clicks are only delivered while a view is enabled, so the wave/clock toggle works in
            // landscape only; portrait disables both views below.
            viewWave.setEnabled(true);
            viewClock.setEnabled(true);
        } else {
            rltBottom.removeAllViews();
            RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params0.addRule(RelativeLayout.CENTER_HORIZONTAL);
            rltBottom.addView(viewClock, params0);
            // 竖屏是钟表视图在上面
            viewClock.setId(1);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params1.addRule(RelativeLayout.BELOW, viewClock.getId());
            params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            rltBottom.addView(viewText, params1);
            // Same width split as in landscape, with the waves under the clock and left of the
            // values.
            int w = AppUtils.getPhoneW(mContext) - AppUtils.dip2px(mContext, 130);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(w, RelativeLayout.LayoutParams.MATCH_PARENT);
            params2.addRule(RelativeLayout.BELOW, viewClock.getId());
            params2.addRule(RelativeLayout.LEFT_OF, viewText.getId());
            rltBottom.addView(viewWave, params2);

            viewWave.setEnabled(false);
            viewClock.setEnabled(false);
            // This runs on every portrait arrangement, so each resume in portrait shows the dialog
            // again.
            showPortDialog(mContext);
        }
        // 横竖切换时候需要判断钟表是否在动，不在需要打开
        if (!viewClock.isActivated()) {
            viewClock.resume();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        doScreenChanged();
        // Paired with the 0 sent in onPause, so this command is on only while the screen is in the
        // foreground.
        BleSend.sendCommand(mContext, "ACTION41", 1, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The clock is stopped while hidden; doScreenChanged resumes it on the next onResume.
        viewClock.pause();
        BleSend.sendCommand(mContext, "ACTION41", 0, "");
        doUnregisterReceiver();
    }

    @Override
    protected void initData() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//应用运行时，保持屏幕高亮，不锁屏
        initFilter();
        // Sent once, when the data is set up, with a null argument.
        BleSend.sendCommand(mContext, "ACTION15", null, "");
    }

    /**
     * Written by HEART_SPO2 frames and read by PULSE frames.
     */
    private boolean isWearing;
    /**
     * Time in seconds of the last not-worn frame; it starts at 0, so the first worn frame after
     * launch passes the 5-second wait at once.
     */
    private long mWearingBefore;
    /**
     * Updated only on worn frames, so after the device is taken off it keeps its last value, which
     * lets PULSE frames reach their not-worn branch.
     */
    private boolean isWaitEnd;
    @Override
    protected void doBleCallBack(BleType type, BleState bleState, ArrayList<Integer> value) {
        if (bleState == BleState.HEART_SPO2) {
            if (value == null) {
                return;
            }
            // Indices 3 to 6 must exist, so at least 7 values are needed; index 7 (PI) is optional
            // and defaults to 0.
            if (value.size() <= 6) {
                return;
            }
            // E.g. a frame whose values from index 3 are 97, 72, 1, 0, 3 gives spo2 97, heart 72,
            // worn, not charging and PI 3.
            int spo2 = value.get(3);
            int heart = value.get(4);
            int wear = value.get(5);
            int charge = value.get(6);
            int pi = 0;
            if (value.size() > 7) {
                pi = value.get(7);
            }
            LogUtils.i(TAG, "spo2:" + spo2+",heart:" + heart+",wear:" + wear+",charge:" + charge+",pi:" + pi);
            // Processing goes on after this; a worn frame past the wait below keeps these dashes.
            if (heart <= 0 || spo2 <= 0) {
                tvHeartValue.setText("--");
                tvPulseValue.setText("--");
                // A running icon is frozen by collapsing its frame range to 0 before pausing; a
                // stopped icon is left as it is.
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
            // Called on every frame, so a frame without a PI byte shows the level-0 icon.
            setPiValue(pi);

            // Only the value 1 shows the charging icon; any other value hides it.
            if (charge == 1) {
                ivCharging.setVisibility(View.VISIBLE);
            } else {
                ivCharging.setVisibility(View.GONE);
            }
            if (wear == 1) {
                isWearing = true;
                long nowClock = System.currentTimeMillis() / 1000;
                // Strictly more than 5 seconds must pass: if the last not-worn frame was at t=100,
                // a worn frame at 105 still waits, and one at 106 ends the wait.
                isWaitEnd = nowClock - mWearingBefore > 5;
                if (isWaitEnd) {
                    // A zero reading keeps the dashes set above, but the waves below are still fed
                    // the raw values.
                    if (heart > 0 && spo2 > 0) {
                        tvHeartValue.setText("" + heart);
                        tvPulseValue.setText("" + heart);
                        // Frames 0 to 23 are played, while the stop path above narrows the range
                        // to frame 0.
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

                    tvTips.clearAnimation();
                    tvTips.setVisibility(View.INVISIBLE);
                } else {
                    tvTips.setText(getString(R.string.rt_working));
                    // During the wait the "working" tip blinks, if connected.
                    doHideAnim();
                }
            } else {
                isWearing = false;
                // Each not-worn frame restarts the 5-second wait.
                mWearingBefore = System.currentTimeMillis() / 1000;
                tvTips.clearAnimation();
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(getString(R.string.rt_not_wear));

                // The waves are fed 0 while the device is not worn.
                waveHeart.doDrawHeart(0);
                waveSpo2.doDrawSpo2(0);
            }
        } else if (bleState == BleState.PULSE) {
            // Pulse frames are ignored until a worn frame has passed the 5-second wait.
            if (!isWaitEnd) {
                return;
            }
            float[] pulses = new float[10];
            if (!isWearing) {
                for (int i = 0; i < 10; i++) {
                    // Ten samples of -2 are drawn while the device is not worn.
                    pulses[i] = -2;
                }
                wavePulse.doDrawPulse(pulses);
                return;
            }
            if (value == null) {
                return;
            }
            // The ten samples sit at indices 2 to 11, so at least 12 values are needed.
            if (value.size() < 12) {
                return;
            }
            for (int i = 0; i < 10; i++) {
                pulses[i] = value.get(2 + i);
            }
            wavePulse.doDrawPulse(pulses);
        } else if (bleState == BleState.BATTERY) {
            if (value == null) {
                return;
            }
            // The battery level is at index 3, so at least 4 values are needed.
            if (value.size() <= 3) {
                return;
            }
            int battery = value.get(3);
            bvBattery.setPower(battery);
        } else if (bleState == BleState.CLOSED) {
            // CLOSED and DISCONNECT hide the battery and show the connection icon; CONNECTED
            // reverses this.
            fltBattery.setVisibility(View.GONE);
            ivConnectState.setVisibility(View.VISIBLE);
            tvTips.clearAnimation();
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(getString(R.string.rt_blue_closed));
        } else if (bleState == BleState.DISCONNECT) {
            fltBattery.setVisibility(View.GONE);
            ivConnectState.setVisibility(View.VISIBLE);
            tvTips.clearAnimation();
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(getString(R.string.rt_disconnect));
        } else if (bleState == BleState.CONNECTED) {
            fltBattery.setVisibility(View.VISIBLE);
            ivConnectState.setVisibility(View.GONE);
            tvTips.setText(getString(R.string.rt_working));
            doHideAnim();
        }
    }

    private void doHideAnim() {
        // When not connected, the tip text stays static with no blink.
        if (!BleUtils.isConnectState()) {
            return;
        }
        Animation loading = AnimationUtils.loadAnimation(mContext, R.anim.anim_alpha);
        // Clearing first restarts the blink from its beginning when it is already running.
        tvTips.clearAnimation();
        tvTips.startAnimation(loading);
    }

    private void setPiValue(int pi) {
        int resPI;
        // Levels 1 to 4 have their own icons; 0, a missing PI or any other value uses ic_pi_0.
        if (pi == 1) {
            resPI = R.mipmap.ic_pi_1;
        } else if (pi == 2) {
            resPI = R.mipmap.ic_pi_2;
        } else if (pi == 3) {
            resPI = R.mipmap.ic_pi_3;
        } else if (pi == 4) {
            resPI = R.mipmap.ic_pi_4;
        } else {
            resPI = R.mipmap.ic_pi_0;
        }
        // The label text is always the same; only the icon drawn at its right end changes with the
        // level.
        tvPiValue.setText(getString(R.string.fr_home_real_pi));
        Drawable img = ContextCompat.getDrawable(mContext, resPI);
        tvPiValue.setCompoundDrawablesWithIntrinsicBounds(null, null, img, null);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener.
        if (v.getId() == R.id.rt_back_iv) {
            finish();
        }
    }

    private PopupWindow mPopupWindow;

    private void showPopupWindow(View anchorView, int resText) {
        if (anchorView == null) {
            return;
        }
        // An open popup is closed and nothing new opens, so any tap while a popup shows only
        // dismisses it.
        if (mPopupWindow != null) {
            if (mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
                return;
            }
        }

        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_real_time, null, false);
        ((TextView) contentView.findViewById(R.id.popup_tv)).setText(resText);
        ImageView popupIv = contentView.findViewById(R.id.popup_iv);
        LinearLayout.LayoutParams ivParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int phoneW = AppUtils.getPhoneW(this);
        int margin = AppUtils.dip2px(this, 30);
        int[] inWindowPosition = new int[2];
        anchorView.getLocationInWindow(inWindowPosition);
        ivParam.gravity = Gravity.RIGHT;
        // The arrow's right margin is the screen width minus the anchor's left x minus 30dp; e.g.
        // 1080 − 900 − 90 = 90 px, if 30dp converts to 90 px.
        ivParam.setMargins(0, 0, phoneW - inWindowPosition[0] - margin, 0);
        popupIv.setLayoutParams(ivParam);

        mPopupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        // Being focusable and outside-touchable lets a tap outside the popup close it.
        mPopupWindow.setFocusable(true);

        // The popup opens below the anchor, with its arrow placed by the margin computed above.
        mPopupWindow.showAsDropDown(anchorView);
    }

}
