/*
 * Fills the group-name dialog's EditText field from its layout and routes the cancel and confirm
 * views to onViewClick. The lookups happen in the two-argument constructor, which the dialog
 * reaches through ButterKnife.bind on its inflated layout. unbind clears the field and both
 * listeners.
 */
package com.belrofen.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class CreatGroupNameDialog_ViewBinding implements Unbinder {
    private CreatGroupNameDialog target;

    private View  tvNativeView;
    private View  tvPositionView;

    public CreatGroupNameDialog_ViewBinding(CreatGroupNameDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public CreatGroupNameDialog_ViewBinding(final CreatGroupNameDialog target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException if et_name is missing or is not an EditText, so a
        // mismatched layout fails when the dialog is built.
        target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
        // tv_native and tv_position are kept here only as click sources; the dialog has no fields
        // for them.
        view = Utils.findRequiredView(source, R.id.tv_native, "method 'onViewClick'");
        tvNativeView = view;
        // The debouncing listener ignores a click that comes before the last one was handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_position, "method 'onViewClick'");
        tvPositionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy lets et_name be nulled after this.target is cleared; unbinding twice
        // throws.
        CreatGroupNameDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_name = null;

        tvNativeView.setOnClickListener(null);
        tvNativeView = null;
        tvPositionView.setOnClickListener(null);
        tvPositionView = null;
    }
}
