package com.belrofen.chatinput.emoji;

import android.graphics.Paint;
import android.widget.EditText;

public class EmoticonsKeyboardUtils {

    /**
     * Height in pixels of one line of the EditText's current font, used as the emoji size.
     */
    public static int getFontHeight(EditText editText) {
        Paint.FontMetrics fm = editText.getPaint().getFontMetrics();
        return (int) Math.ceil(fm.bottom - fm.top);
    }
}
