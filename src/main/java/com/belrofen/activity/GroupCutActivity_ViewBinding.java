/*
 * Binds GroupCutActivity's views to its fields and routes taps on the left title view and the
 * confirm button to the activity's onClick. Both clickable views are held here so that unbind can
 * remove their listeners. unbind also nulls every bound field and refuses a second call.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class GroupCutActivity_ViewBinding implements Unbinder {
    private GroupCutActivity target;

    private View titleLeftView;

    private View tvSureView;

    public GroupCutActivity_ViewBinding(GroupCutActivity target) {
        // Uses the window's decor view as the root, so the activity's layout must be set first.
        this(target, target.getWindow().getDecorView());
    }

    public GroupCutActivity_ViewBinding(final GroupCutActivity target, View source) {
        this.target = target;

        target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onClick'");
        target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
        titleLeftView = view;
        // The debouncing listener ignores further taps until the main thread re-enables clicks, so
        // a quick double tap on back or confirm triggers onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // These ids come from com.belrofen.R while the title ids come from the prod R class; each
        // lookup throws if its id is absent under source.
        target.recyclerView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.et_search = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_search, "field 'et_search'", EditText.class);
        view = Utils.findRequiredView(source, com.belrofen.R.id.tv_sure, "field 'tv_sure' and method 'onClick'");
        target.tv_sure = Utils.castView(view, com.belrofen.R.id.tv_sure, "field 'tv_sure'", TextView.class);
        tvSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tv_number = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_number, "field 'tv_number'", TextView.class);
    }

    @Override
    public void unbind() {
        GroupCutActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tx_title = null;
        target.tx_title_left = null;
        target.recyclerView = null;
        target.et_search = null;
        target.tv_sure = null;
        target.tv_number = null;

        // Detaching the listeners drops their references to the activity, which each anonymous
        // listener holds as target.
        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
        tvSureView.setOnClickListener(null);
        tvSureView = null;
    }
}
