/*
 * Binds an event row, such as a recall hint: the base class's showTimeString fills the date label
 * and the hint text comes from the message. The row has no avatar, bubble or status views, so it
 * wires no click events and its style only touches the date label.
 */
package com.belrofen.chatinput.messages;

import android.view.View;
import android.widget.TextView;

import com.belrofen.R;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.view.RoundTextView;

/**
 * Row of an event (a recall or another hint): the date label and the hint, centred.
 */
public class EventViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE>
        implements MsgListAdapter.DefaultMessageViewHolder {

    private final RoundTextView mDateTv;
    private final TextView mHintTv;

    public EventViewHolder(View itemView) {
        super(itemView);
        mDateTv = itemView.findViewById(R.id.aurora_tv_msgitem_date);
        mHintTv = itemView.findViewById(R.id.aurora_tv_msgitem_message);
        // These base-class fields are looked up here because this holder has no RowViews. The
        // adapter's flash payload needs view_reply_animation, and buildEventRow adds a view with
        // that id.
        mSendTime = itemView.findViewById(R.id.aurora_tv_send_time);
        view_reply_animation = itemView.findViewById(R.id.view_reply_animation);
    }

    @Override
    public void onBind(MESSAGE message) {
        super.onBind(message);
        showTimeString(message, mDateTv);
        mHintTv.setText(message.getHintText());
    }

    @Override
    protected void bindEvent(MESSAGE message) {
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        mDateTv.setTextSize(style.getDateTextSize());
        mDateTv.setTextColor(style.getDateTextColor());
        mDateTv.setBgCornerRadius(style.getDateBgCornerRadius());
    }
}
