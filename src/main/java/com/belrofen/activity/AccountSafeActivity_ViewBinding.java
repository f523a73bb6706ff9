/*
 * Binds AccountSafeActivity's title views and phone row to its layout, and sends clicks on the
 * back button, phone row, security entry and privacy entry to onViewClicked. The clickable views
 * are kept in fields so that unbind can remove their listeners after nulling the activity's
 * fields.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class AccountSafeActivity_ViewBinding implements Unbinder {
  private AccountSafeActivity target;

  private View btnLeftView;
  private View setPhoneView;
  private View safeView;
  private View privacyView;

  public AccountSafeActivity_ViewBinding(AccountSafeActivity target) {
    // The decor view serves as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AccountSafeActivity_ViewBinding(final AccountSafeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in its message, when the id is not in
    // the layout.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // btnRight gets a field but no listener, since onViewClicked does not handle its id.
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_set_phone, "field 'tv_set_phone' and method 'onViewClicked'");
    target.tv_set_phone = Utils.castView(view, R.id.tv_set_phone, "field 'tv_set_phone'", TextView.class);
    setPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_safe and tv_privacy have no field; only their listener is set, and the view is kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.tv_safe, "method 'onViewClicked'");
    safeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privacy, "method 'onViewClicked'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountSafeActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.txtTitle = null;
    target.btnRight = null;
    target.tv_set_phone = null;

    // Detaching the listeners releases the anonymous classes that reference the activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    setPhoneView.setOnClickListener(null);
    setPhoneView = null;
    safeView.setOnClickListener(null);
    safeView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
  }
}
