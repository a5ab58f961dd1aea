/*
 * Binds ChartActivity's views: the menu, share and close images, the time, SpO2, heart, toss and
 * stage texts, the LineChart and a mask view. Each is found by id under the source view and cast
 * to its type, and a failure gives a message naming the field. unbind nulls every field and throws
 * if the bindings were already cleared.
 */
package com.garsatix.on.ui;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.garsatix.on.R;

/**
 * ChartActivity_ViewBinding
 */
public class ChartActivity_ViewBinding implements Unbinder {

    private ChartActivity target;

    @UiThread
    public ChartActivity_ViewBinding(ChartActivity target) {
        // Uses the decor view, so the content must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ChartActivity_ViewBinding(ChartActivity target, View source) {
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
        // The mask is fetched as a plain View with no type check, unlike the other fields.
        target.viewMask = Utils.findRequiredView(source, R.id.chart_mask, "field 'viewMask'");

    }

    @Override
    @CallSuper
    public void unbind() {
        ChartActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so a second unbind reaches the exception above.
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
