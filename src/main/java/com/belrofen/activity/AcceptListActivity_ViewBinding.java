/*
 * Binds AcceptListActivity's title bar, tip text and list to its layout, and sends clicks on the
 * left and right title views to onclick. The views with listeners are kept so that unbind can
 * remove those listeners after clearing the activity's fields.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class AcceptListActivity_ViewBinding implements Unbinder {
  private AcceptListActivity target;

  private View txTitleLeftView;
  private View txTitleRightView;

  public AcceptListActivity_ViewBinding(AcceptListActivity target) {
    // The decor view is the lookup root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public AcceptListActivity_ViewBinding(final AcceptListActivity target, View source) {
    this.target = target;

    View view;
    // Title ids come from com.belrofen.prod.R; tv_tip and recyleView use com.belrofen.R, matching the
    // activity's annotations.
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onclick'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    txTitleLeftView = view;
    // Both title clicks reach onclick through ButterKnife's debouncing listener, which drops a
    // repeat click until the main thread runs again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_title_right, "field 'tx_title_right' and method 'onclick'");
    target.tx_title_right = Utils.castView(view, R.id.tx_title_right, "field 'tx_title_right'", TextView.class);
    txTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
    // These two lookups only bind fields; no click listener is set on either view.
    target.tv_tip = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_tip, "field 'tv_tip'", TextView.class);
    target.recyleView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.recyleView, "field 'recyleView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AcceptListActivity target = this.target;
    // Calling unbind twice throws, since target is cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_title = null;
    target.tx_title_left = null;
    target.tx_title_right = null;
    target.tv_tip = null;
    target.recyleView = null;

    // Only the two title views got listeners, so only they need detaching.
    txTitleLeftView.setOnClickListener(null);
    txTitleLeftView = null;
    txTitleRightView.setOnClickListener(null);
    txTitleRightView = null;
  }
}
