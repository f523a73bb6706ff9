package com.belrofen.chatinput.listener;

/**
 * The soft keyboard or the emoji panel of the chat input came up.
 */
public interface OnKeyboarListener {
    void onKeyBoardShow();

    void onEmotionShow();
}
