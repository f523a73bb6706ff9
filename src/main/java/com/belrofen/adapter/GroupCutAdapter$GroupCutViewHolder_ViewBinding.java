/*
 * Creates the view binding for a group-member row holder: it looks up the avatar, the name text
 * and the selection icon by id, stores them in the holder, and clears them on unbind.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class GroupCutAdapter$GroupCutViewHolder_ViewBinding implements Unbinder {
  private GroupCutAdapter.GroupCutViewHolder target;

  public GroupCutAdapter$GroupCutViewHolder_ViewBinding(GroupCutAdapter.GroupCutViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes this throw, with the field name in the
    // message.
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.contact_name = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contact_name'", TextView.class);
    target.iv_statu = Utils.findRequiredViewAsType(source, R.id.iv_statu, "field 'iv_statu'", ImageView.class);
  }

  @Override
  public void unbind() {
    GroupCutAdapter.GroupCutViewHolder target = this.target;
    // The target is cleared on the first unbind, so calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_header = null;
    target.contact_name = null;
    target.iv_statu = null;
  }
}
