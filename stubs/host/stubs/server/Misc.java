/*
 * The rest of the backend stand-in (see BackendServer): feedback and its images, error reports,
 * app update flag and popups, the share link, firmware, and the VIP code, which it always
 * refuses (a licence check: no code ever activates anything).
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import stubs.server.BackendServer.Call;

import static stubs.server.BackendServer.*;

final class Misc {
    private final BackendServer s;

    Misc(BackendServer s) { this.s = s; }

    void routes(Map<String, Route> r) {
        r.put("common/uploadBase64", c -> {
            c.user();
            String b64 = c.need("img");
            byte[] img = Base64.getMimeDecoder().decode(b64.substring(b64.indexOf(',') + 1));
            return ok("data", s.url(s.storeFile(img, c.str("type") + "_" + s.randomKey() + ".jpg")));
        });
        r.put("ServiceCustomer/addSuggest", c -> {
            s.list("suggestions").add(obj("user_id", c.user().getString("user_id"), "email", c.str("email"),
                    "content", c.need("content"), "img", c.str("img"), "time", now()));
            return ok();
        });
        r.put("App/throwError", this::throwError);
        r.put("App/isUpdate", c -> ok("data", obj("update_sign", s.map("app").getIntValue("update_sign"))));
        r.put("app/getSpringInfo", c -> ok("data", child(s.map("app"), "spring", JSONArray::new)));
        r.put("Share/createShareLoadUrl", c -> {
            String key = s.randomKey();
            s.map("shares").put(key, obj("user_id", c.user().getString("user_id"), "time", now()));
            return ok("data", obj("url", s.url("share/" + key)));
        });
        r.put("Hardware/getFirmwareVersion", c -> {
            JSONObject f = s.map("firmware").getJSONObject(c.need("device_num"));
            if (f == null) throw new Fail(NOT_FOUND, "no firmware for this device");
            return ok("data", obj("device_num", c.str("device_num"), "version", f.getString("version"),
                    "name", f.getString("name"), "url", s.url(f.getString("file"))));
        });
        r.put("User/activeVip", c -> { throw new Fail(VIP_REFUSED, "code refused"); });
    }

    /** Kept with the sender when the token resolves; reports may come before login. */
    private JSONObject throwError(Call c) {
        JSONObject e = c.body.clone();
        e.remove("token");
        e.remove("sign");
        JSONObject t = s.map("tokens").getJSONObject(c.str("token"));
        e.put("user_id", t == null ? "" : t.getString("user_id"));
        e.put("time", now());
        s.list("errors").add(e);
        return ok();
    }

    /**
     * Called by GET h5/<path>: the app's web pages (documents, help, VIP, Discover), each a small
     * page named after its path. The VIP page sends its code the way the app's WebActivity reads
     * it (protocol://h5?event=vip_active&data={"code":...}); every page can send go_back.
     */
    static byte[] page(String path) {
        String name = path.replaceAll("/$", "");
        name = name.substring(name.lastIndexOf('/') + 1).replace(".html", "");
        String vip = !name.equals("vipinfo") ? "" : "<p><input id=\"code\" maxlength=\"5\"> <button onclick=\"location.href="
                + "'protocol://h5?event=vip_active&data='+JSON.stringify({code:document.getElementById('code').value})\">OK</button></p>";
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                + "</h1>" + vip + "<p><a href=\"protocol://h5?event=go_back\">Back</a></p></body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** Called by GET share/<key>: the sharing user's name and stored rows. */
    static byte[] sharePage(BackendServer s, String key) {
        JSONObject share = s.map("shares").getJSONObject(key);
        JSONObject u = share == null ? null : s.user(share.getString("user_id"));
        if (u == null) return null;
        String id = u.getString("user_id");
        return JSON.toJSONString(obj("user_id", id, "nickname", u.getString("nickname"),
                "sleep", s.rows("sleep", id), "silence", s.rows("silence", id))).getBytes(StandardCharsets.UTF_8);
    }
}
