/*
 * Connects the avatar, name, right-hand area, call time and call text views of a call-history row
 * to the fields of TelHistoryAdapter.TelHistoryHolder, and clears them again. All five lookups run
 * in the constructor; unbind nulls the same five fields and may be called only once.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class TelHistoryAdapter$TelHistoryHolder_ViewBinding implements Unbinder {
  private TelHistoryAdapter.TelHistoryHolder target;

  public TelHistoryAdapter$TelHistoryHolder_ViewBinding(TelHistoryAdapter.TelHistoryHolder target,
      View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'imageView'", ImageView.class);
    target.contactName = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'contactName'", TextView.class);
    // llRight is taken as a LinearLayout, so the layout's ll_right view must be one, or the lookup
    // throws.
    target.llRight = Utils.findRequiredViewAsType(source, R.id.ll_right, "field 'llRight'", LinearLayout.class);
    target.tvCallAt = Utils.findRequiredViewAsType(source, R.id.tv_call_at, "field 'tvCallAt'", TextView.class);
    target.tvCallText = Utils.findRequiredViewAsType(source, R.id.tv_call_text, "field 'tvCallText'", TextView.class);
  }

  @Override
  public void unbind() {
    TelHistoryAdapter.TelHistoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any second unbind fail on the null check above.
    this.target = null;

    target.imageView = null;
    target.contactName = null;
    target.llRight = null;
    target.tvCallAt = null;
    target.tvCallText = null;
  }
}
