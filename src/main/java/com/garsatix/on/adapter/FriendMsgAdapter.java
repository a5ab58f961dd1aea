/*
 * ListView adapter for friend-request messages. Each row shows the sender's avatar and remark,
 * plus a status text chosen from the friend's message state. Rows reuse convertView, with a
 * ViewHolder stored in the view's tag so the child lookups run only once per view. doDeleteItem
 * removes an entry from the caller's list, refreshes the list and signals onDel. getFriend reads
 * an entry by index.
 */
package com.garsatix.on.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsatix.on.R;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.utils.StringUtils;

import java.util.List;

public class FriendMsgAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<Friend> mFriends;

    private OnDelListener mOnDelListener;

    public void setOnDelListener(OnDelListener listener) {
        mOnDelListener = listener;
    }

    class ViewHolder {
        ImageView ivAvatar;
        TextView tvName;

        TextView tvState;
    }

    public FriendMsgAdapter(Context context, List<Friend> friends) {
        mContext = context;
        mFriends = friends;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        if(mFriends==null) {
            return 0;
        }
        return mFriends.size();
    }

    @Override
    public Object getItem(int position) {
        return mFriends.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated with a null parent, so the root layout parameters from the layout file are
            // not applied.
            view = mInflater.inflate(R.layout.friend_msg_item, null);
            holder.ivAvatar = view.findViewById(R.id.friend_msg_item_avatar);
            holder.tvName = view.findViewById(R.id.friend_msg_item_name);
            holder.tvState = view.findViewById(R.id.friend_msg_item_right);
            // The holder is stored in the view's tag, so a recycled convertView gets its child
            // views back without findViewById.
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        // Goes through getItem, which reads the list directly. Position is always below getCount,
        // so the list is non-null here.
        Friend friend = (Friend) getItem(position);
        if (friend != null) {
            if (StringUtils.isEmpty(friend.getAvatar())) {
                holder.ivAvatar.setImageResource(R.mipmap.ic_avatar);
            } else {
                ImageLoader.getInstance().displayImage(friend.getAvatar(), holder.ivAvatar);
            }
            holder.tvName.setText(friend.getRemark());

            // State 0 shows friend_msg_look in product_color. State 1 shows friend_msg_agree. Any
            // other value shows friend_msg_expired. The last two both use text_color_6.
            int msgState = friend.getMsgState();
            if (msgState == 0) {
                holder.tvState.setText(mContext.getResources().getString(R.string.friend_msg_look));
                holder.tvState.setTextColor(mContext.getResources().getColor(R.color.product_color));
            } else if (msgState == 1) {
                holder.tvState.setText(mContext.getResources().getString(R.string.friend_msg_agree));
                holder.tvState.setTextColor(mContext.getResources().getColor(R.color.text_color_6));
            } else {
                holder.tvState.setText(mContext.getResources().getString(R.string.friend_msg_expired));
                holder.tvState.setTextColor(mContext.getResources().getColor(R.color.text_color_6));
            }
        }

        return view;
    }

    public void doDeleteItem(int index) {
        // Indexes at or past the count are ignored, and onDel fires only after a removal.
        if(index < getCount()) {
            mFriends.remove(index);
            notifyDataSetChanged();

            if (mOnDelListener != null) {
                mOnDelListener.onDel();
            }
        }
    }

    /**
     * A typed variant of getItem. As with List.get, it throws for an index outside the list.
     */
    public Friend getFriend(int index) {
        return mFriends.get(index);
    }


    public interface OnDelListener {
        void onDel();
    }
}
