package com.belrofen.chatinput.listener;

/**
 * The chat input's text box was touched.
 */
public interface OnClickEditTextListener {
    void onTouchEditText();
}
