/*
 * Connects the toolbar's back view and right text view to the activity's back() and save() through
 * debounced click listeners. It keeps both views so unbind can detach the listeners, and a second
 * unbind throws.
 */
package com.garsatix.on.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class DataSetupActivity_ViewBinding implements Unbinder {
    private DataSetupActivity target;

    private View viewBack;
    private View viewSave;

    /**
     * Binds against the activity's window decor view.
     */
    public DataSetupActivity_ViewBinding(DataSetupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public DataSetupActivity_ViewBinding(final DataSetupActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no view with this id; the description names the method in that
        // error.
        view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'back'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "method 'save'");
        viewSave = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });
    }

    @Override
    public void unbind() {
        DataSetupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Removing the listeners drops their hold on the activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSave.setOnClickListener(null);
        viewSave = null;
    }
}
