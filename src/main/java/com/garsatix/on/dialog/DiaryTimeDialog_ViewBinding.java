/*
 * Binds DiaryTimeDialog's seven @BindView fields, including its three wheels, to views in the
 * inflated layout and clears them on unbind. ButterKnife.bind finds this class from the target's
 * name plus _ViewBinding. findRequiredViewAsType throws if an id is missing or the view is not the
 * declared type, so the layout must contain all seven ids.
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

public class DiaryTimeDialog_ViewBinding implements Unbinder {
  private DiaryTimeDialog target;

  @UiThread
  public DiaryTimeDialog_ViewBinding(DiaryTimeDialog target, View source) {
    this.target = target;

    target.mIvCancel = Utils.findRequiredViewAsType(source, R.id.iv_cancel, "field 'mIvCancel'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'mTvHint'", TextView.class);
    target.mWhWhich = Utils.findRequiredViewAsType(source, R.id.wh_which, "field 'mWhWhich'", WheelView.class);
    target.mWhHour = Utils.findRequiredViewAsType(source, R.id.wh_hour, "field 'mWhHour'", WheelView.class);
    target.mWhMinute = Utils.findRequiredViewAsType(source, R.id.wh_minute, "field 'mWhMinute'", WheelView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DiaryTimeDialog target = this.target;
    // A second unbind is rejected. The first call drops the target reference and then nulls every
    // bound field, so the dialog sees null views after it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvCancel = null;
    target.mTvTitle = null;
    target.mTvHint = null;
    target.mWhWhich = null;
    target.mWhHour = null;
    target.mWhMinute = null;
    target.mTvConfirm = null;
  }
}
