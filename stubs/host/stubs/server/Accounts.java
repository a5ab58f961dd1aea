/*
 * Accounts of the backend stand-in (see BackendServer): verification codes, register, login
 * (phone, email, WeChat, Facebook), tokens, passwords, bindings, email verification, device id,
 * account removal, and the profile (User/detail, User/update).
 */
package stubs.server;

import com.alibaba.fastjson.JSONObject;

import java.util.Base64;
import java.util.Map;

import stubs.server.BackendServer.Call;

import static stubs.server.BackendServer.*;

final class Accounts {
    private final BackendServer s;

    Accounts(BackendServer s) { this.s = s; }

    void routes(Map<String, Route> r) {
        r.put("Code/sendCodeByPhone", this::sendCode);
        r.put("User/checkRegistered", this::checkRegistered);
        r.put("User/register", this::register);
        r.put("User/login", this::login);
        r.put("User/updateToken", this::updateToken);
        r.put("User/passwordResetByEmail", this::resetByEmail);
        r.put("User/PasswordResetByPhone", this::resetByPhone);
        r.put("User/passwordCompare", c -> { checkPassword(c.user(), c.str("password")); return ok(); });
        r.put("User/updatePassword", this::updatePassword);
        r.put("User/getBindInfo", this::bindInfo);
        r.put("User/userBindAccount", this::bindAccount);
        r.put("User/emailBindSend", c -> sendMail(c, c.need("email")));
        r.put("User/emailSaveSend", this::emailSave);
        r.put("User/getEmailInfo", c -> ok("data", obj("email", c.user().getString("email"), "email_second", c.user().getString("email_second"))));
        r.put("User/emailSendUrlSetVoid", this::emailVoid);
        r.put("User/userRemind", this::remind);
        r.put("User/uploadPhoneDeviceId", this::deviceId);
        r.put("user/cancelAccount", this::cancel);
        r.put("User/detail", c -> ok("data", view(c.user())));
        r.put("User/update", this::update);
        r.put("Info/UserAddActive", c -> { c.user().put("active_time", now()); return ok(); });
    }

    // ---- lookups and shared steps -----------------------------------------------------------

    private JSONObject byPhone(String area, String phone) {
        return phone.isEmpty() ? null : s.findUser(u -> phone.equals(u.getString("phone")) && area.equals(u.getString("area_code")));
    }

    private JSONObject byEmail(String email) {
        return email.isEmpty() ? null : s.findUser(u -> email.equalsIgnoreCase(u.getString("email")));
    }

    private JSONObject by(String key, String value) {
        return value.isEmpty() ? null : s.findUser(u -> value.equals(u.getString(key)));
    }

    private JSONObject newUser(Call c, String password) {
        String id = s.nextId();
        JSONObject u = obj("user_id", id, "nickname", c.str("nickname"), "loginname", c.str("loginname"),
                "password", password, "phone", "", "area_code", "", "email", "", "email_verified", 0,
                "email_second", "", "openid", "", "fb_openid", "", "sex", "", "birth", "", "height", "",
                "weight", "", "head_img", "", "is_vip", "0", "log_notice", 0, "friend_function", 0,
                "register_time", now());
        s.map("users").put(id, u);
        return u;
    }

    private JSONObject newToken(JSONObject u, long login) {
        String token = s.randomKey();
        s.map("tokens").put(token, obj("user_id", u.getString("user_id"), "login", login));
        return ok("token", token, "user_id", u.getString("user_id"));
    }

    private void checkPassword(JSONObject u, String password) {
        String stored = u.getString("password");
        if (stored == null || stored.isEmpty() || !stored.equals(password)) throw new Fail(BAD_PASSWORD, "wrong password");
    }

    private void useCode(String area, String phone, String type, String code) {
        String key = area + "|" + phone + "|" + type;
        if (code.isEmpty() || !code.equals(s.map("codes").getString(key))) throw new Fail(BAD_CODE, "wrong verification code");
        s.map("codes").remove(key);
    }

    private void device(JSONObject u, Call c) {
        for (String k : new String[]{"phone_model", "phone_version", "appVersion"}) if (c.body.containsKey(k)) u.put(k, c.str(k));
    }

    /** The profile as User/detail gives it. */
    private JSONObject view(JSONObject u) {
        JSONObject v = obj("head_img_url", s.url(u.getString("head_img")));
        for (String k : new String[]{"user_id", "nickname", "loginname", "phone", "area_code", "email", "sex", "birth",
                "height", "weight", "openid", "fb_openid", "is_vip"}) v.put(k, u.getString(k));
        return v;
    }

    // ---- codes, register, login -------------------------------------------------------------

