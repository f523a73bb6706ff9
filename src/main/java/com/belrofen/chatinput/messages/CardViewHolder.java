/*
 * Binds a contact-card row. The card's nickname and small photo go into views inside the bubble,
 * and bindRow then fills the row's shared parts from the RowViews built for the side fixed at
 * construction. The card text takes that side's bubble text colour and size, and taps on the
 * content and avatar are wired through the base class's bindContentEvents.
 */
package com.belrofen.chatinput.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrofen.R;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.commons.models.UserCardReqBody;

/**
 * Row of a contact card message: the card's avatar and nickname under a "个人名片" label. A tap
 * goes to the chat's message click (the card's profile).
 */
public class CardViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE>
        implements MsgListAdapter.DefaultMessageViewHolder {

    private final RowViews mRow;
    private final ImageView mCardAvatarIv;
    private final TextView mCardNameTv;

    public CardViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mRow = new RowViews(itemView, isSender);
        // The card's own avatar sits inside the bubble under the photo id. It is separate from the
        // row avatar that RowViews holds.
        mCardAvatarIv = itemView.findViewById(R.id.aurora_iv_msgitem_photo);
        mCardNameTv = itemView.findViewById(R.id.aurora_tv_msgitem_message);
    }

    @Override
    public void onBind(MESSAGE message) {
        super.onBind(message);
        UserCardReqBody card = message.getUserCardBean();
        // A message without card data shows an empty name and passes a null photo to the image
        // loader instead of throwing.
        mCardNameTv.setText(card == null ? "" : card.getUserNickname());
        mImageLoader.loadAvatarImage(mCardAvatarIv, card == null ? null : card.getUserSmallPhoto());
        bindRow(message, mRow);
    }

    @Override
    protected void bindEvent(MESSAGE message) {
        bindContentEvents(message, mRow.content, mRow.avatar);
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        applyRowStyle(style, mRow.isSender, mRow.displayName, mRow.date, mRow.avatar);
        mCardNameTv.setTextColor(mRow.isSender ? style.getSendBubbleTextColor() : style.getReceiveBubbleTextColor());
        mCardNameTv.setTextSize(mRow.isSender ? style.getSendBubbleTextSize() : style.getReceiveBubbleTextSize());
    }
}
