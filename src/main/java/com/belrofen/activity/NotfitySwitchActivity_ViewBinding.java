/*
 * Wires NotfitySwitchActivity's views. Three fields are assigned, and three views forward clicks
 * to onViewClick; one of these, tv_mine_message, has no field and is bound for its click alone.
 * The one-argument constructor uses the window decor view as the lookup root. unbind clears the
 * fields and all three listeners.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class NotfitySwitchActivity_ViewBinding implements Unbinder {
  private NotfitySwitchActivity target;

  private View btnLeftView;

  private View tvPermissionSettingView;

  /**
   * Holds the tv_mine_message view only so unbind can remove its listener, since the activity
   * keeps no reference to it.
   */
  private View tvMineMessageView;

  public NotfitySwitchActivity_ViewBinding(NotfitySwitchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotfitySwitchActivity_ViewBinding(final NotfitySwitchActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClick'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_permission_setting, "field 'tvPermissionSetting' and method 'onViewClick'");
    target.tvPermissionSetting = Utils.castView(view, R.id.tv_permission_setting, "field 'tvPermissionSetting'", TextView.class);
    tvPermissionSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The message string names only the method because no field is bound for this id; a missing id
    // still throws.
    view = Utils.findRequiredView(source, R.id.tv_mine_message, "method 'onViewClick'");
    tvMineMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    NotfitySwitchActivity target = this.target;
    // target doubles as the bound flag: null here means unbind already ran, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.txtTitle = null;
    target.tvPermissionSetting = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    tvPermissionSettingView.setOnClickListener(null);
    tvPermissionSettingView = null;
    tvMineMessageView.setOnClickListener(null);
    tvMineMessageView = null;
  }
}
