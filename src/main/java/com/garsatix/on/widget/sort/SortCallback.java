package com.garsatix.on.widget.sort;

import android.content.Context;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Drag rules of a sortable list: rows move up and down, started from their handle (no long
 * press), and cannot be swiped away. Each step of a drag is handed to the SortImp; holders that
 * are TouchImp hear when they are picked up and put down.
 */
public class SortCallback extends ItemTouchHelper.Callback {

    private final SortImp mSortImp;
    private final Context mContext;

    public SortCallback(SortImp sortImp, Context context) {
        mSortImp = sortImp;
        mContext = context;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        mSortImp.onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof TouchImp) {
            ((TouchImp) viewHolder).onItemSelected(mContext);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof TouchImp) {
            ((TouchImp) viewHolder).onItemClear(mContext);
        }
    }
}
