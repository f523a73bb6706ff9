/*
 * Fills the seven @BindView fields of ChatSearchAdapter.SearchViewHolder from an inflated row view
 * and clears them again. The constructor looks up each view by id and type. unbind() releases
 * those references and can run only once per binding.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class ChatSearchAdapter$SearchViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind() sets it to null, which marks this binding as cleared.
   */
  private ChatSearchAdapter.SearchViewHolder target;

  public ChatSearchAdapter$SearchViewHolder_ViewBinding(ChatSearchAdapter.SearchViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row view or the view is not of
    // the given class. The quoted field name is used in that error message.
    target.ivItemDialogueHead = Utils.findRequiredViewAsType(source, R.id.iv_item_dialogue_head, "field 'ivItemDialogueHead'", ImageView.class);
    target.rlItemDialogueHead = Utils.findRequiredViewAsType(source, R.id.rl_item_dialogue_head, "field 'rlItemDialogueHead'", RelativeLayout.class);
    target.tvUnread = Utils.findRequiredViewAsType(source, R.id.tv_unread, "field 'tvUnread'", TextView.class);
    target.tvItemDialogueTime = Utils.findRequiredViewAsType(source, R.id.tv_item_dialogue_time, "field 'tvItemDialogueTime'", TextView.class);
    target.tvItemDialogueName = Utils.findRequiredViewAsType(source, R.id.tv_item_dialogue_name, "field 'tvItemDialogueName'", TextView.class);
    target.tvItemDialogueMsg = Utils.findRequiredViewAsType(source, R.id.tv_item_dialogue_msg, "field 'tvItemDialogueMsg'", TextView.class);
    target.rlItemContent = Utils.findRequiredViewAsType(source, R.id.rl_item_content, "field 'rlItemContent'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ChatSearchAdapter.SearchViewHolder target = this.target;
    // Clearing this.target right after this check means any later unbind() call stops here with an
    // exception instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivItemDialogueHead = null;
    target.rlItemDialogueHead = null;
    target.tvUnread = null;
    target.tvItemDialogueTime = null;
    target.tvItemDialogueName = null;
    target.tvItemDialogueMsg = null;
    target.rlItemContent = null;
  }
}
