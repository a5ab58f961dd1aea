/*
 * Lets the user choose one of six app languages. The stored "sp.language.type" value, or a
 * locale-derived default, is highlighted on open. Tapping a row only changes selectLanguage and
 * the check icons. Confirm closes the screen when the choice equals the stored value. Otherwise it
 * asks first, then stores the new language, clears the ring, login flag, user info and Facebook
 * session, and ends the process.
 */
package com.garsatix.on.ui;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.login.LoginManager;
import com.garsatix.on.R;
import com.garsatix.on.base.BaseActivity;
import com.garsatix.on.bean.LanguageType;
import com.garsatix.on.bean.UserPrf;
import com.garsatix.on.blue.control.BleUtils;
import com.garsatix.on.utils.LanguageUtils;
import com.garsatix.on.utils.SPUtils;

public class LanguageSetActivity extends BaseActivity implements View.OnClickListener {
    /**
     * sp_language is the value stored when the screen opened; selectLanguage is the pending choice
     * compared against it on confirm.
     */
    String sp_language, selectLanguage;

    /**
     * These fields are assigned by LanguageSetActivity_ViewBinding, not by findViewById.
     */
    @BindView(R.id.toolbar_right_tv)
    TextView tvRight;
    @BindView(R.id.lan_simple)
    TextView tvSimple;
    @BindView(R.id.lan_tradition)
    TextView tvTradition;
    @BindView(R.id.lan_english)
    TextView tvEnglish;
    @BindView(R.id.lan_germany)
    TextView tvGermany;
    @BindView(R.id.lan_japanese)
    TextView tvJapanese;
    @BindView(R.id.lan_polish)
    TextView tvPolish;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        findViewById(R.id.toolbar_back).setOnClickListener(this);
        ((TextView) findViewById(R.id.toolbar_title)).setText(getString(R.string.lan_set));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.app_confirm);

        tvSimple.setOnClickListener(this);
        tvTradition.setOnClickListener(this);
        tvEnglish.setOnClickListener(this);
        tvGermany.setOnClickListener(this);
        tvJapanese.setOnClickListener(this);
        tvPolish.setOnClickListener(this);
        tvRight.setOnClickListener(this);

        // The locale-derived language is used only when nothing has been stored under the key yet.
        String defaultLa = LanguageUtils.getLanguageByLocale(mContext);
        sp_language = (String) SPUtils.getParam(mContext, "sp.language.type", defaultLa);
        setLanguageType(sp_language);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back:
                finish();
                break;
            case R.id.toolbar_right_tv: {
                // TextUtils.equals also treats two nulls as equal, so an unchanged choice just
                // closes the screen.
                if (TextUtils.equals(selectLanguage, sp_language)) {
                    finish();
                } else {
                    new AlertDialog.Builder(mContext).setTitle(R.string.app_name).setMessage(R.string.setup_exit_app)
                            .setPositiveButton(getString(R.string.app_confirm), (dialogInterface, i) -> {
                                // Nothing is written unless the user confirms; Cancel leaves
                                // storage untouched while the on-screen selection stays as picked.
                                SPUtils.setParam(mContext, "language.changed", "");
                                SPUtils.setParam(mContext, "sp.language.type", selectLanguage);
                                BleUtils.setRingNull(mContext);
                                SPUtils.setParam(mContext, "sp.log.in", false);
                                UserPrf.clearUserInfo(mContext);
                                LoginManager.getInstance().logOut();
                                // Ends the whole process once the preferences and sessions above
                                // have been cleared.
                                System.exit(0);
                            }).setNegativeButton(getString(R.string.app_cancel), null).show();
                }
            }
            break;
            case R.id.lan_simple:
                setLanguageType(LanguageType.CN.getLanguage());
                break;
            case R.id.lan_tradition:
                setLanguageType(LanguageType.HK.getLanguage());
                break;
            case R.id.lan_english:
                setLanguageType(LanguageType.EN.getLanguage());
                break;
            case R.id.lan_germany:
                setLanguageType(LanguageType.DE.getLanguage());
                break;
            case R.id.lan_japanese:
                setLanguageType(LanguageType.JP.getLanguage());
                break;
            case R.id.lan_polish:
                setLanguageType(LanguageType.PL.getLanguage());
                break;
        }
    }

    /**
     * Clears all six marks, then marks one. Any value that matches none of CN, HK, DE, JP or PL,
     * including null, marks English, so exactly one row always shows as selected.
     */
    private void setLanguageType(String language) {
        selectLanguage = language;
        showSelect(false, tvSimple);
        showSelect(false, tvTradition);
        showSelect(false, tvEnglish);
        showSelect(false, tvGermany);
        showSelect(false, tvJapanese);
        showSelect(false, tvPolish);
        if (TextUtils.equals(language, LanguageType.CN.getLanguage())) {
            showSelect(true, tvSimple);
        } else if (TextUtils.equals(language, LanguageType.HK.getLanguage())) {
            showSelect(true, tvTradition);
        } else if (TextUtils.equals(language, LanguageType.DE.getLanguage())) {
            showSelect(true, tvGermany);
        } else if (TextUtils.equals(language, LanguageType.JP.getLanguage())) {
            showSelect(true, tvJapanese);
        } else if (TextUtils.equals(language, LanguageType.PL.getLanguage())) {
            showSelect(true, tvPolish);
        } else {
            showSelect(true, tvEnglish);
        }
    }

    /**
     * Swaps the row's right-hand icon between the selected and not-selected images.
     */
    private void showSelect(boolean select, TextView textView) {
        Drawable drawable;
        textView.setSelected(true);
        if (select) {
            drawable = getResources().getDrawable(R.mipmap.ic_selected_yes);
        } else {
            drawable = getResources().getDrawable(R.mipmap.ic_selected_not);
        }
        // 此为必须写项
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // setCompoundDrawables draws with the bounds set just above, which is why they must be set
        // before this call.
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int initResId() {
        return R.layout.activity_language_set;
    }
}
