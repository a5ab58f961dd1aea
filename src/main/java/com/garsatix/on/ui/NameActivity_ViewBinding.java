/*
 * Binds NameActivity's annotated fields to their views: the constructor looks each id up under the
 * given root, the window's decor view by default, and fails if one is missing or of another type.
 * unbind nulls the fields and the target, so a second call throws IllegalStateException.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class NameActivity_ViewBinding implements Unbinder {
  private NameActivity target;

  public NameActivity_ViewBinding(NameActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NameActivity_ViewBinding(NameActivity target, View source) {
    this.target = target;

    target.edtName = Utils.findRequiredViewAsType(source, R.id.name_edt, "field 'edtName'", EditText.class);
    target.tvNameError = Utils.findRequiredViewAsType(source, R.id.name_error, "field 'tvNameError'", TextView.class);
    target.tvNextBtn = Utils.findRequiredViewAsType(source, R.id.name_next, "field 'tvNextBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    NameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.tvNameError = null;
    target.tvNextBtn = null;
  }
}
