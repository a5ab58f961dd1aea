/*
 * Fills a five-step timeline list from TimeLineModel items, choosing each row's content by its
 * adapter position. convert sets the marker and title first. Positions 0 to 3 then turn the body's
 * digit codes into tags through setbody, and position 4 builds tags from body and other through
 * setBedTimeHour. Both helpers use createItem for ordinary tags and add an "add" chip when there
 * is nothing to show. Rows past position 4 get only a marker and title.
 */
package com.garsatix.on.adapter;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.github.vipulasri.timelineview.TimelineView;
import com.garsatix.on.R;
import com.garsatix.on.bean.TimeLineModel;
import com.garsatix.on.emu.OrderStatus;
import com.garsatix.on.widget.FlowTagLayout;

import java.util.List;

public class PagerTimeLineAdapter extends BaseQuickAdapter<TimeLineModel, PagerTimeLineAdapter.ViewHolder> {

  public PagerTimeLineAdapter(List<TimeLineModel> data) {
    super(R.layout.item_timeline, data);
  }

  @Override
  protected void convert(ViewHolder holder, TimeLineModel model) {

    // Holders are reused, so tags left from the previous row are removed before new ones are
    // added.
    holder.mFlowTagLayout.removeAllViews();
    // Any status other than INACTIVE or ACTIVE leaves the marker drawable as it was.
    if (model.getStatus() == OrderStatus.INACTIVE) {
      holder.mTimelineView.setMarker(mContext.getResources().getDrawable(
          R.drawable.ic_marker_inactive));
    } else if (model.getStatus() == OrderStatus.ACTIVE) {
      holder.mTimelineView.setMarker(mContext.getResources().getDrawable(
          R.drawable.ic_marker_active));
    }
    holder.mMessage.setText(model.getTitle());

    // The first row opens the timeline line with setStartLine and position 4 closes it with
    // setEndLine. Positions 1 to 3 share the same body handling and set neither line.
    if (holder.getAdapterPosition() == 0) {
      setbody(model.getBody(), holder);
      holder.mTimelineView.setStartLine(0, 1);
    } else if (holder.getAdapterPosition() == 1) {
      setbody(model.getBody(), holder);
    } else if (holder.getAdapterPosition() == 2) {
      setbody(model.getBody(), holder);
    } else if (holder.getAdapterPosition() == 3) {
      setbody(model.getBody(), holder);
    } else if (holder.getAdapterPosition() == 4) {
      String body = model.getBody();
      String other = model.getOther();
      holder.mTimelineView.setEndLine(0, 2);
      setBedTimeHour(body, other, holder);
    }
  }

