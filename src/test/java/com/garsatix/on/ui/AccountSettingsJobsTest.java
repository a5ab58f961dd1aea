/*
 * Drives account screens reached from the Mine tab and the home banner through a signed-in app,
 * then checks the result in two places: the backend's account record (SignedIn.account() and
 * Host.server.state()) and what the app shows or keeps in its preferences and local database. Each
 * test builds its own starting state with SignedIn and the private helpers, so tests share nothing
 * but the host that tearDown stops. Email flows finish only when SignedIn.openMail() follows the
 * sent mail, which is why server fields are checked before and after that call.
 */
package com.garsatix.on.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;
import android.widget.ImageView;

import com.garsatix.on.R;
import com.garsatix.on.Users;
import com.garsatix.on.bean.InfoConfig;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.db.DbHelper;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.widget.verify.VerifyCodeView;
import com.garsatix.on.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import stubs.host.Host;

/** Profile, avatar, account binding and security, clearing data and deleting the account, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsJobsTest {

    /**
     * Runs after every test so that each one begins from its own SignedIn start or sign-in instead
     * of the previous test's running app.
     */
    @After
    public void tearDown() {
        Host.stop();
    }

    /**
     * Enters the profile screen the way a user would; the class check fails fast if the name row
     * stops opening MineActivity.
     */
    private static void openProfile() {
        SignedIn.start();
        Host.click(R.id.tab_mine_rb);
        Host.click(R.id.fr_mine_name);
        assertEquals(MineActivity.class, Host.current().getClass());
    }

    @Test
    public void profileEditsReachTheServerAndTheMineTab() {
        openProfile();
        Host.click(R.id.llt_mine_name);
        // The name dialog's EditText is typed into directly and confirmed with the positive
        // button, so the new nickname is only held on the screen until the toolbar save further
        // down.
        SignedIn.find(Host.dialog(), EditText.class).setText("Annie");
        SignedIn.answer(DialogInterface.BUTTON_POSITIVE);
        Host.click(R.id.llt_mine_gender);
        Host.click(R.id.dlg_male);
        Host.click(R.id.llt_mine_weight);
        // Picks the unit wheel's row 1; the weight then reads 133.4 lb while the server later
        // holds 60.5, and the two agree at about 2.2046 lb per kg: 60.5 × 2.2046 ≈ 133.38, which
        // rounds to 133.4.
        SignedIn.roll(R.id.weight_unit, 1);
        Host.click(R.id.dlg_weight_ok);
        assertEquals("133.4" + Host.app().getString(R.string.unit_weight_lb), Host.text(R.id.mine_tv_weight));
        // Only this save sends the edits; the asserts after it check that the nickname, sex and
        // weight all reached the account and that the Mine tab's name was refreshed.
        Host.click(R.id.toolbar_right_tv);

        assertEquals("Annie", SignedIn.account().getString("nickname"));
        assertEquals("1", SignedIn.account().getString("sex"));
        assertEquals("60.5", SignedIn.account().getString("weight"));
        assertFalse(InfoConfig.getWeightUnit(Host.app()));
        assertEquals("Annie", Host.text(R.id.fr_mine_name));
    }

    @Test
    public void avatarPickedFromThePhoneIsUploadedAndShown() throws Exception {
        SignedIn.photo();
        openProfile();
        Host.click(R.id.llt_mine_avatar);
        Host.click(R.id.avatar_pick);
        SignedIn.pickFirstImage();
        Host.click(R.id.toolbar_right_tv);
        // Gives the upload time to finish before the stored image URL is read.
        Host.idle(1000);

        String url = UserPrf.getUserImage(Host.app());
        // The URL must sit under the backend's files path and end with the head_img name the
        // server recorded, so the preference and the account point at the same upload.
        assertTrue(url, url.startsWith(Host.server.baseUrl() + "files/"));
        assertTrue(url.endsWith(SignedIn.account().getString("head_img")));
        assertEquals(MineActivity.class, Host.current().getClass());
        assertNotNull(((ImageView) Host.view(R.id.mine_circle_iv)).getDrawable());
    }

    /** Mine tab, settings, account settings. */
    private static void openAccount() {
        SignedIn.start();
        toAccount();
    }

    /**
     * Split from openAccount so tests that sign in some other way can still reach
     * AccountBindActivity.
     */
    private static void toAccount() {
        Host.click(R.id.tab_mine_rb);
        Host.click(R.id.fr_mine_setting);
        Host.click(R.id.setup_account_tv);
        assertEquals(AccountBindActivity.class, Host.current().getClass());
    }

    @Test
    public void phoneIsBoundWithTheTextedCode() {
        openAccount();
        Host.click(R.id.llt_bind_phone);
        Host.click(R.id.phone_bind_area);
        // Chooses row 1 of the country list; the area text it leaves on the button feeds both the
        // code lookup and the final display check.
        SignedIn.tapRow(R.id.country_recycler_view, 1, 0);
        String area = Host.text(R.id.phone_bind_area);
        Host.type(R.id.phone_bind_edt, "5550123");
        Host.click(R.id.phone_bind_next);
        SignedIn.passRobotCheck();
        assertEquals(PhoneVerifyActivity.class, Host.current().getClass());
        // Reads the code the backend issued, keyed by the area text without its first character,
        // the phone number and a last field exactly as the server stores it, so no SMS is needed.
        String code = Host.server.state().getJSONObject("codes").getString(area.substring(1) + "|5550123|2");
        ((VerifyCodeView) Host.view(R.id.verify_phone_code)).getEditText().setText(code);
        // Entering the code submits it; the idle lets the bind request finish and the screen
        // return to AccountBindActivity.
        Host.idle(1000);

        assertEquals("5550123", SignedIn.account().getString("phone"));
        assertEquals(AccountBindActivity.class, Host.current().getClass());
        assertEquals(area + " 5550123", Host.text(R.id.ab_phone_code));
    }

    @Test
    public void emailIsVerifiedFromTheHomeBanner() throws Exception {
        SignedIn.start();
        // A freshly registered email is not yet verified, so the home banner has to be visible for
        // the tap.
        assertTrue(Host.view(R.id.fr_home_email_verify).isShown());
        Host.click(R.id.fr_home_email_verify);
        assertEquals(EmailVerifyActivity.class, Host.current().getClass());
        Host.click(R.id.verify_email_send);
        assertEquals(Host.app().getString(R.string.email_verify_sent), Host.text(R.id.verify_email_send));
        // openMail follows the sent mail and returns its text; only after this does the server
        // mark email_verified.
        assertEquals("verified " + SignedIn.EMAIL, SignedIn.openMail());

        assertEquals(1, SignedIn.account().getIntValue("email_verified"));
        Host.click(R.id.toolbar_back);
        toAccount();
        assertEquals(Host.app().getString(R.string.email_bound), Host.text(R.id.ab_email_status));
    }

    @Test
    public void newEmailIsBoundOnceItsMailIsOpened() throws Exception {
        openAccount();
        Host.click(R.id.llt_bind_email);
        Host.type(R.id.email_bind_new, "ann@new.test");
        Host.type(R.id.email_bind_confirm, "ann@new.test");
        Host.click(R.id.email_bind_ok);
        assertEquals(EmailDealActivity.class, Host.current().getClass());
        assertEquals("ann@new.test", Host.text(R.id.email_deal_new));
        // Until its mail is opened the new address is kept as email_second, and email still holds
        // the old one.
        assertEquals("ann@new.test", SignedIn.account().getString("email_second"));
        // The password row was hidden: the stored password stays.
        assertEquals(SignedIn.PASSWORD, UserPrf.getUserPassword(Host.app()));
        // Opening the mail promotes email_second to email, which the account screen shows after
        // the back press.
        SignedIn.openMail();

        assertEquals("ann@new.test", SignedIn.account().getString("email"));
        Host.click(R.id.toolbar_back);
        assertEquals("ann@new.test", Host.text(R.id.ab_email_address));
    }

    @Test
    public void boundEmailIsChangedThroughTheModifyScreen() throws Exception {
        SignedIn.start();
        // Binds the signed-in email through HttpSend before the screen is opened; after this the
        // email row opens EmailModifyActivity instead of the bind form used in
        // newEmailIsBoundOnceItsMailIsOpened.
        Users.call(cb -> HttpSend.getInstance().sendModifyEmail(Host.app(), SignedIn.EMAIL, SignedIn.PASSWORD, "1", cb));
        SignedIn.openMail();
        toAccount();
        Host.click(R.id.llt_bind_email);
        assertEquals(EmailModifyActivity.class, Host.current().getClass());
        Host.type(R.id.email_modify_new, "ann@other.test");
        Host.type(R.id.email_modify_confirm, "ann@other.test");
        Host.type(R.id.email_modify_password, SignedIn.PASSWORD);
        Host.click(R.id.email_modify_ok);
        assertEquals(SignedIn.EMAIL, Host.text(R.id.email_deal_old));
        assertEquals("ann@other.test", Host.text(R.id.email_deal_new));
        SignedIn.openMail();

        assertEquals("ann@other.test", SignedIn.account().getString("email"));
    }

    @Test
    public void passwordIsChangedAfterTheOldOneIsConfirmed() {
        openAccount();
        Host.click(R.id.ab_change_password);
        Host.type(R.id.pwd_confirm_edt, SignedIn.PASSWORD);
        Host.click(R.id.pwd_confirm_commit);
        assertEquals(PasswordModifyActivity.class, Host.current().getClass());
        Host.type(R.id.pwd_modify_new, "newpass2");
        // A deliberately different retype: the screen must reject it with a toast and leave the
        // server's SHA hash of the old password unchanged.
        Host.type(R.id.pwd_modify_renew, "newpass3");
        Host.click(R.id.pwd_modify_commit);
        assertEquals(Host.app().getString(R.string.pwd_reset_difference), ShadowToast.getTextOfLatestToast());
        assertEquals(AppUtils.encryptToSHA(SignedIn.PASSWORD), SignedIn.account().getString("password"));

        // Only the retype field is corrected; the new-password field still holds newpass2 from
        // before.
        Host.type(R.id.pwd_modify_renew, "newpass2");
        Host.click(R.id.pwd_modify_commit);
        assertEquals(AppUtils.encryptToSHA("newpass2"), SignedIn.account().getString("password"));
        // The server keeps the SHA hash, while the app's preferences keep the plain new password.
        assertEquals("newpass2", UserPrf.getUserPassword(Host.app()));
        assertEquals(AccountBindActivity.class, Host.current().getClass());
    }

    @Test
    public void weChatAndFacebookBindingReachTheirSdks() {
        openAccount();
        Host.click(R.id.llt_bind_wx);
        // The WeChat row sets WXEntryActivity.isWXBind before it checks for the app, so the flag
        // is true even though the not-installed tip is shown.
        assertTrue(WXEntryActivity.isWXBind);
        assertTrue(Host.texts().contains(Host.app().getString(R.string.app_not_installed)));
        Host.idle(2500); // the tip goes away
        Host.view(R.id.llt_bind_fb).performClick(); // no time passes: the started screen is looked at before the host follows it
        assertEquals("com.facebook.FacebookActivity",
                Shadows.shadowOf(Host.app()).peekNextStartedActivity().getComponent().getClassName());
    }

    /** A night synced from the ring earlier, kept in the local database; MainActivity uploads it on start. */
    private static void nightOnThePhoneAndServer() {
        SignedIn.signIn();
        Summary night = new Summary();
        night.setDate("2024-05-01");
        night.setStartTime("2024-04-30 23:10:00");
        night.setEndTime("2024-05-01 07:02:00");
        night.setScore(81);
        night.setInBed(472);
        // The night must be in the local table before launch, so the start-up upload has a row to
        // send; false is passed through as replaceSummary takes it.
        DbUtils.replaceSummary(Host.app(), BleType.RING, UserPrf.getUserID(Host.app()), night, false);
        SignedIn.launch();
        assertEquals(1, nightsOnThePhone(UserPrf.getUserID(Host.app())));
        assertEquals(1, Host.server.state().getJSONObject("sleep").getJSONArray(UserPrf.getUserID(Host.app())).size());
    }

    private static int nightsOnThePhone(String userId) {
        // Counts this user's rows in tb_sleep; try-with-resources closes the cursor even if the
        // count throws.
        try (Cursor c = DbHelper.getInstance(Host.app()).query("tb_sleep", null, "user_id=?", new String[]{userId}, null)) {
            return c.getCount();
        }
    }

    @Test
    public void sleepDataIsClearedOnTheServerAndThePhone() {
        nightOnThePhoneAndServer();
        toAccount();
        Host.click(R.id.llt_clear_data);
        Host.click(R.id.tv_clear);
        assertEquals(ClearSleepDataActivity.class, Host.current().getClass());
        Host.click(R.id.check);
        // The first tv_clear tap only opens ClearSleepDataActivity; the box must be checked before
        // the second tap clears both the server list and the local rows.
        Host.click(R.id.tv_clear);

        assertEquals(ClearDataSuccessActivity.class, Host.current().getClass());
        assertTrue(Host.server.state().getJSONObject("sleep").getJSONArray(UserPrf.getUserID(Host.app())).isEmpty());
        assertEquals(0, nightsOnThePhone(UserPrf.getUserID(Host.app())));
    }

    @Test
    public void accountIsDeletedOnlyWithTheBoxChecked() {
        nightOnThePhoneAndServer();
        String id = UserPrf.getUserID(Host.app());
        toAccount();
        Host.click(R.id.llt_delete_account);
        assertEquals(Host.app().getString(R.string.account_id) + " " + id, Host.text(R.id.tv_id));
        // Two taps leave the box unchecked, so the clear tap below must not delete anything: the
        // screen stays and the account still exists.
        Host.click(R.id.check);
        Host.click(R.id.check);
        Host.click(R.id.tv_clear);
        assertEquals(DeleteAccountActivity.class, Host.current().getClass());
        assertNotNull(SignedIn.account());

        Host.click(R.id.check);
        // Checked once more, the clear tap deletes the account, signs out to StartActivity,
        // empties the stored user id and removes the night saved under the old id.
        Host.click(R.id.tv_clear);
        assertEquals(StartActivity.class, Host.current().getClass());
        assertNull(Host.server.state().getJSONObject("users").get(id));
        assertEquals("", UserPrf.getUserID(Host.app()));
        assertEquals(0, nightsOnThePhone(id));
    }
}
