package com.garsatix.on.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;

import androidx.recyclerview.widget.RecyclerView;

import com.garsatix.on.R;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.ui.ring.AlarmActivity;
import com.garsatix.on.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;
import stubs.host.Host;

/** Issue 11: the ring's and the ball's settings, set from the device screens and read back from the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobsTest {

    @After
    public void tearDown() {
        Host.stop();
    }

    /** The alarm screens' wheel rows: 18 sp text, 2.2 rows of it each. */
    private static float wheelRow() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, Host.app().getResources().getDisplayMetrics()) * 2.2f;
    }

    @Test
    public void ringAlarmIsWrittenFromTheGoalScreenAndReadBackOnTheDeviceScreen() {
        Device ring = Device.ring("Go2Sleep-A1", "AA:BB:CC:DD:EE:01");
        BoundDevice.signInAndBind(ring);
        BoundDevice.call(cb -> HttpSend.getInstance().sendGoalUpload(Host.app(), 1380, 480, cb)); // a sleep goal set
        BoundDevice.launch();
        Host.click(R.id.tab_report_rb);
        Host.click(R.id.report_debt_llt);
        Host.click(R.id.dg_alarm_llt);
        assertEquals(AlarmActivity.class, Host.current().getClass());
        BoundDevice.drag(R.id.alarm_edit_hour, 0, 2 * wheelRow());     // 08 -> 06
        BoundDevice.drag(R.id.alarm_edit_minute, 0, -30 * wheelRow()); // 00 -> 30
        Host.click(R.id.alarm_edit_rlt);
        ((RecyclerView) Host.view(R.id.alarm_repeat_rv)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.alarm_repeat_rlt).performClick(); // Sunday off
        Host.click(R.id.toolbar_back);
        Host.click(R.id.toolbar_right_tv);

        Device.Alarm alarm = ring.alarms.get(3);
        assertEquals(6, alarm.hour);
        assertEquals(30, alarm.minute);
        assertArrayEquals(new boolean[]{false, true, true, true, true, true, true}, alarm.days);
        assertEquals(1, alarm.vibration);
        assertEquals(Host.app().getString(R.string.alarm) + " 06:30", Host.text(R.id.dg_alarm_tv));
        String weekdays = Host.text(R.id.dg_alarm_repeat_tv);

        // The device screen's alarm opens on its defaults and shows what the ring answers to 0x34.
        Host.click(R.id.toolbar_back);
        Host.click(R.id.tab_home_rb);
        Host.click(R.id.home_ring_device_connected_llt);
        Host.click(R.id.ard_plugin_biological_llt);
        assertEquals("06:10", Host.text(R.id.alarm_start_time)); // 20 minutes before the alarm
        assertEquals(weekdays, Host.text(R.id.alarm_edit_week));
        assertEquals(30, ((WheelView) Host.view(R.id.alarm_edit_minute)).getCurrentItem());
    }
}
