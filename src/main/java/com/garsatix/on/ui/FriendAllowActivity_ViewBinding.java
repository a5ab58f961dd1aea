/*
 * Binds FriendAllowActivity's annotated fields. The one-argument constructor searches the window's
 * decor view, and the two-argument one looks up both required views in the given source and
 * assigns them to the activity. unbind nulls those fields and the stored target.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class FriendAllowActivity_ViewBinding implements Unbinder {

    private FriendAllowActivity target;

    public FriendAllowActivity_ViewBinding(FriendAllowActivity target) {
        // Uses the activity's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    public FriendAllowActivity_ViewBinding(FriendAllowActivity target, View source) {
        this.target = target;

        target.tvRight = Utils.findRequiredViewAsType(source, R.id.toolbar_back_tv, "field 'tvRight'", TextView.class);
        target.rvFriendAllow = Utils.findRequiredViewAsType(source, R.id.friend_allow_rv, "field 'rvFriendAllow'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FriendAllowActivity target = this.target;
        if (target == null) {
            // A second unbind finds the target already null and throws instead of clearing twice.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvRight = null;
        target.rvFriendAllow = null;
    }
}
