/*
 * Calendar picker that returns a chosen day and can export one month of sleep summaries to CSV.
 * initData reads the starting dates, the date mode and the future flag from the intent. initViews
 * registers the activity with ZCalenderView as its ZCalController, scrolls to the date picked by
 * the mode, and supplies a marker code for each recorded day. Picking a day clamps it to today
 * unless future dates are allowed, then finishes with the result. Picking a month's report asks
 * for storage permission, confirms, writes the CSV and offers to open it. The selected year, month
 * and day fields carry the choice between these paths, with a 0-based month.
 */
package com.garsatix.on.calender;

import android.Manifest;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.DateMode;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.permission.PermissionsManager;
import com.garsatix.on.permission.PermissionsResultAction;
import com.garsatix.on.utils.FileUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.StringUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVPrinter;

/**
 * Calender Day Month
 */
public class ZCalActivity extends BaseActivity implements View.OnClickListener, ZCalController {

    @BindView(R.id.cal_today_tv)
    TextView tvToday;
    @BindView(R.id.cal_year_tv)
    TextView tvYear;
    @BindView(R.id.cal_finish_tv)
    TextView tvFinish;
    @BindView(R.id.calendar_view)
    ZCalenderView calenderView;

    /**
     * When false, onDayOfMonthSelected replaces a picked day later than today with today.
     */
    private boolean mCan_future;
    /**
     * Used when the intent has no extras. It chooses which of the three dates the calendar opens
     * on and is returned in the result.
     */
    private DateMode mDefaultMode = DateMode.DAY;
    /**
     * All three start at the current time and are replaced from the extras when present.
     */
    private Date mCurrentDay = new Date();
    private Date mCurrentWeek = new Date();
    private Date mCurrentMonth = new Date();


    /**
     * Month label used in the export file name. It starts as the current month and is overwritten
     * by each report selection.
     */
    String monthString;

    @Override
    protected int initResId() {
        return R.layout.activity_calender;
    }

    @Override
    protected void initData() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            mCurrentDay = DbFormat.dayString2Date(extras.getString("KEY_DAY"));
            mCurrentWeek = DbFormat.dayString2Date(extras.getString("KEY_WEEK"));
            mCurrentMonth = DbFormat.dayString2Date(extras.getString("KEY_MONTH"));
            // Callers that pass extras must include KEY_MODE. A missing value leaves mDefaultMode
            // null, and the switch in setSelectedDay throws NullPointerException on a null enum.
            mDefaultMode = (DateMode) extras.getSerializable("KEY_MODE");

