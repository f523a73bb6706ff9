/*
 * Binds the views of SafetyCodeSpareSetActivity to its fields and sends clicks on two of them to
 * its onViewClicked method. The constructor looks up each view by id under a root view and stores
 * it in the activity. It also keeps the two clickable views in its own fields, so that unbind can
 * detach their listeners later. unbind may be called once; it clears every field it set and
 * removes both listeners.
 */
package com.belrofen.NavPackage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belrofen.components.widget.SwitchView;
import com.belrofen.prod.R;

public class SafetyCodeSpareSetActivity_ViewBinding implements Unbinder {
    private SafetyCodeSpareSetActivity target;

    private View view7f0903db;

    private View view7f090318;

    /**
     * Looks views up under the window's decor view, so the activity's content view must already be
     * set.
     */
    public SafetyCodeSpareSetActivity_ViewBinding(SafetyCodeSpareSetActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SafetyCodeSpareSetActivity_ViewBinding(final SafetyCodeSpareSetActivity target, View source) {
        this.target = target;

        View view;
        // A view with this id must exist under source; the quoted text only names the field in the
        // error thrown when it is missing.
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.tx_title, "field 'txtTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tx_title_left, "field 'tx_title_left' and method 'onViewClicked'");
        target.tx_title_left = Utils.castView(view, R.id.tx_title_left, "field 'tx_title_left'", TextView.class);
        view7f0903db = view;
        // The listener is debounced, so a rapid second tap is dropped before it reaches the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, com.belrofen.R.id.tv_edit_spare_code, "field 'tv_edit_spare_code' and method 'onViewClicked'");
        target.tv_edit_spare_code = Utils.castView(view, com.belrofen.R.id.tv_edit_spare_code, "field 'tv_edit_spare_code'", TextView.class);
        view7f090318 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.sw_clean = Utils.findRequiredViewAsType(source, com.belrofen.R.id.sw_clean, "field 'sw_clean'", SwitchView.class);
        target.sw_use_system = Utils.findRequiredViewAsType(source, com.belrofen.R.id.sw_use_system, "field 'sw_use_system'", SwitchView.class);
    }

    @Override
    public void unbind() {
        SafetyCodeSpareSetActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtTitle = null;
        target.tx_title_left = null;
        target.tv_edit_spare_code = null;
        target.sw_clean = null;
        target.sw_use_system = null;

        view7f0903db.setOnClickListener(null);
        view7f0903db = null;
        view7f090318.setOnClickListener(null);
        view7f090318 = null;
    }
}
