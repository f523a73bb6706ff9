/*
 * Binds LogActivity's three title-bar views and its content text to views found under a root view,
 * and sends clicks on the left and right title views to onViewClicked. Both clickable views are
 * kept so unbind can remove their listeners. unbind clears the activity's fields and throws if it
 * is called a second time.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class LogActivity_ViewBinding implements Unbinder {
    private LogActivity target;

    /**
     * The left and right title views, kept only so unbind can remove the click listeners set on
     * them.
     */
    private View view2131297243;
    private View view2131297244;

    public LogActivity_ViewBinding(LogActivity target) {
        // Binds against the window's decor view, so setContentView must already have run, as it
        // does in LogActivity.onCreate.
        this(target, target.getWindow().getDecorView());
    }

    public LogActivity_ViewBinding(final LogActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClicked'");
        target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
        view2131297243 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tx_title_right, "field 'tx_title_right' and method 'onViewClicked'");
        target.tx_title_right = Utils.castView(view, R.id.tx_title_right, "field 'tx_title_right'", TextView.class);
        view2131297244 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // tv_content is looked up by the app's com.belrofen.R id, while the title views use
        // com.belrofen.prod.R, as the activity's annotations do. A missing view throws at bind
        // time.
        target.tv_content = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_content, "field 'tv_content'", TextView.class);
    }

    @Override
    public void unbind() {
        LogActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tx_title_left = null;
        target.tx_title = null;
        target.tx_title_right = null;
        target.tv_content = null;

        // The listeners hold the target, so they are removed before the view references are
        // dropped.
        view2131297243.setOnClickListener(null);
        view2131297243 = null;
        view2131297244.setOnClickListener(null);
        view2131297244 = null;
    }
}
