/*
 * Binds the views of a GroupSetActivity screen to its fields and routes clicks on eight of those
 * views to the activity's onViewClick. The constructor looks up each id under a root view, casts
 * it where a typed field exists, and assigns it to the target. For clickable views it keeps the
 * found view in a private field and attaches a debounced listener. unbind reverses this: it nulls
 * the same nineteen target fields, then detaches and drops the eight listener views. unbind may
 * run only once per binding.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.components.widget.SwitchView;
import com.belrofen.prod.R;

public class GroupSetActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null here is how unbind detects that it already ran.
   */
  private GroupSetActivity target;

  /**
   * Each ...ClickView field keeps the view that got a listener so unbind can detach it. For
   * ll_group_name and tv_find_msg this is the only reference, because the target has no field for
   * them.
   */
  private View txTitleLeftClickView;

  private View llGroupHeadImgClickView;

  private View llMyNameClickView;

  private View tvGroupManagerClickView;

  private View tvCleanMsgClickView;

  private View tvOutGroupClickView;

  private View llGroupNameClickView;

  private View tvFindMsgClickView;

  /**
   * Searches from the window's decor view, so the activity's content must already be set.
   * Otherwise the required lookups find nothing and throw.
   */
  public GroupSetActivity_ViewBinding(GroupSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: an absent id throws IllegalStateException carrying the quoted
   * description, and castView throws if the view is not of the given class. A partial layout
   * therefore fails here rather than leaving null fields.
   */
  public GroupSetActivity_ViewBinding(final GroupSetActivity target, View source) {
    this.target = target;

    View view;
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txTitle'", TextView.class);
    // The view is found once and reused both for the typed field and for the listener, so both
    // refer to the same instance.
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClick'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    txTitleLeftClickView = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been re-enabled, so a fast double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // From here ids come from com.belrofen.R, not the imported com.belrofen.prod.R. Both must resolve to
    // ids present in the inflated layout.
    target.tv_group_name = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_group_name, "field 'tv_group_name'", TextView.class);
    target.iv_group_header = Utils.findRequiredViewAsType(source, com.belrofen.R.id.iv_group_header, "field 'iv_group_header'", ImageView.class);
    view = Utils.findRequiredView(source, com.belrofen.R.id.ll_gropu_head_img, "field 'llGroupHeadImg' and method 'onViewClick'");
    target.llGroupHeadImg = Utils.castView(view, com.belrofen.R.id.ll_gropu_head_img, "field 'llGroupHeadImg'", LinearLayout.class);
    llGroupHeadImgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrofen.R.id.ll_my_name, "field 'llMyName' and method 'onViewClick'");
    target.llMyName = Utils.castView(view, com.belrofen.R.id.ll_my_name, "field 'llMyName'", LinearLayout.class);
    llMyNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.llTopDistrub = Utils.findRequiredViewAsType(source, com.belrofen.R.id.ll_top_distrub, "field 'llTopDistrub'", LinearLayout.class);
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_group_manger, "field 'tvGroupManager' and method 'onViewClick'");
    target.tvGroupManager = Utils.castView(view, com.belrofen.R.id.tv_group_manger, "field 'tvGroupManager'", TextView.class);
    tvGroupManagerClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tv_my_name = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_my_name, "field 'tv_my_name'", TextView.class);
    target.sv_top = Utils.findRequiredViewAsType(source, com.belrofen.R.id.sv_top, "field 'sv_top'", SwitchView.class);
    target.sv_disturb = Utils.findRequiredViewAsType(source, com.belrofen.R.id.sv_disturb, "field 'sv_disturb'", SwitchView.class);
    target.llCleanMsg = Utils.findRequiredViewAsType(source, com.belrofen.R.id.ll_clean_msg, "field 'llCleanMsg'", LinearLayout.class);
    // The divider is stored as a plain View with no cast, so any view type at this id satisfies
    // the binding.
    target.vCleanMsgLine = Utils.findRequiredView(source, com.belrofen.R.id.v_clean_msg_line, "field 'vCleanMsgLine'");
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_celan_msg, "field 'tvCleanMsg' and method 'onViewClick'");
    target.tvCleanMsg = Utils.castView(view, com.belrofen.R.id.tv_celan_msg, "field 'tvCleanMsg'", TextView.class);
    tvCleanMsgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_out_group, "field 'tvOutGroup' and method 'onViewClick'");
    target.tvOutGroup = Utils.castView(view, com.belrofen.R.id.tv_out_group, "field 'tvOutGroup'", TextView.class);
    tvOutGroupClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.recyleView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.recyleView, "field 'recyleView'", RecyclerView.class);
    target.ll_admin_header_mannger = Utils.findRequiredViewAsType(source, com.belrofen.R.id.ll_admin_header_mannger, "field 'll_admin_header_mannger'", LinearLayout.class);
    target.rlHeadQuit = Utils.findRequiredViewAsType(source, com.belrofen.R.id.rl_head_quit, "field 'rlHeadQuit'", RelativeLayout.class);
    target.ivGroupHeadImgQuit = Utils.findRequiredViewAsType(source, com.belrofen.R.id.iv_group_head_img_quit, "field 'ivGroupHeadImgQuit'", ImageView.class);
    // Only a listener is bound here; the target gets no field, so unbind detaches the listener and
    // touches nothing on the activity.
    view = Utils.findRequiredView(source, com.belrofen.R.id.ll_group_name, "method 'onViewClick'");
    llGroupNameClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrofen.R.id.tv_find_msg, "method 'onViewClick'");
    tvFindMsgClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /**
   * Clears this.target before anything else, so a second call throws instead of nulling fields
   * twice. The constructor sets every listener view unconditionally, so they are non-null here
   * after a successful bind.
   */
  @Override
  public void unbind() {
    GroupSetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitle = null;
    target.tx_title_left = null;
    target.tv_group_name = null;
    target.iv_group_header = null;
    target.llGroupHeadImg = null;
    target.llMyName = null;
    target.llTopDistrub = null;
    target.tvGroupManager = null;
    target.tv_my_name = null;
    target.sv_top = null;
    target.sv_disturb = null;
    target.llCleanMsg = null;
    target.vCleanMsgLine = null;
    target.tvCleanMsg = null;
    target.tvOutGroup = null;
    target.recyleView = null;
    target.ll_admin_header_mannger = null;
    target.rlHeadQuit = null;
    target.ivGroupHeadImgQuit = null;

    // Removing each listener stops the view from referencing the anonymous class, which captures
    // target.
    txTitleLeftClickView.setOnClickListener(null);
    txTitleLeftClickView = null;
    llGroupHeadImgClickView.setOnClickListener(null);
    llGroupHeadImgClickView = null;
    llMyNameClickView.setOnClickListener(null);
    llMyNameClickView = null;
    tvGroupManagerClickView.setOnClickListener(null);
    tvGroupManagerClickView = null;
    tvCleanMsgClickView.setOnClickListener(null);
    tvCleanMsgClickView = null;
    tvOutGroupClickView.setOnClickListener(null);
    tvOutGroupClickView = null;
    llGroupNameClickView.setOnClickListener(null);
    llGroupNameClickView = null;
    tvFindMsgClickView.setOnClickListener(null);
    tvFindMsgClickView = null;
  }
}
