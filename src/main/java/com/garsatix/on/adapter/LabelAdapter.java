/*
 * Lists sleep-log labels with their counts: the constructor drops entries matching the given
 * label, and setLabelTag marks matching entries as chosen, re-sorts and redraws. Binding uses the
 * label stored by setLabelTag to decide which of three looks a row gets: highlighted, normal or
 * greyed out. Taps reach the listener only for rows whose count is above zero. mOwnLabel stays
 * null until setLabelTag is called, so no row is highlighted before then.
 */
package com.garsatix.on.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garsatix.on.R;
import com.garsatix.on.bean.LabelEntry;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 睡眠日志标签
 */
public class LabelAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<LabelEntry> mLabelEntries;
    private OnItemClickListener mItemClickListener;
    /**
     * Set only by setLabelTag; onBindViewHolder compares each label with it to pick the
     * highlighted look.
     */
    private String mOwnLabel;

    public LabelAdapter(Context context, List<LabelEntry> logEntries, String ownLabel) {
        mContext = context;
        // Held by reference, so doDel's removals and setLabelTag's sort also change the caller's
        // list.
        mLabelEntries = logEntries;
        doDel(ownLabel);
    }

    /**
     * Sets each entry's choice flag to whether its label equals ownLabel, then sorts and calls
     * notifyDataSetChanged so every row rebinds with the new highlight and order.
     */
    public void setLabelTag(String ownLabel) {
        mOwnLabel = ownLabel;
        for (LabelEntry logEntry : mLabelEntries) {
            if (TextUtils.equals(logEntry.getLabel(), ownLabel)) {
                logEntry.setChoice(true);
            } else {
                logEntry.setChoice(false);
            }
        }
        // With entries A(chosen, 2), B(5) and C(3), the sort gives A, B, C: chosen entries first,
        // then higher counts.
        Collections.sort(mLabelEntries, new LogComparator());
        notifyDataSetChanged();
    }

    /**
     * Removes by index every entry whose label equals ownLabel; TextUtils.equals makes two null
     * labels count as equal.
     */
    private void doDel(String ownLabel) {
        for (int position = 0; position < mLabelEntries.size(); position++) {
            if (TextUtils.equals(mLabelEntries.get(position).getLabel(), ownLabel)) {
                mLabelEntries.remove(position);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_log_item, parent, false);
        LogViewHolder holder = new LogViewHolder(inflate);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        LogViewHolder viewHolder = (LogViewHolder) holder;
        LabelEntry labelEntry = mLabelEntries.get(position);
        if (labelEntry != null) {
            final String log = labelEntry.getLabel();
            final int num = labelEntry.getNumber();
            viewHolder.tvLogContent.setText(log);
            viewHolder.tvLogNumber.setText(labelEntry.getNumber() + "");
            // Three looks: the own label gets the selected icon and product colour; other labels
            // with a positive count get the normal look; labels with a zero or negative count are
            // grey with the number hidden.
            if (TextUtils.equals(log, mOwnLabel)) {
                viewHolder.ivLogLeft.setImageResource(R.mipmap.ic_label_select);
                viewHolder.tvLogContent.setTextColor(mContext.getResources().getColor(R.color.product_color));
                viewHolder.tvLogNumber.setTextColor(mContext.getResources().getColor(R.color.product_color));
                viewHolder.tvLogNumber.setVisibility(View.VISIBLE);
            } else if (num > 0) {
                viewHolder.ivLogLeft.setImageResource(R.mipmap.ic_label_unselect);
                viewHolder.tvLogContent.setTextColor(mContext.getResources().getColor(R.color.text_color_2));
                viewHolder.tvLogNumber.setTextColor(mContext.getResources().getColor(R.color.text_color_9));
                viewHolder.tvLogNumber.setVisibility(View.VISIBLE);
            } else {
                viewHolder.ivLogLeft.setImageResource(R.mipmap.ic_log_unselected);
                viewHolder.tvLogContent.setTextColor(mContext.getResources().getColor(R.color.text_color_9));
                viewHolder.tvLogNumber.setTextColor(mContext.getResources().getColor(R.color.text_color_9));
                viewHolder.tvLogNumber.setVisibility(View.GONE);
            }

            // A listener alone is not enough: rows with a count of zero or less ignore taps.
            viewHolder.lltLogItem.setOnClickListener(v -> {
                if (mItemClickListener != null && num > 0) {
                    mItemClickListener.onItemClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mLabelEntries.size();
    }

    class LogViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout lltLogItem;
        public ImageView ivLogLeft;
        public TextView tvLogContent, tvLogNumber;

        public LogViewHolder(View itemView) {
            super(itemView);
            lltLogItem = itemView.findViewById(R.id.llt_log_item);
            ivLogLeft = itemView.findViewById(R.id.iv_log_left);
            tvLogContent = itemView.findViewById(R.id.tv_log_content);
            tvLogNumber = itemView.findViewById(R.id.tv_log_number);
        }
    }

    /**
     * Puts chosen entries before unchosen ones and orders entries with the same flag by count,
     * highest first. Equal counts return 0, and since Collections.sort is stable, tied entries
     * keep their earlier order.
     */
    class LogComparator implements Comparator<LabelEntry> {
        @Override
        public int compare(LabelEntry o1, LabelEntry o2) {
            if (o1.isChoice() && !o2.isChoice()) {
                return -1;
            } else if (o1.isChoice() && o2.isChoice()) {
                if (o1.getNumber() > o2.getNumber()) {
                    return -1;
                } else if (o1.getNumber() == o2.getNumber()) {
                    return 0;
                } else {
                    return 1;
                }
            } else if (!o1.isChoice() && !o2.isChoice()) {
                if (o1.getNumber() > o2.getNumber()) {
                    return -1;
                } else if (o1.getNumber() == o2.getNumber()) {
                    return 0;
                } else {
                    return 1;
                }
            } else {
                // Reached only when o1 is unchosen and o2 is chosen, so o1 sorts after o2.
                return 1;
            }
        }
    }
}
