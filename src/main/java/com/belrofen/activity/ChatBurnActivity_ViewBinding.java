/*
 * Binds ChatBurnActivity's annotated view fields to its layout and sends clicks on the text, the
 * outer container and the close button to onViewClicked. The constructor fills the fields by
 * looking up ids. It also keeps the three clickable views here, so unbind can remove their
 * listeners after it nulls the activity's fields and clears its own target reference. A second
 * call to unbind fails with IllegalStateException.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class ChatBurnActivity_ViewBinding implements Unbinder {
  private ChatBurnActivity target;

  private View txtBurnContentView;
  private View rlBurnContainerView;
  private View btnCloseView;

  /**
   * Searches from the decor view, so the activity's content must already be set.
   */
  public ChatBurnActivity_ViewBinding(ChatBurnActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChatBurnActivity_ViewBinding(final ChatBurnActivity target, View source) {
    this.target = target;

    View view;
    // The text view gets a click listener as well, which is how a tap on the text shows or hides
    // the close button.
    view = Utils.findRequiredView(source, R.id.txt_text_content, "field 'txtBurnContent' and method 'onViewClicked'");
    target.txtBurnContent = Utils.castView(view, R.id.txt_text_content, "field 'txtBurnContent'", TextView.class);
    txtBurnContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_burn_container, "field 'rlBurnContainer' and method 'onViewClicked'");
    target.rlBurnContainer = Utils.castView(view, R.id.rl_burn_container, "field 'rlBurnContainer'", RelativeLayout.class);
    rlBurnContainerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These three views get no listener here; the activity attaches the voice area's click handler
    // in initView.
    target.mLengthTv = Utils.findRequiredViewAsType(source, R.id.aurora_tv_voice_length, "field 'mLengthTv'", TextView.class);
    target.mVoiceImageView = Utils.findRequiredViewAsType(source, R.id.aurora_iv_msgitem_voice_anim, "field 'mVoiceImageView'", ImageView.class);
    target.rlBurnVoiceContent = Utils.findRequiredViewAsType(source, R.id.aurora_fl_msgitem_voice_container, "field 'rlBurnVoiceContent'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_close, "field 'btnClose' and method 'onViewClicked'");
    target.btnClose = Utils.castView(view, R.id.btn_close, "field 'btnClose'", ImageButton.class);
    btnCloseView = view;
    // Debounced like the other two, so a quick double tap on close runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChatBurnActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtBurnContent = null;
    target.rlBurnContainer = null;
    target.mLengthTv = null;
    target.mVoiceImageView = null;
    target.rlBurnVoiceContent = null;
    target.btnClose = null;

    // The listeners are cleared so these views no longer hold references to the activity.
    txtBurnContentView.setOnClickListener(null);
    txtBurnContentView = null;
    rlBurnContainerView.setOnClickListener(null);
    rlBurnContainerView = null;
    btnCloseView.setOnClickListener(null);
    btnCloseView = null;
  }
}
