/*
 * Drives the app from its launcher against stub BLE devices and a stub server, then checks
 * screens, preferences, the database and the server's state. Each test installs the devices it
 * needs through Devices, signs in through Users, and advances simulated time with Host.idle.
 * Helpers build a 450-minute night whose minute runs give the expected numbers. sync() binds a
 * device, launches the app and returns the stored summary, so the sync tests only check what
 * follows from that night. setUp clears the app's static flags and starts the backend; tearDown
 * stops it.
 */
package com.garsatix.on.blue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.Users;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.SleepDataUploadBean;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.control.BleConstant;
import com.garsatix.on.blue.control.BlePrf;
import com.garsatix.on.blue.control.BleString;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbHelper;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.fragment.ball.BallHomeFragment;
import com.garsatix.on.fragment.ring.RingHomeFragment;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.ui.WelActivity;
import com.garsatix.on.ui.ball.BallRechargeActivity;
import com.garsatix.on.ui.ring.RingRechargeActivity;
import com.garsatix.on.ui.ring.RingWearActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import stubs.device.Device;
import stubs.device.Devices;
import stubs.device.Night;
import stubs.host.Host;

/** The device jobs: bind, reconnect and live status, sync a night, cloud history. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    /**
     * A new test instance is made for each test method, so each test gets fresh stub devices with
     * these names and addresses.
     */
    private final Device ring = Device.ring("Go2Sleep_A1", "C8:0F:10:00:00:01");
    private final Device ball = Device.ball("Go2Silence_B1", "C8:0F:10:00:00:02");

    @Before
    public void setUp() {
        // A new process: the app's static state starts empty.
        DbHelper.instance = null;
        // The home fragments and BleConstant keep these flags in static fields, which can keep
        // their values from one test into the next unless they are cleared here.
        RingHomeFragment.isWearing = RingHomeFragment.isDataSynchronizing = false;
        BallHomeFragment.isWearing = BallHomeFragment.isDataSynchronizing = false;
        BleConstant.IS_STATE_RING_CONNECTED = BleConstant.IS_STATE_BALL_CONNECTED = false;
        // Starts the stub server that HttpSend and Users talk to; tests read its stored data back
        // through Host.server.state().
        Host.startBackend(null);
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void bindsTheOneRingTheScanFinds() {
        // With exactly one device in range, the scan has a single result to bind.
        Devices.install(ring);
        chooseDevice(R.id.abc_ring_llt);
        assertEquals(RingRechargeActivity.class, Host.current().getClass());
        Host.click(R.id.guide_ok);
        assertEquals(BleScanActivity.class, Host.current().getClass());
        // The same 17 s wait is used in the failing-scan test, so it covers the scan whether or
        // not it finds a device.
        Host.idle(17000);
        assertEquals(BleConnectActivity.class, Host.current().getClass());
        // The scan stores the found ring's address and name, and the connect screen has already
        // opened the link.
        assertEquals(ring.address, BleUtils.getBleRingAddress(Host.app()));
        assertEquals(ring.name, BleUtils.getBleRingName(Host.app()));
        assertTrue(ring.connected());
        Host.click(R.id.btn_connect_yes);
        assertEquals(RingWearActivity.class, Host.current().getClass());
        Host.click(R.id.help_wear_btn);
        assertEquals(MainActivity.class, Host.current().getClass());
        assertEquals(View.VISIBLE, Host.view(R.id.home_ring_device_connected_llt).getVisibility());
        // The bind screens finished: a lost link is reconnected under Home, none of them comes back.
        ring.dropLink();
        // Three seconds of simulated time is enough for the reconnect from Home.
        Host.idle(3000);
        assertTrue(ring.connected());
        assertEquals(MainActivity.class, Host.current().getClass());
    }

    @Test
    public void aScanThatFindsNothingOpensTheFailureScreen() {
        // No device is installed, so the scan finds nothing.
        Devices.install();
        chooseDevice(R.id.abc_ball_llt);
        assertEquals(BallRechargeActivity.class, Host.current().getClass());
        Host.click(R.id.guide_ok);
        Host.idle(17000);
        assertEquals(BleFailedActivity.class, Host.current().getClass());
        // Nothing was stored, so no device counts as bound.
        assertTrue(BleUtils.isEmptyDevice(Host.app()));
        Host.click(R.id.btn_connect_failed);
        assertEquals(BleScanActivity.class, Host.current().getClass());
    }

    @Test
    public void reconnectsTheStoredRingAndShowsItsLiveStatus() {
        ring.worn = true;
        bound(ring.night(night()));
        signIn();
        Host.idle(3000);
        assertTrue(ring.connected());
        assertEquals(View.VISIBLE, Host.view(R.id.home_ring_device_connected_llt).getVisibility());
        assertEquals(View.GONE, Host.view(R.id.device_disconnect_llt).getVisibility());
        // The stub ring answers with battery 80, heart 62 and SpO2 97, which the card shows as
        // they are.
        assertEquals("80%", Host.text(R.id.device_connected_battery_percent));
        assertEquals("62", Host.text(R.id.rt_heart_value_tv));
        assertTrue(Host.texts(), Host.texts().contains("rt_spo2_value_tv: 97\n"));
        assertEquals("V2.3.0", BleUtils.getBleRingVersion(Host.app()));
        assertEquals(ring.serial, BleUtils.getBleRingSn(Host.app()));
        // The battery reply reached the screens as BleReply made it: its action and unsigned bytes.
        Intent battery = broadcast("ACTION15");
        // Byte 1 (0x15) matches the action name, and byte 3 carries the 80 shown as "80%". 0xBF
        // arrives as 191, not as a negative byte.
        assertEquals(Arrays.asList(0x5A, 0x15, 0, 80, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0xBF),
                battery.getIntegerArrayListExtra("data"));
        // A worn ring is not synced.
        assertEquals(0, ring.count(0x38));
        // The night stays on the ring because no sync was asked for.
        assertEquals(1, ring.nights.size());
        // A lost link is reconnected: out of range, the card says it is connecting.
        ring.accepting = false;
        ring.dropLink();
        Host.idle(3000);
        assertFalse(ring.connected());
        assertEquals(View.VISIBLE, Host.view(R.id.device_disconnect_llt).getVisibility());
        assertEquals(Host.app().getString(R.string.ble_connecting), Host.text(R.id.device_disconnect_tv));
        // Back in range, the try after the pending one's 30 s timeout connects.
        ring.accepting = true;
        // Forty seconds of simulated time leaves room past that timeout for the next attempt to
        // complete.
        Host.idle(40000);
        assertTrue(ring.connected());
        assertEquals(View.VISIBLE, Host.view(R.id.home_ring_device_connected_llt).getVisibility());
        // The live readings open from the card, their numbers on the screen.
        Host.click(R.id.device_heart_spo2_layout);
        Host.idle(2000);
        // Host.texts() lists the on-screen texts as "idName: text" lines, each ending in a
        // newline, which the contains checks rely on.
        String screen = Host.texts();
        assertTrue(screen, screen.contains("real_heart_value: 62\n") && screen.contains("real_spo2_value: 97\n"));
        assertTrue(screen, screen.contains(Host.app().getString(R.string.dialog_port_tips)));
    }

    @Test
    public void syncsANightFromTheRingIntoTheDatabaseTheServerAndTheTabs() {
        Summary s = sync(ring);
        String me = UserPrf.getUserID(Host.app());
        // The heart runs 60×150 and 54×300 average (9000+16200)/450 = 56. SpO2 97×400 and 91×50
        // give 43350/450 ≈ 96.3, stored as 96. The three apneas and two flips give the counts.
        assertEquals(Arrays.asList(56, 60, 54, 96, 97, 91, 3, 2),
                Arrays.asList(s.getHeartAvg(), s.getHeartMax(), s.getHeartMin(), s.getSpo2Avg(), s.getSpo2Max(), s.getSpo2Min(), s.getAhiCount(), s.getFlipCount()));
        // Apnea minutes 70, 220 and 221 fall in hours 1, 3 and 3, giving [0,1,0,2,…]. Flips at
        // minutes 35 and 120 fall in hours 0 and 2.
        assertEquals("[0, 1, 0, 2, 0, 0, 0, 0]", Arrays.toString(s.getAhiTimes()));
        assertEquals("[1, 0, 1, 0, 0, 0, 0, 0]", Arrays.toString(s.getFlipTimes()));
        assertEquals(450, s.getHeartRaw().length);
        // Index 149 is the last of the 150 minutes at 60, and 150 the first at 54. The SpO2
        // boundary is at 400. The state starts at 2 and ends in the 5×90 run.
        assertEquals(Arrays.asList(60, 54, 97, 91, 2, 5), Arrays.asList(s.getHeartRaw()[149], s.getHeartRaw()[150],
                s.getSpo2Raw()[399], s.getSpo2Raw()[400], s.getStateRaw()[0], s.getStateRaw()[449]));
        // Uploaded, and the device told to clear it.
        JSONObject row = (JSONObject) Host.server.state().getJSONObject("sleep").getJSONArray(me).get(0);
        assertEquals(s.getStartTime(), row.getString("ss_start_time"));
        assertEquals(86, row.getIntValue("ss_score"));
        assertEquals(90, row.getIntValue("ss_rem"));
        // Nothing is left waiting for upload, and the stub device no longer holds the night.
        assertTrue(DbUtils.queryNotUploadSummary(Host.app(), BleType.RING).isEmpty());
        assertTrue(ring.nights.isEmpty());
        // The set-time frame the app wrote passes the check the app applies to replies; one
        // changed byte fails it.
        byte[] setTime = written(ring, 0x1e);
        assertTrue(BleString.isCheckAnd(Host.app(), unsigned(setTime)));
        setTime[5]++;
        assertFalse(BleString.isCheckAnd(Host.app(), unsigned(setTime)));
        // Home and Report show the night: its times, its day score and its deep sleep share.
        String start = s.getStartTime().substring(11, 16), end = s.getEndTime().substring(11, 16);
        assertEquals(start, Host.text(R.id.home_time_start));
        assertEquals(end, Host.text(R.id.home_time_end));
        // Deep sleep is N3 60 plus N4 30, which is 90 of 450 minutes, or 20 %.
        assertEquals("20", Host.text(R.id.home_stage_deep_percent));
        // The home score is the merged day score, not the night's 86, so the expected value is
        // computed by the same merge.
        assertEquals(String.valueOf(Simulate.mergeDaySummary(Host.app(), me, s.getDate()).getScore()), Host.text(R.id.home_score_tv));
        tab(R.id.tab_report_rb);
        assertEquals(start, Host.text(R.id.report_time_start));
        assertEquals(end, Host.text(R.id.report_time_end));
        assertEquals("20", Host.text(R.id.report_stage_deep_percent));
    }

    @Test
    public void syncsANightFromTheBall() {
        Summary s = sync(ball);
        assertEquals(2, s.getFlipCount());
        // The position runs 2, 4 and 5 hold two changes, giving two turns. Minute 0 is 2, minute
        // 100 falls in the 300-minute run of 4, and minute 449 is 5.
        assertEquals(2, s.getTurnCount());
        assertEquals(450, s.getTurnRaw().length);
        assertEquals(Arrays.asList(2, 4, 5), Arrays.asList(s.getTurnRaw()[0], s.getTurnRaw()[100], s.getTurnRaw()[449]));
        // Ball nights go to the server's "silence" table rather than "sleep".
        assertEquals(1, Host.server.state().getJSONObject("silence").getJSONArray(UserPrf.getUserID(Host.app())).size());
        assertTrue(ball.nights.isEmpty());
    }

    @Test
    public void aCorruptedMinuteFrameIsDroppedAndAskedForAgain() {
        ring.corrupt(0x3b, 5);
        Summary s = sync(ring);
        // The corrupted 0x3b frame is received, dropped, and requested again, so the ring sees it
        // twice.
        assertEquals(2, ring.count(0x3b));
        // Minute 12 holds the run values (heart 60, SpO2 97), so the resent frame filled the gap.
        assertEquals(60, s.getHeartRaw()[12]);
        assertEquals(97, s.getSpo2Raw()[12]);
    }

    @Test
    public void aFreshInstallGetsTheAccountsHistoryBack() throws Exception {
        Users.register("ann");
        SleepDataUploadBean up = new Gson().fromJson("{'sleep': {'summary': [{'ss_time': '2026-12-10',"
                + " 'ss_start_time': '2026-12-09 23:00:00', 'ss_end_time': '2026-12-10 06:30:00', 'ss_score': 86,"
                + " 'ss_in_bed': 450, 'ss_rem': 90, 'ss_heart_raw': '60,54'}]}, 'silence': {'summary': [{'ss_time': '2026-12-11',"
                + " 'ss_start_time': '2026-12-10 22:00:00', 'ss_end_time': '2026-12-11 06:00:00', 'ss_score': 75,"
                + " 'ss_in_bed': 480, 'ss_turn_5': '3,0,7'}]}}", SleepDataUploadBean.class);
        // The history is pushed to the server before the app starts; IGNORE drops the replies, and
        // the 300 ms idle lets the requests finish.
        HttpSend.getInstance().sendSummaryUpload(Host.app(), up, BleUtils.getSleepRing(), IGNORE);
        HttpSend.getInstance().sendInvalidUpload(Host.app(), "2026-12-10", "0", IGNORE);
        HttpSend.getInstance().sendLabelUpload(Host.app(), new org.json.JSONArray("[{'date': '2026-12-10', 'labels': '1'}]"),
                new org.json.JSONArray(), IGNORE);
        Host.idle(300);
        launch();
        String me = UserPrf.getUserID(Host.app());
        Summary ring = DbUtils.queryRingSummary(Host.app(), me, "2026-12-10").get(0);
        assertEquals(Arrays.asList(86, 450, 90), Arrays.asList(ring.getScore(), ring.getInBed(), ring.getRem()));
        assertEquals("2026-12-09 23:00:00", ring.getStartTime());
        // The server's comma strings, such as "60,54" and "3,0,7", come back as int arrays.
        assertEquals("[60, 54]", Arrays.toString(ring.getHeartRaw()));
        Summary ball = DbUtils.queryBallSummary(Host.app(), me, "2026-12-11").get(0);
        assertEquals(Arrays.asList(75, 480), Arrays.asList(ball.getScore(), ball.getInBed()));
        assertEquals("[3, 0, 7]", Arrays.toString(ball.getTurn5Times()));
        // The invalid upload and the label upload come back as the day's invalid flag and its
        // labels.
        assertTrue(DbUtils.isDataInvalid(Host.app(), me, "2026-12-10"));
        assertEquals("1", DbUtils.queryLabels(Host.app(), "2026-12-10"));
    }

    /**
     * The device, bound before, holds the night; the app starts and syncs it. The stored summary
     * holds the night's times, score and stages.
     */
    private Summary sync(Device device) {
        // night() works in whole minutes, so the stored times are expected with ":00" seconds.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Night night = night();
        bound(device.night(night));
        signIn();
        Host.idle(8000);
        // A night is filed under the day it ends, so its end picks the row.
        String me = UserPrf.getUserID(Host.app()), day = DbFormat.date2DayString(night.end);
        Summary s = (device.ball ? DbUtils.queryBallSummary(Host.app(), me, day) : DbUtils.queryRingSummary(Host.app(), me, day)).get(0);
        assertEquals(f.format(night.start), s.getStartTime());
        assertEquals(f.format(night.end), s.getEndTime());
        // The state runs give in bed 450, awake 30 (code 2), asleep 420, N1 60 (3), N2 180 (4), N3
        // 60 (6), N4 30 (7) and REM 90 (5).
        assertEquals(Arrays.asList(86, 450, 30, 420, 60, 180, 60, 30, 90), Arrays.asList(s.getScore(), s.getInBed(),
                s.getBedActive(), s.getBedSleep(), s.getN1(), s.getN2(), s.getN3(), s.getN4(), s.getRem()));
        return s;
    }

    /** A new user at Home taps Mine, "+", then the ring or the ball. */
    private void chooseDevice(int kind) {
        signIn();
        // The layout lacks the Mine tab's button (reported); the group is told as a tap would.
        tab(R.id.tab_mine_rb);
        assertTrue(Host.view(R.id.fm_add_iv).getWidth() > 0 && Host.view(R.id.fm_add_iv).getHeight() > 0);
        Host.click(R.id.fm_add_iv);
        assertEquals(BleChooseActivity.class, Host.current().getClass());
        // kind is the layout id of the ring or ball entry on BleChooseActivity.
        Host.click(kind);
    }

    private static void tab(int id) {
        ((RadioGroup) Host.view(R.id.main_tab_rg)).check(id);
        Host.idle(500);
    }

    /** A ring or ball bound before (BlePrf holds it, as after BleScanActivity), in range. */
    private void bound(Device device) {
        Devices.install(device);
        String kind = device.ball ? "ball" : "ring";
        // The keys are built from the kind, for example prf.ble.ring.address.
        BlePrf.setParam(Host.app(), "prf.ble." + kind + ".name", device.name);
        BlePrf.setParam(Host.app(), "prf.ble." + kind + ".address", device.address);
    }

    /** A new account made through the app's HttpSend, signed in as after a login, at Home. */
    private void signIn() {
        Users.register("ann");
        launch();
    }

    private void launch() {
        Host.launch(WelActivity.class);
        Host.idle(2000);
        // WelActivity has to move on to MainActivity within the 2 s idle for any test to reach
        // Home.
        assertEquals(MainActivity.class, Host.current().getClass());
    }

    /**
     * A night of 7.5 hours ending this minute: 30 min awake, 60 N1, 180 N2, 60 N3, 30 N4, 90 REM;
     * heart 60 then 54, SpO2 97 then 91; three apneas, two flips; the ball lies on its back, its
     * right side, then its left side.
     */
    private static Night night() {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        long end = System.currentTimeMillis();
        // Each "value*count" run counts minutes, and the state, heart, SpO2 and position runs each
        // add up to 450. The start is the end minus 450 × 60000 ms, or 7.5 hours.
        return Night.parse("{'start': '" + f.format(new Date(end - 450 * 60000L)) + "', 'end': '" + f.format(new Date(end))
                + "', 'score': 86, 'state': '2*30 3*60 4*180 6*60 7*30 5*90', 'heart': '60*150 54*300',"
                + " 'spo2': '97*400 91*50', 'movement': '0*40 12*2', 'position': '2*90 4*300 5*60',"
                + " 'apnea': [70, 220, 221], 'flips': [35, 120]}");
    }

    /**
     * Discards the replies; the tests read the server or the database instead.
     */
    private static final HttpCallback IGNORE = new HttpCallback() {
        @Override
        public void requestSuccess(org.json.JSONObject result) {
        }

        @Override
        public void requestFail() {
        }
    };

    private static byte[] written(Device device, int command) {
        // The mask makes the command byte unsigned, so commands above 0x7F compare correctly.
        for (byte[] f : device.received) if ((f[1] & 0xFF) == command) return f;
        throw new AssertionError("not written: " + command);
    }

    private static List<Integer> unsigned(byte[] frame) {
        List<Integer> out = new ArrayList<>();
        for (byte b : frame) out.add(b & 0xFF);
        return out;
    }

    private static Intent broadcast(String action) {
        // Returns the first broadcast the app sent with this action during the test.
        for (Intent i : shadowOf(Host.app()).getBroadcastIntents()) if (action.equals(i.getAction())) return i;
        throw new AssertionError("not broadcast: " + action);
    }
}
