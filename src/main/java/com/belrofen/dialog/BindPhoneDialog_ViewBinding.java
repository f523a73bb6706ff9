/*
 * Connects the three buttons of the phone-binding dialog's layout to its onViewClick handler, and
 * later disconnects them. The one-argument constructor searches the dialog window's decor view.
 * The two-argument constructor takes any root, and ButterKnife.bind(this, view) in the dialog
 * reaches it with the inflated layout. The found views are kept only so unbind can remove their
 * listeners.
 */
package com.belrofen.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class BindPhoneDialog_ViewBinding implements Unbinder {
    private BindPhoneDialog target;

    private View  tvLaterView;
    private View  tvBindView;
    private View  tvNoTipView;

    public BindPhoneDialog_ViewBinding(BindPhoneDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public BindPhoneDialog_ViewBinding(final BindPhoneDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws IllegalStateException, naming the missing item, when the layout
        // lacks the id, so a layout without tv_later fails while the dialog is being built.
        view = Utils.findRequiredView(source, R.id.tv_later, "method 'onViewClick'");
        tvLaterView = view;
        // The debouncing listener drops a click that arrives before an earlier click through such
        // a listener has been handled, so one quick double tap cannot run onViewClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_bind, "method 'onViewClick'");
        tvBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_no_tip, "method 'onViewClick'");
        tvNoTipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second unbind call fails instead of passing silently; clearing target first marks the
        // binding as spent.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        tvLaterView.setOnClickListener(null);
        tvLaterView = null;
        tvBindView.setOnClickListener(null);
        tvBindView = null;
        tvNoTipView.setOnClickListener(null);
        tvNoTipView = null;
    }
}
