/*
 * Connects MsgSettingActivity's annotated view fields and its click handler to the views of its
 * layout. The constructor finds each id under the source view, which defaults to the window's
 * decor view. For each id it checks the type, assigns the field and, for each clickable id,
 * installs a listener that forwards to onViewClicked. The clickable views are also kept on this
 * object so unbind can detach their listeners. unbind is a one-time call that clears every field
 * and listener and throws if called again.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;
import com.belrofen.components.widget.SwitchView;

public class MsgSettingActivity_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, which then uses it as the marker that bindings were already
   * cleared.
   */
  private MsgSettingActivity target;

  /**
   * Clickable views are held here because one of them, rl_msg_system_setting, has no field on the
   * activity, so unbind could not reach it through target.
   */
  private View btnLeftView;
  private View rlMessageSystemAlertView;
  private View rlMessageCallAlertView;
  private View rlMessageUiAlertView;
  private View rlMsgSystemSettingView;

  public MsgSettingActivity_ViewBinding(MsgSettingActivity target) {
    // Looks views up from the decor view, so it covers the whole window and only works after the
    // activity has called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public MsgSettingActivity_ViewBinding(final MsgSettingActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception message thrown when this id is absent from
    // source.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    // Throws if the found view is not an ImageView; on success the activity field and the local
    // listener reference point to the same view.
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous one has
    // been handled, and onViewClicked then applies its own AntiShake check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_message_system_alert, "field 'rlMessageSystemAlert' and method 'onViewClicked'");
    target.rlMessageSystemAlert = Utils.castView(view, R.id.rl_message_system_alert, "field 'rlMessageSystemAlert'", RelativeLayout.class);
    rlMessageSystemAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Found as a plain View, so no type check is needed.
    target.vMessageSystemAlert = Utils.findRequiredView(source, R.id.v_message_system_alert, "field 'vMessageSystemAlert'");
    view = Utils.findRequiredView(source, R.id.rl_message_call_alert, "field 'rlMessageCallAlert' and method 'onViewClicked'");
    target.rlMessageCallAlert = Utils.castView(view, R.id.rl_message_call_alert, "field 'rlMessageCallAlert'", RelativeLayout.class);
    rlMessageCallAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llVoiceShake = Utils.findRequiredViewAsType(source, R.id.ll_voice_shake, "field 'llVoiceShake'", LinearLayout.class);
    target.llMessageSetting = Utils.findRequiredViewAsType(source, R.id.ll_message_setting, "field 'llMessageSetting'", LinearLayout.class);
    target.vMessageCallAlert = Utils.findRequiredView(source, R.id.v_message_call_alert, "field 'vMessageCallAlert'");
    view = Utils.findRequiredView(source, R.id.rl_message_ui_alert, "field 'rlMessageUiAlert' and method 'onViewClicked'");
    target.rlMessageUiAlert = Utils.castView(view, R.id.rl_message_ui_alert, "field 'rlMessageUiAlert'", RelativeLayout.class);
    rlMessageUiAlertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.svMsgsettingVoice = Utils.findRequiredViewAsType(source, R.id.sv_msgsetting_voice, "field 'svMsgsettingVoice'", SwitchView.class);
    target.svMsgsettingShake = Utils.findRequiredViewAsType(source, R.id.sv_msgsetting_shake, "field 'svMsgsettingShake'", SwitchView.class);
    // Only the click listener is bound; nothing on the activity receives this view.
    view = Utils.findRequiredView(source, R.id.rl_msg_system_setting, "method 'onViewClicked'");
    rlMsgSystemSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MsgSettingActivity target = this.target;
    // A second unbind fails here instead of dereferencing views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a repeated call always hits the guard above.
    this.target = null;

    target.btnLeft = null;
    target.txtTitle = null;
    target.rlMessageSystemAlert = null;
    target.vMessageSystemAlert = null;
    target.rlMessageCallAlert = null;
    target.llVoiceShake = null;
    target.llMessageSetting = null;
    target.vMessageCallAlert = null;
    target.rlMessageUiAlert = null;
    target.svMsgsettingVoice = null;
    target.svMsgsettingShake = null;

    // Removing each listener drops the anonymous listener's reference to the activity along with
    // the view reference.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    rlMessageSystemAlertView.setOnClickListener(null);
    rlMessageSystemAlertView = null;
    rlMessageCallAlertView.setOnClickListener(null);
    rlMessageCallAlertView = null;
    rlMessageUiAlertView.setOnClickListener(null);
    rlMessageUiAlertView = null;
    rlMsgSystemSettingView.setOnClickListener(null);
    rlMsgSystemSettingView = null;
  }
}
