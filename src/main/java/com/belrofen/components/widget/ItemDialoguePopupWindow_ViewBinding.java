/*
 * Connects ItemDialoguePopupWindow to its list view. The constructor looks up
 * rv_ppv_dialogue_selectlist inside source and stores it as a RecyclerView, and unbind clears that
 * field again.
 */
package com.belrofen.components.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class ItemDialoguePopupWindow_ViewBinding implements Unbinder {
  private ItemDialoguePopupWindow target;

  public ItemDialoguePopupWindow_ViewBinding(ItemDialoguePopupWindow target, View source) {
    this.target = target;

    target.rvPpvDialogueSelectlist = Utils.findRequiredViewAsType(source, R.id.rv_ppv_dialogue_selectlist, "field 'rvPpvDialogueSelectlist'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ItemDialoguePopupWindow target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPpvDialogueSelectlist = null;
  }
}
