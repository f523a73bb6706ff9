/*
 * Connects FistSafetyCodeSetActivity's fields to views found under a root view, and sends clicks
 * on the back title, the status row and the submit view to its onViewClicked. unbind() undoes this
 * once: it nulls the fields, removes the three listeners and throws if it is called again.
 */
package com.belrofen.NavPackage;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class FistSafetyCodeSetActivity_ViewBinding implements Unbinder {
  private FistSafetyCodeSetActivity target;

  private View viewTxTitleLeft;

  private View viewRlStatus;

  private View viewTvSubmit;

  public FistSafetyCodeSetActivity_ViewBinding(FistSafetyCodeSetActivity target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public FistSafetyCodeSetActivity_ViewBinding(final FistSafetyCodeSetActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the text
    // names the field in that error.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClicked'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    viewTxTitleLeft = view;
    // DebouncingOnClickListener drops rapid repeat clicks before onViewClicked is reached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.et_safety_code = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_safety_code, "field 'et_safety_code'", EditText.class);
    target.et_safety_code_spare = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_safety_code_spare, "field 'et_safety_code_spare'", EditText.class);
    view = Utils.findRequiredView(source, com.belrofen.R.id.rl_status, "field 'rl_status' and method 'onViewClicked'");
    target.rl_status = Utils.castView(view, com.belrofen.R.id.rl_status, "field 'rl_status'", RelativeLayout.class);
    viewRlStatus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tv_sele = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_sele, "field 'tv_sele'", TextView.class);
    // The submit view has no field in the activity; it is kept here only so unbind() can remove
    // its listener.
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_submit, "method 'onViewClicked'");
    viewTvSubmit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FistSafetyCodeSetActivity target = this.target;
    // target is nulled on the first unbind, so a second call reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtTitle = null;
    target.tx_title_left = null;
    target.et_safety_code = null;
    target.et_safety_code_spare = null;
    target.rl_status = null;
    target.tv_sele = null;

    // Removing the listeners stops the views from keeping the activity reachable after unbind.
    viewTxTitleLeft.setOnClickListener(null);
    viewTxTitleLeft = null;
    viewRlStatus.setOnClickListener(null);
    viewRlStatus = null;
    viewTvSubmit.setOnClickListener(null);
    viewTvSubmit = null;
  }
}
