package com.garsatix.on.ui;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;

import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.widget.swipe.SwipeMenuListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.host.Host;

/** Jobs run from the app's launcher, with the backend replacement on loopback. */
@RunWith(RobolectricTestRunner.class)
abstract class FromStartTest {

    @Before
    public void setUp() {
        Host.startBackend(null);
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    /** The start of a signed-in user: the launcher, the splash, then the main screen. */
    static void start() {
        Host.launch(WelActivity.class);
        Host.idle(2000);
        assertEquals(MainActivity.class, Host.current().getClass());
    }

    /** From the app's start: the Mine tab, then one of its items. */
    static void openMine(int item) {
        start();
        Host.click(R.id.tab_mine_rb);
        Host.click(item);
        Host.idle(2000);
    }

    /** A finger swipes the list's row open and taps the first button of its menu. */
    static void swipeMenu(SwipeMenuListView list, int position) {
        list.smoothOpenMenu(position);
        Host.idle(300);
        ((ViewGroup) ((ViewGroup) list.getChildAt(position)).getChildAt(0)).getChildAt(0).performClick();
        Host.idle(500);
    }
}
