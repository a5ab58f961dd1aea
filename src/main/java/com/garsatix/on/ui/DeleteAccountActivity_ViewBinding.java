/*
 * Assigns DeleteAccountActivity's six annotated fields from the layout by id, with the avatar
 * looked up as the custom CircleImage type; unbind nulls them again. Constructing with only the
 * activity uses its decor view as the lookup root. Each lookup throws if the id is missing or the
 * view has another type, and the field name in the message points to the mismatch.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;
import com.garsatix.on.widget.CircleImage;

public class DeleteAccountActivity_ViewBinding implements Unbinder {
  private DeleteAccountActivity target;

  public DeleteAccountActivity_ViewBinding(DeleteAccountActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeleteAccountActivity_ViewBinding(DeleteAccountActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'ivBack'", ImageView.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.ci_avatar, "field 'imgAvatar'", CircleImage.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tvId'", TextView.class);
    target.tvClear = Utils.findRequiredViewAsType(source, R.id.tv_clear, "field 'tvClear'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.check, "field 'mCheckBox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    DeleteAccountActivity target = this.target;
    // Checking and then clearing target makes unbind single-use: a repeat call throws
    // IllegalStateException rather than nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.imgAvatar = null;
    target.tvName = null;
    target.tvId = null;
    target.tvClear = null;
    target.mCheckBox = null;
  }
}
