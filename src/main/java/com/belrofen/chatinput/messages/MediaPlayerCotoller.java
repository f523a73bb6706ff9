/*
 * Keeps one process-wide MediaPlayer that plays voice-message files for a chat list and keeps the
 * list's rows in step with it. playNew or scrollPlayerNew opens a file by path and records the
 * playing message and adapter position in static fields. playerOrPause and onPause toggle that
 * playback. A Handler tick samples the position every `time` ms and asks the adapter to redraw
 * that row's seek bar, which reads the shared state through getSeekProgress and getInverseCurrent.
 * setAdapter and setCallBack must be called before the play, pause and stop methods, which use
 * both directly.
 */
package com.belrofen.chatinput.messages;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.R;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayerCotoller {
    private static MediaPlayer mMediaPlayer;
    private static Context mContext;

    public static final int TYPE_SHOW_EAR = 1;
    public static final int TYPE_HIDE_EAR = 2;

    private static FileInputStream mFIS;

    /**
     * Both view ids are passed together as the change payload when a row that was playing must
     * redraw both its status text and its seek bar.
     */
    private List<Integer> ids = new ArrayList<>();

    private EarPhoneStatusCallBack callBack;

    public IMessage message;

    private RecyclerView.Adapter adapter;
    //存放的位置
    public static int position = -1;

    //当前播放的position
    public static int current = 0;
    //时长
    public static int duration = 0;
    //更新频率
    public static int time = 100;
    //拖动条是否被拖动
    public static boolean isTouching = false;
    /**
     * Path of the file last opened; empty until a file plays and again after destory.
     */
    public static String path = "";

    /**
     * volatile together with the double-checked lock in getInstance makes other threads see a
     * fully built instance.
     */
    private static volatile MediaPlayerCotoller instance;

    private MediaPlayerCotoller(Context context) {
        MediaPlayerCotoller.mContext = context;
        mMediaPlayer = new MediaPlayer();
        ids.add(R.id.tv_play_status);
        ids.add(R.id.seekBar);
    }

    /**
     * Only the first call's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static MediaPlayerCotoller getInstance(Context context) {
        if (instance == null) {
            synchronized (MediaPlayerCotoller.class) {
                if (instance == null) {
                    instance = new MediaPlayerCotoller(context);
                }
            }
        }
        return instance;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        this.adapter = adapter;
    }

    /**
     * When the earphone preference is on, playback goes to the voice-call stream and the requested
     * type is ignored.
     */
    public void setMediaStreamType(int type) {
        if (SPUtils.getBoolean(SPKey.KEY_EARPHONE)) {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        } else {
            mMediaPlayer.setAudioStreamType(type);
        }
    }

    /**
     * 开始|暂停
     */
    public void playerOrPause() {
        if (mMediaPlayer.isPlaying()) {
            callBack.afterPlay();
            mMediaPlayer.pause();
            showOrHideEarPhone(TYPE_HIDE_EAR);
        } else {
            callBack.beforePlay();
            // A current of 0 means nothing has played yet or the last clip finished, since
            // completion resets it, so the stored message and path are reopened from the start.
            // Otherwise the paused clip resumes and the tick is restarted, because it stops
            // rescheduling itself while paused.
            if (current == 0) {
                playNew(message, position, path, 0);
            } else {
                mMediaPlayer.start();
                showOrHideEarPhone(TYPE_SHOW_EAR);
                handler.sendEmptyMessageDelayed(0, time);
            }
        }
        // The playing row is redrawn in every case so its status text matches the new state.
        adapter.notifyItemChanged(position, R.id.tv_play_status);
    }

    private void showOrHideEarPhone(int status) {
        if (callBack == null) {
            return;
        }
        callBack.setStatus(status);
    }

    /**
     * 暂停
     */
    public void onPause() {
        // Pauses only if playing, but always refreshes the current row's status text.
        if (mMediaPlayer.isPlaying()) {
            callBack.afterPlay();
            showOrHideEarPhone(TYPE_HIDE_EAR);
            mMediaPlayer.pause();
        }
        adapter.notifyItemChanged(position, R.id.tv_play_status);
    }

    public void setCallBack(EarPhoneStatusCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * 获取音频**/
    public void playNew(IMessage msg, final int position, String path, int progress) {
        // Pending ticks are dropped, and the previously playing row, if any, is redrawn with both
        // ids before position moves to the new row.
        handler.removeCallbacksAndMessages(null);
        if (MediaPlayerCotoller.position != -1) {
            adapter.notifyItemChanged(MediaPlayerCotoller.position, ids);
        }
        this.message = msg;
        MediaPlayerCotoller.position = position;
        MediaPlayerCotoller.path = path;
        // Resets the tick interval and progress so the new clip starts from zero; stop() tells the
        // callback that playback ended before beforePlay announces the new clip.
        time = 100;
        current = 0;
        stop();
        callBack.beforePlay();
        try {
            mMediaPlayer.reset();
            // The file is read through its descriptor, and the stream is closed in finally once
            // prepare has returned; an IOException is only printed.
            mFIS = new FileInputStream(path);
            mMediaPlayer.setDataSource(mFIS.getFD());
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    duration = mp.getDuration();
                    pauseOtherMusic();
                    mMediaPlayer.start();
                    showOrHideEarPhone(TYPE_SHOW_EAR);

                    handler.sendEmptyMessageDelayed(0, time);
                }
            });
            //播放完成
            mMediaPlayer.setOnCompletionListener(completionListener);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (mFIS != null) {
                    mFIS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Cleanup runs `time` ms after completion on a new Handler. Resetting current to 0
            // makes the next playerOrPause reopen the file from the start, and the adapter must be
            // a MsgListAdapter for the final cast to succeed.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacksAndMessages(null);
                    current = 0;
                    callBack.setStatus(TYPE_HIDE_EAR);
                    adapter.notifyItemChanged(position, ids);
                    ((MsgListAdapter) adapter).voiceCompletionCallBack(message);
                }
            }, time);
        }
    };
    /**
     * 滑动时，切歌
     **/
    public void scrollPlayerNew(IMessage msg, final int position, String path, int progress, int seek) {
        // Unlike playNew, the old row is redrawn without checking for -1, and current is set to
        // the given progress, which seekTo then uses as its scale factor.
        handler.removeCallbacksAndMessages(null);
        adapter.notifyItemChanged(MediaPlayerCotoller.position, R.id.seekBar);
        adapter.notifyItemChanged(MediaPlayerCotoller.position, R.id.tv_play_status);

        stop();

        this.message = msg;
        MediaPlayerCotoller.path = path;
        MediaPlayerCotoller.position = position;
        time = 100;
        current = progress;

        try {
            mMediaPlayer.reset();
            mFIS = new FileInputStream(path);
            mMediaPlayer.setDataSource(mFIS.getFD());
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    duration = mp.getDuration();
                    pauseOtherMusic();
                    seekTo(seek);
                    mMediaPlayer.start();
                    showOrHideEarPhone(TYPE_SHOW_EAR);
                }
            });
            mMediaPlayer.setOnCompletionListener(completionListener);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (mFIS != null) {
                    mFIS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always calls afterPlay, but hides the ear indicator and pauses only when something is
     * playing.
     */
    public void stop() {
        callBack.afterPlay();
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            callBack.setStatus(TYPE_HIDE_EAR);
            mMediaPlayer.pause();
        }
    }

    /**
     * Pauses, hides the ear indicator, cancels ticks and returns every static playback field to
     * its starting value; the player object stays allocated for the singleton to reuse.
     */
    public void destory() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        callBack.setStatus(TYPE_HIDE_EAR);
        handler.removeCallbacksAndMessages(null);
        isTouching = false;
        position = -1;
        current = 0;
        duration = 0;
        time = 100;
        path = "";
    }

    public boolean status() {
        return mMediaPlayer.isPlaying();
    }

    /**
     * 获取seekbar进度**/
    public static int getSeekProgress() {
        // Progress as a percentage: current 1500 and duration 6000 give 25. With both at 0 the
        // double division yields NaN, which casts to 0.
        return (int) (((double) current / (double) duration) * 100);
    }

    /**
     * 设置进度**/
    public void seekTo(int msec) {
        //换算公式
        int seek = (int) ((msec * 1000) * (current / 100.0));
        mMediaPlayer.seekTo(seek);
        //再send message回去刷新时间计数器
        handler.sendEmptyMessageDelayed(0, time);
    }

    /**补时间**/
    public static int getInverseCurrent() {
        // Remaining time: duration 6000 and current 1500 give 4500.
        return duration - current;
    }

    private void initMediaPlayer() {
        try {
            mMediaPlayer.reset();
            mFIS = new FileInputStream(path);
            mMediaPlayer.setDataSource(mFIS.getFD());
            mMediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (mFIS != null) {
                    mFIS.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 暂停音乐
     */
    private void pauseOtherMusic() {
        // Broadcasts the music-service pause command so players that listen for it pause before
        // the voice clip starts.
        Intent intent = new Intent();
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        mContext.sendBroadcast(intent);
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick copies the player position into current, redraws the seek bar and
            // schedules the next tick. It stops rescheduling when playback is paused or the seek
            // bar is being dragged, so callers restart it with sendEmptyMessageDelayed.
            if (mMediaPlayer == null) {
                return;
            }
            if (mMediaPlayer.isPlaying() && !isTouching) {
                current = mMediaPlayer.getCurrentPosition();
                adapter.notifyItemChanged(position, R.id.seekBar);
                handler.sendEmptyMessageDelayed(0, time);
            }
        }
    };

    /**
     * setStatus receives TYPE_SHOW_EAR when playback starts and TYPE_HIDE_EAR when it pauses,
     * stops or completes. beforePlay is called before resuming or opening a clip, and afterPlay
     * when pausing or stopping.
     */
    public interface EarPhoneStatusCallBack {
        void setStatus(int status);

        void beforePlay();

        void afterPlay();
    }

}
