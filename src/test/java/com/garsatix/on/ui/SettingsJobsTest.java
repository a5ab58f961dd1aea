/*
 * Robolectric tests of the settings screen, which openSettings reaches from a signed-in start.
 * Each test changes one setting and checks it in two places: in the stored preferences (SPUtils,
 * InfoConfig, BleUtils) and in the screens that read them. Font size and night mode only take
 * effect after a restart. confirmRestart therefore answers the alert, checks that the process was
 * killed and starts a new process through Host, so the app starts again and rereads its stored
 * state. The language test installs Host.ExitCatcher as the security manager to turn the app's
 * System.exit into an exception, and it always restores the previous manager in finally.
 */
package com.garsatix.on.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.google.android.gms.fitness.Fitness;
import com.garsatix.on.MainActivity;
import com.garsatix.on.bean.InfoConfig;
import com.garsatix.on.bean.UserPrf;

import com.garsatix.on.R;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;


import stubs.host.Host;

/** Font size, units, language, night mode, report order, data source and Google Fit, from the settings screen. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @After
    public void tearDown() {
        Host.stop();
    }

    /** Mine tab, settings. */
    private static void openSettings() {
        SignedIn.start();
        Host.click(R.id.tab_mine_rb);
        Host.click(R.id.fr_mine_setting);
        // Fails early if the Mine tab's settings row opened anything but SetupActivity.
        assertEquals(SetupActivity.class, Host.current().getClass());
    }

    @Test
    public void reportOrderIsSavedAndHomeFollowsIt() {
        openSettings();
        Host.click(R.id.setup_sort_tv);
        // Moves row 0 below row 1 by its handle, which swaps the first two reports.
        SignedIn.drag(R.id.sort_rv, 0, 1);
        // The toolbar's right text saves the order; leaving without it would keep the old one.
        Host.click(R.id.toolbar_right_tv);
        String order = (String) SPUtils.getParam(Host.app(), "sp.sort.item", "");
        // The stored order is a string of item names, so their positions in it show which one
        // comes first; the whole string is the failure message.
        assertTrue(order, order.indexOf("sleep_time") < order.indexOf("sleep_log"));

        Host.click(R.id.toolbar_back);
        Host.click(R.id.tab_home_rb);
        ViewGroup cards = (ViewGroup) Host.view(R.id.fr_home_sleep_container);
        // Home rebuilds its cards from the saved order, so the time card is now at child 1 and the
        // log card at child 2.
        assertNotNull(cards.getChildAt(1).findViewById(R.id.home_time_title));
        assertNotNull(cards.getChildAt(2).findViewById(R.id.home_log_title));
    }

    @Test
    public void ballComesFirstAsDataSource() {
        openSettings();
        Host.click(R.id.setup_data_tv);
        // Dragging row 0 down one row puts the ball first in the data source list.
        SignedIn.drag(R.id.ads_recycler_view, 0, 1);
        Host.click(R.id.toolbar_right_tv);
        // With the ball first, the ring is no longer the data source.
        assertFalse(BleUtils.isDataSource(Host.app()));

        Host.click(R.id.setup_data_tv);
        RecyclerView rows = (RecyclerView) Host.view(R.id.ads_recycler_view);
        // Reopening the screen shows the saved order: row 0 now names the ball.
        assertEquals(Host.app().getString(R.string.sleepon_ball),
                ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.sort_name)).getText().toString());
    }

    /** Confirms the alert whose answer restarts the app, which then comes up in a new process. */
    private static void confirmRestart() {
        // press does not let time pass, so the kill is checked before anything else can run.
        SignedIn.press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // A killed process leaves no app running; Host.newProcess starts a fresh one.
        Host.newProcess();
        // 2000 ms gives the launch time to reach MainActivity.
        Host.idle(2000);
        assertEquals(MainActivity.class, Host.current().getClass());
    }

    @Test
    public void largeFontIsPreviewedAndUsedAfterTheRestart() {
        openSettings();
        Host.click(R.id.setup_general_tv);
        // The font preview screen draws a sample chart with 7 entries.
        assertEquals(7, ((LineChart) Host.view(R.id.report_time_chart_line)).getData().getEntryCount());
        Host.click(R.id.font_large_rb);
        // 20sp converted to pixels with the display's metrics, the title size that the large font
        // preview uses; the check allows 0.5 px.
        float large = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, Host.app().getResources().getDisplayMetrics());
        assertEquals(large, ((TextView) Host.view(R.id.report_time_title)).getTextSize(), 0.5f);
        Host.click(R.id.toolbar_back);
        confirmRestart();

        // The font mode is stored as 2; the default of 1 passed here is returned only when nothing
        // is stored.
        assertEquals(2, SPUtils.getParam(Host.app(), "sp.font.mode", 1));
        // Home's texts take the large theme's fontSize_14 (16sp; 14sp in the middle one).
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, Host.app().getResources().getDisplayMetrics()),
                ((TextView) Host.view(R.id.home_time_title)).getTextSize(), 0.5f);
        Host.click(R.id.tab_mine_rb);
        Host.click(R.id.fr_mine_setting);
        // The settings screen takes the same large theme, so its switch text is also 16sp.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, Host.app().getResources().getDisplayMetrics()),
                ((TextView) Host.view(R.id.setup_night_mode_sc)).getTextSize(), 0.5f);
    }

    @Test
    public void nightModeIsAppliedByTheRestartedApp() {
        openSettings();
        // Flipping the switch raises the restart alert that confirmRestart answers.
        Host.click(R.id.setup_night_mode_sc);
        confirmRestart();

        assertFalse(SPUtils.isDayMode(Host.app()));
        // The restarted app sets night mode both as the delegate's default and in the activity's
        // configuration.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertEquals(Configuration.UI_MODE_NIGHT_YES, Host.current().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);
        // Home is dark with light texts.
        assertTrue(Color.luminance(((ColorDrawable) Host.current().getWindow().getDecorView().getBackground()).getColor()) < 0.1f);
        assertTrue(Color.luminance(((TextView) Host.view(R.id.home_time_title)).getCurrentTextColor()) > 0.6f);
    }

    @Test
    public void unitsChangeHowTheProfileShowsHeightAndWeight() {
        openSettings();
        Host.click(R.id.setup_general_tv);
        Host.click(R.id.setup_unit_tv);
        Host.click(R.id.unit_height_inch);
        Host.click(R.id.unit_weight_lb);
        // false means inches and pounds, the units chosen above.
        assertFalse(InfoConfig.getHeightUnit(Host.app()));
        assertFalse(InfoConfig.getWeightUnit(Host.app()));
        Host.click(R.id.toolbar_back);
        Host.click(R.id.toolbar_back);
        Host.click(R.id.setup_person_tv);

        Context c = Host.app();
        // SignedIn stored 170 cm: 170 / 2.54 = 66.93 in, which is 5 ft and 6.93 in, shown rounded
        // to 7 in.
        assertEquals("5" + c.getString(R.string.unit_height_ft) + "7" + c.getString(R.string.unit_height_inch), Host.text(R.id.mine_tv_height));
        // 60.5 kg × 2.20462 = 133.38 lb, shown with one decimal as 133.4.
        assertEquals("133.4" + c.getString(R.string.unit_weight_lb), Host.text(R.id.mine_tv_weight));
    }

    @Test
    public void googleFitSwitchExportsTheWeightToFit() {
        openSettings();
        // Counts the inserts already in the Fitness stub, so the checks below compare against this
        // test's own count.
        int before = Fitness.HistoryApi.inserted.size();
        Host.click(R.id.sc_google_fit);
        Host.idle(1500);

        // Turning the switch on exports the weight once.
        assertEquals(before + 1, Fitness.HistoryApi.inserted.size());
        // Google sign-in has no account to sign in with here: its cancel turns the switch off again.
        assertFalse(((SwitchCompat) Host.view(R.id.sc_google_fit)).isChecked());
        // Turned on again in the same screen, the Fit client is built again and exports again.
        Host.click(R.id.sc_google_fit);
        Host.idle(1500);
        // The second tap exports again, giving two inserts in all.
        assertEquals(before + 2, Fitness.HistoryApi.inserted.size());
    }

    @Test
    public void languageChoiceSignsOutEndsTheAppAndItStartsAgainInThatLanguage() {
        openSettings();
        Host.click(R.id.setup_general_tv);
        Host.click(R.id.setup_language_tv);
        Host.click(R.id.lan_germany);
        Host.click(R.id.toolbar_right_tv);
        // Keeps the current security manager so finally can put it back for the rest of the run.
        SecurityManager phone = System.getSecurityManager();
        // ExitCatcher turns the app's System.exit into a RuntimeException whose text includes the
        // exit status.
        System.setSecurityManager(new Host.ExitCatcher());
        try {
            SignedIn.press(DialogInterface.BUTTON_POSITIVE);
            // Reached only if the confirm returned without the app calling exit.
            fail("the app did not end its process");
        } catch (RuntimeException e) {
            // The exit may surface directly or wrapped, so both the exception's text and its
            // cause's text are searched for exit 0.
            assertTrue(String.valueOf(e), String.valueOf(e).contains("exit 0") || String.valueOf(e.getCause()).contains("exit 0"));
        } finally {
            System.setSecurityManager(phone);
        }
        // Before ending, the app stored German, cleared the signed-in flag and emptied the token.
        assertEquals("de", SPUtils.getParam(Host.app(), "sp.language.type", ""));
        assertEquals(false, SPUtils.getParam(Host.app(), "sp.log.in", true));
        assertEquals("", UserPrf.getUserToken(Host.app()));

        Host.newProcess();
        Host.launch(WelActivity.class);
        ((ViewPager) Host.view(R.id.activity_wel_vp)).setCurrentItem(3, false);
        Host.click(R.id.wel_2_ok);
        Host.click(R.id.start_login_tv);
        // The sign-up label in German shows that the new process took the stored language.
        assertEquals("Registrieren", Host.text(R.id.toolbar_right_tv));
    }
}
