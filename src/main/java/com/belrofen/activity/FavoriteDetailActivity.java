/*
 * Shows one saved favorite, loaded from the local database by the id passed in the intent, as
 * text, an image, a video or a voice clip, chosen by its item type. initView fills the shared
 * header, then calls exactly one of initText, initImage, initVideo or initVoice. Voice and video
 * files are played from a local cache and are downloaded first when missing. Voice uses a
 * background thread; video uses FileDownloader, whose callbacks drive the progress bar and start
 * playback. The overflow button opens a menu, then a delete confirmation; the presenter does the
 * delete, and onDeleteFavoriteOk broadcasts a refresh event and closes the screen.
 */
package com.belrofen.activity;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.belrofen.R;
import com.belrofen.adapter.FavoriteListAdapter;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.chatinput.utils.NativeEmojiUtils;
import com.belrofen.components.widget.AdjustVideoView;
import com.belrofen.components.widget.BGAProgressBar;
import com.belrofen.components.widget.floatWindow.util.DensityUtil;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.FavoriteBean;
import com.belrofen.dialog.DeleFriendDialog;
import com.belrofen.dialog.FavoriteDetailDialog;
import com.belrofen.listener.AntiShake;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.FavoriteDetailContract;
import com.belrofen.mvp.presenter.FavoriteDetailPresenter;
import com.belrofen.network.ApiConstants;
import com.belrofen.service.NormalMsgService;
import com.belrofen.service.SensorService;
import com.belrofen.utils.FileUtils;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.StringUtil;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.lang3.StringEscapeUtils;
import org.greenrobot.eventbus.EventBus;

/**
 *收藏详情 Activity
 */
public class FavoriteDetailActivity extends IBaseActivity<FavoriteDetailPresenter> implements FavoriteDetailContract.View, MediaPlayer.OnErrorListener {

    private static final String TAG = "FavoriteDetailActivity";

