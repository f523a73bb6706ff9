/*
 * Binds a country row's two TextViews, tv_country and tv_country_code, from the inflated item view
 * into a CountrySelectAdapter.ContactHolder, and clears them again on unbind. Either lookup fails
 * at construction if its id is missing or the view is not a TextView.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class CountrySelectAdapter$ContactHolder_ViewBinding implements Unbinder {
  private CountrySelectAdapter.ContactHolder target;

  public CountrySelectAdapter$ContactHolder_ViewBinding(CountrySelectAdapter.ContactHolder target,
      View source) {
    this.target = target;

    target.tv_country = Utils.findRequiredViewAsType(source, R.id.tv_country, "field 'tv_country'", TextView.class);
    target.tv_country_code = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tv_country_code'", TextView.class);
  }

  @Override
  public void unbind() {
    CountrySelectAdapter.ContactHolder target = this.target;
    // A binding can be cleared only once; a second unbind throws instead of quietly nulling a
    // holder that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_country = null;
    target.tv_country_code = null;
  }
}
