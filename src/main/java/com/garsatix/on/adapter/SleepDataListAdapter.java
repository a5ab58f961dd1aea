/*
 * Lists sleep records in rows. Each row shows a source label with the sleep length, the start and
 * end clock times, and a highlight when its position matches curPos. setCurPos changes the
 * highlighted row and rebinds every row.
 */
package com.garsatix.on.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garsatix.on.R;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.utils.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SleepDataListAdapter extends BaseQuickAdapter<Summary, SleepDataListAdapter.ViewHolder> {

    /**
     * Starts at 0, so the first row is highlighted until setCurPos is called.
     */
    private int curPos;

    public SleepDataListAdapter(List<Summary> data) {
        super(R.layout.item_sleep_data_list, data);
    }

    @Override
    protected void convert(ViewHolder holder, Summary summary) {
        // Start and end times must match this pattern. A ParseException skips the label and only
        // prints the trace, which leaves a reused row's old text in place.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date beginDate = sdf.parse(summary.getStartTime());
            long beginTime = beginDate.getTime();
            Date endDate = sdf.parse(summary.getEndTime());
            long endTime = endDate.getTime();
            // The difference in milliseconds becomes whole minutes for the label: a span of 7 h 30
            // min is 27,000,000 ms, which gives 450.
            long minus = endTime - beginTime;
            long hour = minus % (1000 * 60 * 60 * 24) / (1000 * 60 * 60);
            long minute = minus % (1000 * 60 * 60) / (1000 * 60);

            // Records without heart data are labeled with the sleepon_ball name, and others with
            // the device name.
            if (summary.getHeartRaw() == null) {
                holder.itemWhich.setText(
                    mContext.getString(R.string.sleepon_ball) + " · "
                        + StringUtils.doMin2Hour_1_Simple(mContext, (int) (minus / 1000L / 60L),
                        StringUtils.getColorString(mContext, R.color.text_color_6),
                        StringUtils.getColorString(mContext, R.color.text_color_6)));
            } else {
                holder.itemWhich.setText(mContext.getString(R.string.device_sleep_name)  + " · "
                    + StringUtils.doMin2Hour_1_Simple(mContext, (int) (minus / 1000L / 60L),
                    StringUtils.getColorString(mContext, R.color.text_color_6),
                    StringUtils.getColorString(mContext, R.color.text_color_6)));
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each time part after the space is cut to its first five characters, HH:mm, so times
        // 23:10:00 and 06:40:00 show as 23:10-06:40.
        if (!TextUtils.isEmpty(summary.getStartTime()) && !TextUtils.isEmpty(summary.getEndTime())) {
            holder.itemTime.setText(summary.getStartTime().split(" ")[1].substring(0, 5) +
                "-" + summary.getEndTime().split(" ")[1].substring(0, 5));
        }

        // The selected row gets a visible icon on the fourth background. Other rows keep the
        // icon's space but hide it, on the tertiary background.
        holder.icon.setVisibility(curPos == holder.getAdapterPosition() ? View.VISIBLE : View.INVISIBLE);
        holder.mRelativeLayout.setBackgroundColor(curPos == holder.getAdapterPosition() ?
            mContext.getResources().getColor(R.color.background_fourth) :
            mContext.getResources().getColor(R.color.background_tertiary));
    }

    public void setCurPos(int curPos) {
        this.curPos = curPos;
        notifyDataSetChanged();
    }

    public class ViewHolder extends BaseViewHolder {
        View view;

        @BindView(R.id.rl_item)
        RelativeLayout mRelativeLayout;
        @BindView(R.id.item_time)
        TextView itemTime;
        @BindView(R.id.item_which)
        TextView itemWhich;
        @BindView(R.id.iv_select)
        ImageView icon;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            ButterKnife.bind(this, view);
        }
    }
}
