/*
 * Wires AboutActivity's fields to views in its layout and sends clicks on five views to
 * onViewClicked. The constructor looks each view up under the given root and casts it to its field
 * type. It keeps the clickable views so that unbind can detach their listeners, and unbind then
 * nulls both the activity fields and those references.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View btnLeftView;
  private View tvRouteSwitchView;
  private View tvLogListView;
  private View aboutStatementView;
  private View checkVersionView;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is missing or of
    // another type, rather than leaving the field null.
    target.llAbout = Utils.findRequiredViewAsType(source, R.id.ll_about, "field 'llAbout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run again after
    // one is handled. onViewClicked adds its own AntiShake check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.tvAboutVersionnum = Utils.findRequiredViewAsType(source, R.id.tv_about_versionnum, "field 'tvAboutVersionnum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_route_switch, "field 'tvRouteSwitch' and method 'onViewClicked'");
    target.tvRouteSwitch = Utils.castView(view, R.id.tv_route_switch, "field 'tvRouteSwitch'", TextView.class);
    tvRouteSwitchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_log_list, "field 'tvLogList' and method 'onViewClicked'");
    // The rl_log_list id is bound as the TextView field tvLogList.
    target.tvLogList = Utils.castView(view, R.id.rl_log_list, "field 'tvLogList'", TextView.class);
    tvLogListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The statement and version-check views have no field, so only a listener is set and the view
    // is kept for unbind.
    view = Utils.findRequiredView(source, R.id.rl_about_statement, "method 'onViewClicked'");
    aboutStatementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_version, "method 'onViewClicked'");
    checkVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // A second call throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llAbout = null;
    target.btnLeft = null;
    target.txtTitle = null;
    target.tvAboutVersionnum = null;
    target.tvRouteSwitch = null;
    target.tvLogList = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    tvRouteSwitchView.setOnClickListener(null);
    tvRouteSwitchView = null;
    tvLogListView.setOnClickListener(null);
    tvLogListView = null;
    aboutStatementView.setOnClickListener(null);
    aboutStatementView = null;
    checkVersionView.setOnClickListener(null);
    checkVersionView = null;
  }
}
