/*
 * Robolectric tests of starting from the launcher's WelActivity against a fresh backend. They
 * cover three cases: a new user walks the intro pages to StartActivity; StartActivity opens for
 * each stored language code; and a user marked as signed in passes through SplashActivity to
 * MainActivity. Each test stores what it needs with SPUtils or UserPrf before launch, because the
 * start screens read these values.
 */
package com.garsatix.on.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.garsatix.on.AppConstant;
import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

/** The app's start from the launcher, for a new user and for a signed-in one. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void newUserGoesThroughTheIntroPagesToStart() {
        Host.startBackend(null);
        Host.launch(WelActivity.class);
        ((androidx.viewpager.widget.ViewPager) Host.view(R.id.activity_wel_vp)).setCurrentItem(3, false);
        Host.click(R.id.wel_2_ok);
        assertEquals(StartActivity.class, Host.current().getClass());
    }

    @Test
    public void startScreenOpensInEachLanguage() {
        Host.startBackend(null);
        for (String language : new String[]{"cn", "hk", "jp", "en", "de", "pl"}) {
            SPUtils.setParam(Host.app(), "sp.language.type", language);
            // A new process for each language, so the app reads the stored code on start rather
            // than keeping the previous one.
            Host.newProcess();
            Host.launch(StartActivity.class);
            assertEquals(language, StartActivity.class, Host.current().getClass());
        }
        // The loop ends with pl, so the start screen shows Polish text; the failure message lists
        // every text.
        assertTrue(Host.texts(), Host.texts().contains("start_sign_tv: Zarejestruj się\n"));
    }

    @Test
    public void signedInUserReachesHomeWithTheDemoNights() {
        Host.startBackend(null);
        // The signed-in flag and user id are stored directly, with no sign-in through the server.
        SPUtils.setParam(Host.app(), AppConstant.SP_LOG_IN, true);
        UserPrf.saveUserID(Host.app(), "1");
        Host.launch(WelActivity.class);
        // A signed-in start shows SplashActivity first.
        assertEquals(SplashActivity.class, Host.current().getClass());
        Host.idle(2000);
        // After 2000 ms the splash has handed over to MainActivity.
        assertEquals(MainActivity.class, Host.current().getClass());
        // An empty database shows the demo nights, marked as simulated.
        View simulate = Host.view(R.id.fr_home_sleep_simulate);
        assertEquals(View.VISIBLE, simulate.getVisibility());
        assertEquals(Host.app().getString(R.string.simulation_data), Host.text(R.id.fr_home_sleep_simulate));
        // The demo nights fill the score view, so its id appears among the listed texts.
        assertTrue(Host.texts().contains("home_score_tv"));
    }
}
