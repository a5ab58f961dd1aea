/*
 * Binds a BallSupineActivity to its layout. The constructor assigns the switch and two text views
 * to the activity's fields. It also attaches debounced click listeners: the toolbar back button
 * calls back() and the frequency row calls vibrationFrequency(). Those two views are kept so
 * unbind() can remove their listeners. After that, unbind() nulls the activity's fields and throws
 * on a second call.
 */
package com.garsatix.on.ui.ball;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class BallSupineActivity_ViewBinding implements Unbinder {
  private BallSupineActivity target;

  private View view7f090097;

  private View view7f09009f;

  public BallSupineActivity_ViewBinding(BallSupineActivity target) {
    // The decor view is the lookup root, so the content layout must be in place before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public BallSupineActivity_ViewBinding(final BallSupineActivity target, View source) {
    this.target = target;

    View view;
    // Throws if abs_switch is missing or is not a SwitchCompat.
    target.switchSupine = Utils.findRequiredViewAsType(source, R.id.abs_switch, "field 'switchSupine'", SwitchCompat.class);
    target.tvVibrationFrequency = Utils.findRequiredViewAsType(source, R.id.abs_vibration_frequency_tv, "field 'tvVibrationFrequency'", TextView.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.bottom_desc, "field 'tvBottom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_back, "method 'back'");
    view7f090097 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The whole frequency row is the click target, not only its text view.
    view = Utils.findRequiredView(source, R.id.abs_vibration_frequency_llt, "method 'vibrationFrequency'");
    view7f09009f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vibrationFrequency();
      }
    });
  }

  @Override
  public void unbind() {
    BallSupineActivity target = this.target;
    // target is nulled below, so this guard makes a second unbind fail loudly instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchSupine = null;
    target.tvVibrationFrequency = null;
    target.tvBottom = null;

    // Detaching listeners drops the anonymous classes that hold the activity.
    view7f090097.setOnClickListener(null);
    view7f090097 = null;
    view7f09009f.setOnClickListener(null);
    view7f09009f = null;
  }
}
