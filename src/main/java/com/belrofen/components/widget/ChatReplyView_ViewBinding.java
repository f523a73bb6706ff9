/*
 * Binds a ChatReplyView to the views inside a source view: it fills the target's two text views
 * and two image views by id, and it sends clicks on the delete view to target.onViewClicked. The
 * binding keeps the target and the clicked view in fields until unbind() clears them. After that,
 * a second unbind() throws.
 */
package com.belrofen.components.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;

public class ChatReplyView_ViewBinding implements Unbinder {
    private ChatReplyView target;

    private View view7f090171;

    public ChatReplyView_ViewBinding(ChatReplyView target) {
        // With only a target, the target itself is the view searched for the ids.
        this(target, target);
    }

    public ChatReplyView_ViewBinding(final ChatReplyView target, View source) {
        this.target = target;

        View view;
        target.tv_reply_name = Utils.findRequiredViewAsType(source, R.id.tv_reply_name, "field 'tv_reply_name'", TextView.class);
        target.icon_reply_type = Utils.findRequiredViewAsType(source, R.id.icon_reply_type, "field 'icon_reply_type'", ImageView.class);
        target.tv_reply = Utils.findRequiredViewAsType(source, R.id.tv_reply, "field 'tv_reply'", TextView.class);
        target.iv_reply = Utils.findRequiredViewAsType(source, R.id.iv_reply, "field 'iv_reply'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_reply_dele, "method 'onViewClicked'");
        // The clickable view is kept so that unbind() can detach its listener later.
        view7f090171 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind() {
        ChatReplyView target = this.target;
        // A null target means unbind() already ran, so a repeat call fails here instead of
        // clearing the views twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_reply_name = null;
        target.icon_reply_type = null;
        target.tv_reply = null;
        target.iv_reply = null;

        // The listener is cleared first, so the anonymous listener no longer holds the target.
        view7f090171.setOnClickListener(null);
        view7f090171 = null;
    }
}
