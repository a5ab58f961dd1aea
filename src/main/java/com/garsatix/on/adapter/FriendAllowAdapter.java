/*
 * Shows a list of friends followed by two fixed action cells, an add cell and then a delete cell.
 * The list comes from the caller and the adapter edits it in place. getItemCount reports the list
 * size plus two, and onBindViewHolder maps the two positions past the list to those cells.
 * setDelete turns on a mode that shows the delete badge on every friend row. doDeleteItem and
 * doAddItem change the list, rebind every row and then call the listener's onModify. A click on
 * any cell, the action cells included, is passed to onItemClick with its position.
 */
package com.garsatix.on.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsatix.on.R;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.CircleImage;

import java.util.List;

public class FriendAllowAdapter extends RecyclerView.Adapter {
    private List<Friend> mFriendList;
    private Context mContext;
    private OnItemClickListener mItemClickListener;

    /**
     * Delete-mode flag. While it is true, every friend row shows its delete icon; the two action
     * cells never do.
     */
    private boolean isDelete;

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
        // Rebinds all rows so the delete icons appear or disappear together.
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lltFriendAllow;
        public CircleImage ciFAAvatar;
        public ImageView ivFADelete;
        public TextView tvFAName;

        public MyViewHolder(View view) {
            super(view);
            lltFriendAllow = view.findViewById(R.id.friend_allow_llt);
            ciFAAvatar = view.findViewById(R.id.friend_allow_item_avatar);
            ivFADelete = view.findViewById(R.id.friend_allow_item_del);
            tvFAName = view.findViewById(R.id.friend_allow_item_name);
        }
    }

    /**
     * The list is kept by reference, so doAddItem and doDeleteItem also change the caller's list.
     */
    public FriendAllowAdapter(Context context, List<Friend> dataList) {
        mContext = context;
        mFriendList = dataList;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.friend_allow_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;

        // The last two items are the add and delete buttons
        if (position == getItemCount()-2) {
            // Example: with three friends getItemCount is 5, so position 3 is the add cell and
            // position 4 the delete cell. The name is hidden because a recycled holder may have
            // shown a friend before.
            myHolder.ciFAAvatar.setImageResource(R.mipmap.ic_friend_add);
            myHolder.ivFADelete.setVisibility(View.GONE);

            myHolder.tvFAName.setVisibility(View.GONE);

        } else if (position == getItemCount()-1) {
            myHolder.ciFAAvatar.setImageResource(R.mipmap.ic_friend_del);
            myHolder.ivFADelete.setVisibility(View.GONE);

            myHolder.tvFAName.setVisibility(View.GONE);

        } else {
            Friend friend = mFriendList.get(position);
            if (friend != null) {
                // Sets the default avatar first. The image loader then replaces it only when the
                // friend has a non-empty avatar URL.
                myHolder.ciFAAvatar.setImageResource(R.mipmap.ic_avatar);
                if (!StringUtils.isEmpty(friend.getAvatar())) {
                    ImageLoader.getInstance().displayImage(friend.getAvatar(), myHolder.ciFAAvatar);
                } else {
                    myHolder.ciFAAvatar.setImageResource(R.mipmap.ic_avatar);
                }

                // Made visible again because a holder last used for an action cell had its name
                // hidden.
                myHolder.tvFAName.setVisibility(View.VISIBLE);
                myHolder.tvFAName.setText(friend.getRemark());
            }

            if (isDelete()) {
                myHolder.ivFADelete.setVisibility(View.VISIBLE);
            } else {
                myHolder.ivFADelete.setVisibility(View.GONE);
            }
        }

        // The position is captured at bind time and passed on unchanged. count-2 means the add
        // cell and count-1 the delete cell.
        myHolder.lltFriendAllow.setOnClickListener(v -> {
            if (mItemClickListener != null) {
                mItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Two extra positions hold the add and delete cells, so an empty list still shows both.
        return mFriendList.size() + 2;
    }

    public void doDeleteItem(int index) {
        // Only indexes inside the friend list are removed. The two action positions do nothing and
        // do not trigger onModify.
        if(index < getItemCount()-2) {
            mFriendList.remove(index);
            notifyDataSetChanged();

            if (mItemClickListener != null) {
                mItemClickListener.onModify();
            }
        }
    }

    public void doAddItem(List<Friend> mFriends) {
        // Friends are appended after the existing ones, so the action cells stay last. Duplicates
        // are not checked.
        for (Friend friend : mFriends) {
            mFriendList.add(friend);
        }
        notifyDataSetChanged();

        if (mItemClickListener != null) {
            mItemClickListener.onModify();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
        void onModify();
    }
}
