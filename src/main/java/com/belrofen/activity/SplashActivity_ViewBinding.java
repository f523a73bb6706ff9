/*
 * Binds SplashActivity's reconnect panel and its two text views from the window's view tree, and
 * forwards clicks on the panel to onClick. The panel is also held here so unbind can remove its
 * listener after clearing the activity's fields. A second unbind throws IllegalStateException.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;
    private View view2131296697;

    public SplashActivity_ViewBinding(SplashActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ll_reconnect, "field 'llReconnect' and method 'onClick'");
        target.llReconnect = Utils.castView(view, R.id.ll_reconnect, "field 'llReconnect'", LinearLayout.class);
        view2131296697 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        // These text views have no click handling, so only their fields are set.
        target.tvRetry = Utils.findRequiredViewAsType(source, R.id.tv_retry, "field 'tvRetry'", TextView.class);
        target.tvSelectLine = Utils.findRequiredViewAsType(source, R.id.tv_select_line, "field 'tvSelectLine'", TextView.class);
    }

    @Override
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llReconnect = null;
        target.tvRetry = null;
        target.tvSelectLine = null;

        // The listener is cleared through the stored view, because the activity's llReconnect
        // field was nulled just above.
        view2131296697.setOnClickListener(null);
        view2131296697 = null;
    }
}
