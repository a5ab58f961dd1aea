/*
 * Butter Knife view binding for SleepHeartActivity. After the superclass binds its own fields, the
 * constructors look up each annotated view in the given root and assign it to the matching
 * activity field. findRequiredViewAsType fails when a view is missing or has the wrong type, so
 * the layout ids must match these fields. unbind clears the same fields and can run only once.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.ReferenceView;

public class SleepHeartActivity_ViewBinding extends SleepDetailActivity_ViewBinding {
    /**
     * Kept so unbind can reach the fields; it is null after unbind.
     */
    private SleepHeartActivity target;

    public SleepHeartActivity_ViewBinding(SleepHeartActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SleepHeartActivity_ViewBinding(SleepHeartActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvHeartAvg = Utils.findRequiredViewAsType(source, R.id.detail_heart_avg, "field 'tvHeartAvg'", TextView.class);
        target.tvHeartTitle = Utils.findRequiredViewAsType(source, R.id.detail_heart_title, "field 'tvHeartTitle'", TextView.class);
        target.heartReference = Utils.findRequiredViewAsType(source, R.id.reference_heart, "field 'heartReference'", ReferenceView.class);
        // Uses a plain View lookup because the field is typed as View.
        target.layoutBottom = Utils.findRequiredView(source, R.id.detail_bottom_layout, "field 'layoutBottom'");
        target.tvAvg = Utils.findRequiredViewAsType(source, R.id.tv_avg, "field 'tvAvg'", TextView.class);
        target.tvSleepHeartAvg = Utils.findRequiredViewAsType(source, R.id.sleep_heart_avg, "field 'tvSleepHeartAvg'", TextView.class);
        target.mTvWhich = Utils.findRequiredViewAsType(source, R.id.tv_which, "field 'mTvWhich'", TextView.class);
        target.mCardItemDataSources = Utils.findRequiredViewAsType(source, R.id.card_item_data_sources, "field 'mCardItemDataSources'", CardView.class);
        target.mItemDataSource = Utils.findRequiredViewAsType(source, R.id.item_data_source, "field 'mItemDataSource'", RelativeLayout.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    }

    @Override
    public void unbind() {
        SleepHeartActivity target = this.target;
        // A second call throws because the first call already set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeartAvg = null;
        target.tvHeartTitle = null;
        target.heartReference = null;
        target.layoutBottom = null;
        target.tvAvg = null;
        target.tvSleepHeartAvg = null;
        target.mTvWhich = null;
        target.mCardItemDataSources = null;
        target.mItemDataSource = null;
        target.mTvTime = null;

        // The superclass clears its own bindings last.
        super.unbind();
    }
}
