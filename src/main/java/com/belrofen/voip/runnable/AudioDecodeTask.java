/*
 * Decodes one remote user's incoming voice packets and passes the PCM to a playback task. The
 * constructor creates an Opus decoder and starts an AudioTrackTask on its own HandlerThread. run()
 * then blocks on a queue that add() fills, and each packet goes through playData(), which sends
 * decoded frames to the playback task. stop() sets the flags and queues an empty array, so a
 * take() that is blocked returns and the loop exits.
 */
package com.belrofen.voip.runnable;

import android.os.Handler;
import android.os.HandlerThread;

import com.belrofen.im.opus.OpusUtils;
import com.belrofen.utils.DataUtil;
import com.belrofen.utils.Logger;
import com.belrofen.voip.VoipMultiManager;
import com.belrofen.voip.audio.AudioTrackTask;

import java.util.concurrent.LinkedBlockingDeque;

public class AudioDecodeTask implements Runnable {

    private static final String TAG = AudioDecodeTask.class.getSimpleName();
    private long opusDecoder;
    private LinkedBlockingDeque<byte[]> dataQueue;
    volatile boolean isPlay = false;
    private volatile boolean stopped;
    private HandlerThread trackThread;
    /**
     * Highest serial accepted so far; it starts at zero, so packets with serial zero or below are
     * dropped.
     */
    private int lastSerialTemp;
    private String userId;
    private AudioTrackTask audioTrackTask;
    private String voipCode;

    //初始化所有元素
    public AudioDecodeTask(String userId, String voipCode, int streamType, Long timestamp) {
        this.userId = userId;
        this.voipCode = voipCode;
        // Native decoder handle for 16000 Hz mono, reused for every frame.
        opusDecoder = OpusUtils.instance().createDecoder(16000, 1, 8);
        dataQueue = new LinkedBlockingDeque<>();
        //播放线程
        audioTrackTask = new AudioTrackTask(streamType, voipCode, userId);
        HandlerThread thread = new HandlerThread("audio_track_thread_" + userId);
        thread.start();
        trackThread = thread;
        new Handler(thread.getLooper()).postDelayed(audioTrackTask, 10);
    }

    @Override
    public void run() {
        isPlay = true;
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        //解码数据
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);
        // Discards packets queued before the loop started.
        dataQueue.clear();
        byte[] data; //解码数据源
        while (isPlay && !stopped) {
            try {
                data = dataQueue.take();
                playData(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void stop() {
        audioTrackTask.stop();
        audioTrackTask.add(new short[0]);
        stopped = true;
        isPlay = false;
        // Wakes a blocked take(); playData ignores the empty array.
        dataQueue.add(new byte[0]);
        trackThread.quit();
    }

    public void add(byte[] data) {
        dataQueue.add(data);
        Logger.d(TAG, "add dataQueue length=" + dataQueue.size());
    }

    private void playData(byte[] data) {
        // keep-alive packet: only refresh the time of the last received data
        if (data == null || data.length == 0) {
            return;
        }
        if (data[0] == -73) {
            VoipMultiManager.LastCallDataTime = System.currentTimeMillis();
            return;
        }
        if (data.length < 6) {
            return;
        }
        // Layout: byte 0 marker, bytes 1–4 serial, byte 5 frame count, then each frame as a length
        // byte followed by its data.
        int pos = 5;
        int frames = data[pos++];
        byte[] serial = new byte[4];
        System.arraycopy(data, 1, serial, 0, serial.length);
        int serInt = DataUtil.byteArr2ReverseInt(serial);
        Logger.d(TAG, "receive serial=" + serInt + "、userId=" + userId);
        // Duplicate or late packets, whose serial is not above the last accepted one, are skipped.
        if (serInt <= lastSerialTemp) {
            return;
        }
        lastSerialTemp = serInt;
        //解码数据
        for (int i = 0; i < frames && isPlay; i++) {
            if (pos >= data.length) {
                break;
            }
            // The length byte is signed, so values above 127 read as negative and stop parsing.
            // Example: len 3 at pos 6 takes bytes 7–9, and pos becomes 10.
            int len = data[pos++];
            if (len == 0)
                continue;
            if (len < 0 || len > data.length - pos) {
                break;
            }
            byte[] temp = new byte[len];
            System.arraycopy(data, pos, temp, 0, len);
            //要解码的数据
            byte[] encryPcm = new byte[temp.length];
            // Transforms the frame with voipCode into a same-sized buffer before decoding.
            OpusUtils.instance().encryData(temp, encryPcm, encryPcm.length, voipCode);
            // Only the first length decoded samples are copied out and queued for playback.
            short[] shorts = new short[640];
            int length = OpusUtils.instance().decode(opusDecoder, encryPcm, shorts);
            if (length > 0) {
                short[] outShort = new short[length];
                System.arraycopy(shorts, 0, outShort, 0, outShort.length);
                audioTrackTask.add(outShort);
            }
            pos += len;
        }
    }

}
