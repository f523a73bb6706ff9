/*
 * Plays a file of raw 16-bit mono samples through a streaming voice-call track, on whichever
 * thread runs it. run opens the file and reads it in fixed-size chunks. It converts each chunk to
 * shorts in the device's native byte order and writes them to the track, until the file ends or
 * stop clears isPlay. The stream is closed on the way out, and stop halts and releases the track.
 */
package com.belrofen.voip.audio;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Process;

import com.belrofen.logging.Log;
import com.belrofen.utils.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioTrackTestTask implements Runnable {
    private static final String TAG = AudioTrackTestTask.class.getSimpleName();
    /**
     * Each instance owns its own track.
     */
    private AudioTrack audioTrack;
    /**
     * Set by run and cleared by stop; the loop checks it before each chunk.
     */
    boolean isPlay = false;
    int length = 40;
    String file;
    /**
     * Chunk size in bytes: 640 bytes are 320 samples, which at 16000 samples per second is 20 ms.
     */
    int BUFFER_LENGTH = 640;
    private int bufferSize = AudioTrack.getMinBufferSize(16000, 4, 2);

    public AudioTrackTestTask(int sessionId, String file) {
        AudioAttributes audioAttributes = new AudioAttributes.Builder().setLegacyStreamType(AudioManager.STREAM_VOICE_CALL).build();
        AudioFormat audioFormat = new AudioFormat.Builder().setEncoding(AudioFormat.ENCODING_PCM_16BIT).setSampleRate(16000).setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build();
        // Built in the constructor, so the track exists before run is called.
        audioTrack = new AudioTrack(audioAttributes, audioFormat, bufferSize, AudioTrack.MODE_STREAM, sessionId);
        this.file = file;
    }

    @Override
    public void run() {
        audioTrack.play();
        isPlay = true;
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        BufferedInputStream bis = new BufferedInputStream(fis);
        //读取音频数据到缓存，并转为short数组
        try {
        while (isPlay) {
            try {
                // A new zero-filled buffer each pass, so a short final read is padded with silence
                // when the whole buffer is converted.
                byte[] buffer = new byte[BUFFER_LENGTH];
                int len = -1;
                try {
                    // A read error is swallowed and leaves len at -1, which ends playback the same
                    // way as end of file.
                    len = bis.read(buffer, 0, buffer.length);
                } catch (Exception ignored) {
                }
                // Any non-negative count, even a short final read, plays the full 320-sample
                // chunk.
                if (len >= 0) {
                    short[] data = byteArrayToShortArray(buffer);
                    audioTrack.write(data, 0, data.length);
                } else {
                    Log.i(TAG, "OpusFileDecoder compare");
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        } finally {
            try {
                // The stream is closed whether the loop ends at end of file, after an error or
                // because stop was called.
                bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    public void stop() {
        // Clearing the flag makes run stop before its next chunk.
        isPlay = false;
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            audioTrack.pause(); //停止播放
            audioTrack.flush();  //清除音频缓冲区数据
            audioTrack.stop();
            audioTrack.release(); //释放音频资源
            Logger.d(TAG, "stop release");
        }
    }


    public int write(short[] bytes, int off, int len) {
        if (audioTrack != null) {
            // Writes len samples from index 0 in blocking mode; returns -1 only when there is no
            // track.
            return audioTrack.write(bytes, 0, len, AudioTrack.WRITE_BLOCKING);
        }
        return -1;
    }

    /**
     * Pairs bytes into shorts in the device's native order; an odd trailing byte is dropped. For
     * example, 640 bytes give 320 shorts.
     */
    public final short[] byteArrayToShortArray(byte[] data) {
        short[] shortsArr = new short[data.length / 2];
        ByteBuffer.wrap(data).order(ByteOrder.nativeOrder()).asShortBuffer().get(shortsArr);
        return shortsArr;
    }
}
