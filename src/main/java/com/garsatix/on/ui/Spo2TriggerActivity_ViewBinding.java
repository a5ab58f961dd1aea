/*
 * Connects Spo2TriggerActivity's bound fields and click handlers to views found under a root view.
 * The three fields are filled, and the toolbar right text, back and confirm views get listeners
 * that call defaultValue, back and confirm. The clicked views are kept in fields so that unbind
 * can remove their listeners and drop every reference to the activity.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.RulerWeight;

public class Spo2TriggerActivity_ViewBinding implements Unbinder {
  private Spo2TriggerActivity target;

  /**
   * Kept only so unbind can detach the listener; the same holds for the two fields below.
   */
  private View viewToolbarRightTv;

  private View viewToolbarBack;

  private View viewSpo2Confirm;

  public Spo2TriggerActivity_ViewBinding(Spo2TriggerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Spo2TriggerActivity_ViewBinding(final Spo2TriggerActivity target, View source) {
    this.target = target;

    View view;
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.bottom_desc, "field 'tvBottom'", TextView.class);
    target.tvSpo2Value = Utils.findRequiredViewAsType(source, R.id.spo2_value, "field 'tvSpo2Value'", TextView.class);
    target.spo2Ruler = Utils.findRequiredViewAsType(source, R.id.spo2_ruler, "field 'spo2Ruler'", RulerWeight.class);
    // For click bindings the view only has to exist; the quoted text names the method in the
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.toolbar_right_tv, "method 'defaultValue'");
    viewToolbarRightTv = view;
    // DebouncingOnClickListener ignores a click that follows too closely on one it has just
    // handled, so a fast double tap does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.defaultValue();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'back'");
    viewToolbarBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.spo2_confirm, "method 'confirm'");
    viewSpo2Confirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.confirm();
      }
    });
  }

  @Override
  public void unbind() {
    Spo2TriggerActivity target = this.target;
    // A second call throws, because the first call has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBottom = null;
    target.tvSpo2Value = null;
    target.spo2Ruler = null;

    // Removing the listeners drops the anonymous listeners, and with them their references to the
    // activity.
    viewToolbarRightTv.setOnClickListener(null);
    viewToolbarRightTv = null;
    viewToolbarBack.setOnClickListener(null);
    viewToolbarBack = null;
    viewSpo2Confirm.setOnClickListener(null);
    viewSpo2Confirm = null;
  }
}
