/*
 * Collects the user's name during account creation, checks it, stores it as the nickname in
 * UserPrf and moves on to AccountActivity. The text watcher only toggles the next button and
 * resets the neutral state, while doNext does the real validation and shows red errors.
 */
package com.garsatix.on.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.utils.AppUtils;
import com.garsatix.on.utils.StringUtils;

/**
 * sign up name
 */
public class NameActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.name_edt)
    EditText edtName;
    @BindView(R.id.name_next)
    TextView tvNextBtn;
    @BindView(R.id.name_error)
    TextView tvNameError;

    @Override
    protected int initResId() {
        return R.layout.activity_name;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // firebaseAnalytics comes from BaseActivity and may be null, in which case no event is
        // logged.
        if (firebaseAnalytics != null) {
            firebaseAnalytics.logEvent("Login", null);
        }
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        TextView tvTitle = findViewById(R.id.toolbar_title);
        tvTitle.setText(getString(R.string.create_account));
        findViewById(R.id.toolbar_divide).setVisibility(View.GONE);

        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The check uses the untrimmed text, so spaces alone enable the button and are
                // caught later by doNext's trim. Emptying the field also restores the neutral hint
                // and green underline.
                if (TextUtils.isEmpty(s.toString())) {
                    tvNextBtn.setEnabled(false);
                    tvNameError.setText(R.string.create_appear_on);
                    tvNameError.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_gray_9));
                    edtName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_underline_green));
                } else {
                    // Non-empty text only enables the button; a red error from doNext stays until
                    // the next attempt or until the field is emptied.
                    tvNextBtn.setEnabled(true);
                }
            }
        });

        tvNextBtn.setOnClickListener(this);

        AppUtils.showKeyboard(this, edtName);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.name_next:
                doNext();
                break;
        }
    }

    private void doNext() {
        AppUtils.hideKeyboard(mContext, edtName);
        String name = edtName.getText().toString().trim();
        // Empty after trimming shows the empty-name error with red text and underline, and stops.
        if (TextUtils.isEmpty(name)) {
            tvNameError.setText(R.string.sign_name_empty);
            tvNameError.setTextColor(ContextCompat.getColor(mContext, R.color.support_color_red));
            edtName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_underline_red));
            return;
        }
        // StringUtils.isName decides the allowed form; a rejected name shows the length error
        // instead.
        boolean matches = StringUtils.isName(name);
        if (!matches) {
            tvNameError.setText(R.string.sign_name_length);
            tvNameError.setTextColor(ContextCompat.getColor(mContext, R.color.support_color_red));
            edtName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_underline_red));
            return;
        }
        // A valid name resets the message to the neutral hint, then saves the nickname and opens
        // the next step.
        tvNameError.setText(R.string.create_appear_on);
        tvNameError.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_gray_9));
        edtName.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_edit_underline_green));
        UserPrf.saveUserNick(this, name);
        goAction(AccountActivity.class);
    }
}
