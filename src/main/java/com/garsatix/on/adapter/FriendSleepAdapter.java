/*
 * Fills a list of sleep rows for one friend from their sleep summaries, showing at most the first
 * three. Each row gets the friend's avatar and remark name plus the summary's date and time range,
 * score, sleep duration, AHI and a stacked colour bar of sleep stages. The bar's length scales
 * with the summed stage values and is capped by the screen width. A tap on a row passes its
 * position to an optional listener.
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
import com.garsatix.on.bean.Summary;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.DateUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.CircleImage;
import com.garsatix.on.widget.progress.ColorElement;
import com.garsatix.on.widget.progress.ColorProgress;

import java.util.Date;
import java.util.List;

public class FriendSleepAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * Held by reference, so changes to the caller's list show up in the next bind; getItemCount
     * reads only its first three entries.
     */
    private List<Summary>  summaries;
    private Friend friend;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnItemClickListener mItemClickListener;
    
    public FriendSleepAdapter(Context context,Friend friend,List<Summary>  summaries){
        this.mContext = context;
        this.friend = friend;
        this.summaries = summaries;
    }
    
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
    
    public void setItemClickListener(OnItemClickListener listener){
        this.mItemClickListener = listener;
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.friend_sleep_item, parent, false);
        LogViewHolder holder = new LogViewHolder(inflate);
        return holder;
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LogViewHolder viewHolder = (LogViewHolder) holder;
        // Only a non-null summary is bound; for a null one the row's views are left as they are.
        final Summary summary = summaries.get(position);
        if(summary != null){
            //头像
            if(StringUtils.isEmpty(friend.getAvatar())){
                viewHolder.ciFriendSleepAvatar.setImageResource(R.mipmap.ic_avatar);
            }else{
                ImageLoader.getInstance().displayImage(friend.getAvatar(),viewHolder.ciFriendSleepAvatar);
            }
            //名称
            viewHolder.tvFriendSleepName.setText(friend.getRemark());
            //date：11/17 23：00-00：36
            String date = summary.getDate();
            String startTime = summary.getStartTime();
            String endTime = summary.getEndTime();
            // A date equal to today's DbFormat day string shows the localized "today" text; any
            // other date is parsed as yyyy-MM-dd and shown as MM/dd.
            String sleepDate = (TextUtils.equals(date, DbFormat.date2DayString(new Date()))) ? mContext.getString(R.string.this_today) : DateUtils.date2String(DateUtils.string2Date(date, "yyyy-MM-dd"), "MM/dd");

            // When either time is empty, only the date is shown.
            if(!TextUtils.isEmpty(startTime)&&!TextUtils.isEmpty(endTime)){
                // Times are expected as a date and a time separated by a space; the second token's
                // first five characters give HH:mm, so "23:00:15" becomes "23:00".
                String startTime1 = startTime.split(" ")[1];
                String endTime1 = endTime.split(" ")[1];
                viewHolder.tvFriendSleepDate.setText(sleepDate + "  " + startTime1.substring(0, 5) + "-" + endTime1.substring(0, 5));
            }else{
                viewHolder.tvFriendSleepDate.setText(sleepDate);
            }
            //评分
            viewHolder.tvFriendSleepScore.setText(summary.getScore() + "");
            //总时间
            viewHolder.tvFriendSleepTime.setText(StringUtils.doMin2Hour_1(mContext, summary.getBedSleep(), StringUtils.getColorString(mContext, R.color.text_color_black_2), StringUtils.getColorString(mContext, R.color.text_color_gray_9)));
            //AHI
            viewHolder.tvFriendSleepAhi.setText(summary.getAhi());
            //睡眠阶段
            viewHolder.cpFriendSleepStage.clearProgress();
            //清醒
            int bedActive = summary.getBedActive();
            //REM
            int rem = summary.getRem();
            //浅睡
            int val2 = summary.getN1() + summary.getN2();
            //深睡
            int val3 = summary.getN3() + summary.getN4();
            int sum = bedActive + rem + val2 + val3;
            // Two pixels per unit: a total of 300 gives a 600 px bar, which on a 1080 px screen is
            // narrower, so the layout width is set to 600; at 540 or more the total reaches 1080
            // px and the layout width is left unchanged.
            int w = sum * 2;
            int w_screen = AppUtils.getPhoneW(mContext);
            //绘制宽度小于屏幕宽度时，将ColorProgress的宽度设为绘制宽度
            if(w < w_screen){
                viewHolder.cpFriendSleepStage.setWidthFull(2);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.cpFriendSleepStage.getLayoutParams();
                layoutParams.width = w;
                viewHolder.cpFriendSleepStage.setLayoutParams(layoutParams);
            }
            // Max is the stage total, so each segment's share of the bar is its value divided by
            // sum, drawn in the order wake, REM, light, deep.
            viewHolder.cpFriendSleepStage.setMax(sum);
            viewHolder.cpFriendSleepStage.addProgressElement(new ColorElement(mContext.getResources().getColor(R.color.rep_color_stage_wake), bedActive));
            viewHolder.cpFriendSleepStage.addProgressElement(new ColorElement(mContext.getResources().getColor(R.color.rep_color_stage_rem), rem));
            viewHolder.cpFriendSleepStage.addProgressElement(new ColorElement(mContext.getResources().getColor(R.color.rep_color_stage_light), val2));
            viewHolder.cpFriendSleepStage.addProgressElement(new ColorElement(mContext.getResources().getColor(R.color.rep_color_stage_deep), val3));

            //本条记录的点击事件
            viewHolder.lltFriendSleepItem.setOnClickListener(view -> {
                if(mItemClickListener != null){
                    mItemClickListener.onItemClick(position);
                }
            });
        }
    }
    
    @Override
    public int getItemCount() {
        // Caps the list at three rows, however many summaries there are.
        if(summaries.size() > 3){
            return 3;
        }else{
            return summaries.size();
        }
    }
    
    /**
     * Looks up the row's views once, when the holder is created, so binding only sets values.
     */
    class LogViewHolder extends RecyclerView.ViewHolder {
        public CircleImage ciFriendSleepAvatar;
        public LinearLayout lltFriendSleepItem;
        public TextView tvFriendSleepName,tvFriendSleepDate, tvFriendSleepScore, tvFriendSleepTime,tvFriendSleepAhi;
        public ColorProgress cpFriendSleepStage;
        
        public LogViewHolder(View itemView) {
            super(itemView);
            lltFriendSleepItem = itemView.findViewById(R.id.friend_sleep_item_llt);
            ciFriendSleepAvatar = itemView.findViewById(R.id.friend_sleep_item_avatar);
            tvFriendSleepName = itemView.findViewById(R.id.friend_sleep_item_name);
            tvFriendSleepDate = itemView.findViewById(R.id.friend_sleep_item_date);
            tvFriendSleepScore = itemView.findViewById(R.id.friend_sleep_item_score);
            tvFriendSleepTime = itemView.findViewById(R.id.friend_sleep_item_time);
            tvFriendSleepAhi = itemView.findViewById(R.id.friend_sleep_item_ahi);
            cpFriendSleepStage = itemView.findViewById(R.id.friend_sleep_item_stage);
        }
    }
}
