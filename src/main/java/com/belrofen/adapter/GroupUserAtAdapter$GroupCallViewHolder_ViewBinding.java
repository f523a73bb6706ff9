/*
 * Connects the contact name, accept label and avatar views of a member-picker row to a
 * GroupUserAtAdapter.GroupCallViewHolder, and clears them again. The constructor finds each view
 * by id, casts it and fails if it is absent. unbind() nulls the fields and throws if the bindings
 * were already cleared.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class GroupUserAtAdapter$GroupCallViewHolder_ViewBinding implements Unbinder {
  private GroupUserAtAdapter.GroupCallViewHolder target;

  @UiThread
  public GroupUserAtAdapter$GroupCallViewHolder_ViewBinding(
      GroupUserAtAdapter.GroupCallViewHolder target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'mTextView'", TextView.class);
    target.tv_accept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tv_accept'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupUserAtAdapter.GroupCallViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what makes a repeated unbind() fail.
    this.target = null;

    target.mTextView = null;
    target.tv_accept = null;
    target.img = null;
  }
}
