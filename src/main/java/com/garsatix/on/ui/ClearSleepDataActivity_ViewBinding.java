/*
 * Looks up each view that the activity marks with @BindView by its id under a root view, and
 * assigns it to the matching field; unbind clears those fields. Binding against the activity alone
 * uses its window's decor view as the root. findRequiredViewAsType throws, naming the field in its
 * message, when an id is missing or the view has another type.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class ClearSleepDataActivity_ViewBinding implements Unbinder {
  private ClearSleepDataActivity target;

  public ClearSleepDataActivity_ViewBinding(ClearSleepDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClearSleepDataActivity_ViewBinding(ClearSleepDataActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    ClearSleepDataActivity target = this.target;
    // A second unbind call throws instead of passing silently, because the first call has already
    // nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvClear = null;
    target.mCheckBox = null;
  }
}
