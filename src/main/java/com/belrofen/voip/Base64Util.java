package com.belrofen.voip;

import com.belrofen.utils.Base64;

import java.io.IOException;

/**
 * Encoder/Decoder objects over the project's Base64 (utils.Base64) for the VoIP packets.
 */
public class Base64Util {
    private static final Encoder ENCODER = new Encoder();
    private static final Decoder DECODER = new Decoder();

    public static Encoder getEncoder() {
        return ENCODER;
    }

    public static Decoder getDecoder() {
        return DECODER;
    }

    public static class Encoder {
        public String encodeToString(byte[] data) {
            return Base64.encodeBytes(data);
        }
    }

    public static class Decoder {
        /**
         * Text that is not Base64 gives null.
         */
        public byte[] decode(String text) {
            try {
                return Base64.decode(text);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
    }
}
