/*
 * Robolectric tests that drive the signed-in app through the help, tutorial, about, feedback and
 * VIP screens, plus the popups and tabs the app shows on start. Each test builds its user and
 * backend through SignedIn, taps views by id through Host, and then checks three things: what the
 * web views loaded, what the backend stub stored, and which toasts, dialogs and screens follow.
 * The helpers loaded and pageNavigates both act on the web view of the current screen. loaded
 * checks the address the view last loaded, and pageNavigates plays a link the page would follow.
 * The popup and forced-update tests change server state between signIn and launch, because the app
 * reads it as it starts.
 */
package com.garsatix.on.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.garsatix.on.BuildConfig;
import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.utils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import stubs.host.Host;

/** Help, tutorial, about, feedback, the VIP code, server popups, forced update, Discover and Improve tabs. */
@RunWith(RobolectricTestRunner.class)
public class HelpJobsTest {

    @After
    public void tearDown() {
        // JUnit runs this after every test, even one whose assertion threw, so each test's Host is
        // stopped before the next begins.
        Host.stop();
    }

    /** The address the web view of the current screen loaded; it must be a page of the backend. */
    private static String loaded(int webId) throws Exception {
        // The shadow records the last address given to the web view; the cast fails if the id
        // names a view that is not a WebView.
        String url = shadowOf((WebView) Host.view(webId)).getLastLoadedUrl();
        // The address is the failure message, so a wrong page shows up in the report.
        assertTrue(url, url.startsWith(Host.server.baseUrl() + "h5/"));
        // Fetching the address proves the backend really serves a page there, not only that the
        // app built the URL.
        assertTrue(SignedIn.page(url).startsWith("<!DOCTYPE html>"));
        return url;
    }

    /** What the page in the web view asks of the app by navigating to an address. */
    private static void pageNavigates(int webId, String url) {
        WebView web = (WebView) Host.view(webId);
        // Calls the app's WebViewClient as the WebView would when the page follows a link; the app
        // reads the event from the protocol address, and the boolean result is ignored.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
        // Lets the main looper run what the event posted, such as finishing the web screen.
        Host.idle(1000);
    }

    @Test
    public void helpPagesComeFromTheBackend() throws Exception {
        SignedIn.start();
        Host.click(R.id.tab_mine_rb);
        Host.click(R.id.fr_mine_help);
        Host.click(R.id.help_contact);
        assertEquals(Host.app().getString(R.string.help_contact), Host.text(R.id.toolbar_title));
        assertTrue(loaded(R.id.web).endsWith("/doc/contact_us.html"));
        // The go_back event must close the web screen and return to HelpActivity.
        pageNavigates(R.id.web, "protocol://h5?event=go_back");
        assertEquals(HelpActivity.class, Host.current().getClass());

        Host.click(R.id.help_explain);
        assertTrue(loaded(R.id.web).endsWith("/doc/explanation.html"));
        Host.click(R.id.toolbar_back);
        Host.click(R.id.help_problem);
        String problem = loaded(R.id.web);
        // The problem page's address carries the app's settings as query values (English, small
        // font, day theme) and the stored token, so the page can act for the user.
        assertTrue(problem, problem.contains("/#/?lan=en&fontSize=smallFont&bgTheme=day&token=" + UserPrf.getUserToken(Host.app())));
        // A second form of the back event, event=h5 with action goto_back, must also close the
        // screen.
        pageNavigates(R.id.web, "protocol://h5?event=h5&action=goto_back");
        assertEquals(HelpActivity.class, Host.current().getClass());
    }

    @Test
    public void tutorialTurnsItsPagesAndStartsOver() {
        SignedIn.start();
        Host.click(R.id.tab_mine_rb);
        Host.click(R.id.fr_mine_help);
        Host.click(R.id.help_guide);
        // The tutorial opens on page 0, so the first tap shows page 1's title.
        Host.click(R.id.tutorial_next);
        assertEquals(Host.app().getString(R.string.dialog_guide_1_title), Host.text(R.id.tutorial_title));
        Host.click(R.id.tutorial_next);
        // On the last page the next button turns into the repeat button.
        assertEquals(Host.app().getString(R.string.dialog_repeat), Host.text(R.id.tutorial_next));
        Host.click(R.id.tutorial_next);
        // Repeat goes back to page 0 rather than closing the tutorial.
        assertEquals(Host.app().getString(R.string.dialog_guide_0_title), Host.text(R.id.tutorial_title));
    }

    @Test
    public void aboutShowsTheVersionAndTheAgreement() throws Exception {
        SignedIn.start();
        Host.click(R.id.tab_mine_rb);
        Host.click(R.id.fr_mine_setting);
        Host.click(R.id.setup_about_llt);
        assertEquals(BuildConfig.VERSION_NAME, Host.text(R.id.tv_about_version));
        Host.click(R.id.ll_about_agree);
        assertTrue(loaded(R.id.web).endsWith("/doc/service.html"));
    }

