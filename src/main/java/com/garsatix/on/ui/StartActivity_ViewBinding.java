/*
 * Looks up the start screen's logo, the ll_cn layout, its checkbox and the privacy text and
 * assigns them to the activity's fields; unbind nulls the same four fields, and a second unbind
 * throws.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class StartActivity_ViewBinding implements Unbinder {
    private StartActivity target;

    public StartActivity_ViewBinding(StartActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public StartActivity_ViewBinding(StartActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has another type, so the layout must
        // contain all four views.
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.start_logo_iv, "field 'ivLogo'", ImageView.class);
        target.llCn = Utils.findRequiredViewAsType(source, R.id.ll_cn, "field 'llCn'", LinearLayout.class);
        target.cbCnCheck = Utils.findRequiredViewAsType(source, R.id.cb_cn_check, "field 'cbCnCheck'", CheckBox.class);
        target.tvCnPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_cn_privacy, "field 'tvCnPrivacy'", TextView.class);
    }

    @Override
    public void unbind() {
        StartActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so a repeated call reaches the check above and
        // throws.
        this.target = null;

        target.ivLogo = null;
        target.llCn = null;
        target.cbCnCheck = null;
        target.tvCnPrivacy = null;
    }
}
