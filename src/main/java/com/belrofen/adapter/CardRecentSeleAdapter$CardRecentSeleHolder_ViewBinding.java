/*
 * Connects a CardRecentSeleAdapter.CardRecentSeleHolder to its single image view and sets that
 * field back to null on unbind. A second unbind throws.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class CardRecentSeleAdapter$CardRecentSeleHolder_ViewBinding implements Unbinder {
  private CardRecentSeleAdapter.CardRecentSeleHolder target;

  @UiThread
  public CardRecentSeleAdapter$CardRecentSeleHolder_ViewBinding(
      CardRecentSeleAdapter.CardRecentSeleHolder target, View source) {
    this.target = target;

    // The lookup throws if img_select is missing from the row or is not an ImageView.
    target.img_select = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'img_select'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardRecentSeleAdapter.CardRecentSeleHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above.
    this.target = null;

    target.img_select = null;
  }
}
