/*
 * Binds ChangeNicknameActivity's title, nickname field and two buttons by id, and sends taps on
 * both buttons to onViewClicked. unbind reverses this by nulling the fields and removing the two
 * listeners.
 */
package com.belrofen.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.R;
import com.belrofen.components.widget.ClearEditText;

public class ChangeNicknameActivity_ViewBinding implements Unbinder {
    private ChangeNicknameActivity target;

    /**
     * Kept only so unbind can clear these two views' listeners.
     */
    private View btnLeftView;
    private View btnRightView;

    public ChangeNicknameActivity_ViewBinding(ChangeNicknameActivity target) {
        // Binding against the decor view requires the content view to be set first, as onCreate
        // does before ButterKnife.bind.
        this(target, target.getWindow().getDecorView());
    }

    public ChangeNicknameActivity_ViewBinding(final ChangeNicknameActivity target, View source) {
        this.target = target;

        View view;
        // Throws IllegalStateException naming this field if btn_left is missing.
        view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onViewClicked'");
        target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", ImageView.class);
        btnLeftView = view;
        // This debounce runs in addition to AntiShake in the activity's own click handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
        target.cetNickname = Utils.findRequiredViewAsType(source, R.id.cet_nickname, "field 'cetNickname'", ClearEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onViewClicked'");
        target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
        btnRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChangeNicknameActivity target = this.target;
        // Calling unbind twice throws rather than running silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnLeft = null;
        target.txtTitle = null;
        target.cetNickname = null;
        target.btnRight = null;

        // Removing listeners drops the anonymous classes' references to the activity.
        btnLeftView.setOnClickListener(null);
        btnLeftView = null;
        btnRightView.setOnClickListener(null);
        btnRightView = null;
    }
}
