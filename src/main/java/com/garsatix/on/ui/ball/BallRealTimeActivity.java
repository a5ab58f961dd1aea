/*
 * Shows the ball's live state and keeps it current for as long as the screen is open. Setup keeps
 * the screen on, calls initFilter and sends ACTION15. It also starts a self-reposting clock that
 * redraws tvSecond once a second. After that, doBleCallBack drives every change. Packets tagged
 * RING are dropped. A SLEEP_POSITION packet sets the charging icon, the worn tip and, through
 * setPosition, the position text and icon. A BATTERY packet sets the level. The connection states
 * switch between the battery view and the disconnected icon and change the tip. The only shared
 * state is the views that initViews looks up, which the callback and setPosition then write to.
 */
package com.garsatix.on.ui.ball;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.garsatix.on.R;
import com.garsatix.on.blue.control.BleSend;
import com.garsatix.on.blue.control.BleState;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.ui.BleCmdActivity;
import com.garsatix.on.widget.BatteryView;

import java.util.ArrayList;

/**
 * The ball's twin of RingRealTimeActivity: the live sleep position that the ball pushes (ACTION49:
 * [3] position, [9] worn, [10] charging), its battery and the connection state, under a clock.
 */
public class BallRealTimeActivity extends BleCmdActivity implements View.OnClickListener {

    ImageView ivBack;
    ImageView ivConnectState;
    BatteryView bvBattery;
    ImageView ivCharging;
    TextView tvSecond;
    TextView tvTips;
    ImageView ivPosition;
    TextView tvPosition;

    @Override
    protected int initResId() {
        return R.layout.activity_ball_real_time;
    }

    /**
     * The keep-screen-on flag is set on this activity's window, so it only applies while this
     * screen is shown.
     */
    @Override
    protected void initData() {
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        initFilter();

        // The command is sent with null and an empty string as its extra arguments; replies arrive
        // through doBleCallBack.
        BleSend.sendCommand(mContext, "ACTION15", null, "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ivBack = findViewById(R.id.rt_back_iv);
        ivBack.setOnClickListener(this);

        tvSecond = findViewById(R.id.rt_time_second);
        // DbFormat.long2String takes seconds. The clock posts itself again every second.
        tvSecond.setText(DbFormat.long2String(System.currentTimeMillis() / 1000, "HH:mm:ss"));
        // Each tick reads the current time again instead of counting up, so a late tick still
        // shows the correct second. The first tick is posted with the View method and later ones
        // through ViewCompat, all 1000 ms apart.
        tvSecond.postOnAnimationDelayed(new Runnable() {
            @Override
            public void run() {
                tvSecond.setText(DbFormat.long2String(System.currentTimeMillis() / 1000, "HH:mm:ss"));
                ViewCompat.postOnAnimationDelayed(tvSecond, this, 1000);
            }
        }, 1000);

        ivConnectState = findViewById(R.id.rt_connect_state);
        // The disconnected image is set now so it is ready when CLOSED or DISCONNECT makes it
        // visible.
        ivConnectState.setImageResource(R.mipmap.ic_disconnect);
        // The screen opens only while the ball is connected.
        ivConnectState.setVisibility(View.GONE);
        bvBattery = findViewById(R.id.rt_battery_value);
        ivCharging = findViewById(R.id.rt_battery_charging);
        ivCharging.setImageResource(R.mipmap.ic_charging);
        // Hidden until a SLEEP_POSITION packet arrives with index 10 equal to 1.
        ivCharging.setVisibility(View.GONE);
        tvTips = findViewById(R.id.rt_tv_tips);
        // The working text stays until a packet reports the ball as not worn or the connection
        // state changes.
        tvTips.setText(R.string.rt_working);
        ivPosition = findViewById(R.id.brt_position_iv);
        tvPosition = findViewById(R.id.brt_position_tv);
        // "--" stays until a packet arrives with the ball worn.
        tvPosition.setText("--");
    }

    @Override
    protected void doBleCallBack(BleType type, BleState state, ArrayList<Integer> array) {
        // Packets from the ring are not shown on this screen.
        if (type == BleType.RING) {
            return;
        }

        if (state == BleState.SLEEP_POSITION) {
            // Same length rule as MainActivity.doSleepPosition: indexes up to 10 are read.
            if (array == null || array.size() <= 10) {
                return;
            }
            // Example: an 11-item packet with [3]=4, [9]=1 and [10]=0 hides the charging icon and
            // the tip and shows the right-side position.
            int position = array.get(3);
            int wear = array.get(9);
            int charge = array.get(10);

            // The charging icon is updated on every packet, worn or not; any value other than 1
            // hides it.
            ivCharging.setVisibility(charge == 1 ? View.VISIBLE : View.GONE);

            // Any wear value other than 1 counts as not worn.
            if (wear == 1) {
                tvTips.setVisibility(View.GONE);
                setPosition(position);
            } else {
                tvTips.setVisibility(View.VISIBLE);
                tvTips.setText(R.string.rt_not_wear);
                tvPosition.setText("--");
                // INVISIBLE rather than GONE keeps the icon's space, so the text next to it does
                // not shift.
                ivPosition.setVisibility(View.INVISIBLE);
            }
        } else if (state == BleState.BATTERY) {
            // Power is read from index 3.
            if (array == null || array.size() <= 3) {
                return;
            }
            // The raw value at index 3 is passed unchanged to the battery view.
            bvBattery.setPower(array.get(3));
        } else if (state == BleState.CLOSED) {
            // CLOSED and DISCONNECT produce the same layout; only the tip text differs.
            bvBattery.setVisibility(View.GONE);
            ivConnectState.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(R.string.rt_blue_closed);
        } else if (state == BleState.DISCONNECT) {
            bvBattery.setVisibility(View.GONE);
            ivConnectState.setVisibility(View.VISIBLE);
            tvTips.setVisibility(View.VISIBLE);
            tvTips.setText(R.string.rt_disconnect);
        } else if (state == BleState.CONNECTED) {
            bvBattery.setVisibility(View.VISIBLE);
            ivConnectState.setVisibility(View.GONE);
            // Tip visibility is not changed here, so a tip left visible by a disconnect shows the
            // working text until a worn packet hides it.
            tvTips.setText(R.string.rt_working);
        }
    }

    /**
     * Positions 2 to 5 are up, down, right and left, as on the home card; any other value is
     * standing, shown without an icon.
     */
    private void setPosition(int position) {
        // The icon is made visible first, so only the default case hides it. For example, position
        // 0 or 1 shows the standing text with no icon.
        ivPosition.setVisibility(View.VISIBLE);
        switch (position) {
            case 2:
                tvPosition.setText(R.string.sleep_up_position);
                ivPosition.setImageResource(R.mipmap.sleep_position_up);
                break;
            case 3:
                tvPosition.setText(R.string.sleep_down_position);
                ivPosition.setImageResource(R.mipmap.sleep_position_down);
                break;
            case 4:
                tvPosition.setText(R.string.sleep_right_position);
                ivPosition.setImageResource(R.mipmap.sleep_position_right);
                break;
            case 5:
                tvPosition.setText(R.string.sleep_left_position);
                ivPosition.setImageResource(R.mipmap.sleep_position_left);
                break;
            default:
                tvPosition.setText(R.string.sleep_stand_position);
                ivPosition.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back arrow is registered with this listener.
        switch (v.getId()) {
            case R.id.rt_back_iv:
                finish();
                break;
        }
    }
}
