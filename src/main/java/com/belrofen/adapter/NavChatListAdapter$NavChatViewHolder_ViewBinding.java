/*
 * Binds the three text views of a chat-list row holder by looking up required views in the row
 * layout and storing them in the holder's fields. unbind clears those fields and may run only
 * once.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class NavChatListAdapter$NavChatViewHolder_ViewBinding implements Unbinder {
  private NavChatListAdapter.NavChatViewHolder target;

  public NavChatListAdapter$NavChatViewHolder_ViewBinding(NavChatListAdapter.NavChatViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or has another view type; the quoted field
    // name goes into that error message.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
  }

  @Override
  public void unbind() {
    NavChatListAdapter.NavChatViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.tv_time = null;
    target.tv_msg = null;
  }
}
