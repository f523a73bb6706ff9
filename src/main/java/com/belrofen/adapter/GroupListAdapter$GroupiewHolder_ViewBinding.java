/*
 * Creates the view binding for a group row holder: it looks up the avatar and the group name text
 * by id, fills the holder fields, and nulls them on unbind.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

/**
 * 群列表
 */

public class GroupListAdapter$GroupiewHolder_ViewBinding implements Unbinder {
  private GroupListAdapter.GroupiewHolder target;

  public GroupListAdapter$GroupiewHolder_ViewBinding(GroupListAdapter.GroupiewHolder target,
      View source) {
    this.target = target;

    // Throws if the id is absent or the view has another class.
    target.iv_header = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'iv_header'", ImageView.class);
    target.contact_name = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contact_name'", TextView.class);
  }

  @Override
  public void unbind() {
    GroupListAdapter.GroupiewHolder target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_header = null;
    target.contact_name = null;
  }
}
