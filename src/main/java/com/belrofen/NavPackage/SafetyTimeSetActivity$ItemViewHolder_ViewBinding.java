/*
 * Binds the name and status text views of one row holder in the safety time list, and clears them
 * again on unbind.
 */
package com.belrofen.NavPackage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class SafetyTimeSetActivity$ItemViewHolder_ViewBinding implements Unbinder {
    private SafetyTimeSetActivity.ItemViewHolder target;

    public SafetyTimeSetActivity$ItemViewHolder_ViewBinding(SafetyTimeSetActivity.ItemViewHolder target, View source) {
        this.target = target;

        // Both views are looked up under the row's root view, which is passed in as source.
        target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    }

    @Override
    public void unbind() {
        SafetyTimeSetActivity.ItemViewHolder target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_name = null;
        target.tv_status = null;
    }
}
