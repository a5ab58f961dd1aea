/*
 * Binds one card per friend report. Each card shows the friend's avatar and remark together with
 * the summary's day, time range, score, in-bed time and AHI value, plus a stage bar. The bar is a
 * ColorProgress filled with four colored segments whose lengths come from the summary's stage
 * values, and its width scales with their total. Only rows whose report, friend and summary are
 * all non-null are filled in and given a click handler. Those rows report their position through
 * onItemClick.
 */
package com.garsatix.on.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsatix.on.R;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.bean.FriendReport;
import com.garsatix.on.bean.Summary;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.DateUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.CircleImage;
import com.garsatix.on.widget.progress.ColorElement;
import com.garsatix.on.widget.progress.ColorProgress;

import java.util.Date;
import java.util.List;

public class FriendReportAdapter extends RecyclerView.Adapter {
    private List<FriendReport> mFriendReports;
    private Context mContext;

    private OnItemClickListener mItemClickListener;

    class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lltFriendReportItem;
        public CircleImage ciFriendReportAvatar;
        public TextView tvFriendReportName;
        public TextView tvFriendReportDate;
        public TextView tvFriendReportScore;
        public TextView tvFriendReportTime;
        public TextView tvFriendReportAhi;
        public ColorProgress cpFriendReportStage;

        public MyViewHolder(View view) {
            super(view);
            lltFriendReportItem = view.findViewById(R.id.fr_home_friend_item_llt);
            ciFriendReportAvatar = view.findViewById(R.id.fr_home_friend_item_avatar);
            tvFriendReportName = view.findViewById(R.id.fr_home_friend_item_name);
            tvFriendReportDate = view.findViewById(R.id.fr_home_friend_item_date);
            tvFriendReportScore = view.findViewById(R.id.fr_home_friend_item_score);
            tvFriendReportTime = view.findViewById(R.id.fr_home_friend_item_time);
            tvFriendReportAhi = view.findViewById(R.id.fr_home_friend_item_ahi);
            cpFriendReportStage = view.findViewById(R.id.fr_home_friend_item_stage);
        }
    }

    public FriendReportAdapter(Context context, List<FriendReport> dataList) {
        mContext = context;
        mFriendReports = dataList;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.fr_home_friend_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder mHolder = (MyViewHolder) holder;

        FriendReport friendReport = mFriendReports.get(position);
        if (friendReport != null) {
            Friend friend = friendReport.getFriend();
            Summary summary = friendReport.getSummary();
            // Both the friend and the summary are needed, because every view below reads from one
            // or the other.
            if (friend != null && summary != null) {
                if (StringUtils.isEmpty(friend.getAvatar())) {
                    mHolder.ciFriendReportAvatar.setImageResource(R.mipmap.ic_avatar);
                } else {
                    ImageLoader.getInstance().displayImage(friend.getAvatar(), mHolder.ciFriendReportAvatar);
                }
                mHolder.tvFriendReportName.setText(friend.getRemark());

                String date = summary.getDate();
                String startTime = summary.getStartTime();
                String endTime = summary.getEndTime();

                // Compares the summary's date string with today's date formatted as yyyy-MM-dd. A
                // match gives the this_today text; otherwise the string is parsed and shown as
                // MM/dd.
                String today = TextUtils.equals(date, DateUtils.date2String(new Date(), "yyyy-MM-dd")) ? mContext.getString(R.string.this_today) : DateUtils.date2String(DateUtils.string2Date(date, "yyyy-MM-dd"), "MM/dd");
                // The time range is only shown when both start and end times are present.
                if(!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                    // Times are "yyyy-MM-dd HH:mm:ss"; show only HH:mm
                    String time = startTime.split(" ")[1].substring(0,5) + "-" + endTime.split(" ")[1].substring(0,5);
                    // Example: start and end times ending in 23:15:42 and 07:02:10 give
                    // 23:15-07:02, shown after the day label and two spaces.
                    mHolder.tvFriendReportDate.setText(today +"  " + time);
                } else {
                    mHolder.tvFriendReportDate.setText(today);
                }

                // Joining with an empty string turns the score into a String, so setText shows it
                // as text. A bare int would be looked up as a string resource id.
                mHolder.tvFriendReportScore.setText("" + summary.getScore());

                // The in-bed value is formatted by StringUtils.doMin2Hour_1, using color strings
                // taken from text_color_black_2 and text_color_gray_9.
                mHolder.tvFriendReportTime.setText(StringUtils.doMin2Hour_1(mContext, summary.getInBed(), StringUtils.getColorString(mContext, R.color.text_color_black_2), StringUtils.getColorString(mContext, R.color.text_color_gray_9)));
                mHolder.tvFriendReportAhi.setText(summary.getAhi());

                // Cleared on every bind before the four segments below are added, since the holder
                // may be reused for another report.
                mHolder.cpFriendReportStage.clearProgress();

                // The four segment lengths are summed; the total sets both the bar's maximum and
                // its width. Wake is bedActive, light is N1 plus N2, and deep is N3 plus N4.
                int sum = 0;
                int wake = summary.getBedActive(); sum += wake;
                int rem = summary.getRem(); sum += rem;
                int light = summary.getN1() + summary.getN2(); sum += light;
                int deep = summary.getN3() + summary.getN4(); sum += deep;

                // Each unit of the total gets two pixels. For example, stages of 10, 20, 50 and 20
                // sum to 100 and give a width of 200. The width is changed only when it is below
                // AppUtils.getPhoneW; otherwise the layout width stays as it was.
                int ww = sum * 2;
                if(ww<AppUtils.getPhoneW(mContext)) {
                    mHolder.cpFriendReportStage.setWidthFull(2);
                    // The cast expects the bar's parent to be a LinearLayout, since only then are
                    // its layout parameters of that type.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams)mHolder.cpFriendReportStage.getLayoutParams();
                    linearParams.width = ww;
                    mHolder.cpFriendReportStage.setLayoutParams(linearParams);
                }
                // setMax gets the same total that the four segments add up to.
                mHolder.cpFriendReportStage.setMax(sum);

                // Segments are added in the order wake, rem, light, deep, each with its own stage
                // color.
                ColorElement wakeElement = new ColorElement(mContext.getResources().getColor(R.color.rep_color_stage_wake), wake);
                mHolder.cpFriendReportStage.addProgressElement(wakeElement);
                ColorElement remElement = new ColorElement(mContext.getResources().getColor(R.color.rep_color_stage_rem), rem);
                mHolder.cpFriendReportStage.addProgressElement(remElement);
                ColorElement lightElement = new ColorElement(mContext.getResources().getColor(R.color.rep_color_stage_light), light);
                mHolder.cpFriendReportStage.addProgressElement(lightElement);
                ColorElement deepElement = new ColorElement(mContext.getResources().getColor(R.color.rep_color_stage_deep), deep);
                mHolder.cpFriendReportStage.addProgressElement(deepElement);

                // The position is captured at bind time and passed to onItemClick unchanged.
                mHolder.lltFriendReportItem.setOnClickListener(v -> {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(position);
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        return mFriendReports.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
