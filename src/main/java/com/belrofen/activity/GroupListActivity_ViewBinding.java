/*
 * Connects GroupListActivity's annotated fields to views found in a source view. Clicks on the
 * back title and on btn_right are routed to onClickView, and unbind reverses all of this.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class GroupListActivity_ViewBinding implements Unbinder {
  private GroupListActivity target;

  /**
   * Kept only so unbind can remove the click listener set on btn_right.
   */
  private View view2131296392;

  /**
   * Holds the tx_title_left view for the same reason.
   */
  private View view2131297243;

  public GroupListActivity_ViewBinding(GroupListActivity target) {
    // Looks views up from the window's decor view, so the content view must be set before binding,
    // as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public GroupListActivity_ViewBinding(final GroupListActivity target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if an id is missing from the layout, so a layout change fails at
    // bind time rather than later.
    target.recyleView = Utils.findRequiredViewAsType(source, R.id.rv_group, "field 'recyleView'", RecyclerView.class);
    view = Utils.findRequiredView(source, com.belrofen.prod.R.id.tx_title_left, "field 'tx_title_left' and method 'onClickView'");
    target.tx_title_left = Utils.castView(view, com.belrofen.prod.R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    view2131297243 = view;
    // Clicks pass through ButterKnife's debouncing listener before reaching onClickView.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tx_title = Utils.findRequiredViewAsType(source, com.belrofen.prod.R.id.tx_title, "field 'tx_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onClickView'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", ImageView.class);
    view2131296392 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
  }

  @Override
  public void unbind() {
    GroupListActivity target = this.target;
    // A second unbind is rejected because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyleView = null;
    target.tx_title_left = null;
    target.tx_title = null;
    target.btn_right = null;

    // Listeners are detached so the held views no longer call into the released activity.
    view2131297243.setOnClickListener(null);
    view2131297243 = null;
    view2131296392.setOnClickListener(null);
    view2131296392 = null;
  }
}
