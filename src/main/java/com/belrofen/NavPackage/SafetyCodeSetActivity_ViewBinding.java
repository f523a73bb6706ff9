/*
 * Binds the settings screen: six views go into fields, and four views send clicks to
 * onViewClicked. The title back view and the code and spare rows are both stored and clickable,
 * while tv_code_time only gets a listener and no field. unbind nulls every field, removes the four
 * listeners, and throws IllegalStateException if called a second time.
 */
package com.belrofen.NavPackage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.components.widget.SwitchView;
import com.belrofen.prod.R;

public class SafetyCodeSetActivity_ViewBinding implements Unbinder {
  private SafetyCodeSetActivity target;

  private View titleLeftView;

  private View tvSetCodeView;

  private View tvSetSpareView;

  private View tvCodeTimeView;

  public SafetyCodeSetActivity_ViewBinding(SafetyCodeSetActivity target) {
    // The decor view of the activity's window is the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public SafetyCodeSetActivity_ViewBinding(final SafetyCodeSetActivity target, View source) {
    this.target = target;

    View view;
    // The title comes from com.belrofen.prod.R, while most rows and switches come from
    // com.belrofen.R.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txtTitle'", TextView.class);
    // Looked up as a plain View first, so the same reference can be cast into the field and also
    // receive the listener.
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClicked'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    titleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_set_code, "field 'tv_set_code' and method 'onViewClicked'");
    target.tv_set_code = Utils.castView(view, com.belrofen.R.id.tv_set_code, "field 'tv_set_code'", TextView.class);
    tvSetCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_set_spare, "field 'tv_set_spare' and method 'onViewClicked'");
    target.tv_set_spare = Utils.castView(view, com.belrofen.R.id.tv_set_spare, "field 'tv_set_spare'", TextView.class);
    tvSetSpareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // A missing or wrongly typed view makes binding throw, naming the field.
    target.ll_use_every = Utils.findRequiredViewAsType(source, com.belrofen.R.id.ll_use_every, "field 'll_use_every'", LinearLayout.class);
    target.switchView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.switchView, "field 'switchView'", SwitchView.class);
    // tv_code_time has no field, so only the view is kept, so that unbind can remove its listener.
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_code_time, "method 'onViewClicked'");
    tvCodeTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SafetyCodeSetActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.tx_title_left = null;
    target.tv_set_code = null;
    target.tv_set_spare = null;
    target.ll_use_every = null;
    target.switchView = null;

    // Every listener is removed so the views no longer refer to the activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    tvSetCodeView.setOnClickListener(null);
    tvSetCodeView = null;
    tvSetSpareView.setOnClickListener(null);
    tvSetSpareView = null;
    tvCodeTimeView.setOnClickListener(null);
    tvCodeTimeView = null;
  }
}
