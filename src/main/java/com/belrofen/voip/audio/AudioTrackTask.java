/*
 * Plays one user's incoming audio on its own thread. Producers call add to queue chunks of 16-bit
 * mono samples. run, once started on a thread, takes the chunks in order and writes each one to a
 * streaming voice-call track. stop ends playback, releases the track and empties the queue. write
 * and stop are both synchronized, so a chunk cannot be written while the track is being released,
 * and a write after stop returns -1.
 */
package com.belrofen.voip.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;

import com.belrofen.utils.Logger;

import java.util.concurrent.LinkedBlockingDeque;

public class AudioTrackTask implements Runnable {
    private static final String TAG = AudioTrackTask.class.getSimpleName();
    private AudioTrack audioTrack;
    /**
     * Volatile because stop clears it from another thread while run's loop reads it.
     */
    volatile boolean isPlay = false;
    String voipCode;
    /**
     * Unbounded, so add never blocks the producer.
     */
    LinkedBlockingDeque<short[]> voiceQueue;
    private int bufferSize = AudioTrack.getMinBufferSize(16000, 4, 2);
    private String userId;

    public AudioTrackTask(int sessionId, String voipCode, String userId) {
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_VOICE_CALL).build();
        AudioFormat audioFormat = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(16000).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build();
        audioTrack = new AudioTrack(audioAttributes, audioFormat, bufferSize, AudioTrack.MODE_STREAM, sessionId);
        this.voipCode = voipCode;
        voiceQueue = new LinkedBlockingDeque<>();
        this.userId = userId;
    }

    @Override
    public void run() {
        audioTrack.play();
        isPlay = true;
        try {
            // A short pause after play, then the thread is raised to audio priority for the write
            // loop.
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        // Drops any chunks added before playback began, so only data queued from this point is
        // played.
        voiceQueue.clear();
        while (isPlay) {
            try {
                // take blocks while the queue is empty. Any exception, including an interrupt, is
                // printed and the loop checks isPlay again.
                short[] data = voiceQueue.take();
                write(data, 0, data.length);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void add(short[] data) {
        voiceQueue.add(data);
        Logger.d(TAG, "add voiceQueue length=" + voiceQueue.size());
    }


    public synchronized void stop() {
        isPlay = false;
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.pause(); //停止播放
            audioTrack.flush();  //清除音频缓冲区数据
            audioTrack.stop();
            audioTrack.release(); //释放音频资源
            Logger.d(TAG, "stop release userId=" + userId);
        }
        voiceQueue.clear();
    }


    public synchronized int write(short[] bytes, int off, int len) {
        if (isPlay && audioTrack != null) {
            // Writes len samples from index 0 in blocking mode, so it returns only once all are
            // queued or the track reports an error.
            return audioTrack.write(bytes, 0, len, AudioTrack.WRITE_BLOCKING);
        }
        return -1;
    }
}
