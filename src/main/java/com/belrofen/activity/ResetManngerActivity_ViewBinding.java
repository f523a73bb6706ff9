/*
 * Connects ResetManngerActivity's title, list and search fields to views found by id under a root
 * view. Clicks on the left title and the confirm button reach target.onClick through debouncing
 * listeners. unbind, allowed once, nulls those fields and detaches both listeners.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class ResetManngerActivity_ViewBinding implements Unbinder {
  private ResetManngerActivity target;

  private View txTitleLeftView;
  private View tvSureView;

  public ResetManngerActivity_ViewBinding(ResetManngerActivity target) {
    // Uses the window's decor view as the root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ResetManngerActivity_ViewBinding(final ResetManngerActivity target, View source) {
    this.target = target;

    View view;
    // A required view that is missing throws, and the description string names the field in the
    // message.
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onClick'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    txTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.et_search = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_search, "field 'et_search'", EditText.class);
    // The confirm button has no field in the activity. It is looked up only so its click can be
    // routed, and tvSureView is kept so unbind can detach it.
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_sure, "method 'onClick'");
    tvSureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetManngerActivity target = this.target;
    // Throws on a second call, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_title = null;
    target.tx_title_left = null;
    target.recyclerView = null;
    target.et_search = null;

    // Detaching the listeners keeps later clicks from calling into the released activity.
    txTitleLeftView.setOnClickListener(null);
    txTitleLeftView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
