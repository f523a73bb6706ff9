/*
 * Connects NavMainActivity's annotated fields and tab clicks to views in its layout. The
 * constructor looks up the pager and the eight tab icon and label views. It then puts a click
 * listener on each of the four tab containers that forwards to onViewClicked. The containers are
 * kept in the view7f0901a7 to view7f0901aa fields so that unbind can detach those listeners.
 */
package com.belrofen.NavPackage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class NavMainActivity_ViewBinding implements Unbinder {
  private NavMainActivity target;

  private View view7f0901a7;

  private View view7f0901a8;

  private View view7f0901a9;

  private View view7f0901aa;

  public NavMainActivity_ViewBinding(NavMainActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    // NavMainActivity calls ButterKnife.bind after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public NavMainActivity_ViewBinding(final NavMainActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another class. A layout
    // mismatch therefore fails at bind time rather than as a later null field.
    target.vpMainContent = Utils.findRequiredViewAsType(source, R.id.vp_main_content, "field 'vpMainContent'", ViewPager.class);
    target.ivMainTab0 = Utils.findRequiredViewAsType(source, R.id.iv_main_tab0, "field 'ivMainTab0'", ImageView.class);
    target.tvMainTab0 = Utils.findRequiredViewAsType(source, R.id.tv_main_tab0, "field 'tvMainTab0'", TextView.class);
    target.ivMainTab1 = Utils.findRequiredViewAsType(source, R.id.iv_main_tab1, "field 'ivMainTab1'", ImageView.class);
    target.tvMainTab1 = Utils.findRequiredViewAsType(source, R.id.tv_main_tab1, "field 'tvMainTab1'", TextView.class);
    target.ivMainTab2 = Utils.findRequiredViewAsType(source, R.id.iv_main_tab2, "field 'ivMainTab2'", ImageView.class);
    target.tvMainTab2 = Utils.findRequiredViewAsType(source, R.id.tv_main_tab2, "field 'tvMainTab2'", TextView.class);
    target.ivMainTab3 = Utils.findRequiredViewAsType(source, R.id.iv_main_tab3, "field 'ivMainTab3'", ImageView.class);
    target.tvMainTab3 = Utils.findRequiredViewAsType(source, R.id.tv_main_tab3, "field 'tvMainTab3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_main_tab0, "method 'onViewClicked'");
    view7f0901a7 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until a reset posted to the
    // main thread has run. All such listeners share this guard, so two tabs tapped in the same
    // moment give one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_tab1, "method 'onViewClicked'");
    view7f0901a8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_tab2, "method 'onViewClicked'");
    view7f0901a9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_main_tab3, "method 'onViewClicked'");
    view7f0901aa = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NavMainActivity target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpMainContent = null;
    target.ivMainTab0 = null;
    target.tvMainTab0 = null;
    target.ivMainTab1 = null;
    target.tvMainTab1 = null;
    target.ivMainTab2 = null;
    target.tvMainTab2 = null;
    target.ivMainTab3 = null;
    target.tvMainTab3 = null;

    // The listeners are removed as well as the references, so a later click cannot reach the
    // released activity.
    view7f0901a7.setOnClickListener(null);
    view7f0901a7 = null;
    view7f0901a8.setOnClickListener(null);
    view7f0901a8 = null;
    view7f0901a9.setOnClickListener(null);
    view7f0901a9 = null;
    view7f0901aa.setOnClickListener(null);
    view7f0901aa = null;
  }
}
