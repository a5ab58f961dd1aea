/*
 * Binds FriendChooseActivity's annotated fields. The one-argument constructor searches the
 * window's decor view, and the two-argument one looks up the toolbar text and the list view in the
 * given source and assigns them to the activity. unbind nulls both fields and the stored target.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class FriendChooseActivity_ViewBinding implements Unbinder {

    private FriendChooseActivity target;

    public FriendChooseActivity_ViewBinding(FriendChooseActivity target) {
        // Uses the activity's decor view as the root for the required-view lookups.
        this(target, target.getWindow().getDecorView());
    }

    public FriendChooseActivity_ViewBinding(FriendChooseActivity target, View source) {
        this.target = target;

        target.tvRight = Utils.findRequiredViewAsType(source, R.id.toolbar_back_tv, "field 'tvRight'", TextView.class);
        target.rvFriendChoose = Utils.findRequiredViewAsType(source, R.id.friend_choose_rv, "field 'rvFriendChoose'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FriendChooseActivity target = this.target;
        if (target == null) {
            // A second unbind finds the target already null and throws instead of clearing again.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvRight = null;
        target.rvFriendChoose = null;
    }
}
