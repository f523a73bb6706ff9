/*
 * Binds a member row holder's avatar image, name text and state image from the row layout. unbind
 * clears the three fields and throws if called a second time.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class ResetManngerAdapter$GroupMCViewHolder_ViewBinding implements Unbinder {
  private ResetManngerAdapter.GroupMCViewHolder target;

  public ResetManngerAdapter$GroupMCViewHolder_ViewBinding(ResetManngerAdapter.GroupMCViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view has another type.
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.contact_name = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contact_name'", TextView.class);
    target.iv_statu = Utils.findRequiredViewAsType(source, R.id.iv_statu, "field 'iv_statu'", ImageView.class);
  }

  @Override
  public void unbind() {
    ResetManngerAdapter.GroupMCViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_header = null;
    target.contact_name = null;
    target.iv_statu = null;
  }
}
