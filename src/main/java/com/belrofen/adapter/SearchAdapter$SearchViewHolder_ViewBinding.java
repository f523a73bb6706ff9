/*
 * Fills the image, two text and divider view fields of a SearchAdapter.SearchViewHolder by looking
 * each one up by ID in the row view. unbind clears those fields again so the holder stops
 * referring to the views.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class SearchAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  private SearchAdapter.SearchViewHolder target;

  public SearchAdapter$SearchViewHolder_ViewBinding(SearchAdapter.SearchViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the row lacks the ID or the view has a different type; the
    // quoted text only labels that error.
    target.img_search_item_header = Utils.findRequiredViewAsType(source, R.id.img_search_item_header, "field 'img_search_item_header'", ImageView.class);
    target.tv_search_item_name = Utils.findRequiredViewAsType(source, R.id.tv_search_item_name, "field 'tv_search_item_name'", TextView.class);
    target.tv_search_item_id = Utils.findRequiredViewAsType(source, R.id.tv_search_item_id, "field 'tv_search_item_id'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
  }

  @Override
  public void unbind() {
    SearchAdapter.SearchViewHolder target = this.target;
    // Clearing target before the fields means a second unbind throws here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_search_item_header = null;
    target.tv_search_item_name = null;
    target.tv_search_item_id = null;
    target.line = null;
  }
}
