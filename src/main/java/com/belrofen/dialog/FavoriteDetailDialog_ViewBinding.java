/*
 * Connects a FavoriteDetailDialog to its inflated layout by routing clicks on tv_canncel and
 * tv_dele to onViewClick; no dialog fields are filled. The two views are kept here so unbind can
 * remove their listeners, and unbind may run only once.
 */
package com.belrofen.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class FavoriteDetailDialog_ViewBinding implements Unbinder {
  private FavoriteDetailDialog target;

  private View tvCanncelView;
  private View tvDeleView;

  @UiThread
  public FavoriteDetailDialog_ViewBinding(FavoriteDetailDialog target) {
    // Needs the dialog's window to exist, since its decor view is the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteDetailDialog_ViewBinding(final FavoriteDetailDialog target, View source) {
    this.target = target;

    View view;
    // Throws if either id is missing from source, so both must stay in the layout.
    view = Utils.findRequiredView(source, R.id.tv_canncel, "method 'onViewClick'");
    tvCanncelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_dele, "method 'onViewClick'");
    tvDeleView = view;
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
    FavoriteDetailDialog target = this.target;
    // target is nulled on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    tvCanncelView.setOnClickListener(null);
    tvCanncelView = null;
    tvDeleView.setOnClickListener(null);
    tvDeleView = null;
  }
}
