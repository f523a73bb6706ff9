/*
 * Process-wide singleton that plays new-message alerts, drives call vibration and tracks stream
 * volumes. Construction reads the AudioManager volumes and loads the alert sound; alert then
 * vibrates and plays that sound depending on user settings and whether the app is alive. Volume
 * fractions are cached as current divided by maximum and refreshed whenever a registered settings
 * observer sees a change. alertCall and stopCall share the vibrator field.
 */
package com.belrofen.Message;

import android.app.NotificationChannel;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;

import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.utils.ServiceUtil;
import com.belrofen.utils.SystemConfigure;

import java.util.Random;

public class MsgNotifier {
    private static volatile MsgNotifier msgNotifier;
    private SettingsContentObserver mSettingsContentObserver;
    /**
     * Built only when the notification channel gives no playable sound; otherwise mMediaPlayer
     * plays the alert.
     */
    private SoundPool mSoundPool = null;
    MediaPlayer mMediaPlayer = null;
    private Vibrator vibrator;
    private float alarmVolumn;//闹钟音量
    private float ringVolumn;//响铃音量
    private float voiceCallVolumn;//通话音量
    private float musicVolumn; //媒体音量
    private int currentMusicVolumn; //当前媒体音量
    private AudioManager mAudioManager;
    private AssetManager aManager;
    /**
     * Read as off 0 ms, on 1000 ms, off 1000 ms; alertCall repeats from index 1, so it vibrates
     * one second on, one second off until cancelled.
     */
    private static final long[] VIBRATE_PATTERN = {0, 1000, 1000};

    /**
     * Double-checked locking on a volatile field, so one notifier and one set of audio resources
     * are built.
     */
    public static MsgNotifier getInstance() {
        if (msgNotifier == null) {
            synchronized (MsgNotifier.class) {
                if (msgNotifier == null) {
                    msgNotifier = new MsgNotifier();
                }
            }
        }
        return msgNotifier;
    }

    private MsgNotifier() {
        // mAudioManager must be set before initVolumn, which reads every stream from it.
        mAudioManager = (AudioManager) App.getInstance().getSystemService(Context.AUDIO_SERVICE);
        initVolumn();
        // 全局消息监听消息提示加载音频文件
        reload();
    }


    /**
     * Prefers the sound set on the "new_message" notification channel on Android O and later. It
     * falls back to a bundled raw sound in a SoundPool when there is no channel, the channel has
     * no sound, or MediaPlayer.create returns null.
     */
    public void reload() {
        SoundPool.Builder builder;
        boolean useChannelSound = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = ServiceUtil.getNotificationManager(App.getInstance())
                    .getNotificationChannel("new_message");
            if (channel != null) {
                Uri uri = channel.getSound();
                if (uri != null) {
                    mMediaPlayer = MediaPlayer.create(App.getInstance(), uri);
                    useChannelSound = mMediaPlayer != null;
                }
            }
        }
        if (!useChannelSound) {
            builder = new SoundPool.Builder();
            // With a single stream, a new sound from the pool can stop one still playing instead
            // of overlapping it.
            builder.setMaxStreams(1);
            mSoundPool = builder.build();
            mSoundPool.load(App.getInstance().getResources()
                    .openRawResourceFd(R.raw.lingsheng3), 1);
        }
    }

    public void alert() {
        try {
            // Both vibration and sound are skipped while App.IsAlive is false, whatever the user
            // settings say.
            if (SystemConfigure.isNoticeVibration() && App.IsAlive) {
                vibrator = (Vibrator) App.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(500);
            }
            if (SystemConfigure.isNoticeVoice() && App.IsAlive) {
                if (mMediaPlayer != null) {
                    try {
                        // The channel player comes from MediaPlayer.create, which returns it
                        // already prepared, so start plays at once.
                        mMediaPlayer.start();
                        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mediaPlayer) {
                                mMediaPlayer.start();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    int streamId = new Random().nextInt(100000000);
                    // Plays sound id 1 at the cached ring-stream fraction on both channels, with
                    // no loop and normal rate.
                    mSoundPool.play(1, ringVolumn, ringVolumn, streamId, 0, 1);
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing system service, is printed and not rethrown.
            e.printStackTrace();
        }
    }

    public void alertCall() {
        try {
            vibrator = (Vibrator) App.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
            // Repeat index 1 keeps vibrating until stopCall cancels it.
            vibrator.vibrate(VIBRATE_PATTERN, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopCall() {
        // vibrator is set only by alert or alertCall, so before either runs this does nothing.
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public void registerVolumeChangeReceiver() {
        // Observes all of Settings.System, descendants included, and recomputes volumes on each
        // change; the new Handler ties callbacks to the calling thread's looper.
        mSettingsContentObserver = new SettingsContentObserver(App.getInstance(), new Handler());
        App.getInstance().getContentResolver().registerContentObserver(
                Settings.System.CONTENT_URI, true, mSettingsContentObserver);
    }

    public void unregisterVolumeChangeReceiver() {
        // Pairs with registerVolumeChangeReceiver; call it only after registering.
        App.getInstance().getContentResolver().unregisterContentObserver(mSettingsContentObserver);
    }

    public float getRingVolumn() {
        return ringVolumn;
    }

    public float getMusicVolumn() {
        return musicVolumn;
    }

    public float getVoiceCallVolumn() {
        return voiceCallVolumn;
    }

    public float getAlarmVolumn() {
        return alarmVolumn;
    }


    public int getCurrentMusicVolumn() {
        return currentMusicVolumn;
    }

    public void setCurrentMusicVolumn(int currentMusicVolumn) {
        // Sets only the cached integer; musicVolumn keeps its value until initVolumn runs again.
        this.currentMusicVolumn = currentMusicVolumn;
    }

    public class SettingsContentObserver extends ContentObserver {
        Context context;

        public SettingsContentObserver(Context c, Handler handler) {
            super(handler);
            context = c;
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Any settings change, volume-related or not, triggers a full reread of all four
            // streams.
            initVolumn();
        }
    }

    /**
     * Refreshes the four cached fractions and the raw music level from AudioManager each time it
     * runs.
     */
    private void initVolumn() {
        //响铃音量的最大音量
        int ringMaxVolumn = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
        // 响铃音量的当前音量
        int ringCurVolumn = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
        //媒体音量的最大音量
        int musicMaxVolumn = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 媒体音量的当前音量
        currentMusicVolumn = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        //通话音量的最大音量
        int voiceCallMaxVolumn = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        // 通话音量的当前音量
        int voiceCallCurVolumn = mAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
        //闹铃音量的最大音量
        int alarmMaxVolumn = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        // 闹铃音量的当前音量
        int alarmCurVolumn = mAudioManager.getStreamVolume(AudioManager.STREAM_ALARM);

        ringVolumn = getVolumn(ringMaxVolumn, ringCurVolumn);
        musicVolumn = getVolumn(musicMaxVolumn, currentMusicVolumn);
        voiceCallVolumn = getVolumn(voiceCallMaxVolumn, voiceCallCurVolumn);
        alarmVolumn = getVolumn(alarmMaxVolumn, alarmCurVolumn);
    }

    private float getVolumn(int max, int current) {
        float temp = 0.0f;
        // A non-positive maximum yields 0 instead of a division by zero. Example: max 7 and
        // current 5 give 5.0 / 7, about 0.714.
        if (max > 0) {
            temp = (float) ((current * 1.0) / max);// (current * 1.0) 把int转为double处理
        }
        return temp;
    }
}
