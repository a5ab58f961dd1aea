/*
 * Binds a BallVibrationActivity to its layout. The constructor assigns the level slider and the
 * bottom text view to the activity's fields. It also gives the back and default buttons debounced
 * listeners that call back() and defaultLevel(). The clicked views are held in fields so unbind()
 * can clear their listeners. unbind() then nulls everything and throws if called again.
 */
package com.garsatix.on.ui.ball;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.LevelView;

public class BallVibrationActivity_ViewBinding implements Unbinder {
  private BallVibrationActivity target;

  private View view7f090048;

  private View view7f090049;

  public BallVibrationActivity_ViewBinding(BallVibrationActivity target) {
    // Looks views up from the decor view, which needs the content layout already set.
    this(target, target.getWindow().getDecorView());
  }

  public BallVibrationActivity_ViewBinding(final BallVibrationActivity target, View source) {
    this.target = target;

    View view;
    // Throws if abv_sensitive_level is missing or is not a LevelView.
    target.levelView = Utils.findRequiredViewAsType(source, R.id.abv_sensitive_level, "field 'levelView'", LevelView.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.bottom_desc, "field 'tvBottom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.abv_sensitive_back, "method 'back'");
    view7f090048 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The default button calls defaultLevel(), which resets the level to 1.
    view = Utils.findRequiredView(source, R.id.abv_sensitive_default, "method 'defaultLevel'");
    view7f090049 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.defaultLevel();
      }
    });
  }

  @Override
  public void unbind() {
    BallVibrationActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.levelView = null;
    target.tvBottom = null;

    // Removing the listeners releases the anonymous classes that capture the activity.
    view7f090048.setOnClickListener(null);
    view7f090048 = null;
    view7f090049.setOnClickListener(null);
    view7f090049 = null;
  }
}
