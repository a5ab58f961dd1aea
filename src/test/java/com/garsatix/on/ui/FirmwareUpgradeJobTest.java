package com.garsatix.on.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.BleUpgradeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.device.Device;
import stubs.host.Host;

/**
 * The server's newer firmware offered, downloaded and uploaded by the Nordic DFU
 * library (its service run by the host) to the device stand-in's DFU target, whose progress,
 * completion and errors drive the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeJobTest {
    @After
    public void tearDown() {
        Host.stop();
    }

    /** A ring (firmware 2.3.0) whose server offers this version; the app started and the periodic check run. */
    private static Device ringWithServerFirmware(String version, int battery) {
        return withServerFirmware(Device.ring("Go2Sleep-A1", "AA:BB:CC:DD:EE:01"), "121", version, battery); // the ring's code 121
    }

    /** The device alone, bound, at this battery; its server offers this version under this code; the app started and the periodic check run. */
    private static Device withServerFirmware(Device device, String code, String version, int battery) {
        device.battery = battery;
        BoundDevice.signInAndBind(device);
        Host.server.setFirmware(code, version);
        BoundDevice.launch();
        Host.idle(3000);
        return device;
    }

    /** Lets time pass while the DFU service talks to the device, until the upgrade screen shows this text. */
    private static void awaitUpgrade(int id, int text) {
        for (int i = 0; i < 60 && !Host.app().getString(text).equals(Host.text(id)); i++) Host.idle(500);
        assertEquals(Host.app().getString(text), Host.text(id));
    }

    @Test
    public void newerFirmwareIsOfferedDownloadedUploadedAndReportedByTheRing() {
        ringWithServerFirmware("V2.4.2", 80);
        assertEquals(Host.app().getString(R.string.ble_upgrade_need), Host.text(android.R.id.message));
        Host.click(android.R.id.button1);
        assertEquals(BleUpgradeActivity.class, Host.current().getClass());
        Host.click(R.id.upgrade_commit);
        awaitUpgrade(R.id.upgrade_desc_down, R.string.ble_upgrade_success);

        // the download came after the storage prompt, which the user allowed
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(Host.current()).getLastRequestedPermission().requestedPermissions);
        // The ring reset into its new firmware; at the next connection (its device screen reconnects) it reports it.
        Host.click(R.id.upgrade_commit);
        Host.click(R.id.device_disconnect_llt);
        Host.idle(3000);
        assertEquals(String.format(Host.app().getString(R.string.device_version), "V2.4.2"), Host.text(R.id.ard_device_version));
    }

    @Test
    public void aVersionWithATwoDigitPartIsOfferedAsNewer() {
        ringWithServerFirmware("V2.10.0", 80);
        assertEquals(Host.app().getString(R.string.ble_upgrade_need), Host.text(android.R.id.message));
    }

    @Test
    public void theSameVersionIsNotOffered() {
        ringWithServerFirmware("V2.3.0", 80);
        assertFalse(Host.texts().contains(Host.app().getString(R.string.ble_upgrade_need)));
    }

    @Test
    public void aLowBatteryRefusesTheOfferedUpgrade() {
        ringWithServerFirmware("V2.4.0", 20);
        Host.click(android.R.id.button1);
        assertEquals(MainActivity.class, Host.current().getClass());
        assertTrue(Host.texts().contains(Host.app().getString(R.string.ble_upgrade_low_battery)));
    }

    @Test
    public void aBallAloneAtAGoodBatteryTakesTheOfferedUpgrade() {
        Device ball = withServerFirmware(Device.ball("Go2Silence-B1", "AA:BB:CC:DD:EE:02"), "Go2Silence", "V2.4.0", 80);
        Host.click(android.R.id.button1);
        assertEquals(BleUpgradeActivity.class, Host.current().getClass());
        Host.click(R.id.toolbar_back);
        assertEquals(MainActivity.class, Host.current().getClass());
        // Me's ball card offers it too, against the ball's own version, when the ball reports it.
        Host.click(R.id.tab_mine_rb);
        ball.dropLink();
        Host.idle(3000);
        assertEquals(View.VISIBLE, Host.view(R.id.device_connected_new_version_tips).getVisibility());
    }

    @Test
    public void aLinkDroppedDuringTheBallsUploadIsShownReportedAndCompletedOnTryAgain() {
        Device ball = Device.ball("Go2Silence-B1", "AA:BB:CC:DD:EE:02");
        ball.dropUpdateAt = 4096;
        BoundDevice.signInAndBind(ball);
        Host.server.setFirmware("Go2Silence", "V2.4.0");
        BoundDevice.launch();
        Host.click(R.id.home_ball_device_connected_llt);
        assertEquals(View.VISIBLE, Host.view(R.id.abd_device_version_new).getVisibility());
        Host.click(R.id.abd_device_version_rlt);
        Host.click(R.id.upgrade_commit);

        awaitUpgrade(R.id.upgrade_desc_up, R.string.ble_upgrade_fail);
        assertEquals("2.3.0", ball.version);
        JSONArray errors = Host.server.state().getJSONArray("errors");
        JSONObject report = errors.getJSONObject(errors.size() - 1);
        assertEquals(1004, report.getIntValue("errno"));
        assertEquals(UserPrf.getUserID(Host.app()), report.getString("user_id"));

        // Skip leaves the failed update; once the app has reconnected, Try again resumes what
        // the ball kept; after the OK its screen shows the server's version at once.
        Host.click(R.id.upgrade_fail_skip);
        Host.idle(3000);
        Host.click(R.id.abd_device_version_rlt);
        Host.click(R.id.upgrade_commit);
        awaitUpgrade(R.id.upgrade_desc_down, R.string.ble_upgrade_success);
        Host.click(R.id.upgrade_commit);
        assertEquals(String.format(Host.app().getString(R.string.device_version), "V2.4.0"), Host.text(R.id.abd_device_version));
        assertEquals(View.GONE, Host.view(R.id.abd_device_version_new).getVisibility());
    }
}
