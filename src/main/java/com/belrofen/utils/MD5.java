/*
 * Turns a string into the MD5 digest of its UTF-8 bytes, written as 32 upper-case hex digits.
 */
package com.belrofen.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

    /**
     * MD5 of the UTF-8 bytes of s, as 32 upper-case hex digits.
     */
    public String getMD5ofStr(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02X keeps the leading zero and prints negative bytes unsigned, so byte -1 gives
                // "FF" and byte 10 gives "0A".
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
