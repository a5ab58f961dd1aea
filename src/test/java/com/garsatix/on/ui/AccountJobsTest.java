package com.garsatix.on.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.garsatix.on.AppConstant;
import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.bean.User;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.dialog.RobotDetectionDialog;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.SPUtils;
import com.garsatix.on.widget.verify.VerifyCodeView;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import stubs.host.Host;
import stubs.server.BackendServer;

/**
 * The account jobs from the app's start against the backend replacement: register, sign in,
 * forgot password, complete the profile, log out, Facebook and WeChat. Accounts that a job needs
 * beforehand are made through the app's HttpSend (register, then the screens sign in with it).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private BackendServer server;
    private org.json.JSONObject reply;

    @Before
    public void setUp() {
        server = Host.startBackend(null);
    }

    @After
    public void tearDown() {
        Host.stop();
    }

    @Test
    public void registerWithPhoneNumber() {
        // Next without a name tells what is missing.
        toStart();
        Host.click(R.id.start_sign_tv);
        Host.click(R.id.name_next);
        shows("name_error", R.string.sign_name_empty);
        signUpAs("Tester");
        Host.click(R.id.account_phone_rb);
        String area = pickArea(R.id.account_area_code);
        Host.type(R.id.account_edt, "5551234");
        codeThenPassword(area, "5551234", "3", "secret1");

        assertEquals(SignOkActivity.class, Host.current().getClass());
        JSONObject user = signedInUser();
        assertEquals("Tester", user.getString("nickname"));
        assertEquals(area, "+" + user.getString("area_code"));
        assertEquals("5551234", user.getString("phone"));
        assertEquals(AppUtils.encryptToSHA("secret1"), user.getString("password"));
    }

    @Test
    public void registerWithEmail() {
        signUpAs("Mail");
        Host.type(R.id.account_edt, "a@b.example");
        Host.click(R.id.account_next);
        Host.type(R.id.password_edt, "secret1");
        Host.click(R.id.password_create);

        assertEquals(SignOkActivity.class, Host.current().getClass());
        assertEquals("a@b.example", signedInUser().getString("email"));
        // The app then asks the server to mail a link that verifies the address.
        assertEquals("a@b.example", server.state().getJSONArray("mails").getJSONObject(0).getString("to"));
    }

    @Test
    public void signInWithPhoneReachesHomeWhenTheProfileIsComplete() {
        toLogin();
        String area = phoneOnLogin();
        String id = account(area, "5557777", true);
        signIn("5557777", "secret1");

        assertEquals(MainActivity.class, Host.current().getClass());
        assertEquals(id, signedInUser().getString("user_id"));
        assertTrue((Boolean) SPUtils.getParam(Host.app(), AppConstant.SP_LOG_IN, false));
    }

    @Test
    public void signInWithEmailLeadsAnIncompleteProfileThroughItsStepsToHome() {
        toGenderStep();
        Host.click(R.id.tv_gender_female);
        Host.click(R.id.btn_gender_next);
        Host.click(R.id.btn_birth_next);
        Host.click(R.id.rb_height_cm);
        Host.click(R.id.btn_height_next);
        Host.click(R.id.rb_weight_kg);
        Host.click(R.id.btn_weight_next);
        assertEquals(BuyActivity.class, Host.current().getClass());
        Host.click(R.id.buy_no);

        assertEquals(MainActivity.class, Host.current().getClass());
        JSONObject user = signedInUser();
        assertEquals("2 1968-07-01 170 75.0", user.getString("sex") + " " + user.getString("birth") + " "
                + user.getString("height") + " " + user.getString("weight"));
    }

    @Test
    public void theGenderStepShowsTheStoredMaleAgain() {
        toGenderStep();
        Host.click(R.id.tv_gender_male);
        Host.click(R.id.btn_gender_next);
        Host.click(R.id.toolbar_back);
        Host.click(R.id.toolbar_back);
        Host.click(R.id.login_ok_btn);
        assertTrue(Host.view(R.id.tv_gender_male).isSelected());
        assertEquals("1", UserPrf.getGender(Host.app()));
    }

    @Test
    public void wrongPasswordUnknownAccountAndEmptyFieldAreRefused() {
        account("", "c@d.example", false);
        toLogin();
        // The password is hidden as it is typed; the eye shows it.
        assertTrue(((TextView) Host.view(R.id.login_password_edt)).getTransformationMethod() instanceof PasswordTransformationMethod);
        Host.click(R.id.login_password_iv);
        assertFalse(((TextView) Host.view(R.id.login_password_edt)).getTransformationMethod() instanceof PasswordTransformationMethod);
        Host.type(R.id.login_account_edt, "c@d.example");
        assertFalse(Host.view(R.id.login_next).isEnabled());

        signIn("c@d.example", "wrong12");
        assertEquals(Host.app().getString(R.string.login_password_error), Host.text(R.id.login_password_error));
        signIn("x@d.example", "secret1");
        assertEquals(Host.app().getString(R.string.login_account_not), Host.text(R.id.login_account_error));
        assertEquals(LoginActivity.class, Host.current().getClass());
        assertEquals("", UserPrf.getUserToken(Host.app()));
    }

    @Test
    public void forgotPasswordByPhone() {
        toLogin();
        String area = phoneOnLogin();
        account(area, "5558888", false);
        Host.type(R.id.login_account_edt, "5558888");
        Host.click(R.id.login_forget_pwd);
        codeThenPassword(area, "5558888", "1", "newpass1");

        assertEquals(LoginActivity.class, Host.current().getClass());
        phoneOnLogin();
        signIn("5558888", "newpass1");
        assertEquals(LoginOkActivity.class, Host.current().getClass());
    }

    @Test
    public void forgotPasswordByEmail() throws Exception {
        account("", "c@d.example", false);
        toLogin();
        // the country list's "No area code" takes the phone tab back to email
        Host.click(R.id.login_phone_rb);
        Host.click(R.id.login_area_code);
        Host.clickText(Host.app().getString(R.string.country_no_area));
        assertTrue(((android.widget.RadioButton) Host.view(R.id.login_email_rb)).isChecked());
        Host.type(R.id.login_account_edt, "c@d.example");
        Host.click(R.id.login_forget_pwd);
        Host.click(R.id.account_next);
        Host.click(android.R.id.button1); // the dialog's OK
        assertEquals(LoginActivity.class, Host.current().getClass());

        // The user opens the mailed link and gives the new password on its page.
        String link = server.state().getJSONArray("mails").getJSONObject(0).getString("url");
        new URL(link + "?password=newpass1").openStream().close();
        signIn("c@d.example", "newpass1");
        assertEquals(LoginOkActivity.class, Host.current().getClass());
    }

    @Test
    public void logOutShowsStartAgainAtTheNextStart() {
        String id = account("", "c@d.example", true);
        HttpSend.getInstance().sendLogin(Host.app(), "c@d.example", "secret1", "", callback());
        UserPrf.saveUserToken(Host.app(), await().optString("token"));
        UserPrf.saveUserID(Host.app(), id);
        SPUtils.setParam(Host.app(), AppConstant.SP_LOG_IN, true);
        Host.launch(WelActivity.class);
        Host.idle(2000);
        ((RadioGroup) Host.view(R.id.main_tab_rg)).check(R.id.tab_mine_rb); // the Mine tab
        Host.click(R.id.fr_mine_setting);
        Host.click(R.id.setup_logout_tv);
        Host.click(android.R.id.button1); // the dialog's OK

        assertEquals(StartActivity.class, Host.current().getClass());
        assertFalse((Boolean) SPUtils.getParam(Host.app(), AppConstant.SP_LOG_IN, true));
        assertEquals("", UserPrf.getUserToken(Host.app()));
        toStart();
        assertEquals(StartActivity.class, Host.current().getClass());
    }

    @Test
    public void facebookSignInEndsInTheAppsCancelHandlingWithoutItsService() {
        toStart();
        Host.click(R.id.start_fb_login);
        // The SDK's own login screen opens; with no Facebook service here the user backs out.
        assertEquals("com.facebook.FacebookActivity", Host.current().getClass().getName());
        Host.current().onBackPressed();
        Host.idle(500);

        assertEquals(StartActivity.class, Host.current().getClass());
        assertTrue(logged("FacebookAuth", "onCancel"));
        assertEquals("", UserPrf.getUserToken(Host.app()));
        // What FacebookAuth sends once Facebook has answered: the server logs the id in (type 4).
        HttpSend.getInstance().sendFacebookLogin(Host.app(), "fb-1", "Fb", "http://img.example/1.jpg", callback());
        String id = await().optString("user_id");
        assertEquals("fb-1", server.state().getJSONObject("users").getJSONObject(id).getString("fb_openid"));
    }

    @Test
    public void weChatSignIn() {
        toStart();
        Host.click(R.id.start_wx_login);
        assertEquals(Host.app().getString(R.string.app_not_installed), ShadowToast.getTextOfLatestToast());

        // Where WeChat is, its answer reaches WXEntryActivity; a refusal only closes it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = Host.app().getPackageName();
        args.bundle = bundle;
        MMessageActV2.send(Host.app(), args);
        Host.idle(500);
        assertTrue(logged("WXEntryActivity", "onResp:1,-2"));
        assertEquals(StartActivity.class, Host.current().getClass());
        assertEquals("", UserPrf.getUserWxinId(Host.app()));

        // With what WXEntryActivity keeps once WeChat has answered, StartActivity signs in (type 3).
        UserPrf.saveUserWxinId(Host.app(), "openid-1");
        UserPrf.saveUserNick(Host.app(), "Wx");
        UserPrf.saveUserImage(Host.app(), "http://img.example/2.jpg");
        Host.launch(StartActivity.class);
        Host.idle(500);
        assertEquals(LoginOkActivity.class, Host.current().getClass());
        assertEquals("openid-1", signedInUser().getString("openid"));
    }

    // ---- steps ------------------------------------------------------------------------------

    /** The app's start for a new user: the intro pages, then StartActivity. */
    private void toStart() {
        Host.launch(WelActivity.class);
        ((ViewPager) Host.view(R.id.activity_wel_vp)).setCurrentItem(3, false);
        Host.click(R.id.wel_2_ok);
    }

    /** StartActivity's sign-up: the name, then AccountActivity. */
    private void signUpAs(String name) {
        toStart();
        Host.click(R.id.start_sign_tv);
        Host.type(R.id.name_edt, name);
        Host.click(R.id.name_next);
    }

    private void toLogin() {
        toStart();
        Host.click(R.id.start_login_tv);
    }

    /** LoginActivity's phone tab, with the area code picked in CountryActivity. */
    private String phoneOnLogin() {
        Host.click(R.id.login_phone_rb);
        return pickArea(R.id.login_area_code);
    }

    /** Opens CountryActivity from the area code view and picks the first country. */
    private String pickArea(int areaView) {
        Host.click(areaView);
        ((RecyclerView) Host.view(R.id.country_recycler_view)).getChildAt(0).performClick();
        Host.idle(300);
        return Host.text(areaView);
    }

    /**
     * AccountActivity's Next for a phone number: the slider page of the robot check reports a pass
     * through its script interface, the user mistypes the code, then types the one the server made
     * (what the SMS says), then a password too short and the password.
     */
    private void codeThenPassword(String area, String phone, String codeType, String password) {
        Host.click(R.id.account_next);
        RobotDetectionDialog robot = (RobotDetectionDialog) ((FragmentActivity) Host.current())
                .getSupportFragmentManager().findFragmentByTag("input_text_dialog");
        robot.getSlideData("{\"csessionid\":\"s1\",\"scene\":\"sc\",\"sig\":\"si\",\"token\":\"t1\"}");
        Host.idle(500);
        String code = server.state().getJSONObject("codes").getString(area.replace("+", "") + "|" + phone + "|" + codeType);
        VerifyCodeView box = (VerifyCodeView) Host.view(R.id.verify_phone_code);
        box.getEditText().setText((code.charAt(0) == '1' ? "2" : "1") + code.substring(1));
        Host.idle(300);
        shows("verify_phone_error", R.string.verify_code_error);
        box.getEditText().setText(code);
        Host.idle(300);
        Host.type(R.id.password_edt, "abc");
        Host.click(R.id.password_create);
        shows("password_error", R.string.sign_pwd_length);
        Host.type(R.id.password_edt, password);
        Host.click(R.id.password_create);
    }

    /** An account without a profile signs in by email; LoginOkActivity opens the profile's first step, gender. */
    private void toGenderStep() {
        account("", "c@d.example", false);
        toLogin();
        signIn("c@d.example", "secret1");
        assertEquals(LoginOkActivity.class, Host.current().getClass());
        Host.click(R.id.login_ok_btn);
    }

    /** The error text under a field is on the screen. */
    private static void shows(String id, int text) {
        assertTrue(Host.texts(), Host.texts().contains(id + ": " + Host.app().getString(text) + "\n"));
    }

    private void signIn(String account, String password) {
        Host.type(R.id.login_account_edt, account);
        Host.type(R.id.login_password_edt, password);
        Host.click(R.id.login_next);
        Host.idle(500);
    }

    /** The server's account for the token the app keeps. */
    private JSONObject signedInUser() {
        String userId = server.state().getJSONObject("tokens").getJSONObject(UserPrf.getUserToken(Host.app())).getString("user_id");
        assertEquals(userId, UserPrf.getUserID(Host.app()));
        return server.state().getJSONObject("users").getJSONObject(userId);
    }

    /**
     * Registers through HttpSend (a phone account when area is given, with the code the server
     * sends), password "secret1"; a complete one also gets its profile through User/update.
     */
    private String account(String area, String name, boolean complete) {
        String code = "";
        if (!area.isEmpty()) {
            HttpSend.getInstance().sendPhoneVerify(Host.app(), name, area, "3", callback());
            code = await().optString("code");
        }
        HttpSend.getInstance().sendRegister(Host.app(), "Nick", name, "secret1", code, area, callback());
        org.json.JSONObject registered = await();
        if (complete) {
            UserPrf.saveUserToken(Host.app(), registered.optString("token"));
            User profile = new User(null, "", "", "Nick", "1", "1990-01-02", "180", "80.5", "", "", "0");
            HttpSend.getInstance().sendUserUpdate(Host.app(), profile, callback());
            assertEquals(2000, await().optInt("status"));
            UserPrf.saveUserToken(Host.app(), "");
        }
        return registered.optString("user_id");
    }

    private static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    private HttpCallback callback() {
        return new HttpCallback() {
            @Override
            public void requestSuccess(org.json.JSONObject object) {
                reply = object;
            }

            @Override
            public void requestFail() {
                reply = new org.json.JSONObject();
            }
        };
    }

    private org.json.JSONObject await() {
        for (int i = 0; i < 100 && reply == null; i++) Host.idle(50);
        org.json.JSONObject r = reply;
        reply = null;
        return r;
    }
}
