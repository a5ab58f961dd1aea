/*
 * Sleep data of the backend stand-in (see BackendServer): summary rows of the ring ("sleep") and
 * the ball ("silence"), the deletion log friends read, invalid-day marks, labels, goals and the
 * sleep diary.
 */
package stubs.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import stubs.server.BackendServer.Call;

import static stubs.server.BackendServer.*;

final class Sleep {
    private static final String[] COMMON_NUM = {"ss_score", "ss_in_bed", "ss_bed_active", "ss_bed_sleep", "ss_rem",
            "ss_n1", "ss_n2", "ss_n3", "ss_n4", "ss_flip_count"};
    private static final String[] RING_NUM = {"ss_heart_avg", "ss_heart_min", "ss_heart_max", "ss_spo2_avg",
            "ss_spo2_min", "ss_spo2_max", "ss_ahi_count"};
    private static final String[] BALL_NUM = {"ss_turn_count"};
    private static final String[] COMMON_TEXT = {"ss_time", "ss_start_time", "ss_end_time", "ss_state_raw",
            "ss_sport_raw", "ss_flip_times"};
    private static final String[] RING_TEXT = {"ss_ahi_times", "ss_heart_raw", "ss_spo2_raw"};
    private static final String[] BALL_TEXT = {"ss_turn_1", "ss_turn_2", "ss_turn_3", "ss_turn_4", "ss_turn_5",
            "ss_turn_raw", "ss_turn_times", "add_time_date", "device_sn", "firmware_version_num"};
    private static final String[] KINDS = {"sleep", "silence"};

    private final BackendServer s;

    Sleep(BackendServer s) { this.s = s; }

    void routes(Map<String, Route> r) {
        r.put("Sleep/countDataV1", c -> {
            String id = c.user().getString("user_id");
            return ok("data", obj("sleep_num", s.rows("sleep", id).size(), "silence_count", s.rows("silence", id).size()));
        });
        r.put("Sleep/uploadDataV1", this::upload);
        r.put("Sleep/getDataV1", c -> {
            String id = c.user().getString("user_id");
            return ok("data", obj("sleep", s.rows("sleep", id), "silence", s.rows("silence", id)));
        });
        r.put("Sleep/delDataV1", c -> ok("data", obj("num", delete(c.user().getString("user_id"), c.str("ss_start_time"), c.str("ss_end_time")))));
        r.put("Sleep/deleteData", c -> { delete(c.user().getString("user_id"), null, null); return ok(); });
        r.put("Sleep/downloadFriendDelV1", this::friendDeletions);
        r.put("Sleep/uploadVoidV1", this::uploadVoid);
        r.put("Sleep/downloadVoidV1", this::downloadVoid);
        r.put("Sleep/uploadLabel", this::uploadLabel);
        r.put("Sleep/downloadLabel", this::downloadLabel);
        r.put("Sleep/uploadGoal", c -> {
            s.map("goals").put(c.user().getString("user_id"), obj("goal_sleep_start", Integer.parseInt(c.need("goal_sleep_start")),
                    "goal_sleep_duration", Integer.parseInt(c.need("goal_sleep_duration"))));
            return ok();
        });
        r.put("Sleep/downloadGoal", this::downloadGoal);
        r.put("Sleep/addHishimoto", c -> saveDiary(c, false));
        r.put("Sleep/updateHishimoto", c -> saveDiary(c, true));
        r.put("Sleep/hishimotoDetails", this::diaryOfDay);
    }

    // ---- summary rows -------------------------------------------------------------------------

    /**
     * Rows of sleep.summary go to the ring table, rows of silence.summary to the ball table. A
     * row whose start or end time does not parse, or ends before it starts, or has a non-numeric
     * count, is refused and listed in error_data (the app then drops it). A row with the start or
     * end time of a stored row replaces it. num is the stored count of the kind uploaded.
     */
    private JSONObject upload(Call c) {
        String id = c.user().getString("user_id");
        JSONArray errors = new JSONArray();
        int ring = store(id, "sleep", c.body.getJSONObject("sleep"), RING_NUM, RING_TEXT, errors);
        store(id, "silence", c.body.getJSONObject("silence"), BALL_NUM, BALL_TEXT, errors);
        return ok("data", obj("num", s.rows(ring > 0 ? "sleep" : "silence", id).size(), "error_data", errors));
    }

