/*
 * Connects InforMainActivity's annotated fields to views found under a root view, and routes
 * clicks on six of them to onViewClicked. The constructor looks up every view and fails at once if
 * one is missing or has the wrong type. It keeps the clickable views so unbind can detach their
 * listeners. unbind may run only once: it clears the activity's fields and listeners and drops the
 * target.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.prod.R;

/**
 * Holds the target and the clickable views from binding until unbind.
 */
public class InforMainActivity_ViewBinding implements Unbinder {
    private InforMainActivity target;

    /**
     * The kept clickable views, in order: title left, title right, remark row, call, send and
     * header image. unbind needs them to remove their listeners.
     */
    private View view2131297243;
    private View view2131297244;
    private View view2131296698;
    private View view2131297010;
    private View view2131297199;
    private View view2131296595;

    public InforMainActivity_ViewBinding(InforMainActivity target) {
        // Searches from the window's decor view, so the content view must already be set;
        // InforMainActivity.onCreate binds after setContentView.
        this(target, target.getWindow().getDecorView());
    }

    public InforMainActivity_ViewBinding(final InforMainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description when the id is absent, so a layout that
        // lacks any bound view fails at bind time instead of later.
        view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClicked'");
        target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
        view2131297243 = view;
        // DebouncingOnClickListener ignores clicks that arrive before its re-enable post runs, so
        // a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views without a click handler use findRequiredViewAsType, which finds and casts in one
        // step; no reference to them is kept for unbind.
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
        // Title-bar ids come from com.belrofen.prod.R and the rest from com.belrofen.R, matching the
        // activity's annotations.
        target.tv_id = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_id, "field 'tv_id'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_remark = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_remark, "field 'tv_remark'", TextView.class);
        view = Utils.findRequiredView(source, com.belrofen.R.id.ll_remark, "field 'll_remark' and method 'onViewClicked'");
        target.ll_remark = Utils.castView(view, com.belrofen.R.id.ll_remark, "field 'll_remark'", LinearLayout.class);
        view2131296698 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ll_addFrom = Utils.findRequiredViewAsType(source, com.belrofen.R.id.ll_addFrom, "field 'll_addFrom'", LinearLayout.class);
        view = Utils.findRequiredView(source, com.belrofen.R.id.tv_call, "field 'tv_call' and method 'onViewClicked'");
        target.tv_call = Utils.castView(view, com.belrofen.R.id.tv_call, "field 'tv_call'", TextView.class);
        view2131297010 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, com.belrofen.R.id.tv_send, "field 'tv_send' and method 'onViewClicked'");
        target.tv_send = Utils.castView(view, com.belrofen.R.id.tv_send, "field 'tv_send'", TextView.class);
        view2131297199 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, com.belrofen.R.id.iv_header, "field 'iv_header' and method 'onViewClicked'");
        target.iv_header = Utils.castView(view, com.belrofen.R.id.iv_header, "field 'iv_header'", ImageView.class);
        view2131296595 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The field name differs from the id here. The description string names the field, so
        // error messages point to tvAddFriendTypeText.
        target.tvAddFriendTypeText = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_add_friend_type_text, "field 'tvAddFriendTypeText'", TextView.class);
    }

    @Override
    public void unbind() {
        InforMainActivity target = this.target;
        // A second unbind finds target null and throws, so bindings can be cleared only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the views be collected while the activity object itself lives
        // on.
        target.tx_title_left = null;
        target.tx_title = null;
        target.tx_title_right = null;
        target.tv_id = null;
        target.tv_name = null;
        target.tv_remark = null;
        target.ll_remark = null;
        target.ll_addFrom = null;
        target.tv_call = null;
        target.tv_send = null;
        target.iv_header = null;
        target.tvAddFriendTypeText = null;

        // Each listener captures target, so it is removed from its view before the view reference
        // is dropped.
        view2131297243.setOnClickListener(null);
        view2131297243 = null;
        view2131297244.setOnClickListener(null);
        view2131297244 = null;
        view2131296698.setOnClickListener(null);
        view2131296698 = null;
        view2131297010.setOnClickListener(null);
        view2131297010 = null;
        view2131297199.setOnClickListener(null);
        view2131297199 = null;
        view2131296595.setOnClickListener(null);
        view2131296595 = null;
    }
}
