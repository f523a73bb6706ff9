package com.belrofen.chatinput.emoji;

import android.widget.EditText;

/**
 * A pass over an EditText's text after it changed; subclasses restyle the changed part.
 */
public abstract class EmoticonFilter {

    public abstract void filter(EditText editText, CharSequence text, int start, int lengthBefore, int lengthAfter);
}
