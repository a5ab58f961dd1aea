/*
 * Shows the weekdays of an alarm's repeat setting as a list, with a check icon on selected days.
 * Row clicks only report their position to the listener. doUpdate is what flips a day, recomputes
 * the alarm's week value through Alarm.getWeekInt and refreshes every row.
 */
package com.garsatix.on.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.garsatix.on.R;
import com.garsatix.on.bean.Alarm;
import com.garsatix.on.bean.Week;

import java.util.List;

public class RepeatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context mContext;
  private LayoutInflater mLayoutInflater;
  private onItemClickListener mListener;
  private Alarm mAlarmBean;
  private List<Week> beans;

  public void setOnItemClickListener(onItemClickListener mListener) {
    this.mListener = mListener;
  }

  public RepeatAdapter(Context context, Alarm bean, List<Week> beans) {
    this.mContext = context;
    this.mAlarmBean = bean;
    this.beans = beans;
    this.mLayoutInflater = LayoutInflater.from(context);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new ItemViewHolder(
        mLayoutInflater.inflate(R.layout.plugin_alarm_repeat_item, parent, false));
  }

  /**
   * Toggles the Week at pos and passes pos, the alarm's current week value and the new selected
   * state to getWeekInt. It stores the result on the alarm and returns it, and
   * notifyDataSetChanged rebinds all rows so the icons follow the new state.
   */
  public int doUpdate(int pos) {
    int week = mAlarmBean.getWeek();
    Week week1 = beans.get(pos);
    boolean isSelect = week1.isSelected();
    week1.setSelected(!isSelect);
    week = mAlarmBean.getWeekInt(pos, week, !isSelect);
    mAlarmBean.setWeek(week);
    notifyDataSetChanged();
    return week;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    Week week = beans.get(position);
    // A null entry returns early, leaving the reused row showing whatever it held before.
    if (week == null) {
      return;
    }

    if (holder instanceof ItemViewHolder) {
      ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
      itemViewHolder.tv.setText(week.getWeek());
      if (week.isSelected()) {
        itemViewHolder.iv.setVisibility(View.VISIBLE);
      } else {
        itemViewHolder.iv.setVisibility(View.GONE);
      }
      // mListener is read at click time, so a listener set after binding still receives clicks for
      // this row's bound position.
      itemViewHolder.view.setOnClickListener(v -> {
        if (mListener != null) {
          mListener.onItemClick(v, position);
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    return beans.size();
  }

  /**
   * Every position is its own view type, so a holder is reused only for the same position.
   */
  @Override
  public int getItemViewType(int position) {
    return position;
  }

  public static class ItemViewHolder extends RecyclerView.ViewHolder {
    TextView tv;
    ImageView iv;
    View view;

    public ItemViewHolder(View itemView) {
      super(itemView);
      view = itemView.findViewById(R.id.alarm_repeat_rlt);
      tv = itemView.findViewById(R.id.alarm_repeat_week);
      iv = itemView.findViewById(R.id.alarm_repeat_iv);
    }
  }

  public interface onItemClickListener {
    void onItemClick(View view, int position);
  }
}
