/*
 * Looks up the single history TextView of a SearchHistoryAdapter.SearchHistoryHolder by ID in its
 * row and drops that reference on unbind.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class SearchHistoryAdapter$SearchHistoryHolder_ViewBinding implements Unbinder {
  private SearchHistoryAdapter.SearchHistoryHolder target;

  public SearchHistoryAdapter$SearchHistoryHolder_ViewBinding(
      SearchHistoryAdapter.SearchHistoryHolder target, View source) {
    this.target = target;

    target.tv_history = Utils.findRequiredViewAsType(source, R.id.tv_history, "field 'tv_history'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchHistoryAdapter.SearchHistoryHolder target = this.target;
    // Because target is cleared first, any later unbind call fails here with an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_history = null;
  }
}
