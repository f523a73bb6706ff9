/*
 * Emoji entry carrying the emoji string given to its constructor.
 */
package com.belrofen.chatinput.emoji;

public class EmojiBean extends EmojiBaseBean{
    public EmojiBean(String emoji) {
        this.emoji = emoji;
    }

    // emoji表情,这里使用utf-16 编码的数据.需要转换.
    public String emoji;

}
