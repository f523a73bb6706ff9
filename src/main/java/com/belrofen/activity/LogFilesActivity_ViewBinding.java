/*
 * Wires a LogFilesActivity's views into its fields and undoes that wiring on unbind. The
 * constructor looks up each required view by id under a root view, which is the window's decor
 * view by default, and stores it in the activity's matching field. Clicks on the left and right
 * title views both go to the single onViewClicked method, which receives the clicked view. unbind
 * clears the fields and those two listeners, and may run only once per instance.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belrofen.prod.R;

public class LogFilesActivity_ViewBinding implements Unbinder {
    private LogFilesActivity target;

    private View view2131296357;
    private View view2131296358;

    public LogFilesActivity_ViewBinding(LogFilesActivity target) {
        // Searching from the decor view means the activity's content view must already be set, or
        // the required lookups below fail.
        this(target, target.getWindow().getDecorView());
    }

    public LogFilesActivity_ViewBinding(final LogFilesActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClicked'");
        target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
        // Kept so unbind can later detach the click listener from this same view.
        view2131296357 = view;
        // The debouncing listener filters rapid repeat clicks before doClick forwards the view to
        // the activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tx_title_right, "field 'tx_title_right' and method 'onViewClicked'");
        target.tx_title_right = Utils.castView(view, R.id.tx_title_right, "field 'tx_title_right'", TextView.class);
        view2131296358 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.recyclerView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.srlContainer = Utils.findRequiredViewAsType(source, com.belrofen.R.id.srl_container, "field 'srlContainer'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        LogFilesActivity target = this.target;
        // A second call throws instead of silently doing nothing, because target is cleared on the
        // next line.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tx_title_left = null;
        target.tx_title = null;
        target.tx_title_right = null;
        target.recyclerView = null;
        target.srlContainer = null;

        // Removing the listeners also drops the activity reference that the anonymous listeners
        // hold.
        view2131296357.setOnClickListener(null);
        view2131296357 = null;
        view2131296358.setOnClickListener(null);
        view2131296358 = null;
    }
}
