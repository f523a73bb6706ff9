/*
 * Looks up the activity's views by id under the given root, stores them in the activity's fields
 * and attaches click listeners to three of them. unbind reverses this by clearing the activity's
 * fields and detaching the listeners. It works only once per binding.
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

/**
 * Binds the views of VerifyPhoneActivity. btn_left, tv_get_code and tv_next route to
 * onViewClicked through a debouncing listener.
 */
public class VerifyPhoneActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled in. unbind sets it to null, and that is how a second
     * unbind is detected.
     */
    private VerifyPhoneActivity target;

    /**
     * These views are kept only so that unbind can remove their listeners after the activity's
     * fields have been cleared.
     */
    private View btnLeftView;
    private View tvGetCodeView;
    private View tvNextView;

    public VerifyPhoneActivity_ViewBinding(VerifyPhoneActivity target) {
        // The one-argument form searches the activity's whole window, starting from its decor
        // view.
        this(target, target.getWindow().getDecorView());
    }

    public VerifyPhoneActivity_ViewBinding(final VerifyPhoneActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is missing under source; the text names the field
        // and method for that error message.
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
        target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
        btnLeftView = view;
        // All three listeners call the same onViewClicked with the tapped view, so the activity
        // tells them apart by view id. The debouncing base ignores clicks that follow too quickly
        // after a previous one.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler are looked up and cast in a single call.
        target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_get_code, "field 'tv_get_code' and method 'onViewClicked'");
        target.tv_get_code = Utils.castView(view, R.id.tv_get_code, "field 'tv_get_code'", TextView.class);
        tvGetCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'onViewClicked'");
        target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextView.class);
        tvNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
        target.tv_send_status = Utils.findRequiredViewAsType(source, R.id.tv_send_status, "field 'tv_send_status'", TextView.class);
    }

    @Override
    public void unbind() {
        VerifyPhoneActivity target = this.target;
        // A second unbind fails with an exception instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLeft = null;
        target.txt_title = null;
        target.tv_phone = null;
        target.tv_get_code = null;
        target.tv_next = null;
        target.et_code = null;
        target.tv_send_status = null;

        // Removing the listeners drops the anonymous classes' references to the activity, so the
        // views no longer hold on to it.
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        tvGetCodeView.setOnClickListener(null);
        tvGetCodeView = null;
        tvNextView.setOnClickListener(null);
        tvNextView = null;
    }
}
