/*
 * Fills ContactAdapter.ContactHolder's three @BindView fields (name text, accept badge and header
 * image) from a row view. unbind() nulls them again and throws if it is called a second time.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class ContactAdapter$ContactHolder_ViewBinding implements Unbinder {
  private ContactAdapter.ContactHolder target;

  public ContactAdapter$ContactHolder_ViewBinding(ContactAdapter.ContactHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the view or the view is not of the requested
    // class.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.contact_name, "field 'mTextView'", TextView.class);
    target.tv_accept = Utils.findRequiredViewAsType(source, R.id.tv_accept, "field 'tv_accept'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'imageView'", ImageView.class);
  }

  @Override
  public void unbind() {
    ContactAdapter.ContactHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.tv_accept = null;
    target.imageView = null;
  }
}
