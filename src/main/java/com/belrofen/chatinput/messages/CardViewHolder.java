package com.belrofen.chatinput.messages;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrofen.R;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.commons.models.UserCardReqBody;
import com.belrofen.chatinput.view.RoundTextView;

/**
 * Row of a contact card message: the card's avatar and nickname under a "个人名片" label. A tap
 * goes to the chat's message click (the card's profile).
 */
public class CardViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE>
        implements MsgListAdapter.DefaultMessageViewHolder {

    private final boolean mIsSender;
    private final RoundTextView mDateTv;
    private final ImageView mAvatarIv;
    private final TextView mDisplayNameTv;
    private final View mContent;
    private final ImageView mCardAvatarIv;
    private final TextView mCardNameTv;
    private final TextView tv_trans;
    private final ImageButton mResendIb;
    private final ImageView mSendingPb;
    private final ImageView iv_send_status;
    private final View ll_reply_content;
    private final TextView tv_reply_name;
    private final TextView tv_reply;
    private final ImageView iv_reply;
    private final ImageView icon_reply_type;

    public CardViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mIsSender = isSender;
        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mAvatarIv = itemView.findViewById(R.id.aurora_iv_msgitem_avatar);
        mDisplayNameTv = itemView.findViewById(isSender ? R.id.aurora_tv_msgitem_sender_display_name
                : R.id.aurora_tv_msgitem_receiver_display_name);
        mContent = itemView.findViewById(R.id.fl_msg_content);
        mCardAvatarIv = itemView.findViewById(R.id.aurora_iv_msgitem_photo);
        mCardNameTv = itemView.findViewById(R.id.aurora_tv_msgitem_message);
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
        UserCardReqBody card = message.getUserCardBean();
        mCardNameTv.setText(card == null ? "" : card.getUserNickname());
        mImageLoader.loadAvatarImage(mCardAvatarIv, card == null ? null : card.getUserSmallPhoto());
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
        mCardNameTv.setTextColor(mIsSender ? style.getSendBubbleTextColor() : style.getReceiveBubbleTextColor());
        mCardNameTv.setTextSize(mIsSender ? style.getSendBubbleTextSize() : style.getReceiveBubbleTextSize());
    }
}
