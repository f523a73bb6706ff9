/*
 * Connects MsgUISettingActivity's annotated fields to views found in a source view and routes the
 * back button's clicks to onViewClicked. The one-argument constructor uses the activity's window
 * decor view as the source. unbind later clears every assigned field and the one click listener,
 * so the activity's view references are dropped.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;
import com.belrofen.components.widget.SwitchView;

public class MsgUISettingActivity_ViewBinding implements Unbinder {
  private MsgUISettingActivity target;

  /**
   * Kept only so unbind can remove the click listener installed here.
   */
  private View btnLeftView;

  public MsgUISettingActivity_ViewBinding(MsgUISettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MsgUISettingActivity_ViewBinding(final MsgUISettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source, so the layout must contain
    // btn_left; the message string names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    // DebouncingOnClickListener forwards the click through doClick after filtering rapid repeats.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.svMsgsettingMsg = Utils.findRequiredViewAsType(source, R.id.sv_msgsetting_msg, "field 'svMsgsettingMsg'", SwitchView.class);
    target.svMsgsettingVoice = Utils.findRequiredViewAsType(source, R.id.sv_msgsetting_voice, "field 'svMsgsettingVoice'", SwitchView.class);
    target.svMsgsettingShake = Utils.findRequiredViewAsType(source, R.id.sv_msgsetting_shake, "field 'svMsgsettingShake'", SwitchView.class);
    target.svMsgsettingRing = Utils.findRequiredViewAsType(source, R.id.sv_msgsetting_ring, "field 'svMsgsettingRing'", SwitchView.class);
  }

  @Override
  public void unbind() {
    MsgUISettingActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.txtTitle = null;
    target.svMsgsettingMsg = null;
    target.svMsgsettingVoice = null;
    target.svMsgsettingShake = null;
    target.svMsgsettingRing = null;

    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
  }
}
