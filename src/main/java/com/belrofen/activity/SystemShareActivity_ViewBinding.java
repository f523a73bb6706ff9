/*
 * Connects SystemShareActivity's fields to views in its layout and forwards clicks on the back,
 * more, burn and send views to onViewClicked. The one-argument constructor looks views up from the
 * window's decor view, so the content view must already be set. unbind undoes this work and may
 * run only once.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class SystemShareActivity_ViewBinding implements Unbinder {
  private SystemShareActivity target;

  private View btnLeftView;
  private View tvMoreView;
  private View ivBurnView;
  private View tvSendView;

  public SystemShareActivity_ViewBinding(SystemShareActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SystemShareActivity_ViewBinding(final SystemShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the error names the field and method
    // given in the description string.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another before the main
    // thread re-enables it, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'onViewClicked'");
    target.tv_more = Utils.castView(view, R.id.tv_more, "field 'tv_more'", TextView.class);
    tvMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_burn, "field 'iv_burn' and method 'onViewClicked'");
    target.iv_burn = Utils.castView(view, R.id.iv_burn, "field 'iv_burn'", ImageView.class);
    ivBurnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_select_number = Utils.findRequiredViewAsType(source, R.id.tv_select_number, "field 'tv_select_number'", TextView.class);
    target.ll_not_share = Utils.findRequiredViewAsType(source, R.id.ll_not_share, "field 'll_not_share'", LinearLayout.class);
    target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
    // The send view has no field in the activity; only its reference is kept here so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onViewClicked'");
    tvSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SystemShareActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.tv_more = null;
    target.recyclerView = null;
    target.iv_burn = null;
    target.tv_select_number = null;
    target.ll_not_share = null;
    target.rl_share = null;

    // Removing the listeners drops the views' references back to the activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    tvMoreView.setOnClickListener(null);
    tvMoreView = null;
    ivBurnView.setOnClickListener(null);
    ivBurnView = null;
    tvSendView.setOnClickListener(null);
    tvSendView = null;
  }
}
