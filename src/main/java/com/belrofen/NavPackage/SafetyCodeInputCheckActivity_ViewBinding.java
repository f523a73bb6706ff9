/*
 * Binds the code-input screen's views. The constructors look up each required view under the decor
 * view or a given root, store them in the activity's fields, and send clicks on the title back
 * view to onViewClicked through a debounced listener. unbind reverses this once; a second call
 * throws IllegalStateException.
 */
package com.belrofen.NavPackage;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class SafetyCodeInputCheckActivity_ViewBinding implements Unbinder {
  private SafetyCodeInputCheckActivity target;

  private View titleLeftView;

  public SafetyCodeInputCheckActivity_ViewBinding(SafetyCodeInputCheckActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SafetyCodeInputCheckActivity_ViewBinding(final SafetyCodeInputCheckActivity target,
                                                  View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or has the wrong type, naming the field in the message. Title
    // ids come from com.belrofen.prod.R and the code fields from com.belrofen.R.
    target.txTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txTitle'", TextView.class);
    target.et_code = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_code, "field 'et_code'", PwdEditText.class);
    target.editText = Utils.findRequiredViewAsType(source, com.belrofen.R.id.editText, "field 'editText'", EditText.class);
    target.tvHint = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tx_title_left, "method 'onViewClicked'");
    titleLeftView = view;
    // A debounced listener ignores a click that arrives right after another debounced click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SafetyCodeInputCheckActivity target = this.target;
    // A null target marks bindings that have already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txTitle = null;
    target.et_code = null;
    target.editText = null;
    target.tvHint = null;

    // The listener is removed so the view no longer refers to the activity.
    titleLeftView.setOnClickListener(null);
    titleLeftView = null;
  }
}
