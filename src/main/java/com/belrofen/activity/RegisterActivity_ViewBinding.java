/*
 * Connects RegisterActivity's annotated fields to views found in the layout, and sends clicks on
 * the back button, the confirm button and the captcha image to onViewClicked. The constructor must
 * run after the content view is set, because each required lookup throws when its view is missing.
 * unbind clears the fields and listeners and may be called only once.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that null is how a second unbind call is detected.
   */
  private RegisterActivity target;

  /**
   * The three clickable views are kept so unbind can remove their listeners after the target's
   * fields are cleared.
   */
  private View view2131296389;
  private View view2131297174;
  private View view2131296418;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the whole window's decor view for the layout's views.
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description if the id is absent, and castView throws
    // if the view has another type.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    view2131296389 = view;
    // A debouncing listener forwards the tap to the activity, where AntiShake applies its own
    // repeat check as well.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btnRight'", TextView.class);
    target.etRegisterAccount = Utils.findRequiredViewAsType(source, R.id.et_register_account, "field 'etRegisterAccount'", EditText.class);
    target.rlRegisterAccount = Utils.findRequiredViewAsType(source, R.id.rl_register_account, "field 'rlRegisterAccount'", RelativeLayout.class);
    target.etRegisterNickname = Utils.findRequiredViewAsType(source, R.id.et_register_nickname, "field 'etRegisterNickname'", EditText.class);
    target.rlRegisterNickname = Utils.findRequiredViewAsType(source, R.id.rl_register_nickname, "field 'rlRegisterNickname'", RelativeLayout.class);
    target.etRegisterPwd = Utils.findRequiredViewAsType(source, R.id.et_register_pwd, "field 'etRegisterPwd'", EditText.class);
    target.rlRegisterPwd = Utils.findRequiredViewAsType(source, R.id.rl_register_pwd, "field 'rlRegisterPwd'", RelativeLayout.class);
    target.etRegisterConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_register_confirm_pwd, "field 'etRegisterConfirmPwd'", EditText.class);
    target.rlRegisterConfirmPwd = Utils.findRequiredViewAsType(source, R.id.rl_register_confirm_pwd, "field 'rlRegisterConfirmPwd'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_register_confirm, "field 'tvRegisterConfirm' and method 'onViewClicked'");
    target.tvRegisterConfirm = Utils.castView(view, R.id.tv_register_confirm, "field 'tvRegisterConfirm'", TextView.class);
    view2131297174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.codeImage, "field 'codeImage' and method 'onViewClicked'");
    target.codeImage = Utils.castView(view, R.id.codeImage, "field 'codeImage'", ImageView.class);
    view2131296418 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
  }

  /**
   * Throws IllegalStateException on a second call; otherwise nulls the target reference first,
   * then every bound field, then removes the three click listeners.
   */
  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.txtTitle = null;
    target.btnRight = null;
    target.etRegisterAccount = null;
    target.rlRegisterAccount = null;
    target.etRegisterNickname = null;
    target.rlRegisterNickname = null;
    target.etRegisterPwd = null;
    target.rlRegisterPwd = null;
    target.etRegisterConfirmPwd = null;
    target.rlRegisterConfirmPwd = null;
    target.tvRegisterConfirm = null;
    target.codeImage = null;
    target.et_code = null;

    // Removing the listeners stops later taps from reaching an activity whose view fields are now
    // null.
    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    view2131297174.setOnClickListener(null);
    view2131297174 = null;
    view2131296418.setOnClickListener(null);
    view2131296418 = null;
  }
}
