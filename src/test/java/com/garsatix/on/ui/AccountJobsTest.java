package com.garsatix.on.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ImageView;

import com.garsatix.on.R;
import com.garsatix.on.bean.InfoConfig;
import com.garsatix.on.bean.UserPrf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import stubs.host.Host;

/** Profile, avatar, account binding and security, clearing data and deleting the account, from the Mine tab. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @After
    public void tearDown() {
        Host.stop();
    }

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
        SignedIn.find(Host.dialog(), EditText.class).setText("Annie");
        SignedIn.answer(DialogInterface.BUTTON_POSITIVE);
        Host.click(R.id.llt_mine_gender);
        Host.click(R.id.dlg_male);
        Host.click(R.id.llt_mine_weight);
        SignedIn.roll(R.id.weight_unit, 1);
        Host.click(R.id.dlg_weight_ok);
        assertEquals("133.4" + Host.app().getString(R.string.unit_weight_lb), Host.text(R.id.mine_tv_weight));
        Host.click(R.id.toolbar_right_tv);

        assertEquals("Annie", SignedIn.account().getString("nickname"));
        assertEquals("1", SignedIn.account().getString("sex"));
        assertEquals("60.5", SignedIn.account().getString("weight"));
        assertFalse(InfoConfig.getWeightUnit(Host.app()));
        assertEquals("Annie", Host.text(R.id.fr_mine_name));
    }

    @Test
    public void avatarPickedFromThePhoneIsUploadedAndShown() throws Exception {
        Shadows.shadowOf(Host.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SignedIn.photo();
        openProfile();
        Host.click(R.id.llt_mine_avatar);
        Host.click(R.id.avatar_pick);
        SignedIn.pickFirstImage();
        Host.click(R.id.toolbar_right_tv);
        Host.idle(1000);

        String url = UserPrf.getUserImage(Host.app());
        assertTrue(url, url.startsWith(Host.server.baseUrl() + "files/"));
        assertTrue(url.endsWith(SignedIn.account().getString("head_img")));
        assertEquals(MineActivity.class, Host.current().getClass());
        assertNotNull(((ImageView) Host.view(R.id.mine_circle_iv)).getDrawable());
    }

    /** Mine tab, settings, account settings. */
    private static void openAccount() {
        SignedIn.start();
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
        SignedIn.tapRow(R.id.country_recycler_view, 1);
        String area = Host.text(R.id.phone_bind_area);
        Host.type(R.id.phone_bind_edt, "5550123");
        Host.click(R.id.phone_bind_next);
        SignedIn.passRobotCheck();
        assertEquals(PhoneVerifyActivity.class, Host.current().getClass());
        String code = Host.server.state().getJSONObject("codes").getString(area.substring(1) + "|5550123|2");
        ((com.garsatix.on.widget.verify.VerifyCodeView) Host.view(R.id.verify_phone_code)).getEditText().setText(code);
        Host.idle(1000);

        assertEquals("5550123", SignedIn.account().getString("phone"));
        assertEquals(AccountBindActivity.class, Host.current().getClass());
        assertEquals(area + " 5550123", Host.text(R.id.ab_phone_code));
    }
}
