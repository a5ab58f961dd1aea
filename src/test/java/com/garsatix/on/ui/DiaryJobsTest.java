package com.garsatix.on.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.garsatix.on.R;
import com.garsatix.on.Users;
import com.garsatix.on.bean.LabelEntry;
import com.garsatix.on.calendarView.pager.PagerFragment;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.slide.number.WheelView;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.widget.TagView;
import com.garsatix.on.widget.swipe.SwipeMenuListView;
import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;

/** The sleep diary, label and goal jobs of a signed-in user whose ring has synced nights. */
public class DiaryJobsTest extends FromStartTest {

    @Test
    public void sleepDiary() {
        Users.register("ann").nights(80, 75);
        openMine(R.id.fr_mine_record);
        // Today's page shows the ring's night and keeps it as the day's diary; empty fields are left out.
        java.util.Calendar c = java.util.Calendar.getInstance();
        JSONObject today = diary(c);
        Host.clickText(new java.text.SimpleDateFormat("EEE").format(c.getTime())); // today's tab, by its weekday
        assertEquals(today.getString("go_bed_time").substring(11, 16), text(R.id.tv_start_time));
        assertFalse(today.containsKey("content") || today.containsKey("wake_mood"));
        c.add(java.util.Calendar.DAY_OF_MONTH, -1);
        String lastNight = new java.text.SimpleDateFormat("yyyy-MM-dd ").format(c.getTime());
        // To bed at 23:15 last night; asleep at 22:00 before that is refused, the dialog stays.
        pick(R.id.rl_start_time, 0, 5, 15);
        assertEquals(lastNight + "23:15:00", today.getString("go_bed_time"));
        String asleep = today.getString("fall_sleep_time");
        pick(R.id.rl_sleep_time, 0, 4, 0);
        assertEquals(Host.app().getString(R.string.sleep_time_greater_than_start_time), ShadowToast.getTextOfLatestToast());
        assertEquals(asleep, today.getString("fall_sleep_time"));
        Host.click(R.id.iv_cancel);
        // Woke up tired.
        page().findViewById(R.id.rl_wake_up_feeling).performClick();
        Host.idle(300);
        spin(R.id.wh_minute, 1);
        Host.click(R.id.tv_confirm);
        assertEquals("2", today.getString("wake_mood"));
        // Before sleep: coffee in the morning, on the timeline.
        page().findViewById(R.id.rl_sleep_before).performClick();
        Host.idle(300);
        assertFalse(page().findViewById(R.id.edit).isShown());
        review().performClick();
        Host.idle(300);
        Host.click(R.id.item1);
        Host.click(R.id.tv_save);
        assertEquals("1", today.getString("breakfast_before"));
        // Unticked again and saved, it is cleared on the server too.
        review().performClick();
        Host.idle(300);
        Host.click(R.id.item1);
        Host.click(R.id.tv_save);
        assertEquals("", today.getString("breakfast_before"));
        // Open while the screen is turned, the dialog is made again with its row's title.
        review().performClick();
        Host.idle(300);
        Host.current().recreate();
        Host.idle(1000);
        DialogFragment made = (DialogFragment) ((FragmentActivity) Host.current()).getSupportFragmentManager().findFragmentByTag("");
        assertEquals(Host.app().getString(R.string.breakfast_before), ((TextView) made.getDialog().findViewById(R.id.tv_title)).getText().toString());
        made.dismiss();
        Host.idle(300);
        // A note, on the other tab; cleared, it is cleared on the server too; written again, it stays.
        page().findViewById(R.id.rl_sleep_after).performClick();
        assertFalse(page().findViewById(R.id.recyclerView_sleep_before).isShown());
        ((TextView) page().findViewById(R.id.edit)).setText("Late coffee");
        Host.idle(300);
        ((TextView) page().findViewById(R.id.edit)).setText("");
        Host.idle(300);
        assertEquals("", today.getString("content"));
        ((TextView) page().findViewById(R.id.edit)).setText("Late coffee");
        Host.idle(300);
        assertEquals("Late coffee", today.getString("content"));
        // The night before, picked on the calendar, gets a diary of its own.
        ((CalendarView) Host.view(R.id.calendarView)).scrollToCalendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, c.get(java.util.Calendar.DAY_OF_MONTH));
        Host.idle(1000);
        assertEquals(diary(c).getString("go_bed_time").substring(11, 16), text(R.id.tv_start_time));
        // Reopened, today's page shows the entry from the server.
        Host.click(R.id.toolbar_back);
        Host.click(R.id.fr_mine_record);
        Host.idle(2000);
        assertEquals("23:15", text(R.id.tv_start_time));
        assertEquals(Host.app().getString(R.string.fatigue), text(R.id.tv_wake_up_feeling));
        assertEquals("Late coffee", text(R.id.edit));
        // The calendar button beside Back opens the month calendar.
        Host.click(R.id.iv_calendar_watch);
        assertEquals(com.garsatix.on.calender.ZCalActivity.class, Host.current().getClass());
    }

    @Test
    public void sleepLabels() {
        Users ann = Users.register("ann");
        ann.nights(80, 70, 60);
        start();
        // On the report: today gets a new label; the night before gets it too, and another one.
        Host.click(R.id.tab_report_rb);
        label("Coffee");
        Host.click(R.id.date_pre_iv);
        label("Coffee");
        label("Beer");
        assertEquals(2, ((TagView) Host.view(R.id.fr_report_vp).findViewById(R.id.report_log_label)).getChildCount());
        // At the next start they go up to the server.
        start();
        JSONObject mine = Host.server.state().getJSONObject("labels").getJSONObject(ann.id);
        java.util.Map<String, Integer> counts = new java.util.TreeMap<>();
        for (Object e : mine.getJSONObject("entries").values()) counts.put(((JSONObject) e).getString("label"), ((JSONObject) e).getIntValue("number"));
        assertEquals("{Beer=1, Coffee=2}", counts.toString());
        assertEquals(2, mine.getJSONObject("days").size());
        // A new phone gets them back from the server at its start, and lists them.
        DbUtils.delTable(Host.app(), "tb_label_list");
        DbUtils.delTable(Host.app(), "tb_label_day");
        start();
        Host.click(R.id.tab_mine_rb);
        Host.click(R.id.fr_mine_log);
        assertEquals(2, ((SwipeMenuListView) Host.view(R.id.sleep_log_swipe)).getAdapter().getCount());
        // Coffee nights against the month's other nights, then against Beer nights (one overlaps).
        String days = Host.app().getString(R.string.unit_day);
        Host.clickText("Coffee");
        assertEquals("2" + days + " 1" + days, Host.text(R.id.log_label_a_days_tv) + " " + Host.text(R.id.log_label_b_days_tv));
        Host.click(R.id.toolbar_right_iv);
        assertEquals(Host.app().getString(R.string.explain_label_compare), Host.text(R.id.compare_desc_tv));
        Host.click(R.id.compare_ok_tv);
        Host.click(R.id.log_label_b_llt);
        Host.clickText("Beer");
        assertEquals("Beer", Host.text(R.id.log_label_b_tv));
        assertEquals(Host.app().getString(R.string.sleep_label_overlap), Host.text(R.id.log_score_overlap_label_tv));
        assertEquals("2" + days + " 1" + days, Host.text(R.id.log_label_a_days_tv) + " " + Host.text(R.id.log_label_b_days_tv));
        // Removing Beer from the list: the first tap on delete only tells what deleting does.
        Host.click(R.id.toolbar_back);
        SwipeMenuListView list = (SwipeMenuListView) Host.view(R.id.sleep_log_swipe);
        int beer = "Beer".equals(((LabelEntry) list.getAdapter().getItem(0)).getLabel()) ? 0 : 1;
        for (int i = 0; i < 2; i++) {
            swipeMenu(list, beer);
            assertEquals(2 - i, list.getAdapter().getCount());
            if (i == 0) Host.click(android.R.id.button1);
        }
        assertEquals("Coffee", DbUtils.queryLabel(Host.app(), "").get(0).getLabel());
    }

    @Test
    public void sleepGoal() {
        Users ann = Users.register("ann");
        ann.nights(80, 70);
        openMine(R.id.fr_mine_goal);
        // The first time: wake-up time, then how long to sleep, then done.
        assertEquals(GoalWakeupActivity.class, Host.current().getClass());
        spin(R.id.goal_wakeup_hour, 6);
        spin(R.id.goal_wakeup_minute, 30);
        Host.click(R.id.goal_wakeup_next);
        spin(R.id.goal_time_hour, 10);
        Host.click(R.id.goal_time_next);
        Host.click(R.id.goal_complete_next);
        assertEquals("390/600", goal(ann));
        // The report counts the two nights against it: well short of ten hours each.
        assertEquals(Host.app().getString(R.string.debt_lack), reportDebt());
        // Afterwards the goal screen: four hours a night, through the duration dialog.
        Host.click(R.id.tab_mine_rb);
        Host.click(R.id.fr_mine_goal);
        assertEquals("06:30", Host.text(R.id.dg_wake_up_tv));
        Host.click(R.id.dg_sleep_time_llt);
        spin(R.id.dialog_goal_hour, 4);
        Host.click(R.id.dialog_goal_confirm);
        assertEquals("390/240", goal(ann));
        assertEquals("4h", Host.text(R.id.dg_sleep_time_tv));
        // A phone that still holds the old goal takes the new one from the server at its start:
        // the same nights are now well over it.
        SPUtils.setParam(Host.app(), "sp.goal.time", 600);
        assertEquals(Host.app().getString(R.string.debt_good), reportDebt());
        // Back to the defaults through the goal screen's menu.
        Host.click(R.id.tab_mine_rb);
        Host.click(R.id.fr_mine_goal);
        Host.click(R.id.toolbar_right_iv);
        Host.click(R.id.dg_default_confirm);
        assertEquals("0/450", goal(ann));
        assertEquals(Host.app().getString(R.string.sleep_goal_setup), Host.text(R.id.dg_wake_up_tv));
    }

    private static String goal(Users u) {
        JSONObject g = Host.server.state().getJSONObject("goals").getJSONObject(u.id);
        return g.getIntValue("goal_sleep_start") + "/" + g.getIntValue("goal_sleep_duration");
    }

    /** From the app's start, the standing of today's sleep debt on the report. */
    private static String reportDebt() {
        start();
        Host.click(R.id.tab_report_rb);
        return ((TextView) Host.view(R.id.fr_report_vp).findViewById(R.id.report_debt_standards)).getText().toString();
    }

    /** A finger drags the wheel until item index is in its middle, then lets go. */
    private static void spin(int id, int index) {
        WheelView wheel = (WheelView) Host.view(id);
        float y = 1000;
        long t = 0;
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        float step = index > wheel.getCurrentItem() ? -2 : 2;
        while (wheel.getCurrentItem() != index) {
            y += step;
            t += 1000;
            wheel.dispatchTouchEvent(MotionEvent.obtain(0, t, MotionEvent.ACTION_MOVE, 10, y, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, t + 1000, MotionEvent.ACTION_UP, 10, y, 0));
        Host.idle(1000);
    }

    /** Opens the log of the report's day, marks the label (adding it when new) and saves. */
    private static void label(String text) {
        Host.view(R.id.fr_report_vp).findViewById(R.id.fr_report_sleep_log).performClick();
        Host.idle(300);
        Host.type(R.id.log_add_edt, text);
        Host.click(R.id.log_add_tv);
        Host.click(R.id.log_save_tv);
    }

    /** The diary the server holds for the day (dated as the diary screen writes it, y-M-d). */
    private static JSONObject diary(java.util.Calendar day) {
        String date = day.get(java.util.Calendar.YEAR) + "-" + (day.get(java.util.Calendar.MONTH) + 1) + "-" + day.get(java.util.Calendar.DAY_OF_MONTH);
        for (Object d : Host.server.state().getJSONObject("diaries").values())
            if (date.equals(((JSONObject) d).getString("date"))) return (JSONObject) d;
        throw new AssertionError("no diary of " + date);
    }

    /** The first row of the page's before-sleep timeline (before breakfast). */
    private static View review() {
        return ((RecyclerView) page().findViewById(R.id.recyclerView_sleep_before)).findViewHolderForAdapterPosition(0).itemView;
    }

    /** The diary page of the day selected. */
    private static View page() {
        int item = ((ViewPager) Host.view(R.id.viewPager)).getCurrentItem();
        for (Fragment f : ((FragmentActivity) Host.current()).getSupportFragmentManager().getFragments())
            if (f instanceof PagerFragment && ((PagerFragment) f).pagePosition == item) return f.getView();
        throw new IllegalStateException("no diary page " + item);
    }

    private static String text(int id) {
        return ((TextView) page().findViewById(id)).getText().toString();
    }

    /** Opens a time row of the diary page and picks day (0 last night), hour item and minute. */
    private static void pick(int row, int which, int hour, int minute) {
        page().findViewById(row).performClick();
        Host.idle(300);
        spin(R.id.wh_which, which);
        spin(R.id.wh_hour, hour);
        spin(R.id.wh_minute, minute);
        Host.click(R.id.tv_confirm);
    }
}
