/*
 * Holds the state and drawing steps that every chat-list row shares. The adapter sets the
 * listeners, the image loader and the multi-select, time-label and receipt flags on the holder.
 * onBind then records the message that the click handler and the send-time formatter read later.
 * Picture and card rows build a RowViews, which also fills the inherited select box, reply
 * animation and send-time fields, and call bindRow; bindRow runs the shared helpers in order and
 * ends with the subclass's bindEvent. Most helpers set a view's visibility on every call,
 * whichever branch runs, because holders are recycled between messages.
 */
package com.belrofen.chatinput.messages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.belrofen.R;
import com.belrofen.chatinput.commons.ImageLoader;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.commons.models.ReplySourceMsgBody;
import com.belrofen.chatinput.view.RoundTextView;
import com.belrofen.utils.SystemConfigure;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Base of the chat list's rows. MsgListAdapter fills the listeners, the image loader and the
 * multi-select and receipt state before each bind; the helpers draw the parts all rows share.
 */
public abstract class BaseMessageViewHolder<MESSAGE extends IMessage> extends RecyclerView.ViewHolder {

    /**
     * A row's select box was toggled in multi-select mode.
     */
    public interface SelectCallBack {
        void onCheckedChanged(boolean checked, IMessage bean);
    }

    /**
     * Screen density read in the constructor, used to turn dp sizes into pixels, as in the receipt
     * mark.
     */
    protected Context mContext;
    protected float mDensity;
    protected ImageLoader mImageLoader;
    /**
     * While true, taps select rows and long presses are turned off (see bindContentEvents).
     */
    protected boolean isMoreSelect;
    /**
     * Lets this row show its date label; the label also needs a non-null time string.
     */
    protected boolean mShowTime;
    /**
     * Read receipts switch; when false, msgReceiveStatus hides the mark.
     */
    protected boolean mReceipt;
    protected MsgListAdapter.OnMsgClickListener<MESSAGE> mMsgClickListener;
    protected MsgListAdapter.OnMsgLongClickListener<MESSAGE> mMsgLongClickListener;
    protected MsgListAdapter.OnAvatarClickListener<MESSAGE> mAvatarClickListener;
    protected MsgListAdapter.OnAvatarLongClickListener<MESSAGE> mAvatarLongClickListener;
    protected MsgListAdapter.OnMsgStatusViewClickListener<MESSAGE> mMsgStatusViewClickListener;
    protected MsgListAdapter.OnMsgReadStatusListener<MESSAGE> mMsgReadStatusListener;
    protected MsgListAdapter.OnReplyMsgClickListener<MESSAGE> onReplyMsgClickListener;
    protected SelectCallBack mSelectCallBack;

    /**
     * Assigned by RowViews; HolderClickListener and bindRow use it, so it has to be set before
     * either runs.
     */
    protected CheckBox cb_select;
    protected View view_reply_animation;
    /**
     * onBind tags this view with the message id, so it must be assigned before onBind runs.
     */
    protected TextView mSendTime;
    /**
     * The message from the last onBind; HolderClickListener and getSendTime read it, so neither
     * works before a bind.
     */
    private MESSAGE mMessage;

