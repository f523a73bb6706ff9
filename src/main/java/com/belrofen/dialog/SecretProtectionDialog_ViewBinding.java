/*
 * Hooks the tv_go_set and tv_go_home views of a SecretProtectionDialog to its onViewClick through
 * debouncing listeners. The dialog has no view fields to fill, so this binding only holds the two
 * views to remove their listeners later. unbind can run once per binding; a second call throws.
 */
package com.belrofen.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class SecretProtectionDialog_ViewBinding implements Unbinder {
  private SecretProtectionDialog target;

  private View viewTvGoSet;

  private View viewTvGoHome;

  public SecretProtectionDialog_ViewBinding(SecretProtectionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public SecretProtectionDialog_ViewBinding(final SecretProtectionDialog target, View source) {
    this.target = target;

    View view;
    // The lookup throws when source has no view with this id, so a layout without the button fails
    // at bind time.
    view = Utils.findRequiredView(source, R.id.tv_go_set, "method 'onViewClick'");
    viewTvGoSet = view;
    // The debouncing listener drops repeat clicks that arrive right after a handled one, so a
    // double tap does not call the callback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_home, "method 'onViewClick'");
    viewTvGoHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // target is null only after an earlier unbind, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detached listeners can no longer reach the dialog once the binding is released.
    viewTvGoSet.setOnClickListener(null);
    viewTvGoSet = null;
    viewTvGoHome.setOnClickListener(null);
    viewTvGoHome = null;
  }
}
