/*
 * Connects an AcceptListAdapter.AcceptViewHolder to the views of its row layout and later releases
 * them. The constructor looks up each view by id in the row root and stores it in the holder's
 * field, and unbind sets those fields back to null.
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

public class AcceptListAdapter$AcceptViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. unbind sets it to null, which marks the binding as
   * released.
   */
  private AcceptListAdapter.AcceptViewHolder target;

  @UiThread
  public AcceptListAdapter$AcceptViewHolder_ViewBinding(AcceptListAdapter.AcceptViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row or the view has another type, and the
    // quoted field name appears in the message.
    target.img_header = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'img_header'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_send_msg = Utils.findRequiredViewAsType(source, R.id.tv_send_msg, "field 'tv_send_msg'", TextView.class);
    target.tv_ignore = Utils.findRequiredViewAsType(source, R.id.tv_ignore, "field 'tv_ignore'", TextView.class);
    target.tv_accept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tv_accept'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tvAddStyle = Utils.findRequiredViewAsType(source, R.id.tv_add_style, "field 'tvAddStyle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AcceptListAdapter.AcceptViewHolder target = this.target;
    // A second unbind call fails here instead of clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_header = null;
    target.tv_name = null;
    target.tv_send_msg = null;
    target.tv_ignore = null;
    target.tv_accept = null;
    target.tv_status = null;
    target.tvAddStyle = null;
  }
}
