/*
 * Builds the default emoji palette as a fixed array of 58 EmojiBean entries, each made from a
 * hexadecimal Unicode code point. Each string is parsed base 16 into an int,
 * EmojiParse.fromCodePoint turns that int into a String, and that String becomes the bean's emoji
 * field. The whole array is created once, when the class is first initialized, and its order is
 * exactly the order the entries are written in.
 */
package com.belrofen.chatinput.emoji;

/**
 * Only a static holder: it declares no methods, so callers read sEmojiArray directly.
 */
public class DefEmoticons {
    /**
     * Worked example: "1f603" parses to 0x1F603 = 128515, above 0xFFFF, so in a Java UTF-16 string
     * that code point takes a surrogate pair of two chars, while values such as "2615" or "2764"
     * fit in one char. The strings are lowercase with no leading zeros, the same form
     * Integer.toHexString yields, which is how EmojiFilter turns a matched character into a hex
     * key. A malformed string would throw NumberFormatException during class initialization. Only
     * the emoji field is set; inherited type, name and emojiType stay 0 or null. Blank lines split
     * the entries into groups of 25, 16, 11 and 6 that the code does not track.
     */
    public static final EmojiBean[] sEmojiArray = {
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f603", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f62c", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f60d", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f615", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f60e", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f62d", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f60a", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f636", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f634", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f622", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f620", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f61c", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f606", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f62e", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f631", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f60f", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f60b", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f629", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f630", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f625", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f602", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f623", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f628", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f4ab", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f480", 16))),

            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f528", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f44b", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f44f", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f621", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f62a", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f61f", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f617", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f52a", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f349", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f37a", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f3c0", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("2615", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f35a", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f437", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f339", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f444", 16))),



            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("2764", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f494", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f382", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("26a1", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f4a3", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("26bd", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f41e", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f4a9", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f319", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f31e", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f381", 16))),


            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f44d", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f44e", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("270c", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("270a", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("261d", 16))),
            new EmojiBean(EmojiParse.fromCodePoint(Integer.parseInt("1f44c", 16))),

    };
}
