/*
 * Uses ButterKnife to bind three views of a ReportDialog layout into the dialog's fields, and
 * clears them again on unbind. The constructor must run after the layout is inflated, and unbind
 * may be called only once.
 */
package com.garsatix.on.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class ReportDialog_ViewBinding implements Unbinder {
    private ReportDialog target;

    @UiThread
    public ReportDialog_ViewBinding(ReportDialog target, View source) {
        this.target = target;

        // findRequiredView throws if the id is absent, and the quoted text names the field in that
        // error.
        target.layoutReport = Utils.findRequiredView(source, R.id.dg_report_layout, "field 'layoutReport'");
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.dg_report_share, "field 'tvShare'", TextView.class);
        target.tvCancel = Utils.findRequiredViewAsType(source, R.id.dg_report_cancel, "field 'tvCancel'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ReportDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutReport = null;
        target.tvShare = null;
        target.tvCancel = null;
    }
}
