package com.garsatix.on.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.garsatix.on.MainActivity;
import com.garsatix.on.R;
import com.garsatix.on.Users;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.http.HttpError;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.widget.swipe.SwipeMenuListView;

import org.junit.Test;

import cn.bingoogolapple.badgeview.BGABadgeable;
import stubs.host.Host;

/** The friend jobs, each from the app's start, with two or three accounts on the backend replacement. */
public class FriendJobsTest extends FromStartTest {

    @Test
    public void findAndAddFriend() {
        Users bob = Users.register("bob");
        Users ann = Users.register("ann");
        friendsOn();
        openMine(R.id.fr_mine_friend);
        Host.click(R.id.friend_add_tv);
        // An id nobody holds takes the app's not-found branch: the server's error, and no next screen.
        search("999999");
        assertEquals(FriendSearchActivity.class, Host.current().getClass());
        assertTrue(Host.texts().contains(HttpError.getErrorMessage(Host.app(), 2011)));
        search(bob.id);
        Host.click(R.id.friend_info_mark);
        Host.type(R.id.friend_mark_edt, "Bobby");
        Host.click(R.id.toolbar_right_tv);
        assertEquals("Bobby", Host.text(R.id.friend_info_name));
        Host.click(R.id.friend_info_ok_llt);
        JSONObject request = (JSONObject) map("requests").values().iterator().next();
        assertEquals(ann.id + ">" + bob.id, request.getString("from") + ">" + request.getString("to"));
        // A remark edit leaves "may see" as the switch had it.
        assertEquals("Bobby/0", request.getString("friend_remark") + "/" + request.getString("auth"));
        // Bob sees the dot on his friend screen and Ann's request among his messages.
        bob.signIn();
        friendsOn();
        openMine(R.id.fr_mine_friend);
        assertTrue(((BGABadgeable) Host.view(R.id.toolbar_right_badge)).isShowBadge());
        Host.click(R.id.toolbar_right_badge);
        assertEquals("ann", Host.text(R.id.friend_msg_item_name));
    }

    @Test
    public void answerRequests() {
        Users bob = Users.register("bob");
        friendsOn();
        Users cat = Users.register("cat");
        ask(bob, 0);
        Users ann = Users.register("ann");
        friendsOn();
        ask(bob, 1);
        bob.signIn();
        openMine(R.id.fr_mine_friend);
        Host.click(R.id.toolbar_right_badge);
        // Cat's request is swiped open and deleted; Ann's is opened and accepted, letting her see.
        SwipeMenuListView list = (SwipeMenuListView) Host.view(R.id.friend_msg_slv);
        swipeMenu(list, cat.id.equals(((Friend) list.getAdapter().getItem(0)).getFriendId()) ? 0 : 1);
        assertEquals(1, list.getAdapter().getCount());
        Host.clickText("ann");
        Host.click(R.id.friend_info_auth_sc);
        Host.click(R.id.friend_info_ok_llt);
        assertEquals(FriendSleepActivity.class, Host.current().getClass());
        assertTrue(map("requests").values().stream().noneMatch(r -> cat.id.equals(((JSONObject) r).getString("from"))));
        assertEquals("1", link(bob, ann).getString("auth"));
        assertEquals("1", link(ann, bob).getString("auth"));
        assertNull(link(bob, cat));
        // Ann's friend list now holds Bob.
        ann.signIn();
        openMine(R.id.fr_mine_friend);
        assertEquals("bob", Host.text(R.id.friend_item_name));
    }

    @Test
    public void friendSettings() {
        Users bob = Users.register("bob");
        friendsOn();
        Users ann = Users.register("ann");
        befriend(ann, bob, 0);
        ann.signIn();
        openMine(R.id.fr_mine_friend);
        // The friend function is off: the screen leads to the privacy settings and the protocol.
        Host.click(R.id.friend_mid_tv);
        Host.click(R.id.friend_function_switch);
        Host.click(R.id.friend_protocol_ok);
        assertEquals(FriendProtocolActivity.class, Host.current().getClass());
        Host.click(R.id.friend_protocol_cb);
        Host.click(R.id.friend_protocol_ok);
        assertTrue(((android.widget.Checkable) Host.view(R.id.friend_function_switch)).isChecked());
        assertEquals(1, map("users").getJSONObject(ann.id).getIntValue("friend_function"));
        // Who sees my data: choose Bob, then take him off again.
        Host.click(R.id.friend_privacy_allow);
        SignedIn.tapRow(R.id.friend_allow_rv, 0, R.id.friend_allow_llt);
        SignedIn.tapRow(R.id.friend_choose_rv, 0, R.id.friend_choose_llt);
        Host.click(R.id.toolbar_right_tv);
        assertEquals("1", link(ann, bob).getString("auth"));
        assertEquals("bob", Host.text(R.id.friend_allow_item_name));
        SignedIn.tapRow(R.id.friend_allow_rv, 2, R.id.friend_allow_llt);
        SignedIn.tapRow(R.id.friend_allow_rv, 0, R.id.friend_allow_llt);
        assertEquals("0", link(ann, bob).getString("auth"));
        Host.click(R.id.toolbar_right_tv);
        Host.click(R.id.toolbar_back);
        // One friend's settings: remark and pin, saved on leaving.
        Host.click(R.id.friend_item_rlt);
        Host.click(R.id.friend_sleep_more);
        Host.click(R.id.friend_setup_mark_llt);
        Host.type(R.id.friend_mark_edt, "Bobby");
        Host.click(R.id.toolbar_right_tv);
        assertEquals("Bobby", Host.text(R.id.friend_setup_mark_tv));
        Host.click(R.id.friend_setup_top_switch);
        Host.click(R.id.toolbar_back);
        assertEquals("Bobby", Host.text(R.id.friend_sleep_name));
        assertEquals("Bobby/1", link(ann, bob).getString("friend_remark") + "/" + link(ann, bob).getString("top"));
        // Bob's side of the link keeps its own settings.
        assertEquals("ann/0", link(bob, ann).getString("friend_remark") + "/" + link(bob, ann).getString("top"));
    }