    /**
     * In multi-select mode a tap anywhere on the row toggles its select box.
     */
    protected View.OnClickListener HolderClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The message's flag is the real state and the box only mirrors it, so a recycled row
            // shows the right tick when it is bound again.
            boolean checked = !mMessage.isSelect();
            mMessage.setSelect(checked);
            cb_select.setChecked(checked);
            if (mSelectCallBack != null) {
                mSelectCallBack.onCheckedChanged(checked, mMessage);
            }
        }
    };

    public BaseMessageViewHolder(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mDensity = mContext.getResources().getDisplayMetrics().density;
    }

    /**
     * Subclass code that reads mMessage, including getSendTime, depends on this having run for the
     * current message.
     */
    public void onBind(MESSAGE message) {
        mMessage = message;
        mSendTime.setTag(message.getMsgId());
    }

    /**
     * A rebind with payloads (see MsgListAdapter.onBindViewHolder); rows with partial updates
     * override it.
     */
    public void onBindView(MESSAGE message, List<Object> payloads) {
    }

    protected abstract void bindEvent(MESSAGE message);

    /**
     * "m:ss" of a length in seconds, e.g. 75 gives "1:15".
     */
    public static String getDurationString(long seconds) {
        // Minutes are not folded into hours: 3600 seconds gives "60:00".
        return String.format(Locale.getDefault(), "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Hour and minute the bound message was sent.
     */
    protected String getSendTime() {
        // Send ticks are treated as epoch milliseconds and formatted in the default time zone,
        // e.g. "13:05".
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(mMessage.getSendTicks()));
    }

    /**
     * The date label shows only above a message sent a while after the one before it.
     */
    protected void showTimeString(MESSAGE message, RoundTextView dateTv) {
        // Needs both the flag and a non-null time string; otherwise GONE removes the label from
        // the layout.
        if (mShowTime && message.getTimeString() != null) {
            dateTv.setText(message.getTimeString());
            dateTv.setVisibility(View.VISIBLE);
        } else {
            dateTv.setVisibility(View.GONE);
        }
    }

    protected void isShowSelect(CheckBox checkBox, MESSAGE message) {
        checkBox.setVisibility(isMoreSelect ? View.VISIBLE : View.GONE);
        checkBox.setChecked(message.isSelect());
        // Not clickable, so the box does not toggle on its own; HolderClickListener keeps the
        // message flag and the box in step.
        checkBox.setClickable(false);
    }

    /**
     * A forwarded message carries a "转发" label beside its content.
     */
    protected void showOrHideTrans(MESSAGE message, TextView transView, View contentView) {
        // Visibility follows isTransport() on every bind, so a recycled row drops the label.
        transView.setVisibility(message.isTransport() ? View.VISIBLE : View.GONE);
        transView.setText("转发");
    }

    /**
     * The delivered/read mark of a sent message when read receipts are on: a hollow circle when
     * delivered, a filled one when read (send status 3).
     */
    protected void msgReceiveStatus(MESSAGE message, ImageView statusView) {
        // Only a sent message that succeeded gets the mark; going, failed and received messages
        // hide it.
        if (!mReceipt || message.getMessageStatus() != IMessage.MessageStatus.SEND_SUCCEED) {
            statusView.setVisibility(View.GONE);
            return;
        }
        GradientDrawable mark = new GradientDrawable();
        mark.setShape(GradientDrawable.OVAL);
        // At density 3 the circle is 30 by 30 px with a 3 px gray ring; unless send status is 3,
        // only the ring is drawn.
        mark.setSize((int) (10 * mDensity), (int) (10 * mDensity));
        mark.setStroke((int) mDensity, Color.GRAY);
        if (message.getSendStatus() == 3) {
            mark.setColor(Color.GRAY);
        }
        statusView.setImageDrawable(mark);
        statusView.setVisibility(View.VISIBLE);
    }

    /**
     * A text bubble is as wide as its text up to the bubble maximum; the width is kept on the
     * message as its item width.
     */
    protected void setSendTxtMaxWith(MESSAGE message, TextView textView) {
        // Measured as one unbroken line: 200 px of text plus 20 + 20 padding gives 240.
        int width = (int) textView.getPaint().measureText(String.valueOf(textView.getText()))
                + textView.getPaddingLeft() + textView.getPaddingRight();
        // A max width of 220 would cut that 240 to 220; a non-positive max width leaves the
        // measured value as it is.
        if (textView.getMaxWidth() > 0) {
            width = Math.min(width, textView.getMaxWidth());
        }
        // The width is only stored on the message; this view is not resized here.
        message.setItemWith(width);
    }

    /**
     * The sending, failed (tap to resend) and burn marks of a sent message, as the text row
     * shows them.
     */
    protected void showSendStatus(final MESSAGE message, ImageView sendingPb, ImageButton resendIb) {
        // Both views are reset first because a recycled holder may still show the previous
        // message's marks or resend listener.
        sendingPb.setVisibility(View.GONE);
        resendIb.setVisibility(View.GONE);
        resendIb.setOnClickListener(null);
        switch (message.getMessageStatus()) {
            case SEND_GOING:
                sendingPb.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(R.drawable.sending).into(sendingPb);
                break;
            case SEND_FAILED:
            case DECREPT_FAILED:
                resendIb.setVisibility(View.VISIBLE);
                // A send failure and a decrypt failure share the resend button but get different
                // icons; a tap on either goes to the status-view listener.
                resendIb.setImageResource(message.getMessageStatus() == IMessage.MessageStatus.SEND_FAILED
                        ? R.mipmap.aurora_send_msg_error : R.mipmap.aurora_send_msg_error_retry);
                resendIb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mMsgStatusViewClickListener != null) {
                            mMsgStatusViewClickListener.onStatusViewClick(message);
                        }
                    }
                });
                break;
            case SEND_SUCCEED:
                // The resend button doubles as the burn mark here; its click listener stays
                // cleared from above, so tapping the mark does nothing.
                if (message.getAutoDel()) {
                    resendIb.setVisibility(View.VISIBLE);
                    resendIb.setImageResource(R.mipmap.flag_msg_burn_unread);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Taps and long presses on a row's content and avatar go to the adapter's listeners; in
     * multi-select mode a tap selects the row.
     */
    protected void bindContentEvents(final MESSAGE message, View content, View avatar) {
        // In multi-select both views only toggle selection; the long-press listeners are removed,
        // so no long-press action fires.
        if (isMoreSelect) {
            content.setOnClickListener(HolderClickListener);
            content.setOnLongClickListener(null);
            avatar.setOnClickListener(HolderClickListener);
            avatar.setOnLongClickListener(null);
            return;
        }
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMsgClickListener != null) {
                    mMsgClickListener.onMessageClick(message);
                }
            }
        });
        content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Passes the view's horizontal centre and top edge on screen: a 300 px wide view
                // at (100, 500) gives (250, 500).
                int[] at = new int[2];
                v.getLocationOnScreen(at);
                if (mMsgLongClickListener != null) {
                    mMsgLongClickListener.onMessageLongClick(v, message, at[0] + v.getWidth() / 2, at[1]);
                }
                // Returns true even with no listener, so the long press is always consumed and no
                // tap follows it.
                return true;
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAvatarClickListener != null) {
                    mAvatarClickListener.onAvatarClick(message);
                }
            }
        });
        avatar.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mAvatarLongClickListener != null) {
                    mAvatarLongClickListener.onAvatarLongClick(message);
                }
                return true;
            }
        });
    }

    /**
     * The views the picture and card rows share around their content; finding them fills the
     * inherited select box, reply animation and send time too.
     */
    protected class RowViews {
        final boolean isSender;
        final RoundTextView date;
        final ImageView avatar;
        final TextView displayName;
        final View content;
        final TextView trans;
        final ImageButton resend;
        final ImageView sending;
        final ImageView sendStatus;
        final View replyContent;
        final TextView replyName;
        final TextView reply;
        final ImageView replyImage;
        final ImageView replyType;

        /**
         * Also assigns the outer holder's cb_select, view_reply_animation and mSendTime, so it
         * must be built before onBind or bindRow runs.
         */
        protected RowViews(View itemView, boolean isSender) {
            this.isSender = isSender;
            date = itemView.findViewById(R.id.aurora_tv_msgitem_date);
            avatar = itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
            // Only the display name has separate ids for the sender and receiver layouts; every
            // other id is looked up the same way on both sides.
            displayName = itemView.findViewById(isSender ? R.id.aurora_tv_msgitem_sender_display_name
                    : R.id.aurora_tv_msgitem_receiver_display_name);
            content = itemView.findViewById(R.id.fl_msg_content);
            trans = itemView.findViewById(R.id.tv_trans);
            resend = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
            sending = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
            sendStatus = itemView.findViewById(R.id.iv_send_status);
            replyContent = itemView.findViewById(R.id.ll_reply_content);
            replyName = itemView.findViewById(R.id.tv_reply_name);
            reply = itemView.findViewById(R.id.tv_reply);
            replyImage = itemView.findViewById(R.id.iv_reply);
            replyType = itemView.findViewById(R.id.icon_reply_type);
            cb_select = itemView.findViewById(R.id.cb_select);
            view_reply_animation = itemView.findViewById(R.id.view_reply_animation);
            mSendTime = itemView.findViewById(R.id.aurora_tv_send_time);
        }
    }

    /**
     * What a picture or card row shows around its content: date label, avatar, display name,
     * select box, forward label, quote, send time, a sent message's marks; then its events.
     */
    protected void bindRow(MESSAGE message, RowViews row) {
        // getSendTime below reads mMessage, so onBind must already have run for this message;
        // bindEvent comes last, after all views are filled.
        showTimeString(message, row.date);
        mImageLoader.loadAvatarImage(row.avatar, message.getFromUser().getAvatarFilePath());
        // The name is filled only when the view is already visible, e.g. after applyRowStyle has
        // shown it.
        if (row.displayName.getVisibility() == View.VISIBLE) {
            row.displayName.setText(message.getFromUser().getDisplayName());
        }
        isShowSelect(cb_select, message);
        showOrHideTrans(message, row.trans, row.content);
        showReplyMessage(message, row.replyContent, row.replyName, row.reply, row.replyImage, row.replyType);
        mSendTime.setText(getSendTime());
        // Receipt and send marks are drawn only in the sender layout; receiver rows leave those
        // views as they were found.
        if (row.isSender) {
            msgReceiveStatus(message, row.sendStatus);
            showSendStatus(message, row.sending, row.resend);
        }
        bindEvent(message);
    }

    /**
     * The style's display name, date label and avatar size, as the text row applies them.
     */
    protected void applyRowStyle(MessageListStyle style, boolean isSender, TextView displayName, RoundTextView date,
                                 View avatar) {
        // Each side has its own show-name switch in the style.
        boolean showName = isSender ? style.getShowSenderDisplayName() : style.getShowReceiverDisplayName();
        displayName.setVisibility(showName ? View.VISIBLE : View.GONE);
        displayName.setTextSize(style.getDisplayNameTextSize());
        displayName.setTextColor(style.getDisplayNameTextColor());
        date.setTextSize(style.getDateTextSize());
        date.setTextColor(style.getDateTextColor());
        date.setPadding(style.getDatePaddingLeft(), style.getDatePaddingTop(), style.getDatePaddingRight(),
                style.getDatePaddingBottom());
        date.setBgCornerRadius(style.getDateBgCornerRadius());
        // Expects the avatar to already have layout params from its layout; the style's width and
        // height go in as pixels.
        ViewGroup.LayoutParams avatarLp = avatar.getLayoutParams();
        avatarLp.width = style.getAvatarWidth();
        avatarLp.height = style.getAvatarHeight();
        avatar.setLayoutParams(avatarLp);
    }

    /**
     * The quoted message above a reply: author, content by type (1 text, 2 image, 3 video,
     * 4 voice, 5 file, 6 card) and the type's icon.
     */
    protected void showReplyMessage(MESSAGE message, View replyContent, TextView replyName, TextView reply,
                                    ImageView replyImage, ImageView replyTypeIcon) {
        ReplySourceMsgBody data = message.getReplySourceMsgBody();
        // With no quoted message the quote block is hidden and nothing else in it changes.
        if (data == null) {
            replyContent.setVisibility(View.GONE);
            return;
        }
        replyContent.setVisibility(View.VISIBLE);
        replyName.setText(data.getUserNickname());
        // Hidden by default; only image, video and card quotes show it again.
        replyImage.setVisibility(View.GONE);
        int msgType = data.getMsgType();
        // Compared as strings against SystemConfigure.getUserId(); the result chooses between the
        // send and receive icon variants.
        boolean mine = String.valueOf(data.getUserId()).equals(SystemConfigure.getUserId());
        int icon = 0;
        if (msgType == 2) {
            // String.valueOf keeps a null content from throwing; content ending in .gif gets one
            // label and any other image gets another.
            reply.setText(String.valueOf(data.getContent()).endsWith(".gif") ? "表情" : "图片");
            replyImage.setVisibility(View.VISIBLE);
            mImageLoader.loadImage(replyImage, data.getContent());
            icon = mine ? R.mipmap.icon_reply_send_img : R.mipmap.icon_reply_receive_img;
        } else if (msgType == 3) {
            reply.setText("视频");
            replyImage.setVisibility(View.VISIBLE);
            mImageLoader.loadImage(replyImage, data.getContent());
            icon = mine ? R.mipmap.icon_reply_send_video : R.mipmap.icon_reply_receive_video;
        } else if (msgType == 4) {
            reply.setText(data.getContent());
            icon = mine ? R.mipmap.icon_reply_send_voice : R.mipmap.icon_reply_receive_voice;
        } else if (msgType == 5) {
            reply.setText(data.getContent());
            icon = mine ? R.mipmap.icon_reply_send_file : R.mipmap.icon_reply_receive_file;
        } else if (msgType == 6) {
            reply.setText(data.getContent());
            replyImage.setVisibility(View.VISIBLE);
            // Card quotes load the additional field as an avatar image.
            mImageLoader.loadAvatarImage(replyImage, data.getAdditional());
            icon = mine ? R.mipmap.icon_reply_send_card : R.mipmap.icon_reply_receive_card;
        } else {
            reply.setText(data.getContent());
        }
        // An icon value of 0 means the type has no icon, so the icon view is hidden.
        if (icon != 0) {
            replyTypeIcon.setImageResource(icon);
            replyTypeIcon.setVisibility(View.VISIBLE);
        } else {
            replyTypeIcon.setVisibility(View.GONE);
        }
    }
}
