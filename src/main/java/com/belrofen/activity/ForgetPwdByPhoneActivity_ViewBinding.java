/*
 * Binds ForgetPwdByPhoneActivity's back view, title and two password inputs to its fields. Clicks
 * on the back and submit views go to onViewClicked through DebouncingOnClickListener. The submit
 * view has no field on the activity; it is looked up only to attach its listener and kept here so
 * unbind can detach it. unbind may run only once; it nulls the four fields and removes both
 * listeners.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class ForgetPwdByPhoneActivity_ViewBinding implements Unbinder {
    private ForgetPwdByPhoneActivity target;

    private View view2131296389;
    private View view2131297215;

    public ForgetPwdByPhoneActivity_ViewBinding(ForgetPwdByPhoneActivity target) {
        // Searches from the window's decor view, which must already hold the layout set in
        // onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public ForgetPwdByPhoneActivity_ViewBinding(final ForgetPwdByPhoneActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
        target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
        view2131296389 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
        target.et_new_pass = Utils.findRequiredViewAsType(source, R.id.et_new_pass, "field 'et_new_pass'", EditText.class);
        target.et_new_pass2 = Utils.findRequiredViewAsType(source, R.id.et_new_pass2, "field 'et_new_pass2'", EditText.class);
        // Its description names only the method, because this view has no matching activity field
        // to assign.
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClicked'");
        view2131297215 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ForgetPwdByPhoneActivity target = this.target;
        // Guards against a second unbind, since the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLeft = null;
        target.txt_title = null;
        target.et_new_pass = null;
        target.et_new_pass2 = null;

        // The saved view references are used here, because the activity fields were nulled just
        // above.
        view2131296389.setOnClickListener(null);
        view2131296389 = null;
        view2131297215.setOnClickListener(null);
        view2131297215 = null;
    }
}
