/*
 * Three integer codes, 1 to 3, distinguishing kinds of emoticon click.
 */
package com.belrofen.chatinput.emoji;

public class Constants {
    public static int EMOTICON_CLICK_TEXT =1;
    public static int EMOTICON_CLICK_BIGIMAGE =2;
    public static int EMOTICON_CLICK_INGIF =3;
}
