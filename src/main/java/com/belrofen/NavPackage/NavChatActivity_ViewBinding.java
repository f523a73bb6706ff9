/*
 * Connects NavChatActivity's fields to views found under a root view: the chat input, message
 * list, title, unread count and quit hint. It sends clicks on the left, right and calling buttons
 * to its onViewClicked. unbind() works only once: it nulls every field, removes the three click
 * listeners and throws if called again.
 */
package com.belrofen.NavPackage;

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

public class NavChatActivity_ViewBinding implements Unbinder {
  private NavChatActivity target;

  private View viewBtnLeft;

  private View viewBtnRight;

  private View viewBtnCalling;

  public NavChatActivity_ViewBinding(NavChatActivity target) {
    // The one-argument form searches the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NavChatActivity_ViewBinding(final NavChatActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes this throw, with the quoted text naming the
    // field.
    target.chatInput = Utils.findRequiredViewAsType(source, R.id.chat_input, "field 'chatInput'", ChatInputView.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    viewBtnLeft = view;
    // Clicks pass through DebouncingOnClickListener, which drops rapid repeats before
    // onViewClicked sees them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.tvUnreadView = Utils.findRequiredViewAsType(source, R.id.tv_unread_view, "field 'tvUnreadView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", ImageView.class);
    viewBtnRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The calling button is both stored in the activity and wired to the shared click handler,
    // like the left and right buttons.
    view = Utils.findRequiredView(source, R.id.btn_calling, "field 'btnCalling' and method 'onViewClicked'");
    target.btnCalling = Utils.castView(view, R.id.btn_calling, "field 'btnCalling'", ImageView.class);
    viewBtnCalling = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.msgList = Utils.findRequiredViewAsType(source, R.id.msg_list, "field 'msgList'", MessageList.class);
    // The message list and quit hint get no click handling here.
    target.llQuitHint = Utils.findRequiredViewAsType(source, R.id.ll_quit_hint, "field 'llQuitHint'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    NavChatActivity target = this.target;
    // After the first unbind target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.chatInput = null;
    target.btnLeft = null;
    target.txtTitle = null;
    target.tvUnreadView = null;
    target.btnRight = null;
    target.btnCalling = null;
    target.msgList = null;
    target.llQuitHint = null;

    // Listeners are removed before the views are let go, so the views no longer refer back to the
    // activity.
    viewBtnLeft.setOnClickListener(null);
    viewBtnLeft = null;
    viewBtnRight.setOnClickListener(null);
    viewBtnRight = null;
    viewBtnCalling.setOnClickListener(null);
    viewBtnCalling = null;
  }
}
