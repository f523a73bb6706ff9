/*
 * Runs one synthetic voice frame through OpusUtils as a sender and then a receiver would. The test
 * checks that voice detection fires, that the encoded packet is not empty, that encryption changes
 * the bytes, and that decoding gives back the frame's length.
 */
package com.belrofen.im.opus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OpusUtilsTest {

    /**
     * One 20 ms frame through the publisher's steps (VAD, encode, encrypt) and the puller's
     * (decrypt, decode) comes back as 320 samples.
     */
    @Test
    public void frameEncodedBySenderDecodesToSameLength() {
        OpusUtils opus = OpusUtils.instance();
        String voipCode = "1234567";
        // At 16000 Hz, 320 samples is 20 ms; each sample is a 440 Hz sine of amplitude 8000, which
        // the VAD check below must flag as speech.
        short[] frame = new short[320];
        for (int i = 0; i < frame.length; i++) {
            frame[i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
        }

        // The check code is set once, before any encryption, and both ends use the same voip code.
        opus.initCheckCode(voipCode);
        Long encoder = opus.createEncoder(16000, 1, 8 * 256);
        opus.createWebRTCVad();
        assertTrue(opus.checkVad(16000, frame, frame.length) > 0);
        byte[] encoded = new byte[80];
        int size = opus.encode(encoder, frame, 0, encoded);
        assertTrue(size > 0);
        byte[] packet = Arrays.copyOf(encoded, size);
        byte[] sent = new byte[size];
        // encryData is called on both ends with the same code: the receiver applies it to the sent
        // bytes to get the packet back for decoding.
        opus.encryData(packet, sent, size, voipCode);
        assertFalse(Arrays.equals(packet, sent));
        opus.destroyEncoder(encoder);
        opus.freeWebRTCVad();

        long decoder = opus.createDecoder(16000, 1, 8);
        byte[] received = new byte[size];
        opus.encryData(sent, received, size, voipCode);
        // The output buffer holds 640 samples, two frames' worth; decode returns how many it
        // filled, expected to be 320.
        short[] pcm = new short[640];
        assertEquals(frame.length, opus.decode(decoder, received, pcm));
    }
}
