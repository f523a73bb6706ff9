/*
 * Connects SearchNewFriendActivity's view fields to the views of its layout, and sends clicks on
 * three of those views to its onClick method. Each constructor looks up every required view in a
 * source view, which by default is the window's decor view, and casts the view where a field needs
 * a specific type. The three clickable views are kept in their own fields so that unbind can
 * remove their listeners later. unbind may run only once: it nulls the activity's fields and the
 * stored views.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

public class SearchNewFriendActivity_ViewBinding implements Unbinder {

    /**
     * The activity whose fields get filled. unbind sets it to null, and that is how a second
     * unbind call is detected.
     */
    private SearchNewFriendActivity target;

    private View view2131297243;
    private View view2131297191;
    private View view2131297026;

    public SearchNewFriendActivity_ViewBinding(SearchNewFriendActivity target) {
        // Searches the whole window, so setContentView must already have run, or the required
        // lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    public SearchNewFriendActivity_ViewBinding(final SearchNewFriendActivity target, View source) {
        this.target = target;

        View view;
        target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
        // tx_title_left is both a field and a click target. It is found once as a plain View, cast
        // into the field, and the plain View is kept for unbind.
        view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onClick'");
        target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
        view2131297243 = view;
        // DebouncingOnClickListener drops a rapid repeat tap, so a quick double tap reaches
        // onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ll_history_content = Utils.findRequiredViewAsType(source, com.belrofen.R.id.ll_history_content, "field 'll_history_content'", LinearLayout.class);
        target.recyle_history = Utils.findRequiredViewAsType(source, com.belrofen.R.id.recyle_history, "field 'recyle_history'", RecyclerView.class);
        target.et_search = Utils.findRequiredViewAsType(source, com.belrofen.R.id.et_search, "field 'et_search'", EditText.class);
        target.recyleView = Utils.findRequiredViewAsType(source, com.belrofen.R.id.recyleView, "field 'recyleView'", RecyclerView.class);
        // tv_search and tv_clean_history get only a click handler and no field. All three
        // listeners call the same onClick, so the clicked view passed in is the only thing that
        // tells the taps apart.
        view = Utils.findRequiredView(source, com.belrofen.R.id.tv_search, "method 'onClick'");
        view2131297191 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = Utils.findRequiredView(source, com.belrofen.R.id.tv_clean_history, "method 'onClick'");
        view2131297026 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        SearchNewFriendActivity target = this.target;
        // A second unbind throws here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tx_title = null;
        target.tx_title_left = null;
        target.ll_history_content = null;
        target.recyle_history = null;
        target.et_search = null;
        target.recyleView = null;

        // Each anonymous listener captures the activity, so the listeners are detached before the
        // view references are dropped.
        view2131297243.setOnClickListener(null);
        view2131297243 = null;
        view2131297191.setOnClickListener(null);
        view2131297191 = null;
        view2131297026.setOnClickListener(null);
        view2131297026 = null;
    }
}
