/*
 * Shows and edits one day's sleep diary inside a pager. The page waits for an EventBus
 * SleepDiaryMessageEvent whose event text equals its pagePosition, then stores that date and
 * chooses a view: a future-date card, a network-error card, or a server fetch. showData fills each
 * field from the server bean, and for missing time and wake fields it falls back to the local
 * Summary with the largest in-bed value. It then derives latency, total sleep, time in bed and
 * efficiency, and uploads whenever a fallback filled a field. Dialog edits, typed text and
 * timeline reviews write into the shared mRequestBean, then call an add or a modify request
 * depending on whether its id is empty. mThis_date must be set, and getShow must have created
 * mPromptView, before any edit or request runs.
 */
package com.garsatix.on.calendarView.pager;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.haibin.calendarview.CalendarUtil;
import com.garsatix.on.R;
import com.garsatix.on.adapter.PagerTimeLineAdapter;
import com.garsatix.on.base.BaseChartFragment;
import com.garsatix.on.bean.Simulate;
import com.garsatix.on.bean.SleepDiaryBean;
import com.garsatix.on.bean.SleepDiaryMessageEvent;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.TimeLineModel;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.dialog.DiarySingleCountDialog;
import com.garsatix.on.dialog.DiaryTimeDialog;
import com.garsatix.on.dialog.SleepReviewDialog;
import com.garsatix.on.emu.OrderStatus;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpError;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.LogUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.ObservableScrollView;
import com.garsatix.on.widget.prompt.PromptView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One pager page. It is its own click listener for every row, and it registers itself as a
 * one-shot layout listener on the scroll view to scroll to the bottom when the keyboard opens.
 */
