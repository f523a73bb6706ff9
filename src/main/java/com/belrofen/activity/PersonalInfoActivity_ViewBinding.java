/*
 * Wires PersonalInfoActivity's bound views and its onViewClicked method to the layout. btn_left is
 * both a field and a click target, while the title, avatar, account and nickname views are fields
 * only. The two rows ll_personal_head and ll_personal_nickname get click listeners but no fields.
 * Every clickable view is kept so that unbind can detach its listener; unbind clears the target
 * once and throws if called again.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class PersonalInfoActivity_ViewBinding implements Unbinder {
  private PersonalInfoActivity target;

  private View view2131296389;

  private View view2131296693;

  private View view2131296694;

  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    // The lookup starts from the decor view, so setContentView must already have run, as it does
    // in onCreate before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    view2131296389 = view;
    // Clicks pass through ButterKnife's debouncing before they reach onViewClicked and its own
    // AntiShake check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.ivPersonalHead = Utils.findRequiredViewAsType(source, R.id.iv_personal_head, "field 'ivPersonalHead'", ImageView.class);
    target.tvPersonalAccount = Utils.findRequiredViewAsType(source, R.id.tv_personal_account, "field 'tvPersonalAccount'", TextView.class);
    target.tvPersonalNickname = Utils.findRequiredViewAsType(source, R.id.tv_personal_nickname, "field 'tvPersonalNickname'", TextView.class);
    // The activity has no field for this row, so only its listener is attached, and the view is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.ll_personal_head, "method 'onViewClicked'");
    view2131296693 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_personal_nickname, "method 'onViewClicked'");
    view2131296694 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PersonalInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.txtTitle = null;
    target.ivPersonalHead = null;
    target.tvPersonalAccount = null;
    target.tvPersonalNickname = null;

    view2131296389.setOnClickListener(null);
    view2131296389 = null;
    view2131296693.setOnClickListener(null);
    view2131296693 = null;
    view2131296694.setOnClickListener(null);
    view2131296694 = null;
  }
}
