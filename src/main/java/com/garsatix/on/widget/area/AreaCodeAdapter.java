/*
 * Adapter that shows AreaCodeItem rows, each built in code as a horizontal LinearLayout holding
 * the name and the calling code. updateData swaps the whole list and redraws every row. getItem
 * lets other code, such as the header decoration, read the item at an adapter position. The click
 * handler is attached at bind time and passes the holder together with the item.
 */
package com.garsatix.on.widget.area;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.garsatix.on.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the country list: the country's name with its calling code at the end. A tap hands the
 * row's item to the click listener.
 */
public class AreaCodeAdapter extends RecyclerView.Adapter<AreaCodeAdapter.Holder> {

    private List<AreaCodeItem> mItems = new ArrayList<>();
    private OnItemClickListener mListener;

    public void updateData(List<AreaCodeItem> items) {
        // The list is held by reference, not copied.
        mItems = items;
        notifyDataSetChanged();
    }

    public AreaCodeItem getItem(int position) {
        return mItems.get(position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // No layout file is used: the Holder constructor sizes, styles and fills the row it is
        // given.
        return new Holder(new LinearLayout(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        AreaCodeItem item = mItems.get(position);
        holder.name.setText(item.data.getName());
        holder.code.setText(item.data.getCode());
        // The handler is set again on each bind, so a recycled row reports the item it now shows.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onItemClick(holder, item);
            }
        });
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView code;

        Holder(LinearLayout row) {
            super(row);
            float density = row.getResources().getDisplayMetrics().density;
            int padding = (int) (16 * density);
            // Each row fills the width and is 48 dp tall.
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * density)));
            row.setGravity(Gravity.CENTER_VERTICAL);
            // The right padding is twice the left: 32 dp against 16 dp.
            row.setPadding(padding, 0, padding * 2, 0);
            name = new TextView(row.getContext());
            name.setTextColor(ContextCompat.getColor(row.getContext(), R.color.text_color_2));
            // Zero width with weight 1 gives the name all the spare room, which pushes the code to
            // the row's end.
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            code = new TextView(row.getContext());
            code.setTextColor(ContextCompat.getColor(row.getContext(), R.color.text_color_9));
            row.addView(code);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, AreaCodeItem item);
    }
}
