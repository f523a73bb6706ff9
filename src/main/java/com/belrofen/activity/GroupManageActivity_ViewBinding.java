/*
 * Binds GroupManageActivity's annotated fields to views found in a source view, and routes clicks
 * on the back title and the two change entries to the activity's onClick. Each clickable view is
 * kept in a field so that unbind can detach its listener. Unbind also sets every bound field to
 * null and may run only once.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.components.widget.SwitchView;
import com.belrofen.prod.R;

public class GroupManageActivity_ViewBinding implements Unbinder {
  private GroupManageActivity target;

  /**
   * Holds tx_title_left so unbind can detach its listener.
   */
  private View view2131297243;

  /**
   * Holds tv_group_owner_change so unbind can detach its listener.
   */
  private View view2131297067;

  /**
   * Holds tv_group_manager_change so unbind can detach its listener.
   */
  private View view2131297064;

  public GroupManageActivity_ViewBinding(GroupManageActivity target) {
    // Binds against the window's decor view, so setContentView must run first; onCreate calls
    // ButterKnife.bind after it.
    this(target, target.getWindow().getDecorView());
  }

  public GroupManageActivity_ViewBinding(final GroupManageActivity target, View source) {
    this.target = target;

    View view;
    // This file imports com.belrofen.prod.R, so unqualified ids here are prod ids and the rest are
    // spelled as com.belrofen.R. This matches the activity's annotations.
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
    // The back title view is both stored in its field and given a debouncing click listener that
    // calls onClick.
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onClick'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    view2131297243 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // sv_invite_flag must be a SwitchView, or the typed lookup throws.
    target.svInviteFlag = Utils.findRequiredViewAsType(source, com.belrofen.R.id.sv_invite_flag, "field 'svInviteFlag'", SwitchView.class);
    // The owner-change entry is bound the same way as the back title, with the same onClick
    // target.
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_group_owner_change, "field 'tv_group_owner_change' and method 'onClick'");
    target.tv_group_owner_change = Utils.castView(view, com.belrofen.R.id.tv_group_owner_change, "field 'tv_group_owner_change'", TextView.class);
    view2131297067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The manager-change entry shares onClick, which tells the three views apart by id.
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_group_manager_change, "field 'tv_group_manager_change' and method 'onClick'");
    target.tv_group_manager_change = Utils.castView(view, com.belrofen.R.id.tv_group_manager_change, "field 'tv_group_manager_change'", TextView.class);
    view2131297064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // ll_admin_show gets no listener; the activity only changes its visibility.
    target.ll_admin_show = Utils.findRequiredViewAsType(source, com.belrofen.R.id.ll_admin_show, "field 'll_admin_show'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    GroupManageActivity target = this.target;
    // A second unbind is rejected because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_title = null;
    target.tx_title_left = null;
    target.svInviteFlag = null;
    target.tv_group_owner_change = null;
    target.tv_group_manager_change = null;
    target.ll_admin_show = null;

    // Listeners are removed from the held views so they no longer call into the released activity.
    view2131297243.setOnClickListener(null);
    view2131297243 = null;
    view2131297067.setOnClickListener(null);
    view2131297067 = null;
    view2131297064.setOnClickListener(null);
    view2131297064 = null;
  }
}
