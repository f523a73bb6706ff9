/*
 * Binds one text chat message into a list row, for either the sending or the receiving side. The
 * constructor looks up every child view once, and applyStyle sizes and colors them from a
 * MessageListStyle. onBind fills the views from an IMessage; for sent messages it also switches
 * the progress and resend icons by delivery status. It then calls bindEvent to attach click,
 * long-click and touch listeners. The touch listeners store the last raw touch position in shared
 * fields, and the long-click callbacks report that position.
 */
package com.belrofen.chatinput.messages;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrofen.R;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.oneclick.Tools;
import com.belrofen.chatinput.utils.LinkMovementClickMethod;
import com.belrofen.chatinput.view.CircleImageView;
import com.belrofen.chatinput.view.RoundTextView;

import org.apache.commons.lang3.StringEscapeUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * MESSAGE is the caller's message model; every field the holder reads comes through the IMessage
 * methods.
 */
public class TxtViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE>
        implements MsgListAdapter.DefaultMessageViewHolder {

    /**
     * Fixed at construction; it selects the display-name view, the bubble text colors and sizes,
     * and whether delivery-status icons are updated in onBind.
     */
    private boolean mIsSender;
    private TextView mMsgTv;
    private RoundTextView mDateTv;
    private CircleImageView mAvatarIv;
    private TextView tv_trans;// 翻译
    private TextView mDisplayNameTv;
    private ImageButton mResendIb;// 重发
    private ImageView mSendingPb;// 进度
    private FrameLayout fl_msg_content;

    private View ll_reply_content;//回复消息的布局
    private TextView tv_reply_name;
    private TextView tv_reply;
    private ImageView iv_reply;
    private ImageView icon_reply_type;//引用消息的角标
    private ImageView iv_send_status; // 用于显示已读未读

    public TxtViewHolder(View itemView, boolean isSender) {
        super(itemView);
        this.mIsSender = isSender;
        this.mMsgTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_message);
        this.mDateTv = (RoundTextView) itemView.findViewById(R.id.aurora_tv_msgitem_date);
        this.mAvatarIv = (CircleImageView) itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        this.tv_trans = (TextView) itemView.findViewById(R.id.tv_trans);
        // Sender and receiver row layouts keep the display name under different view ids, so the
        // lookup must match the layout that was inflated.
        if (isSender) {
            this.mDisplayNameTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_sender_display_name);
        } else {
            this.mDisplayNameTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_receiver_display_name);
        }
        this.mResendIb = (ImageButton) itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        this.mSendingPb = (ImageView) itemView.findViewById(R.id.aurora_pb_msgitem_sending);
        // cb_select, view_reply_animation and mSendTime are inherited fields, filled here so
        // base-class helpers such as isShowSelect can reach them.
        this.cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
        this.fl_msg_content = (FrameLayout) itemView.findViewById(R.id.fl_msg_content);
        this.view_reply_animation = itemView.findViewById(R.id.view_reply_animation);

        this.ll_reply_content = itemView.findViewById(R.id.ll_reply_content);
        this.tv_reply_name = itemView.findViewById(R.id.tv_reply_name);
        this.tv_reply = itemView.findViewById(R.id.tv_reply);
        this.iv_reply = itemView.findViewById(R.id.iv_reply);
        this.icon_reply_type = itemView.findViewById(R.id.icon_reply_type);
        this.iv_send_status = itemView.findViewById(R.id.iv_send_status);
        // onBind compares this view's tag with the message id and calls toString() on it, so the
        // tag must be non-null by the time onBind runs.
        this.mSendTime = itemView.findViewById(R.id.aurora_tv_send_time);

    }

    @Override
    public void onBind(final MESSAGE message) {
        // The base binding runs before the tag check, so it still happens when the rest of this
        // method returns early.
        super.onBind(message);
        // Skip binding when the view's tag does not belong to this message
        if (!StringUtils.equals(mSendTime.getTag().toString(), message.getMsgId())) {
            return;
        }
        showTimeString(message, mDateTv);

        // HTML entities in the stored text are decoded before styling, so "&amp;" is shown as "&".
        String msgText = StringEscapeUtils.unescapeHtml4(message.getText());

        // The decoded text, not the raw stored text, is what gets styled into the bubble, with the
        // message type passed along.
        Tools.setTextStyle(mContext, mMsgTv, msgText, message.getType());

        mImageLoader.loadAvatarImage(mAvatarIv, message.getFromUser().getAvatarFilePath());
        // applyStyle decides this visibility; if it has not run, the name view keeps its layout
        // visibility and may stay empty.
        if (mDisplayNameTv.getVisibility() == View.VISIBLE) {
            mDisplayNameTv.setText(message.getFromUser().getDisplayName());
        }
        // Width is limited after the text is set, once the bubble content is known.
        setSendTxtMaxWith(message, mMsgTv);
        isShowSelect(cb_select, message);
        showOrHideTrans(message, tv_trans, mMsgTv);
        showReplyMessage(message, ll_reply_content, tv_reply_name, tv_reply, iv_reply, icon_reply_type);
        mSendTime.setText(getSendTime());

        // Only sent messages update the status views; on the receiving side mSendingPb, mResendIb
        // and iv_send_status are left as they are.
        if (mIsSender) {
            msgReceiveStatus(message, iv_send_status);
            switch (message.getMessageStatus()) {
                // Glide loads the sending drawable into the progress view, so it can animate if
                // the resource is animated; the resend button is hidden meanwhile.
                case SEND_GOING:
                    mSendingPb.setVisibility(View.VISIBLE);
                    Glide.with(mContext)
                            .load(R.drawable.sending)
                            .into(mSendingPb);
                    mResendIb.setVisibility(View.GONE);
                    Log.i("TxtViewHolder", "sending message");
                    break;

                case SEND_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    Log.i("TxtViewHolder", "send message failed");
                    mResendIb.setVisibility(View.VISIBLE);
                    mResendIb.setImageResource(R.mipmap.aurora_send_msg_error);
                    // While the message is selected, no resend listener is attached here.
                    if (!message.isSelect()) {
                        mResendIb.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (mMsgStatusViewClickListener != null) {
                                    mMsgStatusViewClickListener.onStatusViewClick(message);
                                }
                            }
                        });

                    }

                    break;

                case SEND_SUCCEED:
                    mSendingPb.setVisibility(View.GONE);
                    // Auto-delete messages reuse the resend button as a burn flag, and its click
                    // listener is cleared so tapping it does nothing.
                    if (message.getAutoDel()) {
                        mResendIb.setVisibility(View.VISIBLE);
                        mResendIb.setImageResource(R.mipmap.flag_msg_burn_unread);
                        mResendIb.setOnClickListener(null);
                    } else {
                        mResendIb.setVisibility(View.GONE);
                        mResendIb.setImageResource(R.mipmap.aurora_send_msg_error);
                    }

                    Log.i("TxtViewHolder", "send message succeed");
                    break;
                // Unlike SEND_FAILED, the retry listener here is attached whatever the selection
                // state, with the retry icon.
                case DECREPT_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.VISIBLE);
                    mResendIb.setImageResource(R.mipmap.aurora_send_msg_error_retry);
                    mResendIb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mMsgStatusViewClickListener != null) {
                                mMsgStatusViewClickListener.onStatusViewClick(message);
                            }
                        }
                    });
                    break;
            }
        }
        // Listeners are bound last so each closure captures the message bound above.
        bindEvent(message);
    }

    /**
     * Raw screen coordinates of the most recent touch on the text or the bubble frame; the
     * long-click callbacks pass them on, e.g. to place a popup.
     */
    private int downX;
    private int downY;

    @Override
    protected void bindEvent(MESSAGE message) {
        // Outside multi-select mode, taps and long presses go to the individual listeners; in
        // multi-select mode, taps on the bubble and avatar all go to HolderClickListener and long
        // presses are removed.
        if (!isMoreSelect) {
            fl_msg_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMsgClickListener != null) {
                        mMsgClickListener.onMessageClick(message);
                    }
                }
            });
            // The movement method lets links inside the text react to taps.
            mMsgTv.setMovementMethod(new LinkMovementClickMethod());
            mMsgTv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mMsgLongClickListener != null) {
                        mMsgLongClickListener.onMessageLongClick(v, message, downX, downY);
                    }
                    // Returning true consumes the long press, so no normal click fires after it.
                    return true;
                }
            });
            fl_msg_content.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mMsgLongClickListener != null) {
                        mMsgLongClickListener.onMessageLongClick(v, message, downX, downY);
                    }
                    return true;
                }
            });

            mAvatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAvatarClickListener != null) {
                        mAvatarClickListener.onAvatarClick(message);
                    }
                }
            });
            mAvatarIv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mAvatarLongClickListener != null) {
                        mAvatarLongClickListener.onAvatarLongClick(message);
                    }
                    return true;
                }
            });
        } else {
            // The bubble and the avatar share one listener, so tapping either toggles the same
            // row.
            fl_msg_content.setOnClickListener(HolderClickListener);
            fl_msg_content.setOnLongClickListener(null);
            mMsgTv.setOnLongClickListener(null);
            mAvatarIv.setOnClickListener(HolderClickListener);
            mAvatarIv.setOnLongClickListener(null);
        }
        // Touch listeners are set in both modes and return false, so they only record coordinates
        // and never block the click or long-click handling that follows.
        mMsgTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                return false;
            }
        });
        // The frame records the position too, so a long press outside the text still reports where
        // it happened.
        fl_msg_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                downX = (int) event.getRawX();
                downY = (int) event.getRawY();
                return false;
            }
        });
        // Taps on the quoted-reply block are forwarded in both modes.
        ll_reply_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReplyMsgClickListener.onReplyMsgViewClick(message);
            }
        });

    }

    @Override
    public void applyStyle(MessageListStyle style) {
        // Max bubble width is the window width times a fraction, truncated to int: a 1080 px
        // window with 0.7 gives 756 px.
        this.mMsgTv.setMaxWidth((int) (style.getWindowWidth() * style.getBubbleMaxWidth()));
        this.mMsgTv.setLineSpacing(style.getLineSpacingExtra(),
                style.getLineSpacingMultiplier());
        // Text color, size and display-name visibility each come from the send or receive side of
        // the style, chosen by mIsSender.
        if (mIsSender) {
            this.mMsgTv.setTextColor(style.getSendBubbleTextColor());
            this.mMsgTv.setTextSize(style.getSendBubbleTextSize());
            if (style.getShowSenderDisplayName()) {
                this.mDisplayNameTv.setVisibility(View.VISIBLE);
            } else {
                this.mDisplayNameTv.setVisibility(View.GONE);
            }
        } else {
            this.mMsgTv.setTextColor(style.getReceiveBubbleTextColor());
            this.mMsgTv.setTextSize(style.getReceiveBubbleTextSize());
            if (style.getShowReceiverDisplayName()) {
                this.mDisplayNameTv.setVisibility(View.VISIBLE);
            } else {
                this.mDisplayNameTv.setVisibility(View.GONE);
            }
        }
        // Size, color, padding and ems of the display name apply whichever side is shown, even
        // when it is hidden.
        this.mDisplayNameTv.setTextSize(style.getDisplayNameTextSize());
        this.mDisplayNameTv.setTextColor(style.getDisplayNameTextColor());
        this.mDisplayNameTv.setPadding(style.getDisplayNamePaddingLeft(),
                style.getDisplayNamePaddingTop(), style.getDisplayNamePaddingRight(),
                style.getDisplayNamePaddingBottom());
        // Ems sets the display name's width in units of the font's em, so longer names wrap or
        // clip within that width.
        this.mDisplayNameTv.setEms(style.getDisplayNameEmsNumber());
        this.mDateTv.setTextSize(style.getDateTextSize());
        this.mDateTv.setTextColor(style.getDateTextColor());
        this.mDateTv.setPadding(style.getDatePaddingLeft(), style.getDatePaddingTop(), style.getDatePaddingRight(),
                style.getDatePaddingBottom());
        // The date label draws its own rounded background, so the corner radius is set on the view
        // rather than through a drawable.
        this.mDateTv.setBgCornerRadius(style.getDateBgCornerRadius());

        // The layout params are changed in place and then set again, so the avatar is laid out at
        // the new size.
        ViewGroup.LayoutParams avatarLp = this.mAvatarIv.getLayoutParams();
        avatarLp.width = style.getAvatarWidth();
        avatarLp.height = style.getAvatarHeight();
        this.mAvatarIv.setLayoutParams(avatarLp);
    }

    /**
     * Returns the bubble text view so outside code can read or change it directly.
     */
    public TextView getMsgTextView() {
        return mMsgTv;
    }

    /**
     * Returns the avatar view for the same kind of direct access.
     */
    public ImageView getAvatar() {
        return mAvatarIv;
    }

}
