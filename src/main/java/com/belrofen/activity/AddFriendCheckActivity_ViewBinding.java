/*
 * Connects AddFriendCheckActivity's annotated fields and click handler to the views of its layout,
 * and undoes this on unbind. The constructor looks up each required view by id and writes it
 * straight into the target's package-visible fields. Both title texts forward clicks to
 * onViewClick through a debouncing listener. unbind clears the fields and detaches the listeners,
 * and it can run only once per binding.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class AddFriendCheckActivity_ViewBinding implements Unbinder {
  private AddFriendCheckActivity target;

  /**
   * Kept so unbind can detach the click listener from this view.
   */
  private View txTitleLeftView;

  private View txTitleRightView;

  public AddFriendCheckActivity_ViewBinding(AddFriendCheckActivity target) {
    // Searches the window's decor view, so any view in the activity's hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  public AddFriendCheckActivity_ViewBinding(final AddFriendCheckActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing, the lookup fails with an exception whose message uses the description
    // text, which names the field and the method.
    view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClick'");
    target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
    txTitleLeftView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession, so one tap
    // sends one request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tx_title_right, "field 'tx_title_right' and method 'onViewClick'");
    target.tx_title_right = Utils.castView(view, R.id.tx_title_right, "field 'tx_title_right'", TextView.class);
    txTitleRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
    // This id comes from com.belrofen.R, while the other ids come from the imported
    // com.belrofen.prod.R.
    target.et_postMsg = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_postMsg, "field 'et_postMsg'", EditText.class);
  }

  @Override
  public void unbind() {
    AddFriendCheckActivity target = this.target;
    // The target is cleared first, so a second call throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tx_title_left = null;
    target.tx_title_right = null;
    target.tx_title = null;
    target.et_postMsg = null;

    txTitleLeftView.setOnClickListener(null);
    txTitleLeftView = null;
    txTitleRightView.setOnClickListener(null);
    txTitleRightView = null;
  }
}
