/*
 * Connects RemarkActivity's five view fields to views found by id under a root view. Clicks on the
 * left title, the right title and the clear icon are routed to target.onClick through
 * ButterKnife's DebouncingOnClickListener. The constructor does all the binding, and unbind undoes
 * it exactly once by clearing the fields and detaching the listeners.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class RemarkActivity_ViewBinding implements Unbinder {
  private RemarkActivity target;

  private View txTitleLeftView;
  private View txTitleRightView;
  private View imgCleanView;

  public RemarkActivity_ViewBinding(RemarkActivity target) {
    // Uses the window's decor view as the root. The activity's layout must therefore already be
    // set when this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public RemarkActivity_ViewBinding(final RemarkActivity target, View source) {
    this.target = target;

    View view;
    // If the id is not found, the required-view lookup throws, and the description string names
    // the field in the message.
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onClick'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    // Kept only so unbind can remove this listener later.
    txTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_title_right, "field 'tx_title_right' and method 'onClick'");
    target.tx_title_right = Utils.castView(view, R.id.tx_title_right, "field 'tx_title_right'", TextView.class);
    txTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The editor and the clear icon are looked up by ids from com.belrofen.R. The title views use
    // ids from com.belrofen.prod.R.
    target.et_remark = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_remark, "field 'et_remark'", EditText.class);
    view = Utils.findRequiredView(source, com.belrofen.R.id.img_clean, "field 'img_clean' and method 'onClick'");
    target.img_clean = Utils.castView(view, com.belrofen.R.id.img_clean, "field 'img_clean'", ImageView.class);
    imgCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RemarkActivity target = this.target;
    // A second call throws, because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitle = null;
    target.tx_title_left = null;
    target.tx_title_right = null;
    target.et_remark = null;
    target.img_clean = null;

    // Detaching the listeners stops clicks from reaching the released activity.
    txTitleLeftView.setOnClickListener(null);
    txTitleLeftView = null;
    txTitleRightView.setOnClickListener(null);
    txTitleRightView = null;
    imgCleanView.setOnClickListener(null);
    imgCleanView = null;
  }
}