    private int store(String id, String kind, JSONObject block, String[] nums, String[] texts, JSONArray errors) {
        JSONArray in = block == null ? null : block.getJSONArray("summary");
        if (in == null) return 0;
        JSONArray rows = s.rows(kind, id);
        for (Object o : in) {
            JSONObject src = (JSONObject) o, row = obj("user_id", id);
            boolean valid = true;
            for (String[] keys : new String[][]{COMMON_TEXT, texts})
                for (String k : keys) row.put(k, src.getString(k) == null ? "" : src.getString(k));
            for (String[] keys : new String[][]{COMMON_NUM, nums})
                for (String k : keys) {
                    Long n = number(src.getString(k) == null ? "0" : src.getString(k));
                    valid &= n != null;
                    row.put(k, n == null ? 0 : n);
                }
            for (String k : new String[]{"device_num", "device_sn", "firmware_version_num"})
                if (row.getString(k) == null || row.getString(k).isEmpty()) row.put(k, block.getString(k) == null ? "" : block.getString(k));
            Long added = number(row.getString("add_time_date") == null ? "" : row.getString("add_time_date"));
            if (added == null || added <= 0) added = number(block.getString("add_time") == null ? "" : block.getString("add_time"));
            row.put("add_time", added == null || added <= 0 ? now() : added);
            long start = time(row.getString("ss_start_time")), end = time(row.getString("ss_end_time"));
            if (!valid || start < 0 || end < start) {
                errors.add(obj("user_id", id, "ss_start_time", row.getString("ss_start_time"), "ss_end_time", row.getString("ss_end_time")));
                continue;
            }
            rows.removeIf(x -> same((JSONObject) x, row.getString("ss_start_time"), row.getString("ss_end_time")));
            rows.add(row);
        }
        return in.size();
    }

    private static boolean same(JSONObject row, String start, String end) {
        return start == null || row.getString("ss_start_time").equals(start) || row.getString("ss_end_time").equals(end);
    }

    /** Deletes the user's rows of both kinds matching start or end (all rows when start is null) and logs them. */
    private int delete(String id, String start, String end) {
        int n = 0;
        for (String kind : KINDS)
            for (Object o : s.rows(kind, id).toArray())
                if (same((JSONObject) o, start, end)) {
                    JSONObject row = (JSONObject) o;
                    s.rows(kind, id).remove(row);
                    s.list("deletions").add(obj("id", s.next(), "user_id", id,
                            "ss_start_time", row.getString("ss_start_time"), "ss_end_time", row.getString("ss_end_time")));
                    n++;
                }
        return n;
    }

    /** Deletions of friends' rows after del_id; del_id in the reply is the last logged one. */
    private JSONObject friendDeletions(Call c) {
        Set<String> friends = Friends.friendIds(s, c.user().getString("user_id"));
        long after = Long.parseLong(c.str("del_id").isEmpty() ? "0" : c.str("del_id")), last = 0;
        JSONArray data = new JSONArray();
        for (Object o : s.list("deletions")) {
            JSONObject d = (JSONObject) o;
            last = Math.max(last, d.getLongValue("id"));
            if (d.getLongValue("id") > after && friends.contains(d.getString("user_id"))) data.add(d);
        }
        return ok("del_id", last, "data", data);
    }

