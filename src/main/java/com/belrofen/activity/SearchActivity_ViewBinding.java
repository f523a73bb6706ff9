/*
 * Connects the SearchActivity fields to their views by resource id and routes taps on the left
 * title text to SearchActivity.onClick. Every lookup is required, so a missing or wrongly typed
 * view fails during construction with a message naming the field. unbind clears the fields and the
 * click listener again.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.components.widget.SearchTabView;
import com.belrofen.prod.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept only so that unbind can remove the click listener set below.
   */
  private View view7f0903db;

  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onClick'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    view7f0903db = view;
    // The debouncing listener drops a tap that follows another too closely, so a quick double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_search, "field 'et_search'", EditText.class);
    target.searchTab = Utils.findRequiredViewAsType(source, com.belrofen.R.id.searchTab, "field 'searchTab'", SearchTabView.class);
    target.recyleView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.recyleView, "field 'recyleView'", RecyclerView.class);
    target.tv_not_msg = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_not_msg, "field 'tv_not_msg'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_title = null;
    target.tx_title_left = null;
    target.et_search = null;
    target.searchTab = null;
    target.recyleView = null;
    target.tv_not_msg = null;

    view7f0903db.setOnClickListener(null);
    view7f0903db = null;
  }
}
