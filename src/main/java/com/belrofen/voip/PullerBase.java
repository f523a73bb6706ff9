/*
 * Plays a pulled voice stream. Each Base64 text message is decoded to bytes and split into
 * length-prefixed frames. Each frame goes through OpusUtils decryption and decoding, and the
 * result is written as 16 kHz mono PCM to a voice-call AudioTrack built on first write. start must
 * run before playData, since it records the call id, key and audio session and creates the
 * decoder. stop ends playback, releases the track and tells the listener 500 ms later. Subclasses
 * feed playData from their own transport and may hook init, which runs at the end of the
 * constructor.
 */
package com.belrofen.voip;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.belrofen.im.opus.IMUtils;
import com.belrofen.im.opus.OpusUtils;
import com.belrofen.utils.DataUtil;
import com.belrofen.utils.Logger;
import com.belrofen.voip.audio.AudioTrackManager;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PullerBase {
    private static final String TAG = "PullerBase";
    protected boolean isPlaying = false;
    Long createDecoder;
    /**
     * Serves as the size of the silence buffers in bytes and of the PCM decode buffer in shorts;
     * the track buffer is at least twice this many bytes.
     */
    private final int decodeSize = 640;
    private int audioSesstionId;
    protected String voipDid;
    private String voipCode;
    private PullerListener pullerListener;
    /**
     * Set by the first playData after start so onPullStarted fires once per start; start clears it
     * again.
     */
    protected AtomicBoolean beginPull = new AtomicBoolean(false);
    private LinkedBlockingDeque<String> dataQueue = new LinkedBlockingDeque<>();
    protected String userIdCompose;
    private int muteTimes = 0;
    HandlerThread handlerPublishThread;
    HandlerThread handlerCollectThread;
    private int connectTryTimes = 0;
    /**
     * Serial of the previous packet; 0 means none has been seen yet, so the gap check is skipped.
     */
    private int lastSerial = 0;
    private AudioRecord audioRecord;
    private AudioManager audioManager;
    private AcousticEchoCanceler acousticEchoCanceler;
    private AudioTrack audioTrack;
    final Base64Util.Decoder decoder = Base64Util.getDecoder();

    public PullerBase(String userIdCompose, AudioManager audioManager, PullerListener pullerListener) {
        this.userIdCompose = userIdCompose;
        this.pullerListener = pullerListener;
        this.audioManager = audioManager;
        init();
    }

    protected void init() {
    }

    /**
     * Must precede playData, which reads voipDid, voipCode, audioSesstionId and createDecoder.
     */
    public void start(int audioSesstionId, String voipDid, String voipCode) {
        this.voipCode = voipCode;
        this.voipDid = voipDid;
        beginPull.set(false);
        this.audioSesstionId = audioSesstionId;
        createDecoder = OpusUtils.instance().createDecoder(16000, 1, 8);
        muteTimes = 0;
        connectTryTimes = 0;
        isPlaying = true;
    }

    private void initAEC() {
        boolean available = AcousticEchoCanceler.isAvailable();
        if (available) {
            if (acousticEchoCanceler == null) {
                acousticEchoCanceler = AcousticEchoCanceler.create(audioSesstionId);
                Log.d(TAG, "initAEC: ----> acousticEchoCanceler=" + acousticEchoCanceler + "、audioSesstionId=" + audioSesstionId);
                if (acousticEchoCanceler == null) {
                    Log.e(TAG, "initAEC: ----->AcousticEchoCanceler create fail.");
                } else {
                    acousticEchoCanceler.setEnabled(true);
                }
            }
        } else {
            Logger.e(TAG, "不支持回音消除");
        }
    }

    protected void playData(String data) {
        if (pullerListener != null && !beginPull.get()) {
            Logger.d(TAG, "已获取到数据，通知界面刷新");
            beginPull.set(true);
            pullerListener.onPullStarted("");
        }
        // Every message that reaches this point refreshes the last-message time, heartbeats
        // included.
        VoipManager.LastMessageTime = System.currentTimeMillis();
        byte[] recvBytes = decoder.decode(data);
        if (recvBytes == null || recvBytes.length == 0) {
            return;
        }
        // A leading byte of -73 marks a heartbeat with no audio.
        if (recvBytes[0] == -73) {
            VoipManager.LastMessageTime = System.currentTimeMillis();
            Log.d(TAG, "heart flag message " + VoipManager.LastMessageTime);
            return;
        }
        // The header is 1 flag byte, 4 serial bytes at offsets 1 to 4 and a frame count at offset
        // 5, so frames start at offset 6.
        if (recvBytes.length < 6) {
            Logger.e(TAG, "invalid packet length " + recvBytes.length);
            return;
        }
        // Read as a signed byte, so a count of 128 or more turns negative and the loop below plays
        // nothing.
        int splitSize = recvBytes[5];
        int skip_byte = 6;
        byte[] serialBytes = new byte[4];
        System.arraycopy(recvBytes, 1, serialBytes, 0, 4);
        int serial = DataUtil.byteArr2ReverseInt(serialBytes);
        // A forward jump of more than one writes 15 silent frames to cover the lost packets; for
        // example, lastSerial 5 and serial 8 trigger it. Repeated or older serials write none.
        if (lastSerial != 0 && (serial - lastSerial) > 1) {
            // 丢包处理
            byte[] empty_data = new byte[decodeSize];
            Arrays.fill(empty_data, (byte) 0);
            short[] empty_short_data = IMUtils.INSTANCE.byteArrayToShortArray(empty_data);
            for (int i = 0; i < 15; i++) {
                audioTraceWrite(empty_short_data);
            }
        }
        lastSerial = serial;
        // Each frame is one length byte followed by that many bytes. For example, 3,a,b,c,0 after
        // the header yields a 3-byte Opus frame and then a silent one.
        for (int i = 0; isPlaying && i < splitSize; i++) {
            // If another call has taken over VoipManager.voipId, this puller stops itself rather
            // than play into the new call.
            if (!voipDid.equalsIgnoreCase(VoipManager.voipId)) {
                Logger.e(TAG, "拉取异常，当前有2个线程通话，older voipId=" + voipDid + "、new voipId=" + VoipManager.voipId);
                stop();
                return;
            }
            if (skip_byte >= recvBytes.length) {
                break;
            }
            byte user_sendSize = recvBytes[skip_byte++];
            // The length byte is signed, so frames hold at most 127 bytes. For example, with 10
            // bytes and skip_byte at 7, a size of 4 exceeds the 3 left and ends the packet.
            if (user_sendSize < 0 || user_sendSize > recvBytes.length - skip_byte) {
                Logger.e(TAG, "invalid frame size " + user_sendSize);
                break;
            }
            if (user_sendSize == 0) {
                // 长度为0时写入静音
                byte[] empty_data = new byte[decodeSize];
                java.util.Arrays.fill(empty_data, (byte) 0);
                audioTraceWrite(IMUtils.INSTANCE.byteArrayToShortArray(empty_data));
                continue;
            }
            byte[] opus_data = new byte[user_sendSize];
            System.arraycopy(recvBytes, skip_byte, opus_data, 0, user_sendSize);
            byte[] decryData = new byte[user_sendSize];
            // decryData receives the output of OpusUtils.encryData under the call key, and that
            // output is what gets Opus-decoded.
            OpusUtils.instance().encryData(opus_data, decryData, user_sendSize, voipCode);
            short[] pcmArr = new short[decodeSize];
            // Only the first pcmLength samples are written; a non-positive result skips the frame
            // but still advances past its bytes.
            int pcmLength = OpusUtils.instance().decode(createDecoder, decryData, pcmArr);
            if (pcmLength > 0) {
                short[] pcmArrHandle = new short[pcmLength];
                System.arraycopy(pcmArr, 0, pcmArrHandle, 0, pcmLength);
                audioTraceWrite(pcmArrHandle);
            }
            skip_byte += user_sendSize;
        }
    }

    /**
     * Builds the track lazily on first write, with the call's audio session, 16 kHz mono 16-bit
     * PCM and a buffer of at least 1280 bytes. Any exception is logged and the frame dropped, so a
     * failed build is tried again on the next write.
     */
    private void audioTraceWrite(short[] pcmArr) {
        try {
            AudioTrack track = audioTrack;
            if (track == null) {
                int minSize = AudioTrack.getMinBufferSize(16000, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
                track = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 16000, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, Math.max(minSize, decodeSize * 2), AudioTrack.MODE_STREAM, audioSesstionId);
                track.play();
                audioTrack = track;
            }
            track.write(pcmArr, 0, pcmArr.length);
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Second and later calls do nothing until start runs again. The track is nulled before
     * release, so a later write builds a new one.
     */
    public void stop() {
        if (!isPlaying) return;
        isPlaying = false;
        AudioTrackManager.getInstance().stop();
        AudioTrack track = audioTrack;
        audioTrack = null;
        if (track != null) {
            track.release();
        }
        dataQueue.clear();
        if (handlerPublishThread != null) {
            handlerPublishThread.interrupt();
        }
        if (handlerCollectThread != null) {
            handlerCollectThread.interrupt();
        }
        // onPullStopped is posted to the main thread 500 ms later.
        Handler handler = new Handler(Looper.getMainLooper());
        if (pullerListener != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pullerListener.onPullStopped();
                }
            }, 500);
        }
    }
}