    static Long number(String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Milliseconds of a row time ("yyyy-MM-dd HH:mm:ss", with 'T' or without seconds), or -1. */
    static long time(String t) {
        for (String p : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            SimpleDateFormat f = new SimpleDateFormat(p);
            f.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = t == null ? null : f.parse(t, pos);
            if (d != null && pos.getIndex() == t.length()) return d.getTime();
        }
        return -1;
    }

    // ---- invalid days, labels, goals ------------------------------------------------------------

    /** act "0" marks the date invalid, "1" restores it. */
    private JSONObject uploadVoid(Call c) {
        JSONArray dates = child(s.map("voids"), c.user().getString("user_id"), JSONArray::new);
        String date = c.need("date");
        dates.remove(date);
        if ("0".equals(c.str("act"))) dates.add(date);
        return ok();
    }

    private JSONObject downloadVoid(Call c) {
        String id = c.user().getString("user_id");
        JSONArray data = new JSONArray();
        for (Object d : child(s.map("voids"), id, JSONArray::new)) data.add(obj("user_id", id, "date", d));
        return ok("data", data);
    }

    /** Day labels are kept per date, label entries per timestamp. */
    private JSONObject uploadLabel(Call c) {
        JSONObject mine = child(s.map("labels"), c.user().getString("user_id"), JSONObject::new);
        JSONObject days = child(mine, "days", JSONObject::new), entries = child(mine, "entries", JSONObject::new);
        JSONArray inDays = c.body.getJSONArray("data_sum_day"), inEntries = c.body.getJSONArray("data_sum");
        if (inDays != null) for (Object o : inDays) days.put(((JSONObject) o).getString("date"), ((JSONObject) o).getString("labels"));
        if (inEntries != null) for (Object o : inEntries) {
            JSONObject e = (JSONObject) o;
            entries.put(e.getString("timestamp"), obj("label", e.getString("label"), "timestamp", e.getString("timestamp"),
                    "number", e.getIntValue("number")));
        }
        return ok();
    }

    private JSONObject downloadLabel(Call c) {
        JSONObject mine = child(s.map("labels"), c.user().getString("user_id"), JSONObject::new);
        JSONArray days = new JSONArray();
        for (Map.Entry<String, Object> e : child(mine, "days", JSONObject::new).entrySet())
            days.add(obj("date", e.getKey(), "labels", e.getValue()));
        return ok("data", obj("data_sum_day", days, "data_sum", new JSONArray(new java.util.ArrayList<>(child(mine, "entries", JSONObject::new).values()))));
    }

    /** goal_sleep_setting is 1 once a goal was uploaded; before that the app's own defaults (0, 450). */
    private JSONObject downloadGoal(Call c) {
        JSONObject g = s.map("goals").getJSONObject(c.user().getString("user_id"));
        return ok("data", obj("goal_sleep_start", g == null ? 0 : g.getIntValue("goal_sleep_start"),
                "goal_sleep_duration", g == null ? 450 : g.getIntValue("goal_sleep_duration"),
                "goal_sleep_setting", g == null ? 0 : 1));
    }

    // ---- diary ------------------------------------------------------------------------------------

    /** One diary per user and date; add merges into an existing one, update needs its id. */
    private JSONObject saveDiary(Call c, boolean byId) {
        String user = c.user().getString("user_id"), date = c.need("date");
        JSONObject diary = byId ? s.map("diaries").getJSONObject(c.need("id")) : diaryOf(user, date);
        if (byId && (diary == null || !user.equals(diary.getString("user_id")))) throw new Fail(NOT_FOUND, "no such diary");
        if (diary == null) {
            diary = obj("id", s.nextId(), "user_id", user, "date", date);
            s.map("diaries").put(diary.getString("id"), diary);
        }
        for (String k : c.body.keySet())
            if (!k.equals("token") && !k.equals("sign") && !k.equals("phoneLanguage") && !k.equals("id") && !k.equals("user_id"))
                diary.put(k, c.str(k));
        return ok("data", diary);
    }

    private JSONObject diaryOf(String user, String date) {
        for (Object o : s.map("diaries").values()) {
            JSONObject d = (JSONObject) o;
            if (user.equals(d.getString("user_id")) && date.equals(d.getString("date"))) return d;
        }
        return null;
    }

    private JSONObject diaryOfDay(Call c) {
        JSONObject d = diaryOf(c.user().getString("user_id"), c.need("date"));
        JSONArray data = new JSONArray();
        if (d != null) data.add(d);
        return ok("data", data);
    }
}
