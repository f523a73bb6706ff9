/*
 * Routes audio playback between speakerphone and earpiece from headset and proximity state. The
 * singleton holds the system AudioManager and two flags: the cached headset state and the
 * proximity flag. Mode switches also set the stream type on the shared MediaPlayerCotoller. A
 * connected headset always overrides speaker output in setSpeakerphoneOn. Audio focus is requested
 * and released through a static listener that takes no action.
 */
package com.belrofen.service;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;

import com.belrofen.app.App;
import com.belrofen.chatinput.messages.MediaPlayerCotoller;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SystemConfigure;

public class VoiceService {
    /**
     * Cached headset state, refreshed by initAudioManager, adjustModeByHeadset and
     * setSpeakerphoneOn; adjustModeByDistance reads the cached value without rechecking.
     */
    private boolean isHeadsetOn;
    private AudioManager audioManager;
    private static final String                     TAG                     =
            VoiceService.class.getSimpleName();
    private static volatile VoiceService voiceService;
    private static final String HUAWEI_HUAWEI = "HUAWEI";
    private static final String HUAWEI_HONOR = "HONOR";
    private static final String XIAOMI = "XIAOMI";
    /**
     * Static and non-null, so the null checks in requestFocus and abandonFocus always pass; focus
     * changes are received but ignored.
     */
    private static AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        //监听变化
        @Override
        public void onAudioFocusChange(int focusChange) {

        }
    };

    /**
     * Initializes the instance before assigning it to the volatile field, so no thread sees one
     * whose audioManager is still null.
     */
    public static VoiceService getInstance() {
        if (voiceService == null) {
            synchronized (VoiceService.class) {
                if (voiceService == null) {
                    VoiceService instance = new VoiceService();
                    instance.initAudioManager();
                    voiceService = instance;
                }
            }
        }
        return voiceService;
    }

    private void initAudioManager() {
        // audioManager must be set first: isHeadsetOn returns false while it is null, which would
        // skip the initial switch to call mode.
        audioManager = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
        isHeadsetOn = isHeadsetOn(App.getInstance());
        if (isHeadsetOn) {
            setCallMode();
        }
    }

    public AudioManager getAudioManager() {
        return audioManager;
    }

    /**
     * Speaker only when no headset is connected and the proximity flag is off; either condition
     * routes audio to the earpiece.
     */
    public void adjustModeByHeadset() {
        isHeadsetOn = isHeadsetOn(App.getInstance());
        if (!isHeadsetOn && !nearby) {
            //扬声器
            setNormalMode();
        } else {
            //听筒
            setCallMode();
        }
    }

    /**
     * Last proximity state set by adjustModeByDistance, read by adjustModeByHeadset.
     */
    private boolean nearby;

    public void adjustModeByDistance(boolean on) {
        // While getCurrentTelUserId is non-zero the call is ignored and nearby keeps its old
        // value.
        if (SystemConfigure.getCurrentTelUserId() != 0) {
            return;
        }
        nearby = on;
        // Turning proximity off with a headset connected leaves the current mode unchanged.
        if (on) {
            //听筒
            setCallMode();
        } else if (!isHeadsetOn) {
            //扬声器
            setNormalMode();
        }
    }

    public void setCallMode() {
        // setSpeakerphoneOn(false) also refreshes the cached headset state before the mode switch.
        setSpeakerphoneOn(false);
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        MediaPlayerCotoller.getInstance(App.getInstance()).setMediaStreamType(AudioManager.STREAM_VOICE_CALL);
    }

    public void setNormalMode() {
        Logger.d(TAG, "setSpeakerphoneOn true");
        setSpeakerphoneOn(true);
        audioManager.setMode(AudioManager.MODE_NORMAL);
        MediaPlayerCotoller.getInstance(App.getInstance()).setMediaStreamType(AudioManager.STREAM_MUSIC);
    }

    public boolean isSpeakerphoneOn() {
        return audioManager.isSpeakerphoneOn();
    }

    public void setSpeakerphoneOn(boolean on) {
        Logger.d(TAG, "setSpeakerphoneOn true");
        //耳机优先于扬声器
        isHeadsetOn = isHeadsetOn(App.getInstance());
        // A connected headset forces the speaker off even when true was requested.
        if (isHeadsetOn) {
            on = false;
        }
        audioManager.setSpeakerphoneOn(on);
    }

    /**
     * 耳机（有线或蓝牙）是否已连接
     *
     * @return true或false
     */
    private boolean isHeadsetOn(Context context) {
        if (null == audioManager) {
            return false;
        }
        // Below API 23 the legacy wired and Bluetooth flags are used; getDevices and
        // AudioDeviceInfo exist only from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return audioManager.isWiredHeadsetOn()
                    || audioManager.isBluetoothScoOn()
                    || audioManager.isBluetoothA2dpOn();
        } else {
            // Returns true on the first output of a wired headphone, wired headset, A2DP or SCO
            // type; no such output gives false.
            AudioDeviceInfo[] audioDeviceInfoArray =
                    audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            for (int i = 0; i < audioDeviceInfoArray.length; i++) {
                AudioDeviceInfo audioDeviceInfo = audioDeviceInfoArray[i];
                if (audioDeviceInfo.getType() ==
                        AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                        || audioDeviceInfo.getType() ==
                        AudioDeviceInfo.TYPE_WIRED_HEADSET
                        || audioDeviceInfo.getType() ==
                        AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                        || audioDeviceInfo.getType() ==
                        AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Sets normal mode and turns the speaker on directly, without the headset check in
     * setSpeakerphoneOn.
     */
    public void initNormal() {
        Logger.d("VoiceService", "initNormal on=true");
        audioManager.setMode(AudioManager.MODE_NORMAL);
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * 音频获取焦点
     */
    public boolean requestFocus() {
        // Requests permanent focus on the music stream; true only when the system grants it.
        return focusChangeListener != null && AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager
                .requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * 放弃音频焦点
     */
    public boolean abandonFocus() {
        return focusChangeListener != null && AudioManager.AUDIOFOCUS_REQUEST_GRANTED == audioManager.abandonAudioFocus(focusChangeListener);
    }

}
