/*
 * Connects a ChatSetActivity to the views of its layout. Each required view is looked up, cast and
 * stored in the activity's field. Seven of them also get a click listener that forwards to the
 * activity's single onViewClick method. Those seven views are also kept in private fields here so
 * that unbind can detach their listeners later. All binding happens in the constructor. unbind
 * then nulls the activity's fields, and a second call to unbind throws.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.components.widget.SwitchView;
import com.belrofen.prod.R;

public class ChatSetActivity_ViewBinding implements Unbinder {
  /**
   * This is the activity being bound. unbind sets it to null, and a second unbind call detects
   * that null.
   */
  private ChatSetActivity target;

  /**
   * This and the six similar fields hold the views that received click listeners. Each is assigned
   * right after its listener's view is found, so unbind can clear every listener.
   */
  private View view2131296514;

  private View view2131298058;

  private View view2131296487;

  private View view2131296855;

  private View view2131296536;

  private View view2131296522;

  private View view2131296605;

  public ChatSetActivity_ViewBinding(ChatSetActivity target) {
    // The window's decor view is used as the search root. The activity's content view must
    // therefore already be set, or every required lookup throws.
    this(target, target.getWindow().getDecorView());
  }

  public ChatSetActivity_ViewBinding(final ChatSetActivity target, View source) {
    this.target = target;

    View view;
    // tx_title and tx_title_left use the imported com.belrofen.prod.R. Every other id uses
    // com.belrofen.R, matching the annotations on the activity.
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txTitle'", TextView.class);
    // The view is first fetched as a plain View so that the same reference can be cast into the
    // field and also given a listener. If the id is missing, the description string appears in the
    // exception.
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClick'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    view2131298058 = view;
    // Every listener here is a DebouncingOnClickListener, so a click that arrives before the main
    // thread re-enables the listener is ignored. All of them call the same onViewClick, so the
    // activity must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_id = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_id, "field 'tv_id'", TextView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_name, "field 'tv_name'", TextView.class);
    view = Utils.findRequiredView(source, com.belrofen.R.id.iv_header, "field 'iv_header' and method 'onViewClick'");
    target.iv_header = Utils.castView(view, com.belrofen.R.id.iv_header, "field 'iv_header'", ImageView.class);
    view2131296514 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrofen.R.id.ll_remark, "field 'llRemark' and method 'onViewClick'");
    target.llRemark = Utils.castView(view, com.belrofen.R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
    view2131296522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Views without listeners use findRequiredViewAsType. It finds and casts in one step and
    // throws if the view is absent or has another type.
    target.llSet = Utils.findRequiredViewAsType(source, com.belrofen.R.id.ll_set, "field 'llSet'", LinearLayout.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.sv_top = Utils.findRequiredViewAsType(source, com.belrofen.R.id.sv_top, "field 'sv_top'", SwitchView.class);
    target.sv_disturb = Utils.findRequiredViewAsType(source, com.belrofen.R.id.sv_disturb, "field 'sv_disturb'", SwitchView.class);
    target.tvQuitHintText = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_quit_hint_text, "field 'tvQuitHintText'", TextView.class);
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_add, "field 'tvAdd' and method 'onViewClick'");
    target.tvAdd = Utils.castView(view, com.belrofen.R.id.tv_add, "field 'tvAdd'", TextView.class);
    view2131296855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // These three views only get a listener. The activity keeps no field for them, so the private
    // field here is their only reference for unbind.
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_find_msg, "method 'onViewClick'");
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_recommend, "method 'onViewClick'");
    view2131296605 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_celan_msg, "method 'onViewClick'");
    view2131296487 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatSetActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching views that were
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set is nulled, so the activity no longer holds views once its
    // layout is gone.
    target.txTitle = null;
    target.tx_title_left = null;
    target.tv_id = null;
    target.tv_name = null;
    target.iv_header = null;
    target.llRemark = null;
    target.llSet = null;
    target.tv_remark = null;
    target.sv_top = null;
    target.sv_disturb = null;
    target.tvQuitHintText = null;
    target.tvAdd = null;

    // Clearing each listener drops its reference to the activity, and then the stored view is
    // released. These calls rely on the constructor having filled every view field.
    view2131298058.setOnClickListener(null);
    view2131298058 = null;
    view2131296514.setOnClickListener(null);
    view2131296514 = null;
    view2131296522.setOnClickListener(null);
    view2131296522 = null;
    view2131296855.setOnClickListener(null);
    view2131296855 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
    view2131296605.setOnClickListener(null);
    view2131296605 = null;
    view2131296487.setOnClickListener(null);
    view2131296487 = null;
  }
}
