/*
 * Attaches the cancel and delete views in the clear-messages dialog's layout to its onViewClick
 * method, and detaches them in unbind. The dialog's constructor reaches the two-argument
 * constructor through ButterKnife.bind with its inflated layout, so the lookups run before the
 * dialog is shown.
 */
package com.belrofen.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class CleanChatMsgDialog_ViewBinding implements Unbinder {
    private CleanChatMsgDialog target;

    private View tvCanncelView;
    private View tvDeleView;

    public CleanChatMsgDialog_ViewBinding(CleanChatMsgDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public CleanChatMsgDialog_ViewBinding(final CleanChatMsgDialog target, View source) {
        this.target = target;

        View view;
        // A missing tv_canncel id makes findRequiredView throw IllegalStateException, so the
        // layout and these ids must stay in step.
        view = Utils.findRequiredView(source, R.id.tv_canncel, "method 'onViewClick'");
        tvCanncelView = view;
        // Debouncing drops a repeated click that arrives before the previous one has been handled.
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
    }

    @Override
    public void unbind() {
        // Unbinding twice throws; otherwise each listener is removed and its view reference
        // dropped.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        tvCanncelView.setOnClickListener(null);
        tvCanncelView = null;
        tvDeleView.setOnClickListener(null);
        tvDeleView = null;
    }
}
