/*
 * Wires SafetyCodeView to its layout. The constructor finds four required views in source and
 * casts each to its field type, then sends clicks on ll_content to onClick through a
 * DebouncingOnClickListener. unbind nulls those fields, detaches the click listener and drops the
 * held view. The one-argument constructor searches inside the view itself.
 */
package com.belrofen.components.widget;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.NavPackage.PwdEditText;
import com.belrofen.prod.R;

public class SafetyCodeView_ViewBinding implements Unbinder {
  private SafetyCodeView target;

  /**
   * Held only so unbind can remove its click listener.
   */
  private View llContentView;

  public SafetyCodeView_ViewBinding(SafetyCodeView target) {
    this(target, target);
  }

  public SafetyCodeView_ViewBinding(SafetyCodeView target, View source) {
    this.target = target;

    target.txTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txTitle'", TextView.class);
    target.et_code = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_code, "field 'et_code'", PwdEditText.class);
    target.editText = Utils.findRequiredViewAsType(source, com.belrofen.R.id.editText, "field 'editText'", EditText.class);
    target.tvHint = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_hint, "field 'tvHint'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, com.belrofen.R.id.ll_content, "method 'onClick'");
    llContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SafetyCodeView target = this.target;
    // Unbinding twice throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitle = null;
    target.et_code = null;
    target.editText = null;
    target.tvHint = null;

    llContentView.setOnClickListener(null);
    llContentView = null;
  }
}