    /** type "3" sign-up and "2" bind need a free phone, "1" forgot-password a registered one. */
    private JSONObject sendCode(Call c) {
        String phone = c.need("phone"), area = c.str("area_code"), type = c.str("type");
        boolean known = byPhone(area, phone) != null;
        if (known && !type.equals("1")) throw new Fail(EXISTS, "phone already registered");
        if (!known && type.equals("1")) throw new Fail(NO_ACCOUNT, "unknown account");
        String code = String.valueOf(1000 + s.random.nextInt(9000));
        s.map("codes").put(area + "|" + phone + "|" + type, code);
        return ok("code", code);
    }

    private JSONObject checkRegistered(Call c) {
        String value = c.need("value");
        boolean found = "2".equals(c.str("type")) ? byEmail(value) != null : by("phone", value) != null;
        return ok("registered", found ? 1 : 0);
    }

    private JSONObject register(Call c) {
        String name = c.need("loginname"), area = c.str("area_code"), password = c.need("password");
        boolean phone = "1".equals(c.str("register_type"));
        if (phone ? byPhone(area, name) != null : byEmail(name) != null) throw new Fail(EXISTS, "account already registered");
        if (phone) useCode(area, name, "3", c.str("code"));
        JSONObject u = newUser(c, password);
        u.put(phone ? "phone" : "email", name);
        if (phone) u.put("area_code", area);
        u.put("register_type", c.str("register_type"));
        device(u, c);
        return newToken(u, s.next());
    }

    /** type "1" phone + area_code, "2" email, "3" WeChat openid, "4" Facebook id (both in loginname). */
    private JSONObject login(Call c) {
        String type = c.str("type"), name = c.need("loginname");
        JSONObject u;
        if (type.equals("3") || type.equals("4")) {
            String key = type.equals("3") ? "openid" : "fb_openid";
            u = by(key, name);
            if (u == null) {
                u = newUser(c, "");
                u.put(key, name);
                u.put("head_img", c.str("head_img_url"));
                u.put("register_type", type);
            }
        } else {
            u = type.equals("1") ? byPhone(c.str("area_code"), name) : byEmail(name);
            if (u == null) throw new Fail(NO_ACCOUNT, "unknown account");
            checkPassword(u, c.str("password"));
        }
        device(u, c);
        return newToken(u, s.next());
    }

    /** A fresh token for the same login; the old one stops working. */
    private JSONObject updateToken(Call c) {
        JSONObject t = c.token();
        s.map("tokens").remove(c.str("token"));
        return newToken(s.user(t.getString("user_id")), t.getLongValue("login"));
    }

    // ---- passwords ----------------------------------------------------------------------------

    private JSONObject resetByEmail(Call c) {
        JSONObject u = byEmail(c.need("email"));
        if (u == null) throw new Fail(NO_ACCOUNT, "unknown account");
        String key = s.randomKey();
        s.list("mails").add(obj("key", key, "kind", "reset", "user_id", u.getString("user_id"),
                "to", c.str("email"), "url", s.url("mail/" + key), "time", now()));
        return ok();
    }

    private JSONObject resetByPhone(Call c) {
        String phone = c.need("phone"), area = c.str("area_code");
        JSONObject u = byPhone(area, phone);
        if (u == null) throw new Fail(NO_ACCOUNT, "unknown account");
        useCode(area, phone, "1", c.str("code"));
        u.put("password", c.need("password"));
        return ok();
    }

    private JSONObject updatePassword(Call c) {
        JSONObject u = c.user();
        checkPassword(u, c.str("password"));
        if (!c.need("new_password").equals(c.str("re_new_password"))) throw new Fail(BAD_PARAM, "passwords differ");
        u.put("password", c.str("new_password"));
        return ok();
    }

    // ---- bindings and email -------------------------------------------------------------------

    private JSONObject bindInfo(Call c) {
        JSONObject u = c.user();
        return ok("data", obj("bind_phone", u.getString("phone").isEmpty() ? 0 : 1,
                "bind_email", !u.getString("email").isEmpty() && u.getIntValue("email_verified") == 1 ? 1 : 0,
                "bind_openid", u.getString("openid").isEmpty() ? 0 : 1,
                "bind_fb_openid", u.getString("fb_openid").isEmpty() ? 0 : 1,
                "must_password", u.getString("password").isEmpty() ? 1 : 0,
                "email", u.getString("email"), "phone", u.getString("phone"), "area_code", u.getString("area_code")));
    }

    /** type "1" phone (with the code sent for type "2"), "3" WeChat openid, "4" Facebook id. */
    private JSONObject bindAccount(Call c) {
        JSONObject u = c.user();
        String type = c.str("type"), value = c.need("value"), area = c.str("area_code");
        String key = type.equals("1") ? "phone" : type.equals("3") ? "openid" : type.equals("4") ? "fb_openid" : null;
        if (key == null) throw new Fail(BAD_PARAM, "unknown bind type");
        JSONObject other = type.equals("1") ? byPhone(area, value) : by(key, value);
        if (other != null && other != u) throw new Fail(EXISTS, "already bound to another account");
        if (type.equals("1")) {
            useCode(area, value, "2", c.str("code"));
            u.put("area_code", area);
        }
        u.put(key, value);
        if (!c.str("password").isEmpty()) u.put("password", c.str("password"));
        return ok();
    }

