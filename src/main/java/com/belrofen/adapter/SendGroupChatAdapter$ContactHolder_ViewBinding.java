/*
 * Connects a contact row's avatar, name and status views to the fields of
 * SendGroupChatAdapter.ContactHolder, then releases them. The constructor looks up all three views
 * at once; unbind clears the fields and may run only once per binding.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class SendGroupChatAdapter$ContactHolder_ViewBinding implements Unbinder {
  private SendGroupChatAdapter.ContactHolder target;

  public SendGroupChatAdapter$ContactHolder_ViewBinding(SendGroupChatAdapter.ContactHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view there has another type; the quoted field
    // name goes into that error message.
    target.img = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'img'", ImageView.class);
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'mTextView'", TextView.class);
    target.iv_statu = Utils.findRequiredViewAsType(source, R.id.iv_statu, "field 'iv_statu'", ImageView.class);
  }

  @Override
  public void unbind() {
    SendGroupChatAdapter.ContactHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.mTextView = null;
    target.iv_statu = null;
  }
}
