package com.garsatix.on.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.BleUpgradeActivity;
import com.garsatix.on.blue.dfu.BleDfuService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import no.nordicsemi.android.dfu.DfuBaseService;
import stubs.device.Device;
import stubs.host.Host;

/** Issue 12: the server's newer firmware offered, downloaded and handed to Nordic DFU, whose events drive the screen. */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpgradeJobTest {
    private static final byte[] ZIP = {'P', 'K', 3, 4, 'f', 'w', 2, 4, 0};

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
        Host.server.setFirmware(code, version, ZIP);
        BoundDevice.launch();
        Host.idle(3000);
        return device;
    }

    /** A broadcast of the DFU service, as it sends them while it talks to the device's bootloader. */
    private static void dfu(Device device, String action, int data) {
        LocalBroadcastManager.getInstance(Host.app()).sendBroadcast(new Intent(action)
                .putExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS, device.address).putExtra(DfuBaseService.EXTRA_DATA, data));
        Host.idle(200);
    }

    @Test
    public void newerFirmwareIsOfferedDownloadedAndHandedToDfu() throws Exception {
        Device ring = ringWithServerFirmware("V2.4.0", 80);
        assertEquals(Host.app().getString(R.string.ble_upgrade_need), Host.text(android.R.id.message));
        Host.click(android.R.id.button1);
        assertEquals(BleUpgradeActivity.class, Host.current().getClass());
        Host.click(R.id.upgrade_commit);
        Host.idle(2000);

        // the download came after the storage prompt, which the user allowed
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(Host.current()).getLastRequestedPermission().requestedPermissions);
        File zip = new File(Host.app().getExternalFilesDir(null), "firmware/121_V2.4.0.zip");
        assertArrayEquals(ZIP, Files.readAllBytes(zip.toPath()));
        Intent started = dfuStarted();
        assertEquals(zip.getPath(), started.getStringExtra(DfuBaseService.EXTRA_FILE_PATH));
        assertEquals(ring.address, started.getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));

        dfu(ring, DfuBaseService.BROADCAST_PROGRESS, 40);
        assertEquals(String.format(Host.app().getString(R.string.ble_upgrade_progress), 40) + "%", Host.text(R.id.upgrade_desc_down));
        dfu(ring, DfuBaseService.BROADCAST_PROGRESS, DfuBaseService.PROGRESS_COMPLETED);
        assertEquals(Host.app().getString(R.string.ble_upgrade_success), Host.text(R.id.upgrade_desc_down));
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
        withServerFirmware(Device.ball("Go2Silence-B1", "AA:BB:CC:DD:EE:02"), "Go2Silence", "V2.4.0", 80);
        Host.click(android.R.id.button1);
        assertEquals(BleUpgradeActivity.class, Host.current().getClass());
    }

    @Test
    public void aDfuErrorFromTheBallsDeviceScreenIsShownAndReported() {
        Device ball = Device.ball("Go2Silence-B1", "AA:BB:CC:DD:EE:02");
        BoundDevice.signInAndBind(ball);
        Host.server.setFirmware("Go2Silence", "V2.4.0", ZIP);
        BoundDevice.launch();
        Host.click(R.id.home_ball_device_connected_llt);
        assertEquals(View.VISIBLE, Host.view(R.id.abd_device_version_new).getVisibility());
        Host.click(R.id.abd_device_version_rlt);
        Host.click(R.id.upgrade_commit);
        Host.idle(2000);
        assertEquals(ball.address, dfuStarted().getStringExtra(DfuBaseService.EXTRA_DEVICE_ADDRESS));

        dfu(ball, DfuBaseService.BROADCAST_ERROR, DfuBaseService.ERROR_DEVICE_DISCONNECTED);
        assertEquals(Host.app().getString(R.string.ble_upgrade_fail), Host.text(R.id.upgrade_desc_up));
        JSONArray errors = Host.server.state().getJSONArray("errors");
        JSONObject report = errors.getJSONObject(errors.size() - 1);
        assertEquals(1004, report.getIntValue("errno"));
        assertEquals(UserPrf.getUserID(Host.app()), report.getString("user_id"));
    }

    private static Intent dfuStarted() {
        ComponentName service = new ComponentName(Host.app(), BleDfuService.class);
        return shadowOf(Host.app()).getAllStartedServices().stream().filter(i -> service.equals(i.getComponent())).findFirst().orElse(null);
    }
}
