/*
 * Runs a one-to-one chat screen. It reads the partner's user id from the launching Intent, loads
 * that conversation's stored messages from the local GreenDao table one page at a time, and shows
 * them in a MessageList through MsgListAdapter. Text, voice, image, video and card messages are
 * built through NavMsgBeanUtil, put at the start of the list and announced to the conversation
 * list by an EventBus NavMsg post. Database reads, recalls and deletions go through MyHandler,
 * whose messages apply the results to the adapter. offsetNum is shared by the loader and every
 * send path and drives paging. Forwarding starts with a long press and completes when a
 * ResendListEvent arrives on the bus.
 */
package com.belrofen.NavPackage;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.luck.picture.lib.MyPreviewActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.belrofen.Message.MsgEventBusBody;
import com.belrofen.R;
import com.belrofen.activity.BaseActivity;
import com.belrofen.activity.CardNoFriendActivity;
import com.belrofen.activity.ChatSetActivity;
import com.belrofen.activity.FriendForwardListActivity;
import com.belrofen.activity.InforMainActivity;
import com.belrofen.activity.OpenFileActivity;
import com.belrofen.app.App;
import com.belrofen.bean.DefaultUser;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.MyMessage;
import com.belrofen.chatinput.ChatInputView;
import com.belrofen.chatinput.commons.ImageLoader;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.commons.models.UserCardReqBody;
import com.belrofen.chatinput.emoji.FavoriteEmojiBody;
import com.belrofen.chatinput.emoji.widget.CopyWeChatEditText;
import com.belrofen.chatinput.emoji.widget.EmoticonsEditText;
import com.belrofen.chatinput.listener.OnClickEditTextListener;
import com.belrofen.chatinput.listener.OnKeyboarListener;
import com.belrofen.chatinput.listener.OnMenuClickListener;
import com.belrofen.chatinput.listener.RecordVoiceListener;
import com.belrofen.chatinput.messages.MessageList;
import com.belrofen.chatinput.messages.MsgListAdapter;
import com.belrofen.chatinput.messages.ViewHolderController;
import com.belrofen.chatinput.model.FileItem;
import com.belrofen.chatinput.record.RecordVoiceButton;
import com.belrofen.components.widget.ItemChatPopupWindow;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.NavGreenDaoInstance;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.bean.NavMsgBean;
import com.belrofen.db.dao.NavMsgBeanDao;
import com.belrofen.network.ApiConstants;
import com.belrofen.service.NormalMsgService;
import com.belrofen.utils.FileUtils;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.MyMessageUtil;
import com.belrofen.utils.NativeDataUtils;
import com.belrofen.utils.NavMsgBeanUtil;
import com.belrofen.utils.PictureSelectorUtil;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.ToolsUtils;
import com.belrofen.utils.Util;
import com.belrofen.utils.permission.EasyPermission;
import com.belrofen.utils.permission.PermissionResultCallBack;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements PermissionResultCallBack so EasyPermission can report the microphone permission
 * outcome through the onBasicPermission callbacks.
 */
