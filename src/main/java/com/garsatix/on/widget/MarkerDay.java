/*
 * Shows a tooltip for the highlighted entry of an MPAndroidChart chart of one day's sleep data,
 * with the text format chosen by the tag given at construction. The constructor loads that day's
 * summaries for the current user and flattens them into cacheXLabel, one row per minute. getXLabel
 * or getBallXLabel builds the rows, depending on BleUtils.isDataSource. refreshContent reads the
 * entry's x as an index into those rows, or into hourly intervals through getXHour, and fills the
 * text views. The setLineVisible overloads choose which lines the Chart and BallChart tooltips
 * include, and the choice takes effect on the next refresh.
 */
package com.garsatix.on.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.garsatix.on.R;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Custom implementation of the MarkerView.
 */
public class MarkerDay extends MarkerView {

    /**
     * Tooltip container. refreshContent hides it for entries whose y is zero or below.
     */
    private RelativeLayout rltMarker;
    private final TextView tvMarkerContent;
    private final TextView mTvMarkerTime;

    /**
     * Summaries of the chosen day. For single-session tags, currentIndex picks one of them.
     */
    private List<Summary> summaries;
    /**
     * Scratch slot that both row builders assign each summary to while looping.
     */
    private Summary mSummary;

    /**
     * Line toggles for the Chart and BallChart tooltips. All start on and change only through
     * setLineVisible.
     */
    private boolean isSPO2 = true, isHeart = true, isToss = true, isStage = true, isPosition = true;

    private Context context;
    private String tag;
    private int currentIndex;

    /**
     * One row per minute sample: [HH:mm, heart, spo2, state, sport or flip], and ball rows add the
     * turn position as a sixth column. The chart's x value
     * indexes this list.
     */
    private List<String[]> cacheXLabel;

    /**
     * constructor to set the layout and the date
     */
    public MarkerDay(Context context, int layoutResource, String tag, Date date, int currentIndex) {
        super(context, layoutResource);
        this.context = context;
        this.tag = tag;
        this.currentIndex = currentIndex;
        rltMarker = findViewById(R.id.marker_rlt);
        tvMarkerContent = findViewById(R.id.marker_content);
        mTvMarkerTime = findViewById(R.id.marker_time);
        String dayStr = DbFormat.date2DayString(date);
        summaries = DbUtils.querySummary(context, UserPrf.getCurrentID(context), dayStr);
        // Row layout depends on the data source. getXLabel fills the heart, spo2, state and sport
        // columns. getBallXLabel fills state, flip and turn position, and leaves heart and spo2
        // empty.
        if (!BleUtils.isDataSource(context)) {
            cacheXLabel = getBallXLabel();
        } else {
            cacheXLabel = getXLabel();
        }
    }

    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        if (e == null) return;