    /** Records a verification mail; its link (GET mail/<key>) makes the address the verified email. */
    private JSONObject sendMail(Call c, String email) {
        JSONObject u = c.user();
        JSONObject other = byEmail(email);
        if (other != null && other != u) throw new Fail(EXISTS, "email already registered");
        if (!email.equalsIgnoreCase(u.getString("email"))) u.put("email_second", email);
        if (!c.str("password").isEmpty() && u.getString("password").isEmpty()) u.put("password", c.str("password"));
        String key = s.randomKey();
        s.list("mails").add(obj("key", key, "kind", "verify", "user_id", u.getString("user_id"), "to", email,
                "url", s.url("mail/" + key), "time", now()));
        return ok();
    }

    private JSONObject emailSave(Call c) {
        checkPassword(c.user(), c.str("password"));
        if (!c.need("email_new").equalsIgnoreCase(c.str("email_re_new"))) throw new Fail(BAD_PARAM, "emails differ");
        return sendMail(c, c.str("email_new"));
    }

    /**
     * Called by GET mail/<key>: an open verify mail of a live user confirms its address; an open
     * reset mail's page, sent a new password as ?password=..., stores it hashed as the app hashes.
     */
    static byte[] openMail(BackendServer s, String key, String query) {
        for (Object o : s.list("mails")) {
            JSONObject m = (JSONObject) o;
            JSONObject u = s.user(m.getString("user_id"));
            if (!key.equals(m.getString("key")) || m.getBooleanValue("used") || u == null) continue;
            if ("reset".equals(m.getString("kind"))) {
                if (query == null || !query.startsWith("password=")) return null;
                m.put("used", true);
                u.put("password", hex("SHA-1", query.substring("password=".length())));
                return "password reset".getBytes(java.nio.charset.StandardCharsets.UTF_8);
            }
            m.put("used", true);
            u.put("email", m.getString("to"));
            u.put("email_verified", 1);
            if (m.getString("to").equalsIgnoreCase(u.getString("email_second"))) u.put("email_second", "");
            return ("verified " + m.getString("to")).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }
        return null;
    }

    /** Voids the open mails and the pending address. */
    private JSONObject emailVoid(Call c) {
        JSONObject u = c.user();
        u.put("email_second", "");
        for (Object o : s.list("mails"))
            if (u.getString("user_id").equals(((JSONObject) o).getString("user_id"))) ((JSONObject) o).put("used", true);
        return ok();
    }

    private JSONObject remind(Call c) {
        JSONObject u = c.user();
        if (!u.getString("email").isEmpty() && u.getIntValue("email_verified") != 1) throw new Fail(UNVERIFIED, "email not verified");
        return ok();
    }

    /** 2063 when another device id was registered by a later login of the same account. */
    private JSONObject deviceId(Call c) {
        JSONObject u = c.user();
        long login = c.token().getLongValue("login");
        String id = c.need("device_id");
        JSONObject last = u.getJSONObject("device");
        if (last != null && !id.equals(last.getString("id")) && last.getLongValue("login") > login)
            throw new Fail(ELSEWHERE, "logged in on another device");
        if (last == null || last.getLongValue("login") <= login)
            u.put("device", obj("id", id, "login", login, "operating_system", c.str("operating_system")));
        return ok();
    }

    private JSONObject cancel(Call c) {
        String id = c.user().getString("user_id");
        s.map("users").remove(id);
        s.map("tokens").values().removeIf(t -> id.equals(((JSONObject) t).getString("user_id")));
        for (String k : new String[]{"sleep", "silence", "voids", "labels", "goals"}) s.map(k).remove(id);
        s.map("diaries").values().removeIf(d -> id.equals(((JSONObject) d).getString("user_id")));
        Friends.forget(s, id);
        return ok();
    }

    // ---- profile ----------------------------------------------------------------------------

    /** Either the avatar (head_img, base64) or the profile fields that are present. */
    private JSONObject update(Call c) {
        JSONObject u = c.user();
        if (c.body.containsKey("head_img")) {
            String b64 = c.need("head_img");
            byte[] img = Base64.getMimeDecoder().decode(b64.substring(b64.indexOf(',') + 1));
            u.put("head_img", s.storeFile(img, s.randomKey() + ".jpg"));
        }
        for (String k : new String[]{"sex", "nickname", "birth", "height", "weight"}) if (c.body.containsKey(k)) u.put(k, c.str(k));
        return ok("head_img_url", s.url(u.getString("head_img")));
    }
}
