/*
 * Connects a TelHistoryFragment to the views of an already inflated layout by looking up each
 * required id under source and storing it in the fragment's fields. Four of those views (the two
 * title texts and the all-calls and missed-calls tabs) get debounced click listeners that all
 * forward to the fragment's single onClick. The constructor does all binding at once, and unbind
 * reverses it exactly once by nulling the fragment's fields and detaching the four listeners.
 */
package com.belrofen.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belrofen.prod.R;

public class TelHistoryFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which clears it, so it doubles as the
   * already-unbound flag.
   */
  private TelHistoryFragment target;

  /**
   * The clickable views are kept here, separately from the fragment's fields, so unbind can still
   * reach them to remove their listeners.
   */
  private View viewTitleLeft;

  private View viewTitleRight;

  private View viewAllTel;

  private View viewMissTel;

  public TelHistoryFragment_ViewBinding(final TelHistoryFragment target, View source) {
    this.target = target;

    View view;
    // The description string is only used in the error Butter Knife raises when this id is absent
    // from source, so binding fails at construction rather than later.
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tvTitleLeft' and method 'onClick'");
    target.tvTitleLeft = Utils.castView(view, R.id.tx_title_left, "field 'tvTitleLeft'", TextView.class);
    viewTitleLeft = view;
    // Every clickable view gets the same forwarding listener, so onClick must tell the four views
    // apart by the clicked view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_title_right, "field 'tvTitleRight' and method 'onClick'");
    target.tvTitleRight = Utils.castView(view, R.id.tx_title_right, "field 'tvTitleRight'", TextView.class);
    viewTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.btnRight = Utils.findRequiredViewAsType(source, com.belrofen.R.id.btn_right, "field 'btnRight'", ImageView.class);
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_all_tel, "field 'tvAllTel' and method 'onClick'");
    target.tvAllTel = Utils.castView(view, com.belrofen.R.id.tv_all_tel, "field 'tvAllTel'", TextView.class);
    viewAllTel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_miss_tel, "field 'tvMissTel' and method 'onClick'");
    target.tvMissTel = Utils.castView(view, com.belrofen.R.id.tv_miss_tel, "field 'tvMissTel'", TextView.class);
    viewMissTel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.srlContainer = Utils.findRequiredViewAsType(source, com.belrofen.R.id.srl_container, "field 'srlContainer'", SmartRefreshLayout.class);
    target.rvTelHistoryList = Utils.findRequiredViewAsType(source, com.belrofen.R.id.rv_tel_history_list, "field 'rvTelHistoryList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    TelHistoryFragment target = this.target;
    // A second unbind call fails here, because the first cleared this.target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleLeft = null;
    target.txTitle = null;
    target.tvTitleRight = null;
    target.btnRight = null;
    target.tvAllTel = null;
    target.tvMissTel = null;
    target.srlContainer = null;
    target.rvTelHistoryList = null;

    // Dropping the listeners releases the anonymous classes, which capture the fragment through
    // the final target parameter.
    viewTitleLeft.setOnClickListener(null);
    viewTitleLeft = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewAllTel.setOnClickListener(null);
    viewAllTel = null;
    viewMissTel.setOnClickListener(null);
    viewMissTel = null;
  }
}
