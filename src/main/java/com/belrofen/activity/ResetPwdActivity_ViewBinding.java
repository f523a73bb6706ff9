/*
 * ButterKnife binding for ResetPwdActivity. The constructor finds each bound view in the decor
 * view, or in a given source, and stores it in the activity's fields. It also wires the back and
 * submit views to onViewClicked. unbind clears those fields, detaches both listeners and may run
 * only once.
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

public class ResetPwdActivity_ViewBinding implements Unbinder {
  private ResetPwdActivity target;

  private View btnLeftClickView;

  private View tvResetConfirmClickView;

  public ResetPwdActivity_ViewBinding(ResetPwdActivity target) {
    // Lookup uses the window's decor view, so the layout must already be set. That is why
    // ButterKnife.bind follows setContentView in onCreate.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPwdActivity_ViewBinding(final ResetPwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    // The view is kept so unbind can still remove its listener after the field itself is cleared.
    btnLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.etResetPwd = Utils.findRequiredViewAsType(source, R.id.et_reset_pwd, "field 'etResetPwd'", EditText.class);
    target.etResetConfirmPwd = Utils.findRequiredViewAsType(source, R.id.et_reset_confirm_pwd, "field 'etResetConfirmPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_reset_confirm, "field 'tvResetConfirm' and method 'onViewClicked'");
    target.tvResetConfirm = Utils.castView(view, R.id.tv_reset_confirm, "field 'tvResetConfirm'", TextView.class);
    tvResetConfirmClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPwdActivity target = this.target;
    // A second unbind call fails here instead of working on a binding that was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.txtTitle = null;
    target.etResetPwd = null;
    target.etResetConfirmPwd = null;
    target.tvResetConfirm = null;

    btnLeftClickView.setOnClickListener(null);
    btnLeftClickView = null;
    tvResetConfirmClickView.setOnClickListener(null);
    tvResetConfirmClickView = null;
  }
}
