/*
 * Wires a GroupUserAtActivity to its layout: the back button gets a field and a debounced click
 * listener calling onClickView, and the search box, list and letter index get fields. unbind nulls
 * those four fields and detaches the listener, and a second call throws.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.components.widget.LetterView;
import com.belrofen.prod.R;

public class GroupUserAtActivity_ViewBinding implements Unbinder {
  private GroupUserAtActivity target;

  /**
   * Kept only so unbind can remove the back button's listener.
   */
  private View txTitleLeftClickView;

  /**
   * Binds from the decor view, so setContentView must already have run.
   */
  public GroupUserAtActivity_ViewBinding(GroupUserAtActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A missing id throws IllegalStateException naming the field. The back button id comes from
   * com.belrofen.prod.R and the rest from com.belrofen.R.
   */
  public GroupUserAtActivity_ViewBinding(final GroupUserAtActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onClickView'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    txTitleLeftClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickView(p0);
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_search, "field 'et_search'", EditText.class);
    target.contactList = Utils.findRequiredViewAsType(source, com.belrofen.R.id.contact_list, "field 'contactList'", RecyclerView.class);
    target.letterView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.letter_view, "field 'letterView'", LetterView.class);
  }

  @Override
  public void unbind() {
    // Nulling target first makes a repeated unbind fail with IllegalStateException.
    GroupUserAtActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_title_left = null;
    target.et_search = null;
    target.contactList = null;
    target.letterView = null;

    txTitleLeftClickView.setOnClickListener(null);
    txTitleLeftClickView = null;
  }
}
