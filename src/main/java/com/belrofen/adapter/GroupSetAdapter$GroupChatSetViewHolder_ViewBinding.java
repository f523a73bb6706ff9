/*
 * Connects the three views of a group-settings member row to the fields of a
 * GroupSetAdapter.GroupChatSetViewHolder, and disconnects them again. The constructor looks up
 * each view by id inside the row, casts it to the declared type and fails if the view is missing.
 * unbind() nulls those fields and drops the holder.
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

public class GroupSetAdapter$GroupChatSetViewHolder_ViewBinding implements Unbinder {
  private GroupSetAdapter.GroupChatSetViewHolder target;

  @UiThread
  public GroupSetAdapter$GroupChatSetViewHolder_ViewBinding(
      GroupSetAdapter.GroupChatSetViewHolder target, View source) {
    this.target = target;

    target.img_item_header = Utils.findRequiredViewAsType(source, R.id.img_item_header, "field 'img_item_header'", ImageView.class);
    target.img_item_header_Operate = Utils.findRequiredViewAsType(source, R.id.img_item_header_operate, "field 'img_item_header_Operate'", ImageView.class);
    target.tv_user_name = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tv_user_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSetAdapter.GroupChatSetViewHolder target = this.target;
    // Clearing target first makes a second unbind() throw instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_item_header = null;
    target.img_item_header_Operate = null;
    target.tv_user_name = null;
  }
}
