/*
 * Connects the dialog's four TextView fields to their views by resource id and sends clicks on the
 * confirm and copy-URL views to onViewClick. unbind clears those fields and click listeners again.
 */
package com.belrofen.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class UpdateVersionDialog_ViewBinding implements Unbinder {
  private UpdateVersionDialog target;

  private View view7f090311;

  private View view7f09030a;

  public UpdateVersionDialog_ViewBinding(UpdateVersionDialog target) {
    // Binds against the window's decor view, so getWindow must return a window here.
    this(target, target.getWindow().getDecorView());
  }

  public UpdateVersionDialog_ViewBinding(final UpdateVersionDialog target, View source) {
    this.target = target;

    View view;
    // Throws an exception naming the field when the view is missing or has the wrong type.
    target.tvDialogTitle = Utils.findRequiredViewAsType(source, R.id.tv_dialog_title, "field 'tvDialogTitle'", TextView.class);
    target.tvDialogContent = Utils.findRequiredViewAsType(source, R.id.tv_dialog_content, "field 'tvDialogContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_dialog_confirm, "field 'tvDialogConfirm' and method 'onViewClick'");
    target.tvDialogConfirm = Utils.castView(view, R.id.tv_dialog_confirm, "field 'tvDialogConfirm'", TextView.class);
    // Keeps the view so unbind can later remove its click listener.
    view7f090311 = view;
    // DebouncingOnClickListener filters rapid repeat clicks before onViewClick, which applies its
    // own AntiShake check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_copy_url, "field 'tvCopyUrl' and method 'onViewClick'");
    target.tvCopyUrl = Utils.castView(view, R.id.tv_copy_url, "field 'tvCopyUrl'", TextView.class);
    view7f09030a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdateVersionDialog target = this.target;
    // A second unbind on the same object throws instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDialogTitle = null;
    target.tvDialogContent = null;
    target.tvDialogConfirm = null;
    target.tvCopyUrl = null;

    view7f090311.setOnClickListener(null);
    view7f090311 = null;
    view7f09030a.setOnClickListener(null);
    view7f09030a = null;
  }
}
