/*
 * Wires the views of FriendForwardListActivity to its fields and routes taps on the left title
 * view to the activity's onViewClick. The constructor looks up each view under the given root and
 * fails fast if one is absent. unbind then clears every field and the one click listener set here,
 * and it may run only once per binding.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.components.widget.LetterView;
import com.belrofen.prod.R;

public class FriendForwardListActivity_ViewBinding implements Unbinder {
    private FriendForwardListActivity target;
    private View titleLeftView;

    public FriendForwardListActivity_ViewBinding(FriendForwardListActivity target) {
        // With no root given, lookups run against the window's decor view, so the content view
        // must already be set.
        this(target, target.getWindow().getDecorView());
    }

    public FriendForwardListActivity_ViewBinding(
            final FriendForwardListActivity target, View source) {
        this.target = target;

        target.txTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txTitle'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClick'");
        target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
        titleLeftView = view;
        // The debouncing listener ignores further taps until the main thread re-enables clicks, so
        // a quick double tap yields one onViewClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClick(p0);
            }
        });
        target.et_search = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_search, "field 'et_search'", EditText.class);
        target.contactList = Utils.findRequiredViewAsType(source, com.belrofen.R.id.contact_list, "field 'contactList'", RecyclerView.class);
        target.letterView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.letter_view, "field 'letterView'", LetterView.class);
    }

    @Override
    public void unbind() {
        FriendForwardListActivity target = this.target;
        // A second unbind throws here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txTitle = null;
        target.tx_title_left = null;
        target.et_search = null;
        target.contactList = null;
        target.letterView = null;

        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
    }
}
