/*
 * Binds HeadPreviewActivity: the header image gets a typed field and a listener, and the
 * background layout gets only a listener. Both listeners call onViewClicked. unbind nulls the
 * field and detaches both listeners, and it may run only once.
 */
package com.belrofen.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.luck.picture.lib.photoview.PhotoView;
import com.belrofen.R;

public class HeadPreviewActivity_ViewBinding implements Unbinder {
  private HeadPreviewActivity target;

  /**
   * Both click views are kept so unbind can detach their listeners; the background layout has no
   * field on the activity.
   */
  private View ivHeaderClickView;

  private View rlHeadPreviewClickView;

  /**
   * Uses the decor view as root, so the layout must be set first.
   */
  public HeadPreviewActivity_ViewBinding(HeadPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HeadPreviewActivity_ViewBinding(final HeadPreviewActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_header, "field 'ivHeader' and method 'onViewClicked'");
    target.ivHeader = Utils.castView(view, R.id.iv_header, "field 'ivHeader'", PhotoView.class);
    ivHeaderClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The background layout is bound for clicks only, so a tap outside the image also reaches
    // onViewClicked.
    view = Utils.findRequiredView(source, R.id.rl_head_preview, "method 'onViewClicked'");
    rlHeadPreviewClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears target first; calling unbind again throws IllegalStateException.
   */
  @Override
  public void unbind() {
    HeadPreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHeader = null;

    ivHeaderClickView.setOnClickListener(null);
    ivHeaderClickView = null;
    rlHeadPreviewClickView.setOnClickListener(null);
    rlHeadPreviewClickView = null;
  }
}
