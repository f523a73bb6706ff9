package com.belrofen.chatinput.utils;

import android.content.Context;

import com.belrofen.chatinput.oneclick.Tools;

public class GeoUtil {

    /**
     * Whether the text (digits with optional "+", spaces and hyphens, e.g. "138 0000 0000") is a
     * phone number. Separators are dropped and the digits checked by Tools.isPhoneNumberValid.
     */
    public static boolean checkPhoneNumber(Context context, String text) {
        String digits = text.replaceAll("[\\s-]", "");
        if (digits.startsWith("+86")) {
            digits = digits.substring(3);
        }
        return Tools.isPhoneNumberValid(digits);
    }
}
