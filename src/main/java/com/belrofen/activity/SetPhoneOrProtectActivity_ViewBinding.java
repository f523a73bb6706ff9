/*
 * Fills SetPhoneOrProtectActivity's bound fields from its layout, and sends clicks on the back
 * button, the phone row and the protection row to onViewClicked. Each clickable view is looked up
 * once, cast into its field, and also kept in its own view field so that unbind can detach its
 * listener. unbind clears every field it set, then the three listeners, and throws if it runs a
 * second time.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class SetPhoneOrProtectActivity_ViewBinding implements Unbinder {

    /**
     * Set to null by unbind. A null value here marks the bindings as already cleared.
     */
    private SetPhoneOrProtectActivity target;

    private View view2131296389;
    private View view2131296659;
    private View view2131296706;

    public SetPhoneOrProtectActivity_ViewBinding(SetPhoneOrProtectActivity target) {
        // Uses the whole window as the search root, so the layout must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public SetPhoneOrProtectActivity_ViewBinding(final SetPhoneOrProtectActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws if the id is missing from the layout. The quoted text names the
        // field and method in the error message.
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
        target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
        view2131296389 = view;
        // All three listeners call the same onViewClicked, which switches on the clicked view's
        // id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.txt_title = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txt_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_bind_phone, "field 'll_bind_phone' and method 'onViewClicked'");
        target.ll_bind_phone = Utils.castView(view, R.id.ll_bind_phone, "field 'll_bind_phone'", LinearLayout.class);
        view2131296659 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The row labels and status texts get no click handler. onNewIntent changes them after
        // binding.
        target.tv_bind_phone = Utils.findRequiredViewAsType(source, R.id.tv_bind_phone, "field 'tv_bind_phone'", TextView.class);
        target.tv_phone_status = Utils.findRequiredViewAsType(source, R.id.tv_phone_status, "field 'tv_phone_status'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_set_protect, "field 'll_set_protect' and method 'onViewClicked'");
        target.ll_set_protect = Utils.castView(view, R.id.ll_set_protect, "field 'll_set_protect'", LinearLayout.class);
        view2131296706 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tv_set_protect = Utils.findRequiredViewAsType(source, R.id.tv_set_protect, "field 'tv_set_protect'", TextView.class);
        target.tv_protect_status = Utils.findRequiredViewAsType(source, R.id.tv_protect_status, "field 'tv_protect_status'", TextView.class);
    }

    @Override
    public void unbind() {
        SetPhoneOrProtectActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a repeated unbind throws instead of nulling fields twice.
        this.target = null;

        target.btnLeft = null;
        target.txt_title = null;
        target.ll_bind_phone = null;
        target.tv_bind_phone = null;
        target.tv_phone_status = null;
        target.ll_set_protect = null;
        target.tv_set_protect = null;
        target.tv_protect_status = null;

        // Removes the anonymous listeners, which hold the activity through their captured target.
        view2131296389.setOnClickListener(null);
        view2131296389 = null;
        view2131296659.setOnClickListener(null);
        view2131296659 = null;
        view2131296706.setOnClickListener(null);
        view2131296706 = null;
    }
}