        float x = e.getX();
        // Y is formatted with no decimals, so the Position branch compares it against whole-number
        // strings.
        String value = Utils.formatNumber(e.getY(), 0, true);
        String content = "";
        if (TextUtils.equals(tag, "Heart")) {
            tvMarkerContent.setText(getXLabel((int) x) + " | " + value + " " + context.getString(R.string.unit_heart));
        } else if (TextUtils.equals(tag, "Hrv")) {
            // Hrv uses getHrvXLabel because its x counts five-minute steps, not minute rows.
            mTvMarkerTime.setVisibility(VISIBLE);
            mTvMarkerTime.setText(getHrvXLabel((int) x));
            tvMarkerContent.setText(value + " " + context.getString(R.string.ms));
        } else if (TextUtils.equals(tag, "Spo2")) {
            tvMarkerContent.setText(getXLabel((int) x) + " | " + value + "%");
        } else if (TextUtils.equals(tag, "Apnea")) {
            // For Apnea, x indexes hourly intervals rather than minute rows.
            tvMarkerContent.setText(getXHour((int) x) + " | " + value + " " + context.getString(R.string.unit_apnea));
        } else if (TextUtils.equals(tag, "Stage")) {
            if (e instanceof CandleEntry) {
                // Candle high encodes the stage: 0 deep, 1 light N1, 2 light N2, 3 REM, 4 active.
                // Any other value leaves the text empty.
                if (((CandleEntry) e).getHigh() == 0) {
                    content = context.getString(R.string.deep_sleep_duration);
                } else if (((CandleEntry) e).getHigh() == 1) {
                    content = context.getString(R.string.light_sleep_duration_n1);
                } else if (((CandleEntry) e).getHigh() == 2) {
                    content = context.getString(R.string.light_sleep_duration_n2);
                } else if (((CandleEntry) e).getHigh() == 3) {
                    content = context.getString(R.string.stage_rem_s);
                } else if (((CandleEntry) e).getHigh() == 4) {
                    content = context.getString(R.string.stage_active_s);
                }

                tvMarkerContent.setText(getXLabel((int) x) + " | " + content);
            }
        } else if (TextUtils.equals(tag, "Chart")) {
            tvMarkerContent.setTextColor(context.getResources().getColor(R.color.text_color_2));
            String strTime = context.getResources().getString(R.string.fr_sleep_time);
            String time = "\n  " + strTime + ": " + getXLabel((int) x) + "  \n";

            String strHeart = context.getResources().getString(R.string.fr_sleep_heart);
            String result = "  " + strHeart + ": " + getXHeart((int) x) + context.getResources().getString(R.string.unit_heart) + "  \n";

            String strSpo2 = context.getResources().getString(R.string.fr_sleep_spo2);
            String spo2 = "  " + strSpo2 + ": " + getXSpo2((int) x) + "%  \n";

            String strToss = context.getResources().getString(R.string.sleep_chart_toss);
            String toss = "  " + strToss + ": " + getXToss((int) x) + "  \n";

            // State codes are 2 wake, 3 or 4 light, 6 or 7 deep, and 5 REM. Any other code leaves
            // the pattern empty, including the -1 returned for an x past the rows.
            int state = getXState((int) x);
            String str1 = "";
            if (state == 2) {
                str1 = context.getString(R.string.fr_sleep_wake);
            } else if (state == 3 || state == 4) {
                str1 = context.getString(R.string.fr_sleep_light);
            } else if (state == 6 || state == 7) {
                str1 = context.getString(R.string.fr_sleep_deep);
            } else if (state == 5) {
                str1 = context.getString(R.string.fr_sleep_rem);
            }
            String strPattern = context.getResources().getString(R.string.fr_sleep_pattern);
            String pattern = "  " + strPattern + ": " + str1 + "  \n";

            // Lines switched off are dropped. Pattern is replaced by content, which is still empty
            // in this branch.
            spo2 = isSPO2 ? spo2 : "";
            result = isHeart ? result : "";
            toss = isToss ? toss : "";
            pattern = isStage ? pattern : content;
            tvMarkerContent.setText(time + result + spo2 + toss + pattern);
        } else if (TextUtils.equals(tag, "BallChart")) {
            tvMarkerContent.setTextColor(context.getResources().getColor(R.color.text_color_2));
            String strTime = context.getResources().getString(R.string.fr_sleep_time);
            String time = "\n  " + strTime + ": " + getXLabel((int) x) + "  \n";

            String strToss = context.getResources().getString(R.string.sleep_chart_toss);
            String toss = "  " + strToss + ": " + getXToss((int) x) + "  \n";

            // Position codes here are 4 right, 5 left, 3 down, 2 up and 1 standing. Any other
            // value keeps the right-side text, including -1 for a row without a position.
            int position = getXPosition((int) x);
            String str = context.getString(R.string.sleep_right_position);
            if (position == 4) {
                str = context.getString(R.string.sleep_right_position);
            } else if (position == 5) {
                str = context.getString(R.string.sleep_left_position);
            } else if (position == 3) {
                str = context.getString(R.string.sleep_down_position);
            } else if (position == 2) {
                str = context.getString(R.string.sleep_up_position);
            } else if (position == 1) {
                str = context.getString(R.string.sleep_stand_position);
            }
            String strPosition = context.getResources().getString(R.string.position_sleeping);
            String positionStr = "  " + strPosition + ": " + str + "  \n";

            int state = getXState((int) x);
            // Unlike the Chart branch, an unmatched state here falls back to the REM text.
            String str1 = context.getString(R.string.fr_sleep_rem);
            if (state == 2) {
                str1 = context.getString(R.string.fr_sleep_wake);
            } else if (state == 3 || state == 4) {
                str1 = context.getString(R.string.fr_sleep_light);
            } else if (state == 6 || state == 7) {
                str1 = context.getString(R.string.fr_sleep_deep);
            } else if (state == 5) {
                str1 = context.getString(R.string.fr_sleep_rem);
            }
            String strPattern = context.getResources().getString(R.string.fr_sleep_pattern);
            String pattern = "  " + strPattern + ": " + str1 + "  \n";

            positionStr = isPosition ? positionStr : "";
            toss = isToss ? toss : "";
            pattern = isStage ? pattern : content;
            tvMarkerContent.setText(time + toss + pattern + positionStr);
        } else if (TextUtils.equals(tag, "Toss")) {
            tvMarkerContent.setText(getXHour((int) x) + " | " + value + " " + context.getString(R.string.unit_apnea));
        } else if (TextUtils.equals(tag, "Position")) {
            String label = getXLabel((int) x);
            // Position chart values are 4 right, 3 left, 2 down, 1 or "01" up, and 5 standing.
            // Anything else shows "Error".
            if (TextUtils.equals(value, "4")) {
                tvMarkerContent.setText(label + "  " + context.getString(R.string.sleep_right_position));
            } else if (TextUtils.equals(value, "3")) {
                tvMarkerContent.setText(label + "  " + context.getString(R.string.sleep_left_position));
            } else if (TextUtils.equals(value, "2")) {
                tvMarkerContent.setText(label + "  " + context.getString(R.string.sleep_down_position));
            } else if (TextUtils.equals(value, "1") || TextUtils.equals(value, "01")) {
                tvMarkerContent.setText(label + "  " + context.getString(R.string.sleep_up_position));
            } else if (TextUtils.equals(value, "5")) {
                tvMarkerContent.setText(label + "  " + context.getString(R.string.sleep_stand_position));
            } else {
                tvMarkerContent.setText("Error");
            }
        }
        // Toss markers keep their current visibility. Other tags hide the marker when y is at or
        // below zero, so a heart value of 0 shows nothing.
        if (!TextUtils.equals(tag, "Toss")) {
            if (e.getY() > 0) {
                rltMarker.setVisibility(VISIBLE);
            } else {
                rltMarker.setVisibility(INVISIBLE);
            }
        }
        // The superclass call measures and lays out the marker with the new text, so it must come
        // after the setText calls.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // The y offset of -height puts the marker above the point. Example: a marker 200px wide
        // gives w = 210. A highlight at 150px is not past 210, so the marker sits 10px to the
        // right. A highlight at 400px places it 210px to the left, ending 10px before the point.
        int w = getWidth() + 10;
        Highlight[] highlights = getChartView().getHighlighted();
        if (highlights == null || highlights.length <= 0) {
            return new MPPointF(-w, -getHeight());
        }
        // Only the first highlight decides which side the marker goes on.
        int xpx = (int) highlights[0].getXPx();
        if (xpx > w) {
            return new MPPointF(-w, -getHeight());
        } else {
            return new MPPointF(10, -getHeight());
        }
    }

    /**
     * Builds the minute rows. Tags Stage, Spo2, Heart, Position and Hrv use only the summary at
     * currentIndex. Any other tag appends the rows of every summary in order, so x runs across the
     * sessions back to back.
     */
    private List<String[]> getXLabel() {
        List<String[]> labels = new ArrayList<>();
        if (summaries == null) return labels;

        List<Summary> list = new ArrayList<>();
        int len;
        if (TextUtils.equals(tag, "Stage") || TextUtils.equals(tag, "Spo2")
                || TextUtils.equals(tag, "Heart") || TextUtils.equals(tag, "Position")
                || TextUtils.equals(tag, "Hrv")) {
            if (summaries.size() > currentIndex) {
                list.add(summaries.get(currentIndex));
            }
            len = list.size();
        } else {
            len = summaries.size();
        }
        if (len <= 0) return labels;
        for (int j = 0; j < len; j++) {
            if (TextUtils.equals(tag, "Stage") || TextUtils.equals(tag, "Spo2")
                    || TextUtils.equals(tag, "Heart") || TextUtils.equals(tag, "Position")
                    || TextUtils.equals(tag, "Hrv")) {
                mSummary = list.get(0);
            } else {
                mSummary = summaries.get(j);
            }
            if (mSummary == null) continue;
            int[] heartRaw = mSummary.getHeartRaw();
            int[] spo2Raw = mSummary.getSpo2Raw();
            int[] stateRaw = mSummary.getStateRaw();
            int[] sports = mSummary.getSportRaw();

            // Summaries missing any of the four arrays are skipped. The other three arrays are
            // indexed up to heartRaw's length, so each needs at least that many entries.
            if (heartRaw == null || spo2Raw == null || stateRaw == null || sports == null) continue;
            for (int i = 0, size = heartRaw.length; i < size; i++) {
                String[] s = new String[5];
                long startTime = DbFormat.string2Long(mSummary.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                // Row i is i minutes after the session start. For example, a start of 23:10:00
                // gives 23:13 for i = 3.
                long time = startTime / 1000 + i * 60;
                String date = DbFormat.long2String(time, "HH:mm");
                s[0] = date;
                s[1] = heartRaw[i] + "";
                s[2] = spo2Raw[i] + "";
                s[3] = stateRaw[i] + "";
                // Sport values are clamped to 0..100 and written back into the array getSportRaw
                // returned.
                if (sports[i] > 100) {
                    sports[i] = 100;
                }
                if (sports[i] <= 0) {
                    sports[i] = 0;
                }
                s[4] = sports[i] + "";
                labels.add(s);
            }
        }
        return labels;
    }

    private List<String[]> getBallXLabel() {
        List<String[]> labels = new ArrayList<>();
        if (summaries == null) return labels;

        List<Summary> list = new ArrayList<>();
        if (summaries.size() > currentIndex) {
            list.add(summaries.get(currentIndex));
        }
        int len;
        // Same session selection as getXLabel, except that Hrv is not in the single-session list
        // here.
        if (TextUtils.equals(tag, "Stage") || TextUtils.equals(tag, "Spo2")
                || TextUtils.equals(tag, "Heart") || TextUtils.equals(tag, "Position")) {
            len = list.size();
        } else {
            len = summaries.size();
        }
        if (len <= 0) return labels;
        for (int j = 0; j < len; j++) {
            if (TextUtils.equals(tag, "Stage") || TextUtils.equals(tag, "Spo2")
                    || TextUtils.equals(tag, "Heart") || TextUtils.equals(tag, "Position")) {
                mSummary = list.get(0);
            } else {
                mSummary = summaries.get(j);
            }
            if (mSummary == null) continue;
            int[] stateRaw = mSummary.getStateRaw();
            int[] sports = mSummary.getFlipRaw();
            int[] position = mSummary.getTurnRaw();

            if (stateRaw == null || sports == null || position == null) continue;

            int k;
            // Position charts take one row per turn sample, other charts one per state sample. The
            // flip array is indexed up to k, as is stateRaw, so each needs at least k entries.
            if (TextUtils.equals(tag, "Position")) {
                k = position.length;
            } else {
                k = stateRaw.length;
            }
            for (int i = 0; i < k; i++) {
                String[] s = new String[6];
                // Column 5 holds the turn position, or -1 when the turn array is shorter than the
                // row count.
                s[5] = i < position.length ? position[i] + "" : "-1";
                long startTime = DbFormat.string2Long(mSummary.getStartTime(), "yyyy-MM-dd HH:mm:ss");
                long time = startTime / 1000 + i * 60;
                String date = DbFormat.long2String(time, "HH:mm");
                s[0] = date;
                // These rows carry no heart or spo2, so getXHeart and getXSpo2 return empty
                // strings for them.
                s[1] = "";
                s[2] = "";
                s[3] = stateRaw[i] + "";
                if (sports[i] > 100) {
                    sports[i] = 100;
                }
                if (sports[i] <= 0) {
                    sports[i] = 0;
                }
                s[4] = sports[i] + "";
                labels.add(s);
            }
        }
        return labels;
    }

    /**
     * Returns the HH:mm of row x, or "" when there are no rows or x is past the end.
     */
    private String getXLabel(int x) {
        if (cacheXLabel == null) return "";
        int size = cacheXLabel.size();
        if (size == 0) return "";
        if (x >= size) return "";
        String time = cacheXLabel.get(x)[0];
        return time;
    }

    private String getHrvXLabel(int x) {
        if (cacheXLabel == null) return "";
        List<String[]> list = new ArrayList<>();
        int size = cacheXLabel.size();
        if (size == 0) return "";
        // Checked here against the full row count, then checked again below against the shorter
        // sampled list.
        if (x >= size) return "";
        // Keeps rows 0, 5, 10 and so on, so Hrv index x maps to row 5x. For example, x = 3 gives
        // the time of row 15, fifteen minutes after the start.
        for (int i = 0; i < cacheXLabel.size(); i++) {
            if (i % 5 == 0) list.add(cacheXLabel.get(i));
        }
        if (x >= list.size()) return "";
        String time = list.get(x)[0];
        return time;
    }

    private String getXHeart(int x) {
        if (cacheXLabel == null) return "";
        int size = cacheXLabel.size();
        if (size == 0) return "";
        if (x >= size) return "";
        String content = cacheXLabel.get(x)[1];
        return content;
    }

    private String getXSpo2(int x) {
        if (cacheXLabel == null) return "";
        int size = cacheXLabel.size();
        if (size == 0) return "";
        if (x >= size) return "";
        String content = cacheXLabel.get(x)[2];
        return content;
    }

    private int getXState(int x) {
        if (cacheXLabel == null) return -1;
        int size = cacheXLabel.size();
        if (size == 0) return -1;
        if (x >= size) return -1;
        // Column 3 holds the state as text. The method returns -1 when x has no row.
        int state = Integer.parseInt(cacheXLabel.get(x)[3]);
        return state;
    }

    private String getXToss(int x) {
        if (cacheXLabel == null) return "";
        int size = cacheXLabel.size();
        if (size == 0) return "";
        if (x >= size) return "";
        String toss = cacheXLabel.get(x)[4];
        return toss;
    }

    private int getXPosition(int x) {
        if (cacheXLabel == null) return -1;
        int size = cacheXLabel.size();
        if (size == 0) return -1;
        if (x >= size) return -1;
        String[] row = cacheXLabel.get(x);
        // Rows built by getXLabel have only five columns, so they always give -1 here.
        if (row.length < 6) return -1;
        int position = Integer.parseInt(row[5]);
        return position;
    }

    /**
     * Names the hour interval that x points to as "start - end". Toss uses only the summary at
     * currentIndex, and other tags walk every summary. The bucket count comes from the AHI times
     * for the BLE data source and from the turn times otherwise.
     */
    private String getXHour(int x) {
        if (summaries == null) return "";
        if (summaries.size() <= 0) return "";
        List<Summary> list = new ArrayList<>();
        if (TextUtils.equals(tag, "Toss")) {
            list.add(summaries.get(currentIndex));
        } else {
            list.addAll(summaries);
        }
        String content = "";
        String pattern = "HH:00";
        String start = "";
        String end = "";
        for (int j = 0; j < list.size(); j++) {
            int size = 0;
            Summary summary = list.get(j);
            if (summary == null) continue;
            String startTime = summary.getStartTime();
            String endTime = summary.getEndTime();
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) continue;

            long lStartTime = DbFormat.string2Long(startTime, "yyyy-MM-dd HH:mm:ss");
            long lEndTime = DbFormat.string2Long(endTime, "yyyy-MM-dd HH:mm:ss");

            if (BleUtils.isDataSource(context)) {
                int[] apneaTime = summary.getAhiTimes();
                if (apneaTime == null) continue;
                size = apneaTime.length;
            } else {
                int[] turnTimes = summary.getTurnTimes();
                if (turnTimes == null) continue;
                size = turnTimes.length;
            }

            // A summary with no buckets ends the search and returns an empty string, even if later
            // summaries have data.
            if (size == 0) {
                return content;
            }
            // An x past this summary's buckets is reduced by its bucket count and carried on to
            // the next summary.
            if (x >= size) {
                x -= size;
            } else if (x == 0) {
                // The first bucket runs from the exact start to the next whole hour. A start of
                // 22:40 gives "22:40 - 23:00", with the time cut from the "yyyy-MM-dd HH:mm:ss"
                // string.
                String[] strings = startTime.split(" ");
                start = strings[1].substring(0, 5);
                long lLEnd = lStartTime / 1000 + 1 * 60 * 60;
                String endStr = DbFormat.long2String(lLEnd, pattern);
                end = endStr;
            } else if (x == --size) {
                String[] strings = endTime.split(" ");
                end = strings[1].substring(0, 5);
                String startStr = DbFormat.long2String(lEndTime / 1000, pattern);
                start = startStr;
            } else if (x < size) {
                // A middle bucket x spans the whole hours x and x + 1 hours after the start. A
                // start of 22:40 with x = 1 gives "23:00 - 00:00".
                long lStart = lStartTime / 1000 + x * 1 * 60 * 60;
                String startStr = DbFormat.long2String(lStart, pattern);
                start = startStr;
                long lLEnd = lStartTime / 1000 + (x + 1) * 1 * 60 * 60;
                String endStr = DbFormat.long2String(lLEnd, pattern);
                end = endStr;
            }
        }
        // When no bucket matched, start and end are still empty and the result is " - ".
        content = start + " - " + end;
        return content;
    }

    /**
     * Used for the Chart tooltip to toggle its spo2, heart, pattern and toss lines.
     */
    public void setLineVisible(boolean spo2, boolean heart, boolean pattern, boolean toss) {
        this.isSPO2 = spo2;
        this.isHeart = heart;
        this.isStage = pattern;
        this.isToss = toss;
    }

    /**
     * BallChart counterpart that toggles the position, pattern and toss lines and leaves the spo2
     * and heart flags unchanged.
     */
    public void setLineVisible(boolean position, boolean pattern, boolean toss) {
        this.isPosition = position;
        this.isStage = pattern;
        this.isToss = toss;
    }

}
