/*
 * Lists friends with a selection mark on each row and stores the choice on the Friend objects
 * themselves, through their auth state. A click flips a state of 0 to 1 or 1 to 0, rebinds every
 * row and calls the listener's onModify. States of 2 or more are drawn gray and cannot be changed.
 * getChooseFriends later reads back every friend in state 1 from the same list. The selection
 * therefore lives in the data rather than in the views, and it survives rebinding.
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

import java.util.ArrayList;
import java.util.List;

public class FriendChooseAdapter extends RecyclerView.Adapter {
    private List<Friend> mFriendList;
    private Context mContext;
    private OnItemClickListener mItemClickListener;

    class MyViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lltFriendChoose;
        public CircleImage ciFCAvatar;
        public TextView tvFCName;
        public ImageView ivFriendChoose;

        public MyViewHolder(View view) {
            super(view);
            lltFriendChoose = view.findViewById(R.id.friend_choose_llt);
            ciFCAvatar = view.findViewById(R.id.friend_choose_item_avatar);
            tvFCName = view.findViewById(R.id.friend_choose_item_name);
            ivFriendChoose = view.findViewById(R.id.friend_choose_item_iv);
        }
    }

    public FriendChooseAdapter(Context context, List<Friend> dataList) {
        mContext = context;
        mFriendList = dataList;
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        View view = layoutInflater.inflate(R.layout.friend_choose_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;

        // A null entry skips all binding, so the holder keeps whatever it showed last.
        Friend friend = mFriendList.get(position);
        if (friend != null) {
            if (StringUtils.isEmpty(friend.getAvatar())) {
                myHolder.ciFCAvatar.setImageResource(R.mipmap.ic_avatar);
            } else {
                ImageLoader.getInstance().displayImage(friend.getAvatar(), myHolder.ciFCAvatar);
            }
            myHolder.tvFCName.setText(friend.getRemark());

            // 0 = not selected, 1 = selected, 2 or more = not selectable
            final int authState = friend.getFriendAuthState();
            if (authState == 0) {
                myHolder.ivFriendChoose.setImageResource(R.mipmap.ic_selected_not);
            } else if (authState == 1) {
                myHolder.ivFriendChoose.setImageResource(R.mipmap.ic_selected_yes);
            } else {
                myHolder.ivFriendChoose.setImageResource(R.mipmap.ic_selected_gray);
            }

            // The state read at bind time decides what a click does. A row bound with 0 becomes 1,
            // a row bound with 1 becomes 0, and a row bound with 2 does nothing. Rebinding every
            // row refreshes the captured state before the next click.
            myHolder.lltFriendChoose.setOnClickListener(v -> {
                if (authState < 2) {
                    friend.setFriendAuthState(authState == 0 ? 1 : 0);
                    notifyDataSetChanged();

                    if (mItemClickListener != null) {
                        mItemClickListener.onModify();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mFriendList.size();
    }

    /**
     * Builds a new list on each call holding the friends in state 1, in list order. With nothing
     * selected it returns an empty list.
     */
    public List<Friend> getChooseFriends() {
        List<Friend> mFriends = new ArrayList<Friend>();
        for (Friend friend : mFriendList) {
            if (friend.getFriendAuthState()==1) {
                mFriends.add(friend);
            }
        }

        return mFriends;
    }

    public interface OnItemClickListener {
        void onModify();
    }
}
