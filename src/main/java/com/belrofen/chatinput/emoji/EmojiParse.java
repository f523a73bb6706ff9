package com.belrofen.chatinput.emoji;

public class EmojiParse {

    /**
     * Returns the string representation of the specified Unicode character.
     *
     * @param unicode Character
     * @return String representation of the character
     */
    public static String fromChar(char unicode) {
        return Character.toString(unicode);
    }

    /**
     * Returns the complete character/string that may contain Proxy Pairs. Mainly used for characters beyond the Basic
     * Mutilingual Plane.
     *
     * @param codePoint Unicode value
     * @return The represented unicode value
     */
    public static String fromCodePoint(int codePoint) {
        // Code points above U+FFFF give a surrogate pair, e.g. 0x1F600 gives a 2-char string.
        return newString(codePoint);
    }

    /**
     * Creates a string containing the given Unicode code point.
     */
    public static final String newString(int codePoint) {
        // Character.toChars throws IllegalArgumentException for an invalid code point.
        return new String(Character.toChars(codePoint));
    }

}
