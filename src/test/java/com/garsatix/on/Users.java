package com.garsatix.on;

import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.control.BleType;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.SPUtils;

import org.json.JSONObject;

import java.util.function.Consumer;

import stubs.host.Host;

/** Accounts for tests: registered through the app's own HttpSend and signed in as a login leaves them. */
public final class Users {
    public final String id, token, nick;

    private Users(String id, String token, String nick) {
        this.id = id;
        this.token = token;
        this.nick = nick;
    }

    /** Sends one request through the app's HttpSend and waits for its reply (an empty object on failure). */
    public static JSONObject call(Consumer<HttpCallback> send) {
        JSONObject[] reply = {null};
        send.accept(new HttpCallback() {
            @Override public void requestSuccess(JSONObject o) { reply[0] = o; }
            @Override public void requestFail() { reply[0] = new JSONObject(); }
        });
        for (int i = 0; i < 200 && reply[0] == null; i++) Host.idle(20);
        return reply[0];
    }

    /** A new account made by email sign-up (no code needed), then signed in. */
    public static Users register(String nick) {
        JSONObject r = call(cb -> HttpSend.getInstance().sendRegister(Host.app(), nick, nick + "@mail.test", "secret1", "", "", cb));
        Users u = new Users(r.optString("user_id"), r.optString("token"), nick);
        u.signIn();
        return u;
    }

    /** Makes this account the signed-in one, as LoginActivity and doUserDetail leave it. */
    public Users signIn() {
        UserPrf.saveUserToken(Host.app(), token);
        UserPrf.saveUserID(Host.app(), id);
        UserPrf.saveUserNick(Host.app(), nick);
        SPUtils.setParam(Host.app(), AppConstant.SP_LOG_IN, true);
        return this;
    }

    /** Stores ring nights of this user as a device sync does, night i ending i days ago, not yet uploaded. */
    public void nights(int... scores) {
        for (int i = 0; i < scores.length; i++) {
            Summary s = Simulate.getSummaryList(i + 1, false).get(i);
            // The ring's nights carry times to the second.
            s.setStartTime(s.getStartTime() + ":00");
            s.setEndTime(s.getEndTime() + ":00");
            s.setScore(scores[i]);
            DbUtils.replaceSummary(Host.app(), BleType.RING, id, s, false);
        }
    }
}
