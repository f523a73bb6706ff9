/*
 * Binds one voice message into a chat list row, in a sender or receiver variant. It sets the
 * duration label and a bubble width scaled to that duration, the send or receive status icons, the
 * reply preview and the selection checkbox. Playback goes through the shared MediaPlayerCotoller,
 * whose static position, path, current and isTouching fields tie a row to the clip being played. A
 * tap on the bubble starts a new clip or toggles the current one, and a seek-bar drag either seeks
 * or starts playback at the dragged point. onBind does the full setup and then calls bindEvent.
 * onBindView with payloads refreshes only the play icon, remaining time and seek progress.
 */
package com.belrofen.chatinput.messages;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrofen.R;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.utils.DisplayUtil;
import com.belrofen.chatinput.view.CircleImageView;
import com.belrofen.chatinput.view.RoundTextView;

import java.io.FileInputStream;
import java.util.List;

/**
 * Implements the adapter's default holder contract and the controller's replay-voice callback, and
 * the constructor registers the instance for that callback.
 */
public class VoiceViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE>
        implements MsgListAdapter.DefaultMessageViewHolder, ViewHolderController.ReplayVoiceListener {

    private TextView mMsgTv;
    private TextView mLengthTv;
    private RoundTextView mDateTv;

    private AudioManager mAm;
    /**
     * Fixed at construction. It decides which layout ids are looked up and which icon set is used;
     * the sender variants end in _w.
     */
    private boolean mIsSender;
    private TextView mDisplayNameTv;
    private CircleImageView mAvatarIv;
    /**
     * Progress runs on a 0 to 100 scale set in onBind, and onBindView copies
     * MediaPlayerCotoller.getSeekProgress() into it.
     */
    public SeekBar seekBar;
    public TextView tv_play_status;
    private ViewHolderController mController;

    private ImageView mUnreadStatusIv;
    private ImageView mSendingPb;
    private ImageView iv_send_status;
    private ImageButton mResendIb;
    private boolean mSetData = false;
    private String TAG = VoiceViewHolder.class.getSimpleName();
    /**
     * Raw screen coordinates of the latest touch on the bubble, recorded by the touch listener and
     * passed with the message to onMessageLongClick.
     */
    private int downY;
    private int downX;
    private FileInputStream mFIS;
    private TextView tv_trans;
    private LinearLayout ll_voice_content;
    private View ll_reply_content;
    private TextView tv_reply_name;
    private TextView tv_reply;
    private ImageView iv_reply;
    private ImageView icon_reply_type;

    public VoiceViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        mMsgTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_message);
        mDateTv = (RoundTextView) itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mAvatarIv = (CircleImageView) itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        mLengthTv = (TextView) itemView.findViewById(R.id.aurora_tv_voice_length);
        seekBar = (SeekBar) itemView.findViewById(R.id.seekBar);
        tv_play_status = (TextView) itemView.findViewById(R.id.tv_play_status);
        // Receiver rows have an unread indicator but no sending spinner or send-status icon, and
        // sender rows the reverse. The views of the other side stay null, and onBind touches each
        // only in its matching branch.
        if (!isSender) {
            mUnreadStatusIv = (ImageView) itemView.findViewById(R.id.aurora_iv_msgitem_read_status);
            mDisplayNameTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_receiver_display_name);

        } else {
            mSendingPb = (ImageView) itemView.findViewById(R.id.aurora_pb_msgitem_sending);
            mDisplayNameTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_sender_display_name);
            iv_send_status = (ImageView) itemView.findViewById(R.id.iv_send_status);

        }
        tv_trans= itemView.findViewById(R.id.tv_trans);
        mResendIb = (ImageButton) itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        // Registers this holder as the replay-voice listener on the shared controller singleton.
        mController = ViewHolderController.getInstance();
        mController.setReplayVoiceListener(this);
        cb_select = itemView.findViewById(R.id.cb_select);
        ll_voice_content = itemView.findViewById(R.id.ll_voice_content);
        ll_reply_content = itemView.findViewById(R.id.ll_reply_content);
        tv_reply_name = itemView.findViewById(R.id.tv_reply_name);
        tv_reply = itemView.findViewById(R.id.tv_reply);
        iv_reply = itemView.findViewById(R.id.iv_reply);
        icon_reply_type = itemView.findViewById(R.id.icon_reply_type);
        view_reply_animation=itemView.findViewById(R.id.view_reply_animation);
        mSendTime = itemView.findViewById(R.id.aurora_tv_send_time);
    }

    @Override
    public void onBind(MESSAGE message) {
        super.onBind(message);
        //time
        showTimeString(message, mDateTv);
        //avatar
        mImageLoader.loadAvatarImage(mAvatarIv, message.getFromUser().getAvatarFilePath());
        long duration = message.getDuration();
        // Bubble width grows with the duration via DisplayUtil.getVoiceWidth, and the same
        // duration value is formatted for the length label.
        mMsgTv.setWidth(DisplayUtil.getVoiceWidth(mContext, mDensity, duration));
        String time = getDurationString(duration);
        mLengthTv.setText(time);
        // Visibility is set by applyStyle, so the name is written only when the style shows it.
        if (mDisplayNameTv.getVisibility() == View.VISIBLE) {
            mDisplayNameTv.setText(message.getFromUser().getDisplayName());
        }
        mSendTime.setText(getSendTime());
        isShowSelect(cb_select, message);
        showOrHideTrans(message, tv_trans, ll_voice_content);
        showReplyMessage(message, ll_reply_content, tv_reply_name, tv_reply,iv_reply,icon_reply_type);
        if (mIsSender) {
            tv_play_status.setBackgroundResource(R.mipmap.icon_media_play_w);

            //send status
            msgReceiveStatus(message, iv_send_status);
            switch (message.getMessageStatus()) {
                case SEND_SUCCEED:
                    mSendingPb.setVisibility(View.GONE);
                    // Auto-deleting messages reuse the resend button as a burn flag, and the click
                    // listener is cleared so tapping the flag does nothing.
                    if (message.getAutoDel()) {
                        mResendIb.setVisibility(View.VISIBLE);
                        mResendIb.setImageResource(R.mipmap.flag_msg_burn_unread);
                        mResendIb.setOnClickListener(null);
                    } else {
                        mResendIb.setVisibility(View.GONE);
                        mResendIb.setImageResource(R.mipmap.aurora_send_msg_error);
                    }
                    msgReceiveStatus(message, iv_send_status);
                    break;
                case SEND_GOING:
                    mSendingPb.setVisibility(View.VISIBLE);
                    // Shows the sending drawable in the spinner view through Glide while the send
                    // is in progress.
                    Glide.with(mContext)
                            .load(R.drawable.sending)
                            .into(mSendingPb);
                    mResendIb.setVisibility(View.GONE);
                    break;
                case SEND_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.VISIBLE);
                    mResendIb.setImageResource(R.mipmap.aurora_send_msg_error);
                    // A new listener is installed on each bind and captures the message bound now,
                    // so a recycled row reports its current message.
                    mResendIb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mMsgStatusViewClickListener != null) {
                                mMsgStatusViewClickListener.onStatusViewClick(message);
                            }
                        }
                    });
                    break;
                // This status shows a retry icon on the resend button and hides mSendingPb.
                case DECREPT_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.VISIBLE);
                    mResendIb.setImageResource(R.mipmap.aurora_send_msg_error_retry);
                    mResendIb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mMsgStatusViewClickListener != null) {
                                mMsgStatusViewClickListener.onStatusViewClick(message);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        } else {
            tv_play_status.setBackgroundResource(R.mipmap.icon_media_play);
            // On the receiver side, status drives only the resend button: it is hidden on success
            // and, on failure, shown with a tap that reports the message.
            switch (message.getMessageStatus()) {
                case RECEIVE_SUCCEED:
                    mResendIb.setVisibility(View.GONE);
                    break;
                case RECEIVE_FAILED:
                    mResendIb.setVisibility(View.VISIBLE);
                    mResendIb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mMsgStatusViewClickListener != null) {
                                mMsgStatusViewClickListener.onStatusViewClick(message);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
            //unread status: 2 means the voice message has been dealt with
            if (message.getDealStatus() == 2) {
                mUnreadStatusIv.setVisibility(View.GONE);
            } else {
                mUnreadStatusIv.setVisibility(View.VISIBLE);
            }
        }
        // After events are bound, the seek bar goes back to 0 of 100 and the icon to play. A
        // recycled row thus starts from a stopped look until a payload rebind shows the real
        // playback state.
        bindEvent(message);
        seekBar.setMax(100);
        seekBar.setProgress(0);
        tv_play_status.setBackgroundResource(mIsSender?R.mipmap.icon_media_play_w:R.mipmap.icon_media_play);
    }

    @Override
    protected void bindEvent(final MESSAGE message) {
        // In multi-select mode, bubble and avatar taps go to HolderClickListener, and long clicks
        // and seek-bar drags are switched off. The touch and reply listeners below are set in both
        // modes.
        if (!isMoreSelect) {
            mMsgTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mMsgClickListener != null) {
                        mMsgClickListener.onMessageClick(message);
                    }
                    //编辑状态下不需要播放音频
                    onCliceVoice(message);
                }
            });
            mMsgTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mMsgLongClickListener != null) {
                        mMsgLongClickListener.onMessageLongClick(view, message, downX, downY);
                    }
                    return true;
                }
            });
            mAvatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mAvatarClickListener != null) {
                        mAvatarClickListener.onAvatarClick(message);
                    }
                }
            });
            mAvatarIv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mAvatarLongClickListener != null) {
                        mAvatarLongClickListener.onAvatarLongClick(message);
                    }
                    return true;
                }
            });
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // The static flag is true only between the start and the end of a drag on any
                    // voice row's seek bar.
                    MediaPlayerCotoller.isTouching=true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    MediaPlayerCotoller.isTouching=false;
                    // If the controller's position is this row, the dragged progress is stored in
                    // current and seekTo is called with the message duration. Otherwise this
                    // message starts through scrollPlayerNew from the dragged progress. For
                    // example, a drag to 40 on a row that isn't playing calls
                    // scrollPlayerNew(message, pos, path, 40, duration) and switches the icon to
                    // pause.
                    if(MediaPlayerCotoller.position== getAdapterPosition()){
                        MediaPlayerCotoller.current=seekBar.getProgress();
                        MediaPlayerCotoller.getInstance(mContext).seekTo((int)message.getDuration());
                    }else{
                        MediaPlayerCotoller.getInstance(mContext).scrollPlayerNew(message, getAdapterPosition(),
                                message.getMediaFilePath(), seekBar.getProgress(),(int)message.getDuration());
                        tv_play_status.setBackgroundResource(mIsSender?R.mipmap.icon_media_paus_w:R.mipmap.icon_media_paus);
                    }

                }
            });
        } else {
            mMsgTv.setOnClickListener(HolderClickListener);
            mMsgTv.setOnLongClickListener(null);
            mAvatarIv.setOnClickListener(HolderClickListener);
            mAvatarIv.setOnLongClickListener(null);
            seekBar.setOnSeekBarChangeListener(null);
        }
        // Returns false so the event still reaches the click and long-click listeners, and only
        // records where the finger was.
        mMsgTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                downX = (int) motionEvent.getRawX();
                downY = (int) motionEvent.getRawY();
                return false;
            }
        });

        // Forwards a tap on the reply preview to onReplyMsgClickListener with this message.
        ll_reply_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onReplyMsgClickListener.onReplyMsgViewClick(message);
            }
        });
    }

    @Override
    public void onBindView(MESSAGE message,List<Object> payloads) {
        // Only a non-empty payload list is handled. With null or empty payloads the method changes
        // nothing, and the row keeps what onBind set.
        if(payloads!=null&&!payloads.isEmpty()) {
            // The icon follows the shared player's status(): pause while it reports true, play
            // otherwise.
            if (MediaPlayerCotoller.getInstance(mContext).status()) {
                tv_play_status.setBackgroundResource(mIsSender?R.mipmap.icon_media_paus_w:R.mipmap.icon_media_paus);
            } else {
                tv_play_status.setBackgroundResource(mIsSender?R.mipmap.icon_media_play_w:R.mipmap.icon_media_play);
            }
            // When current is 0 the full message duration is shown. Otherwise getInverseCurrent()
            // is divided by 1000 with integer division before formatting, so 7500 becomes 7.
            if (MediaPlayerCotoller.current == 0) {
                String str = getDurationString(message.getDuration());
                mLengthTv.setText(str);
            } else {
                mLengthTv.setText(getDurationString(MediaPlayerCotoller.getInverseCurrent() / 1000));
            }
            seekBar.setProgress(MediaPlayerCotoller.getSeekProgress());
        }
    }

    private void onCliceVoice(final MESSAGE message) {
       //点击按钮
        if (MediaPlayerCotoller.position == getAdapterPosition() && message.getMediaFilePath().equals(MediaPlayerCotoller.path)) {
          MediaPlayerCotoller.getInstance(mContext).playerOrPause();
        } else {
            tv_play_status.setBackgroundResource(mIsSender?R.mipmap.icon_media_paus_w:R.mipmap.icon_media_paus);
            MediaPlayerCotoller.getInstance(mContext).playNew(message, getAdapterPosition(), message.getMediaFilePath(),(int)message.getDuration());
        }
    }


    @Override
    public void applyStyle(MessageListStyle style) {
        mDateTv.setTextSize(style.getDateTextSize());
        mDateTv.setTextColor(style.getDateTextColor());
        mDateTv.setPadding(style.getDatePaddingLeft(), style.getDatePaddingTop(),
                style.getDatePaddingRight(), style.getDatePaddingBottom());
        mDateTv.setBgCornerRadius(style.getDateBgCornerRadius());
        // Senders and receivers read separate style flags for the display name, and onBind later
        // checks this visibility before writing the name.
        if (mIsSender) {
            if (style.getShowSenderDisplayName()) {
                mDisplayNameTv.setVisibility(View.VISIBLE);
            } else {
                mDisplayNameTv.setVisibility(View.GONE);
            }
        } else {
            if (style.getShowReceiverDisplayName()) {
                mDisplayNameTv.setVisibility(View.VISIBLE);
            } else {
                mDisplayNameTv.setVisibility(View.GONE);
            }
        }
        mDisplayNameTv.setTextSize(style.getDisplayNameTextSize());
        mDisplayNameTv.setTextColor(style.getDisplayNameTextColor());
        mDisplayNameTv.setPadding(style.getDisplayNamePaddingLeft(), style.getDisplayNamePaddingTop(),
                style.getDisplayNamePaddingRight(), style.getDisplayNamePaddingBottom());
        mDisplayNameTv.setEms(style.getDisplayNameEmsNumber());

        // Resizes the avatar by changing its current layout params and setting them back on the
        // view.
        ViewGroup.LayoutParams lp = mAvatarIv.getLayoutParams();
        lp.width = style.getAvatarWidth();
        lp.height = style.getAvatarHeight();
        mAvatarIv.setLayoutParams(lp);
    }

    /**
     * Required by the replay-voice callback, and it does nothing in this holder.
     */
    @Override
    public void replayVoice() {
    }

    @Override
    public void stopPlayVoice() {
        // Pauses the shared player, then notifies the read-status listener, if one is set, with a
        // null message.
        MediaPlayerCotoller.getInstance(mContext).onPause();
        if(mMsgReadStatusListener!=null){
            mMsgReadStatusListener.onMessageReadStatusChange(null);
        }
    }
}
