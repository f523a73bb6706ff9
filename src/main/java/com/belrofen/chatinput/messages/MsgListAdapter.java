/*
 * Keeps the chat's messages in one list and turns each message into a row. HoldersConfig builds
 * every row's views in code and picks a holder by message type. A full bind first copies the
 * adapter's current flags, listeners, image loader and style into the holder, then calls onBind.
 * Newer messages are inserted at the start and older pages are appended at the end, and a scroll
 * listener asks for the next page once the oldest loaded row comes into view. Positions are found
 * by a linear search on the message id.
 */
package com.belrofen.chatinput.messages;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrofen.R;
import com.belrofen.chatinput.commons.ImageLoader;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.view.CircleImageView;
import com.belrofen.chatinput.view.RoundTextView;
import com.belrofen.chatinput.view.ShapeImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of the chat list. The list is newest first: position 0 is the newest message, drawn at
 * the bottom by MessageList's reversed layout. The view type of a row is its message's
 * IMessage.MessageType ordinal.
 */
public class MsgListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<BaseMessageViewHolder<MESSAGE>> {

    /**
     * Rows apply the list's style before each full bind.
     */
    public interface DefaultMessageViewHolder {
        void applyStyle(MessageListStyle style);
    }

    public interface OnMsgClickListener<MESSAGE extends IMessage> {
        void onMessageClick(MESSAGE message);
    }

    /**
     * x and y are the raw screen coordinates of the touch, for placing a menu at the finger.
     */
    public interface OnMsgLongClickListener<MESSAGE extends IMessage> {
        void onMessageLongClick(View view, MESSAGE message, int x, int y);
    }

    public interface OnAvatarClickListener<MESSAGE extends IMessage> {
        void onAvatarClick(MESSAGE message);
    }

    public interface OnAvatarLongClickListener<MESSAGE extends IMessage> {
        void onAvatarLongClick(MESSAGE message);
    }

    /**
     * The resend/retry icon beside a failed message was tapped.
     */
    public interface OnMsgStatusViewClickListener<MESSAGE extends IMessage> {
        void onStatusViewClick(MESSAGE message);
    }

    /**
     * A voice message finished playing (message) or its playback was stopped (null).
     */
    public interface OnMsgReadStatusListener<MESSAGE extends IMessage> {
        void onMessageReadStatusChange(MESSAGE message);
    }

    public interface OnReplyMsgClickListener<MESSAGE extends IMessage> {
        void onReplyMsgViewClick(MESSAGE message);
    }

