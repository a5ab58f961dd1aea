/*
 * Looks up the dialog's RecyclerView in the source view and stores it in the dialog's recyclerView
 * field; unbind nulls that field and this binding's target, so a second unbind throws.
 */
package com.garsatix.on.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class SleepDataListDialog_ViewBinding implements Unbinder {
    private SleepDataListDialog target;

    public SleepDataListDialog_ViewBinding(SleepDataListDialog target, View source) {
        this.target = target;

        // Throws if source has no view with this id or that view is not a RecyclerView.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SleepDataListDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
