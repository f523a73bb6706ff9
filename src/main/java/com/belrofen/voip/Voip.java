package com.belrofen.voip;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * VoIP helpers: the call gateway address, the md5 hex digest and salt behind the gateway's
 * hashtoken headers and the websocket check codes, and the start-up fetch of the UDP relay
 * addresses.
 */
public class Voip {
    public static final String Voip_Line_Address = "https://call-gateway.example/";
    private static final String SALT = "belrofen-voip";

    /**
     * Fetches the UDP relay addresses (ApiConstants.VoipLocal*) once at start-up.
     */
    public static void initVoipIP() {
        QuicUtil.getVoipUrlConfig(null);
    }

    public static String getSalt() {
        return SALT;
    }

    /**
     * hashtoken of start_session: md5 of the query's values and the salt joined by hyphens.
     */
    public static String getHashToken(String caller, String callerUserId, String callee, String calleeUserId, long timestamp) {
        return md5(String.format("%s-%s-%s-%s-%d-%s", caller, callerUserId, callee, calleeUserId, timestamp, getSalt()));
    }

    /**
     * Lower-case hex md5 of the UTF-8 bytes of text.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
