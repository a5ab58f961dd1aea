/*
 * Connects FeedbackActivity's seven bound view fields to views in its layout and later disconnects
 * them. The one-argument constructor uses the activity's window decor view as the search root.
 * Each field is then found by id, and all but mView are also checked against the expected widget
 * class, so a missing id or wrong widget type fails at bind time. unbind clears the stored target
 * before nulling the fields, so a second call throws IllegalStateException.
 */
package com.garsatix.on.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.garsatix.on.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {
    this.target = target;

    target.edtContent = Utils.findRequiredViewAsType(source, R.id.feedback_content, "field 'edtContent'", EditText.class);
    target.edtContact = Utils.findRequiredViewAsType(source, R.id.feedback_contact, "field 'edtContact'", EditText.class);
    target.scLog = Utils.findRequiredViewAsType(source, R.id.feedback_switch, "field 'scLog'", SwitchCompat.class);
    target.tvCommit = Utils.findRequiredViewAsType(source, R.id.feedback_commit, "field 'tvCommit'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    // mView is declared as a plain View, so findRequiredView needs no class check.
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtContent = null;
    target.edtContact = null;
    target.scLog = null;
    target.tvCommit = null;
    target.mRecyclerView = null;
    target.mScrollView = null;
    target.mView = null;
  }
}
