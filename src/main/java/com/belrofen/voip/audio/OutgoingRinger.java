package com.belrofen.voip.audio;

import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * Tone the caller hears: the ring-back tone while the callee is rung, the busy tone when the
 * callee is busy.
 */
public class OutgoingRinger {
    private ToneGenerator toneGenerator;

    public enum Type {
        RINGING,
        BUSY
    }

    public void start(Type type) {
        stop();
        toneGenerator = new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80);
        toneGenerator.startTone(type == Type.RINGING ? ToneGenerator.TONE_SUP_RINGTONE : ToneGenerator.TONE_SUP_BUSY);
    }

    public void stop() {
        if (toneGenerator != null) {
            toneGenerator.stopTone();
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