            mCan_future = extras.getBoolean("CAN_FUTURE", false);
        }
        // Set from today's date regardless of the extras, so the export name only shows a chosen
        // month after onReportOfMonthSelected.
        monthString = DbFormat.date2MonthString(new Date());
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvToday.setOnClickListener(this);
        tvFinish.setOnClickListener(this);

        initCalender();
    }

    /**
     * The view passes a 1-based month, which is stored 0-based to match Calendar.
     */
    @Override
    public void onDayOfMonthSelected(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month - 1;
        selectedDay = day;

        Calendar calendar = Calendar.getInstance();
        int cur_year = calendar.get(Calendar.YEAR);
        int cur_month = calendar.get(Calendar.MONTH);
        int cur_day = calendar.get(Calendar.DAY_OF_MONTH);

        // Compares year, then month, then day. Any date after today, even a later day in the
        // current month, becomes today; earlier dates pass through unchanged.
        if (!mCan_future) {
            if (selectedYear > cur_year
                    || (selectedYear == cur_year && selectedMonth > cur_month)
                    || (selectedYear == cur_year && selectedMonth == cur_month && selectedDay > cur_day)) {

                selectedYear = cur_year;
                selectedMonth = cur_month;
                selectedDay = cur_day;
            }
        }
        // Tapping a day closes the screen immediately with that day.
        doFinish();
    }

    @Override
    public void onReportOfMonthSelected(int year, int month) {
        // The month argument is 1-based here as well. The resulting date goes to mCurrentMonth,
        // which exportCSV uses to query summaries, and the file-name label is derived from it
        // before the export flow starts.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // The month is converted to 0-based for Calendar, and the day is the 1st so the month
        // cannot roll over; the other fields keep the current time.
        calendar.set(Calendar.MONTH, month - 1);
        mCurrentMonth = calendar.getTime();
        monthString = DbFormat.date2MonthString(mCurrentMonth);
        doPermission();
    }

    /**
     * Shared selection with a 0-based month. setSelectedDay, the Today button and
     * onDayOfMonthSelected set it, and doFinish reads it.
     */
    int selectedYear;
    int selectedMonth;
    int selectedDay;

    /**
     * Puts the same day string under KEY_DAY, KEY_WEEK and KEY_MONTH, so the caller gets one date
     * whatever the mode, along with the mode it passed in. The other Calendar fields keep the
     * current time when the date is formatted.
     */
    private void doFinish() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, selectedYear);
        calendar.set(Calendar.MONTH, selectedMonth);
        calendar.set(Calendar.DAY_OF_MONTH, selectedDay);
        String day = DbFormat.date2DayString(calendar.getTime());

        Intent data = new Intent();
        Bundle extras = new Bundle();
        extras.putString("KEY_DAY", day);
        extras.putString("KEY_WEEK", day);
        extras.putString("KEY_MONTH", day);
        extras.putSerializable("KEY_MODE", mDefaultMode);
        data.putExtras(extras);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Every close path, including doFinish, uses the slide-down exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.anim_no, R.anim.anim_down_out);
    }

    @Override
    public void onScrollEnd(String date) {
        tvYear.setText(date);
    }

    private void initCalender() {
        // Sets the controller first, then the selection and scroll position, then loads the
        // markers from the database.
        calenderView.setController(this);
        setSelectedDay();
        calenderView.setEventsHashMap(doSummaryCalender());
    }

    /**
     * Maps each recorded day to a marker code. Invalid data gives 3 when the current ID equals the
     * user ID, otherwise 0. Valid data is coded by the day's highest score: 1 for 60 or more, 4
     * for 1 to 59, raised to 2 or 5 when the day has labels, and 0 when the score is 0 or below.
     * For example, a day scoring 45 with a label maps to 5.
     */
    private HashMap<ZCalDay, Integer> doSummaryCalender() {
        HashMap<ZCalDay, Integer> calDayIntegerHashMap = new HashMap<>();
        List<String> dayList = DbUtils.getDateOfSummary(this);
        for (String str : dayList) {
            if (!TextUtils.isEmpty(str)) {
                // Day strings must be year-month-day with numeric parts, or parsing throws. The
                // month is 1-based there and is converted for ZCalDay below.
                String[] days = str.split("-");
                int year = Integer.parseInt(days[0]);
                int month = Integer.parseInt(days[1]);
                int date = Integer.parseInt(days[2]);
                int mode = 0;
                String currentID = UserPrf.getCurrentID(this);
                boolean isDataInvalid = DbUtils.isDataInvalid(this, currentID, str);
                if (isDataInvalid) {
                    if (TextUtils.equals(currentID, UserPrf.getUserID(this))) {
                        mode = 3;
                    }
                } else {
                    String labelString = DbUtils.queryLabels(this, str);
                    boolean isLabelValid = !TextUtils.isEmpty(labelString);
                    int dayMaxScore = DbUtils.queryDayMaxScore(this, currentID, str);
                    if (dayMaxScore > 0) {
                        if (dayMaxScore < 60) {
                            mode = isLabelValid ? 5 : 4;
                        } else {
                            mode = isLabelValid ? 2 : 1;
                        }
                    }
                }
                // Every non-empty day gets an entry, even one with code 0.
                calDayIntegerHashMap.put(new ZCalDay(year, month - 1, date), mode);
            }
        }
        return calDayIntegerHashMap;
    }

    private void setSelectedDay() {
        // Without a matching mode the calendar stays at the current time; Calendar.DATE below is
        // the same field as DAY_OF_MONTH.
        Calendar calendar = Calendar.getInstance();
        switch (mDefaultMode) {
            case DAY:
                calendar.setTime(mCurrentDay);
                break;
            case WEEK:
                calendar.setTime(mCurrentWeek);
                break;
            case MONTH:
                calendar.setTime(mCurrentMonth);
                break;
            default:
                break;
        }
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DATE);
        // ZCalDay takes the 0-based month straight from Calendar.
        calenderView.scrollToDay(new ZCalDay(selectedYear, selectedMonth, selectedDay));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cal_finish_tv:
                doFinish();
                break;
            // Today only moves the selection and scroll position; the screen stays open until the
            // finish button returns it. The future clamp applies only in onDayOfMonthSelected, so
            // the finish button returns the stored selection unchanged.
            case R.id.cal_today_tv:
                Calendar calendar = Calendar.getInstance();
                selectedYear = calendar.get(Calendar.YEAR);
                selectedMonth = calendar.get(Calendar.MONTH);
                selectedDay = calendar.get(Calendar.DATE);
                calenderView.scrollToToday();
                break;
        }
    }

    /**
     * 权限
     */
    private void doPermission() {
        // Export continues only when both storage permissions are granted. A denial shows the
        // permission_deny message for 2000 ms and stops.
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionsResultAction() {
            @Override
            public void onGranted() {
                exportDialog();
            }

            @Override
            public void onDenied(String permission) {
                mPromptView.setNoShadowTheme().setMsgAndType(getString(R.string.permission_deny), 3).setTipTime(2000).show();
            }
        });
    }

    private void exportDialog() {
        // Cancel closes the dialog without exporting.
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.export_title)
                .setMessage(R.string.export_desc)
                .setPositiveButton(getString(R.string.app_confirm), (dialog, which) -> {
                    exportCSV();
                })
                .setNegativeButton(getString(R.string.app_cancel), null)
                .show();
    }

    private void exportCSV() {
        // Replaces the dashes in the field itself, so later exports reuse the already replaced
        // label.
        monthString = monthString.replace("-", "_");
        File rootPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        String saveFileName = UserPrf.getUserID(this) + "_" + monthString + ".csv";
        // The file goes in a SleepOn folder under the public Downloads directory, named user ID,
        // underscore, month label.
        File fileDir = FileUtils.makeFilePath(rootPath.getPath() + "/SleepOn/", saveFileName);
        LogUtils.i("exportCSV:" + mCurrentMonth);
        // These early returns are silent: a null path, a null query result or an empty month all
        // end without any dialog.
        if (fileDir == null) {
            return;
        }
        List<Summary> summaries = DbUtils.queryMonthReportSummary(this, mCurrentMonth);
        if (summaries == null) {
            return;
        }
        int summariesSize = summaries.size();
        LogUtils.i("exportCSV:" + summariesSize);
        if (summariesSize == 0) {
            return;
        }

        // The resources close in reverse order, starting with the printer. The header row is
        // written when the printer is created, and each record below must keep its 27-column
        // order. Array fields go through Arrays.toString and StringUtils.strReplace before they
        // are written.
        try (FileOutputStream fileOutputStream = new FileOutputStream(fileDir);
             OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "UTF-8");
             BufferedWriter writer = new BufferedWriter(outputStreamWriter);
            CSVPrinter csvPrinter = new CSVPrinter(writer, CSVFormat.DEFAULT.withHeader(
                    "date", "startTime", "endTime", "score", "sleepTag",
                    "inBed", "bedActive", "bedSleep",
                    "rem", "n1", "n2", "n3", "n4",
                    "ahiCount", "ahiTimes",
                    "flipCount", "flipTimes",
                    "heartAvg", "heartMax", "heartMin",
                    "spo2Avg", "spo2Max", "spo2Min",
                    "heartRaw", "spo2Raw", "stateRaw", "sportRaw"
            ))) {

            for (int u = 0; u < summaries.size(); u++) {
                Summary summaryBean = summaries.get(u);

                csvPrinter.printRecord(summaryBean.getDate(), summaryBean.getStartTime(), summaryBean.getEndTime(), summaryBean.getScore(), summaryBean.getLabel(),
                        String.valueOf(summaryBean.getInBed()), String.valueOf(summaryBean.getBedActive()), String.valueOf(summaryBean.getBedSleep()),
                        String.valueOf(summaryBean.getRem()), String.valueOf(summaryBean.getN1()), String.valueOf(summaryBean.getN2()), String.valueOf(summaryBean.getN3()), String.valueOf(summaryBean.getN4()),
                        String.valueOf(summaryBean.getAhiCount()), StringUtils.strReplace(Arrays.toString(summaryBean.getAhiTimes())),
                        String.valueOf(summaryBean.getFlipCount()), StringUtils.strReplace(Arrays.toString(summaryBean.getFlipTimes())),
                        String.valueOf(summaryBean.getHeartAvg()), String.valueOf(summaryBean.getHeartMax()), String.valueOf(summaryBean.getHeartMin()),
                        String.valueOf(summaryBean.getSpo2Avg()), String.valueOf(summaryBean.getSpo2Max()), String.valueOf(summaryBean.getSpo2Min()),
                        StringUtils.strReplace(Arrays.toString(summaryBean.getHeartRaw())), StringUtils.strReplace(Arrays.toString(summaryBean.getSpo2Raw())), StringUtils.strReplace(Arrays.toString(summaryBean.getStateRaw())), StringUtils.strReplace(Arrays.toString(summaryBean.getSportRaw())));
            }
            // With no values this prints an empty record, which leaves a final line break after
            // the data.
            csvPrinter.printRecord();
            csvPrinter.flush();
        } catch (IOException e) {
            // After a write failure the stack trace is printed, and neither the media scan nor the
            // open dialog runs.
            e.printStackTrace();
            return;
        }
        // The media scan makes the file visible to other apps.
        MediaScannerConnection.scanFile(mContext, new String[]{fileDir.getAbsolutePath()}, null, null);
        openFile(fileDir, saveFileName);
    }

    private void openFile(File fileDir, String fileName) {
        // export_open is formatted with the file name as its single argument.
        String exportedMessage = String.format(getString(R.string.export_open), fileName);
        new AlertDialog.Builder(mContext).setMessage(exportedMessage)
                .setPositiveButton(getString(R.string.app_confirm), (dialog, which) -> {
                    // Checks again that the file exists when the button is pressed; if not, the
                    // tap does nothing.
                    if (fileDir != null && fileDir.exists()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(fileDir), "text/csv");
                        startActivity(intent);
                    }
                })
                .setNegativeButton(getString(R.string.app_cancel), null).show();
    }

}
