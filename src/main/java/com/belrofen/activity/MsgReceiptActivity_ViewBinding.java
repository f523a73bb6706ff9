/*
 * Connects MsgReceiptActivity to its layout. The constructor finds the title, tab, timestamp,
 * counter and message list views by id and stores them in the activity's package-visible fields.
 * It also attaches a debounced listener to the back title, the delivered tab and the read tab,
 * each forwarding to the activity's single onClick. References to those three clickable views are
 * kept so that unbind can detach their listeners, and unbind may be called only once.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.chatinput.messages.MessageList;
import com.belrofen.prod.R;

public class MsgReceiptActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released.
   */
  private MsgReceiptActivity target;

  private View txTitleLeftView;

  private View rlSendView;

  private View rlReadView;

  /**
   * Uses the window's decor view as the search root, which requires the content view to be set
   * before binding.
   */
  public MsgReceiptActivity_ViewBinding(MsgReceiptActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public MsgReceiptActivity_ViewBinding(final MsgReceiptActivity target, View source) {
    this.target = target;

    View view;
    // Title ids come from com.belrofen.prod.R, imported here as R. The other ids are qualified with
    // com.belrofen.R to match the activity's annotations.
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txTitle'", TextView.class);
    // One lookup serves both the field and the click handler. castView checks the type of the view
    // already found, and the same view is then given the listener.
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onClick'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    txTitleLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_group = Utils.findRequiredViewAsType(source, com.belrofen.R.id.ll_group, "field 'll_group'", LinearLayout.class);
    target.ll_single = Utils.findRequiredViewAsType(source, com.belrofen.R.id.ll_single, "field 'll_single'", LinearLayout.class);
    target.tv_read_data_time = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_read_data_time, "field 'tv_read_data_time'", TextView.class);
    target.tv_read_time = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_read_time, "field 'tv_read_time'", TextView.class);
    target.tv_send_data_time = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_send_data_time, "field 'tv_send_data_time'", TextView.class);
    target.tv_send_time = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_send_time, "field 'tv_send_time'", TextView.class);
    // The delivered and read tabs route to the same onClick as the back title, and the activity
    // branches on the view id.
    view = Utils.findRequiredView(source, com.belrofen.R.id.rl_send, "field 'rl_send' and method 'onClick'");
    target.rl_send = Utils.castView(view, com.belrofen.R.id.rl_send, "field 'rl_send'", RelativeLayout.class);
    rlSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, com.belrofen.R.id.rl_read, "field 'rl_read' and method 'onClick'");
    target.rl_read = Utils.castView(view, com.belrofen.R.id.rl_read, "field 'rl_read'", RelativeLayout.class);
    rlReadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_send_number = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_send_number, "field 'tv_send_number'", TextView.class);
    target.tv_read_number = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_read_number, "field 'tv_read_number'", TextView.class);
    target.tv_msg_id = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_msg_id, "field 'tv_msg_id'", TextView.class);
    // These two are bound as plain View, so no type check is done for them.
    target.view_read = Utils.findRequiredView(source, com.belrofen.R.id.view_read, "field 'view_read'");
    target.view_send = Utils.findRequiredView(source, com.belrofen.R.id.view_send, "field 'view_send'");
    target.msgList = Utils.findRequiredViewAsType(source, com.belrofen.R.id.messageList, "field 'msgList'", MessageList.class);
  }

  @Override
  public void unbind() {
    // Reading the target into a local and nulling the field first means a repeated call throws
    // instead of clearing twice.
    MsgReceiptActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitle = null;
    target.tx_title_left = null;
    target.ll_group = null;
    target.ll_single = null;
    target.tv_read_data_time = null;
    target.tv_read_time = null;
    target.tv_send_data_time = null;
    target.tv_send_time = null;
    target.rl_send = null;
    target.rl_read = null;
    target.tv_send_number = null;
    target.tv_read_number = null;
    target.tv_msg_id = null;
    target.view_read = null;
    target.view_send = null;
    target.msgList = null;

    // Detaching the listeners drops their captured reference to the activity. The saved views are
    // then cleared so this object holds nothing from the layout.
    txTitleLeftView.setOnClickListener(null);
    txTitleLeftView = null;
    rlSendView.setOnClickListener(null);
    rlSendView = null;
    rlReadView.setOnClickListener(null);
    rlReadView = null;
  }
}
