/*
 * Plays audio from several senders in one call. Each Base64 packet carries a 4-byte sender id
 * followed by audio bytes, and those audio bytes are queued on the AudioDecodeTask registered for
 * that id, each task running on its own HandlerThread. addUser and removeUser manage that
 * per-sender map of tasks and threads, and playOriginalData unpacks a JSON batch of packets into
 * playData. start records the call id, key and audio session; stop tears down every task and
 * thread and tells the listener 500 ms later. One Opus decoder handle, created in the constructor,
 * is passed to every task.
 */
package com.belrofen.voip;

import android.media.AudioManager;
import android.media.audiofx.AcousticEchoCanceler;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.belrofen.im.opus.OpusUtils;
import com.belrofen.network.quic.GsonHelper;
import com.belrofen.utils.DataUtil;
import com.belrofen.utils.Logger;
import com.belrofen.voip.runnable.AudioDecodeTask;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class PullerMultiBase {
    private static final String TAG = PullerMultiBase.class.getSimpleName();
    protected boolean isPlaying = false;
    /**
     * Created once per instance and shared by every AudioDecodeTask.
     */
    Long createDecoder;
    public static final int Decode_Size = 640;
    protected String voipDid;
    private int audioSesstionId;
    private String voipCode;
    private PullerListener pullerListener;
    protected AtomicBoolean beginPull = new AtomicBoolean(false);
    /**
     * Sender ids that have delivered at least one packet.
     */
    private ConcurrentHashMap<String, Boolean> beginPullMap = new ConcurrentHashMap<>();
    protected String userIdCompose;
    private int muteTimes = 0;
    private int connectTryTimes = 0;
    private int lastSerial = 0;
    /**
     * Both maps use addUser's userId as key, and removeUser and removeAllUser keep them in step.
     */
    private ConcurrentHashMap<String, AudioDecodeTask> audioDecodeTaskMap = new ConcurrentHashMap<>();
    private ConcurrentHashMap<String, HandlerThread> audioDecodeThreadMap = new ConcurrentHashMap<>();

    private AcousticEchoCanceler acousticEchoCanceler;
    final Base64Util.Decoder decoder = Base64Util.getDecoder();

    int callId;

    public PullerMultiBase(String userIdCompose, int callId, AudioManager audioManager, PullerListener pullerListener) {
        this.userIdCompose = userIdCompose;
        this.pullerListener = pullerListener;
        this.callId = callId;
        createDecoder = OpusUtils.instance().createDecoder(16000, 1, 8);
        init();
    }

    protected void init() {
    }

    /**
     * A repeated userId is ignored. The task gets the session id from the most recent start, or 0
     * if none has run, and begins 10 ms after its thread starts.
     */
    protected void addUser(String userId, String did) {
        if (audioDecodeTaskMap.containsKey(userId)) {
            return;
        }
        AudioDecodeTask audioDecodeTask = new AudioDecodeTask(userId, did, audioSesstionId, createDecoder);
        HandlerThread audio_decode_thread = new HandlerThread("audio_decode_thread_" + userId);
        audio_decode_thread.start();
        Handler handlerAudio = new Handler(audio_decode_thread.getLooper());
        handlerAudio.postDelayed(audioDecodeTask, 10);
        audioDecodeTaskMap.put(userId, audioDecodeTask);
        audioDecodeThreadMap.put(userId, audio_decode_thread);
    }

    /**
     * Takes the same key addUser was given, and an unknown key does nothing. The task is stopped
     * before its thread's looper quits.
     */
    protected void removeUser(String did) {
        AudioDecodeTask audioDecodeTask = audioDecodeTaskMap.get(did);
        if (audioDecodeTask != null) {
            Logger.d(TAG, "user leave " + did);
            audioDecodeTask.stop();
            audioDecodeTaskMap.remove(did);
            HandlerThread thread = audioDecodeThreadMap.remove(did);
            if (thread != null) {
                thread.quit();
            }
        }
    }

    /**
     * Stops all tasks first, then quits their threads, leaving both maps empty.
     */
    protected void removeAllUser() {
        Iterator<Map.Entry<String, AudioDecodeTask>> iterator = audioDecodeTaskMap.entrySet().iterator();
        while (iterator.hasNext()) {
            AudioDecodeTask decodeTask = iterator.next().getValue();
            decodeTask.stop();
        }
        audioDecodeTaskMap.clear();
        for (HandlerThread thread : audioDecodeThreadMap.values()) {
            thread.quit();
        }
        audioDecodeThreadMap.clear();
    }

    /**
     * Unlike PullerBase, this start creates no decoder; the constructor's handle is reused across
     * calls.
     */
    public void start(int audioSesstionId, String voipDid, String voipCode) {
        this.voipCode = voipCode;
        this.voipDid = voipDid;
        beginPull.set(false);
        this.audioSesstionId = audioSesstionId;
        muteTimes = 0;
        connectTryTimes = 0;
        isPlaying = true;
    }

    public void start(String userId, int audioSesstionId, String voipDid, String voipCode) {
        this.voipCode = voipCode;
        this.voipDid = voipDid;
        beginPull.set(false);
        this.audioSesstionId = audioSesstionId;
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

    // 接收原始信息
    protected void playOriginalData(String data) {
        // Batches that arrive before start has set voipDid are dropped.
        if (TextUtils.isEmpty(voipDid)) {
            return;
        }
        // The batch is JSON whose L field lists Base64 packets, played in order. A parse failure
        // yields null and nothing plays.
        List<String> l = VoiceData.getL(data);
        if (l != null && l.size() > 0) {
            for (String d : l) {
                playData(d);
            }
        }
    }

    protected void playData(String data) {
        // Refreshed before decoding, so even a packet that fails below counts as call activity.
        VoipMultiManager.LastCallDataTime = System.currentTimeMillis();
        byte[] recvBytes = decoder.decode(data);
        // Any failure, such as a null decode or fewer than 4 bytes, is logged and drops the
        // packet.
        try {
            // 1. 前4个字节解析发送方id
            byte[] callIdByte = new byte[4];
            System.arraycopy(recvBytes, 0, callIdByte, 0, 4);
            // Bytes that read as 1234 select the task keyed "1234". Packets from a sender never
            // passed to addUser are discarded.
            String sendUserId = "" + DataUtil.byteArr2ReverseInt(callIdByte);
            beginPullMap.put(sendUserId, true);
            // Fires on every packet, not only the first one from a sender.
            pullerListener.onPullStarted(sendUserId);
            // 2. 剩余的音频数据交给对应的解码任务
            byte[] opus_data = new byte[recvBytes.length - 4];
            System.arraycopy(recvBytes, 4, opus_data, 0, recvBytes.length - 4);
            AudioDecodeTask audioDecodeTask = getAudioDecodeTask(sendUserId + "");
            if (audioDecodeTask != null) {
                audioDecodeTask.add(opus_data);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Later calls do nothing until start runs again.
     */
    public void stop() {
        if (!isPlaying) return;
        isPlaying = false;
        removeAllUser();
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

    private AudioDecodeTask getAudioDecodeTask(String did) {
        return audioDecodeTaskMap.get(did);
    }

    private synchronized boolean isPulling(String did) {
        // True only for a sender that playData has recorded with the value true.
        return beginPullMap.containsKey(did) && beginPullMap.get(did);
    }

    /**
     * Gson target for the batch JSON; its single field L receives the list of Base64 packets.
     */
    public static class VoiceData {
        private List<String> L;

        public List<String> getL() {
            return L;
        }

        public void setL(List<String> l) {
            L = l;
        }

        /**
         * Returns null when parsing throws or yields no object, and logs the input when an
         * exception occurs.
         */
        public static List<String> getL(String from) {
            try {
                VoiceData voiceData = GsonHelper.getInstance().getGson().fromJson(from, VoiceData.class);
                if (voiceData != null) {
                    return voiceData.getL();
                }
            } catch (Exception e) {
                Log.e(TAG, "from=" + from, e);
            }
            return null;
        }
    }
}
