/*
 * Connects UserCardSelectActivity's fields to views under a source view, which defaults to the
 * window's decor view. It also routes clicks on the title back view, the send view and the
 * select-friend view to onViewClick. Each lookup is required, so a missing view stops binding with
 * an exception that names the field or method. unbind reverses this work and may run only once.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class UserCardSelectActivity_ViewBinding implements Unbinder {
  private UserCardSelectActivity target;

  /**
   * Kept only so that unbind can detach the click listener.
   */
  private View txTitleLeftView;

  private View tvSendView;

  private View tvSelectFriendView;

  @UiThread
  public UserCardSelectActivity_ViewBinding(UserCardSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserCardSelectActivity_ViewBinding(final UserCardSelectActivity target, View source) {
    this.target = target;

    View view;
    // IDs mix com.belrofen.prod.R, imported here, with com.belrofen.R, written out in full,
    // matching the activity's annotations.
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClick'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    txTitleLeftView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_search, "field 'et_search'", EditText.class);
    target.contactList = Utils.findRequiredViewAsType(source, com.belrofen.R.id.contact_list, "field 'contactList'", RecyclerView.class);
    target.tv_number = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_number, "field 'tv_number'", TextView.class);
    // The send and select-friend views have no field in the activity; only their listeners are
    // bound.
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_send, "method 'onViewClick'");
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_select_friend, "method 'onViewClick'");
    tvSelectFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCardSelectActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that the guard above catches any later call.
    this.target = null;

    target.txTitle = null;
    target.tx_title_left = null;
    target.et_search = null;
    target.contactList = null;
    target.tv_number = null;

    txTitleLeftView.setOnClickListener(null);
    txTitleLeftView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
    tvSelectFriendView.setOnClickListener(null);
    tvSelectFriendView = null;
  }
}
