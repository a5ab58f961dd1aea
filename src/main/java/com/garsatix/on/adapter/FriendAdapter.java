/*
 * RecyclerView adapter with one row per Friend in the list it was given: an avatar, the remark as
 * the name, the last update time read from the database, and a background that marks pinned
 * friends. onCreateViewHolder creates MyViewHolder rows, and onBindViewHolder fills them and
 * routes row taps to the optional OnItemClickListener by position.
 */
package com.garsatix.on.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsatix.on.R;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.db.DbFormat;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.CircleImage;

import java.util.List;

/**
 * Declared with the raw Adapter type, so onBindViewHolder receives a plain ViewHolder that must be
 * cast.
 */
public class FriendAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The caller's list is stored by reference, so later changes to it appear after a notify call.
     */
    private List<Friend> mFriendList;
    private OnItemClickListener mItemClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public FriendAdapter(Context context, List<Friend> friendList) {
        mContext = context;
        mFriendList = friendList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With attachToRoot false, the parent supplies the layout params and RecyclerView attaches
        // the row itself.
        View v = LayoutInflater.from(mContext).inflate(R.layout.activity_friend_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holderTemp, final int position) {
        // The cast holds because onCreateViewHolder creates only MyViewHolder.
        final FriendAdapter.MyViewHolder holder = (FriendAdapter.MyViewHolder) holderTemp;
        final Friend friend = mFriendList.get(position);
        if (friend != null) {
            if (StringUtils.isEmpty(friend.getAvatar())) {
                holder.ivFriendAvatar.setImageResource(R.mipmap.ic_avatar);
            } else {
                ImageLoader.getInstance().displayImage(friend.getAvatar(), holder.ivFriendAvatar);
            }
            holder.tvFriendName.setText(friend.getRemark());
            // Queried on each bind. A result of 0 shows friend_no_update; otherwise the row shows
            // the fr_last_update text, two spaces, then the DbFormat.long2MinuteString time.
            long lastConnectTime = DbUtils.queryFriendAddTime(mContext, friend.getFriendId());
            if (lastConnectTime == 0) {
                holder.tvFriendTimestamp.setText(mContext.getResources().getString(R.string.friend_no_update));
            } else {
                holder.tvFriendTimestamp.setText(mContext.getResources().getString(R.string.fr_last_update) + "  " + DbFormat.long2MinuteString(lastConnectTime));
            }
            // Both branches set a background, so a reused row does not keep the colour of the
            // friend bound to it earlier.
            if(friend.isFriendTop()){
                holder.rltFriendItem.setBackgroundResource(R.color.background_fourth);
            }else{
                holder.rltFriendItem.setBackgroundResource(R.color.list_bar_color);
            }
            // Reports the position captured at bind time, and does nothing while no listener is
            // set.
            holder.rltFriendItem.setOnClickListener(view -> {
                if (mItemClickListener != null) mItemClickListener.onItemClick(position);
            });
        }
    }

    @Override
    public int getItemCount() {
        return mFriendList.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rltFriendItem;
        public CircleImage ivFriendAvatar;
        public TextView tvFriendName;
        public TextView tvFriendTimestamp;

        public MyViewHolder(View itemView) {
            super(itemView);
            rltFriendItem = itemView.findViewById(R.id.friend_item_rlt);
            ivFriendAvatar = itemView.findViewById(R.id.friend_item_avatar);
            tvFriendName = itemView.findViewById(R.id.friend_item_name);
            tvFriendTimestamp = itemView.findViewById(R.id.friend_item_timestamp);
        }
    }
}
