/*
 * Attaches debouncing click listeners for the tv_native and tv_position views of a
 * RouteSwitchDialog, both calling its onViewClick. No dialog fields are set; the two view
 * references are kept only so that unbind can remove the listeners. unbind may run once per
 * binding.
 */
package com.belrofen.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class RouteSwitchDialog_ViewBinding implements Unbinder {
  private RouteSwitchDialog target;

  private View viewTvNative;

  private View viewTvPosition;

  public RouteSwitchDialog_ViewBinding(RouteSwitchDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public RouteSwitchDialog_ViewBinding(final RouteSwitchDialog target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from source, so both buttons must be present in the layout.
    view = Utils.findRequiredView(source, R.id.tv_native, "method 'onViewClick'");
    viewTvNative = view;
    // Repeat clicks that follow right after a handled one are dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_position, "method 'onViewClick'");
    viewTvPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target marks an earlier unbind, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing listeners stops the views from calling the dialog after unbind.
    viewTvNative.setOnClickListener(null);
    viewTvNative = null;
    viewTvPosition.setOnClickListener(null);
    viewTvPosition = null;
  }
}
