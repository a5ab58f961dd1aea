/*
 * Connects SetupActivity's @BindView fields to views in its layout and releases them again. The
 * constructor looks up each id under a root view and casts it to the field's type, and unbind sets
 * the same fields back to null. A binding object serves one target and can be unbound only once.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class SetupActivity_ViewBinding implements Unbinder {
  private SetupActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * before this runs, or the lookups find nothing.
   */
  public SetupActivity_ViewBinding(SetupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetupActivity_ViewBinding(SetupActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view has a different type, and
    // the quoted field description names the field in that error.
    target.tvSetupPerson = Utils.findRequiredViewAsType(source, R.id.setup_person_tv, "field 'tvSetupPerson'", TextView.class);
    target.tvSetupAccount = Utils.findRequiredViewAsType(source, R.id.setup_account_tv, "field 'tvSetupAccount'", TextView.class);
    target.tvDataSet = Utils.findRequiredViewAsType(source, R.id.setup_data_tv, "field 'tvDataSet'", TextView.class);
    target.tvSetupPrivacy = Utils.findRequiredViewAsType(source, R.id.setup_privacy_tv, "field 'tvSetupPrivacy'", TextView.class);
    target.tvSetupGeneral = Utils.findRequiredViewAsType(source, R.id.setup_general_tv, "field 'tvSetupGeneral'", TextView.class);
    target.tvSetupSort = Utils.findRequiredViewAsType(source, R.id.setup_sort_tv, "field 'tvSetupSort'", TextView.class);
    target.scSetupNightMode = Utils.findRequiredViewAsType(source, R.id.setup_night_mode_sc, "field 'scSetupNightMode'", SwitchCompat.class);
    target.lltSetupAbout = Utils.findRequiredViewAsType(source, R.id.setup_about_llt, "field 'lltSetupAbout'", LinearLayout.class);
    target.tvSetupAboutVersion = Utils.findRequiredViewAsType(source, R.id.setup_about_version_tv, "field 'tvSetupAboutVersion'", TextView.class);
    target.tvSetupLogout = Utils.findRequiredViewAsType(source, R.id.setup_logout_tv, "field 'tvSetupLogout'", TextView.class);
    target.llGoogleFit = Utils.findRequiredViewAsType(source, R.id.ll_google_fit, "field 'llGoogleFit'", LinearLayout.class);
    target.tvGoogleFit = Utils.findRequiredViewAsType(source, R.id.tv_google_fit, "field 'tvGoogleFit'", TextView.class);
    target.scGoogleFit = Utils.findRequiredViewAsType(source, R.id.sc_google_fit, "field 'scGoogleFit'", SwitchCompat.class);
    target.mPraiseLlt = Utils.findRequiredViewAsType(source, R.id.praise_llt, "field 'mPraiseLlt'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SetupActivity target = this.target;
    // A second call throws here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    // Nulling every view field keeps the activity from holding views after unbinding; all fields
    // set in the constructor are cleared here.
    target.tvSetupPerson = null;
    target.tvSetupAccount = null;
    target.tvDataSet = null;
    target.tvSetupPrivacy = null;
    target.tvSetupGeneral = null;
    target.tvSetupSort = null;
    target.scSetupNightMode = null;
    target.lltSetupAbout = null;
    target.tvSetupAboutVersion = null;
    target.tvSetupLogout = null;
    target.llGoogleFit = null;
    target.tvGoogleFit = null;
    target.scGoogleFit = null;
    target.mPraiseLlt = null;
  }
}
