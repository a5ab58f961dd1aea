/*
 * Binds LoginActivity's annotated view fields to the views in its layout by id, and clears them
 * again on unbind. The one-argument constructor looks the views up in the activity window's decor
 * view, and the two-argument one looks them up under any given root. unbind may run only once per
 * binding.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.EdtClear;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Held only until unbind; null marks the binding as cleared.
     */
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has another type, so a layout change breaks here at bind time rather than later in
        // LoginActivity.
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'ivBack'", ImageView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'tvRight'", TextView.class);
        target.ivLogo = Utils.findRequiredViewAsType(source, R.id.login_logo, "field 'ivLogo'", ImageView.class);
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.login_radio_group, "field 'radioGroup'", RadioGroup.class);
        target.rbEmail = Utils.findRequiredViewAsType(source, R.id.login_email_rb, "field 'rbEmail'", RadioButton.class);
        target.rbPhone = Utils.findRequiredViewAsType(source, R.id.login_phone_rb, "field 'rbPhone'", RadioButton.class);
        target.tvPhoneArea = Utils.findRequiredViewAsType(source, R.id.login_area_code, "field 'tvPhoneArea'", TextView.class);
        target.edtAccount = Utils.findRequiredViewAsType(source, R.id.login_account_edt, "field 'edtAccount'", EdtClear.class);
        target.tvAccountError = Utils.findRequiredViewAsType(source, R.id.login_account_error, "field 'tvAccountError'", TextView.class);
        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.login_password_edt, "field 'edtPassword'", EditText.class);
        target.ivPassword = Utils.findRequiredViewAsType(source, R.id.login_password_iv, "field 'ivPassword'", ImageView.class);
        target.tvPasswordError = Utils.findRequiredViewAsType(source, R.id.login_password_error, "field 'tvPasswordError'", TextView.class);
        target.tvNextBtn = Utils.findRequiredViewAsType(source, R.id.login_next, "field 'tvNextBtn'", TextView.class);
        target.tvForgetBtn = Utils.findRequiredViewAsType(source, R.id.login_forget_pwd, "field 'tvForgetBtn'", TextView.class);
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second unbind throws instead of silently nulling the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every view reference lets the views be released while the activity object lives
        // on.
        target.ivBack = null;
        target.tvRight = null;
        target.ivLogo = null;
        target.radioGroup = null;
        target.rbEmail = null;
        target.rbPhone = null;
        target.tvPhoneArea = null;
        target.edtAccount = null;
        target.tvAccountError = null;
        target.edtPassword = null;
        target.ivPassword = null;
        target.tvPasswordError = null;
        target.tvNextBtn = null;
        target.tvForgetBtn = null;
    }
}
