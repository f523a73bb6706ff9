/*
 * Connects SystemShareFrendsActivity's title, search box, contact list and letter index to their
 * views, and sends clicks on the left title to onViewClick. Title ids resolve through the imported
 * com.belrofen.prod.R, the rest through com.belrofen.R written out in full. unbind clears the
 * fields and the one listener, and throws if called again.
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

public class SystemShareFrendsActivity_ViewBinding implements Unbinder {
  private SystemShareFrendsActivity target;

  /**
   * Kept only so unbind can clear the listener of the one clickable view.
   */
  private View txTitleLeftView;

  public SystemShareFrendsActivity_ViewBinding(SystemShareFrendsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SystemShareFrendsActivity_ViewBinding(final SystemShareFrendsActivity target,
      View source) {
    this.target = target;

    View view;
    // R here is com.belrofen.prod.R, which matches the activity's title ids. The other three bindings
    // use com.belrofen.R.
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClick'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    txTitleLeftView = view;
    // The debouncing listener lets a fast double tap call onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.et_search = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_search, "field 'et_search'", EditText.class);
    target.contactList = Utils.findRequiredViewAsType(source, com.belrofen.R.id.contact_list, "field 'contactList'", RecyclerView.class);
    target.letterView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.letter_view, "field 'letterView'", LetterView.class);
  }

  @Override
  public void unbind() {
    SystemShareFrendsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitle = null;
    target.tx_title_left = null;
    target.et_search = null;
    target.contactList = null;
    target.letterView = null;

    // Nulling the listener releases the view's hold on the activity.
    txTitleLeftView.setOnClickListener(null);
    txTitleLeftView = null;
  }
}
