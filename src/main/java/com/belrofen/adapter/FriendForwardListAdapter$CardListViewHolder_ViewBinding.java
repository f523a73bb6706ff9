/*
 * Creates the view binding for a friend-list row holder: the constructor looks up the name text,
 * the accept text and the avatar image by id and stores them in the holder, and unbind sets those
 * holder fields back to null.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class FriendForwardListAdapter$CardListViewHolder_ViewBinding implements Unbinder {
  private FriendForwardListAdapter.CardListViewHolder target;

  public FriendForwardListAdapter$CardListViewHolder_ViewBinding(FriendForwardListAdapter.CardListViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found or the view is of another class, and
    // the quoted field name is used in that error's message.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'mTextView'", TextView.class);
    target.tv_accept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tv_accept'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'img'", ImageView.class);
  }

  @Override
  public void unbind() {
    FriendForwardListAdapter.CardListViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call always ends here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.tv_accept = null;
    target.img = null;
  }
}
