/*
 * Connects TelAddActivity's annotated fields to views inside a root view and routes taps on the
 * back title and the add button to the activity's onClick. Each lookup throws if the id is missing
 * or the view has the wrong type. unbind reverses all of this and may be called only once.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.components.widget.LetterView;
import com.belrofen.prod.R;

public class TelAddActivity_ViewBinding implements Unbinder {
  private TelAddActivity target;

  private View titleLeftView;

  private View tvAddView;

  /**
   * Uses the activity's window decor view as the root, so the content view must already be set.
   */
  public TelAddActivity_ViewBinding(TelAddActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TelAddActivity_ViewBinding(final TelAddActivity target, View source) {
    this.target = target;

    View view;
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onClick'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    // Clickable views are also kept here so unbind can detach their listeners.
    titleLeftView = view;
    // The debouncing wrapper ignores repeat taps that come in quick succession, so a fast double
    // tap on add reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.letterView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.letter_view, "field 'letterView'", LetterView.class);
    target.et_search = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_search, "field 'et_search'", EditText.class);
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_add, "field 'tv_add' and method 'onClick'");
    target.tv_add = Utils.castView(view, com.belrofen.R.id.tv_add, "field 'tv_add'", TextView.class);
    tvAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_number = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_number, "field 'tv_number'", TextView.class);
  }

  @Override
  public void unbind() {
    TelAddActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_title = null;
    target.tx_title_left = null;
    target.recyclerView = null;
    target.letterView = null;
    target.et_search = null;
    target.tv_add = null;
    target.tv_number = null;

    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    tvAddView.setOnClickListener(null);
    tvAddView = null;
  }
}
