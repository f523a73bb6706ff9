package com.belrofen.chatinput.messages;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrofen.R;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.view.RoundTextView;

/**
 * Row of a picture, GIF or video message: the picture (for a video its cover, with a play mark)
 * through the chat's image loader. A tap goes to the chat's message click (the preview).
 */
public class PhotoViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE>
        implements MsgListAdapter.DefaultMessageViewHolder {

    private final boolean mIsSender;
    private final RoundTextView mDateTv;
    private final ImageView mAvatarIv;
    private final TextView mDisplayNameTv;
    private final View mContent;
    private final ImageView mPhotoIv;
    private final View mPlayIv;
    private final TextView tv_trans;
    private final ImageButton mResendIb;
    private final ImageView mSendingPb;
    private final ImageView iv_send_status;
    private final View ll_reply_content;
    private final TextView tv_reply_name;
    private final TextView tv_reply;
    private final ImageView iv_reply;
    private final ImageView icon_reply_type;

    public PhotoViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mAvatarIv = itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        mDisplayNameTv = itemView.findViewById(isSender ? R.id.aurora_tv_msgitem_sender_display_name
                : R.id.aurora_tv_msgitem_receiver_display_name);
        mContent = itemView.findViewById(R.id.fl_msg_content);
        mPhotoIv = itemView.findViewById(R.id.aurora_iv_msgitem_photo);
        mPlayIv = itemView.findViewById(R.id.aurora_iv_msgitem_play);
        tv_trans = itemView.findViewById(R.id.tv_trans);
        mResendIb = itemView.findViewById(R.id.aurora_ib_msgitem_resend);
        mSendingPb = itemView.findViewById(R.id.aurora_pb_msgitem_sending);
        iv_send_status = itemView.findViewById(R.id.iv_send_status);
        cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
        view_reply_animation = itemView.findViewById(R.id.view_reply_animation);
        ll_reply_content = itemView.findViewById(R.id.ll_reply_content);
        tv_reply_name = itemView.findViewById(R.id.tv_reply_name);
        tv_reply = itemView.findViewById(R.id.tv_reply);
        iv_reply = itemView.findViewById(R.id.iv_reply);
        icon_reply_type = itemView.findViewById(R.id.icon_reply_type);
        mSendTime = itemView.findViewById(R.id.aurora_tv_send_time);
    }

    @Override
    public void onBind(MESSAGE message) {
        super.onBind(message);
        showTimeString(message, mDateTv);
        boolean video = message.getType() == IMessage.MessageType.SEND_VIDEO.ordinal()
                || message.getType() == IMessage.MessageType.RECEIVE_VIDEO.ordinal();
        // A picture shows its file (a GIF its sticker name or address); a video its cover.
        String path = message.getMediaFilePath();
        if (video && !TextUtils.isEmpty(message.getSmallImage())) {
            path = message.getSmallImage();
        } else if (TextUtils.isEmpty(path)) {
            path = TextUtils.isEmpty(message.getLargeImage()) ? message.getSmallImage() : message.getLargeImage();
        }
        if (video) {
            mImageLoader.loadVideo(mPhotoIv, path);
        } else {
            mImageLoader.loadImage(mPhotoIv, path);
        }
        mPlayIv.setVisibility(video ? View.VISIBLE : View.GONE);
        mImageLoader.loadAvatarImage(mAvatarIv, message.getFromUser().getAvatarFilePath());
        if (mDisplayNameTv.getVisibility() == View.VISIBLE) {
            mDisplayNameTv.setText(message.getFromUser().getDisplayName());
        }
        isShowSelect(cb_select, message);
        showOrHideTrans(message, tv_trans, mContent);
        showReplyMessage(message, ll_reply_content, tv_reply_name, tv_reply, iv_reply, icon_reply_type);
        mSendTime.setText(getSendTime());
        if (mIsSender) {
            msgReceiveStatus(message, iv_send_status);
            showSendStatus(message, mSendingPb, mResendIb);
        }
        bindEvent(message);
    }

    @Override
    protected void bindEvent(MESSAGE message) {
        bindContentEvents(message, mContent, mAvatarIv);
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        applyRowStyle(style, mIsSender, mDisplayNameTv, mDateTv, mAvatarIv);
        int max = (int) (style.getWindowWidth() * style.getBubbleMaxWidth() / 2);
        mPhotoIv.setMaxWidth(max);
        mPhotoIv.setMaxHeight(max);
    }
}
