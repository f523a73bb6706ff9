/*
 * Connects BindPhoneActivity's annotated fields and click handler to the views of its layout, and
 * undoes this on unbind. The constructor looks up each required view by id and assigns it to the
 * target's package-visible fields. The back button, the Next text, the country text and the
 * captcha image all forward clicks to onViewClicked through debouncing listeners. unbind clears
 * every field and detaches all four listeners, and it can run only once.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * This field and the three below keep the clickable views so unbind can remove their listeners
   * after the target fields are cleared.
   */
  private View btnLeftView;

  private View btnRightView;

  private View tvCountryView;

  private View ivCodeView;

  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    // Searches the window's decor view, so any view in the activity's hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes the lookup throw, naming the field and method from this description, so a
    // layout without this view fails at bind time.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
    // castView checks that the view is an ImageView and fails with the description if it is not.
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
    btnLeftView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on Next does not send two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btn_right' and method 'onViewClicked'");
    target.btn_right = Utils.castView(view, R.id.btn_right, "field 'btn_right'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are fetched and cast in a single call.
    target.ll_have_bind = Utils.findRequiredViewAsType(source, R.id.ll_have_bind, "field 'll_have_bind'", LinearLayout.class);
    target.tv_now_bind = Utils.findRequiredViewAsType(source, R.id.tv_now_bind, "field 'tv_now_bind'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_country, "field 'tv_country' and method 'onViewClicked'");
    target.tv_country = Utils.castView(view, R.id.tv_country, "field 'tv_country'", TextView.class);
    tvCountryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_country_code = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tv_country_code'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_code, "field 'iv_code' and method 'onViewClicked'");
    target.iv_code = Utils.castView(view, R.id.iv_code, "field 'iv_code'", ImageView.class);
    ivCodeView = view;
    // A tap on the captcha image is routed to the same handler, which requests a new captcha.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
  }

  @Override
  public void unbind() {
    BindPhoneActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLeft = null;
    target.txt_title = null;
    target.btn_right = null;
    target.ll_have_bind = null;
    target.tv_now_bind = null;
    target.tv_country = null;
    target.tv_country_code = null;
    target.iv_code = null;
    target.et_code = null;
    target.et_phone = null;

    // Detaching the listeners drops their references to the target activity.
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
    tvCountryView.setOnClickListener(null);
    tvCountryView = null;
    ivCodeView.setOnClickListener(null);
    ivCodeView = null;
  }
}
