/*
 * Connects the two text views of a call-detail row, tv_call_at and tv_call_time, to
 * TelHistoryDetailAdapter.TelHistoryHolder and clears them in unbind, which throws if run a second
 * time.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class TelHistoryDetailAdapter$TelHistoryHolder_ViewBinding implements Unbinder {
  private TelHistoryDetailAdapter.TelHistoryHolder target;

  public TelHistoryDetailAdapter$TelHistoryHolder_ViewBinding(
      TelHistoryDetailAdapter.TelHistoryHolder target, View source) {
    this.target = target;

    // Both lookups throw at construction if the row layout lacks the id or holds another view type
    // there.
    target.tvCallAt = Utils.findRequiredViewAsType(source, R.id.tv_call_at, "field 'tvCallAt'", TextView.class);
    target.tvCallTime = Utils.findRequiredViewAsType(source, R.id.tv_call_time, "field 'tvCallTime'", TextView.class);
  }

  @Override
  public void unbind() {
    TelHistoryDetailAdapter.TelHistoryHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCallAt = null;
    target.tvCallTime = null;
  }
}
