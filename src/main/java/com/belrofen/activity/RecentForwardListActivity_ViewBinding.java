/*
 * Binds RecentForwardListActivity's title bar, search field, contact list and count label. Clicks
 * on the back title, send and new views are routed through debounced listeners to onViewClick. The
 * three clickable views are kept here so unbind can remove their listeners.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class RecentForwardListActivity_ViewBinding implements Unbinder {
  private RecentForwardListActivity target;

  /**
   * Held only for unbinding. Send and new have no activity field, so these are the only references
   * kept to them.
   */
  private View titleLeftClick;

  private View sendClick;

  private View newClick;

  public RecentForwardListActivity_ViewBinding(RecentForwardListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required, so a layout that lacks any of these seven ids fails at bind time.
   */
  public RecentForwardListActivity_ViewBinding(final RecentForwardListActivity target, View source) {
    this.target = target;

    View view;
    // R here is com.belrofen.prod.R; ids from the other resource class are written out in full.
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClick'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    titleLeftClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_search, "field 'et_search'", EditText.class);
    target.contactList = Utils.findRequiredViewAsType(source, com.belrofen.R.id.contact_list, "field 'contactList'", RecyclerView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_number, "field 'tv_number'", TextView.class);
    // Send and new are bound for clicks only and are not stored in the activity.
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_send, "method 'onViewClick'");
    sendClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_new, "method 'onViewClick'");
    newClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Clearing target first makes a second call throw. After that, the five activity fields are
   * nulled and the three listeners removed.
   */
  @Override
  public void unbind() {
    RecentForwardListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitle = null;
    target.tx_title_left = null;
    target.et_search = null;
    target.contactList = null;
    target.tv_number = null;

    titleLeftClick.setOnClickListener(null);
    titleLeftClick = null;
    sendClick.setOnClickListener(null);
    sendClick = null;
    newClick.setOnClickListener(null);
    newClick = null;
  }
}
