/*
 * Builds a popup of actions for one chat message, then shows them in a vertical list near a given
 * point. The constructor stores the message and the listener. It then builds the action labels in
 * getPpvData, before initView inflates, binds and fills the list, because showList reads mData.
 * Each label is both the text shown and the key that onItemClick compares against. The label
 * strings in getPpvData and in the click handler must therefore match exactly. A tap calls one
 * OnSelectListener method with the message, then dismisses the popup.
 */
package com.belrofen.components.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.belrofen.R;
import com.belrofen.adapter.DialogueItemAdapter;
import com.belrofen.bean.ImgMsgReqBody;
import com.belrofen.bean.MyMessage;
import com.belrofen.chatinput.commons.models.IMessage.MessageStatus;
import com.belrofen.chatinput.commons.models.IMessage.MessageType;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.utils.ScreenUtils;
import com.belrofen.utils.SystemConfigure;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringEscapeUtils;

public class ItemChatPopupWindow extends PopupWindow {

    @BindView(R.id.rv_ppv_dialogue_selectlist)
    RecyclerView rvPpvDialogueSelectlist;

    private Context mContext;
    private View mView;
    private MyMessage mMyMessage;
    /**
     * Labels in display order; an adapter position indexes straight into this list.
     */
    private List<String> mData;
    private OnSelectListener mOnSelectListener;

    private long mFromGroupId;
    private long mFromUserId;

    /**
     * Call order matters: mMyMessage must be set before getPpvData reads it, and mData before
     * initView reaches showList.
     */
    public ItemChatPopupWindow(Context context, MyMessage myMessage, long fromUserId, long fromGroupId, OnSelectListener onSelectListener) {
        super(context);
        mContext = context;
        mMyMessage = myMessage;
        mFromGroupId = fromGroupId;
        mFromUserId = fromUserId;
        mOnSelectListener = onSelectListener;
        mData = getPpvData();
        initView();
    }

