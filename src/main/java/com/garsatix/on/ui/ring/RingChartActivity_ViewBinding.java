/*
 * Binds RingChartActivity's view fields. The constructor finds each id under the source view,
 * which defaults to the window's decor view, and stores the result cast to the field's type.
 * unbind sets those fields to null and drops the activity reference. Only the first unbind
 * succeeds; after it the target is null and a second call throws IllegalStateException.
 */
package com.garsatix.on.ui.ring;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.garsatix.on.R;

public class RingChartActivity_ViewBinding implements Unbinder {
    private RingChartActivity target;

    public RingChartActivity_ViewBinding(RingChartActivity target) {
        // Without an explicit root, the whole window hierarchy is searched.
        this(target, target.getWindow().getDecorView());
    }

    public RingChartActivity_ViewBinding(RingChartActivity target, View source) {
        this.target = target;

        target.ivMenu = Utils.findRequiredViewAsType(source, R.id.chart_menu_iv, "field 'ivMenu'", ImageView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.chart_time_tv, "field 'tvTime'", TextView.class);
        target.tvSpo2 = Utils.findRequiredViewAsType(source, R.id.chart_spo2_tv, "field 'tvSpo2'", TextView.class);
        target.tvHeart = Utils.findRequiredViewAsType(source, R.id.chart_heart_tv, "field 'tvHeart'", TextView.class);
        target.tvToss = Utils.findRequiredViewAsType(source, R.id.chart_toss_tv, "field 'tvToss'", TextView.class);
        target.tvStage = Utils.findRequiredViewAsType(source, R.id.chart_stage_tv, "field 'tvStage'", TextView.class);
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.chart_share_iv, "field 'ivShare'", ImageView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.chart_close_iv, "field 'ivClose'", ImageView.class);
        target.lineChart = Utils.findRequiredViewAsType(source, R.id.chart_line, "field 'lineChart'", LineChart.class);
        // viewMask uses findRequiredView, so it is stored as a plain View with no cast, but it
        // still throws if the id is absent.
        target.viewMask = Utils.findRequiredView(source, R.id.chart_mask, "field 'viewMask'");
    }

    @Override
    public void unbind() {
        RingChartActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the fields makes the guard above reject any later call.
        this.target = null;

        target.ivMenu = null;
        target.tvTime = null;
        target.tvSpo2 = null;
        target.tvHeart = null;
        target.tvToss = null;
        target.tvStage = null;
        target.ivShare = null;
        target.ivClose = null;
        target.lineChart = null;
        target.viewMask = null;
    }
}
