/*
 * Binds FileDocPreviewActivity's title-bar and WebView fields to the layout, and routes clicks on
 * the left and right buttons through debouncing listeners to onViewClicked. The two clickable
 * views are kept here so unbind can remove their listeners after clearing the activity's fields.
 * Unbind works once and throws on a repeat call.
 */
package com.belrofen.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class FileDocPreviewActivity_ViewBinding implements Unbinder {
  private FileDocPreviewActivity target;

  private View btnLeftView;
  private View btnRightView;

  public FileDocPreviewActivity_ViewBinding(FileDocPreviewActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public FileDocPreviewActivity_ViewBinding(final FileDocPreviewActivity target, View source) {
    this.target = target;

    View view;
    // A missing required id throws at bind time, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The WebView has no click handler, so it is found and cast in one call and no reference is
    // kept.
    target.wvPreviewer = Utils.findRequiredViewAsType(source, R.id.wvPreviewer, "field 'wvPreviewer'", WebView.class);
  }

  @Override
  public void unbind() {
    FileDocPreviewActivity target = this.target;
    // target doubles as the cleared flag, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.txtTitle = null;
    target.btnRight = null;
    target.wvPreviewer = null;

    // Listeners are removed through the saved views because the activity's fields are already
    // null.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
