package com.belrofen.chatinput.listener;

import com.belrofen.chatinput.emoji.FavoriteEmojiBody;
import com.belrofen.chatinput.model.FileItem;

import java.util.List;

/**
 * Actions of the chat input. A switchTo... method returning true lets the input show that mode
 * (record button, emoji panel, burn toggle); false means the screen handled it itself.
 */
public interface OnMenuClickListener {

    /**
     * @return true to clear the text box
     */
    boolean onSendTextMessage(CharSequence input);

    void onSendFiles(List<FileItem> list);

    boolean sendInGifEmoji(FavoriteEmojiBody body);

    boolean switchToMicrophoneMode();

    boolean switchToGalleryMode();

    boolean switchToCameraMode();

    boolean switchToShootMode();

    boolean switchToVideoMode();

    boolean switchToCardMode();

    boolean switchToEmojiMode();

    boolean switchToVoiceMode();

    boolean switchToBurn(boolean isBurn);
}
