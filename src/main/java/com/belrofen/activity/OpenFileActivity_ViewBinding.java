/*
 * Binds OpenFileActivity's rlRoot field to the required rl_root view, found in the decor view or
 * in a given source, and clears it in unbind. A missing id throws during binding, and a second
 * unbind throws IllegalStateException.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class OpenFileActivity_ViewBinding implements Unbinder {
  private OpenFileActivity target;

  public OpenFileActivity_ViewBinding(OpenFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OpenFileActivity_ViewBinding(OpenFileActivity target, View source) {
    this.target = target;

    target.rlRoot = Utils.findRequiredViewAsType(source, R.id.rl_root, "field 'rlRoot'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OpenFileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRoot = null;
  }
}
