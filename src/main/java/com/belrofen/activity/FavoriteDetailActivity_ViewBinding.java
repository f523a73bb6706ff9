/*
 * Connects FavoriteDetailActivity's annotated fields to views found under a root view, and routes
 * clicks on btn_left, btn_right, ll_voice and iv_play to the activity's onClicked. The constructor
 * looks up each view by id and casts it to the declared field type. It keeps the four clickable
 * views so that unbind can detach their listeners. unbind nulls every bound field and listener and
 * can run only once.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;
import com.belrofen.components.widget.AdjustVideoView;
import com.belrofen.components.widget.BGAProgressBar;

public class FavoriteDetailActivity_ViewBinding implements Unbinder {
  private FavoriteDetailActivity target;

  /**
   * Holds the btn_left view so unbind can remove its listener; the next three fields do the same
   * for btn_right, ll_voice and iv_play.
   */
  private View view7f090085;

  private View view7f090088;

  private View view7f0901ca;

  private View view7f09016b;

  public FavoriteDetailActivity_ViewBinding(FavoriteDetailActivity target) {
    // With only the activity given, lookups search its window's decor view, which covers the whole
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Must run after the activity's layout is inflated; a required view missing from source, or of
   * the wrong type, throws with the field name given here.
   */
  public FavoriteDetailActivity_ViewBinding(final FavoriteDetailActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are found once and used both to fill the field and to attach the listener,
    // which is why they use findRequiredView plus castView rather than a single typed lookup.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    view7f090085 = view;
    // The debouncing listener screens out repeated clicks before onClicked, where AntiShake
    // applies a second check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    view7f090088 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.tvSourceInfo = Utils.findRequiredViewAsType(source, R.id.tv_source_info, "field 'tvSourceInfo'", TextView.class);
    target.svContainer = Utils.findRequiredViewAsType(source, R.id.sv_container, "field 'svContainer'", ScrollView.class);
    target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
    target.tvText = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tvText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_voice, "field 'llVoice' and method 'onClicked'");
    target.llVoice = Utils.castView(view, R.id.ll_voice, "field 'llVoice'", RelativeLayout.class);
    view7f0901ca = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.tvSeconds = Utils.findRequiredViewAsType(source, R.id.tv_seconds, "field 'tvSeconds'", TextView.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_Video, "field 'llVideo'", RelativeLayout.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", AdjustVideoView.class);
    target.tvSourceInfoVideo = Utils.findRequiredViewAsType(source, R.id.tv_source_info_video, "field 'tvSourceInfoVideo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    view7f09016b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClicked(p0);
      }
    });
    target.pbVideoDown = Utils.findRequiredViewAsType(source, R.id.pb_video_down, "field 'pbVideoDown'", BGAProgressBar.class);
  }

  @Override
  public void unbind() {
    FavoriteDetailActivity target = this.target;
    // A second call throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding views after unbinding; the listeners are
    // removed below so the views stop holding the activity.
    target.btnLeft = null;
    target.txtTitle = null;
    target.btnRight = null;
    target.tvSourceInfo = null;
    target.svContainer = null;
    target.llContainer = null;
    target.tvText = null;
    target.llVoice = null;
    target.ivVoice = null;
    target.tvSeconds = null;
    target.ivImage = null;
    target.llVideo = null;
    target.mVideoView = null;
    target.tvSourceInfoVideo = null;
    target.ivPlay = null;
    target.pbVideoDown = null;

    view7f090085.setOnClickListener(null);
    view7f090085 = null;
    view7f090088.setOnClickListener(null);
    view7f090088 = null;
    view7f0901ca.setOnClickListener(null);
    view7f0901ca = null;
    view7f09016b.setOnClickListener(null);
    view7f09016b = null;
  }
}
