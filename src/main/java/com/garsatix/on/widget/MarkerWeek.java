/*
 * Builds the popup shown when a point on a chart is highlighted: it fills a date line and a
 * content line from the highlighted entry and from a list of per-day Summary records. The tag
 * given at construction picks one formatting branch in refreshContent. Most branches treat the
 * entry's x value as an index into the summaries list and read that day's date, times, heart, HRV,
 * SpO2 or apnea figures through private helpers. Each helper returns an empty string when the list
 * or record is missing. After filling the text, refreshContent hides the marker box for empty
 * values and then lets the MarkerView base class lay the view out, and getOffset places the box
 * above the touched point.
 */
package com.garsatix.on.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.garsatix.on.R;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MarkerWeek extends MarkerView {

    /**
     * Container whose visibility refreshContent toggles, so the whole box disappears for empty
     * values rather than showing blank text.
     */
    private LinearLayout rltMarker;

    private TextView tvMarkerDate;
    private TextView tvMarkerContent;
    private Context context;
    /**
     * Compared with exact, case-sensitive strings such as "Score" or "Spo2-Distributed"; any other
     * value leaves both text views holding whatever the previous refresh put there.
     */
    private String tag;
    /**
     * Per-day records indexed by the entry's x value; the constructor stores the caller's
     * reference, and when it is null every helper yields an empty string.
     */
    private List<Summary> summaries;

    public MarkerWeek(Context context, int layoutResource, String tag, List<Summary> summaries) {
        // The MarkerView super constructor inflates layoutResource, so the findViewById lookups
        // below must come after it, and that layout must contain all three ids.
        super(context, layoutResource);
        this.context = context;
        this.summaries = summaries;
        this.tag = tag;

        rltMarker = findViewById(R.id.marker_week_rlt);
        tvMarkerDate = findViewById(R.id.marker_date);
        tvMarkerContent = findViewById(R.id.marker_content);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // A null entry keeps the previous text and visibility and also skips the base refresh.
        if (e == null) {
            return;
        }

        float entryX = e.getX();
        float entryY = e.getY();
        // Formatted with zero decimal digits and thousands grouping; only the Score and Apnea
        // branches display it.
        String yVla = Utils.formatNumber(entryY, 0, true);

        if (TextUtils.equals(tag, "Score")) {
            String xVla = getXLabel((int) entryX, false);
            tvMarkerDate.setText(xVla);
            tvMarkerContent.setText(yVla + context.getString(R.string.unit_score));
        } else if (TextUtils.equals(tag, "Time")) {
            String xVla = getXLabel((int) entryX, false);
            String yValue = getYLabel((int) entryY);
            tvMarkerDate.setText(xVla);
            tvMarkerContent.setText(yValue);
        } else if (TextUtils.equals(tag, "Heart")) {
            // Heart does not show y; the content comes from the day's stored max, min and average
            // heart rate.
            String xVla = getXLabel((int) entryX, false);
            String yValue = getYHeart((int) entryX, (int) entryY);
            tvMarkerDate.setText(xVla);
            tvMarkerContent.setText(yValue);
        } else if (TextUtils.equals(tag, "Hrv")) {
            // Hrv likewise recomputes its three figures from the day's record through Simulate
            // instead of showing y.
            String xVla = getXLabel((int) entryX, false);
            String yValue = getYHrv((int) entryX, (int) entryY);
            tvMarkerDate.setText(xVla);
            tvMarkerContent.setText(yValue);
        } else if (TextUtils.equals(tag, "Spo2")) {
            String xVla = getXLabel((int) entryX, false);
            String yValue = getYSpo2((int) entryX, (int) entryY);
            tvMarkerDate.setText(xVla);
            tvMarkerContent.setText(yValue);
        } else if (TextUtils.equals(tag, "Spo2-Distributed")) {
            // Here x is a bucket index 0 to 9 of SpO2 ranges rather than a day, and y is printed
            // as a raw float, e.g. 12.5 shows "12.5%" followed by the caption.
            String xVla = getXDistributedLabel((int) entryX);
            tvMarkerDate.setText("" + xVla);
            tvMarkerContent.setText(entryY + "%" + context.getString(R.string.spo2_distributed_time) + "  ");
        } else if (TextUtils.equals(tag, "Apnea")) {
            // Apnea, Ahi and Position pass isAllDate true, so the full stored date string is shown
            // instead of the month-over-year split.
            String xVla = getXLabel((int) entryX, true);
            tvMarkerDate.setText(xVla);
            tvMarkerContent.setText(yVla + " " + context.getString(R.string.unit_apnea) + " ");
        } else if (TextUtils.equals(tag, "Ahi")) {
            String xVla = getXLabel((int) entryX, true);
            String yValue = getYApnea((int) entryX, (int) entryY);
            tvMarkerDate.setText(xVla);
            // The AHI value keeps one decimal, e.g. 2.46 shows "2.5", followed by the day's total
            // apnea count from getYApnea.
            tvMarkerContent.setText(context.getString(R.string.ahi) + ":" + String.format("%.1f", entryY) + " | " + yValue + " " + context.getString(R.string.unit_apnea));
        } else if (TextUtils.equals(tag, "Stage")) {
            String xVla = getXLabel((int) entryX, false);
            String yValue = getYLabel((int) entryY);
            tvMarkerDate.setText(xVla);
            tvMarkerContent.setText(yValue);
        } else if (TextUtils.equals(tag, "Toss")) {
            String xVla = getXLabel((int) entryX, false);
            tvMarkerDate.setText(xVla);
            // Content pairs a per-hour rate derived from the day's bed-sleep minutes with the raw
            // y count.
            tvMarkerContent.setText(getTossLabel((int) entryX, (int) entryY));
        } else if (TextUtils.equals(tag, "Debt")) {
            String xVla = getXLabel((int) entryX, false);
            String yValue = getDebtLabel((int) entryY);
            tvMarkerDate.setText(xVla);
            tvMarkerContent.setText(yValue);
        } else if (TextUtils.equals(tag, "SleepTime")) {
            // SleepTime and WakeTime take both lines from the day's start or end timestamp; y only
            // decides visibility below.
            String xVla = getXSleepTimeLabel((int) entryX);
            String yValue = getYSleepTimeLabel((int) entryX);
            tvMarkerDate.setText(xVla);
            tvMarkerContent.setText(yValue);
        } else if (TextUtils.equals(tag, "WakeTime")) {
            String xVla = getXWakeTimeLabel((int) entryX);
            String yValue = getYWakeTimeLabel((int) entryX);
            tvMarkerDate.setText(xVla);
            tvMarkerContent.setText(yValue);
        } else if (TextUtils.equals(tag, "Position")) {
            String xVla = getXLabel((int) entryX, true);
            // Content comes from the length of the day's turn array, not from y.
            String yValue = getYPosition((int) entryX);
            tvMarkerDate.setText(xVla);
            tvMarkerContent.setText(yValue);
        }

        // Debt stays visible for any non-zero y, negative included; every other tag hides the box
        // for zero or negative y. INVISIBLE keeps the view's layout space.
        if (TextUtils.equals(tag, "Debt")) {
            if (e.getY() != 0) {
                rltMarker.setVisibility(View.VISIBLE);
            } else {
                rltMarker.setVisibility(View.INVISIBLE);
            }
        } else {
            if (e.getY() > 0) {
                rltMarker.setVisibility(View.VISIBLE);
            } else {
                rltMarker.setVisibility(View.INVISIBLE);
            }
        }
        // Runs last so the base class measures and lays out the view with the text set above.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Moves the box left by half its width and up by its full height, centring it above the
        // point; e.g. a width of 101 gives -50 through integer division.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }

    /**
     * With isAllDate false, characters 0 to 3 become the year and everything from index 5 on
     * becomes the first line, so "YYYY-MM-DD" gives "MM-DD\nYYYY". A date shorter than 5
     * characters would make substring throw.
     */
    private String getXLabel(int position, boolean isAllDate) {
        if (summaries == null) {
            return "";
        }

        int size = summaries.size();
        if (size <= 0) {
            return "";
        }

        if (position > size) {
            return "";
        }

        Summary summary = summaries.get(position);
        if (summary == null) {
            return "";
        }

        String dateTemp = summary.getDate();
        if (TextUtils.isEmpty(dateTemp)) {
            return "";
        }

        if (isAllDate) {
            return dateTemp;
        }

        String year = dateTemp.substring(0, 4);
        String month = dateTemp.substring(5, dateTemp.length());

        return month + "\n" + year;
    }

    /**
     * The duration passed to doMin2Hour is the count of entries in the turn array, not a sum of
     * their values.
     */
    private String getYPosition(int position) {
        if (summaries == null) {
            return "";
        }

        int size = summaries.size();
        if (size <= 0) {
            return "";
        }

        Summary summary = summaries.get(position);
        if (summary == null) {
            return "";
        }

        int[] temp = summary.getTurnRaw();
        if (temp == null) {
            return "";
        }

        int value = temp.length;
        return StringUtils.doMin2Hour(context, value);
    }

    /**
     * Bucket 0 is 100%~96% and each later index steps 4 points lower, down to index 9 for 64%~60%;
     * any other index gives an empty label.
     */
    private String getXDistributedLabel(int position) {
        String label;
        switch (position) {
            case 0:
                label = "100%~96%\n" + context.getString(R.string.fr_sleep_spo2);
                break;
            case 1:
                label = "96%~92%\n" + context.getString(R.string.fr_sleep_spo2);
                break;
            case 2:
                label = "92%~88%\n" + context.getString(R.string.fr_sleep_spo2);
                break;
            case 3:
                label = "88%~84%\n" + context.getString(R.string.fr_sleep_spo2);
                break;
            case 4:
                label = "84%~80%\n" + context.getString(R.string.fr_sleep_spo2);
                break;
            case 5:
                label = "80%~76%\n" + context.getString(R.string.fr_sleep_spo2);
                break;
            case 6:
                label = "76%~72%\n" + context.getString(R.string.fr_sleep_spo2);
                break;
            case 7:
                label = "72%~68%\n" + context.getString(R.string.fr_sleep_spo2);
                break;
            case 8:
                label = "68%~64%\n" + context.getString(R.string.fr_sleep_spo2);
                break;
            case 9:
                label = "64%~60%\n" + context.getString(R.string.fr_sleep_spo2);
                break;
            default:
                label = "";
                break;
        }

        return label;
    }

    private String getYLabel(int value) {
        // Caption, line break, then the formatted duration; the trailing spaces pad the marker
        // text.
        return context.getString(R.string.fr_sleep_duration) + "  \n" + StringUtils.doMin2Hour(context, value) + "  ";
    }

    /**
     * Example: value 16 and bedSleep 480 give a rate of 16*60/480 = 2, so the text is "2" plus the
     * per-hour unit, " | ", then "16" plus the apnea unit.
     */
    private String getTossLabel(int position, int value) {
        String face = getTossOfDay(position, value);
        String time = face + context.getString(R.string.unit_toss_hour);
        String apnea = value + context.getString(R.string.unit_apnea);
        return time + "  |  " + apnea + "  ";
    }

    /**
     * Integer division truncates, so value 6 with bedSleep 480 gives 6*60/480 = 0.
     */
    private String getTossOfDay(int position, int value) {
        if (summaries == null) {
            return "";
        }

        int size = summaries.size();
        if (size <= 0) {
            return "";
        }

        if (position > size) {
            return "";
        }

        Summary summary = summaries.get(position);
        if (summary == null) {
            return "";
        }

        int sleepMin = summary.getBedSleep();
        // Zero bed-sleep minutes return an empty string before the division below, so the toss
        // label then starts directly with its unit.
        if (sleepMin == 0) {
            return "";
        }

        int tossV = value * 60 / sleepMin;
        return tossV + "";
    }

    private String getDebtLabel(int value) {
        return context.getString(R.string.fr_sleep_debt) + "  \n" + StringUtils.doMin2Hour(context, value) + "  ";
    }

    /**
     * Expects startTime as a date and a time separated by a space. The date part must be longer
     * than 5 characters; it is then split into a year and the rest from index 5, as in getXLabel.
     */
    private String getXSleepTimeLabel(int position) {
        if (summaries == null) {
            return "";
        }

        int size = summaries.size();
        if (size <= 0) {
            return "";
        }

        Summary summary = summaries.get(position);
        if (summary == null) {
            return "";
        }

        String startTime = summary.getStartTime();
        if (TextUtils.isEmpty(startTime)) {
            return "";
        }

        String tmp = startTime.split(" ")[0];
        if (tmp.length() <= 5) {
            return "";
        }

        String year = tmp.substring(0, 4);
        String date = tmp.substring(5) + " \n" + year;
        return date;
    }

    /**
     * The part after the first space is the clock time; only a part longer than 5 characters is
     * shown, cut to its first 5, e.g. "HH:MM:SS" gives "HH:MM".
     */
    private String getYSleepTimeLabel(int position) {
        if (summaries == null) {
            return "";
        }

        int size = summaries.size();
        if (size <= 0) {
            return "";
        }

        Summary summary = summaries.get(position);
        if (summary == null) {
            return "";
        }

        String startTime = summary.getStartTime();
        if (TextUtils.isEmpty(startTime)) {
            return "";
        }

        String tmp = startTime.split(" ")[1];

        String time = "";
        if (tmp.length() > 5) {
            time = tmp.substring(0, 5);
        }

        String start = context.getString(R.string.start);

        return start + " \n" + time;
    }

    /**
     * Same parsing as getXSleepTimeLabel, applied to endTime.
     */
    private String getXWakeTimeLabel(int position) {
        if (summaries == null) {
            return "";
        }

        int size = summaries.size();
        if (size <= 0) {
            return "";
        }

        Summary summary = summaries.get(position);
        if (summary == null) {
            return "";
        }

        String endTime = summary.getEndTime();
        if (TextUtils.isEmpty(endTime)) {
            return "";
        }

        String tmp = endTime.split(" ")[0];
        if (tmp.length() <= 5) {
            return "";
        }

        String year = tmp.substring(0, 4);
        String date = tmp.substring(5) + " \n" + year;
        return date;
    }

    /**
     * Same parsing as getYSleepTimeLabel, applied to endTime under the end caption.
     */
    private String getYWakeTimeLabel(int position) {
        if (summaries == null) {
            return "";
        }

        int size = summaries.size();
        if (size <= 0) {
            return "";
        }

        Summary summary = summaries.get(position);
        if (summary == null) {
            return "";
        }

        String endTime = summary.getEndTime();
        if (TextUtils.isEmpty(endTime)) {
            return "";
        }

        String tmp = endTime.split(" ")[1];

        String time = "";
        if (tmp.length() > 5) {
            time = tmp.substring(0, 5);
        }

        String end = context.getString(R.string.end);

        return end + " \n" + time;
    }

    /**
     * Position only selects the record; the three lines come out highest, lowest and average, each
     * with the heart unit.
     */
    private String getYHeart(int position, int value) {
        if (summaries == null) {
            return "";
        }

        int size = summaries.size();
        if (size <= 0) {
            return "";
        }

        if (position > size) {
            return "";
        }

        Summary summary = summaries.get(position);
        if (summary == null) {
            return "";
        }

        int avg = summary.getHeartAvg();
        int max = summary.getHeartMax();
        int min = summary.getHeartMin();

        String highest = context.getString(R.string.highest);
        String highestLine = highest + ":" + max + " " + context.getString(R.string.unit_heart) + "  \n";

        String lowest = context.getString(R.string.lowest);
        String lowestLine = lowest + ":" + min + " " + context.getString(R.string.unit_heart) + "  \n";

        String average = context.getString(R.string.avg);
        String averageLine = average + ":" + avg + " " + context.getString(R.string.unit_heart) + "  ";

        return highestLine + lowestLine + averageLine;
    }

    /**
     * The single record is wrapped in a list because Simulate.getHrvArr takes a list. The result
     * is read as index 0 average, 1 lowest and 2 highest, so the array needs at least three
     * elements.
     */
    private String getYHrv(int position, int value) {
        if (summaries == null) {
            return "";
        }

        int size = summaries.size();
        if (size <= 0) {
            return "";
        }

        if (position > size) {
            return "";
        }

        Summary summary = summaries.get(position);
        if (summary == null) {
            return "";
        }

        // A record without raw heart data returns an empty string before Simulate is called.
        if (summary.getHeartRaw() == null) {
            return "";
        }

        List<Summary> list = new ArrayList<>();
        list.add(summary);

        int[] arr = Simulate.getHrvArr(list);

        String highest = context.getString(R.string.highest);
        String highestLine = highest + ":" + arr[2] + " " + context.getString(R.string.unit_heart) + "  \n";

        String lowest = context.getString(R.string.lowest);
        String lowestLine = lowest + ":" + arr[1] + " " + context.getString(R.string.unit_heart) + "  \n";

        String average = context.getString(R.string.avg);
        String averageLine = average + ":" + arr[0] + " " + context.getString(R.string.unit_heart) + "  ";

        return highestLine + lowestLine + averageLine;
    }

    private String getYSpo2(int position, int value) {
        if (summaries == null) {
            return "";
        }

        int size = summaries.size();
        if (size <= 0) {
            return "";
        }

        if (position > size) {
            return "";
        }

        Summary summary = summaries.get(position);
        if (summary == null) {
            return "";
        }

        // The same threshold constant is used twice: the true call feeds the normal line and the
        // false call the danger line, and both results are formatted by doMin2Hour.
        int positive = Simulate.getSpo2Minute(true, summary, Simulate.AVG_SPO2);
        int negative = Simulate.getSpo2Minute(false, summary, Simulate.AVG_SPO2);

        String normal = context.getString(R.string.stan_normal);
        String normalLine = normal + ":" + StringUtils.doMin2Hour(context, positive) + "  \n";

        String danger = context.getString(R.string.stan_danger);
        String dangerLine = danger + ":" + StringUtils.doMin2Hour(context, negative) + "  ";

        return normalLine + dangerLine;
    }

    private String getYApnea(int position, int value) {
        if (summaries == null) {
            return "";
        }

        int size = summaries.size();
        if (size <= 0) {
            return "";
        }

        if (position > size) {
            return "";
        }

        Summary summary = summaries.get(position);
        if (summary == null) {
            return "";
        }

        int[] ahiTimes = summary.getAhiTimes();

        // Sums every entry of ahiTimes, e.g. {2, 0, 3} gives "5"; a null array gives "0".
        int all = 0;
        if (ahiTimes != null) {
            for (int i = 0; i < ahiTimes.length; i++) {
                all += ahiTimes[i];
            }
        }
        return all + "";
    }
}
