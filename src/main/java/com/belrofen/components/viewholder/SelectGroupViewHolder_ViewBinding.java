/*
 * Binds SelectGroupViewHolder's img_select field to its view and clears it again; unbind may run
 * only once per binding instance.
 */
package com.belrofen.components.viewholder;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class SelectGroupViewHolder_ViewBinding implements Unbinder {
  private SelectGroupViewHolder target;

  public SelectGroupViewHolder_ViewBinding(SelectGroupViewHolder target, View source) {
    this.target = target;

    // Throws if the layout lacks R.id.img_select or the view is not an ImageView.
    target.img_select = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'img_select'", ImageView.class);
  }

  @Override
  public void unbind() {
    SelectGroupViewHolder target = this.target;
    // A second unbind fails here, because the target reference was nulled by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_select = null;
  }
}
