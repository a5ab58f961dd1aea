/*
 * Wires CountryActivity's annotated fields to their views by id, including the RecyclerView and
 * the custom RightView index bar; unbind sets all of them back to null. The one-argument
 * constructor binds against the window's decor view. A missing view, or one of the wrong type,
 * makes the lookup throw with the field name in its message, so layout ids and field types must
 * stay in step.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.area.RightView;

public class CountryActivity_ViewBinding implements Unbinder {
  private CountryActivity target;

  public CountryActivity_ViewBinding(CountryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CountryActivity_ViewBinding(CountryActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvTitle'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.country_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mRightView = Utils.findRequiredViewAsType(source, R.id.country_right_view, "field 'mRightView'", RightView.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.country_bottom_tv, "field 'tvBottom'", TextView.class);
  }

  @Override
  public void unbind() {
    CountryActivity target = this.target;
    // Guards against a second unbind. The first call drops the target reference, so the binding no
    // longer holds the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.mRecyclerView = null;
    target.mRightView = null;
    target.tvBottom = null;
  }
}