    /**
     * onLoadMore: the oldest loaded message came into view (page = pages loaded so far,
     * totalCount = messages loaded). onScollPosition: the first visible position after a scroll.
     */
    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalCount);

        /**
         * Called on every onScrolled while a load-more listener is set, not only when a scroll
         * ends.
         */
        void onScollPosition(int position);
    }

    /**
     * Picks and builds the row of each view type: text, voice, file, picture (and GIF), video,
     * card and event messages have their own rows; calls are shown with the text row.
     */
    public static class HoldersConfig {
        /**
         * Layout kinds for buildContent. It tests for text, photo, card and voice, so any other
         * value, KIND_FILE included, gets the file layout.
         */
        private static final int KIND_TEXT = 0;
        private static final int KIND_VOICE = 1;
        private static final int KIND_FILE = 2;
        private static final int KIND_PHOTO = 3;
        private static final int KIND_CARD = 4;

        /**
         * viewType must be a valid MessageType ordinal; an out-of-range value throws
         * ArrayIndexOutOfBoundsException when the enum array is indexed.
         */
        BaseMessageViewHolder create(ViewGroup parent, int viewType) {
            IMessage.MessageType type = IMessage.MessageType.values()[viewType];
            // The side comes from the enum name's SEND_ prefix, so any new sent type needs that
            // prefix to be laid out at the END side.
            boolean isSender = type.name().startsWith("SEND_");
            switch (type) {
                case SEND_VOICE:
                case RECEIVE_VOICE:
                    return new VoiceViewHolder(buildRow(parent.getContext(), KIND_VOICE, isSender), isSender);
                case SEND_FILE:
                case RECEIVE_FILE:
                    return new FileViewHolder(buildRow(parent.getContext(), KIND_FILE, isSender), isSender);
                case SEND_IMAGE:
                case RECEIVE_IMAGE:
                case SEND_VIDEO:
                case RECEIVE_VIDEO:
                    // Pictures and videos share the photo row, which always contains the play
                    // overlay.
                    return new PhotoViewHolder(buildRow(parent.getContext(), KIND_PHOTO, isSender), isSender);
                case SEND_CARD:
                case RECEIVE_CARD:
                    return new CardViewHolder(buildRow(parent.getContext(), KIND_CARD, isSender), isSender);
                case EVENT:
                    // Event rows have no side, so EventViewHolder gets only the view.
                    return new EventViewHolder(buildEventRow(parent.getContext()));
                default:
                    // Any type not listed above lands here, so a new message type is shown with
                    // the text row until it gets its own case.
                    return new TxtViewHolder(buildRow(parent.getContext(), KIND_TEXT, isSender), isSender);
            }
        }

        /**
         * One row: the date label, then select box, avatar, bubble column and status icons
         * (mirrored for the sender), with a highlight layer on top for jumps to a replied message.
         */
        private static View buildRow(Context context, int kind, boolean isSender) {
            // d converts dp to pixels; every size below is written in dp and multiplied by it.
            float d = context.getResources().getDisplayMetrics().density;
            FrameLayout root = new FrameLayout(context);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setPadding((int) (8 * d), (int) (6 * d), (int) (8 * d), (int) (6 * d));
            root.addView(column);

            RoundTextView date = new RoundTextView(context);
            // Holders find their views by these ids, so each id set in this builder must match
            // what the holder constructors and RowViews look up.
            date.setId(R.id.aurora_tv_msgitem_date);
            LinearLayout.LayoutParams dateLp = wrap();
            dateLp.gravity = Gravity.CENTER_HORIZONTAL;
            column.addView(date, dateLp);

            LinearLayout row = new LinearLayout(context);
            // END pushes a sender's row to the trailing edge and START pushes a receiver's to the
            // leading edge; both are relative to the layout direction.
            row.setGravity(isSender ? Gravity.END : Gravity.START);
            column.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            CheckBox select = new CheckBox(context);
            select.setId(R.id.cb_select);
            CircleImageView avatar = new CircleImageView(context);
            avatar.setId(R.id.aurora_iv_msgitem_avatar);
            avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams avatarLp = new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d));

            LinearLayout bubble = new LinearLayout(context);
            bubble.setOrientation(LinearLayout.VERTICAL);
            bubble.setGravity(isSender ? Gravity.END : Gravity.START);
            bubble.setPadding((int) (8 * d), 0, (int) (8 * d), 0);
            TextView name = new TextView(context);
            // The name view's id depends on the side, so each side's holder finds only its own id.
            name.setId(isSender ? R.id.aurora_tv_msgitem_sender_display_name : R.id.aurora_tv_msgitem_receiver_display_name);
            bubble.addView(name, wrap());
            bubble.addView(buildContent(context, kind, isSender, d), wrap());
            bubble.addView(buildReply(context, d), wrap());
            TextView trans = new TextView(context);
            trans.setId(R.id.tv_trans);
            // setTextSize(float) takes sp, so this is 11 sp.
            trans.setTextSize(11);
            bubble.addView(trans, wrap());
            TextView sendTime = new TextView(context);
            sendTime.setId(R.id.aurora_tv_send_time);
            sendTime.setTextSize(10);
            sendTime.setTextColor(Color.GRAY);
            bubble.addView(sendTime, wrap());

            LinearLayout status = new LinearLayout(context);
            status.setOrientation(LinearLayout.VERTICAL);
            status.setGravity(Gravity.CENTER);
            ImageView sending = new ImageView(context);
            sending.setId(R.id.aurora_pb_msgitem_sending);
            // The sending, resend and mark views start as GONE and take no space until something
            // makes them visible.
            sending.setVisibility(View.GONE);
            status.addView(sending, new LinearLayout.LayoutParams((int) (16 * d), (int) (16 * d)));
            ImageButton resend = new ImageButton(context);
            resend.setId(R.id.aurora_ib_msgitem_resend);
            resend.setBackgroundColor(Color.TRANSPARENT);
            resend.setVisibility(View.GONE);
            status.addView(resend, wrap());
            ImageView mark = new ImageView(context);
            // Sent rows get the send-status id with no image set here. Received rows get the
            // read-status id and a red dot.
            mark.setId(isSender ? R.id.iv_send_status : R.id.aurora_iv_msgitem_read_status);
            if (!isSender) {
                GradientDrawable unread = new GradientDrawable();
                unread.setShape(GradientDrawable.OVAL);
                unread.setColor(Color.RED);
                // setSize gives the oval an intrinsic size of 8 dp; without it the drawable
                // reports no size and a wrap_content ImageView would measure to nothing.
                unread.setSize((int) (8 * d), (int) (8 * d));
                mark.setImageDrawable(unread);
            }
            mark.setVisibility(View.GONE);
            status.addView(mark, wrap());

            // The select box always comes first. The other three views are added in opposite order
            // per side, so the avatar is on the outer edge and the status column is beside the
            // bubble.
            row.addView(select, wrap());
            if (isSender) {
                row.addView(status, wrap());
                // Zero width with weight 1 lets the bubble column take the width the other
                // children leave.
                row.addView(bubble, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                row.addView(avatar, avatarLp);
            } else {
                row.addView(avatar, avatarLp);
                row.addView(bubble, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                row.addView(status, wrap());
            }

            // It is added last to the FrameLayout, so it draws over the whole row. The adapter's
            // "1" payload fades it out and sets it back to GONE.
            View highlight = new View(context);
            highlight.setId(R.id.view_reply_animation);
            highlight.setBackgroundColor(Color.parseColor("#33177EE5"));
            highlight.setVisibility(View.GONE);
            root.addView(highlight, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return root;
        }

        /**
         * An event row: the date label and the hint, centred in grey.
         */
        private static View buildEventRow(Context context) {
            float d = context.getResources().getDisplayMetrics().density;
            FrameLayout root = new FrameLayout(context);
            root.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            LinearLayout column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL);
            column.setPadding(0, (int) (6 * d), 0, (int) (6 * d));
            root.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RoundTextView date = new RoundTextView(context);
            date.setId(R.id.aurora_tv_msgitem_date);
            column.addView(date, wrap());
            TextView hint = new TextView(context);
            hint.setId(R.id.aurora_tv_msgitem_message);
            hint.setTextSize(12);
            hint.setTextColor(Color.GRAY);
            hint.setGravity(Gravity.CENTER);
            column.addView(hint, wrap());
            TextView sendTime = new TextView(context);
            sendTime.setId(R.id.aurora_tv_send_time);
            // A hidden send-time view with the same id as in message rows, so EventViewHolder's
            // lookup finds it.
            sendTime.setVisibility(View.GONE);
            column.addView(sendTime, wrap());
            View highlight = new View(context);
            highlight.setId(R.id.view_reply_animation);
            highlight.setBackgroundColor(Color.parseColor("#33177EE5"));
            highlight.setVisibility(View.GONE);
            root.addView(highlight, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return root;
        }

        /**
         * Builds the bubble content for a kind. Text, photo and card use the fl_msg_content id,
         * voice uses ll_voice_content and the file layout uses aurora_rl_msgitem_file. The shared
         * message TextView is added only in the text, card and voice layouts.
         */
        private static View buildContent(Context context, int kind, boolean isSender, float d) {
            // A new drawable is made on every call, so no two rows share one background instance.
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(6 * d);
            bg.setColor(isSender ? Color.parseColor("#177EE5") : Color.WHITE);
            TextView message = new TextView(context);
            message.setId(R.id.aurora_tv_msgitem_message);
            int pad = (int) (10 * d);
            if (kind == KIND_TEXT) {
                FrameLayout content = new FrameLayout(context);
                content.setId(R.id.fl_msg_content);
                content.setBackground(bg);
                message.setPadding(pad, pad, pad, pad);
                content.addView(message);
                return content;
            }
            if (kind == KIND_PHOTO) {
                FrameLayout content = new FrameLayout(context);
                content.setId(R.id.fl_msg_content);
                // Built with null attributes; its corner radius comes from a dimension resource
                // instead.
                ShapeImageView photo = new ShapeImageView(context, null);
                photo.setId(R.id.aurora_iv_msgitem_photo);
                photo.setBorderRadius(context.getResources().getDimensionPixelSize(R.dimen.aurora_radius_photo_message));
                photo.setAdjustViewBounds(true);
                photo.setScaleType(ImageView.ScaleType.FIT_CENTER);
                content.addView(photo, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageView play = new ImageView(context);
                play.setId(R.id.aurora_iv_msgitem_play);
                play.setImageResource(R.drawable.ic_video_play);
                content.addView(play, new FrameLayout.LayoutParams((int) (36 * d), (int) (36 * d), Gravity.CENTER));
                return content;
            }
            if (kind == KIND_CARD) {
                LinearLayout content = new LinearLayout(context);
                content.setId(R.id.fl_msg_content);
                content.setOrientation(LinearLayout.VERTICAL);
                content.setBackground(bg);
                content.setPadding(pad, pad, pad, pad);
                LinearLayout who = new LinearLayout(context);
                who.setGravity(Gravity.CENTER_VERTICAL);
                CircleImageView avatar = new CircleImageView(context);
                // In a card, the photo id names the card's avatar and the message view holds the
                // nickname, which is where CardViewHolder looks for them.
                avatar.setId(R.id.aurora_iv_msgitem_photo);
                who.addView(avatar, new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d)));
                message.setPadding(pad, 0, 0, 0);
                message.setMaxWidth((int) (160 * d));
                who.addView(message, wrap());
                content.addView(who, wrap());
                TextView label = new TextView(context);
                label.setText("个人名片");
                label.setTextSize(11);
                label.setTextColor(Color.GRAY);
                content.addView(label, wrap());
                return content;
            }
            if (kind == KIND_VOICE) {
                LinearLayout content = new LinearLayout(context);
                content.setId(R.id.ll_voice_content);
                content.setGravity(Gravity.CENTER_VERTICAL);
                content.setBackground(bg);
                content.setPadding(pad, pad, pad, pad);
                TextView playStatus = new TextView(context);
                playStatus.setId(R.id.tv_play_status);
                content.addView(playStatus, new LinearLayout.LayoutParams((int) (24 * d), (int) (24 * d)));
                content.addView(message, wrap());
                SeekBar seekBar = new SeekBar(context);
                seekBar.setId(R.id.seekBar);
                content.addView(seekBar, new LinearLayout.LayoutParams((int) (80 * d), ViewGroup.LayoutParams.WRAP_CONTENT));
                TextView length = new TextView(context);
                length.setId(R.id.aurora_tv_voice_length);
                length.setTextColor(isSender ? Color.WHITE : Color.BLACK);
                content.addView(length, wrap());
                return content;
            }
            // Reached by every kind not handled above, KIND_FILE included.
            RelativeLayout content = new RelativeLayout(context);
            content.setId(R.id.aurora_rl_msgitem_file);
            content.setBackground(bg);
            content.setPadding(pad, pad, pad, pad);
            ImageView icon = new ImageView(context);
            icon.setId(R.id.iv_file_icon);
            RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams((int) (40 * d), (int) (40 * d));
            content.addView(icon, iconLp);
            TextView fileName = new TextView(context);
            fileName.setId(R.id.iv_file_name);
            fileName.setMaxWidth((int) (180 * d));
            RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The name sits to the right of the icon, and the size sits right of the icon and
            // below the name. These rules point at the ids set above, so those ids must stay in
            // place.
            nameLp.addRule(RelativeLayout.RIGHT_OF, R.id.iv_file_icon);
            nameLp.leftMargin = pad;
            content.addView(fileName, nameLp);
            TextView fileSize = new TextView(context);
            fileSize.setId(R.id.iv_file_space);
            fileSize.setTextSize(11);
            RelativeLayout.LayoutParams sizeLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sizeLp.addRule(RelativeLayout.RIGHT_OF, R.id.iv_file_icon);
            sizeLp.addRule(RelativeLayout.BELOW, R.id.iv_file_name);
            sizeLp.leftMargin = pad;
            content.addView(fileSize, sizeLp);
            return content;
        }

        private static View buildReply(Context context, float d) {
            LinearLayout reply = new LinearLayout(context);
            reply.setId(R.id.ll_reply_content);
            reply.setGravity(Gravity.CENTER_VERTICAL);
            reply.setBackgroundColor(Color.parseColor("#EEEEEE"));
            reply.setPadding((int) (6 * d), (int) (4 * d), (int) (6 * d), (int) (4 * d));
            TextView name = new TextView(context);
            name.setId(R.id.tv_reply_name);
            name.setTextSize(11);
            reply.addView(name, wrap());
            ImageView typeIcon = new ImageView(context);
            typeIcon.setId(R.id.icon_reply_type);
            reply.addView(typeIcon, new LinearLayout.LayoutParams((int) (14 * d), (int) (14 * d)));
            TextView text = new TextView(context);
            text.setId(R.id.tv_reply);
            text.setTextSize(11);
            text.setMaxLines(1);
            reply.addView(text, wrap());
            ImageView image = new ImageView(context);
            image.setId(R.id.iv_reply);
            reply.addView(image, new LinearLayout.LayoutParams((int) (30 * d), (int) (30 * d)));
            return reply;
        }

        /**
         * Returns a new params object on each call, because one LayoutParams instance must not be
         * shared between views.
         */
        private static LinearLayout.LayoutParams wrap() {
            return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Two messages further apart than this get a date label between them.
     */
    private static final long TIME_LABEL_GAP = 5 * 60 * 1000;

    /**
     * Newest first, and an item's index here is its adapter position. getMessageList returns this
     * list itself, so any outside change to it needs a matching notify call.
     */
    private final List<MESSAGE> mItems = new ArrayList<>();
    private final HoldersConfig mHolders;
    private final ImageLoader mImageLoader;
    /**
     * Null until MessageList.setAdapter calls setStyle; while it is null, rows bind without a
     * style.
     */
    private MessageListStyle mStyle;
    private RecyclerView mRecyclerView;
    /**
     * These flags are copied into each holder at every full bind, so a change shows only on rows
     * bound afterwards.
     */
    private boolean isMoreSelect;
    private boolean mReceipt;
    private OnMsgClickListener<MESSAGE> mMsgClickListener;
    private OnMsgLongClickListener<MESSAGE> mMsgLongClickListener;
    private OnAvatarClickListener<MESSAGE> mAvatarClickListener;
    private OnAvatarLongClickListener<MESSAGE> mAvatarLongClickListener;
    private OnMsgStatusViewClickListener<MESSAGE> mMsgStatusViewClickListener;
    private OnMsgReadStatusListener<MESSAGE> mMsgReadStatusListener;
    private OnReplyMsgClickListener<MESSAGE> mReplyMsgClickListener;
    private OnLoadMoreListener mLoadMoreListener;
    /**
     * The item count at the last load-more request; -1 means no request yet. A new request fires
     * only when the count has changed, so reaching the oldest row again before the page arrives
     * does not ask twice.
     */
    private int mLoadMoreCount = -1;
    private BaseMessageViewHolder.SelectCallBack mSelectCallBack;

    /**
     * @param senderId id of the local user (the rows take the side from the message type)
     */
    public MsgListAdapter(String senderId, HoldersConfig holders, ImageLoader imageLoader) {
        mHolders = holders;
        mImageLoader = imageLoader;
    }

    /**
     * Package-private; MessageList.setAdapter calls it before attaching the adapter.
     */
    void setStyle(MessageListStyle style) {
        mStyle = style;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        // The listener reads mLoadMoreListener each time it runs, so setOnLoadMoreListener works
        // whether it is called before or after attachment.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // The cast expects a LinearLayoutManager, which MessageList.setAdapter installs.
                LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
                if (mLoadMoreListener == null || lm == null) {
                    return;
                }
                mLoadMoreListener.onScollPosition(lm.findFirstVisibleItemPosition());
                // In the reversed layout, dy < 0 scrolls toward older messages, and the last
                // position holds the oldest loaded one.
                if (dy < 0 && lm.findLastVisibleItemPosition() == getItemCount() - 1
                        && getItemCount() != mLoadMoreCount) {
                    mLoadMoreCount = getItemCount();
                    // Pages are counted as 20 messages each. With 40 loaded, 40/20+1 asks for page
                    // 3; with 45 loaded, integer division also gives page 3.
                    mLoadMoreListener.onLoadMore(getItemCount() / 20 + 1, getItemCount());
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // getType must return a MessageType ordinal, because HoldersConfig.create decodes it that
        // way.
        return mItems.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public BaseMessageViewHolder<MESSAGE> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return mHolders.create(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseMessageViewHolder<MESSAGE> holder, int position) {
        MESSAGE message = mItems.get(position);
        holder.mImageLoader = mImageLoader;
        holder.isMoreSelect = isMoreSelect;
        holder.mReceipt = mReceipt;
        // The last position holds the oldest message and always shows its date. Any other row
        // shows one when it is more than TIME_LABEL_GAP newer than its older neighbour at
        // position+1. For example, ticks 1,000,000 and 600,000 differ by 400,000, which is above
        // 300,000, so the label shows.
        holder.mShowTime = position == mItems.size() - 1
                || message.getSendTicks() - mItems.get(position + 1).getSendTicks() > TIME_LABEL_GAP;
        holder.mMsgClickListener = mMsgClickListener;
        holder.mMsgLongClickListener = mMsgLongClickListener;
        holder.mAvatarClickListener = mAvatarClickListener;
        holder.mAvatarLongClickListener = mAvatarLongClickListener;
        holder.mMsgStatusViewClickListener = mMsgStatusViewClickListener;
        holder.mMsgReadStatusListener = mMsgReadStatusListener;
        holder.onReplyMsgClickListener = mReplyMsgClickListener;
        holder.mSelectCallBack = mSelectCallBack;
        // The style is applied before onBind, so values set while binding win over style values.
        // The cast means every holder created by HoldersConfig must implement
        // DefaultMessageViewHolder.
        if (mStyle != null) {
            ((DefaultMessageViewHolder) holder).applyStyle(mStyle);
        }
        holder.onBind(message);
    }

    /**
     * Payload "1" flashes the row (a jump to a replied message); other payloads (the voice
     * player's view ids) refresh only the row's playback state.
     */
    @Override
    public void onBindViewHolder(@NonNull BaseMessageViewHolder<MESSAGE> holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full rebind, which is what a plain notifyItemChanged
        // produces.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (payloads.contains("1")) {
            // Both row builders add a view with the view_reply_animation id, and the flash works
            // through the holder's reference to it.
            final View highlight = holder.view_reply_animation;
            highlight.setVisibility(View.VISIBLE);
            highlight.setAlpha(1f);
            // Fades from fully opaque to clear over 1.5 seconds, then hides the layer so it stops
            // covering the row. Resetting alpha to 1 first restarts a flash that is still running.
            highlight.animate().alpha(0f).setDuration(1500).withEndAction(new Runnable() {
                @Override
                public void run() {
                    highlight.setVisibility(View.GONE);
                }
            });
        } else {
            // Any payload other than "1" skips the full bind and goes to onBindView together with
            // the message.
            holder.onBindView(mItems.get(position), payloads);
        }
    }

    public List<MESSAGE> getMessageList() {
        return mItems;
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        // Valid only after onAttachedToRecyclerView has stored the view.
        return mRecyclerView.getLayoutManager();
    }

    private void scrollTo(int position) {
        // Before attachment the scroll is dropped rather than queued.
        if (mRecyclerView != null) {
            mRecyclerView.scrollToPosition(position);
        }
    }

    public void addToStart(MESSAGE message, boolean scroll) {
        // Index 0 is the newest message and is drawn at the bottom, so scrollTo(0) brings it into
        // view.
        mItems.add(0, message);
        notifyItemInserted(0);
        if (scroll) {
            scrollTo(0);
        }
    }

    /**
     * Adds newer messages; with reverse the given list is newest first (as loaded from the
     * database), otherwise oldest first.
     */
    public void addToStart(List<MESSAGE> messages, boolean reverse) {
        for (int i = 0; i < messages.size(); i++) {
            // With reverse and input [c, b, a], a, then b, then c are each inserted at 0, giving
            // c, b, a ahead of the old items. Without reverse, input [a, b, c] gives the same
            // order.
            mItems.add(0, messages.get(reverse ? messages.size() - 1 - i : i));
        }
        // One range notify covers every insertion. The former newest row keeps its date label
        // because its older neighbour has not changed.
        notifyItemRangeInserted(0, messages.size());
    }

    /**
     * Appends older messages (newest first) after the loaded ones.
     */
    public void addToEnd(List<MESSAGE> messages) {
        int start = mItems.size();
        // The given messages must already be newest first so that the list's order continues.
        mItems.addAll(messages);
        notifyItemRangeInserted(start, messages.size());
        if (start > 0) {
            // The previous oldest row showed its date because it was last. It now has an older
            // neighbour, so rebinding it recomputes the label.
            notifyItemChanged(start - 1);
        }
    }

    public void addAndScollToPostisionMsg(List<MESSAGE> messages, int position) {
        // The position is applied after the append, so it counts the new items.
        addToEnd(messages);
        scrollTo(position);
    }

    public int getMessagePositionById(String msgId) {
        for (int i = 0; i < mItems.size(); i++) {
            // getMsgId must be non-null for every stored item, because equals is called on it; if
            // ids repeat, the first match wins.
            if (mItems.get(i).getMsgId().equals(msgId)) {
                return i;
            }
        }
        return -1;
    }

    public void updateMessage(MESSAGE message, boolean scroll) {
        int position = getMessagePositionById(message.getMsgId());
        if (position < 0) {
            return;
        }
        // The message is replaced in place by id, so a changed send time does not reorder the
        // list.
        mItems.set(position, message);
        notifyItemChanged(position);
        if (scroll) {
            // With scroll set, the list goes to the newest message, not to the updated one.
            scrollTo(0);
        }
    }

    /**
     * Replaces the voice message with this MsgBean id; if it is flagged to play next, plays it.
     */
    public void updateVoiceMessage(String msgBeanId, MESSAGE message) {
        for (int i = 0; i < mItems.size(); i++) {
            // Matches on the MsgBean id turned into a string, so it can be compared with
            // msgBeanId. Only the first match is replaced.
            if (String.valueOf(mItems.get(i).getMsgBean().getMsgId()).equals(msgBeanId)) {
                mItems.set(i, message);
                notifyItemChanged(i);
                // playNew gets the row position i together with the message and its media path.
                if (message.isPlayNextVoice() && mRecyclerView != null) {
                    MediaPlayerCotoller.getInstance(mRecyclerView.getContext())
                            .playNew(message, i, message.getMediaFilePath(), 0);
                }
                return;
            }
        }
    }

    /**
     * Called by the voice player when a voice message finished.
     */
    @SuppressWarnings("unchecked")
    public void voiceCompletionCallBack(IMessage message) {
        if (mMsgReadStatusListener != null) {
            // The unchecked cast assumes the player reports only messages of this adapter's type.
            mMsgReadStatusListener.onMessageReadStatusChange((MESSAGE) message);
        }
    }

    public void delete(MESSAGE message) {
        // A message whose id is not in the list is ignored.
        int position = getMessagePositionById(message.getMsgId());
        if (position >= 0) {
            mItems.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void clear() {
        mItems.clear();
        // Resetting the count lets the first load-more after a reload fire even when the new count
        // equals the old one.
        mLoadMoreCount = -1;
        notifyDataSetChanged();
    }

    public int scollToPositon(MESSAGE message) {
        // A null or unknown message returns -1 and causes no scroll.
        int position = message == null ? -1 : getMessagePositionById(message.getMsgId());
        if (position >= 0) {
            scrollTo(position);
        }
        return position;
    }

    public void scrollBottom() {
        scrollTo(0);
    }

    /**
     * Whether the newest message is in view.
     */
    public boolean isBottom() {
        // Before attachment, or with no messages, the list counts as at the bottom.
        if (mRecyclerView == null || mItems.isEmpty()) {
            return true;
        }
        // The first visible position is the bottom-most row here. -1, meaning nothing is laid out,
        // also counts as bottom.
        return ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition() <= 0;
    }

    /**
     * Multi-select on or off; type says what the selection is for (1 forward, 2 delete).
     */
    public void setMoreSelect(boolean moreSelect, int type) {
        isMoreSelect = moreSelect;
        // The full rebind pushes the new flag into every visible holder, since holders read it
        // only at bind time.
        notifyDataSetChanged();
    }

    /**
     * Delivered/read marks show when read receipts are on and the app is in verified mode.
     */
    public void setReceipt(boolean receipt, boolean isSafety) {
        // Nothing is rebound here, so rows already on screen keep their marks until they are bound
        // again.
        mReceipt = receipt && isSafety;
    }

    public void setSelectCallBack(BaseMessageViewHolder.SelectCallBack selectCallBack) {
        mSelectCallBack = selectCallBack;
    }

    /**
     * The row listeners are copied into holders at bind time, so setting one affects only rows
     * bound after the call.
     */
    public void setOnMsgClickListener(OnMsgClickListener<MESSAGE> listener) {
        mMsgClickListener = listener;
    }

    public void setMsgLongClickListener(OnMsgLongClickListener<MESSAGE> listener) {
        mMsgLongClickListener = listener;
    }

    public void setOnAvatarClickListener(OnAvatarClickListener<MESSAGE> listener) {
        mAvatarClickListener = listener;
    }

    public void setOnAvatarLongClickListener(OnAvatarLongClickListener<MESSAGE> listener) {
        mAvatarLongClickListener = listener;
    }

    public void setMsgStatusViewClickListener(OnMsgStatusViewClickListener<MESSAGE> listener) {
        mMsgStatusViewClickListener = listener;
    }

    public void setMsgReadStatusListener(OnMsgReadStatusListener<MESSAGE> listener) {
        mMsgReadStatusListener = listener;
    }

    public void setOnReplyMsgClickListener(OnReplyMsgClickListener<MESSAGE> listener) {
        mReplyMsgClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        // This listener is read on every scroll, so unlike the row listeners it takes effect at
        // once.
        mLoadMoreListener = listener;
    }
}
