package com.belrofen.chatinput.emoji.listener;

import com.belrofen.chatinput.emoji.EmojiBaseBean;
import com.belrofen.chatinput.emoji.FavoriteEmojiBody;

/**
 * Clicks in the emoji panel. actionType is one of Constants.EMOTICON_CLICK_*; isDelBtn is true
 * for the panel's delete key (the emoticon is then null).
 */
public interface EmoticonClickListener {

    void onEmoticonClick(EmojiBaseBean emoticon, int actionType, boolean isDelBtn);

    /**
     * A long press on a favourite GIF: the user may remove it from the favourites.
     */
    void deleEmoji(FavoriteEmojiBody body);
}
