/*
 * One night as the device stand-in (see Device) holds it: the input from which the ring's and
 * the ball's summary, hour and minute frames are computed. Written for this project; not the
 * vendor's data format.
 *
 * JSON form (Night.parse / Night.load), every key but start and end optional:
 *   {"start": "-2 23:30", "end": "-1 07:10", "score": 86,
 *    "state": "2*12 3*15 4*50 6*25 7*10 5*18", "heart": "62*40 56*80", "spo2": "97*50 94*5",
 *    "movement": "0*40 12*2", "position": "2*90 4*40 5*60", "angle": "0*29 30*1",
 *    "apnea": [70, 72, 220], "flips": [35, 120, 200]}
 * Times are "yyyy-MM-dd HH:mm" or "<days from today> HH:mm" ("-1 07:10" is yesterday 07:10).
 * A series is a JSON array of ints or "value*count ..." runs; it repeats to fill the night, one
 * value per minute. Sleep state codes: 2 wake, 3 N1, 4 N2, 5 REM, 6 N3, 7 N4. position is the
 * ball's posture (2 back, 3 front, 4 left, 5 right, other: none), angle its per-minute flip angle.
 * apnea and flips are events, each the minute (from start) it happened in.
 */
package stubs.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class Night {
    public final Date start;
    public final Date end;
    public int score;
    public int[] state, heart, spo2, movement, position, angle;
    public int[] apnea = new int[0];
    public int[] flips = new int[0];

    /** Both times are cut to the whole minute: the device counts minutes. */
    public Night(Date start, Date end) {
        this.start = new Date(start.getTime() / 60000 * 60000);
        this.end = new Date(end.getTime() / 60000 * 60000);
    }

    public static Night load(File file) throws IOException {
        return parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public static Night parse(String json) {
        JSONObject o = JSON.parseObject(json);
        Night n = new Night(time(o.getString("start")), time(o.getString("end")));
        n.score = o.getIntValue("score");
        n.state = series(o.get("state"));
        n.heart = series(o.get("heart"));
        n.spo2 = series(o.get("spo2"));
        n.movement = series(o.get("movement"));
        n.position = series(o.get("position"));
        n.angle = series(o.get("angle"));
        if (o.containsKey("apnea")) n.apnea = series(o.get("apnea"));
        if (o.containsKey("flips")) n.flips = series(o.get("flips"));
        return n;
    }

    static Date time(String text) {
        String[] p = text.trim().split(" ");
        if (p[0].length() < 8) {
            String[] hm = p[1].split(":");
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, Integer.parseInt(p[0].replace("+", "")));
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hm[0]));
            c.set(Calendar.MINUTE, Integer.parseInt(hm[1]));
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return c.getTime();
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad time: " + text, e);
        }
    }

    static int[] series(Object value) {
        if (value == null) return null;
        List<Integer> list = new ArrayList<>();
        if (value instanceof JSONArray) {
            for (Object v : (JSONArray) value) list.add(((Number) v).intValue());
        } else {
            for (String run : value.toString().trim().split("[\\s,]+")) {
                if (run.isEmpty()) continue;
                String[] vc = run.split("\\*");
                int count = vc.length > 1 ? Integer.parseInt(vc[1]) : 1;
                for (int i = 0; i < count; i++) list.add(Integer.parseInt(vc[0]));
            }
        }
        int[] out = new int[list.size()];
        for (int i = 0; i < out.length; i++) out[i] = list.get(i);
        return out;
    }

    public int minutes() {
        return (int) ((end.getTime() - start.getTime()) / 60000);
    }

    public int hours() {
        return (minutes() + 59) / 60;
    }

    /** The series' value at a minute of the night (the series repeats; none gives 0). */
    public static int at(int[] series, int minute) {
        return series == null || series.length == 0 ? 0 : series[minute % series.length];
    }

    public int count(int[] series, int value) {
        int n = 0;
        for (int m = 0; m < minutes(); m++) if (at(series, m) == value) n++;
        return n;
    }

    public int asleep() {
        int n = 0;
        for (int code = 3; code <= 7; code++) n += count(state, code);
        return n;
    }

    /** {average, max, min} of the non-zero minutes; zeros when there are none. */
    public int[] stats(int[] series) {
        int sum = 0, n = 0, max = 0, min = 0;
        for (int m = 0; m < minutes(); m++) {
            int v = at(series, m);
            if (v <= 0) continue;
            sum += v;
            max = n == 0 ? v : Math.max(max, v);
            min = n == 0 ? v : Math.min(min, v);
            n++;
        }
        return new int[]{n == 0 ? 0 : Math.round((float) sum / n), max, min};
    }

    /** 1 where the ball's posture differs from the minute before (a turn), else 0. */
    public int turnAt(int minute) {
        return minute > 0 && at(position, minute) != at(position, minute - 1) ? 1 : 0;
    }

    public int turns() {
        int n = 0;
        for (int m = 0; m < minutes(); m++) n += turnAt(m);
        return n;
    }

    /** Events (minutes from start) counted per hour of the night. */
    public int[] perHour(int[] events) {
        int[] out = new int[hours()];
        for (int m : events) if (m >= 0 && m < minutes()) out[m / 60]++;
        return out;
    }

    public int turnsInHour(int hour) {
        int n = 0;
        for (int m = hour * 60; m < Math.min(minutes(), hour * 60 + 60); m++) n += turnAt(m);
        return n;
    }

    /** Minutes of an hour the ball lay in a posture. */
    public int postureMinutes(int hour, int posture) {
        int n = 0;
        for (int m = hour * 60; m < Math.min(minutes(), hour * 60 + 60); m++) {
            if (at(position, m) == posture) n++;
        }
        return n;
    }
}