    private void initView() {
        // The content view is inflated only once; in the constructor it is always still null at
        // this point.
        if (mView == null) {
            mView = LinearLayout.inflate(mContext, R.layout.ppv_dialogue_item, null);
        }
        setContentView(mView);
        // Binding fills rvPpvDialogueSelectlist from mView, which showList needs before it sets
        // the adapter.
        ButterKnife.bind(this, mView);
        //设置PopupWindow的宽度
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow的高度
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //加入背景
        setBackgroundDrawable(new ColorDrawable());
        // Being focusable and outside-touchable lets the popup take key focus and receive touches
        // that fall outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);

        //拦截窗口外部的触摸事件
        setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes ACTION_OUTSIDE, so the popup's own handling of that
                // event does not run; every other event returns false and goes on normally.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    return true;
                }
                return false;
            }
        });

        showList();
    }

    private void showList() {
        // The adapter shares the mData list, so the positions it reports match the indexes used in
        // onItemClick.
        DialogueItemAdapter dialogueItemAdapter = new DialogueItemAdapter(mContext, R.layout.item_dialogueitem, mData);
        CustomLinearLayoutManager customLinearLayoutManager = new CustomLinearLayoutManager(mContext);
        customLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        customLinearLayoutManager.setScrollEnabled(true);
        rvPpvDialogueSelectlist.setLayoutManager(customLinearLayoutManager);
        rvPpvDialogueSelectlist.setAdapter(dialogueItemAdapter);
        dialogueItemAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatch goes by label text. Copy is handled here; the other labels each go to
                // one listener call.
                if (mData.get(position).equals("复制")) {
                    // 得到剪贴板管理器
                    ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                    // The text is stored HTML-escaped, so it is unescaped before copying; "a &amp;
                    // b" is copied as "a & b".
                    cmb.setPrimaryClip(ClipData.newPlainText("cliboar_text", StringEscapeUtils.unescapeHtml4(mMyMessage.getText())));
                } else if (mData.get(position).equals("转发")) {
                    // moreSelect receives 1 for the forward label and 2 for the delete label, so
                    // the listener tells the two apart by that number.
                    mOnSelectListener.moreSelect(mMyMessage, 1);
                } else if (mData.get(position).equals("撤回")) {
                    mOnSelectListener.cancel(mMyMessage);
                } else if (mData.get(position).equals("删除")) {
                    mOnSelectListener.moreSelect(mMyMessage, 2);
                } else if (mData.get(position).equals("详情")) {
                    mOnSelectListener.receipt(mMyMessage);
                } else if (mData.get(position).equals("收藏")) {
                    mOnSelectListener.favorite(mMyMessage);
                } else if (mData.get(position).equals("回复")) {
                    mOnSelectListener.reply(mMyMessage);
                } else if (mData.get(position).equals("添加")) {
                    mOnSelectListener.addFavoriteGif(mMyMessage);
                }
                // The popup closes after every tap, even when no label matched.
                dismiss();
            }
        });
    }

    /**
     * For example, a message with getAutoDel() false, not sent by this user, of type RECEIVE_TEXT,
     * with getIsReceive() true, gives copy, forward, reply, favorite, delete.
     */
    private List getPpvData() {
        List<String> mlist = new ArrayList<>();

        // Auto-delete messages only ever get delete, possibly recall, and detail.
        if (mMyMessage.getAutoDel()) {
            mlist.add("删除");
            // Elapsed time in milliseconds since the send time, measured against the device clock.
            long sendTicks = mMyMessage.getSendTicks();
            long subTime = new Date().getTime() - sendTicks;
            //大于发布时间 && 发布后2分钟之内 && 已经发布成功
            if (sendTicks > 0 && subTime > 0 && subTime < 120 * 1000 &&
                    (mMyMessage.getIsReceive() ||
                            mMyMessage.getMessageStatus() == MessageStatus.SEND_SUCCEED)) {//当时间小于两分钟的时候才能撤销
                int type = mMyMessage.getType();
                // Only SEND_ types are checked here, so the RECEIVE_ types never get recall in
                // this branch.
                if (type == MessageType.SEND_CARD.ordinal() ||
                        type == MessageType.SEND_VOICE.ordinal() ||
                        type == MessageType.SEND_FILE.ordinal() ||
                        type == MessageType.SEND_TEXT.ordinal() ||
                        type == MessageType.SEND_IMAGE.ordinal() ||
                        type == MessageType.SEND_VIDEO.ordinal()) {
                    mlist.add("撤回");
                }
            }
            mlist.add("详情");
        } else {
            //消息是自己发的
            if (mMyMessage.getFromUser().getFromUserId() == Integer.parseInt(SystemConfigure.getUserId())) {
                long sendTicks = mMyMessage.getSendTicks();
                long subTime = new Date().getTime() - sendTicks;
                //不是视频聊天
                if (!(mMyMessage.getType() == MessageType.SEND_CALL.ordinal() || mMyMessage.getType() == MessageType.RECEIVE_CALL.ordinal())) {
                    //大于发布时间 && 发布后2分钟之内 && 已经发布成功
                    if (sendTicks > 0 && subTime > 0 && subTime < 120 * 1000 &&
                            ((mMyMessage.getIsReceive() || mMyMessage.getMessageStatus() == MessageStatus.SEND_SUCCEED))) {//当时间小于两分钟的时候才能撤销
                        // The same two-minute rule applies to the user's own messages, except
                        // calls, and the type is not otherwise restricted.
                        mlist.add("撤回");
                    }
                }

                // Detail is offered only for the user's own non-call messages; messages from
                // others never get it in this branch.
                if (!(mMyMessage.getType() == MessageType.SEND_CALL.ordinal() || mMyMessage.getType() == MessageType.RECEIVE_CALL.ordinal()))
                    mlist.add("详情");
            }

            // Text types go to the else branch (copy first); media, voice, card and call types are
            // handled below.
            if (!(mMyMessage.getType() == MessageType.SEND_TEXT.ordinal()
                    || mMyMessage.getType() == MessageType.RECEIVE_TEXT.ordinal())) {
                if (
                        mMyMessage.getType() == MessageType.SEND_IMAGE.ordinal() ||
                                mMyMessage.getType() == MessageType.RECEIVE_IMAGE.ordinal() ||
                                mMyMessage.getType() == MessageType.SEND_VIDEO.ordinal() ||
                                mMyMessage.getType() == MessageType.RECEIVE_VIDEO.ordinal() ||
                                mMyMessage.getType() == MessageType.SEND_FILE.ordinal() ||
                                mMyMessage.getType() == MessageType.RECEIVE_FILE.ordinal()
                ) {
                    // Forward, reply and favorite appear only when getIsReceive() is true or the
                    // send succeeded; delete is always added last.
                    if (mMyMessage.getIsReceive() ||
                            mMyMessage.getMessageStatus() == MessageStatus.SEND_SUCCEED) {
                        mlist.add("转发");
                        mlist.add("回复");
                        mlist.add("收藏");
                    }
                    mlist.add("删除");
                } else if (
                        (mMyMessage.getType() == MessageType.SEND_VOICE.ordinal() ||
                                mMyMessage.getType() == MessageType.RECEIVE_VOICE.ordinal())
                ) {
                    MsgBean message = mMyMessage.getMsgBean();
                    if (!(TextUtils.isEmpty(message.getFile()) ||
                            message.getFile().startsWith("/storage") ||
                            mMyMessage.getIsReceive() ||
                            mMyMessage.getMessageStatus() == MessageStatus.SEND_SUCCEED)) {
                    }

                    if (mMyMessage.getIsReceive() ||
                            mMyMessage.getMessageStatus() == MessageStatus.SEND_SUCCEED) {
                        mlist.add("转发");
                        mlist.add("回复");
                        mlist.add("收藏");
                    }
                    mlist.add("删除");
                } else if (
                        mMyMessage.getType() == MessageType.SEND_CARD.ordinal() ||
                                mMyMessage.getType() == MessageType.RECEIVE_CARD.ordinal()
                ) {
                    // Cards get forward and reply but never favorite.
                    if (mMyMessage.getIsReceive() ||
                            mMyMessage.getMessageStatus() == MessageStatus.SEND_SUCCEED) {
                        mlist.add("转发");
                        mlist.add("回复");
                    }
                    mlist.add("删除");
                } else if (
                        mMyMessage.getType() == MessageType.SEND_CALL.ordinal() ||
                                mMyMessage.getType() == MessageType.RECEIVE_CALL.ordinal()
                ) {
                    // Calls only ever get delete.
                    mlist.add("删除");
                }
            } else {
                mlist.add("复制");
                if (mMyMessage.getIsReceive() ||
                        mMyMessage.getMessageStatus() == MessageStatus.SEND_SUCCEED) {
                    mlist.add("转发");
                    mlist.add("回复");
                    mlist.add("收藏");
                }
                mlist.add("删除");
            }
            // remove(Object) drops the first matching label and does nothing if none is present.
            if (mMyMessage.getMessageStatus() == MessageStatus.SEND_FAILED) {
                mlist.remove("转发");
            }

            // For images, the message content is parsed as ImgMsgReqBody JSON. The add label is
            // appended after delete when getGifType() is non-zero and getSendStatus() is not -1.
            if (mMyMessage.getType() == MessageType.SEND_IMAGE.ordinal() ||
                    mMyMessage.getType() == MessageType.RECEIVE_IMAGE.ordinal()
            ) {
                if (mMyMessage.getMsgBean() == null) {
                    return mlist;
                }
                MsgBean msgBean = mMyMessage.getMsgBean();

                if (msgBean == null) {
                    return mlist;
                }
                ImgMsgReqBody body = new Gson().fromJson(msgBean.getContent(), ImgMsgReqBody.class);
                if (body.getGifType() != 0 && mMyMessage.getSendStatus() != -1) {
                    mlist.add("添加");
                }
            }
        }
        return mlist;
    }

    public void showAtLocation(View parent, int x, int y) {

        int[] location = new int[2];
        // The offsets use the popup content's measured size. measure(0,0) asks for its
        // unconstrained size, since 0 encodes MeasureSpec.UNSPECIFIED.
        mView.measure(0, 0);
        // measure(0, 0) leaves the content at its natural size: height and width follow from the
        // label count and text.
        int height = mView.getMeasuredHeight();
        int width = mView.getMeasuredWidth();
        int screenHeight = ScreenUtils.getScreenHeight(parent.getContext());
        int screenWidth = ScreenUtils.getScreenWidth(parent.getContext());
        // Below the screen's middle, the popup's bottom edge sits at the touch point. With screen
        // height 2000, y 1500 and height 400, the top is at 1100.
        if (y > screenHeight / 2) {
            location[1] = y - height;
        } else {
            location[1] = y;
        }

        // Past the screen's middle horizontally, the popup's right edge sits at x, so the popup
        // opens leftward.
        if (x > screenWidth / 2) {
            location[0] = x - width;
        } else {
            location[0] = x;
        }
        // Adds a fixed 20 px shift to the right, after the flip, in both cases.
        location[0] = location[0] + 20;
        // This calls PopupWindow's four-argument overload. TOP | START makes the two offsets the
        // popup's top-left corner relative to the parent's window.
        showAtLocation(parent, Gravity.TOP | Gravity.START, location[0], location[1]);
    }

    /**
     * 计算出来的位置，y方向就在anchorView的上面和下面对齐显示，x方向就是与屏幕右边对齐显示
     * 如果anchorView的位置有变化，就可以适当自己额外加入偏移来修正
     *
     * @param anchorView  呼出window的view
     * @param contentView window的内容布局
     * @return window显示的左上角的xOff, yOff坐标
     */
    private static int[] calculatePopWindowPos(final View anchorView, final View contentView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
        contentView.measure(0, 0);
        // 计算contentView的高宽
        final int windowHeight = contentView.getMeasuredHeight();
        final int windowWidth = contentView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < windowHeight);
        if (isNeedShowUp) {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] - windowHeight;
        } else {
            windowPos[0] = screenWidth - windowWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }

    /**
     * The tapped label decides the call. Favorite goes to favorite, recall to cancel, detail to
     * receipt, reply to reply, and add to addFavoriteGif. Forward and delete both go through
     * moreSelect, with 1 and 2.
     */
    public interface OnSelectListener {
        void favorite(MyMessage message);

        void cancel(MyMessage message);

        void delete(MyMessage message);

        void addFavoriteGif(MyMessage message);

        void reply(MyMessage message);

        void receipt(MyMessage message);

        void moreSelect(MyMessage message, int type);
    }
}
