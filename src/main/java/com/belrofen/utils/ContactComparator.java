package com.belrofen.utils;

import java.util.Comparator;

/**
 * Orders pinyin names for the letter-indexed lists: names starting with a letter A-Z first,
 * alphabetically ignoring case, then all others (shown under "#").
 */
public class ContactComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        boolean l1 = startsWithLetter(o1);
        boolean l2 = startsWithLetter(o2);
        if (l1 != l2) {
            return l1 ? -1 : 1;
        }
        return o1.compareToIgnoreCase(o2);
    }

    private static boolean startsWithLetter(String s) {
        if (s.isEmpty()) {
            return false;
        }
        char c = Character.toUpperCase(s.charAt(0));
        return c >= 'A' && c <= 'Z';
    }
}
