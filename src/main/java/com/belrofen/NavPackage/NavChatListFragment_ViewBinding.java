/*
 * Sets NavChatListFragment's title and list fields from an inflated root and clears them again.
 * Each lookup throws when the id is missing or the view has another type. unbind nulls target
 * first, so a second call throws IllegalStateException.
 */
package com.belrofen.NavPackage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class NavChatListFragment_ViewBinding implements Unbinder {
  private NavChatListFragment target;

  public NavChatListFragment_ViewBinding(NavChatListFragment target, View source) {
    this.target = target;

    target.txTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NavChatListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitle = null;
    target.recyclerView = null;
  }
}
