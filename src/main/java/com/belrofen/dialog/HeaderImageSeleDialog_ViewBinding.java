/*
 * Looks up the three text buttons of a HeaderImageSeleDialog, stores each one in the dialog's
 * field and routes its taps to the dialog's onViewClick. Every view is found once, cast to
 * TextView, kept here and given a debouncing listener. unbind reverses this by clearing the dialog
 * fields and then detaching and dropping the three listeners. The one-argument constructor
 * searches the dialog's window decor view; the two-argument one searches a given source view.
 */
package com.belrofen.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class HeaderImageSeleDialog_ViewBinding implements Unbinder {
  /**
   * The bound dialog; null once unbind has run, which makes a second unbind throw.
   */
  private HeaderImageSeleDialog target;

  private View viewTvCamer;

  private View viewTvImage;

  private View viewTvCanncel;

  public HeaderImageSeleDialog_ViewBinding(HeaderImageSeleDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public HeaderImageSeleDialog_ViewBinding(final HeaderImageSeleDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing. castView then throws if the found view is
    // not a TextView, so the field is always set to a real view.
    view = Utils.findRequiredView(source, R.id.tv_camer, "field 'tv_camer' and method 'onViewClick'");
    target.tv_camer = Utils.castView(view, R.id.tv_camer, "field 'tv_camer'", TextView.class);
    viewTvCamer = view;
    // The debouncing listener drops extra clicks that arrive right after a handled one, so a fast
    // double tap calls the callback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_image, "field 'tv_image' and method 'onViewClick'");
    target.tv_image = Utils.castView(view, R.id.tv_image, "field 'tv_image'", TextView.class);
    viewTvImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_canncel, "field 'tv_canncel' and method 'onViewClick'");
    target.tv_canncel = Utils.castView(view, R.id.tv_canncel, "field 'tv_canncel'", TextView.class);
    viewTvCanncel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    HeaderImageSeleDialog target = this.target;
    // Fails on a second call instead of working on references that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dialog fields are cleared before the listeners are detached; the listeners below are reached
    // through this binding's own references, not through those fields.
    target.tv_camer = null;
    target.tv_image = null;
    target.tv_canncel = null;

    viewTvCamer.setOnClickListener(null);
    viewTvCamer = null;
    viewTvImage.setOnClickListener(null);
    viewTvImage = null;
    viewTvCanncel.setOnClickListener(null);
    viewTvCanncel = null;
  }
}
