/*
 * Butter Knife binding for GoalCompleteActivity: it fills tvTitle and tvNext from the window's
 * decor view or a given view, and unbind clears both once.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class GoalCompleteActivity_ViewBinding implements Unbinder {
    private GoalCompleteActivity target;

    public GoalCompleteActivity_ViewBinding(GoalCompleteActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public GoalCompleteActivity_ViewBinding(GoalCompleteActivity target, View source) {
        this.target = target;

        // Throws when either id is missing or has another view type.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
        target.tvNext = Utils.findRequiredViewAsType(source, R.id.goal_complete_next, "field 'tvNext'", TextView.class);
    }

    @Override
    public void unbind() {
        GoalCompleteActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvNext = null;
    }
}
