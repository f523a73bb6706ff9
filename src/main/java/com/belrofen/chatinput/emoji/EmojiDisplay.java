package com.belrofen.chatinput.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds emoji in a text and shows each as an EmojiSpan of a given size.
 */
public class EmojiDisplay {

    /**
     * Emoji outside the Basic Multilingual Plane (surrogate pairs) and the symbol blocks
     * U+2600..U+27BF.
     */
    private static final Pattern EMOJI_PATTERN = Pattern.compile("[\\x{1F000}-\\x{1FBFF}]|[\\u2600-\\u27BF]");

    public static Matcher getMatcher(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        return EMOJI_PATTERN.matcher(text);
    }

    /**
     * Replaces text[start, end) with the emoji of the hex code point, drawn as a square image of
     * fontSize pixels.
     */
    public static void emojiDisplay(Context context, Spannable spannable, String emojiHex, int fontSize, int start, int end) {
        if (fontSize <= 0) {
            return;
        }
        String emoji = EmojiParse.fromCodePoint(Integer.parseInt(emojiHex, 16));
        Bitmap bitmap = Bitmap.createBitmap(fontSize, fontSize, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize * 0.8f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        new Canvas(bitmap).drawText(emoji, fontSize / 2f, (fontSize - fm.bottom - fm.top) / 2f, paint);
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, fontSize, fontSize);
        spannable.setSpan(new EmojiSpan(drawable), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
