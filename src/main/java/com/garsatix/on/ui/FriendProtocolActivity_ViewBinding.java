/*
 * Gives FriendProtocolActivity its back icon, title, agreement checkbox, prompt text, web view and
 * confirm button as fields, then drops them all in unbind(). The activity's initViews dereferences
 * these fields, so they must already be bound when it runs.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

/**
 * Binds six views of FriendProtocolActivity.
 * Every id is required and must match its type, or binding throws.
 */
public class FriendProtocolActivity_ViewBinding implements Unbinder {
    private FriendProtocolActivity target;

    public FriendProtocolActivity_ViewBinding(FriendProtocolActivity target) {
        // With no root given, lookups search the activity window's whole decor view, so the
        // content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public FriendProtocolActivity_ViewBinding(FriendProtocolActivity target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'ivBack'", ImageView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
        target.cbProtocol = Utils.findRequiredViewAsType(source, R.id.friend_protocol_cb, "field 'cbProtocol'", CheckBox.class);
        target.tvProtocolTxt = Utils.findRequiredViewAsType(source, R.id.friend_protocol_txt, "field 'tvProtocolTxt'", TextView.class);
        target.wvProtocol = Utils.findRequiredViewAsType(source, R.id.friend_protocol_web, "field 'wvProtocol'", WebView.class);
        target.tvProtocolOk = Utils.findRequiredViewAsType(source, R.id.friend_protocol_ok, "field 'tvProtocolOk'", TextView.class);
    }

    @Override
    public void unbind() {
        FriendProtocolActivity target = this.target;
        // Guards against unbinding twice: the first call has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
        target.tvTitle = null;
        target.cbProtocol = null;
        target.tvProtocolTxt = null;
        target.wvProtocol = null;
        target.tvProtocolOk = null;
    }
}
