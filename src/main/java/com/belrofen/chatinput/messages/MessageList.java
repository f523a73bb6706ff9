package com.belrofen.chatinput.messages;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.chatinput.commons.models.IMessage;

/**
 * The chat's message list: a RecyclerView laid out bottom-up (position 0, the newest message, at
 * the bottom) whose rows take their look from this view's XML attributes.
 */
public class MessageList extends RecyclerView {
    private final MessageListStyle mMsgListStyle;

    public MessageList(Context context) {
        this(context, null);
    }

    public MessageList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMsgListStyle = MessageListStyle.parse(context, attrs);
    }

    public <MESSAGE extends IMessage> void setAdapter(MsgListAdapter<MESSAGE> adapter) {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, true));
        adapter.setStyle(mMsgListStyle);
        super.setAdapter(adapter);
    }

    public void setShowReceiverDisplayName(boolean showDisplayName) {
        mMsgListStyle.setShowReceiverDisplayName(showDisplayName);
    }
}
