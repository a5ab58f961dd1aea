/*
 * Binds FriendSearchActivity's search field, own-id label, cancel button, no-data label and result
 * container, and clears the same five fields in unbind(). Each is found with a required,
 * type-checked lookup, so the search field must be an EdtClear in the layout or construction
 * throws.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.EdtClear;

public class FriendSearchActivity_ViewBinding implements Unbinder {
    private FriendSearchActivity target;

    public FriendSearchActivity_ViewBinding(FriendSearchActivity target) {
        // Without an explicit root, the window's decor view is searched, which covers the whole
        // content layout.
        this(target, target.getWindow().getDecorView());
    }

    public FriendSearchActivity_ViewBinding(FriendSearchActivity target, View source) {
        this.target = target;

        target.edtFriendSearch = Utils.findRequiredViewAsType(source, R.id.friend_search_edt, "field 'edtFriendSearch'", EdtClear.class);
        target.tvFriendCancel = Utils.findRequiredViewAsType(source, R.id.friend_search_cancel, "field 'tvFriendCancel'", TextView.class);
        target.tvOwnId = Utils.findRequiredViewAsType(source, R.id.friend_search_id, "field 'tvOwnId'", TextView.class);
        target.tvFriendNoData = Utils.findRequiredViewAsType(source, R.id.friend_search_no_data, "field 'tvFriendNoData'", TextView.class);
        target.lltFriendSearch = Utils.findRequiredViewAsType(source, R.id.friend_search_llt, "field 'lltFriendSearch'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FriendSearchActivity target = this.target;
        // target is nulled before the fields, so calling unbind() twice throws here rather than
        // clearing an activity that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtFriendSearch = null;
        target.tvFriendCancel = null;
        target.tvOwnId = null;
        target.tvFriendNoData = null;
        target.lltFriendSearch = null;
    }
}
