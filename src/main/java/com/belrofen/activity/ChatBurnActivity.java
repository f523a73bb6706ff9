/*
 * Shows one stored chat message full screen and closes on a tap on the container, a tap on the
 * close button, or an event saying the message was burned or recalled. The message id comes in the
 * launching intent. initView loads the MsgBean from the GreenDao store and sets up either a styled
 * text view or a voice player, and a tap on the voice area switches between playVoice and
 * pauseVoice. Two EventBus subscribers watch for burn and recall events; they are registered in
 * onCreate and unregistered in onDestroy. finish stops playback and returns the message id and its
 * auto-delete flag as the result.
 */
package com.belrofen.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.Message.MsgEventBusBody;
import com.belrofen.Message.NormalMsgEvent;
import com.belrofen.R;
import com.belrofen.chatinput.oneclick.Tools;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.ChangeIfoContract;
import com.belrofen.mvp.presenter.ChangeInfoPresenter;
import com.belrofen.utils.Logger;
import com.belrofen.utils.ToastUtils;

import java.io.FileInputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatBurnActivity extends IBaseActivity<ChangeInfoPresenter> implements ChangeIfoContract.View {
    private static final String TAG = "ChatBurnActivity";
    @BindView(R.id.txt_text_content)
    TextView txtBurnContent;
    @BindView(R.id.rl_burn_container)
    RelativeLayout rlBurnContainer;
    @BindView(R.id.aurora_tv_voice_length)
    TextView mLengthTv;
    @BindView(R.id.aurora_iv_msgitem_voice_anim)
    ImageView mVoiceImageView;
    @BindView(R.id.aurora_fl_msgitem_voice_container)
    RelativeLayout rlBurnVoiceContent;
    @BindView(R.id.btn_close)
    ImageButton btnClose;
    /**
     * Set only for voice messages; onDestroy switches its mode back to normal.
     */
    private AudioManager mAudioManager;
    protected MediaPlayer mMediaPlayer;
    private boolean mIsSender;

    private int mPlaySendAnim;
    private int mPlayReceiveAnim;
    private AnimationDrawable mVoiceAnimation;
    private int mReceiveDrawable;
    private int mSendDrawable;
    private FileInputStream mFIS;
    private MsgBean msgBean;
    private boolean showCloseIcon;//点击文字消息显示关闭按钮

    @Override
    protected ChangeInfoPresenter getPresenter() {
        return new ChangeInfoPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before both
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_chatburn);
        ButterKnife.bind(this);
        // The guard avoids the exception EventBus throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    /**
     * Every way of closing ends up here, and pausing first stops audio from continuing after the
     * screen closes. The result is set only when a message was loaded; for example, autoDel 1
     * gives an autoDel extra of true, and any other value gives false.
     */
    @Override
    public void finish() {
        stopPlayVoice();
        if (msgBean != null && msgBean.getMsgId() != null) {
            Intent intent = new Intent(this, PrivateChatActivity.class);
            intent.putExtra("msgId", msgBean.getMsgId());
            intent.putExtra("autoDel", msgBean.getAutoDel() == 1 ? true : false);
            setResult(RESULT_OK, intent);
        }
        // Called before super.finish so the zoom exit animation replaces the default transition.
        overridePendingTransition(0, R.anim.zoom_exit);
        super.finish();
    }

    /**
     * Releases the player and restores normal audio mode, undoing the in-communication mode set in
     * initView.
     */
    @Override
    protected void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        Logger.d(TAG, "onDestroy");
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (mAudioManager != null) {
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
        }
        super.onDestroy();
    }

    private void initView() {
        // A missing extra defaults to 0, and like any non-positive id it closes the screen at once
        // with no message loaded.
        long msgId = getIntent().getLongExtra("msgId", 0);
        if (msgId > 0) {
            msgBean = GreenDaoInstance.getInstance().msgBeanDao.load(msgId);
            int msgType = msgBean.getMsgType();
            // Type 1 shows text and type 4 sets up voice; any other type leaves the layout's
            // default visibility.
            switch (msgType) {
                case 1: // text
                    txtBurnContent.setVisibility(View.VISIBLE);
                    Tools.setTextStyle(this, txtBurnContent, msgBean.getText(), Color.WHITE);
                    rlBurnVoiceContent.setVisibility(View.GONE);
                    break;
                case 4: // voice
                    rlBurnVoiceContent.setVisibility(View.VISIBLE);
                    txtBurnContent.setVisibility(View.GONE);
                    mMediaPlayer = new MediaPlayer();
                    // The later STREAM_VOICE_CALL call replaces this stream type, and the
                    // in-communication mode set between the two calls routes audio as it would for
                    // a call.
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
                    mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_VOICE_CALL);// 设置播放模式
                    // Returning false from the error listener makes MediaPlayer go on to call the
                    // completion listener, which stops the animation and resets the player.
                    mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                            return false;
                        }
                    });
                    // Integer division happens before rounding, so "3999" shows 3 and "4000" shows
                    // 4; a null size shows 0.
                    long length = msgBean.getFileSize() != null ? Math.round(Long.parseLong(msgBean.getFileSize()) / 1000) : 0;
                    mLengthTv.setText(length + getString(R.string.aurora_symbol_second));

                    mPlaySendAnim = R.drawable.aurora_anim_send_voice;
                    // The image view's background is cast to AnimationDrawable, so the layout must
                    // give it one or this cast fails.
                    mVoiceAnimation = (AnimationDrawable) mVoiceImageView.getBackground();
                    mReceiveDrawable = R.mipmap.icon_burn_voice_receive_3;
                    mSendDrawable = R.mipmap.icon_burn_voice_receive_3;
                    rlBurnVoiceContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A tap while playing pauses and freezes the animation; otherwise
                            // playVoice reloads the file and starts again.
                            if (mMediaPlayer.isPlaying()) {
                                pauseVoice();
                                mVoiceAnimation.stop();
                            } else {
                                playVoice();
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        } else {
            finish();
        }
    }


    /**
     * The container and the close button both close the screen; a tap on the text only shows or
     * hides the close button.
     */
    @OnClick({R.id.btn_close, R.id.rl_burn_container, R.id.txt_text_content})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
            case R.id.rl_burn_container:
                finish();
                break;
            case R.id.txt_text_content:
                showCloseIcon = !showCloseIcon;
                btnClose.setVisibility(showCloseIcon ? View.VISIBLE : View.GONE);
                break;
        }
    }

    @Override
    public void OnSuccess(Object obj) {
        ToastUtils.toast(this, "修改成功");
        finish();
    }

    @Override
    public void OnFailed(String errorMsg) {
        ToastUtils.toast(this, errorMsg);
    }

    /**
     * Runs on the main thread and closes only when the burned id matches the message on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBurnEvent(MsgEventBusBody.MsgBurnEvent msgBurnEvent) {
        if (msgBean.getMsgId().longValue() == msgBurnEvent.getMsgId()) {
            finish();
        }
    }

    /**
     * Priority 1 puts this ahead of default-priority main-thread subscribers. Type 10 marks a
     * recall, and only a recall whose recallMsgId equals the shown message's id closes the screen.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN, sticky = false)
    public void onEventMainThread(NormalMsgEvent event) {
        MsgBean msgBean = event.getMsgBean();
        if (msgBean.getMsgType() == 10) {
            if (msgBean.getRecallMsgId() == this.msgBean.getMsgId().longValue()) {
                stopPlayVoice();
                finish();
            }
        }
    }

    /**
     * reset puts the player back in the idle state, so a new data source can be set on every play,
     * including replays after completion. The speaker is chosen on each play: off when a wired
     * headset is plugged in, on otherwise. IO errors are only printed, so the screen stays open
     * with nothing playing.
     */
    public void playVoice() {
        FileInputStream fin = null;
        try {
            mMediaPlayer.reset();
            mFIS = new FileInputStream(msgBean.getLocalFile());
            fin = mFIS;
            mMediaPlayer.setDataSource(fin.getFD());
            if (mAudioManager.isWiredHeadsetOn()) {
                mAudioManager.setSpeakerphoneOn(false);
            } else {
                mAudioManager.setSpeakerphoneOn(true);

            }
// 准备、开始
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mVoiceImageView.setBackgroundDrawable(mVoiceAnimation);
                    mVoiceAnimation.start();
                    mp.start();
                }
            });
            // On completion the animation stops, the player is reset, and the image changes to a
            // static drawable chosen by mIsSender.
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mVoiceAnimation.stop();
                    mp.reset();
                    if (mIsSender) {
                        mVoiceImageView.setBackgroundResource(mSendDrawable);
                    } else {
                        mVoiceImageView.setBackgroundResource(mReceiveDrawable);
                    }
                }
            });

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fin != null) {
                    fin.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void pauseVoice() {
        Log.e(TAG, "pauseVoice");
        mMediaPlayer.pause();
    }

    /**
     * Pauses, then starts again from the beginning through playVoice.
     */
    public void replayVoice() {
        Log.e(TAG, "replayVoice");
        pauseVoice();
        playVoice();
    }

    /**
     * The null check covers text messages and screens closed from initView, where no player was
     * created; pause is called only while playing.
     */
    public void stopPlayVoice() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                pauseVoice();
            }
        }
    }
}
