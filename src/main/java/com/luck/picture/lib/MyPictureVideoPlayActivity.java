/*
 * Plays one video in a full-screen VideoView, either straight from a local path or after
 * downloading it from its server path to its download path, and copies the file into the public
 * gallery on request. onStart and button taps route to startPlay or to downLoad, whose worker
 * thread reports through MyHandler on the main thread. MyHandler then switches the media to the
 * downloaded file and plays and/or saves it. The mIsDownloading and mSaveAfterDownload flags are
 * shared between the taps and the handler, so that one download runs at a time and a save request
 * is not lost. A broadcast carrying this screen's msgId closes it.
 */
package com.luck.picture.lib;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.immersive.ImmersiveManage;
import com.luck.picture.lib.tools.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * @功能:视频播放Activity
 */
public class MyPictureVideoPlayActivity extends PictureBaseActivity implements MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, View.OnClickListener {

    /**
     * Codes 1 to 4 are Message.what values sent by the download thread; codes 5 and 6 are the
     * action passed to downLoad and returned in arg1 of DOWNLOAD_FINISH.
     */
    private static final int DOWNLOAD_START = 1;
    private static final int DOWNLOAD_PROGRESS = 2;
    private static final int DOWNLOAD_FINISH = 3;
    private static final int DOWNLOAD_FAILE = 4;
    private static final int DOWNLOAD_TO_PLAY = 5;
    private static final int DOWNLOAD_TO_SAVE = 6;
    private VideoView mVideoView;
    private ImageView picture_left_back;
    private ImageView iv_play;
    private ImageView mIv_saveing;
    private MediaController mMediaController;
    private MyHandler mMyHandler;
    private LocalMedia mMedia;//要播放的视频文件信息
    /**
     * 视频暂停时播放的位置
     */
    private int mPositionWhenPaused = -1;
    private long msgId;//信息id
    /**
     * Holds the reported content length, which HttpURLConnection gives as -1 when the server sends
     * none.
     */
    private int mMaxLenth = 0;
    private String video_path = "";
    private BurnBroadcastReceiver burnBroadcastReceiver;
    /**
     * True from the start of downLoad until MyHandler handles DOWNLOAD_FINISH or DOWNLOAD_FAILE;
     * it blocks a second download thread.
     */
    private boolean mIsDownloading;
    /**
     * Records a save tap made while a download was already running, so the save still happens when
     * that download finishes.
     */
    private boolean mSaveAfterDownload;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag is added before super.onCreate, ahead of the base activity's
        // setup.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.picture_activity_video_play);
        msgId = getIntent().getLongExtra("msgId", 0);
        video_path = getIntent().getStringExtra("video_path");
        // The intent must carry this parcelable: onStart and onClick dereference mMedia without a
        // null check.
        mMedia = getIntent().getParcelableExtra("video_LocalMedia");
        initVideoView();
        picture_left_back = (ImageView) findViewById(R.id.picture_left_back);
        iv_play = (ImageView) findViewById(R.id.iv_play);
        mIv_saveing = (ImageView) findViewById(R.id.iv_preview_saveimg);
        picture_left_back.setOnClickListener(this);
        mIv_saveing.setOnClickListener(this);
        iv_play.setOnClickListener(this);
        mMyHandler = new MyHandler(this);
        IntentFilter intentFilter = new IntentFilter("com.belrofen");
        burnBroadcastReceiver = new BurnBroadcastReceiver();
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(burnBroadcastReceiver, intentFilter);
    }

    @Override
    public void immersive() {
        ImmersiveManage.immersiveAboveAPI23(this, 0, colorPrimary, false);
    }

    @Override
    public void onStart() {
        // Runs each time the screen becomes visible; remote media shows the loading drawable in
        // the play button while it downloads with the play action.
        if (mMedia.isNeedLoad()) {
            Glide.with(mContext).load(R.drawable.sending_bg).into(iv_play);
            iv_play.setVisibility(View.VISIBLE);
            downLoad(mMedia, DOWNLOAD_TO_PLAY);
        } else {
            startPlay();
        }
        super.onStart();
    }

    @Override
    public void onPause() {
        // Saved before stopPlayback, which discards the player and its position.
        mPositionWhenPaused = mVideoView.getCurrentPosition();
        mVideoView.stopPlayback();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMediaController = null;
        mVideoView = null;
        unregisterReceiver(burnBroadcastReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Applies the saved position once and then resets it to -1, so a later resume without a
        // new pause does not seek again.
        if (mPositionWhenPaused >= 0) {
            mVideoView.seekTo(mPositionWhenPaused);
            mPositionWhenPaused = -1;
        }
        super.onResume();
    }

    /**
     * 播放完成后重新显示播放和保存按钮
     *
     * @param mediaPlayer :mediaPlayer
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // Guarded because onDestroy nulls the video view and this callback may arrive late.
        if (iv_play != null) {
            iv_play.setVisibility(View.VISIBLE);
            iv_play.setImageResource(R.drawable.ic_video_play);
            mIv_saveing.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.picture_left_back) {
            finish();
        } else if (id == R.id.iv_play) {
            startPlay();
        } else if (id == R.id.iv_preview_saveimg) {
            // Remote media is downloaded first with the save action; if a download is already
            // running, downLoad only sets mSaveAfterDownload.
            if (mMedia.isNeedLoad()) {
                Glide.with(mContext).load(R.drawable.sending_bg).into(iv_play);
                iv_play.setVisibility(View.VISIBLE);
                downLoad(mMedia, DOWNLOAD_TO_SAVE);
            } else {
                saveToPic(mMedia.getPath());
            }
        }
    }

    /**
     * 保存视频到系统相册
     */
    public void saveToPic(String path) {
        File file = new File(path);
        // A missing source file returns silently, with no toast.
        if (!file.exists()) {
            return;
        }
        // The copy is named by the current time in milliseconds, giving a name like "<millis>.mp4"
        // in the public directory.
        String name = System.currentTimeMillis() + ".mp4";
        String destPath = getSystemImagePath() + name;
        // A result of -1 from the copy is treated as failure; any other value leads to a
        // MediaStore row.
        long res = AttachmentStore.copy(file.getAbsolutePath(), destPath);
        if (res != -1) {
            try {
                ContentValues contentValues = new ContentValues(2);
                contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                contentValues.put(MediaStore.Video.Media.DATA, destPath);
                // Registers the copied file's path with MediaStore so the gallery lists it; an
                // exception here gives the failure toast.
                getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                ToastUtils.toast(this, "已保存到系统相册");
            } catch (Exception e) {
                ToastUtils.toast(this, "保存失败");
            }

        } else {
            ToastUtils.toast(this, "保存失败");
        }
    }

    public static String getSystemImagePath() {
        String path;
        // Uses the Pictures directory on API levels above 7 and DCIM otherwise; the trailing slash
        // lets a file name be appended directly.
        if (Build.VERSION.SDK_INT > 7) {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    .getAbsolutePath() + "/";
        } else {
            path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                    .getAbsolutePath() + "/";
        }
        return path;
    }

    // 插入相册后通知相册更新
    private static void scanFile(Context context, String filePath) {
        // Asks the media scanner to index the file at filePath by sending a file Uri broadcast.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(filePath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    private void startPlay() {
        //开始播放视频
        initVideoView();
        mVideoView.start();
        // Media still marked for loading plays from its download path; after a finished download
        // setPath has already pointed getPath at that file.
        mVideoView.setVideoPath(mMedia.isNeedLoad() ? mMedia.getDownloadPath()
                : mMedia.getPath());
        iv_play.setVisibility(View.INVISIBLE);
        mIv_saveing.setVisibility(View.GONE);
    }

    // 初始化videoView
    private void initVideoView() {
        // The null check makes this idempotent; onCreate and startPlay both call it.
        if (mVideoView == null) {
            mVideoView = (VideoView) findViewById(R.id.video_view);
            mVideoView.setBackgroundColor(Color.BLACK);
            mMediaController = new MediaController(this);
            mVideoView.setOnCompletionListener(this);
            mVideoView.setOnPreparedListener(this);
            mVideoView.setMediaController(mMediaController);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // AUDIO_SERVICE is answered from the application context, so the AudioManager used for
        // playback is not tied to this activity's context.
        super.attachBaseContext(new ContextWrapper(newBase) {
            @Override
            public Object getSystemService(String name) {
                if (Context.AUDIO_SERVICE.equals(name))
                    return getApplicationContext().getSystemService(name);
                return super.getSystemService(name);
            }
        });
    }

    /**
     * 监听视频播放情况
     */
    @Override
    public void onPrepared(final MediaPlayer mp) {
        // VideoView draws its background over the video surface; the black set in initVideoView
        // hides the picture until the first frame renders, and is then cleared.
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    mVideoView.setBackgroundColor(Color.TRANSPARENT);
                    // Returning true marks the rendering-start event as handled; other info events
                    // return false.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onError(MediaPlayer player, int arg1, int arg2) {
        return false;
    }

    public void downLoad(final LocalMedia media, final int action) {
        // A play request during a running download is dropped, but a save request is ORed into
        // mSaveAfterDownload. Example: a download started by onStart (play) is running when save
        // is tapped, so the flag becomes true and the handler both plays and saves on finish.
        if (mIsDownloading) {
            mSaveAfterDownload |= action == DOWNLOAD_TO_SAVE;
            return;
        }
        mIsDownloading = true;

        Runnable downloadTask = new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(media.getServerPath());
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // The connect timeout is 5 seconds and the read timeout 30 seconds; exceeding
                    // either throws, which sends DOWNLOAD_FAILE.
                    conn.setReadTimeout(30 * 1000);
                    conn.setConnectTimeout(5 * 1000);
                    conn.setRequestProperty("Charset", "UTF-8");
                    conn.setRequestMethod("GET");
                    mMaxLenth = conn.getContentLength();
                    sendMsg(DOWNLOAD_START, 0);
                    int code = conn.getResponseCode();
                    // Only a 200 response writes the file and sends DOWNLOAD_FINISH. Any other
                    // code sends DOWNLOAD_FAILE.
                    if (code == 200) {
                        InputStream in = conn.getInputStream();
                        FileOutputStream fos = null;
                        try {
                        if (in != null) {
                            File file = new File(media.getDownloadPath());
                            // Creates missing parent directories of the download path before
                            // opening the output stream.
                            if (!file.getParentFile().exists()) {
                                file.getParentFile().mkdirs();
                            }
                            fos = new FileOutputStream(media.getDownloadPath());// 保存文件
                            byte[] buf = new byte[1024];
                            int len;// 读取到的数据长度
                            int lenth = 0;
                            while ((len = in.read(buf)) != -1) {
                                fos.write(buf, 0, len);
                                // The running total goes out as arg1 of each progress message;
                                // reads of 1024, 1024 and 500 bytes send 1024, 2048 and 2548.
                                lenth = lenth + len;
                                sendMsg(DOWNLOAD_PROGRESS, lenth);
                            }
                            fos.flush();
                            // The action rides in arg1 so that the handler knows whether to play
                            // or to save.
                            sendMsg(DOWNLOAD_FINISH, action);
                        }
                        } finally {
                            // Streams and the connection are closed even when a write throws; the
                            // exception still reaches the outer catch.
                            if (fos != null) {
                                fos.close();
                            }
                            if (in != null) {
                                in.close();
                            }
                            conn.disconnect();
                        }
                    } else {
                        sendMsg(DOWNLOAD_FAILE, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    sendMsg(DOWNLOAD_FAILE, 0);
                }
            }
        };
        // Network I/O runs on a new thread each call; results return only through sendMsg.
        Thread thread = new Thread(downloadTask);
        thread.start();
    }

    public void sendMsg(int what, int lenth) {
        // Safe to call from the worker thread: mMyHandler was created in onCreate on the main
        // thread, so handleMessage runs there.
        Message msg = new Message();
        msg.what = what;
        msg.arg1 = lenth;
        msg.setData(new Bundle());
        mMyHandler.sendMessage(msg);
    }

    private class MyHandler extends Handler {
        private WeakReference<MyPictureVideoPlayActivity> mActivityReference;

        MyHandler(MyPictureVideoPlayActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // The weak reference lets a late message find the activity gone and be ignored.
            if (mActivityReference != null && mActivityReference.get() != null) {
                MyPictureVideoPlayActivity activity = mActivityReference.get();
                if (msg.what == DOWNLOAD_START) {
                    // 下载开始时不做处理
                } else if (msg.what == DOWNLOAD_PROGRESS) {
                    // 下载进度不做显示
                } else if (msg.what == DOWNLOAD_FINISH) {
                    activity.mIsDownloading = false;
                    // Marking the media as local and pointing its path at the downloaded file
                    // makes later play or save taps skip downloading.
                    activity.mMedia.setNeedLoad(false);
                    activity.mMedia.setPath(activity.mMedia.getDownloadPath());
                    if (msg.arg1 == DOWNLOAD_TO_PLAY) {
                        activity.startPlay();
                    }
                    // Saves when the download was for saving, or when a save was tapped during a
                    // play download; both true still saves once.
                    if (msg.arg1 == DOWNLOAD_TO_SAVE || activity.mSaveAfterDownload) {
                        activity.mSaveAfterDownload = false;
                        activity.saveToPic(mMedia.getPath());
                    }
                } else if (msg.what == DOWNLOAD_FAILE) {
                    activity.mIsDownloading = false;
                    // Clears the pending save, and restores the play icon over the loading
                    // drawable so the user can tap again.
                    activity.mSaveAfterDownload = false;
                    ToastUtils.toast(activity, "下载失败！", 0);
                    activity.iv_play.setImageResource(R.drawable.ic_video_play);
                }
            }
        }
    }

    // 广播接受者,接收广播
    private class BurnBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收一个带参数的广播
            if (intent != null) {
                String value = intent.getAction();
                long recevieMSGID = intent.getLongExtra("msgId", 0);
                // Both sides default to 0, so an intent without msgId closes a screen opened
                // without one.
                if (recevieMSGID == msgId) {
                    MyPictureVideoPlayActivity.this.finish();
                }
            }
        }
    }
}
