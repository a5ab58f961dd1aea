/*
 * Connects three views of FriendMsgActivity to its fields through Butter Knife's Unbinder
 * contract. The one-argument constructor searches the window's decor view, the two-argument one
 * searches any given root, and unbind() releases the fields. Each lookup is required, so a missing
 * id or a view of another type stops binding with an exception.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.swipe.SwipeMenuListView;

public class FriendMsgActivity_ViewBinding implements Unbinder {
    private FriendMsgActivity target;

    public FriendMsgActivity_ViewBinding(FriendMsgActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FriendMsgActivity_ViewBinding(FriendMsgActivity target, View source) {
        this.target = target;

        target.lltFMEmpty = Utils.findRequiredViewAsType(source, R.id.friend_msg_empty_llt, "field 'lltFMEmpty'", LinearLayout.class);
        target.lltFM = Utils.findRequiredViewAsType(source, R.id.friend_msg_llt, "field 'lltFM'", LinearLayout.class);
        target.slvFM = Utils.findRequiredViewAsType(source, R.id.friend_msg_slv, "field 'slvFM'", SwipeMenuListView.class);
    }

    @Override
    public void unbind() {
        FriendMsgActivity target = this.target;
        // A second unbind() fails here, since the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lltFMEmpty = null;
        target.lltFM = null;
        target.slvFM = null;
    }
}
