/*
 * Fills the message TextView of the failure dialog and routes its cancel, delete and resend views
 * to onViewClick. The two-argument constructor looks everything up in the given root, which is the
 * inflated layout when ButterKnife.bind is called from the dialog's constructor. The one-argument
 * form uses the dialog window's decor view instead. unbind undoes this by clearing the field and
 * all three listeners.
 */
package com.belrofen.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class DecreptFailedDialog_ViewBinding implements Unbinder {
    private DecreptFailedDialog target;

    private View tvCanncelView;
    private View tvDeleView;
    private View tvResendView;

    public DecreptFailedDialog_ViewBinding(DecreptFailedDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public DecreptFailedDialog_ViewBinding(final DecreptFailedDialog target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException if tv_tip is absent or is not a TextView, so setMsg can
        // rely on a non-null field once construction succeeds.
        target.tv_tip = Utils.findRequiredViewAsType(source, R.id.tv_tip, "field 'tv_tip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_canncel, "method 'onViewClick'");
        tvCanncelView = view;
        // Debounced, so a quick double tap on cancel runs its handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_dele, "method 'onViewClick'");
        tvDeleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_resend, "method 'onViewClick'");
        tvResendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Saved locally so tv_tip can be cleared after this.target is nulled; a second unbind
        // throws.
        DecreptFailedDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_tip = null;

        tvCanncelView.setOnClickListener(null);
        tvCanncelView = null;
        tvDeleView.setOnClickListener(null);
        tvDeleView = null;
        tvResendView.setOnClickListener(null);
        tvResendView = null;
    }
}
