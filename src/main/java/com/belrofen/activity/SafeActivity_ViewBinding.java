/*
 * ButterKnife binding for SafeActivity. It stores the back arrow and the title in the activity's
 * fields, and sends clicks on the back arrow and both menu entries to onViewClicked. unbind clears
 * the two fields, detaches all three listeners and rejects a second call.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class SafeActivity_ViewBinding implements Unbinder {
  private SafeActivity target;

  private View btnLeftClickView;

  private View passEditClickView;

  private View saftEditClickView;

  public SafeActivity_ViewBinding(SafeActivity target) {
    // Lookup starts at the window's decor view, so the content view must be set first, as onCreate
    // does.
    this(target, target.getWindow().getDecorView());
  }

  public SafeActivity_ViewBinding(final SafeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    // This id has no field in the activity, so the view is kept only in passEditClickView for
    // unbind, and the description names just the method.
    view = Utils.findRequiredView(source, R.id.tv_edit_pass, "method 'onViewClicked'");
    passEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_edit_saft, "method 'onViewClicked'");
    saftEditClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SafeActivity target = this.target;
    // A second unbind call fails here rather than detaching listeners from references that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.txtTitle = null;

    btnLeftClickView.setOnClickListener(null);
    btnLeftClickView = null;
    passEditClickView.setOnClickListener(null);
    passEditClickView = null;
    saftEditClickView.setOnClickListener(null);
    saftEditClickView = null;
  }
}