    @BindView(R.id.btn_left)
    ImageView btnLeft;

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_right)
    TextView btnRight;
    @BindView(R.id.tv_source_info)
    TextView tvSourceInfo;
    @BindView(R.id.sv_container)
    ScrollView svContainer;
    @BindView(R.id.ll_container)
    LinearLayout llContainer;
    @BindView(R.id.tv_text)
    TextView tvText;
    @BindView(R.id.ll_voice)
    RelativeLayout llVoice;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.tv_seconds)
    TextView tvSeconds;
    @BindView(R.id.iv_image)
    ImageView ivImage;

    @BindView(R.id.ll_Video)
    RelativeLayout llVideo;
    @BindView(R.id.video_view)
    AdjustVideoView mVideoView;
    @BindView(R.id.tv_source_info_video)
    TextView tvSourceInfoVideo;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.pb_video_down)
    BGAProgressBar pbVideoDown;

    private DeleFriendDialog deleFriendDialog;

    private FavoriteDetailDialog detailDialog;


    /**
     * Loaded once in initView and read by every content, playback and delete path afterwards; it
     * stays null if initView returns early.
     */
    private FavoriteBean favoriteBean;



    @Override
    protected FavoriteDetailPresenter getPresenter() {
        return new FavoriteDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitleBackGround();
        setContentView(R.layout.activity_favorite_detail);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        btnLeft.setImageResource(R.mipmap.left_into);
        txtTitle.setText(R.string.favorite_detail);
        btnRight.setText("···");
        // When this flag is off, only the title bar is set up, and favoriteBean and the media
        // fields stay null.
        if (!SystemConfigure.isSafety) return;
        // A missing extra defaults to 0, so with no row under that key load returns null and the
        // screen shows an error toast and closes.
        long favoriteId = getIntent().getLongExtra("favoriteId", 0);
        favoriteBean = GreenDaoInstance.getInstance().favoriteBeanDao.load(favoriteId);
        if (favoriteBean == null) {
            ToastUtils.toast(FavoriteDetailActivity.this, "参数错误");
            finish();
            return;
        }
        Logger.d(TAG,"favoriteBean = "+favoriteBean.toString());
        String info = "来自于 " + favoriteBean.getSourceInfo() + " " + favoriteBean.getCreateTime();
        tvSourceInfo.setText(info);
        tvSourceInfoVideo.setText(info);
        // The type codes are 1 text, 2 image, 3 video and 4 voice; any other value leaves only the
        // source line and the empty containers on screen.
        switch (favoriteBean.getItemType()) {
            case 1:
                initText();
                break;
            case 2:
                initImage();
                break;
            case 3:
                initVideo();
                break;
            case 4:
                initVoice();
                break;
            default:
                break;
        }

    }



    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The sensor is registered while the screen is visible and unregistered in onStop;
        // onDestroy unregisters it again.
        SensorService.getInstance().registSensor();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SensorService.getInstance().unregistSensor();
    }

    @Override
    public void onDestroy() {
        // Animation and playback stop before the player is released; the player is then set to
        // null so a voice download finishing after this point skips playback.
        pauseVoice();
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.stopPlayback();
        }
        SensorService.getInstance().unregistSensor();
        super.onDestroy();
    }

    @OnClick({R.id.btn_left, R.id.ll_voice, R.id.iv_play, R.id.btn_right})
    public void onClicked(View view) {
        //防止重复点击
        if (AntiShake.check(view.getId()))
            return;
        // The overflow dialog is built once and kept, but its callback is set again on each click;
        // choosing delete closes it and opens the confirmation dialog.
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                if (detailDialog == null) {
                    detailDialog = new FavoriteDetailDialog(this);
                }
                detailDialog.setCallBack(new FavoriteDetailDialog.ClickCallBack() {
                    @Override
                    public void delete() {
                        detailDialog.dismiss();
                        showDeleConfirmDialog();
                    }

                    @Override
                    public void cancel() {
                        detailDialog.dismiss();
                    }
                });
                detailDialog.show();
                break;
            case R.id.ll_voice:
                // Tapping the voice bubble toggles playback: pause while playing, otherwise
                // playVoice, which downloads the file first if needed.
                if (mMediaPlayer.isPlaying()){
                    pauseVoice();
                } else {
                    playVoice();
                }
                break;
            case R.id.iv_play:
                // ivPlay is hidden before start so the overlay goes away at once instead of
                // waiting for the first info event.
                if (!mVideoView.isPlaying()) {
                    ivPlay.setVisibility(View.GONE);
                    mVideoView.start();
                }
                break;
        }

    }

    private void initText(){
        svContainer.setVisibility(View.VISIBLE);
        llContainer.setVisibility(View.GONE);
        tvText.setVisibility(View.VISIBLE);
        // Stored content is HTML-escaped, so it is unescaped before display; for example
        // "&amp;lt;" becomes "<".
        tvText.setText(StringEscapeUtils.unescapeHtml4(favoriteBean.getContent()));
    }

    private void initImage(){
        svContainer.setVisibility(View.VISIBLE);
        llContainer.setVisibility(View.GONE);
        ivImage.setVisibility(View.VISIBLE);
        GlideUtils.setImage(checkUrl(favoriteBean.getFile()),ivImage,R.mipmap.photo_faile,0);
    }

    /**
     * Resolves the stored file reference to something Glide can load. Empty or null input is
     * returned unchanged. A "Local:" reference has that prefix and any ".gif" removed, and is then
     * looked up in the built-in GIF map. For example, "Local:smile.gif" becomes "smile", which
     * maps to its GIF entry or is returned as "smile" when no entry exists. A relative
     * "file/get?..." reference without "http" gets the API base URL prepended; everything else
     * passes through unchanged.
     */
    private String checkUrl(String url){
        if (TextUtils.isEmpty(url)){
            return url;
        }
        if (url.startsWith("Local:")){
            String replace = url.replace("Local:", "").replace(".gif", "");
            if (NativeEmojiUtils.getAllGifMap(this).containsKey(replace)){
                return NativeEmojiUtils.getAllGifMap(this).get(replace);
            }
            return replace;
        }
        if (!url.contains("http")&&url.contains("file/get?")){
            return ApiConstants.baseUrl+url;
        }
        return url;
    }

    /**
     * Voice playback state, set up in initVoice and used by playVoice, pauseVoice and onDestroy;
     * mMediaPlayer stays null for non-voice items.
     */
    private FileInputStream mFIS;
    protected MediaPlayer mMediaPlayer;
    private AnimationDrawable mVoiceAnimation;
    private int mReceiveDrawable;

    private void initVoice(){
        svContainer.setVisibility(View.GONE);
        llContainer.setVisibility(View.VISIBLE);
        llVoice.setVisibility(View.VISIBLE);

        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);
        mMediaPlayer.setOnErrorListener(this);
        String seconds = StringUtil.formatSeconds(favoriteBean.getSeconds());
        tvSeconds.setText(seconds);
        // The voice icon's background must be an AnimationDrawable in the layout, or this cast
        // throws.
        mVoiceAnimation = (AnimationDrawable) ivVoice.getBackground();
        mReceiveDrawable = R.mipmap.icon_burn_voice_receive_3;
    }

    /**
     * The cache path comes from the file reference plus the creation time, so the same favorite
     * always maps to the same local file. On a cache miss, a one-off HandlerThread downloads the
     * file. It then posts playback back to the UI thread and quits. A second tap during a download
     * starts another thread.
     */
    public void playVoice() {
        String fromUrl = ApiConstants.baseUrl + favoriteBean.getFile();
        String targetFileName = FileUtils.getVoicePath(favoriteBean.getFile(), favoriteBean.getCreateTime());
        String targetFilePath = FileUtils.getVoiceFolder() + "/" + targetFileName;
        File file = new File(targetFilePath);
        if (!file.exists()) {
            HandlerThread downLoadThread = new HandlerThread("download");
            downLoadThread.start();
            Handler downLoadHandler = new Handler(downLoadThread.getLooper());
            Runnable findRunnable = () -> {
                NormalMsgService.downLoad(fromUrl, targetFilePath);
                runOnUiThread(() -> {
                    if (mMediaPlayer != null) {
                        playVoice(targetFilePath);
                    }
                });
                downLoadThread.quit();
            };
            downLoadHandler.post(findRunnable);
        } else {
            playVoice(targetFilePath);
        }
    }


    /**
     * reset() returns the player to idle so a clip can be loaded again after an earlier play or
     * completion. prepare() is synchronous, so the clip is ready when it returns. The stream is
     * closed in finally on both success and failure, so each call opens and closes its own
     * descriptor. On completion, the player is reset again, which is why every play goes through
     * this method to reload the file.
     */
    private void playVoice(String targetFilePath) {
        try {
            mMediaPlayer.reset();

            mFIS = new FileInputStream(targetFilePath);
            mMediaPlayer.setDataSource(mFIS.getFD());

            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(mp -> {
                mVoiceAnimation.start();
                mp.start();
            });
            mMediaPlayer.setOnCompletionListener(mp -> {
                mVoiceAnimation.stop();
                mp.reset();
                ivImage.setBackgroundResource(mReceiveDrawable);
            });

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (mFIS != null)
                    mFIS.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void pauseVoice() {
        Log.e(TAG,"pauseVoice");
        if (mVoiceAnimation != null){
            mVoiceAnimation.stop();
        }
        if (mMediaPlayer != null){
            mMediaPlayer.pause();
        }
    }

    /**
     * Video sizing happens once the player is prepared. The completion listener brings the play
     * overlay back, so tapping iv_play can restart the video from onClicked.
     */
    private void initVideo(){
        svContainer.setVisibility(View.GONE);
        llContainer.setVisibility(View.VISIBLE);
        llVideo.setVisibility(View.VISIBLE);


        MediaController mc = new MediaController(this);
        mVideoView.setMediaController(mc);

        mVideoView.setOnPreparedListener(mp -> {
            mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                private int mVideoWidth;
                private int mVideoHeight;
                private float scale;
                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    Display display = getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    // Scales the view to the screen width less 30 dp and keeps the video's aspect
                    // ratio. For a 1280x720 video, scale is about 1.78. On a 1080 px wide screen
                    // where 30 dp is 90 px, the height is (1080 - 90) / 1.78 ≈ 556.
                    // refreshPortraitScreen then sets the width to 556 × 1.78 ≈ 988.
                    scale = mVideoWidth / (float) mVideoHeight;
                    int dip2px = DensityUtil.dip2px(FavoriteDetailActivity.this, 30);
                    int height1 = (int) ((size.x - dip2px)/scale);
                    refreshPortraitScreen(height1);
                }

                private void refreshPortraitScreen(int screentheight) {
                    if (mVideoHeight > 0 && mVideoWidth > 0) {
                        mVideoWidth =(int) ((screentheight * scale));
                        mVideoView.getHolder().setFixedSize(mVideoWidth, screentheight);
                        mVideoView.setMeasure(mVideoWidth, screentheight);
                        mVideoView.requestLayout();
                    }
                }
            });
            // Any info event hides the play overlay; only the rendering-start event is reported as
            // handled, after clearing the view's background so frames show through.
            mp.setOnInfoListener((mp1, what, extra) -> {
                ivPlay.setVisibility(View.GONE);
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START)    // 视频开始渲染

                {
                    mVideoView.setBackgroundColor(Color.TRANSPARENT);

                    return true;
                }

                return false;

            });

        });

        mVideoView.setOnCompletionListener(mp -> {
            if (ivPlay != null) {
                ivPlay.setVisibility(View.VISIBLE);
                ivPlay.setImageResource(R.drawable.ic_video_play);
            }
        });
        // downloadVideo returns a path only when the file is already cached. Otherwise it returns
        // null, starts a download, and the progress bar stays visible until the download completes
        // or fails.
        String videoPath = downloadVideo(favoriteBean.getFile());
        if (!TextUtils.isEmpty(videoPath)) {
            mVideoView.setVideoPath(videoPath);
            startPlay();
        }else {
            pbVideoDown.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE keeps the overlay's layout space, unlike the GONE used in onClicked.
     */
    private void startPlay(){
        pbVideoDown.setVisibility(View.GONE);
        ivPlay.setVisibility(View.INVISIBLE);
        mVideoView.start();
    }

    @Override
    public void OnSuccess(Object o) {

    }

    @Override
    public void OnFailed(String string) {
        ToastUtils.toast(this, string);
    }

    /**
     * Posts a refresh event so list screens subscribed to FavoriteRefreshBody can reload, then
     * closes this detail screen.
     */
    @Override
    public void onDeleteFavoriteOk() {
        EventBus.getDefault().post(new EventBusPostBody.FavoriteRefreshBody());
        finish();
    }

    @Override
    public void onDeleteFavoriteFailed(String string) {
        ToastUtils.toast(this,string);
    }

    /**
     * The confirmation dialog and its callback are built on first use and reused; confirming asks
     * the presenter to delete by favorite id, and the result arrives in onDeleteFavoriteOk or
     * onDeleteFavoriteFailed.
     */
    private void showDeleConfirmDialog() {
        if (deleFriendDialog == null) {
            deleFriendDialog = new DeleFriendDialog(this);
            deleFriendDialog.setTitle("删除收藏");
            deleFriendDialog.setContent("确认删除吗？删除后不可恢复");
            deleFriendDialog.setNatives("取消");
            deleFriendDialog.setPostion("确定");
            deleFriendDialog.setCallBack(new DeleFriendDialog.ClickCallBack() {
                @Override
                public void clickCanncel() {
                    deleFriendDialog.dismiss();

                }

                @Override
                public void clickPostion() {
                    if (favoriteBean != null) {
                        mPresenter.deleteFavorite(favoriteBean.getFavoriteId());
                    }
                    deleFriendDialog.dismiss();
                }
            });
        }
        deleFriendDialog.show();

    }



    FavoriteListAdapter.OnItemClickCallBack itemClickCallBack = new FavoriteListAdapter.OnItemClickCallBack() {

        @Override
        public void itemClick(FavoriteBean favoriteEntry) {
            ToastUtils.toast(FavoriteDetailActivity.this, "已点击");

        }

    };

    /**
     * Returning false makes MediaPlayer call the completion listener after an error, which stops
     * the voice animation and resets the player.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return false;
    }


    public void updateProgress(int soFarBytes, int totalBytes, int speed) {
        // A total of -1 means the server gave no length, so the bar switches to indeterminate mode
        // instead of showing a fraction.
        if (totalBytes == -1) {
            pbVideoDown.setIndeterminate(true);
        } else {
            pbVideoDown.setMax(totalBytes);
            pbVideoDown.setProgress(soFarBytes);
        }
    }

    /**
     * Clears indeterminate mode and fills the bar to the task's final byte counts, even though
     * startPlay has already hidden it.
     */
    public void updateCompleted(BaseDownloadTask task) {
        pbVideoDown.setIndeterminate(false);
        pbVideoDown.setMax(task.getSmallFileTotalBytes());
        pbVideoDown.setProgress(task.getSmallFileSoFarBytes());
    }


    private String downloadVideo(String fileName){
        // The cache path is derived from the full URL and the creation time, so a completed
        // download is found by the exists check on the next visit.
        String videoPath = FileUtils.getVideoPath(ApiConstants.baseUrl + fileName, favoriteBean.getCreateTime());
        File videoFile = new File(videoPath);
        if (videoFile.exists()){
            return videoPath;
        } else {
            // setPath with false treats videoPath as a file rather than a folder. The progress
            // callback count and minimum speed-update interval limit how often updateProgress
            // runs. The tag is the stored file reference.
            FileDownloader.getImpl().create(ApiConstants.baseUrl+fileName)
                    .setPath(videoPath,false)
                    .setCallbackProgressTimes(300)
                    .setMinIntervalUpdateSpeed(400)
                    .setTag(fileName)
                    .setListener(new FileDownloadSampleListener() {

                        @Override
                        protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            super.pending(task, soFarBytes, totalBytes);

                        }

                        @Override
                        protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            super.progress(task, soFarBytes, totalBytes);
                            updateProgress(soFarBytes, totalBytes,task.getSpeed());
                        }

                        @Override
                        protected void error(BaseDownloadTask task, Throwable e) {
                            super.error(task, e);
                            // On failure the bar is hidden and nothing plays; reopening the screen
                            // retries, because no file exists at the cache path.
                            pbVideoDown.setVisibility(View.GONE);
                            ToastUtils.toast(FavoriteDetailActivity.this, "视频下载失败");
                        }

                        @Override
                        protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                            super.connected(task, etag, isContinue, soFarBytes, totalBytes);
                        }

                        @Override
                        protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                            super.paused(task, soFarBytes, totalBytes);
                        }

                        @Override
                        protected void completed(BaseDownloadTask task) {
                            super.completed(task);
                            // Playback starts only after the whole file has been written to
                            // videoPath.
                            mVideoView.setVideoPath(videoPath);
                            startPlay();
                            updateCompleted(task);
                        }

                        @Override
                        protected void warn(BaseDownloadTask task) {
                            super.warn(task);
                        }
                    }).start();
        }
        return null;
    }
}
