/*
 * Fills the common dialog's three TextView fields from its layout and routes taps on the two
 * button views to onViewClick. The two-argument constructor is the one ButterKnife.bind reaches
 * from the dialog's constructor, so the fields are ready before onCreate. unbind reverses both
 * parts: it nulls the dialog's fields and removes the listeners.
 */
package com.belrofen.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class CommonDialog_ViewBinding implements Unbinder {
    private CommonDialog target;

    private View  tvNativeView;
    private View  tvPositionView;

    public CommonDialog_ViewBinding(CommonDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    public CommonDialog_ViewBinding(final CommonDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is
        // not a TextView.
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_native, "field 'tv_native' and method 'onViewClick'");
        // The same view serves as both the tv_native field and the click source, so one lookup
        // covers both; castView checks its type.
        target.tv_native = Utils.castView(view, R.id.tv_native, "field 'tv_native'", TextView.class);
        tvNativeView = view;
        // Debounced: a second click that arrives before the first one is handled is dropped.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_position, "field 'tv_position' and method 'onViewClick'");
        target.tv_position = Utils.castView(view, R.id.tv_position, "field 'tv_position'", TextView.class);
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
        // Copied to a local so the dialog's fields can still be cleared after this.target is set
        // to null; a second call throws.
        CommonDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_content = null;
        target.tv_native = null;
        target.tv_position = null;

        tvNativeView.setOnClickListener(null);
        tvNativeView = null;
        tvPositionView.setOnClickListener(null);
        tvPositionView = null;
    }
}
