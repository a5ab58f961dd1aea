/*
 * Binds a BallSensitiveActivity to its layout: the constructor looks up two required views for the
 * activity's levelView and tvBottom fields, then puts debounced click listeners on the back and
 * default buttons that call the activity's back() and defaultLevel(). The two clicked views are
 * kept in fields so unbind() can detach their listeners.
 */
package com.garsatix.on.ui.ball;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.LevelView;

public class BallSensitiveActivity_ViewBinding implements Unbinder {
  private BallSensitiveActivity target;

  private View view7f090059;

  private View view7f09005a;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be set
   * or the required lookups fail.
   */
  public BallSensitiveActivity_ViewBinding(BallSensitiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BallSensitiveActivity_ViewBinding(final BallSensitiveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not a LevelView; the
    // quoted text names the field in that error.
    target.levelView = Utils.findRequiredViewAsType(source, R.id.abs_sensitive_level, "field 'levelView'", LevelView.class);
    target.tvBottom = Utils.findRequiredViewAsType(source, R.id.bottom_desc, "field 'tvBottom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.abs_sensitive_back, "method 'back'");
    view7f090059 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.abs_sensitive_default, "method 'defaultLevel'");
    view7f09005a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.defaultLevel();
      }
    });
  }

  @Override
  public void unbind() {
    BallSensitiveActivity target = this.target;
    // Unbinding twice is an error, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.levelView = null;
    target.tvBottom = null;

    // Listeners are removed before the references are dropped, since each anonymous listener
    // captures the activity.
    view7f090059.setOnClickListener(null);
    view7f090059 = null;
    view7f09005a.setOnClickListener(null);
    view7f09005a = null;
  }
}
