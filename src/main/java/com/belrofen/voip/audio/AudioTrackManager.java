/*
 * Keeps one streaming playback track per remote user id, all on the voice-call stream and attached
 * to an audio session the caller supplies. init creates tracks for ids not yet in the map.
 * startTrack or startPlay begins playback, and write sends 16-bit samples to one user's track.
 * stopTrack removes one user's entry and stop empties the map; both release each initialized track
 * they remove. All state lives in the one map shared by these methods.
 */
package com.belrofen.voip.audio;

import android.media.AudioManager;
import android.media.AudioTrack;

import com.belrofen.utils.Logger;
import com.belrofen.voip.VoipUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioTrackManager {
    private static final String TAG = AudioTrackManager.class.getSimpleName();
    private static volatile AudioTrackManager audioTrackManager;
    /**
     * Holds at most one track per user id; only init adds entries, and only stopTrack and stop
     * remove them.
     */
    private HashMap<String, AudioTrack> audioTrackHashMap;
    // 16 kHz, mono output, 16-bit PCM
    private int bufferSize = AudioTrack.getMinBufferSize(16000, 4, 2);

    private AudioTrackManager() {
        audioTrackHashMap = new HashMap<>();
    }

    /**
     * Double-checked locking: the volatile field lets the unsynchronized check skip the lock once
     * the instance exists.
     */
    public static AudioTrackManager getInstance() {
        if (audioTrackManager == null) {
            synchronized (AudioTrackManager.class) {
                if (audioTrackManager == null) {
                    audioTrackManager = new AudioTrackManager();
                }
            }
        }
        return audioTrackManager;
    }

    /**
     * A sessionId of zero or less creates nothing. Ids already in the map keep their track; for
     * example, a list [A, B] with A already mapped creates only B's track.
     */
    public void init(List<VoipUserInfo> list, int sessionId) {
        if (sessionId > 0) {
            for (VoipUserInfo voipUserInfo : list) {
                if (!audioTrackHashMap.containsKey(voipUserInfo.getUserId())) {
                    AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 16000, 4, 2, bufferSize, AudioTrack.MODE_STREAM, sessionId);
                    // Every new track starts at the platform's maximum volume.
                    audioTrack.setVolume(AudioTrack.getMaxVolume());
                    audioTrackHashMap.put(voipUserInfo.getUserId(), audioTrack);
                }
            }
        }
    }

    /**
     * Follows the same rules as the list version, for a single id.
     */
    public void init(String userId, int sessionId) {
        if (sessionId > 0) {
            if (!audioTrackHashMap.containsKey(userId)) {
                AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL, 16000, 4, 2, bufferSize, AudioTrack.MODE_STREAM, sessionId);
                audioTrack.setVolume(AudioTrack.getMaxVolume());
                audioTrackHashMap.put(userId, audioTrack);
            }
        }
    }

    /**
     * Does nothing for an unknown id or for a track that failed to initialize.
     */
    public void startTrack(String userId) {
        if (audioTrackHashMap.containsKey(userId)) {
            AudioTrack audioTrack = audioTrackHashMap.get(userId);
            if (audioTrackHashMap.get(userId) != null && audioTrackHashMap.get(userId).getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.play();
            }
        }
    }

    /**
     * The entry is removed even when its track was never initialized, so a later init for that id
     * builds a new track.
     */
    public void stopTrack(String userId) {
        if (audioTrackHashMap.containsKey(userId)) {
            AudioTrack audioTrack = audioTrackHashMap.get(userId);
            if (audioTrackHashMap.get(userId) != null && audioTrackHashMap.get(userId).getState() == AudioTrack.STATE_INITIALIZED) {

                audioTrack.pause(); //停止播放
                audioTrack.flush();  //清除音频缓冲区数据
                audioTrack.stop();
                audioTrack.release(); //释放音频资源
            }
            audioTrackHashMap.remove(userId);
        }
    }


    /**
     * Releases every initialized track and then empties the map, so the next init starts with no
     * tracks.
     */
    public void stop() {
        for (Map.Entry<String, AudioTrack> entry : audioTrackHashMap.entrySet()) {
            AudioTrack audioTrack = entry.getValue();
            if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
                audioTrack.pause(); //停止播放
                audioTrack.flush();  //清除音频缓冲区数据
                audioTrack.stop();
                audioTrack.release(); //释放音频资源
                Logger.d(TAG, "stop release");
            }
        }
        audioTrackHashMap.clear();
    }

    /**
     * Starts every initialized track in the map; the map is left unchanged.
     */
    public void startPlay() {
        for (Map.Entry<String, AudioTrack> entry : audioTrackHashMap.entrySet()) {
            if (entry.getValue() != null && entry.getValue().getState() == AudioTrack.STATE_INITIALIZED) {
                entry.getValue().play();
            }
        }
    }

    public void stop1() {
    }


    /**
     * Returns the number of samples written or an AudioTrack error code, or -1 when the user has
     * no initialized track. This write overload blocks until the samples are queued.
     */
    public int write(String userId, short[] bytes, int off, int len) {
        AudioTrack audioTrack = audioTrackHashMap.get(userId);
        if (audioTrack != null && audioTrack.getState() == AudioTrack.STATE_INITIALIZED) {
            // Logs once per write call.
            Logger.d(TAG, "write userId=" + userId + "、length=" + len);
            return audioTrack.write(bytes, off, len);
        }
        return -1;
    }

}
