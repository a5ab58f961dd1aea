/*
 * Binds six views of the improve screen layout into ImproveFragment fields when constructed and
 * clears them again in unbind. The constructor looks each view up by id under the given source
 * view and assigns it to the fragment. unbind is then meant to be called once to drop those
 * references.
 */
package com.garsatix.on.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.garsatix.on.R;

public class ImproveFragment_ViewBinding implements Unbinder {
  private ImproveFragment target;

  public ImproveFragment_ViewBinding(ImproveFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing under source or
    // the view has another type, so a layout change shows up at bind time.
    target.mSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.im_improve_srl, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mNestedScrollView = Utils.findRequiredViewAsType(source, R.id.im_improve_nsv, "field 'mNestedScrollView'", NestedScrollView.class);
    target.mImTitleRight = Utils.findRequiredViewAsType(source, R.id.im_improve_title_right_tv, "field 'mImTitleRight'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.im_improve_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mToolbarRl = Utils.findRequiredViewAsType(source, R.id.im_improve_title_rl, "field 'mToolbarRl'", RelativeLayout.class);
    target.mToolbarTv = Utils.findRequiredViewAsType(source, R.id.im_improve_toolbar_title_right_tv, "field 'mToolbarTv'", TextView.class);
  }

  @Override
  public void unbind() {
    ImproveFragment target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mNestedScrollView = null;
    target.mImTitleRight = null;
    target.mToolbar = null;
    target.mToolbarRl = null;
    target.mToolbarTv = null;
  }
}
