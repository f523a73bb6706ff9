/*
 * Shows a preview of the message being replied to: sender name, a summary text, an optional
 * thumbnail and a type icon chosen by direction. Each constructor inflates the layout and binds
 * views through initView. setReplyData fills the preview from a ReplySourceMsgBody. The delete
 * button calls the callback registered through setReplyCallBack.
 */
package com.belrofen.components.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrofen.R;
import com.belrofen.chatinput.commons.models.ReplySourceMsgBody;
import com.belrofen.chatinput.utils.NativeEmojiUtils;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.SystemConfigure;

public class ChatReplyView extends LinearLayout {

    private Context mContext;
    @BindView(R.id.tv_reply_name)
    TextView tv_reply_name;
    @BindView(R.id.tv_reply)
    TextView tv_reply;
    @BindView(R.id.iv_reply)
    ImageView iv_reply;
    @BindView(R.id.icon_reply_type)
    ImageView icon_reply_type;
    private ReplyViewCallBack replyCallBack;

    public ChatReplyView(Context context) {
        super(context);
        initView(context);
    }

    public ChatReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChatReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        // Inflating with this as root attaches the layout's views directly to this LinearLayout.
        View view = inflate(context, R.layout.view_chat_reply, this);
        ButterKnife.bind(this, view);
    }

    public void setReplyData(ReplySourceMsgBody data) {
        tv_reply_name.setText(data.getUserNickname());
        // Hidden first so a reused view never keeps an old thumbnail; only image, video and card
        // types show it again.
        iv_reply.setVisibility(View.GONE);
        // message types: 1 text, 2 image, 3 video, 4 voice, 5 file, 6 card
        int msgType = data.getMsgType();
        if (msgType == 1) {
            tv_reply.setText(data.getContent());
        } else if (msgType == 2) {
            String content = data.getContent();
            // An image counts as a sticker when its content is a key of the built-in GIF map or
            // ends in ".gif".
            if (NativeEmojiUtils.getAllGifMap(mContext).containsKey(content) || content.endsWith(".gif")) {
                tv_reply.setText("表情");
            } else {
                tv_reply.setText("图片");
            }
            iv_reply.setVisibility(View.VISIBLE);
            // For image and video replies, the content string itself is the thumbnail URL.
            GlideUtils.setImage(data.getContent(), iv_reply, R.mipmap.photo_faile, 3);
        } else if (msgType == 3) {
            tv_reply.setText("视频");
            iv_reply.setVisibility(View.VISIBLE);
            GlideUtils.setImage(data.getContent(), iv_reply, R.mipmap.photo_faile, 3);
        } else if (msgType == 4) {
            // String concatenation gives the label text; a null content turns into the text
            // "null".
            tv_reply.setText("" + data.getContent());
        } else if (msgType == 5) {
            tv_reply.setText(data.getContent());
        } else if (msgType == 6) {
            tv_reply.setText(data.getContent());
            iv_reply.setVisibility(View.VISIBLE);
            // Card replies use the additional field as the avatar URL and the content field as the
            // text.
            GlideUtils.setImage(data.getAdditional(), iv_reply, R.mipmap.ic_head, 3);
        }

        // Zero means no icon, which is the case for text (type 1) and unknown types; the icon is
        // then hidden below.
        int imgRes = 0;
        // Compares the sender with the current user, whose id is parsed from
        // SystemConfigure.getUserId() and throws if it is not numeric. Example: a video (type 3)
        // from someone else selects icon_reply_receive_video.
        if (data.getUserId() != Long.parseLong(SystemConfigure.getUserId())) {
            if (msgType == 2) {
                imgRes = R.mipmap.icon_reply_receive_img;
            } else if (msgType == 3) {
                imgRes = R.mipmap.icon_reply_receive_video;
            } else if (msgType == 4) {
                imgRes = R.mipmap.icon_reply_receive_voice;
            } else if (msgType == 5) {
                imgRes = R.mipmap.icon_reply_receive_file;
            } else if (msgType == 6) {
                imgRes = R.mipmap.icon_reply_receive_card;
            }
        } else {
            if (msgType == 2) {
                imgRes = R.mipmap.icon_reply_send_img;
            } else if (msgType == 3) {
                imgRes = R.mipmap.icon_reply_send_video;
            } else if (msgType == 4) {
                imgRes = R.mipmap.icon_reply_send_voice;
            } else if (msgType == 5) {
                imgRes = R.mipmap.icon_reply_send_file;
            } else if (msgType == 6) {
                imgRes = R.mipmap.icon_reply_send_card;
            }
        }
        if (imgRes != 0) {
            icon_reply_type.setVisibility(View.VISIBLE);
            icon_reply_type.setImageDrawable(mContext.getResources().getDrawable(imgRes));
        } else {
            icon_reply_type.setVisibility(View.GONE);
        }
    }

    /**
     * replyCallBack is called without a null check, so setReplyCallBack must run before the delete
     * button is tapped.
     */
    @OnClick({R.id.iv_reply_dele})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_reply_dele) {
            replyCallBack.cancelReply();
        }
    }

    public void setReplyCallBack(ReplyViewCallBack replyCallBack) {
        this.replyCallBack = replyCallBack;
    }

    /**
     * Notified when the user dismisses the reply preview.
     */
    public interface ReplyViewCallBack {
        void cancelReply();
    }
}
