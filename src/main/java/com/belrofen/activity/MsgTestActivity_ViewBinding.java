/*
 * Binds MsgTestActivity's annotated send text, input and button to its layout, and forwards clicks
 * on the text and the button to onViewClicked through debouncing listeners. unbind clears the
 * fields and listeners once, and throws if called a second time.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class MsgTestActivity_ViewBinding implements Unbinder {
  private MsgTestActivity target;

  /**
   * Held so that unbind can detach the listeners without going through the activity.
   */
  private View tvMsgtestSentView;
  private View btMsgtestSentView;

  public MsgTestActivity_ViewBinding(MsgTestActivity target) {
    // Uses the decor view as the root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public MsgTestActivity_ViewBinding(final MsgTestActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_msgtest_sent, "field 'tvMsgtestSent' and method 'onViewClicked'");
    target.tvMsgtestSent = Utils.castView(view, R.id.tv_msgtest_sent, "field 'tvMsgtestSent'", TextView.class);
    tvMsgtestSentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.etMsgtestSent = Utils.findRequiredViewAsType(source, R.id.et_msgtest_sent, "field 'etMsgtestSent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.bt_msgtest_sent, "field 'btMsgtestSent' and method 'onViewClicked'");
    target.btMsgtestSent = Utils.castView(view, R.id.bt_msgtest_sent, "field 'btMsgtestSent'", Button.class);
    btMsgtestSentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MsgTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that any later call fails at the guard above.
    this.target = null;

    target.tvMsgtestSent = null;
    target.etMsgtestSent = null;
    target.btMsgtestSent = null;

    tvMsgtestSentView.setOnClickListener(null);
    tvMsgtestSentView = null;
    btMsgtestSentView.setOnClickListener(null);
    btMsgtestSentView = null;
  }
}
