/*
 * Connects a DeleteMsgsDialog to its inflated layout: it fills tvDeleteAll and tvDelete, and
 * routes clicks on those two and on tv_canncel to onViewClick. The three clickable views are held
 * here so unbind can detach their listeners after the dialog's fields are cleared. unbind may run
 * only once.
 */
package com.belrofen.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class DeleteMsgsDialog_ViewBinding implements Unbinder {
  private DeleteMsgsDialog target;

  private View tvDeleteAllView;
  private View tvDeleteView;
  private View tvCanncelView;

  @UiThread
  public DeleteMsgsDialog_ViewBinding(DeleteMsgsDialog target) {
    // Searches the window's decor view and needs the window to exist; DeleteMsgsDialog binds with
    // the two-argument form and its own inflated view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeleteMsgsDialog_ViewBinding(final DeleteMsgsDialog target, View source) {
    this.target = target;

    View view;
    // Throws if tv_delete_all is missing; castView then throws if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_delete_all, "field 'tvDeleteAll' and method 'onViewClick'");
    target.tvDeleteAll = Utils.castView(view, R.id.tv_delete_all, "field 'tvDeleteAll'", TextView.class);
    tvDeleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The id tv_delete_specified lands in the field tvDelete, the one hideDeleView and
    // setDeleteText act on.
    view = Utils.findRequiredView(source, R.id.tv_delete_specified, "field 'tvDelete' and method 'onViewClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete_specified, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // tv_canncel is only a click target, so it is looked up without a cast and never stored in the
    // dialog.
    view = Utils.findRequiredView(source, R.id.tv_canncel, "method 'onViewClick'");
    tvCanncelView = view;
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
    DeleteMsgsDialog target = this.target;
    // A second unbind throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDeleteAll = null;
    target.tvDelete = null;

    tvDeleteAllView.setOnClickListener(null);
    tvDeleteAllView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    // Cancel's listener is cleared like the others even though the dialog has no field for it.
    tvCanncelView.setOnClickListener(null);
    tvCanncelView = null;
  }
}
