/*
 * Wires ForgetPwdActivity's views into its fields and routes clicks on the back and confirm views
 * to onViewClicked, then undoes that wiring on unbind. The one-argument constructor searches the
 * activity window's decor view. The two-argument one looks up each required view in the given
 * source and casts it to the field's type. For the two clickable views it installs a
 * DebouncingOnClickListener and keeps the view so the listener can be removed later. unbind may
 * run once: it clears the target, nulls every bound field and detaches both listeners.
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

public class ForgetPwdActivity_ViewBinding implements Unbinder {
    private ForgetPwdActivity target;

    /**
     * Keeps the back view so unbind can clear its click listener.
     */
    private View view2131296389;
    /**
     * Keeps the confirm view so unbind can clear its click listener.
     */
    private View view2131297158;

    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
        // Searches from the decor view, so it has to run after setContentView has put the layout
        // in place.
        this(target, target.getWindow().getDecorView());
    }

    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not found under source; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
        target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
        view2131296389 = view;
        // DebouncingOnClickListener lets doClick through only when its shared debounce flag allows
        // it, filtering rapid repeat taps before onViewClicked. This comes on top of the
        // activity's own AntiShake check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.et_number = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'et_number'", EditText.class);
        target.ll_accoun = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'll_accoun'", LinearLayout.class);
        target.etProtectionAnswer1 = Utils.findRequiredViewAsType(source, R.id.et_protection_answer1, "field 'etProtectionAnswer1'", EditText.class);
        target.etProtectionAnswer2 = Utils.findRequiredViewAsType(source, R.id.et_protection_answer2, "field 'etProtectionAnswer2'", EditText.class);
        target.etProtectionAnswer3 = Utils.findRequiredViewAsType(source, R.id.et_protection_answer3, "field 'etProtectionAnswer3'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_protection_confirm, "field 'tvProtectionConfirm' and method 'onViewClicked'");
        target.tvProtectionConfirm = Utils.castView(view, R.id.tv_protection_confirm, "field 'tvProtectionConfirm'", TextView.class);
        view2131297158 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPwdActivity target = this.target;
        // A second unbind throws here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLeft = null;
        target.txtTitle = null;
        target.et_number = null;
        target.ll_accoun = null;
        target.etProtectionAnswer1 = null;
        target.etProtectionAnswer2 = null;
        target.etProtectionAnswer3 = null;
        target.tvProtectionConfirm = null;

        // Listeners are removed through the saved view references, since the activity's fields
        // were already nulled above.
        view2131296389.setOnClickListener(null);
        view2131296389 = null;
        view2131297158.setOnClickListener(null);
        view2131297158 = null;
    }
}
