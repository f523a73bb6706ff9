/*
 * Hooks the cancel and confirm-leave views of an OutGroupDialog to its onViewClick through
 * debouncing listeners. The dialog has no view fields, so the binding only keeps the two views so
 * that unbind can detach them. unbind is allowed only once; a second call throws.
 */
package com.belrofen.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class OutGroupDialog_ViewBinding implements Unbinder {
  private OutGroupDialog target;

  private View viewTvCanncel;

  private View viewTvSureOut;

  public OutGroupDialog_ViewBinding(OutGroupDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public OutGroupDialog_ViewBinding(final OutGroupDialog target, View source) {
    this.target = target;

    View view;
    // The lookup throws if source has no view with this id, so a layout that lacks either button
    // fails when the binding is made.
    view = Utils.findRequiredView(source, R.id.tv_canncel, "method 'onViewClick'");
    viewTvCanncel = view;
    // The debouncing wrapper ignores repeat clicks that come right after a handled one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sure_out, "method 'onViewClick'");
    viewTvSureOut = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A null target shows that unbind already ran, and it then throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listeners keeps the views from calling into the dialog after unbind.
    viewTvCanncel.setOnClickListener(null);
    viewTvCanncel = null;
    viewTvSureOut.setOnClickListener(null);
    viewTvSureOut = null;
  }
}
