package com.belrofen.chatinput.messages;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.belrofen.R;
import com.belrofen.chatinput.commons.models.IMessage;

/**
 * Row of a picture, GIF or video message: the picture (for a video its cover, with a play mark)
 * through the chat's image loader. A tap goes to the chat's message click (the preview).
 */
public class PhotoViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE>
        implements MsgListAdapter.DefaultMessageViewHolder {

    private final RowViews mRow;
    private final ImageView mPhotoIv;
    private final View mPlayIv;

    public PhotoViewHolder(View itemView, boolean isSender) {
        super(itemView);
        mRow = new RowViews(itemView, isSender);
        mPhotoIv = itemView.findViewById(R.id.aurora_iv_msgitem_photo);
        mPlayIv = itemView.findViewById(R.id.aurora_iv_msgitem_play);
    }

    @Override
    public void onBind(MESSAGE message) {
        super.onBind(message);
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
        bindRow(message, mRow);
    }

    @Override
    protected void bindEvent(MESSAGE message) {
        bindContentEvents(message, mRow.content, mRow.avatar);
    }

    @Override
    public void applyStyle(MessageListStyle style) {
        applyRowStyle(style, mRow.isSender, mRow.displayName, mRow.date, mRow.avatar);
        int max = (int) (style.getWindowWidth() * style.getBubbleMaxWidth() / 2);
        mPhotoIv.setMaxWidth(max);
        mPhotoIv.setMaxHeight(max);
    }
}
