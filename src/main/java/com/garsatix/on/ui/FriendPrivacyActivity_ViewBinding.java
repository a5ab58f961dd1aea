/*
 * Fills the two SwitchCompat fields of FriendPrivacyActivity from a view tree, which defaults to
 * the window's decor view, and nulls them again in unbind(). Both lookups are required and
 * type-checked, so a layout lacking either switch id fails at construction rather than at first
 * use.
 */
package com.garsatix.on.ui;

import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class FriendPrivacyActivity_ViewBinding implements Unbinder {
    private FriendPrivacyActivity target;

    public FriendPrivacyActivity_ViewBinding(FriendPrivacyActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public FriendPrivacyActivity_ViewBinding(FriendPrivacyActivity target, View source) {
        this.target = target;

        target.scReportUpdate = Utils.findRequiredViewAsType(source, R.id.friend_privacy_notice_switch, "field 'scReportUpdate'", SwitchCompat.class);
        target.scFriendFunction = Utils.findRequiredViewAsType(source, R.id.friend_function_switch, "field 'scFriendFunction'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
        FriendPrivacyActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind() throw instead of touching the activity
        // again.
        this.target = null;

        target.scReportUpdate = null;
        target.scFriendFunction = null;
    }
}
