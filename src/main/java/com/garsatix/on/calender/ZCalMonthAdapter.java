/*
 * Binds 24 month views to a RecyclerView, one per position starting at January of last year, and
 * passes each view the selected day, the per-day counts and the dragging flag. Each setter stores
 * its value and rebinds every month. Day taps change the selection here and are then forwarded to
 * the controller. Report taps are only forwarded. Both convert the month to 1-based on the way
 * out.
 */
package com.garsatix.on.calender;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Calendar;
import java.util.HashMap;

/**
 * The months of ZCalenderView, from January of the previous year to December of this year: position
 * (year - (this year - 1)) * 12 + month, as ZCalenderView.scrollToDay counts them.
 */
public class ZCalMonthAdapter extends RecyclerView.Adapter<ZCalMonthAdapter.ViewHolder> implements ZCalMonthView.OnDayClickListener {
	private final Context mContext;
	private final ZCalController mController;
	private final TypedArray typedArray;
	/**
	 * Read once when the adapter is made, so positions keep their months even if the year turns
	 * while it lives.
	 */
	private final int firstYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
	private ZCalDay mSelectedDay;
	private HashMap<ZCalDay, Integer> mCountMap;
	private boolean isDragging;

	public ZCalMonthAdapter(Context context, ZCalController controller, TypedArray typedArray) {
		this.mContext = context;
		this.mController = controller;
		this.typedArray = typedArray;
	}

	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		ZCalMonthView monthView = new ZCalMonthView(mContext, typedArray);
		monthView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		monthView.setOnDayClickListener(this);
		return new ViewHolder(monthView);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		ZCalMonthView monthView = holder.monthView;
		HashMap<String, Integer> params = new HashMap<>();
		// Example: made in 2024, firstYear is 2023, so position 13 is 2023 + 1 = 2024 with month
		// 13 % 12 = 1, February.
		params.put(ZCalMonthView.VIEW_PARAMS_YEAR, firstYear + position / 12);
		params.put(ZCalMonthView.VIEW_PARAMS_MONTH, position % 12);
		// Without a selection no selected keys are put, so the view gets only year and month.
		if (mSelectedDay != null) {
			params.put(ZCalMonthView.VIEW_PARAMS_SELECTED_BEGIN_YEAR, mSelectedDay.year);
			params.put(ZCalMonthView.VIEW_PARAMS_SELECTED_BEGIN_MONTH, mSelectedDay.month);
			params.put(ZCalMonthView.VIEW_PARAMS_SELECTED_BEGIN_DAY, mSelectedDay.day);
		}
		// A recycled view goes through reuse before it receives this position's params.
		monthView.reuse();
		monthView.setMonthParams(params);
		if (mCountMap != null) monthView.setEventSymbols(mCountMap);
		monthView.showMothInfo(isDragging);
		monthView.invalidate();
	}

	@Override
	public int getItemCount() {
		// Fixed at two years, matching the position arithmetic in onBindViewHolder.
		return 24;
	}

	public void setSelectedDay(ZCalDay day) {
		mSelectedDay = day;
		notifyDataSetChanged();
	}

	public void setCountMap(HashMap<ZCalDay, Integer> countMap) {
		mCountMap = countMap;
		notifyDataSetChanged();
	}

	public void setDragging(boolean dragging) {
		isDragging = dragging;
		notifyDataSetChanged();
	}

	@Override
	public void onDayClick(ZCalMonthView monthView, ZCalDay clickedDay) {
		// Every month is rebound with the new selection before the controller hears of the tap.
		setSelectedDay(clickedDay);
		// The controller counts months from 1.
		if (mController != null) mController.onDayOfMonthSelected(clickedDay.year, clickedDay.month + 1, clickedDay.day);
	}

	@Override
	public void onReportClick(ZCalMonthView monthView, ZCalMonth reportMonth) {
		// A report tap leaves the selected day unchanged.
		if (mController != null) mController.onReportOfMonthSelected(reportMonth.year, reportMonth.month + 1);
	}

	static class ViewHolder extends RecyclerView.ViewHolder {
		final ZCalMonthView monthView;

		ViewHolder(ZCalMonthView monthView) {
			super(monthView);
			this.monthView = monthView;
		}
	}
}
