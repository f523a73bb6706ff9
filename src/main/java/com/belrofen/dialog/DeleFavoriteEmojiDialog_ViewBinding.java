/*
 * Connects a DeleFavoriteEmojiDialog to its inflated layout: it looks up iv_gif and stores it in
 * the dialog, and routes clicks on tv_native and tv_position to onViewClick. unbind reverses this
 * by clearing the field and both listeners, and may run only once.
 */
package com.belrofen.dialog;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class DeleFavoriteEmojiDialog_ViewBinding implements Unbinder {
  private DeleFavoriteEmojiDialog target;

  private View tvNativeView;
  private View tvPositionView;

  @UiThread
  public DeleFavoriteEmojiDialog_ViewBinding(DeleFavoriteEmojiDialog target) {
    // Uses the window's decor view as the search root, so the dialog's window must already exist;
    // the dialog itself binds through the two-argument form with its own inflated view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeleFavoriteEmojiDialog_ViewBinding(final DeleFavoriteEmojiDialog target, View source) {
    this.target = target;

    // Throws if the id is missing from source or the view is not an ImageView, so a layout change
    // fails at bind time rather than later.
    target.iv_gif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'iv_gif'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_native, "method 'onViewClick'");
    tvNativeView = view;
    // The debouncing listener drops repeat taps that arrive before it re-enables itself, so a fast
    // double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_position, "method 'onViewClick'");
    tvPositionView = view;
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
    DeleFavoriteEmojiDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_gif = null;

    tvNativeView.setOnClickListener(null);
    tvNativeView = null;
    tvPositionView.setOnClickListener(null);
    tvPositionView = null;
  }
}
