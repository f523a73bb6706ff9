/*
 * Binds SafetyTimeSetActivity's title views and list to its fields, and sends clicks on the left
 * and right title views to its onViewClicked method. The two clickable views are kept in fields so
 * that unbind can remove their listeners. unbind clears every field it set and throws if it is
 * called a second time.
 */
package com.belrofen.NavPackage;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class SafetyTimeSetActivity_ViewBinding implements Unbinder {
    private SafetyTimeSetActivity target;

    private View view7f0903db;

    private View view7f0903dc;

    public SafetyTimeSetActivity_ViewBinding(SafetyTimeSetActivity target) {
        // Looks views up under the window's decor view, so the activity's content view must be set
        // first.
        this(target, target.getWindow().getDecorView());
    }

    public SafetyTimeSetActivity_ViewBinding(final SafetyTimeSetActivity target, View source) {
        this.target = target;

        View view;
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txtTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClicked'");
        target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
        view7f0903db = view;
        // The listener is debounced, so taps that arrive in quick succession are filtered before
        // they reach the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tx_title_right, "field 'tx_title_right' and method 'onViewClicked'");
        target.tx_title_right = Utils.castView(view, R.id.tx_title_right, "field 'tx_title_right'", TextView.class);
        view7f0903dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Like the title views, the list is required: if no view with this id is under source, the
        // lookup throws.
        target.recyclerView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SafetyTimeSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.tx_title_left = null;
        target.tx_title_right = null;
        target.recyclerView = null;

        // Listeners are detached so the views no longer call back into the cleared activity.
        view7f0903db.setOnClickListener(null);
        view7f0903db = null;
        view7f0903dc.setOnClickListener(null);
        view7f0903dc = null;
    }
}
