/*
 * Connects a CardRecentListAdapter.CardRecentListViewHolder to the avatar, name, remark and status
 * views of its row, and unbind sets those fields back to null. A binding can be released once; a
 * second unbind throws.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class CardRecentListAdapter$CardRecentListViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private CardRecentListAdapter.CardRecentListViewHolder target;

  @UiThread
  public CardRecentListAdapter$CardRecentListViewHolder_ViewBinding(
      CardRecentListAdapter.CardRecentListViewHolder target, View source) {
    this.target = target;

    // Field names and ids differ here: the avatar field img is found by iv_header, and the name
    // fields by contact_name and contact_remark. A missing or mistyped view throws, with the
    // quoted field name in the message.
    target.img = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'img'", ImageView.class);
    target.tvContactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'tvContactName'", TextView.class);
    target.tvContactRemark = Utils.findRequiredViewAsType(source, R.id.contact_remark, "field 'tvContactRemark'", TextView.class);
    target.iv_statu = Utils.findRequiredViewAsType(source, R.id.iv_statu, "field 'iv_statu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardRecentListAdapter.CardRecentListViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.tvContactName = null;
    target.tvContactRemark = null;
    target.iv_statu = null;
  }
}
