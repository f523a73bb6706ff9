/*
 * Connects a ForwardDialog's layout to the dialog, filling seven view fields and sending taps on
 * the cancel and send views to its onViewClick. The two-argument constructor does every lookup
 * against a given source view. The one-argument form uses the dialog's window decor view as that
 * source. The two clickable views are also held here, so unbind can remove their listeners after
 * it has cleared the dialog's fields; unbind works once per binding.
 */
package com.belrofen.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class ForwardDialog_ViewBinding implements Unbinder {
  /**
   * The dialog whose fields are filled; set to null by unbind, which is how a second unbind call
   * is detected.
   */
  private ForwardDialog target;

  /**
   * Held only so unbind can detach this view's click listener; the dialog itself keeps no field
   * for it.
   */
  private View viewTvCanncel;

  private View viewTvSend;

  public ForwardDialog_ViewBinding(ForwardDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForwardDialog_ViewBinding(final ForwardDialog target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if source has no view with that id, or if the view has a different type;
    // the quoted field name appears in the error message.
    target.iv_receive_header = Utils.findRequiredViewAsType(source, R.id.iv_receive_header, "field 'iv_receive_header'", ImageView.class);
    target.tv_receive_name = Utils.findRequiredViewAsType(source, R.id.tv_receive_name, "field 'tv_receive_name'", TextView.class);
    target.tv_target_name = Utils.findRequiredViewAsType(source, R.id.tv_target_name, "field 'tv_target_name'", TextView.class);
    target.img_send = Utils.findRequiredViewAsType(source, R.id.img_send, "field 'img_send'", ImageView.class);
    target.et_msg = Utils.findRequiredViewAsType(source, R.id.et_msg, "field 'et_msg'", EditText.class);
    target.ll_sing_receive = Utils.findRequiredViewAsType(source, R.id.ll_sing_receive, "field 'll_sing_receive'", LinearLayout.class);
    target.recyle = Utils.findRequiredViewAsType(source, R.id.recyle, "field 'recyle'", RecyclerView.class);
    // Both clickable views call the same onViewClick, which must tell cancel from send by the view
    // id it receives.
    view = Utils.findRequiredView(source, R.id.tv_canncel, "method 'onViewClick'");
    viewTvCanncel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send, "method 'onViewClick'");
    viewTvSend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ForwardDialog target = this.target;
    // A repeated unbind fails here, before it touches any view references that were already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The local copy keeps the dialog reachable for the field clearing below after the member
    // reference is dropped.
    this.target = null;

    target.iv_receive_header = null;
    target.tv_receive_name = null;
    target.tv_target_name = null;
    target.img_send = null;
    target.et_msg = null;
    target.ll_sing_receive = null;
    target.recyle = null;

    viewTvCanncel.setOnClickListener(null);
    viewTvCanncel = null;
    viewTvSend.setOnClickListener(null);
    viewTvSend = null;
  }
}
