/*
 * Connects the views of AccountActivity's layout to its BindView fields and later clears them. The
 * constructor looks up every field by id under the given root, and Utils.findRequiredViewAsType
 * fails, naming the quoted field, when a view is missing or of another type. unbind can run only
 * once: it drops the target reference first, so a second call throws IllegalStateException, and
 * then it sets every bound field to null.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class AccountActivity_ViewBinding implements Unbinder {
    private AccountActivity target;

    public AccountActivity_ViewBinding(AccountActivity target) {
        // Uses the window's decor view as the search root, so the activity's content view must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    public AccountActivity_ViewBinding(AccountActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.account_radio_group, "field 'radioGroup'", RadioGroup.class);
        target.rbPhone = Utils.findRequiredViewAsType(source, R.id.account_phone_rb, "field 'rbPhone'", RadioButton.class);
        target.rbEmail = Utils.findRequiredViewAsType(source, R.id.account_email_rb, "field 'rbEmail'", RadioButton.class);
        target.edtAccount = Utils.findRequiredViewAsType(source, R.id.account_edt, "field 'edtAccount'", EditText.class);
        target.tvAreaCode = Utils.findRequiredViewAsType(source, R.id.account_area_code, "field 'tvAreaCode'", TextView.class);
        target.tvError = Utils.findRequiredViewAsType(source, R.id.account_error, "field 'tvError'", TextView.class);
        target.tvNextBtn = Utils.findRequiredViewAsType(source, R.id.account_next, "field 'tvNextBtn'", TextView.class);
        target.tvPrivacy = Utils.findRequiredViewAsType(source, R.id.account_privacy, "field 'tvPrivacy'", TextView.class);
        target.llCn = Utils.findRequiredViewAsType(source, R.id.ll_cn, "field 'llCn'", LinearLayout.class);
        target.cbCnCheck = Utils.findRequiredViewAsType(source, R.id.cb_cn_check, "field 'cbCnCheck'", CheckBox.class);
        target.tvCnPrivacy = Utils.findRequiredViewAsType(source, R.id.tv_cn_privacy, "field 'tvCnPrivacy'", TextView.class);
    }

    @Override
    public void unbind() {
        AccountActivity target = this.target;
        // A cleared target means unbind already ran, so this call fails instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.radioGroup = null;
        target.rbPhone = null;
        target.rbEmail = null;
        target.edtAccount = null;
        target.tvAreaCode = null;
        target.tvError = null;
        target.tvNextBtn = null;
        target.tvPrivacy = null;
        target.llCn = null;
        target.cbCnCheck = null;
        target.tvCnPrivacy = null;
    }
}
