/*
 * Binds RingSensitiveActivity's level view and bottom text view from its layout, and wires two
 * clickable views to the activity's back() and defaultLevel() methods. The constructor fills the
 * activity's fields and keeps the two clickable views. unbind() reverses all of that and may run
 * only once after construction.
 */
package com.garsatix.on.ui.ring;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.LevelView;

public class RingSensitiveActivity_ViewBinding implements Unbinder {
    private RingSensitiveActivity target;

    private View view7f0900ae;
    private View view7f0900af;

    /**
     * With only the activity given, views are looked up under its window's decor view, so its
     * content view must already be set.
     */
    public RingSensitiveActivity_ViewBinding(RingSensitiveActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RingSensitiveActivity_ViewBinding(final RingSensitiveActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type; the
        // quoted text names the member in that error.
        target.levelView = Utils.findRequiredViewAsType(source, R.id.ars_sensitive_level, "field 'levelView'", LevelView.class);
        target.tvBottom = Utils.findRequiredViewAsType(source, R.id.bottom_desc, "field 'tvBottom'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ars_sensitive_back, "method 'back'");
        view7f0900ae = view;
        // The debouncing listener drops a click that follows too closely on an earlier one, so a
        // quick double tap calls back() only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        view = Utils.findRequiredView(source, R.id.ars_sensitive_default, "method 'defaultLevel'");
        view7f0900af = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.defaultLevel();
            }
        });
    }

    @Override
    public void unbind() {
        // Clearing target first makes a second unbind() throw instead of clearing the fields
        // again.
        RingSensitiveActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.levelView = null;
        target.tvBottom = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        view7f0900ae.setOnClickListener(null);
        view7f0900ae = null;
        view7f0900af.setOnClickListener(null);
        view7f0900af = null;
    }
}
