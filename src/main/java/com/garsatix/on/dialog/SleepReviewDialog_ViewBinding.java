/*
 * Binds the four @BindView views of SleepReviewDialog by id and clears them on unbind; the six
 * checklist rows are not bound here. The constructor expects the inflated layout as source, and a
 * second unbind throws IllegalStateException.
 */
package com.garsatix.on.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class SleepReviewDialog_ViewBinding implements Unbinder {
    private SleepReviewDialog target;

    @UiThread
    public SleepReviewDialog_ViewBinding(SleepReviewDialog target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given
        // class, and the quoted text names the field in the error.
        target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
        target.mTvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'mTvSave'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SleepReviewDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mIvCancel = null;
        target.mTvTitle = null;
        target.mTvHint = null;
        target.mTvSave = null;
    }
}
