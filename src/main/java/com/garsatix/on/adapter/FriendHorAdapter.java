/*
 * Shows friends as a row of avatar cells with one extra cell at the end for adding a friend. For
 * each friend it compares the friend's update time with a stored add time from DbUtils. When the
 * update is newer, the cell gets a highlighted border. Every cell, the add cell included, reports
 * its position through onItemClick, and a position equal to the friend count marks the add cell.
 */
package com.garsatix.on.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.garsatix.on.R;
import com.garsatix.on.bean.Friend;
import com.garsatix.on.db.DbUtils;
import com.garsatix.on.utils.StringUtils;
import com.garsatix.on.widget.CircleImage;

import java.util.List;

public class FriendHorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<Friend> friends;

    private OnItemClickListener mItemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.mItemClickListener = itemClickListener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lltItem;

        RelativeLayout rltBolder;
        CircleImage ciAvatar;
        TextView tvName;

        ViewHolder(View view) {
            super(view);

            lltItem = view.findViewById(R.id.report_friend_item_llt);

            rltBolder = view.findViewById(R.id.report_friend_item_rlt);
            ciAvatar = view.findViewById(R.id.report_friend_item_ci);
            tvName = view.findViewById(R.id.report_friend_item_name);
        }
    }

    public FriendHorAdapter(Context context, List<Friend> friends) {
        this.context = context;
        this.friends = friends;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fr_report_friend_item, parent, false));
    }

    @Override
    public int getItemCount() {
        // One extra position holds the trailing add cell, so with no friends only the add cell
        // shows.
        return friends.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;

        // Positions below count-1 are friends. For example, with two friends, positions 0 and 1
        // bind friends and position 2 is the add cell.
        if(position<getItemCount()-1) {
            Friend friend = friends.get(position);
            if(friend != null) {
                // Queried from the database on every bind. An update time later than the value
                // stored for this friend id gets the oval border. Otherwise the transparent color
                // clears any border left by a recycled holder.
                if (friend.getUpdateTime() > DbUtils.queryFriendAddTime(context, friend.getFriendId())) {
                    myHolder.rltBolder.setBackgroundResource(R.drawable.ic_oval_product);
                } else {
                    myHolder.rltBolder.setBackgroundResource(R.color.support_color_trans);
                }

                if (StringUtils.isEmpty(friend.getAvatar())) {
                    myHolder.ciAvatar.setImageResource(R.mipmap.ic_avatar);
                } else {
                    ImageLoader.getInstance().displayImage(friend.getAvatar(), myHolder.ciAvatar);
                }

                myHolder.tvName.setText(friend.getRemark());
            }
        } else {
            // The name and border are reset because the holder may have been showing a friend
            // before it was recycled.
            myHolder.ciAvatar.setImageResource(R.mipmap.ic_friend_add);
            myHolder.tvName.setText("");

            myHolder.rltBolder.setBackgroundResource(R.color.support_color_trans);
        }

        // The bound position is passed on as is; a position equal to friends.size() means the add
        // cell.
        myHolder.lltItem.setOnClickListener(v -> {
            if(mItemClickListener != null) {
                mItemClickListener.onItemClick(position);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
