/*
 * Binds MyCellPhoneActivity's six view fields and sends clicks on btn_left and tv_bind_change to
 * its onViewClicked, which tells the two apart by view id. The single-argument constructor
 * searches the activity's decor view. unbind nulls the fields and removes both click listeners.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class MyCellPhoneActivity_ViewBinding implements Unbinder {
  private MyCellPhoneActivity target;

  /**
   * The two clickable views are held here so unbind can detach their listeners after the
   * activity's fields are cleared.
   */
  private View btnLeftView;

  private View tvBindChangeView;

  public MyCellPhoneActivity_ViewBinding(MyCellPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MyCellPhoneActivity_ViewBinding(final MyCellPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when its id is missing from source, so every listed id must be
    // present in the layout.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_status = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'iv_status'", ImageView.class);
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    // The local view variable is reused for the second clickable view; each listener uses its own
    // p0 argument, not this local.
    view = Utils.findRequiredView(source, R.id.tv_bind_change, "field 'tv_bind_change' and method 'onViewClicked'");
    target.tv_bind_change = Utils.castView(view, R.id.tv_bind_change, "field 'tv_bind_change'", TextView.class);
    tvBindChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MyCellPhoneActivity target = this.target;
    // target is nulled on the first call, so unbinding twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.iv_status = null;
    target.txt_title = null;
    target.tv_status = null;
    target.tv_phone = null;
    target.tv_bind_change = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    tvBindChangeView.setOnClickListener(null);
    tvBindChangeView = null;
  }
}