    @Test
    public void friendSleep() {
        Users[] ab = bobSharesTwoNights();
        JSONObject today = (JSONObject) Host.server.state().getJSONObject("sleep").getJSONArray(ab[1].id).get(0);
        openMine(R.id.fr_mine_friend);
        Host.click(R.id.friend_item_rlt);
        assertEquals(FriendSleepActivity.class, Host.current().getClass());
        Host.click(R.id.friend_sleep_file);
        assertEquals(MainActivity.class, Host.current().getClass());
        assertEquals(Host.app().getString(R.string.friend_report, "bob"), Host.text(R.id.fr_report_atv));
        assertEquals(today.getString("ss_start_time").substring(11, 16), Host.text(R.id.report_time_start));
        // Bob deletes that night; at Ann's next start the deletion log removes it from her phone.
        ab[1].signIn();
        Users.call(cb -> HttpSend.getInstance().sendDelSummary(Host.app(), today.getString("ss_start_time"), today.getString("ss_end_time"), "0", cb));
        ab[0].signIn();
        openMine(R.id.fr_mine_friend);
        Host.click(R.id.friend_item_rlt);
        Host.click(R.id.friend_sleep_file);
        assertEquals(View.VISIBLE, Host.view(R.id.fr_report_vp).findViewById(R.id.view_data_empty).getVisibility());
    }

    @Test
    public void homeShowsFriendCards() {
        Users[] ab = bobSharesTwoNights();
        openMine(R.id.fr_mine_friend);
        Host.click(R.id.friend_item_rlt);
        // At the next start Home shows a card for Bob's latest night; tapping it opens his report.
        start();
        assertEquals("bob", Host.text(R.id.fr_home_friend_item_name));
        Host.click(R.id.fr_home_friend_item_llt);
        assertEquals(Host.app().getString(R.string.friend_report, "bob"), Host.text(R.id.fr_report_atv));
    }

    /** Ann and Bob are friends, Bob lets Ann see his sleep, and his phone has synced two nights; Ann is signed in. */
    private static Users[] bobSharesTwoNights() {
        Users ann = Users.register("ann");
        friendsOn();
        Users bob = Users.register("bob");
        befriend(ann, bob, 1);
        bob.nights(70, 71);
        start();
        assertEquals(2, Host.server.state().getJSONObject("sleep").getJSONArray(bob.id).size());
        // Bob's nights stay on his phone, not Ann's.
        DbUtils.deleteAllSummary(Host.app());
        ann.signIn();
        return new Users[]{ann, bob};
    }

    /** from asks to be to's friend; to accepts, letting from see to's sleep when auth is 1. */
    private static void befriend(Users from, Users to, int auth) {
        from.signIn();
        ask(to, 0);
        to.signIn();
        String id = Users.call(cb -> HttpSend.getInstance().sendFriendMsg(Host.app(), cb)).optJSONArray("data").optJSONObject(0).optString("id");
        Users.call(cb -> HttpSend.getInstance().sendFriendCheck(Host.app(), id, "1", from.nick, String.valueOf(auth), "0", cb));
    }

    /** The signed-in user asks to be to's friend, letting to see the asker's sleep when auth is 1. */
    private static void ask(Users to, int auth) {
        Users.call(cb -> HttpSend.getInstance().sendFriendAdd(Host.app(), to.id, to.nick, auth, cb));
    }

    private static void friendsOn() {
        Users.call(cb -> HttpSend.getInstance().sendSetPrivacy(Host.app(), false, true, cb));
    }

    private static void search(String id) {
        Host.type(R.id.friend_search_edt, id);
        Host.view(R.id.friend_search_edt).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Host.idle(1000);
    }

    private static JSONObject map(String name) {
        return Host.server.state().getJSONObject(name);
    }

    private static JSONObject link(Users owner, Users friend) {
        return map("links").getJSONObject(owner.id + ">" + friend.id);
    }
}
