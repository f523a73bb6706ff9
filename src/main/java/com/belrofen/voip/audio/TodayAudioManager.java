package com.belrofen.voip.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Vibrator;

import java.io.IOException;

/**
 * Audio of a call: audio focus and mode, the incoming ring (ringtone and vibration), the
 * outgoing ring-back/busy tones, the speakerphone, and the end of the call.
 */
public class TodayAudioManager {
    private static final long[] VIBRATE_PATTERN = {0, 1000, 1000};
    private final Context context;
    private final AudioManager audioManager;
    private final OutgoingRinger outgoingRinger = new OutgoingRinger();
    private MediaPlayer incomingRinger;

    public TodayAudioManager(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void initializeAudioForCall() {
        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public void startIncomingRinger(Uri ringtone, boolean vibrate) {
        audioManager.setMode(AudioManager.MODE_RINGTONE);
        stopRingers();
        if (ringtone != null) {
            try {
                incomingRinger = new MediaPlayer();
                incomingRinger.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build());
                incomingRinger.setDataSource(context, ringtone);
                incomingRinger.setLooping(true);
                incomingRinger.prepare();
                incomingRinger.start();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (vibrate) {
            ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(VIBRATE_PATTERN, 1);
        }
    }

    public void startOutgoingRinger(OutgoingRinger.Type type) {
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        outgoingRinger.start(type);
    }

    /**
     * The call is connected: ringing stops and the call audio goes to the speaker or the earpiece.
     */
    public void startCommunication(boolean speakerphoneOn) {
        stopRingers();
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setSpeakerphoneOn(speakerphoneOn);
    }

    public void setSpeakerphoneOn(boolean on) {
        audioManager.setSpeakerphoneOn(on);
    }

    public int getAudioMode() {
        return audioManager.getMode();
    }

    /**
     * The call is over: ringing stops, audio goes back to normal, and with playDisconnected a
     * short tone marks the end.
     */
    public void stop(boolean playDisconnected) {
        stopRingers();
        if (playDisconnected) {
            new ToneGenerator(AudioManager.STREAM_VOICE_CALL, 80).startTone(ToneGenerator.TONE_PROP_PROMPT, 300);
        }
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.abandonAudioFocus(null);
    }

    private void stopRingers() {
        outgoingRinger.stop();
        if (incomingRinger != null) {
            incomingRinger.release();
            incomingRinger = null;
        }
        ((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).cancel();
    }
}
