/*
 * Sets CharacterHolder's mTextView by finding the character view in the row; the lookup fails if
 * that view is absent or is not a TextView. unbind clears that reference, and calling unbind a
 * second time throws IllegalStateException because target is already null.
 */
package com.belrofen.adapter.viewholder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belrofen.R;

public class CharacterHolder_ViewBinding implements Unbinder {
    private CharacterHolder target;

    public CharacterHolder_ViewBinding(CharacterHolder target, View source) {
        this.target = target;

        target.mTextView = Utils.findRequiredViewAsType(source, R.id.character, "field 'mTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        CharacterHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextView = null;

    }
}
