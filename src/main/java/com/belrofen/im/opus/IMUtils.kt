/*
 * Converts between byte arrays and 16-bit short arrays, two bytes per value.
 */
package com.belrofen.im.opus

import java.nio.ByteBuffer
import java.nio.ByteOrder

object IMUtils {

    fun byteArrayToShortArray(byteArray: ByteArray): ShortArray {

        // An odd trailing byte is dropped, e.g. 5 bytes give 2 shorts.
        val shorts = ShortArray(byteArray.size / 2)

        ByteBuffer.wrap(byteArray).order(ByteOrder.nativeOrder()).asShortBuffer().get(shorts)

        return shorts
    }

    fun shortArrayToByteArray(shortArray: ShortArray): ByteArray {
        val result = ByteArray(shortArray.size shl 1)
        for (i in shortArray.indices) {
            // Writes the low byte first, so 0x1234 becomes 0x34, 0x12.
            result[i shl 1] = (shortArray[i].toInt() and 0.inv()).toShort().toByte()
            result[(i shl 1) + 1] =
                ((shortArray[i].toInt() and 0.inv()).toShort().toInt() shr 8).toByte()
        }
        return result
    }


}
