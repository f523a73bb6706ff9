/*
 * Connects PhoneCodeActivity's view fields to the views of its layout by id. Clicks on the back,
 * get-code and next views are routed to its onViewClicked. unbind later clears both the fields and
 * those listeners.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class PhoneCodeActivity_ViewBinding implements Unbinder {
  private PhoneCodeActivity target;

  /**
   * The three stored views below are the clickable ones, kept so unbind can detach their
   * listeners.
   */
  private View view7f090085;

  private View view7f090325;

  private View view7f090367;

  public PhoneCodeActivity_ViewBinding(PhoneCodeActivity target) {
    // Searches from the window's decor view, so ids are looked up across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  public PhoneCodeActivity_ViewBinding(final PhoneCodeActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw if the layout lacks the id; the message names the field and method
    // involved.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    view7f090085 = view;
    // The debouncing listener drops clicks that come in quick succession before it forwards to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views that are not clicked are only looked up and cast to their field types.
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'onViewClicked'");
    target.tv_get_code = Utils.castView(view, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
    view7f090325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_send_status = Utils.findRequiredViewAsType(source, R.id.tv_send_status, "field 'tv_send_status'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onViewClicked'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
    view7f090367 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PhoneCodeActivity target = this.target;
    // A second unbind fails instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields and listeners means the views no longer reference the activity.
    target.btnLeft = null;
    target.txt_title = null;
    target.et_code = null;
    target.tv_phone = null;
    target.tv_get_code = null;
    target.tv_send_status = null;
    target.tv_next = null;

    view7f090085.setOnClickListener(null);
    view7f090085 = null;
    view7f090325.setOnClickListener(null);
    view7f090325 = null;
    view7f090367.setOnClickListener(null);
    view7f090367 = null;
  }
}
