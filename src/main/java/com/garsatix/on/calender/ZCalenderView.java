/*
 * Shows months in a vertical RecyclerView list and snaps the list to a month boundary when a
 * scroll comes to rest. The constructor reads the styled attributes and installs a linear layout
 * manager and a scroll listener. setController builds the adapter from the controller and those
 * attributes. Call it before scrollToToday, scrollToDay, setSelectedDays or setEventsHashMap,
 * because they all use that adapter. Position 0 of the list is the first month of the previous
 * year, so a month sits at (year - (currentYear - 1)) * 12 + month.
 */
package com.garsatix.on.calender;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.garsatix.on.R;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Implementation of the calendar view.
 */
public class ZCalenderView extends RecyclerView {

    protected ZCalMonthAdapter mAdapter;
    protected Context mContext;
    private ZCalController mController;
    private RecyclerView.OnScrollListener onScrollListener;
    /**
     * The day last passed to scrollToDay or built by scrollToToday; the snap logic prefers the
     * month that holds it.
     */
    private ZCalDay mSelectedDay;

    public ZCalenderView(Context context) {
        this(context, null);
    }

    public ZCalenderView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ZCalenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor the attributes, layout manager and listener are skipped, so nothing
        // there can scroll or bind.
        if (! isInEditMode()) {
            // Kept until setUpAdapter hands it to the adapter, so it must be read before
            // setController runs.
            typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZCalenderView);
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            setOverScrollMode(View.OVER_SCROLL_NEVER);
            init(context);
        }
    }

    public void setController(ZCalController controller) {
        mController = controller;
        // Builds the adapter on the first call; setAdapter then attaches it to the list.
        setUpAdapter();
        setAdapter(mAdapter);
    }

    private TypedArray typedArray;

    public void scrollToToday() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        mSelectedDay = new ZCalDay(year, month, day);
        // Calendar.MONTH is zero-based, so a month index of 3 in the current year gives position
        // 15.
        smoothScrollToPosition(12 + month);
        setSelectedDays(mSelectedDay);
    }

    public void scrollToDay(ZCalDay zCalDay) {
        this.mSelectedDay = zCalDay;
        int year = zCalDay.getYear();
        int month = zCalDay.getMonth();
        int nowYear = Calendar.getInstance().get(Calendar.YEAR);
        int currentYearFlag = nowYear - 1;
        // Worked case: a day in month 5 of next year gives (2) * 12 + 5 = 29.
        int location = (year - currentYearFlag) * 12 + month;
        int height = getResources().getDimensionPixelOffset(R.dimen.cal_height);
        int header = getResources().getDimensionPixelOffset(R.dimen.cal_month_header_height);
        // A sixth of the month body below its header; the target month is placed two of these
        // units below the top of the list.
        int lin = (height - header) / 6;
        ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(location, lin * 2);

        setSelectedDays(zCalDay);

    }

    public void init(Context context) {

        onScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (null == mAdapter) return;

                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // While the user drags, the adapter is told so.
                    mAdapter.setDragging(true);
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // The flag is cleared after 150 ms rather than at once, so the snap scroll
                    // started below still counts as dragging at its start.
                    postDelayed(() -> mAdapter.setDragging(false), 150);

                    // Only the top two visible month views are measured; thisY is the list's top
                    // edge, so dragY is how far the first month has moved above it.
                    ZCalMonthView first = (ZCalMonthView) getChildAt(0);
                    int firstHeight = 0;
                    int firstY = 0;
                    if (null != first) {
                        firstHeight = first.getMeasuredHeight();
                        firstY = (int) first.getY();
                    }
                    int thisY = 0;
                    int dragY = thisY - firstY;

                    ZCalMonthView second = (ZCalMonthView) getChildAt(1);
                    int scrollY = 0;
                    if (null != second) {
                        second.getMeasuredHeight();
                        scrollY = (int) second.getY();
                    }
                    // Halts any fling before the snap scroll is chosen.
                    stopScroll();

                    // With fewer than two months on screen there is nothing to snap between.
                    if (null == first || null == second) return;

                    // Snap to the month that holds the selected day, else to the nearer month
                    if (!canScrollVertically(1)) {
                        // At the end of the list no snap can move it, and a scroll would only
                        // bring this idle state back.
                    } else if (second.isCurrentDay(mSelectedDay)) {
                        // The lower month holds the selected day, so it is scrolled up to the top.
                        smoothScrollBy(0, scrollY - thisY);
                    } else if (dragY > firstHeight / 2) {
                        // More than half of the first month is already off screen, so the list
                        // moves on to the second month.
                        smoothScrollBy(0, scrollY - thisY);
                    } else if (firstY > 0 || firstY <= -10) {
                        // The first month is off by more than a small tolerance (below the top, or
                        // 10 px or more above it), so its top is brought back to the list top.
                        smoothScrollBy(0, firstY - thisY);
                    } else {
                        // Offsets from 0 to -9 px are left alone unless the first month holds the
                        // selected day.
                        smoothScrollBy(0, 0);
                        if (first.isCurrentDay(mSelectedDay)) {
                            smoothScrollBy(0, firstY - thisY);
                        }
                    }
                    if (null != mController) {
                        // Reports the year of the second visible month, which may not be the month
                        // the snap lands on.
                        mController.onScrollEnd(second.getYearString());
                    }
                }
            }
        };

        LinearLayoutManager manager = new LinearLayoutManager(context);
        setLayoutManager(manager);
        mContext = context;
        setUpListView();
    }

    protected void setUpAdapter() {
        if (mAdapter == null) {
            // Later calls reuse the adapter built with the first controller and only refresh it.
            mAdapter = new ZCalMonthAdapter(getContext(), mController, typedArray);
        }
        mAdapter.notifyDataSetChanged();
    }

    // Sets all the required fields for the list view.
    protected void setUpListView() {
        // Configure the listview
        setVerticalScrollBarEnabled(false);
        // This listener is the only thing that snaps months and reports the year to the
        // controller.
        addOnScrollListener(onScrollListener);
        setFadingEdgeLength(0);
    }

    /**
     * Sets the selected day on the adapter
     */
    public void setSelectedDays(ZCalDay day) {
        // mAdapter is null until setController has run.
        mAdapter.setSelectedDay(day);
    }


    public void setEventsHashMap(HashMap<ZCalDay, Integer> eventsHashMap) {
        mAdapter.setCountMap(eventsHashMap);
        // Forces a redraw so the new counts show on months already on screen.
        invalidate();
    }

    /**
     * Get controller
     * @return instance
     */
    protected ZCalController getController() {
        return mController;
    }
}
