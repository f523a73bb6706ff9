/*
 * ButterKnife binding for RouteSwitchActivity. It fills the three title TextViews and the
 * RecyclerView from the decor view or a given source. Clicks on the left and right title views go
 * to onViewClicked, which finishes the screen or starts the speed test. unbind clears the four
 * fields, detaches the two listeners and rejects a second call.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class RouteSwitchActivity_ViewBinding implements Unbinder {
  private RouteSwitchActivity target;

  private View txTitleLeftClickView;

  private View txTitleRightClickView;

  public RouteSwitchActivity_ViewBinding(RouteSwitchActivity target) {
    // Lookup goes through the window's decor view, so this must run after setContentView, which
    // onCreate calls before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public RouteSwitchActivity_ViewBinding(final RouteSwitchActivity target, View source) {
    this.target = target;

    View view;
    // This id comes from com.belrofen.prod.R, the same class the activity's @BindView uses for the
    // title views.
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClicked'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    // Kept so unbind can detach the listener after the field itself is nulled.
    txTitleLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The center title is bound as a field only and has no click handler.
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_title_right, "field 'tx_title_right' and method 'onViewClicked'");
    target.tx_title_right = Utils.castView(view, R.id.tx_title_right, "field 'tx_title_right'", TextView.class);
    txTitleRightClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The list id comes from com.belrofen.R, matching the activity's recyleView binding. Which R
    // class each id uses must stay the same as in the activity.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.recyleView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RouteSwitchActivity target = this.target;
    // Guards against a second unbind, which would otherwise work on a binding that was already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_title_left = null;
    target.tx_title = null;
    target.tx_title_right = null;
    target.recyclerView = null;

    txTitleLeftClickView.setOnClickListener(null);
    txTitleLeftClickView = null;
    txTitleRightClickView.setOnClickListener(null);
    txTitleRightClickView = null;
  }
}
