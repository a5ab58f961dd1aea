/*
 * Friends of the backend stand-in (see BackendServer). A request (addFriend) waits until the
 * other user accepts it (checkFriend act "1"); then each side holds a link "owner>friend" with
 * its own remark, top, auth (the owner lets the friend see the owner's sleep rows) and notice.
 * Also the privacy switches (User/getPrivacy, User/setPrivacy).
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import stubs.server.BackendServer.Call;

import static stubs.server.BackendServer.*;

final class Friends {
    private final BackendServer s;

    Friends(BackendServer s) { this.s = s; }

    void routes(Map<String, Route> r) {
        r.put("Friend/myFriend", this::myFriends);
        r.put("Friend/getAllFriendSetting", this::myFriends);
        r.put("Friend/searchFriend", this::search);
        r.put("Friend/addFriend", this::add);
        r.put("Friend/friendInfo", this::requests);
        r.put("Friend/checkFriend", this::check);
        r.put("Friend/userInfo", c -> ok("data", view(c.user().getString("user_id"), other(c))));
        r.put("Friend/setMoreFriend", this::setMore);
        r.put("Friend/getFriendSettingByFriendId", c -> {
            JSONObject l = needLink(c);
            return ok("data", obj("top", l.getString("top"), "auth", l.getString("auth"), "notice", l.getString("notice")));
        });
        r.put("Friend/setFriend", this::setFriend);
        r.put("Friend/getFriendDataV1", this::friendData);
        r.put("User/getPrivacy", c -> ok("data", obj("log_notice", c.user().getIntValue("log_notice"),
                "friend_function", c.user().getIntValue("friend_function"))));
        r.put("User/setPrivacy", c -> {
            JSONObject u = c.user();
            for (String k : new String[]{"log_notice", "friend_function"}) if (c.body.containsKey(k)) u.put(k, Integer.parseInt(c.str(k)));
            return ok();
        });
    }

    private JSONObject link(String owner, String friend) { return s.map("links").getJSONObject(owner + ">" + friend); }

    private JSONObject other(Call c) {
        JSONObject u = s.user(c.need("friend_id"));
        if (u == null) throw new Fail(NO_ACCOUNT, "unknown account");
        return u;
    }

    private JSONObject needLink(Call c) {
        JSONObject l = link(c.user().getString("user_id"), c.need("friend_id"));
        if (l == null) throw new Fail(NOT_FOUND, "not a friend");
        return l;
    }

    /** Ids of the users the given user has as friends. */
    static Set<String> friendIds(BackendServer s, String owner) {
        Set<String> ids = new HashSet<>();
        for (Object o : s.map("links").values())
            if (owner.equals(((JSONObject) o).getString("owner"))) ids.add(((JSONObject) o).getString("friend_id"));
        return ids;
    }

    /** Removes every link and request that involves the user. */
    static void forget(BackendServer s, String id) {
        s.map("links").values().removeIf(o -> id.equals(((JSONObject) o).getString("owner")) || id.equals(((JSONObject) o).getString("friend_id")));
        s.map("requests").values().removeIf(o -> id.equals(((JSONObject) o).getString("from")) || id.equals(((JSONObject) o).getString("to")));
    }

    /** The other user as bean/Friend reads it, with me's link settings when there is one. */
    private JSONObject view(String me, JSONObject other) {
        String id = other.getString("user_id");
        JSONObject l = link(me, id);
        long updated = 0;
        for (String kind : new String[]{"sleep", "silence"})
            for (Object row : s.rows(kind, id)) updated = Math.max(updated, ((JSONObject) row).getLongValue("add_time"));
        return obj("id", l == null ? "" : l.getString("id"), "friend_id", id, "friend_name", other.getString("nickname"),
                "friend_remark", l == null ? "" : l.getString("friend_remark"), "head_img_url", s.url(other.getString("head_img")),
                "sex", other.getString("sex"), "timestamp", l == null ? "" : l.getString("timestamp"), "msg_status", 0,
                "log_update_time", updated, "top", l == null ? "0" : l.getString("top"),
                "auth", l == null ? "0" : l.getString("auth"), "notice", l == null ? "0" : l.getString("notice"));
    }

    /** My friends, pinned ones first; new_msg "1" while a request to me waits. */
    private JSONObject myFriends(Call c) {
        String me = c.user().getString("user_id");
        JSONArray data = new JSONArray();
        for (boolean pinned : new boolean[]{true, false})
            for (String id : friendIds(s, me))
                if ("1".equals(link(me, id).getString("top")) == pinned && s.user(id) != null) data.add(view(me, s.user(id)));
        boolean waiting = false;
        for (Object o : s.map("requests").values())
            waiting |= me.equals(((JSONObject) o).getString("to")) && ((JSONObject) o).getIntValue("msg_status") == 0;
        return ok("new_msg", waiting ? "1" : "0", "data", data);
    }

    /** sign 3 when the user is already my friend, else 1. */
    private JSONObject search(Call c) {
        String me = c.user().getString("user_id");
        JSONObject r = ok();
        r.putAll(view(me, other(c)));
        r.put("sign", link(me, c.str("friend_id")) != null ? 3 : 1);
        return r;
    }

    /** One waiting request per pair; asking again updates it. */
    private JSONObject add(Call c) {
        String me = c.user().getString("user_id"), to = other(c).getString("user_id");
        if (me.equals(to)) throw new Fail(BAD_PARAM, "cannot add yourself");
        JSONObject req = null;
        for (Object o : s.map("requests").values()) {
            JSONObject q = (JSONObject) o;
            if (me.equals(q.getString("from")) && to.equals(q.getString("to")) && q.getIntValue("msg_status") == 0) req = q;
        }
        if (req == null) {
            req = obj("id", s.nextId(), "from", me, "to", to, "msg_status", 0);
            s.map("requests").put(req.getString("id"), req);
        }
        req.putAll(obj("friend_remark", c.str("friend_remark"), "auth", c.str("auth"), "top", c.str("top"), "timestamp", String.valueOf(now())));
        return ok();
    }

    /** Requests sent to me, newest first; id is the request id that checkFriend takes. */
    private JSONObject requests(Call c) {
        String me = c.user().getString("user_id");
        JSONArray data = new JSONArray();
        for (Object o : s.map("requests").values()) {
            JSONObject q = (JSONObject) o, from = s.user(q.getString("from"));
            if (!me.equals(q.getString("to")) || from == null) continue;
            JSONObject v = view(me, from);
            v.putAll(obj("id", q.getString("id"), "timestamp", q.getString("timestamp"), "msg_status", q.getIntValue("msg_status")));
            data.add(0, v);
        }
        return ok("data", data);
    }

    /** act "1" accepts (both links made), act "2" deletes the request. */
    private JSONObject check(Call c) {
        String me = c.user().getString("user_id");
        JSONObject q = s.map("requests").getJSONObject(c.need("id"));
        if (q == null || !me.equals(q.getString("to"))) throw new Fail(NOT_FOUND, "no such request");
        if ("2".equals(c.str("act"))) {
            s.map("requests").remove(q.getString("id"));
            return ok();
        }
        if (!"1".equals(c.str("act"))) throw new Fail(BAD_PARAM, "unknown act");
        q.put("msg_status", 1);
        String from = q.getString("from"), time = String.valueOf(now());
        putLink(me, from, c.str("friend_remark"), c.str("top"), c.str("auth"), time);
        putLink(from, me, q.getString("friend_remark"), q.getString("top"), q.getString("auth"), time);
        return ok();
    }

    private void putLink(String owner, String friend, String remark, String top, String auth, String time) {
        JSONObject l = link(owner, friend);
        if (l == null) s.map("links").put(owner + ">" + friend, l = obj("id", s.nextId(), "owner", owner, "friend_id", friend, "notice", "1"));
        l.putAll(obj("friend_remark", remark, "top", top.isEmpty() ? "0" : top, "auth", auth.isEmpty() ? "0" : auth, "timestamp", time));
    }

    private JSONObject setMore(Call c) {
        String me = c.user().getString("user_id");
        JSONArray params = c.body.getJSONArray("params");
        if (params != null) for (Object o : params) {
            JSONObject p = (JSONObject) o, l = link(me, p.getString("friend_id"));
            if (l != null) l.put("auth", p.getString("auth"));
        }
        return ok();
    }

    /** delete "1" ends the friendship on both sides; otherwise my settings for the friend. */
    private JSONObject setFriend(Call c) {
        JSONObject l = needLink(c);
        if ("1".equals(c.str("delete"))) {
            s.map("links").remove(l.getString("owner") + ">" + l.getString("friend_id"));
            s.map("links").remove(l.getString("friend_id") + ">" + l.getString("owner"));
            return ok();
        }
        for (String k : new String[]{"friend_remark", "top", "auth", "notice"}) if (c.body.containsKey(k)) l.put(k, c.str(k));
        return ok();
    }

    /** Per asked friend, the rows added after add_time, only when that friend lets me see them. */
    private JSONObject friendData(Call c) {
        String me = c.user().getString("user_id");
        JSONObject data = new JSONObject(true);
        for (String kind : new String[]{"sleep", "silence"}) {
            JSONArray out = new JSONArray(), asks = c.body.getJSONArray(kind);
            if (asks != null) for (Object o : asks) {
                JSONObject ask = (JSONObject) o, grant = link(ask.getString("friend_id"), me);
                JSONArray rows = new JSONArray();
                if (grant != null && "1".equals(grant.getString("auth")))
                    for (Object row : s.rows(kind, ask.getString("friend_id")))
                        if (((JSONObject) row).getLongValue("add_time") > ask.getLongValue("add_time")) rows.add(row);
                out.add(rows);
            }
            data.put(kind, out);
        }
        return ok("data", data);
    }
}
