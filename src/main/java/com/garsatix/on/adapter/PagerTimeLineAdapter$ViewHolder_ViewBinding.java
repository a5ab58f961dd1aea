/*
 * Wires the three views of a PagerTimeLineAdapter.ViewHolder to their layout ids and clears them
 * again. The constructor looks up each view in source, checks its type, and fails with the quoted
 * field name if the view is missing. unbind nulls the same fields, and it works only once: a
 * second call finds target null and throws IllegalStateException.
 */
package com.garsatix.on.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.vipulasri.timelineview.TimelineView;
import com.garsatix.on.R;
import com.garsatix.on.widget.FlowTagLayout;

public class PagerTimeLineAdapter$ViewHolder_ViewBinding implements Unbinder {
  private PagerTimeLineAdapter.ViewHolder target;

  public PagerTimeLineAdapter$ViewHolder_ViewBinding(PagerTimeLineAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mMessage = Utils.findRequiredViewAsType(source, R.id.text_timeline_title, "field 'mMessage'", TextView.class);
    target.mTimelineView = Utils.findRequiredViewAsType(source, R.id.time_marker, "field 'mTimelineView'", TimelineView.class);
    target.mFlowTagLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'mFlowTagLayout'", FlowTagLayout.class);
  }

  @Override
  public void unbind() {
    PagerTimeLineAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
    target.mTimelineView = null;
    target.mFlowTagLayout = null;
  }
}
