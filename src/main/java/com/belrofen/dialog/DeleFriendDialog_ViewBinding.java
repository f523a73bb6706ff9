/*
 * Connects a DeleFriendDialog to its inflated layout: it fills tv_title, tv_content, tv_native and
 * tv_position, and routes clicks on the last two to onViewClick. Each button is found once, then
 * both cast into its field and given a listener. unbind clears the four fields and both listeners,
 * and may run only once.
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

public class DeleFriendDialog_ViewBinding implements Unbinder {
  private DeleFriendDialog target;

  private View tvNativeView;
  private View tvPositionView;

  @UiThread
  public DeleFriendDialog_ViewBinding(DeleFriendDialog target) {
    // Searches the window's decor view, so the window must already exist; the dialog's own
    // constructor uses the two-argument form instead.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeleFriendDialog_ViewBinding(final DeleFriendDialog target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    View view;
    // The view is looked up once and reused for the field, the saved reference and the listener;
    // castView throws if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.tv_native, "field 'tv_native' and method 'onViewClick'");
    target.tv_native = Utils.castView(view, R.id.tv_native, "field 'tv_native'", TextView.class);
    tvNativeView = view;
    // Debounced, so a quick second tap before the listener re-enables is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_position, "field 'tv_position' and method 'onViewClick'");
    target.tv_position = Utils.castView(view, R.id.tv_position, "field 'tv_position'", TextView.class);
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
    DeleFriendDialog target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_content = null;
    target.tv_native = null;
    target.tv_position = null;

    // The button views are held here separately, so their listeners can still be removed after the
    // dialog's fields were cleared above.
    tvNativeView.setOnClickListener(null);
    tvNativeView = null;
    tvPositionView.setOnClickListener(null);
    tvPositionView = null;
  }
}
