package com.garsatix.on.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.garsatix.on.AppConstant;
import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.Users;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.ui.ShareModuleActivity;
import com.garsatix.on.ui.WelActivity;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.widget.sort.SortImp;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.data.DataSet;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import stubs.host.Host;

/**
 * The report jobs from the app's start, for a signed-in user whose nights are stored as a device
 * sync stores them: the today view, the day, week and month reports, their details, the raw chart
 * of a night, sharing, invalid nights and the sleep log.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportJobsTest {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final LocalDate TODAY = LocalDate.now();
    String uid;

    @After
    public void tearDown() {
        Host.stop();
    }

    /** Registers an account on the server through the app's HttpSend and keeps it as a login does. */
    void signIn() {
        Host.startBackend(null);
        uid = Users.register("ann").id;
    }

    /**
     * A ring night from start for inBed minutes, stored in MainActivity's three steps (summary,
     * hour and minute packets). Stages: 20 active, rem 60, n1 40, n2 200, n3 80, n4 the rest; the
     * heart rate alternates heart - 2 and heart + 2, SpO2 95 and 97, the state is 2 throughout.
     */
    void ring(LocalDateTime start, int inBed, int score, int heart) {
        Summary s = stored(start, inBed, score);
        s.setHeartAvg(heart);
        s.setSpo2Avg(96);
        s.setAhiCount(hours(inBed));
        DbUtils.replaceSummary(Host.app(), BleType.RING, uid, s, false);
        Summary hour = stored(start, inBed, 0);
        hour.setAhiTimes(fill(hours(inBed), 1, 1));
        hour.setFlipTimes(fill(hours(inBed), 3, 3));
        DbUtils.updateHourSummary(Host.app(), BleType.RING, uid, hour);
        Summary minute = stored(start, inBed, 0);
        minute.setHeartRaw(fill(inBed, heart - 2, heart + 2));
        minute.setSpo2Raw(fill(inBed, 95, 97));
        minute.setStateRaw(fill(inBed, 2, 2));
        minute.setSportRaw(fill(inBed, 1, 1));
        DbUtils.updateMinuteRaw(Host.app(), BleType.RING, uid, minute);
    }

    /** A ball night (summary and minute steps): the stages as ring(), the position left (4) and back (2) by turns. */
    void ball(LocalDateTime start, int inBed, int score) {
        Summary s = stored(start, inBed, score);
        s.setTurnCount(12);
        DbUtils.replaceSummary(Host.app(), BleType.BALL, uid, s, false);
        Summary minute = stored(start, inBed, 0);
        minute.setStateRaw(fill(inBed, 2, 2));
        minute.setTurnRaw(fill(inBed, 4, 2));
        minute.setFlipRaw(fill(inBed, 0, 1));
        DbUtils.updateMinuteRaw(Host.app(), BleType.BALL, uid, minute);
    }

    private Summary stored(LocalDateTime start, int inBed, int score) {
        Summary s = new Summary();
        LocalDateTime end = start.plusMinutes(inBed);
        s.setDate(end.toLocalDate().toString());
        s.setStartTime(start.format(TIME));
        s.setEndTime(end.format(TIME));
        if (score == 0) return s;
        s.setScore(score);
        s.setInBed(inBed);
        s.setBedActive(20);
        s.setBedSleep(inBed - 20);
        s.setRem(60);
        s.setN1(40);
        s.setN2(200);
        s.setN3(80);
        s.setN4(inBed - 400);
        s.setFlipCount(3 * hours(inBed));
        s.setAddtime(System.currentTimeMillis() / 1000);
        return s;
    }

    private static int hours(int minutes) {
        return (minutes + 59) / 60;
    }

    private static int[] fill(int n, int even, int odd) {
        int[] a = new int[n];
        for (int i = 0; i < n; i++) a[i] = i % 2 == 0 ? even : odd;
        return a;
    }

    /** The app started from its launcher for the signed-in user, on the given tab. */
    void start(int tab) {
        Host.launch(WelActivity.class);
        Host.idle(2000);
        assertEquals(MainActivity.class, Host.current().getClass());
        Host.click(tab);
    }

    /**
     * Signed in, with a 420-minute ring night from 23:30 ending the day before last (scored 92)
     * and a 480-minute one from 23:00 ending on last (95), the app started on the given tab.
     */
    void twoNights(LocalDate last, int tab) {
        signIn();
        ring(last.minusDays(2).atTime(23, 30), 420, 70, 60);
        ring(last.minusDays(1).atTime(23, 0), 480, 80, 60);
        start(tab);
    }

    /** The report page on show (the pager's middle page). */
    static View page() {
        ViewPager vp = (ViewPager) Host.view(R.id.fr_report_vp);
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == vp.getScrollX()) return vp.getChildAt(i);
        }
        throw new IllegalStateException("no report page on show");
    }

    static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** Entry k of data set i of a chart as "x:y". */
    static String entry(View root, int id, int set, int k) {
        DataSet<?> ds = ((Chart<?>) root.findViewById(id)).getData().getDataSetByIndex(set);
        return (int) ds.getEntryForIndex(k).getX() + ":" + (int) ds.getEntryForIndex(k).getY();
    }

    static String hm(int h, int m) {
        return (h != 0 ? h + Host.app().getString(R.string.hour) : "") + (m != 0 ? m + Host.app().getString(R.string.minute) : "");
    }

    static String str(int id) {
        return Host.app().getString(id);
    }

    /*
     * Scores by hand (Algorithm.getRingScore, fed n1, n2, n3, n4, rem, ahi, flips and SpO2 as
     * mergeDaySummary feeds it): a 480-minute night from 23:00 sleeps 40+200+80+80+60 = 460 -> 56
     * for 7 to 9 hours, +10 for 23 h, +0 for the stage shares, +14 for 8 * 60 / 460 = 1 event an
     * hour, +10 for 24 * 60 / 460 = 3 flips an hour, +5 for SpO2 96: 95. A 420-minute night from
     * 23:30 sleeps 400 -> 400 / 30 * 4 = 52, +10, +1 (n2 is 50 %), +14 (7 events), +10 (21
     * flips), +5: 92.
     */

    @Test
    public void todayViewShowsLastNightWithItsCardsInTheSortedOrder() {
        twoNights(TODAY, R.id.tab_home_rb);

        View home = Host.view(R.id.fr_home_sleep_container);
        assertEquals("95", text(home, R.id.home_score_tv));
        assertEquals(str(R.string.stan_normal), text(home, R.id.home_score_standards));
        assertEquals(hm(7, 40), text(home, R.id.home_time_value));
        assertEquals("23:00", text(home, R.id.home_time_start));
        assertEquals("07:00", text(home, R.id.home_time_end));
        // deep (n3 + n4) 160 of 480 minutes
        assertEquals("33", text(home, R.id.home_stage_deep_percent));
        // the last seven nights' stored scores and times in bed, the newest last
        assertEquals("5:70", entry(home, R.id.home_score_chart_line, 0, 5));
        assertEquals("6:80", entry(home, R.id.home_score_chart_line, 0, 6));
        assertEquals("6:480", entry(home, R.id.home_time_chart_line, 0, 6));
        // against the 450-minute goal: -30 and +30
        assertEquals("5:-30", entry(home, R.id.home_debt_chart, 0, 5));
        assertEquals("0" + str(R.string.minute), text(home, R.id.home_debt_time));

        // SortActivity: the flips card dragged to the top, the log below the hide line
        Host.click(R.id.fr_home_sleep_header);
        RecyclerView rv = (RecyclerView) Host.view(R.id.sort_rv);
        SortImp sort = (SortImp) rv.getAdapter();
        sort.onItemMove(7, 0);
        sort.onItemMove(1, 10);
        Host.click(R.id.toolbar_right_tv);
        assertEquals(MainActivity.class, Host.current().getClass());
        ViewGroup cards = (ViewGroup) Host.view(R.id.fr_home_sleep_container);
        assertTrue(cards.getChildAt(0).findViewById(R.id.home_score_tv) != null);
        assertTrue(cards.getChildAt(1).findViewById(R.id.home_toss_value) != null);
        assertTrue(cards.getChildAt(2).findViewById(R.id.home_time_value) != null);
        assertEquals(null, cards.findViewById(R.id.home_log_title));
    }

    /** The Monday of last month's second week: it and the Tuesday share a week and a month. */
    static LocalDate monday() {
        LocalDate d = TODAY.minusMonths(1).withDayOfMonth(8);
        while (d.getDayOfWeek() != DayOfWeek.MONDAY) d = d.plusDays(1);
        return d;
    }

    /** Taps the report's date, then the given day on the calendar (ZCalActivity). */
    static void pickDay(LocalDate day) {
        Host.click(R.id.date_txt_tv);
        RecyclerView months = (RecyclerView) Host.view(R.id.calendar_view);
        for (int i = 0; i < months.getChildCount(); i++) {
            View month = months.getChildAt(i);
            for (int y = 0; y < month.getHeight(); y += 4) {
                for (int x = 0; x < month.getWidth(); x += 4) {
                    if (tap(month, x, y, day)) return;
                }
            }
        }
        throw new IllegalStateException("no cell for " + day);
    }

    private static boolean tap(View month, int x, int y, LocalDate day) {
        try {
            java.lang.reflect.Method at = month.getClass().getMethod("getDayFromLocation", float.class, float.class);
            at.setAccessible(true);
            Object cell = at.invoke(month, (float) x, (float) y);
            if (cell == null || !cell.toString().equals("{ year: " + day.getYear() + " month: " + (day.getMonthValue() - 1) + " day: " + day.getDayOfMonth() + " }")) return false;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        Host.idle(500);
        return true;
    }

    @Test
    public void weekMonthAndDayReportsThroughTheCalendarAndTheArrows() {
        LocalDate tuesday = monday().plusDays(1);
        twoNights(tuesday, R.id.tab_report_rb);
        Host.click(R.id.date_week_rb);
        pickDay(tuesday);

        // Sunday to Saturday: Monday's 92 is bar 1, Tuesday's 95 bar 2
        View week = page();
        assertEquals("93", text(week, R.id.report_score_tv));
        assertEquals("1:92", entry(week, R.id.report_score_chart, 0, 1));
        assertEquals("2:95", entry(week, R.id.report_score_chart, 0, 2));
        // asleep 400 and 460 minutes, from 23:30 to 06:30 and 23:00 to 07:00
        assertEquals(hm(7, 10), text(week, R.id.report_time_value));
        assertEquals("23:15", text(week, R.id.report_time_start));
        assertEquals("06:45", text(week, R.id.report_time_end));
        // asleep -50 and 10 minutes against the 450-minute goal; in bed -30 and +30
        assertEquals("-40" + str(R.string.minute), text(week, R.id.report_debt_time));
        assertEquals("2:30", entry(week, R.id.report_debt_chart, 0, 2));

        Host.click(R.id.date_month_rb);
        View month = page();
        int d = tuesday.getDayOfMonth();
        assertEquals(tuesday.lengthOfMonth(), ((Chart<?>) month.findViewById(R.id.report_score_chart)).getData().getEntryCount());
        assertEquals((d - 2) + ":92", entry(month, R.id.report_score_chart, 0, d - 2));
        assertEquals((d - 1) + ":95", entry(month, R.id.report_score_chart, 0, d - 1));
        assertEquals("93", text(month, R.id.report_score_tv));
        assertEquals("-40" + str(R.string.minute), text(month, R.id.report_debt_time));

        Host.click(R.id.date_day_rb);
        View day = page();
        assertEquals(hm(7, 40), text(day, R.id.report_time_value));
        assertEquals("23:00", text(day, R.id.report_time_start));
        // deep (n3 + n4) 160 of 480 minutes
        assertEquals("33", text(day, R.id.report_stage_deep_percent));

        Host.click(R.id.date_pre_iv);
        assertEquals(tuesday.minusDays(1).toString().replace('-', '/'), Host.text(R.id.date_txt_tv));
        day = page();
        assertEquals(hm(6, 40), text(day, R.id.report_time_value));
        assertEquals("23:30", text(day, R.id.report_time_start));
        // deep 100 of 420 minutes
        assertEquals("23", text(day, R.id.report_stage_deep_percent));
        // its stage details: Sunday says it has no night, not Monday's numbers; the arrow brings Monday back
        View stage = open(R.id.report_stage_llt);
        Host.click(R.id.date_pre_iv);
        assertTrue(Host.texts(), noDataShown() && !stage.findViewById(R.id.tv_deep_percent).isShown());
        Host.click(R.id.date_next_iv);
        assertEquals("23%", text(stage, R.id.tv_deep_percent));
        back();
        // Sunday has no night: its words, not Monday's numbers
        Host.click(R.id.date_pre_iv);
        assertTrue(Host.texts(), noDataShown() && !page().findViewById(R.id.report_time_value).isShown());
        // the calendar's Today and Done bring the report back to today
        Host.click(R.id.date_txt_tv);
        Host.clickText(str(R.string.this_today));
        Host.clickText(str(R.string.done));
        assertEquals(str(R.string.this_today), Host.text(R.id.date_txt_tv));
    }

    /** Opens a card of the report page on show and returns the detail screen's root. */
    static View open(int card) {
        page().findViewById(card).performClick();
        Host.idle(1000);
        return Host.current().getWindow().getDecorView();
    }

    /** The no-data words are on screen. */
    static boolean noDataShown() {
        return Host.texts().contains(": " + str(R.string.fr_sleep_no_data) + "\n");
    }

    static void back() {
        Host.current().finish();
        Host.idle(300);
    }

    @Test
    public void detailsOfADayWithANightAndADaySleep() {
        signIn();
        ring(TODAY.minusDays(1).atTime(23, 0), 480, 80, 60);
        ring(TODAY.atTime(8, 0), 420, 70, 70);
        start(R.id.tab_report_rb);

        View time = open(R.id.report_time_llt);
        assertEquals(String.format(str(R.string.time_sleep_times), "2"), text(time, R.id.detail_time_day_count));
        assertEquals(2, ((android.widget.ListView) time.findViewById(R.id.detail_time_list)).getAdapter().getCount());
        // the night: asleep 460 of 480 minutes
        assertEquals("23:00", text(time, R.id.detail_time_start));
        assertEquals("7", text(time, R.id.detail_time_hour));
        assertEquals("40", text(time, R.id.detail_time_min));
        assertEquals("95%", text(time, R.id.detail_time_efficiency));
        Host.click(R.id.date_week_rb);
        assertTrue(time.findViewById(R.id.sleep_time_avg).isShown() && !time.findViewById(R.id.detail_time_list).isShown());
        back();
        // deep 160 of 480 minutes
        assertEquals("33%", text(open(R.id.report_stage_llt), R.id.tv_deep_percent));
        back();
        // 8 events over 460 minutes asleep
        assertEquals("1.0" + str(R.string.unit_ahi), text(open(R.id.report_apnea_llt), R.id.tv_apnea_average));
        back();
        // adjacent beats of 58 and 62 bpm: |60000 / 62 - 60000 / 58| = |967 - 1034| = 67 ms
        assertEquals("67", text(open(R.id.report_hrv_llt), R.id.tv_avg_number));
        back();
        View spo2 = open(R.id.report_spo2_llt);
        assertEquals("96%", text(spo2, R.id.tv_spo2_average));
        assertEquals("95%", text(spo2, R.id.spo2_low_value));
        back();
        assertEquals("24" + str(R.string.unit_apnea), text(open(R.id.report_toss_llt), R.id.tv_toss_average));
        back();

        // the heart of the night, then of the day sleep picked in SleepDataListDialog
        View heart = open(R.id.report_heart_llt);
        assertEquals("58", text(heart, R.id.rest_heart_low_value));
        assertEquals("62", text(heart, R.id.rest_heart_high_value));
        Host.click(R.id.item_data_source);
        RecyclerView list = (RecyclerView) Host.view(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        list.scrollToPosition(1);
        Host.idle(100);
        View daySleep = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("08:00-15:00", text(daySleep, R.id.item_time));
        daySleep.performClick();
        Host.idle(300);
        assertEquals("68", text(heart, R.id.rest_heart_low_value));
        assertEquals("72", text(heart, R.id.rest_heart_high_value));
        assertEquals("70" + str(R.string.unit_heart), text(heart, R.id.sleep_heart_avg));
    }

    static int sets(View root, int chart) {
        return ((Chart<?>) root.findViewById(chart)).getData().getDataSetCount();
    }

    @Test
    public void rawChartOfARingNightWithItsMenu() {
        twoNights(TODAY, R.id.tab_report_rb);
        // the pager's other page, not filled yet, shows neither the no-data words nor cut rows
        ViewGroup vp = (ViewGroup) Host.view(R.id.fr_report_vp);
        View other = vp.getChildAt(vp.getChildAt(0) == page() ? 1 : 0);
        assertTrue(other.findViewById(R.id.view_data_empty).getVisibility() == View.GONE && other.findViewById(R.id.report_bottom_share).getHeight() > 0);

        Host.clickText(str(R.string.report_minute));
        View chart = Host.current().getWindow().getDecorView();
        assertEquals(TODAY.minusDays(1).toString().substring(5) + " 23:00~07:00", text(chart, R.id.chart_time_tv));
        // last night's minutes: flips (sport 1), heart 58 and 62, SpO2 95 and 97, state 2 drawn at 20
        assertEquals(4, sets(chart, R.id.chart_line));
        assertEquals(480, ((Chart<?>) chart.findViewById(R.id.chart_line)).getData().getDataSetByIndex(1).getEntryCount());
        assertEquals("0:1", entry(chart, R.id.chart_line, 0, 0));
        assertEquals("1:62", entry(chart, R.id.chart_line, 1, 1));
        assertEquals("0:95", entry(chart, R.id.chart_line, 2, 0));
        assertEquals("0:20", entry(chart, R.id.chart_line, 3, 0));
        assertTrue(Host.texts(), Host.texts().contains("chart_heart_tv: " + str(R.string.fr_sleep_heart) + "\n"));

        Host.click(R.id.chart_menu_iv);
        assertEquals(View.VISIBLE, Host.view(R.id.chart_mask).getVisibility());
        Host.click(R.id.chart_menu_heart_rlt);
        assertEquals(3, sets(chart, R.id.chart_line));
        assertEquals("0:95", entry(chart, R.id.chart_line, 1, 0));
        assertEquals(View.GONE, Host.view(R.id.chart_heart_tv).getVisibility());
    }

    @Test
    public void ballNightsPositionDetailAndRawChart() {
        signIn();
        // the data source a connected ball sets
        SPUtils.setParam(Host.app(), AppConstant.SP_DATA_SOURCE, false);
        ball(TODAY.minusDays(2).atTime(23, 30), 420, 70);
        ball(TODAY.minusDays(1).atTime(23, 0), 480, 80);
        start(R.id.tab_report_rb);

        // on the left side (4) and on the back (2) by turns: half the night on the side
        assertEquals("50", text(page(), R.id.report_position_deep_percent));
        View position = open(R.id.report_position_llt);
        assertEquals("50.0%", text(position, R.id.tv_side_sleep_percent));
        assertEquals(hm(4, 0), text(position, R.id.tv_side_sleep_time));
        // the date arrow lies in the window: two days back there is no night, and its words show
        Host.click(R.id.date_pre_iv);
        Host.click(R.id.date_pre_iv);
        assertTrue(Host.texts(), noDataShown() && !position.findViewById(R.id.tv_side_sleep_percent).isShown());
        back();

        View chart = open(R.id.report_bottom_minute);
        // flips (0 drawn at -10, 1), position (left 60, back 40), state
        assertEquals(3, sets(chart, R.id.chart_line));
        assertEquals("1:1", entry(chart, R.id.chart_line, 0, 1));
        assertEquals("0:60", entry(chart, R.id.chart_line, 1, 0));
        assertEquals("1:40", entry(chart, R.id.chart_line, 1, 1));
        assertTrue(Host.texts(), Host.texts().contains("chart_position_tv: " + str(R.string.position_sleeping) + "\n"));
        Host.click(R.id.chart_menu_iv);
        Host.click(R.id.chart_menu_position_rlt);
        assertEquals(2, sets(chart, R.id.chart_line));
        assertEquals(View.GONE, Host.view(R.id.chart_position_tv).getVisibility());
    }

    /** The pictures saved in Pictures/SleepOn once there are n (the picture is drawn in the background). */
    static File[] pictures(int n) throws InterruptedException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SleepOn");
        for (int i = 0; i < 200 && (dir.listFiles() == null || dir.listFiles().length < n); i++) {
            Thread.sleep(20);
            Host.idle(50);
        }
        assertEquals(n, dir.listFiles().length);
        return dir.listFiles();
    }

    @Test
    public void shareAReportAsAQrCodeAndAModulePicture() throws Exception {
        twoNights(TODAY, R.id.tab_report_rb);

        Host.click(R.id.report_bottom_share);
        View share = Host.current().getWindow().getDecorView();
        assertEquals("95", text(share, R.id.share_info_score));
        assertEquals("23:00", text(share, R.id.share_info_left_up));
        // the QR code holds the link the server made for this user
        Bitmap qr = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_qr_code)).getDrawable()).getBitmap();
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels(qr))))).getText();
        com.alibaba.fastjson.JSONObject shares = Host.server.state().getJSONObject("shares");
        assertEquals(1, shares.size());
        assertEquals(Host.server.baseUrl() + "share/" + shares.keySet().iterator().next(), link);
        assertEquals(uid, shares.getJSONObject(shares.keySet().iterator().next()).getString("user_id"));
        // Share saves the report as a picture, opaque so that its text reads on any viewer
        Host.click(R.id.toolbar_right_tv);
        assertTrue(java.util.Arrays.stream(pixels(BitmapFactory.decodeFile(pictures(1)[0].getPath()))).allMatch(p -> p >>> 24 == 0xFF));
        back();

        // a card's "more" opens ReportDialog; Share opens that card's module, saved as a picture
        page().findViewById(R.id.report_time_more).performClick();
        Host.idle(500);
        Host.click(R.id.dg_report_share);
        assertEquals(ShareModuleActivity.class, Host.current().getClass());
        assertEquals(hm(7, 40), Host.text(R.id.share_time_value));
        Host.click(R.id.toolbar_right_tv);
        for (File f : pictures(2)) assertTrue(f.getName().startsWith("Share_" + uid));
    }

    /** A bitmap's pixels, row by row. */
    static int[] pixels(Bitmap b) {
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        return px;
    }

    static void confirm() {
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle(1000);
    }

    @Test
    public void anInvalidNightLeavesTheWeekAndComesBack() {
        LocalDate tuesday = monday().plusDays(1);
        twoNights(tuesday, R.id.tab_report_rb);
        pickDay(tuesday);

        // Tuesday's night marked invalid from the score card's menu
        page().findViewById(R.id.report_more_iv).performClick();
        Host.idle(300);
        shadowOf(Host.app()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_more_block).performClick();
        confirm();
        View day = page();
        assertEquals(View.VISIBLE, day.findViewById(R.id.report_restore_iv).getVisibility());
        assertEquals(View.GONE, day.findViewById(R.id.fr_report_sleep_time).getVisibility());
        assertEquals("[\"" + tuesday + "\"]", String.valueOf(Host.server.state().getJSONObject("voids").get(uid)));

        // the week holds Monday's night alone: 92, asleep 400 minutes, 50 under the goal
        Host.click(R.id.date_week_rb);
        View week = page();
        assertEquals("92", text(week, R.id.report_score_tv));
        assertEquals("2:0", entry(week, R.id.report_score_chart, 0, 2));
        assertEquals(hm(6, 40), text(week, R.id.report_time_value));
        assertEquals("-50" + str(R.string.minute), text(week, R.id.report_debt_time));

        // restored: the night counts again
        Host.click(R.id.date_day_rb);
        page().findViewById(R.id.report_restore_iv).performClick();
        confirm();
        assertEquals("[]", String.valueOf(Host.server.state().getJSONObject("voids").get(uid)));
        Host.click(R.id.date_week_rb);
        assertEquals("93", text(page(), R.id.report_score_tv));
        assertEquals(hm(7, 10), text(page(), R.id.report_time_value));
    }

    @Test
    public void sleepLogFromTheTodayViewAndTheReport() {
        twoNights(TODAY, R.id.tab_home_rb);

        // the log card of the today view opens LogDialog: a new label, marked, saved
        ((View) Host.view(R.id.home_log_title).getParent()).performClick();
        Host.idle(300);
        assertEquals(TODAY.toString(), Host.text(R.id.log_date_tv));
        Host.type(R.id.log_add_edt, "coffee");
        Host.click(R.id.log_add_tv);
        Host.click(R.id.log_save_tv);
        assertEquals(View.GONE, Host.view(R.id.home_log_add).getVisibility());
        assertEquals("coffee", tag(Host.view(R.id.home_log_label)));

        // the report's log card shows it; its LogDialog unmarks it
        Host.click(R.id.tab_report_rb);
        assertEquals("coffee", tag(page().findViewById(R.id.report_log_label)));
        page().findViewById(R.id.fr_report_sleep_log).performClick();
        Host.idle(300);
        assertEquals("1", Host.text(R.id.tv_log_number));
        ((View) Host.view(R.id.tv_log_content).getParent()).performClick();
        Host.click(R.id.log_save_tv);
        assertEquals(View.VISIBLE, page().findViewById(R.id.report_log_add).getVisibility());
        assertEquals(View.GONE, page().findViewById(R.id.report_log_label).getVisibility());
        assertEquals("", DbUtils.queryLabels(Host.app(), TODAY.toString()));
    }

    static String tag(View tags) {
        return String.valueOf(((TextView) ((ViewGroup) tags).getChildAt(0)).getText());
    }

    @Test
    public void aMonthIsExportedFromTheCalendarAsCsv() throws Exception {
        twoNights(TODAY, R.id.tab_report_rb);
        LocalDate last = TODAY.minusDays(1);
        Host.click(R.id.date_txt_tv);
        // the report badge of last night's month, at the month's top right
        String month = "{ year: " + last.getYear() + " month: " + (last.getMonthValue() - 1) + " }";
        RecyclerView months = (RecyclerView) Host.view(R.id.calendar_view);
        tapBadge:
        for (int i = 0; i < months.getChildCount(); i++) {
            View view = months.getChildAt(i);
            java.lang.reflect.Method at = view.getClass().getMethod("getReportLocation", float.class, float.class);
            at.setAccessible(true);
            for (int y = 0; y < view.getHeight() / 4; y += 4) {
                for (int x = view.getWidth() - 1; x > view.getWidth() * 3 / 4; x -= 4) {
                    if (!month.equals(String.valueOf(at.invoke(view, (float) x, (float) y)))) continue;
                    view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
                    Host.idle(500);
                    break tapBadge;
                }
            }
        }
        Host.click(android.R.id.button1);
        File csv = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                "SleepOn/" + uid + "_" + last.format(DateTimeFormatter.ofPattern("yyyy_MM")) + ".csv");
        java.util.List<String> rows = java.nio.file.Files.readAllLines(csv.toPath());
        assertTrue(rows.get(0), rows.get(0).endsWith(",stateRaw,sportRaw"));
        // each night's state (2 throughout) and then its sport (1 throughout)
        assertTrue(rows.get(1), rows.get(1).matches(".*,\"2(,2)*\",\"1(,1)*\""));
    }

    @Test
    public void anEmptyDatabaseShowsTheDemoNights() {
        signIn();
        start(R.id.tab_home_rb);
        assertEquals(View.VISIBLE, Host.view(R.id.fr_home_sleep_simulate).getVisibility());
        assertEquals(View.VISIBLE, Host.view(R.id.view_data_exist).getVisibility());

        Host.click(R.id.tab_report_rb);
        assertEquals(str(R.string.simulation_data), Host.text(R.id.date_txt_tv));
        Host.click(R.id.date_week_rb);
        // seven demo days, only the first of them filled, scored from 80 to 99
        Chart<?> scores = page().findViewById(R.id.report_score_chart);
        assertEquals(7, scores.getData().getEntryCount());
        float first = scores.getData().getDataSetByIndex(0).getEntryForIndex(0).getY();
        assertTrue(first >= 80 && first < 100);
        assertEquals(0f, scores.getData().getDataSetByIndex(0).getEntryForIndex(1).getY(), 0);
        assertEquals(str(R.string.simulation_data), Host.text(R.id.date_txt_tv));
    }

    @Test
    @Config(qualifiers = "ja")
    public void anEmptyDatabaseShowsNoDemoInJapanese() {
        signIn();
        start(R.id.tab_home_rb);
        assertEquals(View.GONE, Host.view(R.id.fr_home_sleep_simulate).getVisibility());
        assertEquals(View.VISIBLE, Host.view(R.id.view_data_empty).getVisibility());
        assertTrue(Host.texts(), noDataShown() && !Host.texts().contains(str(R.string.sort_title)));
        Host.click(R.id.tab_report_rb);
        assertEquals(View.VISIBLE, page().findViewById(R.id.view_data_empty).getVisibility());
    }
}
