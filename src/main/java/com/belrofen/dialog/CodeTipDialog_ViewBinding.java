/*
 * Binds the back and write views of the code-tip dialog to its onViewClick handler, and removes
 * those bindings in unbind. Either constructor stores the target and looks up both views. The
 * one-argument form looks in the dialog window's decor view, so it finds the views only once the
 * content is attached there.
 */
package com.belrofen.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class CodeTipDialog_ViewBinding implements Unbinder {
    private CodeTipDialog target;

    private View  tvBackView;
    private View  tvWriteView;

    public CodeTipDialog_ViewBinding(CodeTipDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public CodeTipDialog_ViewBinding(final CodeTipDialog target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException when the id is absent from the layout.
        view = Utils.findRequiredView(source, R.id.tv_back, "method 'onViewClick'");
        tvBackView = view;
        // Clicks go through a debouncing listener, so a second tap that comes before the first is
        // handled is ignored.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_write, "method 'onViewClick'");
        tvWriteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Calling unbind twice throws; afterwards the views no longer call back into the dialog.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        tvBackView.setOnClickListener(null);
        tvBackView = null;
        tvWriteView.setOnClickListener(null);
        tvWriteView = null;
    }
}
