/*
 * Shared public fields for emoji entries: group position, name and kind.
 */
package com.belrofen.chatinput.emoji;

public class EmojiBaseBean {
    public int type;// 表情分组排序的位置关系.

    public String name; //表情名字

    public int emojiType;// 表情类型,是gif表情还是普通的表情
}
