/*
 * Backs a drag-to-reorder RecyclerView list held in one shared List of SortItem. Rows whose item
 * type is 0 show no logo or drag handle and get a flat day or night colour; all other rows show
 * both. A touch-down on a row's handle asks the host listener to start dragging that row, and
 * onItemMove then shifts the item through the list. onSort splits the list at the first type-0
 * row: items above it are marked shown, and that row and everything after it are marked hidden.
 */
package com.garsatix.on.widget.sort;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garsatix.on.R;
import com.garsatix.on.utils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortAdapter extends RecyclerView.Adapter<SortAdapter.ItemViewHolder> implements SortImp {

    private Context context;
    /**
     * Kept by reference, so onItemMove reorders the caller's list in place and the caller sees the
     * new order.
     */
    private List<SortItem> mSortList;
    private OnStartDragListener dragStartListener;

    public SortAdapter(Context context, List<SortItem> sortItemList, OnStartDragListener dragStartListener) {
        this.context = context;
        mSortList = sortItemList;
        this.dragStartListener = dragStartListener;
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Adjacent swaps shift one item and keep the others in order. Moving 1 to 3 in [A,B,C,D]
        // gives [A,C,B,D] and then [A,C,D,B]. A single swap(1,3) would give [A,D,C,B].
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(mSortList, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(mSortList, i, i - 1);
            }
        }
        // Sent after the list is updated, so the positions the RecyclerView reads match the data.
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Returns a new list holding the same item objects, so setShow also changes the items in
     * mSortList. With [A,B,X,C] and X of type 0, show is 2: A and B are shown, and X and C are
     * hidden.
     */
    public List<SortItem> onSort() {
        int show = onItemSort();
        List<SortItem> sortList = new ArrayList<>();
        for (int i = 0; i < mSortList.size(); i++) {
            SortItem item = mSortList.get(i);
            if (i < show) {
                item.setShow(true);
            } else {
                item.setShow(false);
            }
            sortList.add(item);
        }
        return sortList;
    }

    /**
     * Returns the index of the first type-0 item, or 0 if there is none. A type-0 item at index 0
     * and no type-0 item at all both make onSort hide every item.
     */
    private int onItemSort() {
        int pos = 0;
        for (int i = 0; i < mSortList.size(); i++) {
            SortItem item = mSortList.get(i);
            if (item.getItemType() == 0) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    @Override
    public int getItemCount() {
        return mSortList.size();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        SortItem item = mSortList.get(position);
        if (item.getItemType() != 0) {
            holder.ivItemLogo.setVisibility(View.VISIBLE);
            holder.ivItemMenu.setVisibility(View.VISIBLE);

            // A fresh Drawable comes from the saved state on each bind, so a holder that last
            // showed a type-0 row gets its layout background back.
            holder.rltContainer.setBackground(holder.defaultBackground != null ? holder.defaultBackground.newDrawable() : null);
            holder.ivItemLogo.setImageDrawable(item.getImgId());
            holder.tvItemName.setText(item.getItemName());
        } else {
            holder.ivItemLogo.setVisibility(View.GONE);
            holder.ivItemMenu.setVisibility(View.GONE);

            holder.tvItemName.setText(item.getItemName());
            // Type-0 rows get a light colour in day mode and a dark one otherwise.
            if (SPUtils.isDayMode(context)) {
                holder.rltContainer.setBackgroundColor(Color.parseColor("#F7F8FA"));
            } else {
                holder.rltContainer.setBackgroundColor(Color.parseColor("#1A1A1A"));
            }
        }

        // The listener is set again on every bind, so it always holds the current holder.
        // Returning false leaves the touch event unconsumed.
        holder.ivItemMenu.setOnTouchListener((View v, MotionEvent event) -> {
            if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                dragStartListener.onStartDrag(holder);
            }
            return false;
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and viewType is ignored. Differences between rows are
        // made only in onBindViewHolder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sort_item, parent, false);
        ItemViewHolder holder = new ItemViewHolder(view);
        return holder;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder implements TouchImp {

        protected RelativeLayout rltContainer;
        protected ImageView ivItemLogo;
        protected TextView tvItemName;
        protected ImageView ivItemMenu;
        /**
         * Taken from the inflated layout before any bind changes the background, and null if the
         * layout has none.
         */
        private Drawable.ConstantState defaultBackground;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rltContainer = itemView.findViewById(R.id.sort_container);
            ivItemLogo = itemView.findViewById(R.id.sort_logo);
            tvItemName = itemView.findViewById(R.id.sort_name);
            ivItemMenu = itemView.findViewById(R.id.sort_menu);
            Drawable background = rltContainer.getBackground();
            defaultBackground = background != null ? background.getConstantState() : null;
        }

        @Override
        public void onItemSelected(Context context) {
        }

        @Override
        public void onItemClear(Context context) {
        }

    }

    public interface OnStartDragListener {
        /**
         * 按下拖动手柄时调用，开始拖动该 item
         */
        public void onStartDrag(RecyclerView.ViewHolder viewHolder);
    }

}
