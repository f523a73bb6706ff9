/*
 * Connects ResetAdminActivity's title, list and search fields to views found by id under a root
 * view. Clicks on the left title and the confirm button go to target.onClick through debouncing
 * listeners. unbind reverses the binding once by nulling the fields and detaching both listeners.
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

public class ResetAdminActivity_ViewBinding implements Unbinder {
  private ResetAdminActivity target;

  private View txTitleLeftView;
  private View tvSureView;

  public ResetAdminActivity_ViewBinding(ResetAdminActivity target) {
    // The decor view is the root, so the layout must be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ResetAdminActivity_ViewBinding(final ResetAdminActivity target, View source) {
    this.target = target;

    View view;
    // Missing required views throw, and the message carries the description string.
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
    // tv_sure is bound only for its click, with no field in the activity. That is why only the
    // listener is kept, in tvSureView.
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
    ResetAdminActivity target = this.target;
    // Guards against a second unbind, which would otherwise dereference null fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_title = null;
    target.tx_title_left = null;
    target.recyclerView = null;
    target.et_search = null;

    // Removes each stored click listener and drops the reference.
    txTitleLeftView.setOnClickListener(null);
    txTitleLeftView = null;
    tvSureView.setOnClickListener(null);
    tvSureView = null;
  }
}
