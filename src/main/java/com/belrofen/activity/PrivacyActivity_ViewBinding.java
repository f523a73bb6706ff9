/*
 * Connects PrivacyActivity's view fields to the views of its layout by id. Only the back button
 * gets a click listener, which forwards to onViewClicked. unbind clears the fields and that
 * listener.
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
import com.belrofen.components.widget.SwitchView;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  /**
   * Back button view, kept so unbind can remove its click listener.
   */
  private View view7f090085;

  public PrivacyActivity_ViewBinding(PrivacyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    view7f090085 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.sv_lastOnLine = Utils.findRequiredViewAsType(source, R.id.sv_lastOnLine, "field 'sv_lastOnLine'", SwitchView.class);
    target.ll_msg_reply = Utils.findRequiredViewAsType(source, R.id.ll_msg_reply, "field 'll_msg_reply'", LinearLayout.class);
    // svReceipt is bound to the view with id switchView.
    target.svReceipt = Utils.findRequiredViewAsType(source, R.id.switchView, "field 'svReceipt'", SwitchView.class);
    target.sv_earphone = Utils.findRequiredViewAsType(source, R.id.sv_earphone, "field 'sv_earphone'", SwitchView.class);
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    // A second unbind fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.txtTitle = null;
    target.sv_lastOnLine = null;
    target.ll_msg_reply = null;
    target.svReceipt = null;
    target.sv_earphone = null;

    view7f090085.setOnClickListener(null);
    view7f090085 = null;
  }
}
