/*
 * Connects SearchTabView to its five tab layouts. For each id the constructor finds the required
 * view in source, casts it into the matching LinearLayout field, keeps the raw view and sends its
 * clicks to onViewClicked through a DebouncingOnClickListener. unbind reverses all of this by
 * nulling the fields, removing the five click listeners and dropping the held views. A tab that is
 * missing from the layout, or is not a LinearLayout, makes the lookup throw during construction.
 */
package com.belrofen.components.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class SearchTabView_ViewBinding implements Unbinder {
  private SearchTabView target;

  /**
   * These five held views exist so unbind can still detach their listeners after the target's
   * fields are cleared.
   */
  private View llAllView;

  private View llConnectView;

  private View llGroupView;

  private View llChatHistoryView;

  private View llCollectionView;

  /**
   * Searches the view itself for the tabs.
   */
  public SearchTabView_ViewBinding(SearchTabView target) {
    this(target, target);
  }

  /**
   * target is final so the anonymous listeners below can call it.
   */
  public SearchTabView_ViewBinding(final SearchTabView target, View source) {
    this.target = target;

    View view;
    // One lookup supplies both the field value and the click source for this tab.
    view = Utils.findRequiredView(source, R.id.ll_all, "field 'll_all' and method 'onViewClicked'");
    target.ll_all = Utils.castView(view, R.id.ll_all, "field 'll_all'", LinearLayout.class);
    llAllView = view;
    // All five listeners call the same onViewClicked, which tells the tabs apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_connect, "field 'll_connect' and method 'onViewClicked'");
    target.ll_connect = Utils.castView(view, R.id.ll_connect, "field 'll_connect'", LinearLayout.class);
    llConnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_group, "field 'll_group' and method 'onViewClicked'");
    target.ll_group = Utils.castView(view, R.id.ll_group, "field 'll_group'", LinearLayout.class);
    llGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chat_history, "field 'll_chat_history' and method 'onViewClicked'");
    target.ll_chat_history = Utils.castView(view, R.id.ll_chat_history, "field 'll_chat_history'", LinearLayout.class);
    llChatHistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_collection, "field 'll_collection' and method 'onViewClicked'");
    target.ll_collection = Utils.castView(view, R.id.ll_collection, "field 'll_collection'", LinearLayout.class);
    llCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SearchTabView target = this.target;
    // A second unbind throws, since the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_all = null;
    target.ll_connect = null;
    target.ll_group = null;
    target.ll_chat_history = null;
    target.ll_collection = null;

    // Listeners are removed through the held views because the target's fields were nulled just
    // above.
    llAllView.setOnClickListener(null);
    llAllView = null;
    llConnectView.setOnClickListener(null);
    llConnectView = null;
    llGroupView.setOnClickListener(null);
    llGroupView = null;
    llChatHistoryView.setOnClickListener(null);
    llChatHistoryView = null;
    llCollectionView.setOnClickListener(null);
    llCollectionView = null;
  }
}
