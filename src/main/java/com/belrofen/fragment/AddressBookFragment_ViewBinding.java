/*
 * Connects AddressBookFragment to its layout through ButterKnife. The constructor finds each view
 * in source, assigns it to a fragment field, and sends clicks on btn_right and ll_search through
 * debouncing listeners to onClick. unbind clears those fields and listeners and works once; a
 * second call throws IllegalStateException.
 */
package com.belrofen.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.components.widget.LetterView;
import com.belrofen.prod.R;

public class AddressBookFragment_ViewBinding implements Unbinder {
  private AddressBookFragment target;

  private View btnRightView;

  private View llSearchView;

  public AddressBookFragment_ViewBinding(final AddressBookFragment target, View source) {
    this.target = target;

    // Only tx_title is looked up through com.belrofen.prod.R; the other ids come from
    // com.belrofen.R.
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txTitle'", TextView.class);
    View view;
    // findRequiredView throws when the id is missing, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, com.belrofen.R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, com.belrofen.R.id.btn_right, "field 'btnRight'", ImageView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.contactList = Utils.findRequiredViewAsType(source, com.belrofen.R.id.contact_list, "field 'contactList'", RecyclerView.class);
    target.letterView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.letter_view, "field 'letterView'", LetterView.class);
    // ll_search is bound for its click only and has no fragment field.
    view = Utils.findRequiredView(source, com.belrofen.R.id.ll_search, "method 'onClick'");
    llSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AddressBookFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitle = null;
    target.btnRight = null;
    target.contactList = null;
    target.letterView = null;

    // The clickable views are kept in fields so their listeners can be removed here.
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    llSearchView.setOnClickListener(null);
    llSearchView = null;
  }
}