  /**
   * Shows the "add" chip only when both body and other are empty. Otherwise each digit 1 to 4
   * found in body adds one fixed tag, and a non-empty other adds itself as a free-text tag. For
   * example, body null and other "music" yields a single "music" tag.
   */
  private void setBedTimeHour(String body, String other, ViewHolder holder) {
    if (TextUtils.isEmpty(body) && TextUtils.isEmpty(other)) {
      TextView tv = new TextView(mContext);
      Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_add);
      drawable.setBounds(0, 0, ConvertUtils.dp2px(16), ConvertUtils.dp2px(16));
      tv.setCompoundDrawables(drawable, null, null, null);
      tv.setCompoundDrawablePadding(5);
      tv.setPadding(ConvertUtils.dp2px(8), ConvertUtils.dp2px(2), ConvertUtils.dp2px(8),
          ConvertUtils.dp2px(2));
      tv.setTextColor(mContext.getResources().getColor(R.color.system_purple));
      tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tag_circle));
      tv.setText(mContext.getString(R.string.add));
      holder.mFlowTagLayout.addView(tv);
    } else {
      // A null body with a non-empty other reaches this branch, so body becomes "" to keep the
      // contains checks from throwing.
      if (body == null) {
        body = "";
      }
      if (body.contains("1")) {
        TextView tv = createItem(mContext.getString(R.string.read));
        holder.mFlowTagLayout.addView(tv);
      }

      if (body.contains("2")) {
        TextView tv = createItem(mContext.getString(R.string.use_electronic_equipment));
        holder.mFlowTagLayout.addView(tv);
      }

      if (body.contains("3")) {
        TextView tv = createItem(mContext.getString(R.string.hot_bath));
        holder.mFlowTagLayout.addView(tv);
      }

      if (body.contains("4")) {
        TextView tv = createItem(mContext.getString(R.string.relaxation_training));
        holder.mFlowTagLayout.addView(tv);
      }

      if (!TextUtils.isEmpty(other)) {
        TextView tv = createItem(other);
        holder.mFlowTagLayout.addView(tv);
      }
    }
  }

  /**
   * Treats body as a set of digit codes checked with contains. Each code adds one tag, in fixed
   * order whatever the order in the string, so "52" adds the alcoholic-beverages tag and then the
   * nap tag. An empty or null body shows the "add" chip instead.
   */
  private void setbody(String body, ViewHolder holder) {
    if (TextUtils.isEmpty(body)) {
      TextView tv = new TextView(mContext);
      Drawable drawable = mContext.getResources().getDrawable(R.mipmap.ic_add);
      drawable.setBounds(0, 0, ConvertUtils.dp2px(16), ConvertUtils.dp2px(16));
      tv.setCompoundDrawables(drawable, null, null, null);
      tv.setCompoundDrawablePadding(5);
      tv.setPadding(ConvertUtils.dp2px(8), ConvertUtils.dp2px(2), ConvertUtils.dp2px(8),
          ConvertUtils.dp2px(2));
      tv.setTextColor(mContext.getResources().getColor(R.color.system_purple));
      tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tag_circle));
      tv.setText(mContext.getString(R.string.add));
      holder.mFlowTagLayout.addView(tv);
    } else {
      if (body.contains("1")) {
        TextView tv = createItem(mContext.getString(R.string.caffeine_drinks));
        holder.mFlowTagLayout.addView(tv);
      }

      if (body.contains("2")) {
        TextView tv = createItem(mContext.getString(R.string.alcoholic_beverages));
        holder.mFlowTagLayout.addView(tv);
      }

      if (body.contains("3")) {
        TextView tv = createItem(mContext.getString(R.string.smoking));
        holder.mFlowTagLayout.addView(tv);
      }

      if (body.contains("4")) {
        TextView tv = createItem(mContext.getString(R.string.physical_exercise));
        holder.mFlowTagLayout.addView(tv);
      }

      if (body.contains("5")) {
        TextView tv = createItem(mContext.getString(R.string.take_nap));
        holder.mFlowTagLayout.addView(tv);
      }

      if (body.contains("6")) {
        TextView tv = createItem(mContext.getString(R.string.taking_drugs));
        holder.mFlowTagLayout.addView(tv);
      }
    }
  }

  /**
   * Builds one plain tag with 8dp by 2dp padding, the shared round background and 16sp text,
   * without the icon that the "add" chip carries.
   */
  private TextView createItem(String string) {
    TextView tv = new TextView(mContext);
    tv.setPadding(ConvertUtils.dp2px(8), ConvertUtils.dp2px(2), ConvertUtils.dp2px(8),
        ConvertUtils.dp2px(2));
    tv.setTextColor(mContext.getResources().getColor(R.color.text_color_6));
    tv.setBackground(mContext.getResources().getDrawable(R.drawable.bg_tag_circle));
    tv.setText(string);
    tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
    return tv;
  }

  /**
   * ButterKnife.bind fills the annotated fields from the matching ViewBinding class when the
   * holder is created.
   */
  public class ViewHolder extends BaseViewHolder {
    @BindView(R.id.text_timeline_title)
    TextView mMessage;
    @BindView(R.id.time_marker)
    TimelineView mTimelineView;
    @BindView(R.id.flow_layout)
    FlowTagLayout mFlowTagLayout;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
