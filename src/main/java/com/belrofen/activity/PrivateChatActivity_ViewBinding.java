/*
 * Connects the private chat screen's layout to PrivateChatActivity. The constructor looks up each
 * view by id and stores it in the matching activity field. Six of those views get debounced click
 * listeners, and all six forward to the single onViewClicked handler. This object keeps its own
 * references to those six views so that unbind can later detach their listeners and clear every
 * field. The binder is used once: it binds on construction, and then unbind runs a single time.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;
import com.belrofen.chatinput.ChatInputView;
import com.belrofen.chatinput.messages.MessageList;
import com.belrofen.components.widget.ChatReplyView;

public class PrivateChatActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views. unbind sets it to null, and that is how a second unbind is
   * detected.
   */
  private PrivateChatActivity target;

  /**
   * Each of the six click views is held only so unbind can remove its listener. The activity field
   * may point at the same view, but it is cleared separately.
   */
  private View btnLeftClick;

  private View unreadClick;

  private View cancelClick;

  private View btnRightClick;

  private View callingClick;

  private View selectCountClick;

  /**
   * Binds against the window's decor view, so every id below must be present in the activity's
   * content once setContentView has run.
   */
  public PrivateChatActivity_ViewBinding(PrivateChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequired call throws if the id is missing from source, so the whole bind fails
   * instead of leaving a field null.
   */
  public PrivateChatActivity_ViewBinding(final PrivateChatActivity target, View source) {
    this.target = target;

    View view;
    target.chatInput = Utils.findRequiredViewAsType(source, R.id.chat_input, "field 'chatInput'",
        ChatInputView.class);
    // A clickable view is looked up once, then cast for the activity field and also stored for
    // unbinding, so the field and the listener refer to the same instance.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftClick = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so rapid taps reach onViewClicked once. The handler receives the clicked view and
    // has to tell the six views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.tv_onLine_time = Utils.findRequiredViewAsType(source, R.id.tv_onLine_time, "field 'tv_onLine_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_unread_view, "field 'tvUnreadView' and method 'onViewClicked'");
    target.tvUnreadView = Utils.castView(view, R.id.tv_unread_view, "field 'tvUnreadView'", TextView.class);
    unreadClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_canncel, "field 'tv_canncel' and method 'onViewClicked'");
    target.tv_canncel = Utils.castView(view, R.id.tv_canncel, "field 'tv_canncel'", TextView.class);
    cancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", ImageView.class);
    btnRightClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_calling, "field 'btnCalling' and method 'onViewClicked'");
    target.btnCalling = Utils.castView(view, R.id.btn_calling, "field 'btnCalling'", ImageView.class);
    callingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.msgList = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'msgList'", MessageList.class);
    target.llQuitHint = Utils.findRequiredViewAsType(source, R.id.ll_quit_hint, "field 'llQuitHint'", LinearLayout.class);
    target.tvQuitHintText = Utils.findRequiredViewAsType(source, R.id.tv_quit_hint_text, "field 'tvQuitHintText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_have_select_count, "field 'tv_have_select_count' and method 'onViewClicked'");
    target.tv_have_select_count = Utils.castView(view, R.id.tv_have_select_count, "field 'tv_have_select_count'", TextView.class);
    selectCountClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ll_trans_send = Utils.findRequiredViewAsType(source, R.id.ll_trans_send, "field 'll_trans_send'", LinearLayout.class);
    target.view_reply = Utils.findRequiredViewAsType(source, R.id.view_reply, "field 'view_reply'", ChatReplyView.class);
    target.tv_earphone = Utils.findRequiredViewAsType(source, R.id.tv_earphone, "field 'tv_earphone'", TextView.class);
    target.tv_burn_tip = Utils.findRequiredViewAsType(source, R.id.tv_burn_tip, "field 'tv_burn_tip'", TextView.class);
  }

  /**
   * Order matters here. The target is cleared first, so a repeated call throws instead of touching
   * nulled fields. The activity's view fields are nulled next, and then each listener is removed.
   */
  @Override
  public void unbind() {
    PrivateChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatInput = null;
    target.btnLeft = null;
    target.txtTitle = null;
    target.tv_onLine_time = null;
    target.tvUnreadView = null;
    target.tv_canncel = null;
    target.btnRight = null;
    target.btnCalling = null;
    target.msgList = null;
    target.llQuitHint = null;
    target.tvQuitHintText = null;
    target.tv_have_select_count = null;
    target.ll_trans_send = null;
    target.view_reply = null;
    target.tv_earphone = null;
    target.tv_burn_tip = null;

    // The listener is removed before the reference is dropped, because once the field is null this
    // binder can no longer reach that view.
    btnLeftClick.setOnClickListener(null);
    btnLeftClick = null;
    unreadClick.setOnClickListener(null);
    unreadClick = null;
    cancelClick.setOnClickListener(null);
    cancelClick = null;
    btnRightClick.setOnClickListener(null);
    btnRightClick = null;
    callingClick.setOnClickListener(null);
    callingClick = null;
    selectCountClick.setOnClickListener(null);
    selectCountClick = null;
  }
}
