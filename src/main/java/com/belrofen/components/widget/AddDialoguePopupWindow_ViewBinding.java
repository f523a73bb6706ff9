/*
 * Wires AddDialoguePopupWindow to its inflated layout. It assigns the three TextView fields and
 * attaches debouncing click listeners to all four menu entries, each forwarding to onViewClicked.
 * unbind reverses this by nulling the fields and detaching every listener. It may run only once.
 */
package com.belrofen.components.widget;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class AddDialoguePopupWindow_ViewBinding implements Unbinder {
  private AddDialoguePopupWindow target;

  /**
   * Each clicked view is kept so unbind can remove its listener later, even after the target's
   * fields are cleared.
   */
  private View groupchatView;
  private View addfriendView;
  private View scanView;
  private View testView;

  public AddDialoguePopupWindow_ViewBinding(AddDialoguePopupWindow target, View source) {
    this.target = target;

    View view;
    // The description strings appear only in the exception thrown when the id is missing from the
    // layout or the view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_ppv_groupchat, "field 'tvPpvGroupchat' and method 'onViewClicked'");
    target.tvPpvGroupchat = Utils.castView(view, R.id.tv_ppv_groupchat, "field 'tvPpvGroupchat'", TextView.class);
    groupchatView = view;
    // Butter Knife's debouncing listener ignores a click that arrives before the previous click's
    // reset has been posted, then forwards the click to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ppv_addfriend, "field 'tvPpvAddfriend' and method 'onViewClicked'");
    target.tvPpvAddfriend = Utils.castView(view, R.id.tv_ppv_addfriend, "field 'tvPpvAddfriend'", TextView.class);
    addfriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_scan, "field 'tv_scan' and method 'onViewClicked'");
    target.tv_scan = Utils.castView(view, R.id.tv_scan, "field 'tv_scan'", TextView.class);
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Bound only for its click, so no field is assigned and a missing tv_test still throws.
    view = Utils.findRequiredView(source, R.id.tv_test, "method 'onViewClicked'");
    testView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddDialoguePopupWindow target = this.target;
    // Nulling the target first makes a repeated unbind fail fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPpvGroupchat = null;
    target.tvPpvAddfriend = null;
    target.tv_scan = null;

    // Removing the listeners drops the anonymous classes, which still hold the target.
    groupchatView.setOnClickListener(null);
    groupchatView = null;
    addfriendView.setOnClickListener(null);
    addfriendView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    testView.setOnClickListener(null);
    testView = null;
  }
}
