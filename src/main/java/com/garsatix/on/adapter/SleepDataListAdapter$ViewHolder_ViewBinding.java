/*
 * Connects the four views of a SleepDataListAdapter.ViewHolder to their layout ids and releases
 * them. Each required lookup checks the view's type and reports the quoted field name if the view
 * is absent. unbind clears the fields and can run only once, since a second call finds target null
 * and throws IllegalStateException.
 */
package com.garsatix.on.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class SleepDataListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private SleepDataListAdapter.ViewHolder target;

  public SleepDataListAdapter$ViewHolder_ViewBinding(SleepDataListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.mRelativeLayout = Utils.findRequiredViewAsType(source, R.id.rl_item, "field 'mRelativeLayout'", RelativeLayout.class);
    target.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
    target.itemWhich = Utils.findRequiredViewAsType(source, R.id.item_which, "field 'itemWhich'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    SleepDataListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelativeLayout = null;
    target.itemTime = null;
    target.itemWhich = null;
    target.icon = null;
  }
}
