/*
 * Wraps one streaming voice-call playback track tied to an audio session the caller supplies.
 * startPlay rebuilds the track through init and starts it, write then sends 16-bit samples to it,
 * and stop halts and releases it.
 */
package com.belrofen.voip.audio;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.belrofen.utils.Logger;

public class AudioTrackManager1 {
    private static final String TAG = AudioTrackManager1.class.getSimpleName();
    /**
     * Created lazily with double-checked locking in getInstance.
     */
    private static AudioTrackManager1 audioTrackManager;
    private AudioTrack audioTrack;
    private int bufferSize;

    private AudioTrackManager1() {
        audioTrack=null;
    }

    public static AudioTrackManager1 getInstance() {
        if (audioTrackManager == null) {
            synchronized (AudioTrackManager1.class) {
                if (audioTrackManager == null) {
                    audioTrackManager = new AudioTrackManager1();
                }
            }
        }
        return audioTrackManager;
    }

    /**
     * Any earlier track is stopped and dropped first, so each call produces a new track on the
     * given session.
     */
    public void init(int audioSessionId) {
        if (audioTrack != null) {
            stop();
            audioTrack = null;
        }
        //计算最小缓冲区 AudioFormat.ENCODING_PCM_16BIT
        bufferSize = AudioTrack.getMinBufferSize(16000, 4, 2);
        audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 16000, 4, 2, bufferSize, AudioTrack.MODE_STREAM, audioSessionId);
        audioTrack.setVolume(AudioTrack.getMaxVolume());
    }


    public void startPlay(int audioSessionId) {
        init(audioSessionId);
        // Plays the track that init has just built.
        audioTrack.play();
    }

    public void stop() {
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.pause(); //停止播放
            audioTrack.flush();  //清除音频缓冲区数据
            audioTrack.stop();
            audioTrack.release(); //释放音频资源
            Logger.d(TAG, "stop release");
        }
    }


    /**
     * Returns -1 until init has run.
     */
    public int write(short[] bytes,int off, int len) {
        if (audioTrack != null) {
            return audioTrack.write(bytes, off, len);
        }
        return -1;
    }
}
