/*
 * Binds DiarySingleCountDialog's five @BindView fields to views in the inflated layout and clears
 * them again on unbind. ButterKnife.bind finds this class from the target's name plus
 * _ViewBinding. Each findRequiredViewAsType call throws if the id is absent or the view has
 * another type, so the layout must contain all five ids.
 */
package com.garsatix.on.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.slide.number.WheelView;

public class DiarySingleCountDialog_ViewBinding implements Unbinder {
  private DiarySingleCountDialog target;

  @UiThread
  public DiarySingleCountDialog_ViewBinding(DiarySingleCountDialog target, View source) {
    this.target = target;

    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mWhMinute = Utils.findRequiredViewAsType(source, R.id.wh_minute, "field 'mWhMinute'", WheelView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DiarySingleCountDialog target = this.target;
    // A second unbind is rejected, since the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCancel = null;
    target.mTvTitle = null;
    target.mTvHint = null;
    target.mWhMinute = null;
    target.mTvConfirm = null;
  }
}
