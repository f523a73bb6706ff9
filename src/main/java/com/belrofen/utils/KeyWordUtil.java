/*
 * Highlights a search keyword inside a text by adding one colour span over each match.
 */
package com.belrofen.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;

public class KeyWordUtil {

    /**
     * Colours every occurrence of keyword in text (case-insensitive, literal match).
     */
    public static SpannableString matcherSearchTitle(int color, String text, String keyword) {
        // Built before the checks, so an empty text or keyword still returns the text without
        // spans.
        SpannableString s = new SpannableString(text);
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return s;
        }
        // Lowercasing with Locale.ROOT makes matching independent of the device language. Match
        // positions found in these lowered copies are then used to place spans on the original
        // text.
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = keyword.toLowerCase(Locale.ROOT);
        int start = lowerText.indexOf(lowerKey);
        while (start >= 0) {
            int end = start + lowerKey.length();
            s.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes at the end of the last match, so matches never overlap: "aa" in
            // "aaa" colours only the first two characters.
            start = lowerText.indexOf(lowerKey, end);
        }
        return s;
    }
}
