/*
 * Converts ints to and from fixed-width byte arrays in big- or little-endian order, taking each
 * byte from an unsigned shift.
 */
package com.belrofen.utils;

/**
 * Int/byte conversions of the VoIP packet format: int2ByteArr and intToShortByteArr write
 * big-endian (network order), the "Reverse" methods little-endian.
 */
public class DataUtil {

    /**
     * For example, 0x01020304 gives {1, 2, 3, 4}.
     */
    public static byte[] int2ByteArr(int value) {
        return new byte[]{
                (byte) (value >>> 24),
                (byte) (value >>> 16),
                (byte) (value >>> 8),
                (byte) value};
    }

    /**
     * The same value gives {4, 3, 2, 1}; byteArr2ReverseInt reads it back.
     */
    public static byte[] int2ByteReverseArr(int value) {
        return new byte[]{
                (byte) value,
                (byte) (value >>> 8),
                (byte) (value >>> 16),
                (byte) (value >>> 24)};
    }

    /**
     * The & 0xff stops a negative byte such as 0xFF from sign-extending into higher bits. Needs at
     * least four bytes; any extra bytes are ignored.
     */
    public static int byteArr2ReverseInt(byte[] b) {
        return (b[0] & 0xff)
                | (b[1] & 0xff) << 8
                | (b[2] & 0xff) << 16
                | (b[3] & 0xff) << 24;
    }

    /**
     * Keeps only the low 16 bits, so 0x12345 gives {0x23, 0x45}.
     */
    public static byte[] intToShortByteArr(int value) {
        return new byte[]{(byte) (value >>> 8), (byte) value};
    }
}
