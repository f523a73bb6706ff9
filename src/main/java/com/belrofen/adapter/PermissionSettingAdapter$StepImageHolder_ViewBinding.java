/*
 * Binds a permission-step row holder's caption text view and step image view from the row layout.
 * unbind clears both fields and throws if called a second time.
 */
package com.belrofen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class PermissionSettingAdapter$StepImageHolder_ViewBinding implements Unbinder {
  private PermissionSettingAdapter.StepImageHolder target;

  public PermissionSettingAdapter$StepImageHolder_ViewBinding(
      PermissionSettingAdapter.StepImageHolder target, View source) {
    this.target = target;

    // Each lookup fails at once if the id is missing or has the wrong view type.
    target.tvIntro = Utils.findRequiredViewAsType(source, R.id.tv_intro, "field 'tvIntro'", TextView.class);
    target.ivStepInfo = Utils.findRequiredViewAsType(source, R.id.iv_step_info, "field 'ivStepInfo'", ImageView.class);
  }

  @Override
  public void unbind() {
    PermissionSettingAdapter.StepImageHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIntro = null;
    target.ivStepInfo = null;
  }
}
