/*
 * Backs a ListView of sleep labels with their counts, reusing row views through a ViewHolder
 * stored in the view's tag. setEditItem switches every row between select and delete icons. In
 * edit mode a tap on the icon reports the position to OnStateChangeListener, and doDeleteItem
 * removes that label from the database and the list.
 */
package com.garsatix.on.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsatix.on.R;
import com.garsatix.on.bean.LabelEntry;
import com.garsatix.on.db.DbUtils;

import java.util.List;

public class SleepLogAdapter extends BaseAdapter {

    private List<LabelEntry> labelEntries;
    private LayoutInflater mInflater;
    private Context mContext;
    private OnStateChangeListener mOnStateChangeListener;
    private boolean isEditItem;

    public void setOnStateChangeListener(OnStateChangeListener mOnStateChangeListener) {
        this.mOnStateChangeListener = mOnStateChangeListener;
    }

    public void setEditItem(boolean editItem) {
        isEditItem = editItem;
        notifyDataSetChanged();
    }

    public List<LabelEntry> getLabelEntries() {
        return labelEntries;
    }

    public SleepLogAdapter(Context hotContext, List<LabelEntry> labelEntries) {
        mContext = hotContext;
        this.labelEntries = labelEntries;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        if (labelEntries == null) {
            return 0;
        }
        return labelEntries.size();
    }

    @Override
    public Object getItem(int position) {
        return labelEntries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row view is inflated and its child views are cached in the tag once. Recycled rows
        // take the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.sleep_log_item, null);
            holder.ivLogLeft = convertView.findViewById(R.id.iv_sleep_log_left);
            holder.tvLogContent = convertView.findViewById(R.id.tv_sleep_log_content);
            holder.tvLogNumber = convertView.findViewById(R.id.tv_sleep_log_number);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LabelEntry labelEntry = (LabelEntry) getItem(position);
        if (labelEntry != null) {
            if (isEditItem) {
                holder.ivLogLeft.setImageResource(R.mipmap.ic_label_delete);
            } else {
                holder.ivLogLeft.setImageResource(R.mipmap.ic_label_select);
            }
            holder.tvLogContent.setText(labelEntry.getLabel());
            // The count is joined with "" so that the CharSequence setText runs, not the
            // resource-id overload that a bare int would select.
            holder.tvLogNumber.setText(labelEntry.getNumber() + "");
        }
        // The listener is set on every bind but reads isEditItem at tap time, so a tap outside
        // edit mode does nothing.
        holder.ivLogLeft.setOnClickListener(v -> {
            if (isEditItem) {
                if (mOnStateChangeListener != null) {
                    mOnStateChangeListener.onLeftDelete(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Only positions below getCount are deleted. The entry is read for the database call before it
     * leaves the list, and notifyDataSetChanged then redraws the rows with their shifted
     * positions.
     */
    public void doDeleteItem(int position) {
        if (position < getCount()) {
            DbUtils.delLabel(mContext, labelEntries.get(position));
            labelEntries.remove(position);
            notifyDataSetChanged();
        }
    }

    class ViewHolder {
        ImageView ivLogLeft;
        TextView tvLogContent;
        TextView tvLogNumber;
    }

    public interface OnStateChangeListener {
        void onLeftDelete(int position);
    }
}
