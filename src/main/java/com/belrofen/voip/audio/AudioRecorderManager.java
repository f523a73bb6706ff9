/*
 * Holds the app's single microphone recorder and the gain, noise and echo effects attached to its
 * audio session. startRecording rebuilds the recorder through init on every call and starts
 * capture. Callers then pull samples with read, and getAudioSessionId exposes the session. stop
 * stops and releases the recorder and releases the effects. init calls stop first when a recorder
 * already exists, so each new recorder replaces the old one instead of sitting beside it.
 */
package com.belrofen.voip.audio;

import android.media.AudioRecord;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

import com.belrofen.utils.Logger;
import com.belrofen.utils.concurrent.TodayExecutors;

import java.util.concurrent.ExecutorService;

public class AudioRecorderManager {
    private static final String TAG = AudioRecorderManager.class.getSimpleName();
    /**
     * Null before the first init and after stop.
     */
    protected AudioRecord audioRecord;
    AutomaticGainControl automaticGainControl = null;//自动增益控制器
    NoiseSuppressor suppressor = null; //噪音抑制器
    AcousticEchoCanceler canceler = null; //回声消除器
    /**
     * Marked volatile so the double-checked locking in getInstance hands other threads a fully
     * built instance.
     */
    private static volatile AudioRecorderManager audioRecorderManager;
    private static final ExecutorService executor = TodayExecutors.newCachedSingleThreadExecutor("today-AudioRecorder");

    private AudioRecorderManager() {
    }

    /**
     * The first check skips the lock once the instance exists. The second check, inside the lock,
     * stops two racing threads from both building one.
     */
    public static AudioRecorderManager getInstance() {
        if (audioRecorderManager == null) {
            synchronized (AudioRecorderManager.class) {
                if (audioRecorderManager == null) {
                    audioRecorderManager = new AudioRecorderManager();
                }
            }
        }
        return audioRecorderManager;
    }


    public void init() {
        // Releases the previous recorder and its effects before a new one is built.
        if (audioRecord != null) {
            stop();
            audioRecord = null;
        }
        // 16 kHz, mono input, 16-bit PCM, microphone source
        int minBuffer = AudioRecord.getMinBufferSize(16000, 16, 2);
        // Uses the minimum buffer size reported for this same format.
        audioRecord = new AudioRecord(1, 16000, 16, 2, minBuffer);

        // Each effect is created on the recorder's session only if the device supports it;
        // otherwise a warning is logged and no effect is created.
        if (AutomaticGainControl.isAvailable()) {
            automaticGainControl = AutomaticGainControl.create(audioRecord.getAudioSessionId());
            automaticGainControl.setEnabled(true);
        } else {
            Logger.w(TAG, "不支持AGC自动增强控制器");
        }

        if (NoiseSuppressor.isAvailable()) {
            suppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
            suppressor.setEnabled(true);
        } else {
            Logger.w(TAG, "不支持NS噪音抑制器");
        }

        if (AcousticEchoCanceler.isAvailable()) {
            canceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
            canceler.setEnabled(true);
        } else {
            Logger.w(TAG, "不支持AEC回声消除器");
        }

    }


    /**
     * Always builds a new recorder, so a second call restarts capture with fresh effects.
     */
    public void startRecording() {
        init();
        try {
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }


    public void stop() {
        Logger.d(TAG, TAG + " stop 10");
        // The recorder is stopped only while it is recording and released whenever it exists;
        // the effects are released either way.
        if (audioRecord != null) {
            Logger.d(TAG, TAG + " stop 11");
            if (isRecording()) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }
        Logger.d(TAG, TAG + " stop 12");
        // The effects are released whether or not a recorder existed.
        if (automaticGainControl != null) {
            automaticGainControl.release();
        }
        Logger.d(TAG, TAG + " stop 13");
        if (suppressor != null) {
            suppressor.release();
        }
        Logger.d(TAG, TAG + " stop 14");
        if (canceler != null) {
            canceler.release();
        }
        Logger.d(TAG, TAG + " stop 15");
    }


    /**
     * Null-safe: returns false when there is no recorder.
     */
    boolean isRecording() {
        return (audioRecord != null) && (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING);
    }

    /**
     * Needs a recorder to exist, which means after init or startRecording and before stop.
     */
    public int getAudioSessionId() {
        return audioRecord.getAudioSessionId();
    }

    /**
     * Returns the number of shorts read or a negative AudioRecord error code. With no recorder it
     * returns -1, the same value as AudioRecord.ERROR.
     */
    public int read(short[] bytes, int off, int len) {
        if (audioRecord != null) {
            return audioRecord.read(bytes, off, len);
        }
        return -1;
    }
}