public class PagerFragment extends BaseChartFragment implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    private DiarySingleCountDialog mDiarySingleCountDialog;
    private CardView mCardFuture;
    private CardView mCardErrorNet;
    private RelativeLayout mRlWakeUpTotal;
    private RelativeLayout mRlWakeUpCounts;
    private RelativeLayout mRlWakeUpFeeling;
    private RelativeLayout mRlSleepLatencyTime;
    private RelativeLayout mRlSleepTotalTime;
    private RelativeLayout mRlStayInBed;
    private RelativeLayout mRlSleepEfficiency;
    private RelativeLayout mRlStartTime;
    private RelativeLayout mRlSleepTime;
    private RelativeLayout mRlEndTime;
    private TextView mTvGoBackToday;
    private TextView mTvRefresh;
    private LinearLayout mLlShow;
    private EditText mEdit;
    private View mView;
    private ObservableScrollView mScrollview;
    private RelativeLayout mRlStructure;
    private CardView mCardEdit;
    private RelativeLayout mRlItemSleepBefore;
    private RecyclerView mRecyclerBefore;
    private PagerTimeLineAdapter mTimeLineAdapter;
    private TextView mTvStartTime;
    private TextView mTvSleepTime;
    private TextView mTvEndTime;
    private TextView mTvWakeUpTimeTotal;
    private TextView mTvWakeUpTimeCounts;
    private SleepReviewDialog mSleepReviewDialog;
    private TextView mTvWakeUpFeeling;
    private TextView mTvSleepLatencyTime;
    private TextView mTvSleepTotalTime;
    private TextView mTvStayInBed;
    private TextView mTvSleepEfficiency;
    private TextView mTvEditDate;
    private RelativeLayout mRlSleepAfter;
    private TextView mTvSleepAfter;
    private View mViewSleepAfter;
    private RelativeLayout mRlSleepBefore;
    private TextView mTvSleepBefore;
    private View mViewSleepBefore;
    private DiaryTimeDialog mDiaryTimeDialog;

    /**
     * Set by getDatabase from mThis_date each time showData runs.
     */
    private Date mSelectDay;
    /**
     * The page's day as "yyyy-MM-dd". It is set only in Event, and it is split on "-" into exactly
     * three parts by showData and Event, and parsed by editTime and getDatabase.
     */
    private String mThis_date;
    /**
     * The diary record being shown and edited. It stays null until getShow first succeeds, and the
     * text watcher ignores typing while it is null. Every showData call passes this same object as
     * its data.
     */
    private SleepDiaryBean mRequestBean;
    /**
     * Set to true by showData when a local fallback writes a value into mRequestBean. It makes
     * showData upload at its end, and it is cleared when an add or modify response arrives.
     */
    public boolean needUpdate = false;
    /**
     * Read from the arguments in onCreate. Event compares it with the event text, and checkWeek
     * also uses it as a weekday index where 0 is Sunday.
     */
    public int pagePosition;

    /**
     * Minutes of sleep computed in showData. It is reset to 0 on each call and stays 0 when the
     * get-up or fall-asleep time is missing.
     */
    private int mSleepDuration;
    /**
     * Minutes in bed computed in showData. Like mSleepDuration, it is reset to 0 on each call and
     * decides the efficiency branch.
     */
    private int mLieInBed;
    /**
     * Fall-asleep time derived from local raw state by Simulate, as "yyyy-MM-dd HH:mm:ss". It is
     * null when the bean already has a fall-asleep time or no local value was found.
     */
    private String mAwakenSleepInTimeLocal;
    /**
     * Wake minutes taken from the local map in showData. It stays 0 unless that fallback ran, and
     * the total-sleep step then uses it.
     */
    private int mwakupTimeLocal;

    /**
     * Lets the keyboard handler call requestfocus only once per keyboard opening, because global
     * layout fires many times while the keyboard stays open. It is reset when the keyboard closes.
     */
    private boolean canSet = true;
    /**
     * Created anew only in getShow. The add, modify and sleep-before requests reuse this instance,
     * so they depend on getShow having run first.
     */
    private PromptView mPromptView;
    /**
     * The five before-sleep timeline rows. setDataListItems rebuilds this list in place and the
     * adapter holds the same list, so notifyDataSetChanged is enough to show edits.
     */
    private List<TimeLineModel> mDataList = new ArrayList<>();


    /**
     * Goes through the int constructor so the position travels in the arguments Bundle.
     */
    public static PagerFragment newInstance(int x) {
        return new PagerFragment(x);
    }

    /**
     * The framework's constructor, when it makes the page again: its arguments bring the position
     * back in onCreate.
     */
    public PagerFragment() {
    }

    /**
     * pagePosition is fixed here, through the arguments that onCreate reads, and matched against
     * the position sent in each SleepDiaryMessageEvent.
     */
    public PagerFragment(int x) {
        Bundle args = new Bundle();
        args.putInt("pagePosition", x);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments. The int constructor sets them, and the framework restores them when
        // it rebuilds the page with the no-argument constructor.
        pagePosition = getArguments().getInt("pagePosition");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_diary;
    }

    @Override
    protected void initView() {
        // Binds every view from mRootView. All other methods use these fields, so nothing may
        // touch them before this runs.
        mLlShow = mRootView.findViewById(R.id.ll_show);
        mCardFuture = mRootView.findViewById(R.id.card_future);
        mCardErrorNet = mRootView.findViewById(R.id.card_error_net);
        mTvGoBackToday = mRootView.findViewById(R.id.tv_go_back_today);
        mTvRefresh = mRootView.findViewById(R.id.tv_refresh);
        mRlStartTime = mRootView.findViewById(R.id.rl_start_time);
        mRlSleepTime = mRootView.findViewById(R.id.rl_sleep_time);
        mRlEndTime = mRootView.findViewById(R.id.rl_end_time);
        mRlWakeUpTotal = mRootView.findViewById(R.id.rl_wake_up_total);
        mRlWakeUpCounts = mRootView.findViewById(R.id.rl_wake_up_counts);
        mRlWakeUpFeeling = mRootView.findViewById(R.id.rl_wake_up_feeling);
        mRlSleepLatencyTime = mRootView.findViewById(R.id.rl_sleep_latency_time);
        mRlSleepTotalTime = mRootView.findViewById(R.id.rl_sleep_total_time);
        mRlStayInBed = mRootView.findViewById(R.id.rl_stay_in_bed);
        mRlSleepEfficiency = mRootView.findViewById(R.id.rl_sleep_efficiency);
        mEdit = mRootView.findViewById(R.id.edit);
        mView = mRootView.findViewById(R.id.view);
        mScrollview = mRootView.findViewById(R.id.scrollview);
        mRlStructure = mRootView.findViewById(R.id.rl_structure);
        mCardEdit = mRootView.findViewById(R.id.card_edit);
        mRlItemSleepBefore = mRootView.findViewById(R.id.rl_item_sleep_before);
        mRecyclerBefore = mRootView.findViewById(R.id.recyclerView_sleep_before);
        mTvStartTime = mRootView.findViewById(R.id.tv_start_time);
        mTvSleepTime = mRootView.findViewById(R.id.tv_sleep_time);
        mTvEndTime = mRootView.findViewById(R.id.tv_end_time);
        mTvWakeUpTimeTotal = mRootView.findViewById(R.id.tv_wake_up_time_total);
        mTvWakeUpTimeCounts = mRootView.findViewById(R.id.tv_wake_up_time_counts);
        mTvWakeUpFeeling = mRootView.findViewById(R.id.tv_wake_up_feeling);
        mTvSleepLatencyTime = mRootView.findViewById(R.id.tv_sleep_latency_time);
        mTvSleepTotalTime = mRootView.findViewById(R.id.tv_sleep_total_time);
        mTvStayInBed = mRootView.findViewById(R.id.tv_stay_in_bed);
        mTvSleepEfficiency = mRootView.findViewById(R.id.tv_sleep_efficiency);
        mTvEditDate = mRootView.findViewById(R.id.tv_edit_date);
        mRlSleepAfter = mRootView.findViewById(R.id.rl_sleep_after);
        mTvSleepAfter = mRootView.findViewById(R.id.tv_sleep_after);
        mViewSleepAfter = mRootView.findViewById(R.id.view_sleep_after);
        mRlSleepBefore = mRootView.findViewById(R.id.rl_sleep_before);
        mTvSleepBefore = mRootView.findViewById(R.id.tv_sleep_before);
        mViewSleepBefore = mRootView.findViewById(R.id.view_sleep_before);


        // Every clickable row, button and the content area route to onClick, which dispatches on
        // the view id.
        mRlStartTime.setOnClickListener(this);
        mRlSleepTime.setOnClickListener(this);
        mRlEndTime.setOnClickListener(this);
        mRlWakeUpTotal.setOnClickListener(this);
        mRlWakeUpCounts.setOnClickListener(this);
        mRlSleepLatencyTime.setOnClickListener(this);
        mRlSleepTotalTime.setOnClickListener(this);
        mRlStayInBed.setOnClickListener(this);
        mRlSleepEfficiency.setOnClickListener(this);
        mTvGoBackToday.setOnClickListener(this);
        mTvRefresh.setOnClickListener(this);
        mRlWakeUpFeeling.setOnClickListener(this);
        mLlShow.setOnClickListener(this);
        mRlSleepAfter.setOnClickListener(this);
        mRlSleepBefore.setOnClickListener(this);

        // Shows a spacer below the editor while the soft keyboard is open
        ViewTreeObserver.OnGlobalLayoutListener onGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                // r receives the window's visible frame. Subtracting its bottom from the root view
                // height gives the height covered by the keyboard: with a 2400-pixel root and a
                // bottom of 1500, keyHeight is 900.
                getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                int screenHeight = getActivity().getWindow().getDecorView().getRootView().getHeight();
                int keyHeight = screenHeight - r.bottom;

                // The keyboard counts as open when it covers more than a third of the screen: 900
                // is above 2400 / 3 = 800, so the spacer is shown.
                if (keyHeight > screenHeight / 3) {
                    ViewGroup.LayoutParams linearParams = mView.getLayoutParams();
                    DisplayMetrics dm = getResources().getDisplayMetrics();
                    // The division by 100 is integer division and runs first, so a 2340-pixel
                    // screen gives 23 × 35 = 805 pixels, slightly below an exact 35 percent.
                    int H = dm.heightPixels / 100 * 35;
                    linearParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    linearParams.height = H;
                    mView.setLayoutParams(linearParams);
                    mView.setVisibility(View.VISIBLE);
                    // Only the first layout pass of each keyboard opening registers the scroll,
                    // which keeps the fragment from being added as a listener again and again.
                    if (canSet) {
                        canSet = false;
                        requestfocus();
                    }
                } else {
                    // Re-arms the scroll for the next time the keyboard opens and hides the spacer
                    // so the content returns to its normal height.
                    canSet = true;
                    mView.setVisibility(View.GONE);
                }
            }
        };
        // The listener sits on the editor's tree observer for the life of the view and runs on
        // every layout pass.
        mEdit.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs for programmatic setText as well as typing, so showData's own setText also
                // reaches this code.
                Log.i("TAG", "afterTextChanged: " + s.toString());
                // Typing before any record has loaded is dropped, because there is no bean to
                // carry the text.
                if (null == mRequestBean) {
                    return;
                }
                mRequestBean.content = s.toString();
                // An empty id means the server has no record yet. Only the text travels through
                // these calls, with no loading prompt, and their responses are ignored.
                if (TextUtils.isEmpty(mRequestBean.id)) {
                    addOnlyEditRequest();
                } else {
                    modifyOnlyEditRequest();
                }
            }
        });
    }

    /**
     * Registers the fragment itself, so the next layout of the scroll view runs onGlobalLayout
     * below.
     */
    private void requestfocus() {
        mScrollview.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Delays 100 ms so the scroll happens after the layout that made the spacer visible,
        // letting fullScroll reach the new bottom.
        mScrollview.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollview.fullScroll(View.FOCUS_DOWN);
            }
        }, 100);
        // Removes itself, so each requestfocus call produces exactly one scroll.
        mScrollview.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }

    /**
     * Shows the text in a dialog whose only button is a confirm button with no action, so pressing
     * it simply closes the dialog.
     */
    protected void doExplain(String content) {
        new AlertDialog.Builder(mContext)
                .setMessage(content)
                .setPositiveButton(getString(R.string.app_confirm), null)
                .show();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. The time and count rows read mRequestBean, so they
        // assume getShow has already loaded a bean.
        int i = v.getId();
        if (i == R.id.ll_show) {
            // Tapping the content area closes the soft keyboard of the text editor.
            AppUtils.hideKeyboard(mContext, mEdit);
        } else if (i == R.id.rl_start_time) {
            // The dialog is prefilled only when the row shows a recorded value. Empty text or the
            // "not recorded" placeholder gives an empty string, so the dialog starts without a
            // value.
            String s = mTvStartTime.getText().toString().trim();
            String goBedTime = "";
            if (!TextUtils.isEmpty(s) && !s.equals(mContext.getString(R.string.not_recorded))) {
                goBedTime = mRequestBean.go_bed_time;
            }
            // The which argument chooses the field in editTime: 0 is the go-to-bed time, 1 the
            // fall-asleep time, 2 the get-up time.
            editTime(getString(R.string.start_time), getString(R.string.you_go_sleep_time), 0, goBedTime);

        } else if (i == R.id.rl_sleep_time) {
            String s = mTvSleepTime.getText().toString().trim();
            String sleepTime = "";
            if (!TextUtils.isEmpty(s) && !s.equals(mContext.getString(R.string.not_recorded))) {
                sleepTime = mRequestBean.fall_sleep_time;

            }
            editTime(getString(R.string.start), getString(R.string.real_sleep_time), 1, sleepTime);

        } else if (i == R.id.rl_end_time) {
            String s = mTvEndTime.getText().toString().trim();
            String bedUpTime = "";
            if (!TextUtils.isEmpty(s) && !s.equals(mContext.getString(R.string.not_recorded))) {
                bedUpTime = mRequestBean.bed_up_time;

            }
            editTime(getString(R.string.end_time), getString(R.string.you_wake_up_time), 2, bedUpTime);
        } else if (i == R.id.rl_wake_up_total) {
            String s = mTvWakeUpTimeTotal.getText().toString().trim();
            String wakeDuration = "";
            if (!TextUtils.isEmpty(s) && !s.equals(mContext.getString(R.string.not_recorded))) {
                wakeDuration = mRequestBean.wake_up_duration;

            }
            // The which argument chooses the field in editCounts: 0 is wake duration, 1 is wake
            // count, 2 is wake mood.
            editCounts(getString(R.string.total_wake_up_time), getString(R.string.total_wake_hint), 0, wakeDuration);
        } else if (i == R.id.rl_wake_up_counts) {
            String s = mTvWakeUpTimeCounts.getText().toString().trim();
            String counts = "";
            if (!TextUtils.isEmpty(s) && !s.equals(mContext.getString(R.string.not_recorded))) {
                counts = mRequestBean.wake_of_night_frequency;

            }
            editCounts(getString(R.string.wake_up_time_counts), getString(R.string.total_wake_counts_hint), 1, counts);
        } else if (i == R.id.rl_wake_up_feeling) {
            String s = mTvWakeUpFeeling.getText().toString().trim();
            String feel = "";
            if (!TextUtils.isEmpty(s) && !s.equals(mContext.getString(R.string.not_recorded))) {
                feel = mRequestBean.wake_mood;

            }
            editCounts(getString(R.string.wake_up_feeling), getString(R.string.wake_up_feeling_hint), 2, feel);
        } else if (i == R.id.rl_sleep_latency_time) {
            // The four explain rows build a title, a <br> and a description, and
            // Html.fromHtml(...).toString() turns that into plain text with a line break for the
            // dialog.
            doExplain(Html.fromHtml(getLatencyHtml()).toString());
        } else if (i == R.id.rl_sleep_total_time) {
            doExplain(Html.fromHtml(getTotalTimeHtml()).toString());
        } else if (i == R.id.rl_stay_in_bed) {
            doExplain(Html.fromHtml(getStayInBedHtml()).toString());
        } else if (i == R.id.rl_sleep_efficiency) {
            doExplain(Html.fromHtml(getEfficiencyHtml()).toString());
        } else if (i == R.id.tv_go_back_today) {
            gobackToday();
        } else if (i == R.id.tv_refresh) {
            // Refresh works only once an event has set the date, which includes the network-error
            // case that stores the date before returning.
            if (!TextUtils.isEmpty(mThis_date)) {
                getShow(mThis_date);
            }
        } else if (i == R.id.rl_sleep_after) {
            // The two tabs switch between the sleep-structure view and the before-sleep timeline.
            switch2After(true);
        } else if (i == R.id.rl_sleep_before) {
            switch2After(false);
        }
    }

    @Override
    public void initData() {

    }

    /**
     * true selects the after-sleep tab and shows the structure card and the editor. false selects
     * the before-sleep tab, which uses a purple highlight, and shows the timeline. Each call sets
     * both tabs, so they never look selected at the same time.
     */
    private void switch2After(boolean b) {
        mRlSleepAfter.setBackground(b ? mContext.getResources().getDrawable(R.drawable.bg_diary_chose_true) : mContext.getResources().getDrawable(R.drawable.bg_diary_chose_false));
        mTvSleepAfter.setTextColor(b ? mContext.getResources().getColor(R.color.product_color) : mContext.getResources().getColor(R.color.text_color_9));
        mViewSleepAfter.setVisibility(b ? View.VISIBLE : View.GONE);

        mRlSleepBefore.setBackground(!b ? mContext.getResources().getDrawable(R.drawable.bg_diary_chose_true) : mContext.getResources().getDrawable(R.drawable.bg_diary_chose_false));
        mTvSleepBefore.setTextColor(!b ? mContext.getResources().getColor(R.color.system_purple) : mContext.getResources().getColor(R.color.text_color_9));
        mViewSleepBefore.setVisibility(!b ? View.VISIBLE : View.GONE);

        mRlStructure.setVisibility(b ? View.VISIBLE : View.GONE);
        mCardEdit.setVisibility(b ? View.VISIBLE : View.GONE);
        mRlItemSleepBefore.setVisibility(b ? View.GONE : View.VISIBLE);
    }

    /**
     * The dialog returns an int index or value. The callback stores it as a string on
     * mRequestBean, sends the record, and then dismisses the dialog.
     */
    private void editCounts(String title, String rule, int which, String existingCount) {
        mDiarySingleCountDialog = new DiarySingleCountDialog(title, rule, which, existingCount);
        mDiarySingleCountDialog.show(getActivity().getSupportFragmentManager(), "");
        mDiarySingleCountDialog.setInterface(new DiarySingleCountDialog.Interface() {
            @Override
            public void onConfirm(int value) {
                if (which == 0) {
                    // Wake duration and wake count are stored as decimal strings, such as 30
                    // becoming "30". showData later parses the duration back as whole minutes.
                    mRequestBean.wake_up_duration = String.valueOf(value);
                    if (TextUtils.isEmpty(mRequestBean.id)) {
                        addRequest();
                    } else {
                        modifyRequest();
                    }
                } else if (which == 1) {
                    mRequestBean.wake_of_night_frequency = String.valueOf(value);
                    if (TextUtils.isEmpty(mRequestBean.id)) {
                        addRequest();
                    } else {
                        modifyRequest();
                    }
                } else if (which == 2) {
                    // Dialog indexes 0, 1 and 2 become mood codes "1", "2" and "3". Any other
                    // index leaves the mood unchanged, but the record is still sent. showData
                    // shows "1" as refreshing, "2" as fatigue and any other code as headache.
                    if (value == 0) {
                        mRequestBean.wake_mood = "1";
                    } else if (value == 1) {
                        mRequestBean.wake_mood = "2";
                    } else if (value == 2) {
                        mRequestBean.wake_mood = "3";
                    }
                    if (TextUtils.isEmpty(mRequestBean.id)) {
                        addRequest();
                    } else {
                        modifyRequest();
                    }
                }
                mDiarySingleCountDialog.dismiss();
            }
        });
    }

    /**
     * The dialog returns which_day and a time in HH:mm form. The callback builds a full
     * "yyyy-MM-dd HH:mm:ss" string, checks its order against the earlier step, stores it and sends
     * the record.
     */
    private void editTime(String title, String rule, int which, String existTime) {
        mDiaryTimeDialog = new DiaryTimeDialog(title, rule, existTime, mThis_date, which);
        mDiaryTimeDialog.show(getActivity().getSupportFragmentManager(), "");
        mDiaryTimeDialog.setInterface(new DiaryTimeDialog.Interface() {
            @Override
            public void onConfirm(int which_day, String time_form) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String dateString = null;
                Date date = null;
                try {
                    date = sdf.parse(mThis_date);
                    // which_day 0 means the night before: 86400000 ms is 24 hours, so the date
                    // part becomes the previous day. Any other value keeps the page's own date.
                    Date date2 = which_day == 0 ? new Date(date.getTime() - 86400000) : date;
                    dateString = sdf2.format(date2);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Takes only the date part of the formatted string and appends the chosen minutes
                // with zero seconds, so 23:30 becomes that date followed by 23:30:00.
                String thisMinuteTime = dateString.split(" ")[0] + " " + time_form + ":00";
                // The go-to-bed time has no earlier step to check against, so it is always stored
                // and sent.
                if (which == 0) {
                    if (TextUtils.isEmpty(mRequestBean.id)) {
                        mRequestBean.go_bed_time = thisMinuteTime;
                        addRequest();
                    } else {
                        mRequestBean.go_bed_time = thisMinuteTime;
                        modifyRequest();
                    }

                    mDiaryTimeDialog.dismiss();
                } else if (which == 1) {
                    // A fall-asleep time earlier than a recorded go-to-bed time is refused with a
                    // toast. The return keeps the dialog open so the user can pick again. Equal
                    // times are accepted.
                    if (!TextUtils.isEmpty(mRequestBean.go_bed_time)) {
                        if (checkIsOutOfBounds(mRequestBean.go_bed_time, thisMinuteTime)) {
                            ToastUtils.doShowToast(mContext, R.string.sleep_time_greater_than_start_time);
                            return;
                        }
                        mRequestBean.fall_sleep_time = thisMinuteTime;
                        if (TextUtils.isEmpty(mRequestBean.id)) {
                            addRequest();
                        } else {
                            modifyRequest();
                        }

                        mDiaryTimeDialog.dismiss();
                    } else {
                        // With no go-to-bed time recorded there is nothing to compare, so the
                        // value is stored without a check.
                        mRequestBean.fall_sleep_time = thisMinuteTime;
                        if (TextUtils.isEmpty(mRequestBean.id)) {
                            addRequest();
                        } else {
                            modifyRequest();
                        }

                        mDiaryTimeDialog.dismiss();
                    }
                } else if (which == 2) {
                    // The get-up time is checked only against the fall-asleep time, not against
                    // the go-to-bed time. When no fall-asleep time exists it is stored unchecked.
                    if (!TextUtils.isEmpty(mRequestBean.fall_sleep_time)) {
                        if (checkIsOutOfBounds(mRequestBean.fall_sleep_time, thisMinuteTime)) {
                            ToastUtils.doShowToast(mContext, R.string.end_time_greater_than_sleep_time);
                            return;
                        }
                        mRequestBean.bed_up_time = thisMinuteTime;
                        if (TextUtils.isEmpty(mRequestBean.id)) {
                            addRequest();
                        } else {
                            modifyRequest();
                        }

                        mDiaryTimeDialog.dismiss();
                    } else {
                        mRequestBean.bed_up_time = thisMinuteTime;
                        if (TextUtils.isEmpty(mRequestBean.id)) {
                            addRequest();
                        } else {
                            modifyRequest();
                        }

                        mDiaryTimeDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Sends the whole bean for mThis_date behind a loading prompt. Status 2000 redraws the page
     * from the bean. needUpdate is cleared first, so showData uploads again only if it fills
     * another empty field from local data.
     */
    private void modifyRequest() {
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        HttpSend.getInstance().sendModifySleepDiary(mContext, mRequestBean, mThis_date, new HttpCallback() {

            @Override
            public void requestSuccess(JSONObject response) {
                if (null != mPromptView) mPromptView.dismiss();
                needUpdate = false;

                int httpStatus = response.optInt("status");
                if (httpStatus == 2000) {//成功
                    showData(mRequestBean);
                } else {
                    // Any other status shows the mapped error message as a type-3 prompt for 2000
                    // ms and switches the page to the network-error card.
                    mPromptView.setNoShadowTheme().setMsgAndType(HttpError.getErrorMessage(mContext, httpStatus), 3).setTipTime(2000).show();
                    setShowState(2);
                }
            }

            @Override
            public void requestFail() {
                // A failed request only closes the prompt. The bean keeps the edited values, but
                // nothing has been saved to the server.
                if (null != mPromptView) mPromptView.dismiss();
            }
        });
    }

    /**
     * Creates the record on the server. On status 2000 with a non-empty data object, the parsed
     * response replaces mRequestBean before the redraw, so later edits go to modifyRequest once
     * that bean carries an id.
     */
    private void addRequest() {
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        HttpSend.getInstance().sendAddSleepDiary(mContext, mRequestBean, mThis_date, new HttpCallback() {

            @Override
            public void requestSuccess(JSONObject response) {
                if (null != mPromptView) mPromptView.dismiss();
                needUpdate = false;
                int httpStatus = response.optInt("status");
                if (httpStatus == 2000) {//成功
                    JSONObject data = response.optJSONObject("data");
                    // A missing data object shows a toast and leaves the bean and the screen as
                    // they are. An empty object also leaves both unchanged.
                    if (data == null) {
                        ToastUtils.doShowToast(mContext, R.string.error_code_2031);
                        return;
                    }
                    if (data.length() > 0) {
                        mRequestBean = JSON.parseObject(data.toString(), SleepDiaryBean.class);
                        //显示数据
                        showData(mRequestBean);
                    }


                } else {
                    mPromptView.setNoShadowTheme().setMsgAndType(HttpError.getErrorMessage(mContext, httpStatus), 3).setTipTime(2000).show();
                    setShowState(2);
                }
            }

            @Override
            public void requestFail() {
                if (null != mPromptView) mPromptView.dismiss();
            }
        });
    }

    /**
     * Sends only the edited text. It has no prompt, and both callbacks are empty, so the outcome
     * is never shown.
     */
    private void modifyOnlyEditRequest() {
        HttpSend.getInstance().sendModifyOnlyEditSleepDiary(mContext, mRequestBean, mThis_date, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {

            }

            @Override
            public void requestFail() {

            }
        });
    }

    /**
     * Same as the text-only modify call, but used while the bean still has no id.
     */
    private void addOnlyEditRequest() {
        HttpSend.getInstance().sendAddOnlyEditSleepDiary(mContext, mRequestBean, mThis_date, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {

            }

            @Override
            public void requestFail() {

            }
        });
    }

    /**
     * oldtime 和 newtime ，确定时间是否越界
     * 若oldtime  -newtime  <=0，即 newtime 大于 oldtime，即返回false
     * 返回 boolean 类型，是否越界
     */
    private boolean checkIsOutOfBounds(String oldTime, String newTime) {
        Date t1 = null;
        Date t2 = null;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            t1 = dateFormat.parse(oldTime);
            t2 = dateFormat.parse(newTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Both strings must be in "yyyy-MM-dd HH:mm:ss" form. An old time of 23:00 and a new time
        // of 22:30 give a positive 30-minute difference, so the result is true and the new time is
        // refused.
        long diff = t1.getTime() - t2.getTime();
        return diff > 0;
    }

    /**
     * Posts today's date with the event text "gobackToday". This class's own handler drops it,
     * because that text is not all digits.
     */
    private void gobackToday() {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);
        EventBus.getDefault().post(new SleepDiaryMessageEvent("gobackToday", dateString));

        //相应的页面跳转到今天
    }


    /**
     * Runs on the main thread because it changes views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SleepDiaryMessageEvent messageEvent) {
        if (messageEvent != null) {
            LogUtils.i("pagerFragment", "messageEvent" + messageEvent.toString());
            String e = messageEvent.getEvent();
            String date = messageEvent.getDate();
            // Events whose text is empty or not all digits are ignored, so only position events
            // reach the comparison below.
            if (TextUtils.isEmpty(e) || !TextUtils.isDigitsOnly(e)) {
                return;
            }
            // The event carries a page position as text. Only the page whose pagePosition matches
            // stores the date and loads it.
            if (Integer.valueOf(e) == pagePosition) {
                mThis_date = date;
                // The date is stored before the network check, so the refresh button can retry
                // this same date later.
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    setShowState(2);
                    return;
                }
                Date dates = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                String dateString = formatter.format(dates);
                // Compares the page date with today, field by field as year, month and day parsed
                // from "yyyy-MM-dd". A positive result treats the date as future and shows state 0
                // without any request.
                int compare = CalendarUtil.compareTo(Integer.parseInt(date.split("-")[0]), Integer.parseInt(date.split("-")[1]), Integer.parseInt(date.split("-")[2]), Integer.parseInt(dateString.split("-")[0]), Integer.parseInt(dateString.split("-")[1]), Integer.parseInt(dateString.split("-")[2]));
                if (compare > 0) {
                    setShowState(0);
                } else {
                    // Scrolls to the top before loading, so a reused page does not open at the
                    // previous scroll position.
                    mScrollview.fullScroll(View.FOCUS_UP);
                    getShow(mThis_date);
                }


            }
        }
    }

    /**
     * 0 是  未来日期
     * 1 是  正常
     * 2 是  错误提示（网络）
     */
    private void setShowState(int i) {
        // Exactly one of the three cards is visible after each call.
        mCardFuture.setVisibility(i == 0 ? View.VISIBLE : View.GONE);
        mLlShow.setVisibility(i == 1 ? View.VISIBLE : View.GONE);
        mCardErrorNet.setVisibility(i == 2 ? View.VISIBLE : View.GONE);
        // The normal state also resets to the after-sleep layout. States 0 and 2 leave the tab
        // views as they were.
        if (i == 1) {
            mRlStructure.setVisibility(View.VISIBLE);
            mCardEdit.setVisibility(View.VISIBLE);
            mRlItemSleepBefore.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the prompt that later requests reuse. On success it always shows the normal state
     * and the after-sleep tab first, then switches to the error card if the status is not 2000.
     */
    private void getShow(String mThis_date) {
        mPromptView = new PromptView(mContext);
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        HttpSend.getInstance().sendGetSleepDiary(mContext, mThis_date, new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject response) {
                if (null != mPromptView) mPromptView.dismiss();
                setShowState(1);
                switch2After(true);
                JSONArray data;
                int httpStatus = response.optInt("status");
                if (httpStatus == 2000) {//成功
                    data = response.optJSONArray("data");
                    // A missing array shows a toast, but the normal state set just above stays
                    // visible and mRequestBean is unchanged.
                    if (data == null) {
                        ToastUtils.doShowToast(mContext, R.string.error_code_2031);
                        return;
                    }
                    if (data.length() > 0) {
                        JSONObject jsonObject;
                        try {
                            // Only the first record in the array is used. A JSON error leaves the
                            // previous bean in place and does not redraw the page.
                            jsonObject = data.getJSONObject(0);
                            mRequestBean = JSON.parseObject(jsonObject.toString(), SleepDiaryBean.class);
                            //显示数据
                            showData(mRequestBean);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        //显示数据
                        mRequestBean = new SleepDiaryBean();
                        showData(mRequestBean);
                    }


                } else {
                    mPromptView.setNoShadowTheme().setMsgAndType(HttpError.getErrorMessage(mContext, httpStatus), 3).setTipTime(2000).show();
                    setShowState(2);
                }
            }

            @Override
            public void requestFail() {
                // A transport failure shows the network-error card, and the refresh button can
                // retry.
                if (null != mPromptView) mPromptView.dismiss();
                setShowState(2);
            }
        });
    }

    /**
     * Every caller passes mRequestBean itself, so each local fallback written into mRequestBean
     * also fills data. The derived values further down therefore see those filled times.
     */
    private void showData(SleepDiaryBean data) {
        String[] split = mThis_date.split("-");
        // Produces "yyyy/MM/dd·weekday". checkWeek takes the weekday name from pagePosition, not
        // from the date.
        String time = split[0] + "/" + split[1] + "/" + split[2] + "·" + checkWeek(pagePosition);
        mTvEditDate.setText(time);
        // getDatabase always returns exactly one element, so database.get(0) exists. It is a blank
        // Summary when the day has no rows.
        ArrayList<Summary> database = getDatabase();
        // Clears the per-call results, so values from a previously shown day cannot leak into this
        // one.
        mAwakenSleepInTimeLocal = null;
        mwakupTimeLocal = 0;
        mSleepDuration = 0;
        mLieInBed = 0;
        // A server time is shown as HH:mm, cut from "yyyy-MM-dd HH:mm:ss" by taking the part after
        // the space and its first five characters.
        if (!TextUtils.isEmpty(data.go_bed_time)) {
            mTvStartTime.setTextColor(getResources().getColor(R.color.text_color_2));
            mTvStartTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
            mTvStartTime.setText(data.go_bed_time.split(" ")[1].substring(0, 5));
        } else {
            // With no server value, the local start time is shown, written into the bean and
            // marked for upload.
            if (!TextUtils.isEmpty(database.get(0).getStartTime())) {
                String startTime = database.get(0).getStartTime();
                if (!TextUtils.isEmpty(startTime)) {
                    mTvStartTime.setTextColor(getResources().getColor(R.color.text_color_2));
                    mTvStartTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
                    mTvStartTime.setText(startTime.split(" ")[1].substring(0, 5));
                    needUpdate = true;
                    mRequestBean.go_bed_time = startTime;
                }
            }
        }

        if (!TextUtils.isEmpty(data.fall_sleep_time)) {
            mTvSleepTime.setTextColor(getResources().getColor(R.color.text_color_2));
            mTvSleepTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);

            mTvSleepTime.setText(data.fall_sleep_time.split(" ")[1].substring(0, 5));
        } else {
            // The fall-asleep fallback needs raw state data. Simulate derives the time from it,
            // and the result is also kept for the latency and total-sleep steps.
            if (database.get(0).getStateRaw() != null) {
                mAwakenSleepInTimeLocal = Simulate.getAwakenSleepInTimeMost(database.get(0));
                if (!TextUtils.isEmpty(mAwakenSleepInTimeLocal)) {
                    mTvSleepTime.setTextColor(getResources().getColor(R.color.text_color_2));
                    mTvSleepTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
                    mTvSleepTime.setText(mAwakenSleepInTimeLocal.split(" ")[1].substring(0, 5));
                    needUpdate = true;
                    mRequestBean.fall_sleep_time = mAwakenSleepInTimeLocal;
                }

            }
        }
        if (!TextUtils.isEmpty(data.bed_up_time)) {
            mTvEndTime.setTextColor(getResources().getColor(R.color.text_color_2));
            mTvEndTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);

            mTvEndTime.setText(data.bed_up_time.split(" ")[1].substring(0, 5));
        } else {
            if (!TextUtils.isEmpty(database.get(0).getEndTime())) {
                String endTime = database.get(0).getEndTime();
                if (!TextUtils.isEmpty(endTime)) {
                    mTvEndTime.setTextColor(getResources().getColor(R.color.text_color_2));
                    mTvEndTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
                    mTvEndTime.setText(endTime.split(" ")[1].substring(0, 5));
                    needUpdate = true;
                    mRequestBean.bed_up_time = endTime;
                }
            }
        }
        // The local map is read with key 0 as wake minutes and key 1 as wake count. Neither key is
        // used when the map is empty.
        HashMap<Integer, Integer> mapsLocal = Simulate.getAwakenAndCounts(database.get(0));
        if (!TextUtils.isEmpty(data.wake_up_duration)) {
            mTvWakeUpTimeTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
            mTvWakeUpTimeTotal.setTextColor(getResources().getColor(R.color.text_color_2));
            // A stored duration must be whole minutes in digits, because it is parsed before being
            // formatted.
            mTvWakeUpTimeTotal.setText(StringUtils.doMin2HourNoColor(mContext, Integer.parseInt(data.wake_up_duration)));
        } else {

            if (!mapsLocal.isEmpty()) {
                mwakupTimeLocal = mapsLocal.get(0);
                mTvWakeUpTimeTotal.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
                mTvWakeUpTimeTotal.setTextColor(getResources().getColor(R.color.text_color_2));
                mTvWakeUpTimeTotal.setText(StringUtils.doMin2HourNoColor(mContext, mwakupTimeLocal));
                needUpdate = true;
                mRequestBean.wake_up_duration = String.valueOf(mwakupTimeLocal);
            }
        }
        if (!TextUtils.isEmpty(data.wake_of_night_frequency)) {
            mTvWakeUpTimeCounts.setTextColor(getResources().getColor(R.color.text_color_2));
            mTvWakeUpTimeCounts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);

            mTvWakeUpTimeCounts.setText(StringUtils.doSimpleSmallNoColor(data.wake_of_night_frequency, getString(R.string.unit_apnea)));
        } else {
            if (!mapsLocal.isEmpty()) {
                Integer wakeCountLocal = mapsLocal.get(1);
                mTvWakeUpTimeCounts.setTextColor(getResources().getColor(R.color.text_color_2));
                mTvWakeUpTimeCounts.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
                mTvWakeUpTimeCounts.setText(StringUtils.doSimpleSmallNoColor(String.valueOf(wakeCountLocal), getString(R.string.unit_apnea)));
                needUpdate = true;
                mRequestBean.wake_of_night_frequency = String.valueOf(wakeCountLocal);

            }
        }
        // Mood has no local fallback. An empty mood leaves this text view untouched.
        if (!TextUtils.isEmpty(data.wake_mood)) {
            mTvWakeUpFeeling.setTextColor(getResources().getColor(R.color.text_color_2));
            mTvWakeUpFeeling.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
            mTvWakeUpFeeling.setText(data.wake_mood.equals("1") ? getString(R.string.refreshing) : data.wake_mood.equals("2") ? getString(R.string.fatigue) : getString(R.string.headache));
        }
        // Latency is the fall-asleep time minus the go-to-bed time, in minutes, and it never drops
        // below 0. For example, 23:00 and 23:25 give 25.
        if (!TextUtils.isEmpty(data.fall_sleep_time) || !TextUtils.isEmpty(data.go_bed_time)) {

            if (!TextUtils.isEmpty(data.fall_sleep_time) && !TextUtils.isEmpty(data.go_bed_time)) {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date t1 = null;
                Date t2 = null;
                long diff = 0;
                try {
                    t1 = dateFormat.parse(data.fall_sleep_time);
                    t2 = dateFormat.parse(data.go_bed_time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                diff = t1.getTime() - t2.getTime();
                diff = diff > 0 ? diff : 0;
                mTvSleepLatencyTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
                mTvSleepLatencyTime.setTextColor(getResources().getColor(R.color.text_color_2));
                mTvSleepLatencyTime.setText(StringUtils.doMin2HourNoColor(mContext, (int) (diff / 1000 / 60)));
            } else {
                // When only one of the two times is in the bean, the other comes from local data:
                // the start time from the summary, or the derived fall-asleep time. If either side
                // stays empty, the latency is not shown.
                String bed = "";
                String sleep = "";
                if (!TextUtils.isEmpty(data.fall_sleep_time)) {
                    sleep = data.fall_sleep_time;
                    if (!TextUtils.isEmpty(database.get(0).getStartTime())) {
                        bed = database.get(0).getStartTime();
                    }

                } else {
                    bed = data.go_bed_time;
                    if (!TextUtils.isEmpty(mAwakenSleepInTimeLocal)) {
                        sleep = mAwakenSleepInTimeLocal;
                    }

                }
                if (!TextUtils.isEmpty(sleep) && !TextUtils.isEmpty(bed)) {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date t1 = null;
                    Date t2 = null;
                    long diff = 0;
                    try {
                        t1 = dateFormat.parse(sleep);
                        t2 = dateFormat.parse(bed);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    diff = t1.getTime() - t2.getTime();
                    diff = diff > 0 ? diff : 0;
                    mTvSleepLatencyTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);

                    mTvSleepLatencyTime.setTextColor(getResources().getColor(R.color.text_color_2));
                    mTvSleepLatencyTime.setText(StringUtils.doMin2HourNoColor(mContext, (int) (diff / 1000 / 60)));
                }
            }
        } else {
            // With neither time in the bean, latency comes directly from the raw state through
            // Simulate, as minutes.
            if (database.get(0).getStateRaw() != null) {
                int latencyLocal = Simulate.getAwakenLatencyTime(database.get(0));
                mTvSleepLatencyTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
                mTvSleepLatencyTime.setTextColor(getResources().getColor(R.color.text_color_2));
                mTvSleepLatencyTime.setText(StringUtils.doMin2HourNoColor(mContext, latencyLocal));
            }
        }

        // bedTime holds the get-up time, taken from the bean or from the local end time.
        String bedTime = null;
        String sleepTime = null;
        if (TextUtils.isEmpty(data.bed_up_time)) {
            if (!TextUtils.isEmpty(database.get(0).getEndTime())) {
                bedTime = database.get(0).getEndTime();
            }
        } else {
            bedTime = data.bed_up_time;
        }

        if (TextUtils.isEmpty(data.fall_sleep_time)) {
            sleepTime = mAwakenSleepInTimeLocal;
        } else {
            sleepTime = data.fall_sleep_time;
        }
        // When the bean has no wake duration, this uses the field left by the fallback above,
        // which is 0 when that fallback did not run. A stored value must be whole minutes in
        // digits, or parseInt throws.
        int wakeUpTimeLocal = TextUtils.isEmpty(data.wake_up_duration) ? mwakupTimeLocal : Integer.parseInt(data.wake_up_duration);
        if (!TextUtils.isEmpty(bedTime) && !TextUtils.isEmpty(sleepTime)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date t1 = null;
            Date t2 = null;
            long diff = 0;
            try {
                t1 = dateFormat.parse(bedTime);
                t2 = dateFormat.parse(sleepTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Total sleep is the get-up time minus the fall-asleep time minus the wake minutes.
            // Falling asleep at 23:30 and getting up at 07:00 gives 450 minutes, and subtracting
            // 30 wake minutes leaves 420.
            diff = t1.getTime() - t2.getTime() - wakeUpTimeLocal * 60L * 1000L;
            // Clamps at 0, so the diff <= 0 branch below covers both a negative and an exact-zero
            // result.
            diff = diff > 0 ? diff : 0;
            if (diff <= 0) {
                mSleepDuration = 0;
                mTvSleepTotalTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
                mTvSleepTotalTime.setTextColor(getResources().getColor(R.color.text_color_2));
                mTvSleepTotalTime.setText(StringUtils.doMin2HourNoColor(mContext, mSleepDuration));
            } else {
                mSleepDuration = (int) (diff / 1000 / 60);
                mTvSleepTotalTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
                mTvSleepTotalTime.setTextColor(getResources().getColor(R.color.text_color_2));
                mTvSleepTotalTime.setText(StringUtils.doMin2HourNoColor(mContext, mSleepDuration));
            }
        }
        // bedTimeStart is the go-to-bed time, taken from the bean or from the local start time.
        String bedTimeStart = null;
        if (TextUtils.isEmpty(data.go_bed_time)) {
            if (!TextUtils.isEmpty(database.get(0).getStartTime())) {
                bedTimeStart = database.get(0).getStartTime();
            }
        } else {
            bedTimeStart = data.go_bed_time;
        }

        // Time in bed is the get-up time minus the go-to-bed time: 23:00 to 07:00 gives 480
        // minutes. Zero or negative gives 0. When either time is missing, the view and mLieInBed
        // stay unchanged.
        if (!TextUtils.isEmpty(bedTime) && !TextUtils.isEmpty(bedTimeStart)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date t1 = null;
            Date t2 = null;
            long diff = 0;
            try {
                t1 = dateFormat.parse(bedTime);
                t2 = dateFormat.parse(bedTimeStart);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            diff = t1.getTime() - t2.getTime();

            if (diff <= 0) {
                mLieInBed = 0;
                mTvStayInBed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
                mTvStayInBed.setTextColor(getResources().getColor(R.color.text_color_2));
                mTvStayInBed.setText(StringUtils.doMin2HourNoColor(mContext, mLieInBed));

            } else {
                mLieInBed = (int) (diff / 1000 / 60);
                mTvStayInBed.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
                mTvStayInBed.setTextColor(getResources().getColor(R.color.text_color_2));
                mTvStayInBed.setText(StringUtils.doMin2HourNoColor(mContext, mLieInBed));
            }

        }

        // mSleepDuration and mLieInBed stay 0 when the times above are missing. When both are 0,
        // efficiency comes from the summed device data instead. It
        // is element 7 × 100 / (element 5 + element 7), with a divisor of 1 when that sum is 0.
        // For example, 420 and 60 give 42000 / 480 = 87.
        if (mSleepDuration == 0 && mLieInBed == 0) {
            // The device fallback runs only when the summary has bed activity or bed sleep.
            // Otherwise the efficiency view is left untouched.
            if (database.get(0).getBedActive() != 0 || database.get(0).getBedSleep() != 0) {
                int[] intSuccessCount = Simulate.doDataSum(false, database);
                int efficiencyDivisor = intSuccessCount[5] + intSuccessCount[7] == 0 ? 1 : intSuccessCount[5] + intSuccessCount[7];
                int eff = intSuccessCount[7] * 100 / efficiencyDivisor;
                mTvSleepEfficiency.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
                mTvSleepEfficiency.setTextColor(getResources().getColor(R.color.text_color_2));
                mTvSleepEfficiency.setText(StringUtils.doSimpleSmallNoColor(String.valueOf(eff), getString(R.string.unit_spo2)));
            }
        } else {
            // Efficiency is sleep minutes × 100 / bed minutes, truncated: 400 and 500 give 80. A
            // zero bed time uses divisor 1, so 300 sleep minutes would show 30000.
            int bedMinutes = mLieInBed == 0 ? 1 : mLieInBed;
            int eff1 = mSleepDuration * 100 / bedMinutes;
            mTvSleepEfficiency.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);

            mTvSleepEfficiency.setTextColor(getResources().getColor(R.color.text_color_2));
            mTvSleepEfficiency.setText(StringUtils.doSimpleSmallNoColor(String.valueOf(eff1), getString(R.string.unit_spo2)));
        }


        // setText here also runs the text watcher, which writes the same content back into the
        // bean and sends a text-only request.
        if (!TextUtils.isEmpty(data.content)) {
            mEdit.setText(data.content);
        } else if (mEdit.length() > 0) {
            // mRequestBean is nulled while the box is cleared, so the watcher returns early and
            // sends nothing. It is then restored to the same bean.
            mRequestBean = null;
            mEdit.setText("");
            mRequestBean = data;
        }


        // A new layout manager and adapter are built on each call, both pointing at the shared
        // mDataList.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerBefore.setLayoutManager(layoutManager);
        setDataListItems(data);
        mTimeLineAdapter = new PagerTimeLineAdapter(mDataList);
        mRecyclerBefore.setAdapter(mTimeLineAdapter);
        // The click handler captures this call's data, so reviews edit that bean until the next
        // showData replaces the handler.
        mTimeLineAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                showReview(position, data);
            }
        });
        //覆盖后开始上传
        if (needUpdate) {
            if (TextUtils.isEmpty(mRequestBean.id)) {
                addRequest();
            } else {
                modifyRequest();
            }
        }
    }

    /**
     * Positions 0 to 4 map to the five before-sleep fields, and any other position gives null. The
     * extra sleep_before_ext value is passed for every position, but only position 4 stores it
     * back.
     */
    private void showReview(int position, SleepDiaryBean r) {
        String data1 = position == 0 ? r.breakfast_before : position == 1 ? r.breakfast_to_lunch : position == 2 ? r.lunch_to_dinner : position == 3 ? r.dinner_after : position == 4 ? r.sleep_before : null;
        String dataEx = r.sleep_before_ext;
        mSleepReviewDialog = new SleepReviewDialog(position, data1, dataEx);
        mSleepReviewDialog.show(getActivity().getSupportFragmentManager(), "");
        mSleepReviewDialog.setInterface(new SleepReviewDialog.Interface() {
            @Override
            public void onConfirm(String data, String data_ex) {
                if (position == 0) {
                    r.breakfast_before = data;
                } else if (position == 1) {
                    r.breakfast_to_lunch = data;
                } else if (position == 2) {
                    r.lunch_to_dinner = data;
                } else if (position == 3) {
                    r.dinner_after = data;
                } else if (position == 4) {
                    r.sleep_before = data;
                    r.sleep_before_ext = data_ex;
                }
                // Rebuilds the rows from the edited bean before sending, so the timeline updates
                // even if the request later fails.
                setDataListItems(r);
                mTimeLineAdapter.notifyDataSetChanged();
                if (TextUtils.isEmpty(r.id)) {
                    addSleepBefore(r);
                } else {
                    modifySleepBefore(r);
                }
            }
        });


    }

    /**
     * On success the response is not read back into the bean, so r.id stays as it was. Only a
     * non-2000 status shows an error prompt.
     */
    private void addSleepBefore(SleepDiaryBean r) {
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        HttpSend.getInstance().sendAddSleepBefore(mContext, r, mThis_date, new HttpCallback() {

            @Override
            public void requestSuccess(JSONObject response) {
                if (null != mPromptView) mPromptView.dismiss();
                int httpStatus = response.optInt("status");
                if (httpStatus != 2000) {
                    mPromptView.setNoShadowTheme().setMsgAndType(HttpError.getErrorMessage(mContext, httpStatus), 3).setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {
                if (null != mPromptView) mPromptView.dismiss();
            }
        });
    }

    /**
     * Same as addSleepBefore, but used when the bean already has an id.
     */
    private void modifySleepBefore(SleepDiaryBean r) {
        mPromptView.setMsgAndType(getString(R.string.dialog_loading), 1).show();
        HttpSend.getInstance().sendModifySleepBefore(mContext, r, mThis_date, new HttpCallback() {

            @Override
            public void requestSuccess(JSONObject response) {
                if (null != mPromptView) mPromptView.dismiss();
                int httpStatus = response.optInt("status");
                if (httpStatus != 2000) {
                    mPromptView.setNoShadowTheme().setMsgAndType(HttpError.getErrorMessage(mContext, httpStatus), 3).setTipTime(2000).show();
                }
            }

            @Override
            public void requestFail() {
                if (null != mPromptView) mPromptView.dismiss();
            }
        });
    }

    /**
     * Builds five rows in the same order as the positions in showReview. A row is ACTIVE when its
     * text is non-empty, and the last row is ACTIVE if either sleep_before or sleep_before_ext has
     * text.
     */
    private void setDataListItems(SleepDiaryBean data) {
        mDataList.clear();
        mDataList.add(new TimeLineModel(getString(R.string.breakfast_before), data.breakfast_before, TextUtils.isEmpty(data.breakfast_before) ? OrderStatus.INACTIVE : OrderStatus.ACTIVE));
        mDataList.add(new TimeLineModel(getString(R.string.breakfast_to_lunch), data.breakfast_to_lunch, TextUtils.isEmpty(data.breakfast_to_lunch) ? OrderStatus.INACTIVE : OrderStatus.ACTIVE));
        mDataList.add(new TimeLineModel(getString(R.string.lunch_to_dinner), data.lunch_to_dinner, TextUtils.isEmpty(data.lunch_to_dinner) ? OrderStatus.INACTIVE : OrderStatus.ACTIVE));
        mDataList.add(new TimeLineModel(getString(R.string.dinner_after), data.dinner_after, TextUtils.isEmpty(data.dinner_after) ? OrderStatus.INACTIVE : OrderStatus.ACTIVE));
        mDataList.add(new TimeLineModel(getString(R.string.sleep_before), data.sleep_before, data.sleep_before_ext, TextUtils.isEmpty(data.sleep_before) && TextUtils.isEmpty(data.sleep_before_ext) ? OrderStatus.INACTIVE : OrderStatus.ACTIVE));
    }

    /**
     * 0 is Sunday through 5 Friday. Any other value, including 6, negatives or larger numbers,
     * gives Saturday.
     */
    private String checkWeek(int po) {
        String week;
        if (po == 0) {
            week = getString(R.string.sunday);
        } else if (po == 1) {
            week = getString(R.string.monday);
        } else if (po == 2) {
            week = getString(R.string.tuesday);
        } else if (po == 3) {
            week = getString(R.string.wednesday);
        } else if (po == 4) {
            week = getString(R.string.thursday);
        } else if (po == 5) {
            week = getString(R.string.friday);
        } else {
            week = getString(R.string.saturday);
        }

        return week;
    }

    /**
     * Always returns false, whatever the scroll position.
     */
    boolean isScrollTop() {
        return false;
    }

    /**
     * Parses mThis_date, queries the current user's summaries for that day, and wraps the one with
     * the largest in-bed value in a one-element list.
     */
    private ArrayList<Summary> getDatabase() {

        String id = UserPrf.getCurrentID(mContext);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        try {
            mSelectDay = formatter.parse(mThis_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String date = DbFormat.date2DayString(mSelectDay);
        List<Summary> databaseList = DbUtils.querySummary(mContext, id, date);
        ArrayList<Summary> database = new ArrayList<>();

        Summary summary_max = new Summary();
        for (int i = 0; i < databaseList.size(); i++) {
            // >= lets later rows win ties: in-bed values 120, 300 and 300 select the third row.
            // The comparison starts from a new Summary's in-bed value, and that new Summary is
            // returned when no row passes.
            if (databaseList.get(i).getInBed() >= summary_max.getInBed()) {
                summary_max = databaseList.get(i);
            }
        }
        database.add(summary_max);
        return database;
    }


    /**
     * Each explain helper joins a title string and a description string with <br>, and onClick
     * turns the result into plain text.
     */
    private String getLatencyHtml() {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.sleep_latency_time)).append("<br>");
        sb.append(getString(R.string.sleep_structure_start_time_desc));
        return sb.toString();
    }

    private String getTotalTimeHtml() {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.fr_sleep_duration)).append("<br>");
        sb.append(getString(R.string.sleep_structure_actual_time_desc));
        return sb.toString();
    }

    private String getStayInBedHtml() {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.total_recording_time)).append("<br>");
        sb.append(getString(R.string.sleep_structure_total_recording_time_desc));
        return sb.toString();
    }

    private String getEfficiencyHtml() {
        StringBuilder sb = new StringBuilder();
        sb.append(getString(R.string.stage_efficiency)).append("<br>");
        sb.append(getString(R.string.sleep_efficiency_html));
        return sb.toString();
    }

}
