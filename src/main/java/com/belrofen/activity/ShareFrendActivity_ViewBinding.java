/*
 * Binds a ShareFrendActivity's six view fields from its view tree and sends clicks on the back
 * title, save and copy views to onViewClick. Those three clicked views are also held here, so
 * unbind can remove their listeners after it nulls the activity's fields. unbind works once;
 * calling it again throws IllegalStateException.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class ShareFrendActivity_ViewBinding implements Unbinder {
    private ShareFrendActivity target;
    private View view2131297243;
    private View view2131297452;
    private View view2131297189;

    public ShareFrendActivity_ViewBinding(ShareFrendActivity target) {
        // Searches from the window's decor view, so the layout must be set before binding;
        // onCreate calls setContentView before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public ShareFrendActivity_ViewBinding(final ShareFrendActivity target, View source) {
        this.target = target;

        View view;
        // The title ids come from com.belrofen.prod.R and the rest from com.belrofen.R. Every id must be
        // in the inflated layout, or findRequiredView throws.
        view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClick'");
        target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
        view2131297243 = view;
        // Each listener calls the same onViewClick, which switches on the clicked view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        // findRequiredViewAsType looks up and casts in one step, for fields that have no click
        // handler.
        target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
        view = Utils.findRequiredView(source, com.belrofen.R.id.tv_save, "field 'tv_save' and method 'onViewClick'");
        target.tv_save = Utils.castView(view, com.belrofen.R.id.tv_save, "field 'tv_save'", TextView.class);
        view2131297452 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        target.tv_link = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_link, "field 'tv_link'", TextView.class);
        view = Utils.findRequiredView(source, com.belrofen.R.id.tv_copy, "field 'tv_copy' and method 'onViewClick'");
        target.tv_copy = Utils.castView(view, com.belrofen.R.id.tv_copy, "field 'tv_copy'", TextView.class);
        view2131297189 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClick(clicked);
            }
        });
        target.iv_code = Utils.findRequiredViewAsType(source, com.belrofen.R.id.iv_code, "field 'iv_code'", ImageView.class);
    }

    @Override
    public void unbind() {
        ShareFrendActivity target = this.target;
        // Nulling target first makes any later call fail at this check.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tx_title_left = null;
        target.tx_title = null;
        target.tv_save = null;
        target.tv_link = null;
        target.tv_copy = null;
        target.iv_code = null;

        // The stored views are needed here because the activity's fields were just cleared.
        view2131297243.setOnClickListener(null);
        view2131297243 = null;
        view2131297452.setOnClickListener(null);
        view2131297452 = null;
        view2131297189.setOnClickListener(null);
        view2131297189 = null;
    }
}
