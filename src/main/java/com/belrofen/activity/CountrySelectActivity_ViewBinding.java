/*
 * Binds CountrySelectActivity's four annotated fields to views found under a source view, and
 * routes btn_left clicks to onViewClicked. unbind reverses this and throws if it runs a second
 * time.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;
import com.belrofen.components.widget.LetterView;

public class CountrySelectActivity_ViewBinding implements Unbinder {
  private CountrySelectActivity target;

  private View view2131296389;

  public CountrySelectActivity_ViewBinding(CountrySelectActivity target) {
    // The search root is the window's decor view, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public CountrySelectActivity_ViewBinding(final CountrySelectActivity target, View source) {
    this.target = target;

    View view;
    // btn_left is fetched as a View so it can be both stored in the field and given the debouncing
    // listener. A missing id throws with this description.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    // This reference is kept only so that unbind can remove the listener.
    view2131296389 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.letter = Utils.findRequiredViewAsType(source, R.id.letter, "field 'letter'", LetterView.class);
  }

  @Override
  public void unbind() {
    CountrySelectActivity target = this.target;
    // The first unbind nulled target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.txt_title = null;
    target.recyclerView = null;
    target.letter = null;

    view2131296389.setOnClickListener(null);
    view2131296389 = null;
  }
}
