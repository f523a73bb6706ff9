/*
 * Connects CardNoFriendActivity's annotated fields to the views with matching ids and routes
 * clicks on the avatar, add, accept and title-back views to the activity's onViewClicked. The
 * constructor looks up each view under a root and throws if a required one is missing. It also
 * keeps the four clickable views so unbind can later detach their listeners and null every bound
 * field.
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

public class CardNoFriendActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses this to detect a second call.
     */
    private CardNoFriendActivity target;

    /**
     * Kept only so unbind can remove the click listeners it set.
     */
    private View txTitleLeftView;
    private View tvAddView;
    private View tvAcceptView;
    private View ivHeaderView;

    /**
     * Uses the activity window's decor view as the root, so setContentView must run before
     * binding, as onCreate does.
     */
    public CardNoFriendActivity_ViewBinding(CardNoFriendActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public CardNoFriendActivity_ViewBinding(final CardNoFriendActivity target, View source) {
        this.target = target;

        View view;
        // The title ids come from com.belrofen.prod.R and the others from com.belrofen.R, matching the
        // activity's annotations.
        view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClicked'");
        target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
        txTitleLeftView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before forwarding to
        // onViewClicked, which receives the clicked view and switches on its id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Fields without click handlers are found and cast to their type in one call.
        target.tx_title = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'tx_title'", TextView.class);
        target.tv_id = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_id, "field 'tv_id'", TextView.class);
        target.tv_name = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_name, "field 'tv_name'", TextView.class);
        target.llAddFrom = Utils.findRequiredViewAsType(source, com.belrofen.R.id.ll_addFrom, "field 'llAddFrom'", LinearLayout.class);
        view = Utils.findRequiredView(source, com.belrofen.R.id.tv_add, "field 'tv_add' and method 'onViewClicked'");
        target.tv_add = Utils.castView(view, com.belrofen.R.id.tv_add, "field 'tv_add'", TextView.class);
        tvAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, com.belrofen.R.id.tv_accept, "field 'tvAccept' and method 'onViewClicked'");
        target.tvAccept = Utils.castView(view, com.belrofen.R.id.tv_accept, "field 'tvAccept'", TextView.class);
        tvAcceptView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvAddFriendTypeText = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_add_friend_type_text, "field 'tvAddFriendTypeText'", TextView.class);
        view = Utils.findRequiredView(source, com.belrofen.R.id.iv_header, "field 'iv_header' and method 'onViewClicked'");
        target.iv_header = Utils.castView(view, com.belrofen.R.id.iv_header, "field 'iv_header'", ImageView.class);
        ivHeaderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvQuitHintText = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_quit_hint_text, "field 'tvQuitHintText'", TextView.class);
        target.llRemark = Utils.findRequiredViewAsType(source, com.belrofen.R.id.ll_remark, "field 'llRemark'", LinearLayout.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, com.belrofen.R.id.tv_remark, "field 'tvRemark'", TextView.class);
    }

    @Override
    public void unbind() {
        CardNoFriendActivity target = this.target;
        // A second unbind fails fast instead of clearing fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tx_title_left = null;
        target.tx_title = null;
        target.tv_id = null;
        target.tv_name = null;
        target.llAddFrom = null;
        target.tv_add = null;
        target.tvAccept = null;
        target.tvAddFriendTypeText = null;
        target.iv_header = null;
        target.tvQuitHintText = null;
        target.llRemark = null;
        target.tvRemark = null;

        // Removing the listener drops the anonymous class's reference to the activity.
        txTitleLeftView.setOnClickListener(null);
        txTitleLeftView = null;
        tvAddView.setOnClickListener(null);
        tvAddView = null;
        tvAcceptView.setOnClickListener(null);
        tvAcceptView = null;
        ivHeaderView.setOnClickListener(null);
        ivHeaderView = null;
    }
}
