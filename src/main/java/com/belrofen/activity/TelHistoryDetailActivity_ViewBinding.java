/*
 * Connects TelHistoryDetailActivity's annotated fields to views under a root view and sends taps
 * on five views to onViewClicked: the back title, the header photo, and the clear, call and
 * message rows. The three rows have no field on the activity; they are held only here so their
 * listeners can be removed. Each lookup throws if a required id is missing or the view has another
 * type. unbind nulls every field and listener and works only once.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class TelHistoryDetailActivity_ViewBinding implements Unbinder {
  private TelHistoryDetailActivity target;

  private View titleLeftView;

  private View headerView;

  private View clearView;

  private View callView;

  private View msgView;

  /**
   * Defaults the root to the window decor view, which requires setContentView to have run.
   */
  public TelHistoryDetailActivity_ViewBinding(TelHistoryDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TelHistoryDetailActivity_ViewBinding(final TelHistoryDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is found once and used for both the field cast and the listener.
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClicked'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    titleLeftView = view;
    // Every listener forwards the tapped view, so onViewClicked tells them apart by id; the
    // debouncing wrapper ignores repeat taps that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
    target.tx_title_right = Utils.findRequiredViewAsType(source, R.id.tx_title_right, "field 'tx_title_right'", TextView.class);
    // Ids come from two R classes: title views from the one imported here, the rest from
    // com.belrofen.R. Each must match the id named in the activity's annotations.
    target.rlHeader = Utils.findRequiredViewAsType(source, com.belrofen.R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    target.tv_id = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tvClear = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_clear, "field 'tvClear'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, com.belrofen.R.id.iv_header, "field 'iv_header' and method 'onViewClicked'");
    target.iv_header = Utils.castView(view, com.belrofen.R.id.iv_header, "field 'iv_header'", ImageView.class);
    headerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.iv_header_bg = Utils.findRequiredViewAsType(source, com.belrofen.R.id.iv_header_bg, "field 'iv_header_bg'", ImageView.class);
    target.rvTelHistoryList = Utils.findRequiredViewAsType(source, com.belrofen.R.id.rv_tel_history_list, "field 'rvTelHistoryList'", RecyclerView.class);
    // Found by id with no target field, since the activity uses these rows only as click targets.
    view = Utils.findRequiredView(source, com.belrofen.R.id.ll_clear, "method 'onViewClicked'");
    clearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrofen.R.id.ll_call, "method 'onViewClicked'");
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrofen.R.id.ll_msg, "method 'onViewClicked'");
    msgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TelHistoryDetailActivity target = this.target;
    // Nulling target first makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_title_left = null;
    target.tx_title = null;
    target.tx_title_right = null;
    target.rlHeader = null;
    target.tv_id = null;
    target.tvClear = null;
    target.tv_name = null;
    target.iv_header = null;
    target.iv_header_bg = null;
    target.rvTelHistoryList = null;

    // Removing the listeners drops the views' references to this binding and, through it, to the
    // activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
    headerView.setOnClickListener(null);
    headerView = null;
    clearView.setOnClickListener(null);
    clearView = null;
    callView.setOnClickListener(null);
    callView = null;
    msgView.setOnClickListener(null);
    msgView = null;
  }
}
