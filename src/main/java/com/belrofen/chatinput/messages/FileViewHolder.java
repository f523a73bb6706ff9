/*
 * Fills one chat-list row that shows a file message, either outgoing or incoming depending on the
 * flag given at construction. onBind picks an icon from the file extension and writes the name,
 * readable size, date, avatar, display name and any reply preview. For outgoing rows it also
 * drives the sending spinner and resend button from the message status. bindEvent then sends
 * clicks to per-message listeners normally, or to the holder's shared click listener while
 * multi-select is on. applyStyle decides whether the display name is visible, and onBind only
 * writes the name when it is, so the style must be applied before binding for the name to show.
 */
package com.belrofen.chatinput.messages;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrofen.R;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.utils.DisplayUtil;
import com.belrofen.chatinput.view.CircleImageView;
import com.belrofen.chatinput.view.RoundTextView;

public class FileViewHolder<MESSAGE extends IMessage>
        extends BaseMessageViewHolder<MESSAGE>
        implements MsgListAdapter.DefaultMessageViewHolder {

    private TextView mDisplayNameTv;
    private View ll_reply_content;
    private TextView tv_reply_name;
    private TextView tv_reply;
    private ImageView iv_reply;
    private ImageView icon_reply_type;


    private ImageView mMsgFileIcon;
    private TextView mMsgFileName;
    private TextView mMsgFileSpace;
    private RelativeLayout mMsgFile;
    private RoundTextView mDateTv;
    private CircleImageView mAvatarIv;
    private ImageButton mResendIb;
    private ImageView mSendingPb;
    private boolean mIsSender;
    private ImageView iv_send_status;
    private TextView tv_trans;

    /**
     * Raw screen coordinates of the last touch on the file bubble, written by the touch listener
     * set in onBind and read by the long-click listener, which passes them on with the message.
     */
    private int downX;
    private int downY;

    /**
     * isSender picks which display-name view is looked up and whether the send-status icon is
     * found; for an incoming row iv_send_status stays null, and it is only read in the sender
     * branch of onBind.
     */
    public FileViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        mMsgFileIcon = (ImageView) itemView.findViewById(R.id.iv_file_icon);
        mMsgFileName = (TextView) itemView.findViewById(R.id.iv_file_name);
        mMsgFileSpace = (TextView) itemView.findViewById(R.id.iv_file_space);
        mMsgFile = itemView.findViewById(R.id.aurora_rl_msgitem_file);
        tv_trans = itemView.findViewById(R.id.tv_trans);
        mDateTv = (RoundTextView) itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mAvatarIv = (CircleImageView) itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        if (isSender) {
            mDisplayNameTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_sender_display_name);
            iv_send_status = (ImageView) itemView.findViewById(R.id.iv_send_status);
        } else {
            mDisplayNameTv = (TextView) itemView.findViewById(R.id.aurora_tv_msgitem_receiver_display_name);
        }
        mResendIb = (ImageButton) itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        mSendingPb = (ImageView) itemView.findViewById(R.id.aurora_pb_msgitem_sending);
        // cb_select, view_reply_animation and mSendTime are inherited fields that this constructor
        // must fill from the row layout before onBind runs.
        cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);

        ll_reply_content = itemView.findViewById(R.id.ll_reply_content);
        tv_reply_name = itemView.findViewById(R.id.tv_reply_name);
        tv_reply = itemView.findViewById(R.id.tv_reply);
        iv_reply = itemView.findViewById(R.id.iv_reply);
        icon_reply_type = (ImageView) itemView.findViewById(R.id.icon_reply_type);
        view_reply_animation = itemView.findViewById(R.id.view_reply_animation);

        mSendTime = itemView.findViewById(R.id.aurora_tv_send_time);
    }

    @Override
    public void onBind(final MESSAGE message) {
        super.onBind(message);
        // Matching is exact and case-sensitive on the extension including its dot, so ".PDF" or
        // "pdf" get the generic icon, and a null file type throws NullPointerException from the
        // string switch; .doc/.docx share the Word icon and .xls/.xlsx the Excel one.
        switch (message.getFileType()) {
            case ".pdf":
                mMsgFileIcon.setImageResource(R.mipmap.file_pdf);
                break;
            case ".doc":
                mMsgFileIcon.setImageResource(R.mipmap.file_word);
                break;
            case ".docx":
                mMsgFileIcon.setImageResource(R.mipmap.file_word);
                break;
            case ".txt":
                mMsgFileIcon.setImageResource(R.mipmap.file_txt);
                break;
            case ".xls":
                mMsgFileIcon.setImageResource(R.mipmap.file_excel);
                break;
            case ".xlsx":
                mMsgFileIcon.setImageResource(R.mipmap.file_excel);
                break;
            default:
                mMsgFileIcon.setImageResource(R.mipmap.file_nor);
                break;
        }
        mMsgFileName.setText(message.getFileName());
        // The size string must be a plain decimal integer, since Long.parseLong throws
        // NumberFormatException on anything else, which aborts the rest of the bind.
        mMsgFileSpace.setText(DisplayUtil.getPrintSize(Long.parseLong(message.getFileSize())));

        isShowSelect(cb_select, message);
        showTimeString(message, mDateTv);
        showOrHideTrans(message, tv_trans, mMsgFile);
        showReplyMessage(message, ll_reply_content, tv_reply_name, tv_reply, iv_reply, icon_reply_type);
        this.mImageLoader.loadAvatarImage(this.mAvatarIv, message.getFromUser().getAvatarFilePath());
        mSendTime.setText(getSendTime());
        // Visibility was set by applyStyle from the sender or receiver display-name setting; a
        // hidden name keeps whatever text it had from an earlier bind.
        if (this.mDisplayNameTv.getVisibility() == View.VISIBLE) {
            this.mDisplayNameTv.setText(message.getFromUser().getDisplayName());
        }
        if (mIsSender) {
            msgReceiveStatus(message, iv_send_status);
            switch (message.getMessageStatus()) {
                // While sending, Glide plays the sending drawable in the spinner view and the
                // resend button is hidden.
                case SEND_GOING:
                    mSendingPb.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(R.drawable.sending).into(mSendingPb);
                    mResendIb.setVisibility(View.GONE);
                    Log.i("TxtViewHolder", "sending message");
                    break;
                case SEND_SUCCEED:
                    mSendingPb.setVisibility(View.GONE);
                    // For self-destructing messages the resend button is reused as a static burn
                    // flag; clearing its click listener stops a listener left by an earlier
                    // failed-state bind of this recycled row from still firing.
                    if (message.getAutoDel()) {
                        mResendIb.setVisibility(View.VISIBLE);
                        mResendIb.setImageResource(R.mipmap.flag_msg_burn_unread);
                        mResendIb.setOnClickListener(null);
                    } else {
                        mResendIb.setVisibility(View.GONE);
                        mResendIb.setImageResource(R.mipmap.aurora_send_msg_error);
                    }
                    msgReceiveStatus(message, iv_send_status);
                    Log.i("TxtViewHolder", "send message succeed");
                    break;
                // A failed send shows the error icon, and tapping it hands the message to the
                // status-view listener; without a listener the tap does nothing.
                case SEND_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    Log.i("TxtViewHolder", "send message failed");
                    mResendIb.setVisibility(View.VISIBLE);
                    mResendIb.setImageResource(R.mipmap.aurora_send_msg_error);
                    mResendIb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mMsgStatusViewClickListener) {
                                mMsgStatusViewClickListener.onStatusViewClick(message);
                            }
                        }
                    });
                    break;
                // A decryption failure uses the retry icon but the same status-view callback,
                // which receives the message and can tell the two cases apart by its status.
                case DECREPT_FAILED:
                    mSendingPb.setVisibility(View.GONE);
                    mResendIb.setVisibility(View.VISIBLE);
                    mResendIb.setImageResource(R.mipmap.aurora_send_msg_error_retry);
                    mResendIb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != mMsgStatusViewClickListener) {
                                mMsgStatusViewClickListener.onStatusViewClick(message);
                            }
                        }
                    });
                    break;
            }
        }

        // bindEvent runs after the status switch. The touch listener below returns false, so the
        // event still reaches the click and long-click listeners, and the long-click listener
        // relies on the coordinates it records.
        bindEvent(message);
        //获取用户点击事件位置
        mMsgFile.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FileViewHolder.this.downX = (int) event.getRawX();
                FileViewHolder.this.downY = (int) event.getRawY();
                return false;
            }
        });
    }

    /**
     * In normal mode, taps and long presses on the file bubble and avatar each go to their own
     * listener, skipped when that listener is null. In multi-select mode both views send taps to
     * the shared HolderClickListener and lose long-press handling.
     */
    @Override
    protected void bindEvent(final MESSAGE message) {
        if (!isMoreSelect) {
            this.mMsgFile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != FileViewHolder.this.mMsgClickListener) {
                        FileViewHolder.this.mMsgClickListener.onMessageClick(message);
                    }
                }
            });
            this.mMsgFile.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != FileViewHolder.this.mMsgLongClickListener) {
                        FileViewHolder.this.mMsgLongClickListener.onMessageLongClick(v, message, FileViewHolder.this.downX, FileViewHolder.this.downY);
                    }

                    // Returning true consumes the long press, so no tap follows it even when no
                    // listener is set.
                    return true;
                }
            });
            this.mAvatarIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != FileViewHolder.this.mAvatarClickListener) {
                        FileViewHolder.this.mAvatarClickListener.onAvatarClick(message);
                    }
                }
            });
            this.mAvatarIv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (null != FileViewHolder.this.mAvatarLongClickListener) {
                        FileViewHolder.this.mAvatarLongClickListener.onAvatarLongClick(message);
                    }

                    return true;
                }
            });
        } else {
            mMsgFile.setOnClickListener(HolderClickListener);
            mMsgFile.setOnLongClickListener(null);
            mAvatarIv.setOnClickListener(HolderClickListener);
            mAvatarIv.setOnLongClickListener(null);
        }


        // The reply preview gets its click listener in both modes, so tapping the quoted message
        // works even while selecting.
        ll_reply_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReplyMsgClickListener.onReplyMsgViewClick(message);
            }
        });
    }

    /**
     * Copies the display-name, date and avatar look from the shared style; whether the name shows
     * uses the sender or the receiver setting, depending on which side this row is.
     */
    @Override
    public void applyStyle(MessageListStyle style) {
        if (this.mIsSender) {
            if (style.getShowSenderDisplayName()) {
                this.mDisplayNameTv.setVisibility(View.VISIBLE);
            } else {
                this.mDisplayNameTv.setVisibility(View.GONE);
            }
        } else {
            if (style.getShowReceiverDisplayName()) {
                this.mDisplayNameTv.setVisibility(View.VISIBLE);
            } else {
                this.mDisplayNameTv.setVisibility(View.GONE);
            }
        }
        this.mDisplayNameTv.setTextSize(style.getDisplayNameTextSize());
        this.mDisplayNameTv.setTextColor(style.getDisplayNameTextColor());
        this.mDisplayNameTv.setPadding(
                style.getDisplayNamePaddingLeft(),
                style.getDisplayNamePaddingTop(),
                style.getDisplayNamePaddingRight(),
                style.getDisplayNamePaddingBottom()
        );
        this.mDisplayNameTv.setEms(style.getDisplayNameEmsNumber());
        this.mDateTv.setTextSize(style.getDateTextSize());
        this.mDateTv.setTextColor(style.getDateTextColor());
        this.mDateTv.setPadding(
                style.getDatePaddingLeft(),
                style.getDatePaddingTop(),
                style.getDatePaddingRight(),
                style.getDatePaddingBottom()
        );
        this.mDateTv.setBgCornerRadius(style.getDateBgCornerRadius());
        // Avatar width and height are written into the existing layout params and set back so the
        // view lays out again at the style's size.
        ViewGroup.LayoutParams layoutParams = this.mAvatarIv.getLayoutParams();
        layoutParams.width = style.getAvatarWidth();
        layoutParams.height = style.getAvatarHeight();
        this.mAvatarIv.setLayoutParams(layoutParams);
    }

}
