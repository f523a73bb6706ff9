/*
 * Binds the seven text views of a route row holder from the row layout: route number, address,
 * selection marker, usability, time, speed and recommendation. unbind clears all seven fields and
 * throws if called a second time, once target is null.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class RouteSwitchAdapter$GroupiewHolder_ViewBinding implements Unbinder {
  private RouteSwitchAdapter.GroupiewHolder target;

  public RouteSwitchAdapter$GroupiewHolder_ViewBinding(RouteSwitchAdapter.GroupiewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or the view is not a TextView; the quoted
    // field name appears in that error.
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_position, "field 'tv_position'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_use_status = Utils.findRequiredViewAsType(source, R.id.tv_use_status, "field 'tv_use_status'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_speed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tv_speed'", TextView.class);
    target.tv_isRecommend = Utils.findRequiredViewAsType(source, R.id.tv_isRecommend, "field 'tv_isRecommend'", TextView.class);
  }

  @Override
  public void unbind() {
    RouteSwitchAdapter.GroupiewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_position = null;
    target.tv_address = null;
    target.tv_status = null;
    target.tv_use_status = null;
    target.tv_time = null;
    target.tv_speed = null;
    target.tv_isRecommend = null;
  }
}
