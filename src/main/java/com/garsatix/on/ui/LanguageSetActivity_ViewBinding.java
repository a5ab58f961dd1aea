/*
 * Butter Knife binding for LanguageSetActivity: it looks up its seven TextViews in a view tree,
 * assigns them to the activity's fields, and clears them again on unbind.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class LanguageSetActivity_ViewBinding implements Unbinder {
  private LanguageSetActivity target;

  public LanguageSetActivity_ViewBinding(LanguageSetActivity target) {
    // Binds from the window's decor view, which contains the activity's whole layout.
    this(target, target.getWindow().getDecorView());
  }

  public LanguageSetActivity_ViewBinding(LanguageSetActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or of another type; the description
    // string names the field in that error.
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.toolbar_right_tv, "field 'tvRight'", TextView.class);
    target.tvSimple = Utils.findRequiredViewAsType(source, R.id.lan_simple, "field 'tvSimple'", TextView.class);
    target.tvTradition = Utils.findRequiredViewAsType(source, R.id.lan_tradition, "field 'tvTradition'", TextView.class);
    target.tvEnglish = Utils.findRequiredViewAsType(source, R.id.lan_english, "field 'tvEnglish'", TextView.class);
    target.tvGermany = Utils.findRequiredViewAsType(source, R.id.lan_germany, "field 'tvGermany'", TextView.class);
    target.tvJapanese = Utils.findRequiredViewAsType(source, R.id.lan_japanese, "field 'tvJapanese'", TextView.class);
    target.tvPolish = Utils.findRequiredViewAsType(source, R.id.lan_polish, "field 'tvPolish'", TextView.class);
  }

  @Override
  public void unbind() {
    LanguageSetActivity target = this.target;
    // Unbinding twice is an error, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the view references held by the activity.
    target.tvRight = null;
    target.tvSimple = null;
    target.tvTradition = null;
    target.tvEnglish = null;
    target.tvGermany = null;
    target.tvJapanese = null;
    target.tvPolish = null;
  }
}
