/*
 * Looks up the RecyclerView with id rv_ppv_dialogue_selectlist in the source view and assigns it
 * to the popup's field. unbind() clears that field and the held target. Calling unbind() again
 * throws, because the target is already null.
 */
package com.belrofen.components.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class ItemChatPopupWindow_ViewBinding implements Unbinder {
    private ItemChatPopupWindow target;

    public ItemChatPopupWindow_ViewBinding(ItemChatPopupWindow target, View source) {
        this.target = target;

        target.rvPpvDialogueSelectlist = Utils.findRequiredViewAsType(source, R.id.rv_ppv_dialogue_selectlist, "field 'rvPpvDialogueSelectlist'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ItemChatPopupWindow target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvPpvDialogueSelectlist = null;
    }
}
