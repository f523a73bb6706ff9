/*
 * Connects GroupAddActivity's views to its fields and sends taps on both the left title view and
 * the add button to the activity's single onClick, which tells them apart by view id. The two
 * clickable views are kept in their own fields so that unbind can detach their listeners after
 * clearing the activity's references.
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

public class GroupAddActivity_ViewBinding implements Unbinder {
    private GroupAddActivity target;

    private View titleLeftView;

    private View tvAddView;

    public GroupAddActivity_ViewBinding(GroupAddActivity target) {
        // Defaults the lookup root to the window's decor view, which holds the content only after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public GroupAddActivity_ViewBinding(final GroupAddActivity target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException naming the field when the id is not
        // found under source, so a layout missing any of these ids fails here rather than later.
        target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onClick'");
        target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
        titleLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.letterView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.letter_view, "field 'letterView'", LetterView.class);
        target.et_search = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_search, "field 'et_search'", EditText.class);
        // The local view variable is reused for the add button, after its previous value was saved
        // in titleLeftView.
        view = Utils.findRequiredView(source, com.belrofen.R.id.tv_add, "field 'tv_add' and method 'onClick'");
        target.tv_add = Utils.castView(view, com.belrofen.R.id.tv_add, "field 'tv_add'", TextView.class);
        tvAddView = view;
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
        GroupAddActivity target = this.target;
        // A second call throws here because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tx_title = null;
        target.tx_title_left = null;
        target.recyclerView = null;
        target.letterView = null;
        target.et_search = null;
        target.tv_add = null;
        target.tv_number = null;

        titleLeftView.setOnClickListener(null);
        titleLeftView = null;
        tvAddView.setOnClickListener(null);
        tvAddView = null;
    }
}