public class NavChatActivity extends BaseActivity implements PermissionResultCallBack {
    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.ll_quit_hint)
    LinearLayout llQuitHint;
    @BindView(R.id.btn_right)
    ImageView btnRight;
    @BindView(R.id.btn_calling)
    ImageView btnCalling;
    @BindView(R.id.msg_list)
    MessageList msgList;
    @BindView(R.id.chat_input)
    ChatInputView chatInput;
    @BindView(R.id.tv_unread_view)
    TextView tvUnreadView;

    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, so each must
     * stay distinct from 96, CODE_PERMISSION_CHECK and AT_SELECT_FRIEND.
     */
    private static final int CODE_SELECT_VIDEO = 0X31;
    private static final int CODE_SELECT_IMAGE = 0X32;
    private static final int CODE_SEND_CARD = 0X33;

    /**
     * Id of the chat partner, read from the userId extra; it filters the database query and is the
     * target of every send.
     */
    private long mFromUserId;
    /**
     * Group id passed to the send and conversion helpers; a non-zero value hides the calling
     * button and changes which sent messages checkIsNowChat echoes into this list.
     */
    private long mFromGroupId;

    private static final String TAG = "PrivateChatActivity";
    private MsgListAdapter mAdapter;
    /**
     * Partner details from NativeDataUtils; they supply the title, the settings screen extra and
     * the nickname used in conversation-list announcements.
     */
    private FriendBean mFriendBean;
    private GroupDetailsBean mGroupDetailsBean;
    /**
     * Buffer shared between the database runnable in getDBData and MyHandler: the runnable fills
     * it with one page, then the handler copies it into the adapter.
     */
    private List<MyMessage> mData = new ArrayList<>();
    private static final int GETDATE_UPDATE = 0X51;
    private static final int GETDATE_LOADMORE = 0X52;
    /**
     * Number of rows already in the list, used as the query offset for the next page; each load
     * adds its page size and each sent or echoed message adds one.
     */
    private int offsetNum;
    private static final int MSG_CANCLE = 0X53;//撤销消息
    private static final int MSG_DELETE = 0X54;//删除消息
    /**
     * Page size for each database read.
     */
    private int limitNum = 10;
    private MyMessage replyMyMessage;//要回复的消息
    /**
     * The chat input's edit text; it holds the @ mention map that avatar long presses and friend
     * selection add to.
     */
    private EmoticonsEditText mInputView;
    /**
     * Set on every long press; transpondMsg reads it when a ResendListEvent arrives, so forwarding
     * relies on a long press having come first.
     */
    private MyMessage mTranspondMsg;//要转发的消息
    /**
     * Created in getIntentData on the main thread, so its posted runnables and its messages run on
     * the main looper.
     */
    private MyHandler mMyHandler;
    String inputTextString = "";
    /**
     * Burn-after-reading flag toggled from the input view; every send call passes it on.
     */
    private boolean mBurning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initView and initEvent because both read the bound fields; the
        // EventBus registration here is paired with the unregister in onDestroy.
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_privatechat);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initEvent();

    }

    @Override
    protected void onStop() {
        // Stops any recording and voice playback once the screen is no longer visible, so audio
        // does not keep running in the background.
        super.onStop();
        //语音消息相关
        chatInput.getRecordVoiceButton().stopRecordEven();
        ViewHolderController.getInstance().stopPlayVoice();
    }

    @Override
    protected void onDestroy() {
        // Unregistering releases the bus's reference to this activity; without it the bus would
        // keep delivering events to a destroyed screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 初始化界面
     */
    private void initView() {
        // Paging starts from the newest row.
        offsetNum = 0;
        //获取到EditText
        chatInput.setMenuContainerHeight(SPUtils.getCachedKeyboardHeight());
        mInputView = (EmoticonsEditText) chatInput.getInputView();
        llQuitHint.setVisibility(View.GONE);
        chatInput.setVisibility(View.VISIBLE);
        // getIntentData creates mMyHandler and posts the first load before initMessageList creates
        // mAdapter. This works because the posted runnable runs only after onCreate returns to the
        // looper, and by then the adapter exists.
        getIntentData();
        initMessageList();
    }

    private void getIntentData() {
        // If the extra is missing, the current value is kept, which is 0 at first.
        mFromUserId = getIntent().getLongExtra("userId", mFromUserId);
        mFriendBean = NativeDataUtils.getgetNaviteObject(mFromUserId);
        // The title uses the friend remark and falls back to the nickname when the remark is null
        // or empty.
        if (TextUtils.isEmpty(mFriendBean.getFriendRemark())) {
            txtTitle.setText(mFriendBean.getNickname());
        } else {
            txtTitle.setText(mFriendBean.getFriendRemark());
        }
        msgList.setShowReceiverDisplayName(false);
        btnLeft.setImageResource(R.mipmap.left_into);
        btnRight.setImageResource(R.mipmap.more_point);
        btnCalling.setImageResource(R.mipmap.calling);
        // The calling button is shown only when mFromGroupId is 0.
        btnCalling.setVisibility(mFromGroupId != 0 ? View.GONE : View.VISIBLE);
        // The handler must exist before getDBData is called, because getDBData posts through it.
        mMyHandler = new MyHandler(this);
        getDBData(GETDATE_UPDATE);
    }

    @OnClick({R.id.btn_left, R.id.btn_right, R.id.btn_calling})
    public void onViewClicked(View view) {
        // Back closes the screen, the more button opens chat settings for this friend, and the
        // calling button only shows a toast.
        switch (view.getId()) {
            case R.id.btn_left:
                this.finish();
                break;
            case R.id.btn_right:
                Intent intent = new Intent(NavChatActivity.this, ChatSetActivity.class);
                intent.putExtra(FriendBean.BEAN, mFriendBean);
                startActivity(intent);
                break;
            case R.id.btn_calling:
                ToastUtils.toast(NavChatActivity.this, "你们还不是好友");
                break;
        }
    }

    /**
     * 初始化MessageList
     */

    private void initMessageList() {
        //聊天头像图片加载
        ImageLoader imageLoader = new ImageLoader() {
            // Avatars fall back to the default head image, and pictures and video covers fall back
            // to their own failure images.
            @Override
            public void loadAvatarImage(ImageView avatarImageView, String string) {
                GlideUtils.setImage(string, avatarImageView, R.mipmap.ic_head, 0);
            }

            @Override
            public void loadImage(ImageView imageView, String string) {
                GlideUtils.setImage(string, imageView, R.mipmap.photo_faile, 0);
            }

            @Override
            public void loadVideo(ImageView imageView, String uri) {
                GlideUtils.setImage(uri, imageView, R.mipmap.video_faile, 0);
            }

        };
        MsgListAdapter.HoldersConfig holdersConfig = new MsgListAdapter.HoldersConfig();
        mAdapter = new MsgListAdapter("0", holdersConfig, imageLoader);
        msgList.setAdapter(mAdapter);
        // Clicks are routed by message type: media opens the previewer, cards open a profile and
        // files open a viewer page; other types do nothing.
        mAdapter.setOnMsgClickListener(new MsgListAdapter.OnMsgClickListener<MyMessage>() {
            @Override
            public void onMessageClick(MyMessage message) {
                //如果是图片或者视频，则进行预览查看
                if (message.getType() == IMessage.MessageType.SEND_IMAGE.ordinal() ||
                        message.getType() == IMessage.MessageType.RECEIVE_IMAGE.ordinal() ||
                        message.getType() == IMessage.MessageType.SEND_VIDEO.ordinal() ||
                        message.getType() == IMessage.MessageType.RECEIVE_VIDEO.ordinal()) {
                    previewMessage(message);
                } else if (message.getType() == IMessage.MessageType.SEND_CARD.ordinal() ||
                        message.getType() == IMessage.MessageType.RECEIVE_CARD.ordinal()) {
                    // A card opens the friend's profile when that user is in the local friend
                    // table; otherwise it opens the non-friend card screen with the card body and
                    // ApplyReqBody 4.
                    FriendBean friendBean = FriendBeanDaoUtils.findByUserId(message.getUserCardBean().getUserId(), false);
                    if (friendBean != null) {
                        Intent intent = new Intent(NavChatActivity.this, InforMainActivity.class);
                        intent.putExtra(FriendBean.BEAN, friendBean);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(NavChatActivity.this, CardNoFriendActivity.class);
                        intent.putExtra("body", message.getUserCardBean());
                        intent.putExtra("ApplyReqBody", 4);
                        startActivity(intent);
                    }
                }  // 用户名片
                else if (message.getType() == IMessage.MessageType.SEND_FILE.ordinal() ||
                        message.getType() == IMessage.MessageType.RECEIVE_FILE.ordinal()) {
                    //文件预览
                    Intent intent = new Intent(NavChatActivity.this, OpenFileActivity.class);
                    // The page address is a fixed viewer prefix followed by the file path that
                    // FileUtils.getFilePath builds from the media path and the message's send
                    // time.
                    intent.putExtra("url", "http://view.officeapps.live.com/op/view.aspx?src=" + FileUtils.getFilePath(message.getMediaFilePath(), message.getMsgBean().getSendTime()));
                    startActivity(intent);

                }


            }
        });
        mAdapter.setMsgLongClickListener(new MsgListAdapter.OnMsgLongClickListener<MyMessage>() {
            @Override
            public void onMessageLongClick(View view, MyMessage myMessage, int gravity, int offset) {
                // Remembered for forwarding, which finishes later in transpondMsg when the forward
                // list posts a ResendListEvent.
                mTranspondMsg = myMessage;

                new ItemChatPopupWindow(NavChatActivity.this, myMessage, mFromUserId, mFromGroupId, new ItemChatPopupWindow.OnSelectListener() {
                    @Override
                    public void receipt(MyMessage message) {
                        //发起回执
                    }

                    @Override
                    public void cancel(MyMessage myMessage) {
                        // The recall request is started from a handler post. The callback hands
                        // the updated message back through MSG_CANCLE, so the adapter change runs
                        // in MyHandler on the main looper.
                        mMyHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                NormalMsgService.getInstance().cancelMsg(myMessage.getMsgBean().getMsgId(), mFromUserId, mFromGroupId, new NormalMsgService.OnRecallMsg() {
                                    @Override
                                    public void afterRecall(MsgBean msgBean) {
                                        // A recalled message becomes an EVENT item showing the
                                        // hint text returned by the service, and the adapter
                                        // updates it in place.
                                        myMessage.setHintText(msgBean.getHintText());
                                        myMessage.setType(IMessage.MessageType.EVENT.ordinal());
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("myMessage", myMessage);
                                        android.os.Message message = mMyHandler.obtainMessage();
                                        message.what = MSG_CANCLE;
                                        message.setData(bundle);
                                        mMyHandler.sendMessage(message);
                                    }

                                    @Override
                                    public void recallFailed(String errorString) {
                                        ToastUtils.toast(App.getInstance(), errorString);

                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void addFavoriteGif(MyMessage message) {
                        //收藏gif表情
                    }

                    @Override
                    public void favorite(MyMessage message) {
                        //收藏
                    }

                    @Override
                    public void delete(MyMessage message) {
                        //删除消息
                        NormalMsgService.getInstance().deleteMsg(message.getMsgBeanId(), mFromUserId, mFromGroupId);
                        // After the service call, the message goes to MyHandler under MSG_DELETE,
                        // which removes it from the adapter.
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("myMessage", message);
                        android.os.Message msg = mMyHandler.obtainMessage();
                        msg.what = MSG_DELETE;
                        msg.setData(bundle);
                        mMyHandler.sendMessage(msg);
                    }

                    @Override
                    public void moreSelect(MyMessage message, int type) {
                        //多选
                    }

                    @Override
                    public void reply(MyMessage message) {
                        //回复

                    }


                }).showAtLocation(view, gravity, offset);
            }
        });
        mAdapter.setOnAvatarClickListener(new MsgListAdapter.OnAvatarClickListener<MyMessage>() {
            @Override
            public void onAvatarClick(MyMessage message) {
                // The sender is cast to DefaultUser. A known friend opens the profile; anyone else
                // gets a card body built from the sender's id, name and avatar, with an empty
                // login account and ApplyReqBody 5.
                DefaultUser userInfo = (DefaultUser) message.getFromUser();
                FriendBean friendBean = FriendBeanDaoUtils.findByUserId(userInfo.getFromUserId(), false);
                if (friendBean != null) {
                    Intent intent = new Intent(NavChatActivity.this, InforMainActivity.class);
                    intent.putExtra(FriendBean.BEAN, friendBean);
                    startActivity(intent);
                } else {
                    UserCardReqBody userCardReqBody = new UserCardReqBody();
                    userCardReqBody.setLoginAccount("");
                    userCardReqBody.setUserId(userInfo.getFromUserId());
                    userCardReqBody.setUserNickname(userInfo.getDisplayName());
                    userCardReqBody.setUserSmallPhoto(userInfo.getAvatarFilePath());
                    Intent intent = new Intent(NavChatActivity.this, CardNoFriendActivity.class);
                    intent.putExtra("body", userCardReqBody);
                    intent.putExtra("ApplyReqBody", 5);
                    startActivity(intent);
                }
            }

        });

        mAdapter.setOnAvatarLongClickListener(new MsgListAdapter.OnAvatarLongClickListener<MyMessage>() {
            @Override
            public void onAvatarLongClick(MyMessage message) {
                // Long-pressing the avatar on a received group message inserts an @ mention of its
                // sender; the containsValue check stops the same user from being mentioned twice
                // in one draft.
                if (message.getMsgBean().getIsReceive()) {
                    DefaultUser userInfo = (DefaultUser) message.getFromUser();
                    if (userInfo.getFromGroupId() != 0) {
                        if (!mInputView.getAtIdMap().containsValue(userInfo.getFromUserId())) {
                            mInputView.addSpan(userInfo.getDisplayName(), userInfo.getFromUserId());
                        }
                    }
                }

            }
        });

        mAdapter.setMsgStatusViewClickListener(new MsgListAdapter.OnMsgStatusViewClickListener<MyMessage>() {
            @Override
            public void onStatusViewClick(MyMessage message) {
                //如果发送消息失败
            }
        });

        mAdapter.setOnLoadMoreListener(new MsgListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int loadIndex, int loadNum) {
                // Another page is requested only when the adapter reports a positive count;
                // getDBData reads that page at the current offsetNum.
                if (loadNum > 0) {
                    getDBData(GETDATE_LOADMORE);
                }
            }

            @Override
            public void onScollPosition(int last) {

            }
        });
    }

    private void initEvent() {
        // On a delete key press, KeyDownHelper's result decides whether the key is consumed; any
        // other key returns false and is handled by the EditText as usual.
        mInputView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //删除键盘监听,防止快速点击删除键盘无法删除特殊字符问题
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return CopyWeChatEditText.KeyDownHelper(mInputView.getText());
                } else {
                    return false;
                }
            }
        });
        //对于聊天输入框的监听，此处截取为发送文字消息，截取内容和图片视频相关内容
        chatInput.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public boolean onSendTextMessage(CharSequence input) {
                // Empty text is not sent, but true is returned in either case.
                String sendTxt = input.toString();
                if (!sendTxt.equals("")) {
                    sendTxt(sendTxt);
                }
                return true;
            }

            @Override
            public boolean switchToMicrophoneMode() {
                //录音事件判断权限，能录音返回true，不能录音转向权限申请方法，并返回false
                if (Util.isHasAudioRecordPermission(App.getInstance())) {
                    return true;
                } else {
                    if (Build.VERSION.SDK_INT >= 23) {
                        requestPermissions();
                    }
                }
                return false;
            }

            @Override
            public boolean switchToGalleryMode() {
                //调起系统相册
                PictureSelectorUtil.selectPhoto(NavChatActivity.this, CODE_SELECT_IMAGE);
                // The gallery and the camera both use CODE_SELECT_IMAGE, so their results reach
                // the same branch of onActivityResult and end in sendImage.
                return false;
            }

            @Override
            public boolean switchToCameraMode() {
                //调起系统相机
                PictureSelectorUtil.toPhoto(NavChatActivity.this, CODE_SELECT_IMAGE);
                return false;
            }

            @Override
            public boolean switchToShootMode() {
                //调起摄像头
                PictureSelectorUtil.toShoot(NavChatActivity.this, CODE_SELECT_VIDEO);
                // Shooting and picking a video share CODE_SELECT_VIDEO and end in sendVideo.
                return false;
            }

            @Override
            public boolean switchToVideoMode() {
                PictureSelectorUtil.selectVideo(NavChatActivity.this, CODE_SELECT_VIDEO);
                return false;
            }

            @Override
            public boolean switchToCardMode() {

                // The friend list is opened for a result; onActivityResult reads the chosen card
                // and optional leave word under CODE_SEND_CARD.
                Intent intent = new Intent(NavChatActivity.this, FriendForwardListActivity.class);
                intent.putExtra("receiveName", mFriendBean.getNickname());
                startActivityForResult(intent, CODE_SEND_CARD);
                return false;
            }

            @Override
            public boolean switchToBurn(boolean isBurn) {
                // Stored for later sends only; messages already shown are unchanged.
                mBurning = isBurn;
                return true;
            }

            @Override
            public void onSendFiles(List<FileItem> list) {

            }

            @Override
            public boolean sendInGifEmoji(FavoriteEmojiBody body) {
                //发动gif表情消息
                return false;
            }

            @Override
            public boolean switchToEmojiMode() {
                return true;
            }

            @Override
            public boolean switchToVoiceMode() {
                return false;
            }
        });

        // Start names the file and locks the other buttons, finish sends and unlocks, and cancel
        // only unlocks.
        chatInput.setRecordVoiceListener(new RecordVoiceListener() {
            @Override
            public void onStartRecord() {
                // Each recording gets a file in the voice folder named by the current time to the
                // second.
                RecordVoiceButton recordVoiceButton = chatInput.getRecordVoiceButton();
                new DateFormat();
                recordVoiceButton.setVoiceFilePath(FileUtils.getVoiceFolder(),
                        DateFormat.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance(Locale.CHINA)) + "");
                // The other buttons stay disabled until the recording finishes or is cancelled.
                setOtherBtnEnabled(false);
            }

            @Override
            public void onFinishRecord(File voiceFile, int duration) {
                // A missing file or a zero duration is dropped without sending, but the buttons
                // are re-enabled either way.
                if (voiceFile.exists() && duration > 0) {
                    sendVoice(voiceFile, duration);
                }
                setOtherBtnEnabled(true);
            }

            @Override
            public void onCancelRecord() {
                setOtherBtnEnabled(true);
            }

            @Override
            public void onPreviewSend() {

            }

            @Override
            public void onPreviewCancel() {

            }
        });

        chatInput.setOnClickEditTextListener(new OnClickEditTextListener() {
            @Override
            public void onTouchEditText() {
                // Touching the edit text jumps to position 0, where addToStart places new
                // messages.
                mAdapter.getLayoutManager().scrollToPosition(0);
            }
        });
        //聊天主界面对的触摸监听，点击刷新界面并隐藏软键盘和表情框和选择菜单
        msgList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Touches on the list close the menu panel and the keyboard; returning false lets
                // the list still receive the touch for scrolling.
                if (view.getId() == msgList.getId()) {
                    if (chatInput.getMenuState() == View.VISIBLE) {
                        chatInput.dismissMenuLayout();
                    }
                    hideInput();
                } else {
                    return true;
                }
                return false;
            }
        });
        chatInput.setOnKeyboarListener(new OnKeyboarListener() {
            @Override
            public void onKeyBoardShow() {
                // The scroll is skipped when the list is empty.
                if (mAdapter.getMessageList().size() > 0) {
                    mAdapter.getLayoutManager().scrollToPosition(0);
                }
            }

            @Override
            public void onEmotionShow() {
                if (mAdapter.getMessageList().size() > 0) {
                    mAdapter.getLayoutManager().scrollToPosition(0);
                }
            }
        });
    }

    /**
     * Reads one page of this private conversation: both group ids must be 0 and either the sender
     * or the receiver must be mFromUserId, newest first by SendTicks, limitNum rows after skipping
     * offsetNum. For example, offsetNum 10 and limitNum 10 return the 11th to 20th newest rows.
     * The runnable and the message it sends both run on the main looper, so the query runs there
     * too.
     */
    private void getDBData(final int getDateType) {
        mMyHandler.post(new Runnable() {
            @Override
            public void run() {
                List<NavMsgBean> list = NavGreenDaoInstance.getInstance().navMsgBeanDao.queryBuilder().where(
                        NavMsgBeanDao.Properties.FromGroupId.eq(0),
                        NavMsgBeanDao.Properties.ToGroupId.eq(0),
                        NavGreenDaoInstance.getInstance().navMsgBeanDao.queryBuilder().or(
                                NavMsgBeanDao.Properties.FromUserId.eq(mFromUserId),
                                NavMsgBeanDao.Properties.ToUserId.eq(mFromUserId))

                ).orderDesc(NavMsgBeanDao.Properties.SendTicks).limit(limitNum).offset(offsetNum).build().list();
                if (list.size() > 0) {
                    List<MyMessage> messages = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        MyMessage myMessage = MyMessageUtil.changeToMyMessageBean(mFromGroupId, list.get(i), mFriendBean, null);
                        // Rows read back from storage are marked as sent successfully.
                        myMessage.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED);
                        messages.add(myMessage);
                    }
                    // mData is replaced rather than appended, so MyHandler adds only this page; an
                    // empty result still clears it so that an older page is not added again.
                    mData.clear();
                    mData.addAll(messages);
                } else
                    mData.clear();

                // The message carries the caller's type, which decides whether the page replaces
                // the list or is added after it.
                Message message = mMyHandler.obtainMessage();
                message.what = getDateType;
                mMyHandler.sendMessage(message);
            }
        });
    }

    /**
     * 录音震动时,其余按钮不可响应
     *
     * @param isEnable
     */
    private void setOtherBtnEnabled(boolean isEnable) {
        btnLeft.setEnabled(isEnable);
        btnRight.setEnabled(isEnable);
        btnCalling.setEnabled(isEnable);
        // The send button is locked too, so nothing can be sent while a recording is in progress.
        chatInput.getSendBtn().setEnabled(isEnable);
    }

    /**
     * 预览消息
     *
     * @param message
     */
    private void previewMessage(final MyMessage message) {

        // Collects every image and video in the adapter into a LocalMedia list, walking the
        // adapter list from its last index to its first, and passes the clicked message's index in
        // the new list as position. Example: image A, text, image B and video C at adapter indexes
        // 0 to 3 give the media list C, B, A, so clicking B sends position 1.
        List<MyMessage> mesg = mAdapter.getMessageList();
        List<LocalMedia> localMedia = new ArrayList<>();
        int curIndex = 0, curPosition = 0;
        /**
         *
         * 预览界面以前一页面为基准,所以要做条目反转
         */
        for (int i = mesg.size() - 1; i >= 0; i--) {
            if (mesg.get(i).getType() == IMessage.MessageType.SEND_IMAGE.ordinal() ||
                    mesg.get(i).getType() == IMessage.MessageType.RECEIVE_IMAGE.ordinal() ||
                    mesg.get(i).getType() == IMessage.MessageType.SEND_VIDEO.ordinal() ||
                    mesg.get(i).getType() == IMessage.MessageType.RECEIVE_VIDEO.ordinal()) {
                LocalMedia media = new LocalMedia();
                MyMessage mes = mesg.get(i);
                media.setDuration(mes.getDuration());
                // Paths go through setPath and then checkUrl, so server-relative file links get
                // the base URL.
                media.setPath(checkUrl(setPath(mes)));
                media.setPictureType(setPictureType(mes.getType()));
                media.setPosition(curIndex);
                localMedia.add(media);
                // Messages are matched by id; if none matches, the position stays 0.
                if (message.getMsgId().equals(mes.getMsgId()))
                    curPosition = curIndex;
                curIndex++;
            }

        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("previewSelectList", (Serializable) localMedia);
        bundle.putInt("position", curPosition);
        Intent intent = new Intent(NavChatActivity.this, MyPreviewActivity.class);
        intent.putExtras(bundle);
        //选中从0开始position
        startActivityForResult(intent, 96);
        overridePendingTransition(R.anim.a5, 0);
    }

    /**
     * Images use the large image; videos use the stored local file when it is non-empty and the
     * media file path otherwise.
     */
    private String setPath(MyMessage message) {
        String path = "";
        if (message.getType() == IMessage.MessageType.SEND_IMAGE.ordinal() || message.getType() == IMessage.MessageType.RECEIVE_IMAGE.ordinal()) {
            path = message.getLargeImage();
        } else if (TextUtils.isEmpty(message.getMsgBean().getLocalFile())) {
            path = message.getMediaFilePath();
        } else {
            path = message.getMsgBean().getLocalFile();
        }
        return path;
    }

    private String setPictureType(int type) {
        // Anything that is not an image is labelled as mp4 video, which holds here because
        // previewMessage passes only images and videos.
        return type == IMessage.MessageType.SEND_IMAGE.ordinal() || type == IMessage.MessageType.RECEIVE_IMAGE.ordinal() ? "image/png" : "video/mp4";
    }

    private static String checkUrl(String url) {
        // A null or empty url is returned unchanged. A relative link that contains file/get? and
        // not http, such as file/get?x, becomes ApiConstants.baseUrl followed by it; full http
        // links are unchanged.
        if (TextUtils.isEmpty(url)) return url;
        if (!url.contains("http") && url.contains("file/get?")) {
            url = ApiConstants.baseUrl + url;
        }
        return url;
    }

    @Override
    protected void hideInput() {
        //隐藏输入框
        InputMethodManager imm = ((InputMethodManager) this.getSystemService(NavChatActivity.INPUT_METHOD_SERVICE));
        // peekDecorView returns null before the window has a decor view, and in that case there is
        // no keyboard to hide.
        View v = NavChatActivity.this.getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 发送文本消息
     *
     * @param msgContent
     */

    private void sendTxt(final String msgContent) {
        // Each send follows the same steps: build the outgoing MsgBean through NavMsgBeanUtil,
        // wrap it as a MyMessage marked SEND_GOING, put it at the start of the list, announce it
        // to the conversation list, then add one to offsetNum. The increment keeps paging aligned:
        // with offsetNum 10, the new message becomes the newest row, so the next page must start
        // at 11 to reach the same older row.
        MsgBean msgBean = NavMsgBeanUtil.sendTxt(mFromGroupId, mFromUserId, msgContent, "", 0, mBurning);
        MyMessage myMessage = MyMessageUtil.changeToMyMessageBean(mFromGroupId, msgBean, mFriendBean, null);
        myMessage.setMessageStatus(IMessage.MessageStatus.SEND_GOING);
        mAdapter.addToStart(myMessage, true);
        setChatListMsg(msgContent, 0);
        offsetNum++;
    }

    private void sendVoice(final File voice, int duration) {
        // Voice messages are wrapped with creatVoiceMessage from the recorded file and duration
        // instead of changeToMyMessageBean.
        MsgBean msgBean = NavMsgBeanUtil.sendVoice(mFromGroupId, mFromUserId, voice, "", duration, mBurning);
        MyMessage myMessage = MyMessageUtil.creatVoiceMessage(voice, duration, msgBean, (int) mFromGroupId);
        myMessage.setMessageStatus(IMessage.MessageStatus.SEND_GOING);
        mAdapter.addToStart(myMessage, true);
        setChatListMsg("[语音]", 1);
        offsetNum++;
    }

    private void sendVideo(LocalMedia localMedia) {
        MsgBean msgBean = NavMsgBeanUtil.sendVideo(mFromGroupId, mFromUserId, localMedia.getPath(), "", 0, mBurning);
        // A null bean means nothing was built; the method returns before anything is shown or
        // announced.
        if (msgBean == null) {
            return;
        }
        MyMessage myMessage = MyMessageUtil.changeToMyMessageBean(mFromGroupId, msgBean, mFriendBean, mGroupDetailsBean);
        myMessage.setMessageStatus(IMessage.MessageStatus.SEND_GOING);
        mAdapter.addToStart(myMessage, true);
        setChatListMsg("[视频]", 2);
        offsetNum++;
    }

    private void sendImage(LocalMedia localMedia) {
        MsgBean msgBean = NavMsgBeanUtil.sendImage(mFromGroupId, mFromUserId, localMedia.getPath(), "", 0, 0, mBurning);
        if (msgBean == null) {
            return;
        }
        MyMessage myMessage = MyMessageUtil.changeToMyMessageBean(mFromGroupId, msgBean, mFriendBean, null);
        myMessage.setMessageStatus(IMessage.MessageStatus.SEND_GOING);
        mAdapter.addToStart(myMessage, true);
        setChatListMsg("[图片]", 3);
        offsetNum++;
    }

    private void sendUserCard(UserCardReqBody userCardReqBody) {
        // Card messages are wrapped from the card body with createUserCardMessage.
        MsgBean msgBean = NavMsgBeanUtil.sendUserCard(mFromGroupId, mFromUserId, userCardReqBody, "", mBurning);
        MyMessage myMessage = MyMessageUtil.createUserCardMessage(userCardReqBody, msgBean, (int) mFromGroupId);
        myMessage.setMessageStatus(IMessage.MessageStatus.SEND_GOING);
        mAdapter.addToStart(myMessage, true);
        setChatListMsg("[名片]", 4);
        offsetNum++;
    }

    private void setChatListMsg(String msg, int msgType) {
        // Builds the conversation-list entry for the current partner, with the current time in
        // milliseconds as text and its formatted form. msgType is the code each sender passes: 0
        // text, 1 voice, 2 video, 3 image and 4 card. The entry is delivered through the EventBus
        // NavMsg event.
        NavChatObject object = new NavChatObject();
        object.setUserId(mFromUserId);
        object.setTime(System.currentTimeMillis() + "");
        object.setNickName(mFriendBean.getNickname());
        object.setMsg(msg);
        object.setConMsgType(msgType);
        object.setNavBean(mFriendBean);
        object.setShowTime(ToolsUtils.stampToDate(object.getTime()));
        EventBus.getDefault().post(new EventBusPostBody.NavMsg(object));
    }

    /**
     * 转发假象
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEventBusBody.ResendListEvent data) {
        // Delivered on the main thread with priority 1; the chosen conversations and the optional
        // leave word come from the forward list, and the message forwarded is the last one
        // long-pressed.
        transpondMsg(data.getReceiveBnean(), data.getLeaveMsg());
    }

    /**
     * For each target conversation, sends a copy of mTranspondMsg chosen by its type (text, image,
     * video or file); other types send nothing and leave sendMsgBean null. Each copy is announced
     * to the conversation list with that conversation's friend.
     */
    private void transpondMsg(List<ConversationBean> receiveBnean, String leaveMsg) {
        //转发到谁就for循环
        for (ConversationBean conversationBean : receiveBnean) {
            MsgBean sendMsgBean = null;
            if (mTranspondMsg.getType() == IMessage.MessageType.SEND_TEXT.ordinal() ||
                    mTranspondMsg.getType() == IMessage.MessageType.RECEIVE_TEXT.ordinal()) {
                sendMsgBean = NavMsgBeanUtil.sendTxt(conversationBean.getFromGroupId(), conversationBean.getFromUserId(), mTranspondMsg.getText(),
                        mTranspondMsg.getMsgBean().getAtUserIds(), 1, mBurning);
                tranSetChatListMsg(mTranspondMsg.getText(), 0, conversationBean.getFriend());
            } else if (mTranspondMsg.getType() == IMessage.MessageType.SEND_IMAGE.ordinal() ||
                    mTranspondMsg.getType() == IMessage.MessageType.RECEIVE_IMAGE.ordinal()) {
                sendMsgBean = NavMsgBeanUtil.transpodSendImage(conversationBean.getFromGroupId(), conversationBean.getFromUserId(), mTranspondMsg.getLargeImage(), mTranspondMsg, 0, 1, mBurning);
                tranSetChatListMsg("[图片]", 3, conversationBean.getFriend());
            } else if (mTranspondMsg.getType() == IMessage.MessageType.SEND_VIDEO.ordinal() ||
                    mTranspondMsg.getType() == IMessage.MessageType.RECEIVE_VIDEO.ordinal()) {
                sendMsgBean = NavMsgBeanUtil.transpondVideo(conversationBean.getFromGroupId(), conversationBean.getFromUserId(), mTranspondMsg, "", 1, mBurning);
                tranSetChatListMsg("[视频]", 2, conversationBean.getFriend());
            } else if (mTranspondMsg.getType() == IMessage.MessageType.SEND_FILE.ordinal() ||
                    mTranspondMsg.getType() == IMessage.MessageType.RECEIVE_FILE.ordinal()) {
                //文件转发
                sendMsgBean = NavMsgBeanUtil.transpondFile(conversationBean.getFromGroupId(), conversationBean.getFromUserId(), mTranspondMsg, 0, 1, mBurning);
                tranSetChatListMsg("[文件]", 4, conversationBean.getFriend());
            }
            //发送留言
            if (!TextUtils.isEmpty(leaveMsg)) {
                //是文字留言
                checkIsNowChat(sendMsgBean);
                // With a leave word, the forwarded copy is echoed first, then sendMsgBean is
                // replaced by the text message so that the final checkIsNowChat echoes the leave
                // word after it; without a leave word, only the copy is echoed.
                sendMsgBean = NavMsgBeanUtil.sendTxt(conversationBean.getFromGroupId(), conversationBean.getFromUserId(), leaveMsg,
                        mTranspondMsg.getMsgBean().getAtUserIds(), 1, mBurning);
                tranSetChatListMsg(leaveMsg, 0, conversationBean.getFriend());
            }
            checkIsNowChat(sendMsgBean);//检查是否当前正在聊天
        }
    }

    /**
     * Same as setChatListMsg, but built for the target friend of a forward rather than the current
     * partner.
     */
    private void tranSetChatListMsg(String msg, int MsgType, FriendBean friendBean) {
        NavChatObject object = new NavChatObject();
        object.setUserId(friendBean.getUserId());
        object.setTime(System.currentTimeMillis() + "");
        object.setNickName(friendBean.getNickname());
        object.setMsg(msg);
        object.setConMsgType(MsgType);
        object.setNavBean(friendBean);
        object.setShowTime(ToolsUtils.stampToDate(object.getTime()));
        EventBus.getDefault().post(new EventBusPostBody.NavMsg(object));
    }

    private void checkIsNowChat(MsgBean sendMsgBean) {
        // Only messages sent into the conversation on screen are added to this list: in a group
        // view the target group must match, and in a private view the target user must match
        // mFromUserId. Null beans and other targets are ignored.
        if (sendMsgBean != null)
            if ((mFromGroupId > 0 && sendMsgBean.getToGroupId() == mFromGroupId) ||
                    (mFromGroupId == 0 && mFromUserId > 0 && sendMsgBean.getToUserId() == mFromUserId)) {
                //模拟转发一条信息
                MyMessage myMessage = null;
                // The bean's msgType picks the wrapper: 1 uses creatTxtMessage, 2 uses
                // creatImageMessage plus the large image, and 3 uses changeToMyMessageBean; 5 only
                // shows a toast, and any other type adds nothing.
                if (sendMsgBean.getMsgType() == 1) {
                    myMessage = MyMessageUtil.creatTxtMessage(sendMsgBean.getText(), sendMsgBean, (int) mFromGroupId);
                } else if (sendMsgBean.getMsgType() == 2) {
                    myMessage = MyMessageUtil.creatImageMessage(sendMsgBean.getSmallImage(), sendMsgBean, (int) mFromGroupId);
                    myMessage.setLargeImage(sendMsgBean.getLargeImage());
                } else if (sendMsgBean.getMsgType() == 3) {
                    myMessage = MyMessageUtil.changeToMyMessageBean(mFromGroupId, sendMsgBean, mFriendBean, mGroupDetailsBean);
                } else if (sendMsgBean.getMsgType() == 5) {
                    ToastUtils.toast(App.getInstance(), "还未支持文件转发");
                }
                if (myMessage != null) {
                    mAdapter.addToStart(myMessage, true);
                    // Echoed messages count toward offsetNum just as sent ones do.
                    offsetNum++;
                }
            }
    }

    @Override
    public void onBasicPermissionSuccess() {

    }

    private void requestPermissions() {
        // Requests microphone permission through EasyPermission; the outcome comes back through
        // onRequestPermissionsResult to the onBasicPermission callbacks.
        String[] perms = new String[]{Manifest.permission.RECORD_AUDIO};
        EasyPermission.with(NavChatActivity.this)
                .code(CODE_PERMISSION_CHECK)
                .permissions(perms)
                .request();
    }

    private static final int CODE_PERMISSION_CHECK = 0X65;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handing the result to EasyPermission is what triggers the success or failure callbacks
        // in this class.
        EasyPermission.handleResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Request code for the @ friend picker; onActivityResult inserts the chosen member as a
     * mention.
     */
    public static final int AT_SELECT_FRIEND = 0X55;

    @Override
    public void onBasicPermissionFailed() {
        ToastUtils.toast(NavChatActivity.this, "授权失败，无法使用语音功能", Toast.LENGTH_LONG);
    }

    @Override
    public void onBasicPermissionFailedNeedRational() {
        ToastUtils.toast(NavChatActivity.this, "授权失败并被勾选不再提示，请去应用设置中的\"权限\"项手动授权", Toast.LENGTH_SHORT);
        // Shows a dialog that opens this app's settings page; the result returns under
        // CODE_PERMISSION_CHECK, which asks for permission again. Choosing cancel closes the chat
        // screen.
        new AlertDialog.Builder(NavChatActivity.this)
                .setTitle("请前往应用授权设置中添加授权")
                .setPositiveButton("去授权", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        //用户配置完毕以后，返回要该app界面，权限设置立即生效
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", NavChatActivity.this.getPackageName(), null);
                        intent.setData(uri);
                        startActivityForResult(intent, CODE_PERMISSION_CHECK);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ToastUtils.toast(NavChatActivity.this, "授权失败，无法使用语音功能", Toast.LENGTH_LONG);
                        finish();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CODE_PERMISSION_CHECK asks again whatever the result code is, then reaches the switch,
        // where no case matches; any other request whose result is not RESULT_OK is ignored.
        if (requestCode == CODE_PERMISSION_CHECK) {
            requestPermissions();
        } else if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case CODE_SELECT_IMAGE:
                // Only the first selected item is sent; an empty or missing selection shows a
                // toast instead.
                List<LocalMedia> images = PictureSelector.obtainMultipleResult(data);
                if (images != null && !images.isEmpty()) {
                    sendImage(images.get(0));
                } else ToastUtils.toast(App.getInstance(), "空文件");
                break;
            case CODE_SELECT_VIDEO:
                List<LocalMedia> localMedias = PictureSelector.obtainMultipleResult(data);
                if (localMedias != null && !localMedias.isEmpty()) {
                    sendVideo(localMedias.get(0));
                } else ToastUtils.toast(App.getInstance(), "空文件");
                break;
            case CODE_SEND_CARD:
                // A missing card body ends handling. Otherwise the card is sent before the leave
                // word, so the text is added to the list after the card.
                String leaveMsg = data.getStringExtra("leaveWord");
                UserCardReqBody userCardReqBody = (UserCardReqBody) data.getSerializableExtra("carBean");
                if (userCardReqBody == null) return;
                sendUserCard(userCardReqBody);
                if (!TextUtils.isEmpty(leaveMsg)) sendTxt(leaveMsg);
                break;
            case AT_SELECT_FRIEND:
                GroupUserBean groupUserBean = (GroupUserBean) data
                        .getSerializableExtra("bean");
                // The chosen member's id is cast to int for the mention span.
                mInputView.addSpanReplaceAt(groupUserBean.getUserNickname(), (int) groupUserBean.getUserId());
                break;
        }
    }

    /**
     * Applies database pages, recalls and deletions to the adapter on the main looper. It holds
     * the activity only weakly and drops messages once the activity has been collected.
     */
    private class MyHandler extends Handler {
        private WeakReference<NavChatActivity> mActivityReference;//定义弱引用目的是避免内存泄漏

        MyHandler(NavChatActivity activity) {
            mActivityReference = new WeakReference<NavChatActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivityReference != null) {
                if (mActivityReference.get() == null) {
                    return;
                }
                NavChatActivity nchat = mActivityReference.get();
                // GETDATE_UPDATE clears the list, shows the page and adds its size to offsetNum,
                // or resets offsetNum to 0 when the page is empty; for example, offsetNum 0 and 10
                // rows give 10. GETDATE_LOADMORE appends an older page after the current items, so
                // 4 more rows move offsetNum from 10 to 14.
                if (msg.what == GETDATE_UPDATE) {
                    nchat.mAdapter.clear();
                    if (mData.size() > 0) {
                        nchat.mAdapter.addToStart(mData, true);
                        offsetNum += mData.size();
                    } else
                        offsetNum = 0;
                } else if (msg.what == GETDATE_LOADMORE) {
                    nchat.mAdapter.addToEnd(mData);
                    offsetNum += mData.size();
                } else if (msg.what == MSG_CANCLE) {
                    // Recalled messages are updated in place and deleted ones are removed, both
                    // taken from the Bundle sent by the long-press popup handlers.
                    MyMessage myMessage1 = (MyMessage) msg.getData().getSerializable("myMessage");
                    mAdapter.updateMessage(myMessage1, false);
                } else if (msg.what == MSG_DELETE) {
                    MyMessage myMessage1 = (MyMessage) msg.getData().getSerializable("myMessage");
                    mAdapter.delete(myMessage1);
                }

            }
        }
    }
}
