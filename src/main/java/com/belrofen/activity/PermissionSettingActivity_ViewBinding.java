/*
 * Connects PermissionSettingActivity's annotated fields and its click method to the views in its
 * layout. The constructor finds each required view from a root view, assigns the fields, and
 * attaches click listeners that forward to onViewClicked. The three clickable views are also held
 * here so that unbind can detach their listeners. unbind then drops every reference, and the
 * binding cannot be used again.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class PermissionSettingActivity_ViewBinding implements Unbinder {
  private PermissionSettingActivity target;

  private View view2131297243;

  private View view2131297145;

  private View view2131297005;

  public PermissionSettingActivity_ViewBinding(PermissionSettingActivity target) {
    // The root is the window's decor view, so lookups cover the content set by setContentView;
    // this must run after that call.
    this(target, target.getWindow().getDecorView());
  }

  public PermissionSettingActivity_ViewBinding(final PermissionSettingActivity target,
      View source) {
    this.target = target;

    View view;
    // If the id is absent, findRequiredView throws an exception naming the field and method in
    // this description instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'txTitleLeft' and method 'onViewClicked'");
    target.txTitleLeft = Utils.castView(view, R.id.tx_title_left, "field 'txTitleLeft'", TextView.class);
    view2131297243 = view;
    // ButterKnife's DebouncingOnClickListener drops repeat clicks before they reach onViewClicked,
    // where the AntiShake check applies as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_power_setting, "field 'tvPowerSetting' and method 'onViewClicked'");
    target.tvPowerSetting = Utils.castView(view, com.belrofen.R.id.tv_power_setting, "field 'tvPowerSetting'", TextView.class);
    view2131297145 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvPowerSettingOk = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_power_setting_ok, "field 'tvPowerSettingOk'", TextView.class);
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_back_setting, "field 'tvBackSetting' and method 'onViewClicked'");
    target.tvBackSetting = Utils.castView(view, com.belrofen.R.id.tv_back_setting, "field 'tvBackSetting'", TextView.class);
    view2131297005 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvIntroStep = Utils.findRequiredViewAsType(source, com.belrofen.R.id.rv_intro_step, "field 'rvIntroStep'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PermissionSettingActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitleLeft = null;
    target.txtTitle = null;
    target.tvPowerSetting = null;
    target.tvPowerSettingOk = null;
    target.tvBackSetting = null;
    target.rvIntroStep = null;

    // Removing the listeners breaks the references from the views back to the activity.
    view2131297243.setOnClickListener(null);
    view2131297243 = null;
    view2131297145.setOnClickListener(null);
    view2131297145 = null;
    view2131297005.setOnClickListener(null);
    view2131297005 = null;
  }
}
