/*
 * Binds a list of sleep summaries to list rows and lets the user delete a record that belongs to
 * their own account. getView reuses row views through a ViewHolder, and doTimeItem fills each row
 * from one Summary, deriving clock times, hour and minute text, a sleep category and an efficiency
 * percentage. Deleting asks for confirmation, calls the server, and only on a success status
 * removes the record from the local database and the in-memory list. After that, the registered
 * OnDelListener is told so the owning screen can react.
 */
package com.garsatix.on.adapter;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.garsatix.on.R;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.http.HttpCallback;
import com.garsatix.on.http.HttpLogs;
import com.garsatix.on.http.HttpSend;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.NetworkUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.utils.ToastUtils;
import com.garsatix.on.widget.prompt.PromptView;

import java.util.List;

import org.json.JSONObject;

public class TimeAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<Summary> mSummaryList;
    private Context mContext;
    /**
     * A single prompt view made in the constructor and reused as the loading indicator for every
     * delete request.
     */
    private PromptView mPromptView;

    public void setOnDelListener(OnDelListener onDelListener) {
        this.mOnDelListener = onDelListener;
    }

    /**
     * Called after a row has been removed from the list and the adapter refreshed; it may stay
     * null, in which case deletions notify no one.
     */
    private OnDelListener mOnDelListener;

    /**
     * Stores the caller's list reference itself, so the removals made by doDeleteItem also change
     * the caller's list.
     */
    public TimeAdapter(Context context, List<Summary> summaryList) {
        this.mContext = context;
        this.mSummaryList = summaryList;
        this.mInflater = LayoutInflater.from(context);
        mPromptView = new PromptView(context);
    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than failing.
        if (mSummaryList == null) {
            return 0;
        }
        return mSummaryList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSummaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids shift when a row above is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;

        // Only a fresh row is inflated and has its views looked up; a recycled row gets its cached
        // holder back from the tag.
        if (convertView == null) {
            mHolder = new ViewHolder();

            convertView = mInflater.inflate(R.layout.detail_time_item, null);

            mHolder.tvSleepStart = convertView.findViewById(R.id.detail_time_start);
            mHolder.tvSleepEnd = convertView.findViewById(R.id.detail_time_end);

            mHolder.tvSleepHour = convertView.findViewById(R.id.detail_time_hour);
            mHolder.tvSleepH = convertView.findViewById(R.id.detail_time_h);
            mHolder.tvSleepMin = convertView.findViewById(R.id.detail_time_min);
            mHolder.tvStandards = convertView.findViewById(R.id.detail_time_standards);

            mHolder.tvAwakeTime = convertView.findViewById(R.id.detail_time_active);
            mHolder.tvEfficiency = convertView.findViewById(R.id.detail_time_efficiency);

            mHolder.tv_delete = convertView.findViewById(R.id.tv_delete);
            mHolder.tv_data_which = convertView.findViewById(R.id.tv_data_which);
            // Caching the holder on the view lets later getView calls skip the findViewById
            // lookups.
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        doTimeItem(mHolder, position);

        return convertView;
    }

    private void doTimeItem(ViewHolder holder, final int position) {

        // Each time string is split on a space, and the first five characters of the second part
        // are shown, so a time part like 23:15:42 displays as 23:15.
        final Summary summary = mSummaryList.get(position);
        //开始时间
        holder.tvSleepStart.setText(summary.getStartTime()
                .split(" ")[1].substring(0, 5));
        //结束时间
        holder.tvSleepEnd.setText(summary.getEndTime()
                .split(" ")[1].substring(0, 5));
        int bedSleep = summary.getBedSleep();
        int in_bed = summary.getInBed();
        int bedActive = summary.getBedActive();

        // bedSleep is in minutes, so 95 gives hour "1" and minute "35".
        String hour = bedSleep / 60 + "";
        int mins = bedSleep % 60;
        String minute = mins < 10 ? mins + "" : "" + mins;

        // Under an hour the hour text and its unit label are hidden, so 45 minutes shows only
        // "45".
        if (bedSleep < 60) {
            holder.tvSleepHour.setVisibility(View.GONE);
            holder.tvSleepH.setVisibility(View.GONE);
            holder.tvSleepMin.setText(minute);
        } else {
            holder.tvSleepHour.setVisibility(View.VISIBLE);
            holder.tvSleepH.setVisibility(View.VISIBLE);
            holder.tvSleepHour.setText(hour);
            holder.tvSleepMin.setText(minute);
        }

        // More than 210 minutes is labelled long sleep, under 30 minutes a nap, and 30 to 210
        // inclusive short sleep.
        if (bedSleep > 210) {
            holder.tvStandards.setText(R.string.time_long_sleep);
        } else if (bedSleep < 30) {
            holder.tvStandards.setText(R.string.time_nap_sleep);
        } else {
            holder.tvStandards.setText(R.string.time_short_sleep);
        }

        // avoid division by zero in the efficiency below
        in_bed = in_bed == 0 ? 1 : in_bed;

        holder.tvAwakeTime.setText(StringUtils.doMin2Hour_1(mContext, bedActive
                , StringUtils.getColorString(mContext, R.color.text_color_black_2)
                , StringUtils.getColorString(mContext, R.color.text_color_gray_9)));

        // Integer arithmetic truncates: 420 minutes asleep out of 480 in bed gives 42000 / 480 =
        // 87, shown as "87%".
        holder.tvEfficiency.setText(100 * bedSleep / in_bed + "%");

        // The delete action is offered only when the data being shown is the user's own; otherwise
        // it is hidden so recycled rows do not keep it.
        if (UserPrf.isMyself(mContext)) {
            holder.tv_delete.setVisibility(View.VISIBLE);
            holder.tv_delete.setOnClickListener(view -> showDelete(position, summary));


        } else {
            holder.tv_delete.setVisibility(View.GONE);
        }
        // A record without raw heart data is labelled as coming from one source, and one with
        // heart data as coming from the other.
        if (summary.getHeartRaw() == null) {
            holder.tv_data_which.setText(mContext.getString(R.string.data_source) + mContext.getString(R.string.sleepon_ball));
        } else {
            holder.tv_data_which.setText(mContext.getString(R.string.data_source) + mContext.getString(R.string.device_sleep_name));
        }

    }

    /**
     * The dialog cannot be dismissed by tapping outside, so the user must choose confirm, which
     * starts the delete, or cancel.
     */
    private void showDelete(int position, Summary summary) {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.app_name)
                .setMessage(R.string.sleep_del_desc)
                .setPositiveButton(R.string.app_confirm,
                        (dialog, which) -> delData(position, summary))
                .setNegativeButton(R.string.app_cancel, null)
                .setCancelable(false)
                .show();
    }

    /**
     * Shows a small delete popup under the given view, then the same confirmation as showDelete.
     */
    private void showPopupWindow(Context context, View view, int position, Summary summary) {
        if (view == null)
            return;

        View popupView = LayoutInflater.from(context).inflate(R.layout.popup_data_del, null, false);

        int phoneW = AppUtils.getPhoneW(context);
        int margin = AppUtils.dip2px(context, 17);

        ImageView popupIcon = popupView.findViewById(R.id.popup_time_iv);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int[] location = new int[2];
        view.getLocationInWindow(location);

        params.gravity = Gravity.RIGHT;
        // The right margin places the popup's icon relative to the anchor's left edge; for
        // example, a 1080 px wide screen, an anchor at x 900 and a 17dp margin of 51 px give 1080
        // - 900 - 51 = 129.
        params.setMargins(0, 0, phoneW - location[0] - margin, 0);
        popupIcon.setLayoutParams(params);

        final PopupWindow popupWindow = new PopupWindow(
                popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setOutsideTouchable(true);

        // A transparent background together with outside-touchable lets a tap outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.showAsDropDown(view);

        TextView mDel = popupView.findViewById(R.id.popup_time_del);

        mDel.setOnClickListener((view1) -> {
            // The popup is closed before the confirmation dialog opens.
            popupWindow.dismiss();

            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.app_name)
                    .setMessage(R.string.sleep_del_desc)
                    .setPositiveButton(R.string.app_confirm,
                            (dialog, which) -> delData(position, summary))
                    .setNegativeButton(R.string.app_cancel, null)
                    .setCancelable(false)
                    .show();
        });
    }

    /**
     * Removes a record on the server first and only then locally; nothing local changes if there
     * is no network or the server does not report success.
     */
    private void delData(int position, Summary summary) {
        if (summary == null)
            return;

        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            ToastUtils.doShowToast(mContext, R.string.error_network);
            return;
        }

        // The loading prompt is closed in both callbacks below, so it stays up until the request
        // finishes either way.
        mPromptView.setMsgAndType(mContext.getString(R.string.dialog_loading), 1).show();

        String mStartTime = summary.getStartTime();
        String mEndTime = summary.getEndTime();

        HttpSend.getInstance().sendDelSummary(mContext, mStartTime, mEndTime, "0", new HttpCallback() {
            @Override
            public void requestSuccess(JSONObject jsonObject) {

                if (mPromptView != null)
                    mPromptView.dismiss();

                // A null response leaves the list and database unchanged.
                if (jsonObject == null)
                    return;
                HttpLogs.i("sendDelSummary:" + jsonObject.toString());

                int status = jsonObject.optInt("status");
                // Any status other than 2000 is treated as not deleted, and the row stays.
                if (status == 2000) {

                    // Removes the row from the database before the list, using the summary's
                    // current position in the list.
                    DbUtils.delSummary(mContext, summary);

                    int index = mSummaryList.indexOf(summary);
                    // If the summary is no longer in the list, indexOf returns -1 and nothing is
                    // removed.
                    if (index >= 0)
                        doDeleteItem(index);
                }
            }

            @Override
            public void requestFail() {
                if (mPromptView != null)
                    mPromptView.dismiss();
            }
        });
    }

    /**
     * Removes the row at a position, refreshes the list, then notifies the listener; a position at
     * or beyond the current count does nothing.
     */
    public void doDeleteItem(int position) {
        if (position < getCount()) {
            mSummaryList.remove(position);

            // The views are refreshed before the listener runs, so the listener sees the list
            // already shortened.
            notifyDataSetChanged();

            if (mOnDelListener != null)
                mOnDelListener.onDel();
        }
    }

    public interface OnDelListener {
        void onDel();
    }

    /**
     * Holds a row's text views so getView can rebind a recycled row without looking them up again.
     */
    class ViewHolder {
        TextView tvSleepStart, tvSleepEnd, tvAwakeTime,
                tvEfficiency, tvSleepHour, tvSleepH,
                tvSleepMin, tvStandards, tv_delete, tv_data_which;
    }


}