    @Test
    public void feedbackWithAPictureIsKeptByTheServer() throws Exception {
        // The photo is written before the app starts, so the image selector can list it.
        SignedIn.photo();
        SignedIn.start();
        Host.click(R.id.tab_mine_rb);
        Host.click(R.id.fr_mine_feedback);
        // Committing with no text is refused with the feedback_content toast, and nothing reaches
        // the server.
        Host.click(R.id.feedback_commit);
        assertEquals(Host.app().getString(R.string.feedback_content), ShadowToast.getTextOfLatestToast());

        Host.type(R.id.feedback_content, "The ring lost a night");
        // Tapping the image view of row 0 opens the chooser for a picture source.
        SignedIn.tapRow(R.id.recyclerView, 0, R.id.iv);
        Host.click(R.id.btn_select_album);
        SignedIn.pickFirstImage();
        Host.click(R.id.feedback_commit);

        // The backend stub keeps each suggestion in a JSON array, and this is the only one sent.
        JSONObject kept = Host.server.state().getJSONArray("suggestions").getJSONObject(0);
        assertEquals(SignedIn.EMAIL, kept.getString("email"));
        // The app sends the typed text followed by a suffix that begins with --(, so only the
        // start is compared.
        assertTrue(kept.getString("content").startsWith("The ring lost a night--("));
        // The picture was uploaded first, and the suggestion refers to it by its files/feedback_
        // address on the same server.
        assertTrue(kept.getString("img"), kept.getString("img").contains(Host.server.baseUrl() + "files/feedback_"));
        assertEquals(Host.app().getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        // After a successful send the feedback screen closes back to MainActivity.
        assertEquals(MainActivity.class, Host.current().getClass());
    }

    @Test
    public void vipCodeIsRefusedAndTheBadgeStaysOff() throws Exception {
        SignedIn.start();
        Host.click(R.id.tab_mine_rb);
        Host.click(R.id.fr_mine_name);
        Host.click(R.id.llt_mine_vip);
        assertTrue(loaded(R.id.web).endsWith("/vip/vipinfo.html"));
        // The page hands the code to the app as JSON in the data parameter of a vip_active event.
        pageNavigates(R.id.web, "protocol://h5?event=vip_active&data={\"code\":\"AB123\"}");

        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(Host.app().getString(R.string.vip_error_failed)));
        assertEquals(WebActivity.class, Host.current().getClass());
        // The refusal must leave both the local preference and the server's account at "0".
        assertEquals("0", UserPrf.getUserVip(Host.app()));
        assertEquals("0", SignedIn.account().getString("is_vip"));
        Host.click(R.id.toolbar_back);
        Host.click(R.id.toolbar_back);
        // Back on the Mine tab, the VIP image has no drawable, so no badge is shown.
        assertNull(((ImageView) Host.view(R.id.fr_mine_vip)).getDrawable());
    }

    @Test
    public void popupStoredOnTheServerShowsOnceOnStart() {
        SignedIn.signIn();
        // 24 × 3600 × 1000 = 86,400,000 ms, one day, so the popup runs from today to tomorrow and
        // today falls inside it.
        long day = 24 * 3600 * 1000L;
        JSONObject popup = new JSONObject();
        popup.put("title", "Spring sale");
        popup.put("content", "Two rings for one");
        popup.put("button_content", "Look");
        popup.put("target_link", Host.server.baseUrl() + "h5/sale.html");
        popup.put("frequency_type", "1");
        popup.put("start_time", DbFormat.date2DayString(new Date()));
        popup.put("end_time", DbFormat.date2DayString(new Date(System.currentTimeMillis() + day)));
        popup.put("status", "1");
        String id = Host.server.addSpringInfo(popup);
        // Launched only after the popup is stored, since the app fetches popups as it starts.
        SignedIn.launch();

        assertEquals("Spring sale", Host.text(R.id.black_title));
        assertEquals("Two rings for one", Host.text(R.id.black_desc));
        // The app records the ids it has shown inside square brackets; that record keeps the popup
        // from showing again.
        assertTrue(((String) SPUtils.getParam(Host.app(), "sp.spring.id", "")).contains("[" + id + "]"));
        Host.click(R.id.black_close);
        // Closing the popup leaves no dialog open.
        assertNull(Host.dialog());
    }

    @Test
    public void forcedUpdateBlocksTheApp() {
        SignedIn.signIn();
        // The update flag is set before launch, because the app asks for it on start.
        Host.server.setUpdate(1);
        SignedIn.launch();
        // 2500 ms is longer than the 2000 ms launch already waited, which gives the update check
        // time to answer.
        Host.idle(2500);

        assertTrue(Host.texts().contains(Host.app().getString(R.string.app_force_update)));
        // A dialog that cannot be cancelled cannot be dismissed with back, so the app stays
        // blocked.
        assertFalse(shadowOf(Host.dialog()).isCancelable());
    }

    @Test
    public void discoverIsHiddenButLoadedAndImproveOpens() throws Exception {
        SignedIn.start();
        // The Discover tab button is hidden, yet its fragment's web view still loads the page.
        assertEquals(View.GONE, Host.view(R.id.tab_discover_rb).getVisibility());
        String discover = loaded(R.id.fr_discover_wb);
        assertTrue(discover, discover.endsWith("h5/en-h5?lan=en&fontSize=smallFont&bgTheme=day&token="
                + UserPrf.getUserToken(Host.app()) + "&userId=" + UserPrf.getUserID(Host.app())));
        BridgeWebView web = (BridgeWebView) Host.view(R.id.fr_discover_wb);
        ((BridgeWebView.Bridge) shadowOf(web).getJavascriptInterface("jsBridge")).send("submitFromWeb", "hello", "cb1");
        Host.idle(100);
        // The app replies by evaluating jsBridgeResponse with the same callback id, which is how
        // the page matches the answer to its call.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("jsBridgeResponse(\"cb1\",\"submitFromWeb exe"));

        Host.click(R.id.tab_improve_rb);
        // Switching to Improve shows its scroll view and hides the home sleep header.
        assertTrue(Host.view(R.id.im_improve_nsv).isShown());
        assertFalse(Host.view(R.id.fr_home_sleep_header).isShown());
    }
}
