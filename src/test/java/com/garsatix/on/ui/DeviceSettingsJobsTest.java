/*
 * Drives the ring's and the ball's settings screens from a bound, launched app (BoundDevice) and
 * checks each change on the Device object, in the app's preferences, and on screens reopened
 * afterwards. Wheels, rulers and sliders are moved by BoundDevice.drag with distances worked out
 * from the layouts' sp and dp sizes, so each drag lands on a known value. Some tests change Device
 * fields before start (accepting, flight) to shape what the app meets at connect.
 */
package com.garsatix.on.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Checkable;


import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.Users;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.ui.ring.AlarmActivity;
import com.garsatix.on.ui.ring.RingDeviceActivity;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.device.Device;
import stubs.device.Night;
import stubs.host.Host;

/** The ring's and the ball's settings, set from the device screens and read back from the device. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsJobsTest {

    /**
     * Stops the host after each test so the Device installed by BoundDevice and the app's state do
     * not carry into the next one.
     */
    @After
    public void tearDown() {
        Host.stop();
    }

    /** The alarm screens' wheel rows: 18 sp text, 2.2 rows of it each. */
    private static float wheelRow() {
        // At a scale of 1 one row is 18 × 2.2 = 39.6 px, so the hour drag below is 79.2 px down
        // and the minute drag 1188 px up.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, Host.app().getResources().getDisplayMetrics()) * 2.2f;
    }

    @Test
    public void ringAlarmIsWrittenFromTheGoalScreenAndReadBackOnTheDeviceScreen() {
        Device ring = Device.ring("Go2Sleep-A1", "AA:BB:CC:DD:EE:01");
        BoundDevice.signInAndBind(ring);
        // Uploaded after binding and before launch, so the report screen already has a goal when
        // the app opens.
        Users.call(cb -> HttpSend.getInstance().sendGoalUpload(Host.app(), 1380, 480, cb)); // a sleep goal set
        BoundDevice.launch();
        Host.click(R.id.tab_report_rb);
        Host.click(R.id.report_debt_llt);
        Host.click(R.id.dg_alarm_llt);
        assertEquals(AlarmActivity.class, Host.current().getClass());
        BoundDevice.drag(R.id.alarm_edit_hour, 0, 2 * wheelRow());     // 08 -> 06
        BoundDevice.drag(R.id.alarm_edit_minute, 0, -30 * wheelRow()); // 00 -> 30
        Host.click(R.id.alarm_edit_rlt);
        Host.clickText(Host.app().getString(R.string.every_sunday)); // Sunday off
        Host.click(R.id.toolbar_back);
        Host.click(R.id.toolbar_right_tv);

        // The ring's alarm list is read at index 3, and index 0 of days is the Sunday unticked in
        // the repeat list.
        Device.Alarm alarm = ring.alarms.get(3);
        assertEquals(6, alarm.hour);
        assertEquals(30, alarm.minute);
        assertArrayEquals(new boolean[]{false, true, true, true, true, true, true}, alarm.days);
        assertEquals(1, alarm.vibration);
        assertEquals(Host.app().getString(R.string.alarm) + " 06:30", Host.text(R.id.dg_alarm_tv));
        // Kept so the device screen's repeat text can be compared with the goal screen's.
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

    /** Home's device card to a plugin row of the ring's device screen. */
    private static void ringPlugin(int row) {
        // The connected card only shows when the ring is connected, so this works only after
        // BoundDevice has connected it.
        Host.click(R.id.home_ring_device_connected_llt);
        Host.click(row);
    }

    @Test
    public void spo2AlertAndItsTriggerAreWrittenToTheRing() {
        Device ring = BoundDevice.ring();
        ringPlugin(R.id.ard_plugin_spo2_llt);
        Host.click(R.id.alarm_spo2_switch);
        Host.click(R.id.alarm_spo2_trigger_llt);
        // One ruler tick is 8 dp in pixels; at density 1 the three-tick drag is 24 px.
        float tick = 8 * Host.app().getResources().getDisplayMetrics().density;
        BoundDevice.drag(R.id.spo2_ruler, 3 * tick, 0); // 88 -> 85
        assertEquals("85", Host.text(R.id.spo2_value));
        Host.click(R.id.spo2_confirm);
        // Confirms the dialog; only then is the threshold written to the ring, while the alert
        // flag reaches it when the screen is left.
        Host.click(android.R.id.button1);
        assertEquals(85, ring.spo2Threshold);
        Host.click(R.id.toolbar_back);
        assertEquals(1, ring.spo2Alert);

        Host.click(R.id.ard_plugin_spo2_llt);
        assertEquals("85%", Host.text(R.id.alarm_spo2_trigger_value));
        assertTrue(((Checkable) Host.view(R.id.alarm_spo2_switch)).isChecked());
    }

    @Test
    public void findTheRingFollowsItsDistanceAndMakesItVibrate() {
        Device ring = BoundDevice.ring();
        ringPlugin(R.id.ard_plugin_find_llt);
        assertEquals("<1m", Host.text(R.id.find_device_distance));
        ring.distance = 5;
        // Long enough for the screen to ask the ring again and show its new distance.
        Host.idle(1500);
        assertEquals("5m", Host.text(R.id.find_device_distance));
        Host.click(R.id.find_device_shake);
        // The shake button sends one find request, so the ring's counter goes from 0 to 1.
        assertEquals(1, ring.finds);
    }

    @Test
    public void liveHeartRateAndSpo2ComeFromTheWornRing() {
        Device ring = BoundDevice.ring();
        // The ring is worn before the card is tapped; the idle lets Home receive the wear state.
        ring.wear(true);
        Host.idle(500);
        Host.click(R.id.device_heart_spo2_layout);
        Host.click(R.id.port_next);
        Host.idle(1500);
        assertTrue(ring.realTime);
        assertEquals("62", Host.text(R.id.real_heart_value));
        assertEquals("97", Host.text(R.id.real_spo2_value));
        Host.click(R.id.real_hrv_chart); // the HRV wave, below the window, scrolls into it
        Host.click(R.id.rt_back_iv);
        // Leaving the live screen must stop the ring's real-time mode.
        assertFalse(ring.realTime);
    }

    @Test
    public void liveSleepPositionComesFromTheBall() {
        Device ball = BoundDevice.ball();
        ball.lie(true, 2); // lain on: the Home card shows the posture and opens the live screen
        Host.idle(500);
        Host.click(R.id.device_ball_chart);
        // A new posture sent while the live screen is open has to replace the one shown.
        ball.lie(true, 4);
        Host.idle(500);
        assertEquals(Host.app().getString(R.string.sleep_right_position), Host.text(R.id.brt_position_tv));
    }

    @Test
    public void ringFlightModeClearAndRestoreReachTheRing() {
        Device ring = BoundDevice.ring();
        // Puts a night on the ring so the clear command has something to erase.
        ring.night(Night.parse("{\"start\": \"-2 23:00\", \"end\": \"-1 06:00\"}"));
        Host.click(R.id.home_ring_device_connected_llt);
        Host.click(R.id.ard_device_flight_sc);
        assertTrue(ring.flight);
        // The flight state is also kept in preferences under sp.ring.is.flight, which the Home
        // card reads.
        assertEquals(true, SPUtils.getParam(Host.app(), "sp.ring.is.flight", false));
        // Home's card says flight mode is on, and a tap on it opens the device screen again
        Host.click(R.id.toolbar_back);
        Host.clickText(Host.app().getString(R.string.flight_mode_on));
        assertEquals(RingDeviceActivity.class, Host.current().getClass());
        Host.click(R.id.ard_device_clear);
        Host.click(android.R.id.button1);
        assertTrue(ring.nights.isEmpty());
        // Restore turns flight mode off, unbinds the ring and returns to MainActivity.
        Host.click(R.id.ard_device_restore);
        Host.click(android.R.id.button1);
        assertFalse(ring.flight);
        assertEquals(MainActivity.class, Host.current().getClass());
        assertTrue(BleUtils.isRingEmptyDevice(Host.app())); // the reset ring is no longer bound
    }

    @Test
    public void ballFlightModeAndUnbind() {
        Device ball = BoundDevice.ball();
        Host.click(R.id.home_ball_device_connected_llt);
        Host.click(R.id.abd_device_flight_sc);
        assertTrue(ball.flight);
        Host.click(R.id.abd_device_unbind);
        Host.click(android.R.id.button1);
        assertEquals(MainActivity.class, Host.current().getClass());
        assertTrue(BleUtils.isBallEmptyDevice(Host.app()));
        assertFalse(ball.connected());
    }

    @Test
    public void aDisconnectedRingTakesNoAlarmUntilTheDeviceScreenReconnectsIt() {
        Device ring = Device.ring("Go2Sleep-A1", "AA:BB:CC:DD:EE:01");
        // A ring that refuses connections keeps the app disconnected, so the alarm save must fail
        // with the not-connected toast.
        ring.accepting = false;
        BoundDevice.start(ring);
        Host.click(R.id.device_disconnect_llt);
        Host.click(R.id.ard_plugin_biological_llt);
        Host.click(R.id.toolbar_right_tv);
        assertEquals(Host.app().getString(R.string.ble_no_connect_tips), ShadowToast.getTextOfLatestToast());
        assertTrue(ring.alarms.isEmpty());
        Host.click(R.id.toolbar_back);
        ring.accepting = true;
        Host.click(R.id.ard_device_reconnect);
        // Time for the reconnect to finish before both the ring and the app's connect state are
        // checked.
        Host.idle(3000);
        assertTrue(ring.connected());
        assertTrue(BleUtils.isRingConnectState());
    }

    /** From the home card, the device screen's trigger row, its slider dragged to the top level: the level stored. */
    private static Object topSensitivity(int card, int trigger, int slider) {
        Host.click(card);
        Host.click(trigger);
        // Dragging a full view width right takes the slider past its end, to the top level.
        BoundDevice.drag(slider, Host.view(slider).getWidth(), 0);
        // Both the ring and the ball tests read the same sp.ball.sensitive key, with 2 when it is
        // unset.
        return SPUtils.getParam(Host.app(), "sp.ball.sensitive", 2);
    }

    @Test
    public void ringSensitivityIsStored() {
        BoundDevice.ring();
        assertEquals(3, topSensitivity(R.id.home_ring_device_connected_llt, R.id.ard_device_trigger, R.id.ars_sensitive_level));
    }

    @Test
    public void ballTriggerSensitivityIsStored() {
        BoundDevice.ball();
        assertEquals(3, topSensitivity(R.id.home_ball_device_connected_llt, R.id.ball_device_trigger_rlt, R.id.abs_sensitive_level));
    }

    @Test
    public void homeAndMineHoldOneDevicePagerAfterOtherScreens() {
        BoundDevice.ring();
        Host.click(R.id.tab_mine_rb);
        Host.click(R.id.tab_home_rb);
        Host.click(R.id.home_ring_device_connected_llt);
        Host.click(R.id.toolbar_back);
        // Visiting Mine and the device screen must not add a second pager to either container.
        assertEquals(1, ((ViewGroup) Host.view(R.id.fr_home_device_container)).getChildCount());
        assertEquals(1, ((ViewGroup) Host.view(R.id.fr_ble_container)).getChildCount());
        Host.click(R.id.home_ring_device_connected_llt);
        assertEquals(RingDeviceActivity.class, Host.current().getClass());
    }

    @Test
    public void ballSupineReminderAndVibrationReachTheBall() {
        Device ball = BoundDevice.ball();
        Host.click(R.id.home_ball_device_connected_llt);
        Host.click(R.id.ball_device_supine_rlt);
        Host.click(R.id.abs_switch);
        assertTrue(ball.supine);
        Host.click(R.id.abs_vibration_frequency_llt);
        // One picker row is 2 × 20 sp; at a scale of 1 that is 40 px, so the drag is 60 px up.
        float row = 2 * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, Host.app().getResources().getDisplayMetrics());
        BoundDevice.drag(R.id.pa_date_picker, 0, -1.5f * row); // 15 -> 20
        Host.click(R.id.pa_ok);
        assertEquals(20, ball.supineInterval);
        assertEquals("20" + Host.app().getString(R.string.vibration_frequency_unit), Host.text(R.id.abs_vibration_frequency_tv));
        Host.click(R.id.toolbar_back);
        Host.click(R.id.ball_device_vibration_rlt);
        BoundDevice.drag(R.id.abv_sensitive_level, Host.view(R.id.abv_sensitive_level).getWidth(), 0);
        assertEquals(3, ball.shakeValue);
        assertEquals(3, SPUtils.getParam(Host.app(), "sp.ball.shake", 1));
        // Default takes the ball's level back to 1 and leaves the reminder's interval.
        Host.click(R.id.abv_sensitive_default);
        assertEquals(1, ball.shakeValue);
        assertEquals(20, ball.supineInterval);

        // Reopened, the reminder shows the ball's own switch state.
        Host.click(R.id.abv_sensitive_back);
        Host.click(R.id.ball_device_supine_rlt);
        assertTrue(((Checkable) Host.view(R.id.abs_switch)).isChecked());
    }

    @Test
    public void theRingsFlightModeIsAskedForAtConnect() {
        Device ring = Device.ring("Go2Sleep-A1", "AA:BB:CC:DD:EE:01");
        // Set before start, so the ring already reports flight mode when the app connects.
        ring.flight = true;
        BoundDevice.start(ring);
        // The command with this code must have been sent exactly once during connect, and the
        // stored flag shows the ring's answer reached the preferences.
        assertEquals(1, ring.count(0x54));
        assertEquals(true, SPUtils.getParam(Host.app(), "sp.ring.is.flight", false));
    }
}
