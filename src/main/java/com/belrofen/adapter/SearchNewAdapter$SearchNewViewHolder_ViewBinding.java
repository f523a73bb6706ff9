/*
 * Binds the avatar image and the name and account text views of a
 * SearchNewAdapter.SearchNewViewHolder, and sets them to null on unbind.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class SearchNewAdapter$SearchNewViewHolder_ViewBinding implements Unbinder {
  private SearchNewAdapter.SearchNewViewHolder target;

  public SearchNewAdapter$SearchNewViewHolder_ViewBinding(SearchNewAdapter.SearchNewViewHolder target,
      View source) {
    this.target = target;

    target.img_search_item_header = Utils.findRequiredViewAsType(source, R.id.img_search_item_header, "field 'img_search_item_header'", ImageView.class);
    target.tv_search_item_name = Utils.findRequiredViewAsType(source, R.id.tv_search_item_name, "field 'tv_search_item_name'", TextView.class);
    // The item_search row also holds a divider with ID line, but it is not bound because
    // SearchNewViewHolder has no field for it.
    target.tv_search_item_id = Utils.findRequiredViewAsType(source, R.id.tv_search_item_id, "field 'tv_search_item_id'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchNewAdapter.SearchNewViewHolder target = this.target;
    // Once target is null, every further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_search_item_header = null;
    target.tv_search_item_name = null;
    target.tv_search_item_id = null;
  }
}
