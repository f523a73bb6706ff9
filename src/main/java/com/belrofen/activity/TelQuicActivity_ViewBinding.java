/*
 * Connects TelQuicActivity's fields to the views in its layout and sends clicks on eight of them
 * to onClickView. ButterKnife.bind(this) builds this class for the activity, and the one-argument
 * constructor searches under the window's decor view. Each lookup is required: a missing id or a
 * view of the wrong type throws, and the message names the field. unbind undoes all of it and may
 * be called only once.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class TelQuicActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind, which throws if it finds this already null.
   */
  private TelQuicActivity target;

  /**
   * The eight clickable views are kept in these fields so unbind can remove their click listeners.
   */
  private View view7f0b0690;

  private View view7f0b0692;

  private View view7f0b0698;

  private View view7f0b069b;

  private View view7f0b0660;

  private View view7f0b0703;

  private View view7f0b0705;

  private View view7f0b0706;

  public TelQuicActivity_ViewBinding(TelQuicActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public TelQuicActivity_ViewBinding(final TelQuicActivity target, View source) {
    this.target = target;

    View view;
    // The view is found once, then cast to the field's type and kept so its listener can be
    // removed later.
    view = Utils.findRequiredView(source, R.id.iv_collapse, "field 'ivCollapse' and method 'onClickView'");
    target.ivCollapse = Utils.castView(view, R.id.iv_collapse, "field 'ivCollapse'", ImageView.class);
    view7f0b0690 = view;
    // DebouncingOnClickListener drops a click while a previous debounced click's reset is still
    // pending; onClickView's own AntiShake check comes after that.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // Views with no click handler are found and cast in one call and are not kept for unbind.
    target.ivCallerHead = Utils.findRequiredViewAsType(source, R.id.iv_caller_head, "field 'ivCallerHead'", ImageView.class);
    target.ivHandsFree = Utils.findRequiredViewAsType(source, R.id.iv_hands_free, "field 'ivHandsFree'", ImageView.class);
    target.tvCallerName = Utils.findRequiredViewAsType(source, R.id.tv_caller_name, "field 'tvCallerName'", TextView.class);
    target.tvCallHint = Utils.findRequiredViewAsType(source, R.id.tv_call_hint, "field 'tvCallHint'", TextView.class);
    target.tvCallingTime = Utils.findRequiredViewAsType(source, R.id.tv_calling_time, "field 'tvCallingTime'", TextView.class);
    target.tvSpeed = Utils.findRequiredViewAsType(source, R.id.tv_speed, "field 'tvSpeed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_mute, "field 'llMute' and method 'onClickView'");
    target.llMute = Utils.castView(view, R.id.ll_mute, "field 'llMute'", LinearLayout.class);
    view7f0b0692 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.ivMute = Utils.findRequiredViewAsType(source, R.id.iv_mute, "field 'ivMute'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_hangup, "field 'llHangup' and method 'onClickView'");
    target.llHangup = Utils.castView(view, R.id.ll_hangup, "field 'llHangup'", LinearLayout.class);
    view7f0b0698 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_callee_pickup, "field 'llCalleePickup' and method 'onClickView'");
    target.llCalleePickup = Utils.castView(view, R.id.ll_callee_pickup, "field 'llCalleePickup'", LinearLayout.class);
    view7f0b069b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_hands_free, "field 'llHandsFree' and method 'onClickView'");
    target.llHandsFree = Utils.castView(view, R.id.ll_hands_free, "field 'llHandsFree'", LinearLayout.class);
    view7f0b0660 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    // The three test views get the same click routing as the call buttons, though their container
    // is hidden outside debug mode.
    view = Utils.findRequiredView(source, R.id.tv_test_add, "field 'tvTestAdd' and method 'onClickView'");
    target.tvTestAdd = Utils.castView(view, R.id.tv_test_add, "field 'tvTestAdd'", TextView.class);
    view7f0b0703 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test_publish, "field 'tvTestPublish' and method 'onClickView'");
    target.tvTestPublish = Utils.castView(view, R.id.tv_test_publish, "field 'tvTestPublish'", TextView.class);
    view7f0b0705 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_test_subtract, "field 'tvTestSubtract' and method 'onClickView'");
    target.tvTestSubtract = Utils.castView(view, R.id.tv_test_subtract, "field 'tvTestSubtract'", TextView.class);
    view7f0b0706 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.tvLog = Utils.findRequiredViewAsType(source, R.id.tv_log, "field 'tvLog'", TextView.class);
    target.rlTest = Utils.findRequiredViewAsType(source, R.id.rl_test, "field 'rlTest'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is cleared first so a second unbind fails at once; nulling the fields lets the
    // activity release its views, then each stored view loses its listener.
    TelQuicActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCollapse = null;
    target.ivCallerHead = null;
    target.ivHandsFree = null;
    target.tvCallerName = null;
    target.tvCallHint = null;
    target.tvCallingTime = null;
    target.tvSpeed = null;
    target.llMute = null;
    target.ivMute = null;
    target.llHangup = null;
    target.llCalleePickup = null;
    target.llHandsFree = null;
    target.tvTestAdd = null;
    target.tvTestPublish = null;
    target.tvTestSubtract = null;
    target.tvLog = null;
    target.rlTest = null;

    view7f0b0690.setOnClickListener(null);
    view7f0b0690 = null;
    view7f0b0692.setOnClickListener(null);
    view7f0b0692 = null;
    view7f0b0698.setOnClickListener(null);
    view7f0b0698 = null;
    view7f0b069b.setOnClickListener(null);
    view7f0b069b = null;
    view7f0b0660.setOnClickListener(null);
    view7f0b0660 = null;
    view7f0b0703.setOnClickListener(null);
    view7f0b0703 = null;
    view7f0b0705.setOnClickListener(null);
    view7f0b0705 = null;
    view7f0b0706.setOnClickListener(null);
    view7f0b0706 = null;
  }
}
