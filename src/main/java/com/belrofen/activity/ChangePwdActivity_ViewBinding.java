/*
 * Connects ChangePwdActivity's annotated fields and click handler to views in its layout, and
 * undoes that in unbind. The constructor finds each view by id, stores it in the activity's field,
 * and sends clicks on both title buttons to onViewClicked. It also keeps the two button views
 * here, so unbind can remove their listeners after it nulls the activity's fields.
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

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  private View btnLeftView;
  private View btnRightView;

  /**
   * Searches from the window's decor view, so the content view must already be set.
   */
  public ChangePwdActivity_ViewBinding(ChangePwdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and its message names the field and the
    // method.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    // The debouncing listener drops a second click that arrives before the first is handled, so a
    // quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etChangepwdOldpwd = Utils.findRequiredViewAsType(source, R.id.et_changepwd_oldpwd, "field 'etChangepwdOldpwd'", EditText.class);
    target.etChangepwdNewpwd = Utils.findRequiredViewAsType(source, R.id.et_changepwd_newpwd, "field 'etChangepwdNewpwd'", EditText.class);
    target.etChangepwdConfirmpwd = Utils.findRequiredViewAsType(source, R.id.et_changepwd_confirmpwd, "field 'etChangepwdConfirmpwd'", EditText.class);
  }

  @Override
  public void unbind() {
    ChangePwdActivity target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.txtTitle = null;
    target.btnRight = null;
    target.etChangepwdOldpwd = null;
    target.etChangepwdNewpwd = null;
    target.etChangepwdConfirmpwd = null;

    // Removing the listeners means the button views no longer hold references to the activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
