/*
 * Runs one chat screen, either with a single friend or with a group; a non-zero FromGroupId extra
 * selects group mode. Setup reads the contact and conversation records on a pool thread. History
 * then loads through MyHandler: query runnables fill mData and send a "what" code, and
 * handleMessage uses that code to apply mData to the MsgListAdapter, whose index 0 is the newest
 * message. Outgoing messages are built by MsgBeanUtil and shown at once as SEND_GOING items, and
 * EventBus subscribers insert incoming messages and apply status, progress, recall and delete
 * updates. Leaving the screen stores the input box as a draft row and refreshes the conversation
 * list entry.
 */
package com.belrofen.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.luck.picture.lib.MyPreviewActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.model.MainCBLInstance;
import com.belrofen.Message.CallMsgRefreshEvent;
import com.belrofen.Message.FileMsgEvent;
import com.belrofen.Message.MsgEvent;
import com.belrofen.Message.MsgEventBusBody;
import com.belrofen.Message.MsgTask;
import com.belrofen.Message.NormalMsgEvent;
import com.belrofen.Message.SendQueueService;
import com.belrofen.R;
import com.belrofen.app.App;
import com.belrofen.bean.AutoDelMsgBody;
import com.belrofen.bean.DefaultUser;
import com.belrofen.bean.DeleteMsgsBody;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.FriendOnLineResBody;
import com.belrofen.bean.ImgMsgReqBody;
import com.belrofen.bean.MyMessage;
import com.belrofen.chatinput.ChatInputView;
import com.belrofen.chatinput.commons.ImageLoader;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.chatinput.commons.models.ReplySourceMsgBody;
import com.belrofen.chatinput.commons.models.UserCardReqBody;
import com.belrofen.chatinput.emoji.FavoriteEmojiBody;
import com.belrofen.chatinput.emoji.widget.CopyWeChatEditText;
import com.belrofen.chatinput.emoji.widget.EmoticonsEditText;
import com.belrofen.chatinput.listener.OnClickEditTextListener;
import com.belrofen.chatinput.listener.OnKeyboarListener;
import com.belrofen.chatinput.listener.OnMenuClickListener;
import com.belrofen.chatinput.listener.RecordVoiceListener;
import com.belrofen.chatinput.messages.BaseMessageViewHolder;
import com.belrofen.chatinput.messages.MediaPlayerCotoller;
import com.belrofen.chatinput.messages.MessageList;
import com.belrofen.chatinput.messages.MsgListAdapter;
import com.belrofen.chatinput.messages.ViewHolderController;
import com.belrofen.chatinput.model.FileItem;
import com.belrofen.chatinput.record.RecordVoiceButton;
import com.belrofen.chatinput.utils.NativeEmojiUtils;
import com.belrofen.components.widget.ChatReplyView;
import com.belrofen.components.widget.ItemChatPopupWindow;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.GroupDetailsDaoUtils;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.FavoriteBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.FavoriteBeanDao;
import com.belrofen.db.dao.MsgBeanDao;
import com.belrofen.dialog.DecreptFailedDialog;
import com.belrofen.dialog.DeleFavoriteEmojiDialog;
import com.belrofen.dialog.DeleteMsgsDialog;
import com.belrofen.dialog.ForwardDialog;
import com.belrofen.mvp.IBaseActivity;
import com.belrofen.mvp.contract.ChatContract;
import com.belrofen.mvp.presenter.ChatPresenter;
import com.belrofen.network.ApiConstants;
import com.belrofen.service.ConversationService;
import com.belrofen.service.FavoriteService;
import com.belrofen.service.NormalMsgService;
import com.belrofen.service.SensorService;
import com.belrofen.service.VoiceService;
import com.belrofen.utils.DateUtils;
import com.belrofen.utils.FileUtils;
import com.belrofen.utils.GlideUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.MsgBeanUtil;
import com.belrofen.utils.MyMessageUtil;
import com.belrofen.utils.PictureSelectorUtil;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.ServiceUtil;
import com.belrofen.utils.StringUtil;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.Util;
import com.belrofen.utils.permission.EasyPermission;
import com.belrofen.utils.permission.PermissionResultCallBack;
import com.belrofen.voip.VoipMultiManager;
import com.belrofen.voip.locks.LockManager;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Implements ChatContract.View, so ChatPresenter results come back through the callbacks near the
 * end: group details, friend data, online state and favourite emojis. It also implements
 * PermissionResultCallBack, so EasyPermission can report the outcome of the microphone permission
 * request. mPresenter is set up by the base class through getPresenter before onCreate uses it.
 */
public class PrivateChatActivity extends IBaseActivity<ChatPresenter> implements ChatContract.View, PermissionResultCallBack {
    private static final String TAG = "PrivateChatActivity";
    /**
     * Intent extra keys read in initData. FROMUSERID and FROMGROUPID pick the chat. When
     * FROM_MSGID and FROM_Ticks are both above zero, the screen opens the history around that one
     * message instead of the newest page.
     */
    public static final String FROMUSERID = "FromUserId";
    public static final String FROMGROUPID = "FromGroupId";
    public static final String FROM_Ticks = "Ticks";
    public static final String FROM_MSGID = "MsgId";
    public static final String BUNDLE_MYMESSAGE = "MYMESSAGE";
    /**
     * Request codes for startActivityForResult, handled in onActivityResult. CODE_BURN is also
     * used when opening previews, so a viewed burn-after-reading item comes back through the burn
     * handling.
     */
    public static final int AT_SELECT_FRIEND = 86;
    public static final int CODE_BURN = 102;
    public static final int CODE_GALLERY_IMAGE = 53;
    public static final int CODE_SEND_CARD = 51;
    private static final int CODE_SELECT_VIDEO = 49;
    private static final int CODE_SELECT_IMAGE = 50;
    private static final int CODE_PERMISSION_CHECK = 101;

    /**
     * "what" codes consumed by MyHandler.handleMessage. GETDATE_UPDATE makes mData replace the
     * list, GETDATE_LOADMORE appends it as older history, and GETDATE_CHATRECORD shows it around a
     * searched message. MSG_CANCLE and MSG_DELETE carry one message in a Bundle under
     * BUNDLE_MYMESSAGE.
     */
    private static final int CODE_UNREAD_VIEW = 87;
    private static final int GETDATE_UPDATE = 81;
    private static final int GETDATE_LOADMORE = 82;
    private static final int GETDATE_CHATRECORD = 83;
    private static final int MSG_CANCLE = 84;
    private static final int MSG_DELETE = 85;
    /**
     * Results of validFileType. The file-click handler uses them to choose a preview screen, and
     * previewMessage and getMedias use them to decide whether a file counts as an image in the
     * gallery.
     */
    private static final int Valid_File_Type_None = 0;
    private static final int Valid_File_Type_Pdf = 1;
    private static final int Valid_File_Type_Doc = 2;
    private static final int Valid_File_Type_Image = 3;

    @BindView(R.id.btn_left)
    ImageView btnLeft;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_right)
    ImageView btnRight;
    @BindView(R.id.btn_calling)
    ImageView btnCalling;
    @BindView(R.id.msg_list)
    MessageList msgList;
    @BindView(R.id.ll_quit_hint)
    LinearLayout llQuitHint;
    @BindView(R.id.tv_quit_hint_text)
    TextView tvQuitHintText;
    @BindView(R.id.chat_input)
    ChatInputView chatInput;
    @BindView(R.id.tv_unread_view)
    TextView tvUnreadView;
    @BindView(R.id.view_reply)
    ChatReplyView view_reply;
    @BindView(R.id.ll_trans_send)
    LinearLayout ll_trans_send;
    @BindView(R.id.tv_have_select_count)
    TextView tv_have_select_count;
    @BindView(R.id.tv_canncel)
    TextView tv_canncel;
    @BindView(R.id.tv_earphone)
    TextView tv_earphone;
    @BindView(R.id.tv_onLine_time)
    TextView tv_onLine_time;
    @BindView(R.id.tv_burn_tip)
    TextView tv_burn_tip;

    /**
     * Chat target. A non-zero mFromGroupId means a group chat; otherwise mFromUserId is the
     * friend. Many queries and event filters below branch on exactly this pair.
     */
    private long mFromGroupId;
    private long mFromUserId;
    /**
     * Taken from the intent when the screen jumps to a searched message. The scroll listeners
     * reset it to 0 once the newest item is reached, and the jump badge stays hidden after that.
     */
    private long mFromMsgId;
    private long mFromTicks;
    private MsgListAdapter mAdapter;
    private EmoticonsEditText mInputView;
    private GroupDetailsBean mGroupDetailsBean;
    private FriendBean mFriendBean;
    private ConversationBean mConversationBean;
    private MsgBean draftMsg;//草稿数据
    /**
     * Unread count taken from the conversation on entry. It widens the first page in getDBData,
     * chooses whether CODE_UNREAD_VIEW scrolls to the first unread item, and is shown in the "new
     * messages" badge until the user reaches the newest row.
     */
    private int unread;
    /**
     * Hand-off buffer between the query runnables and MyHandler. Both run on the main looper, so
     * one runnable fills it and the message it sends reads it. It is also scanned for read
     * receipts after each handled message.
     */
    private List<MyMessage> mData = new ArrayList<>();
    /**
     * Page size for history loading and for the older part of getCharRecord. The first page grows
     * to the unread count when that is larger.
     */
    private int limitNum = 20;
    private MyMessage mUnreadItem;
    /**
     * True during first entry. It ends at the first onScrolled callback, or in CODE_UNREAD_VIEW
     * when few messages are unread. While true, getDBData may enlarge the page and the scroll
     * listener keeps the unread counters.
     */
    private boolean isFirst = true;
    private MyHandler mMyHandler;
    /**
     * The end-to-end encryption tip item. getDBData adds a new tip only while this field is null,
     * and encryptionTipMsg stores the tip here as soon as it is built.
     */
    private MyMessage encryMsg;
    /**
     * Multi-select mode: 0 is off, 1 collects messages for forwarding in transMsgs, and 2 collects
     * them for deletion in deletMsgs. The selection callback and the bottom bar click both branch
     * on this value.
     */
    private int type_trans_or_dele = 0; //1 转发，2 删除
    private List<IMessage> transMsgs = new ArrayList<>();
    private List<MyMessage> deletMsgs = new ArrayList<>();
    /**
     * Cleared when a draft that begins with "@" is restored, so the restored text does not open
     * the member picker. afterTextChanged sets it back to true after every edit.
     */
    private boolean openGroupUserAt = true;//是否可以 触发选择@人
    /**
     * Messages resent by tapping the failed-status icon, keyed by send serial number. moveFirst
     * looks an item up here when its success event arrives and moves it to the newest position.
     */
    private HashMap<Long, MyMessage> resendMsg = new HashMap<>(); //重发消息队列

    private DecreptFailedDialog decreptFailedDialog;
    /**
     * Message whose popup menu was opened most recently. transpondMsg forwards it alone when
     * nothing is multi-selected, and checkIsNowChat reads its duration.
     */
    private MyMessage selectMsg; //单条转发的消息。用来转发txt

    /**
     * Pending reply target shown in view_reply. Each send method attaches it to exactly one
     * outgoing message and then clears it and hides the reply bar.
     */
    private ReplySourceMsgBody replyBody;
    private DeleFavoriteEmojiDialog emojidialog;

    private LockManager lockManager;
    /**
     * Burn-after-reading mode, toggled from the input panel. Every outgoing message, every forward
     * and the saved draft take it as their burn flag.
     */
    private boolean mBurning;//阅后即焚模式
    /**
     * Read-receipt display state. It is true only when the friend has receipts enabled and the
     * global receipt switch is on, and it is pushed to the adapter with setReceipt.
     */
    private boolean receipt = false;//是否开始了消息已读回执

    /**
     * One-thread scheduler for one-shot jobs: the user-change check and the delayed receipt after
     * a friend refresh. onDestroy shuts it down. checkSendUserChange checks isShutdown first,
     * because scheduling on a shut-down executor throws RejectedExecutionException.
     */
    ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(1);
    /**
     * Runs only the repeating online-status poll started in getOnLineTime. onDestroy ends it with
     * shutdownNow.
     */
    private ScheduledExecutorService singleExecutor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Text of the input box just before each edit, captured in beforeTextChanged so
     * afterTextChanged can work out what was just typed.
     */
    String inputTextString = "";

    /**
     * Called by the base activity to create mPresenter. Presenter calls complete through the
     * ChatContract.View callbacks further down.
     */
    @Override
    protected ChatPresenter getPresenter() {
        return new ChatPresenter(this);
    }

    /**
     * ButterKnife binding must come before initView, because initView uses the injected views at
     * once. Favourite emojis are requested at the same time and arrive in getEmojisSuccess.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleBackGround();
        setContentView(R.layout.activity_privatechat);
        ButterKnife.bind(this);

        initView();
        initEvent();

        mPresenter.getFavoriteEmoji();
    }

    /**
     * Sets up the views that need no chat data and the adapter with all its listeners. It then
     * moves initData to Util.executorService, so the database reads run on a pool thread.
     */
    private void initView() {
        btnLeft.setImageResource(R.mipmap.left_into);
        btnRight.setImageResource(R.mipmap.more_point);
        btnCalling.setImageResource(R.mipmap.calling);
        // The emoji and menu panel is given the last cached keyboard height from SPUtils.
        chatInput.setMenuContainerHeight(SPUtils.getCachedKeyboardHeight());
        mInputView = (EmoticonsEditText) chatInput.getInputView();

        initAdapter();
        // Cancelling the reply bar drops the pending replyBody, so the next message is sent
        // without a quote.
        view_reply.setReplyCallBack(new ChatReplyView.ReplyViewCallBack() {
            @Override
            public void cancelReply() {
                replyBody = null;
                view_reply.setVisibility(View.GONE);
            }
        });
        // MyHandler is created here on the main thread. Every runnable posted to it, including the
        // database queries in getDBData and getCharRecord, therefore runs on the main looper.
        mMyHandler = new MyHandler(PrivateChatActivity.this);

        // Toggles the tapped message in or out of the list for the current mode and shows the new
        // count. In mode 0 a tap changes neither list.
        mAdapter.setSelectCallBack(new BaseMessageViewHolder.SelectCallBack() {
            @Override
            public void onCheckedChanged(boolean checked, IMessage bean) {
                if (1 == type_trans_or_dele) {
                    //转发
                    if (transMsgs.contains(bean)) {
                        transMsgs.remove(bean);
                    } else {
                        transMsgs.add(bean);
                    }
                    tv_have_select_count.setText("已选择：" + transMsgs.size() + "条消息");
                } else if (2 == type_trans_or_dele) {
                    //删除
                    if (deletMsgs.contains(bean)) {
                        deletMsgs.remove(bean);
                    } else {
                        deletMsgs.add((MyMessage) bean);
                    }
                    tv_have_select_count.setText("已选择：" + deletMsgs.size() + "条消息");
                }
            }
        });
        //控制屏幕锁定状态
        lockManager = new LockManager(this);

        // initData runs on a pool thread and switches to the UI thread with runOnUiThread for each
        // view change it makes.
        Util.executorService.execute(new Runnable() {
            @Override
            public void run() {
                initData();
            }
        });
    }

    /**
     * Resolves the chat target and its contact record. When the group or friend is not in the
     * local database, it asks the presenter and returns early, so the title appears later through
     * onGetGroupDetail or onGetFriend. Otherwise it ends by calling initTitle and initViewData on
     * the UI thread.
     */
    private void initData() {
        Intent i = getIntent();

        // A missing extra reads as 0. The two ids are then published as the open chat through
        // SystemConfigure, and finish resets that to 0,0.
        mFromUserId = i.getLongExtra(FROMUSERID, 0);
        mFromGroupId = i.getLongExtra(FROMGROUPID, 0);

        //更新当前正在聊天的数据信息
        SystemConfigure.updateCurrentChatInfo(mFromUserId, mFromGroupId);

        mFromMsgId = i.getLongExtra(FROM_MSGID, 0);
        mFromTicks = i.getLongExtra(FROM_Ticks, 0);
        // The call button is offered only in one-to-one chats.
        runOnUiThread(() -> btnCalling.setVisibility(mFromGroupId == 0 ? View.VISIBLE : View.GONE));

        // The conversation row supplies the unread count. The ChatUIEvent posted with false tells
        // the conversation list about this chat; with no row, unread stays 0.
        mConversationBean = ConversationService.getInstance().getConversationBean(mFromUserId, mFromGroupId);
        if (mConversationBean != null) {
            this.unread = mConversationBean.getUnread();//会话的未读消息数
            //进来PrivateChatActivity,给会话列表发消息清未读
            MsgEventBusBody.ChatUIEvent chatUIEvent = new MsgEventBusBody.ChatUIEvent(mFromUserId, mFromGroupId, false);
            EventBus.getDefault().post(chatUIEvent);
        } else {
            this.unread = 0;
        }

        if (mFromGroupId != 0) {
            runOnUiThread(() -> msgList.setShowReceiverDisplayName(true));
            mGroupDetailsBean = GroupDetailsDaoUtils.find(mFromGroupId);
            if (mGroupDetailsBean == null) {
                mPresenter.getGroupDetails(mFromGroupId);
                return;
            } else {
                // A cached group marked as quit (1) is still shown, but it is fetched again from
                // the server in case the membership has changed.
                if (mGroupDetailsBean.getQuitGroup() == 1) {
                    Logger.d(TAG, "重新拉取群信息");
                    mPresenter.getGroupDetails(mFromGroupId);
                }
            }
        } else {
            mFriendBean = FriendBeanDaoUtils.findByUserId(mFromUserId, true);
            runOnUiThread(() -> msgList.setShowReceiverDisplayName(false));
            if (mFriendBean != null) {
                // User id 1 gets no online-status polling.
                if (mFromUserId != 1) {
                    //成功返回在onLineSuccess中。
                    getOnLineTime();
                }

                //是否开启已读回执
                receipt = mFriendBean.getIsViewedAck() && SystemConfigure.isReceipt();
                // Set before any history loads, so items are bound with the right receipt state
                // from the start.
                mAdapter.setReceipt(receipt, SystemConfigure.isSafety);
                if (mFriendBean.getStatus() == 1) {
                    //好友状态为1时重新拉取好友资料
                    mPresenter.getFriend(mFromUserId);
                }
            } else {
                mPresenter.getFriend(mFromUserId);
                //根据好友为null 去查询好友信息
                return;
            }
        }

        //在此刷新界面
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both calls touch views, so they run on the UI thread once the group or friend
                // bean is known.
                initTitle(mGroupDetailsBean, mFriendBean);
                initViewData(mGroupDetailsBean, mFriendBean);
            }
        });
    }

    /**
     * Any finger-down anywhere hides the burn-mode tip. The event then continues through normal
     * dispatch, so the tapped view still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && tv_burn_tip.getVisibility() == View.VISIBLE) {
            tv_burn_tip.setVisibility(View.GONE);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Sets the title and chooses between the input bar and the "not a member / not a friend" hint.
     * Example: a group named Team with 5 users who have not quit shows "Team(5)"; a group with a
     * null or 0 id, or with no such users, shows only the name. A friend's remark takes priority
     * over the nickname. With neither bean, the activity finishes.
     */
    private void initTitle(GroupDetailsBean group, FriendBean friend) {
        if (group != null) {
            // greenDAO resolves to-many relations through an attached DAO session. Attaching it
            // lets getNoQuitGroupUsers load the related users even when the bean was built by the
            // presenter rather than loaded from a DAO.
            group.__setDaoSession(GreenDaoInstance.getInstance().daoSession);
            if (group.getGroupId() == null || group.getGroupId() == 0) {
                txtTitle.setText(group.getGroupName());
            } else {
                int size = group.getNoQuitGroupUsers().size();
                if (size > 0) {
                    txtTitle.setText(group.getGroupName() + "(" + size + ")");
                } else {
                    txtTitle.setText(group.getGroupName());
                }
            }
            if (group.getQuitGroup() == 1) {
                llQuitHint.setVisibility(View.VISIBLE);
                tvQuitHintText.setText("你还不是群成员，成为群成员即可通讯");
                chatInput.setVisibility(View.GONE);
            } else {
                llQuitHint.setVisibility(View.GONE);
                chatInput.setVisibility(View.VISIBLE);
            }
        } else {
            // A friend chat cannot be shown without the friend record, so the screen closes.
            if (friend == null) {
                finish();
                return;
            }
            if (!TextUtils.isEmpty(friend.getFriendRemark())) {
                txtTitle.setText(friend.getFriendRemark());
            } else {
                txtTitle.setText(friend.getNickname());
            }
            if (friend.getStatus() == 1) {
                llQuitHint.setVisibility(View.VISIBLE);
                tvQuitHintText.setText("你们还不是好友，重新添加好友即可通讯");
                chatInput.setVisibility(View.GONE);
            } else {
                llQuitHint.setVisibility(View.GONE);
                chatInput.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The order matters here. The draft is put into the input first, and the user-change check is
     * scheduled. Then the history path is chosen: a jump to a searched message when both the msg
     * id and the ticks are positive, the unread path on first entry, or a plain reload otherwise.
     */
    private void initViewData(GroupDetailsBean group, FriendBean friend) {
        initDraftData();//初始化草稿
        checkSendUserChange();//子线程 检查是否推送用户变更消息
        // A user id of -1 hides both the call and the settings buttons.
        if (mFromUserId == -1) {
            btnCalling.setVisibility(View.GONE);
            btnRight.setVisibility(View.GONE);
        }

        if (mFromMsgId > 0 && mFromTicks > 0) {
            getCharRecord(mFromTicks);
            return;
        }

        if (isFirst) {
            getUnreadNum();
        } else {
            getDBData(GETDATE_UPDATE);
        }
    }

    /**
     * 获取是否存在草稿数据，并显示在输入框中
     */
    private void initDraftData() {
        // Finds the newest outgoing text row (MsgType 1) of this chat that is still in CREATED
        // status. handleDraftData stores drafts in exactly this form. In single chats the row must
        // also have group id 0 and target the friend.
        draftMsg = null;
        MsgBeanDao msgBeanDao = GreenDaoInstance.getInstance().msgBeanDao;
        if (mFromGroupId == 0) {// 查询单聊
            draftMsg = msgBeanDao.queryBuilder()
                    .where(MsgBeanDao.Properties.ToGroupId.eq(0),
                            MsgBeanDao.Properties.MsgType.eq(1),
                            MsgBeanDao.Properties.IsReceive.eq(false),
                            MsgBeanDao.Properties.MessageStatus.eq(IMessage.MessageStatus.CREATED.ordinal()),
                            MsgBeanDao.Properties.ToUserId.eq(mFromUserId))
                    .orderDesc(MsgBeanDao.Properties.SendTicks)
                    .limit(1)
                    .build()
                    .unique();

        } else {//查询群聊
            draftMsg = msgBeanDao.queryBuilder()
                    .where(MsgBeanDao.Properties.ToGroupId.eq(mFromGroupId),
                            MsgBeanDao.Properties.MsgType.eq(1),
                            MsgBeanDao.Properties.IsReceive.eq(false),
                            MsgBeanDao.Properties.MessageStatus.eq(IMessage.MessageStatus.CREATED.ordinal()))
                    .orderDesc(MsgBeanDao.Properties.SendTicks)
                    .limit(1)
                    .build()
                    .unique();
        }
        if (draftMsg != null) {
            // A draft beginning with "@" could look to the text watcher like a freshly typed "@"
            // and open the member picker, so that trigger is disabled for this one change.
            if (draftMsg.getText().startsWith("@")) {
                openGroupUserAt = false;
            }
            chatInput.getInputView().setText(draftMsg.getText());
            showSoftInput();
        }
    }

    /**
     * Runs 200 ms later on the background executor. SystemConfigure decides whether a user-change
     * message must be pushed for this chat, and NormalMsgService sends it.
     */
    private void checkSendUserChange() {
        if (executor.isShutdown()) return;
        executor.schedule(new Runnable() {
            @Override
            public void run() {
                if (SystemConfigure.needSendChange(mFromUserId, mFromGroupId)) {
                    NormalMsgService.getInstance().sendUserChange(mFromGroupId, mFromUserId);
                }
            }
        }, 200, TimeUnit.MILLISECONDS);
    }

    /**
     * Polls the friend's online state every 25 seconds, with the first run at once, and only when
     * online display is enabled globally. Results arrive in onLineSuccess.
     */
    private void getOnLineTime() {
        if (!SystemConfigure.IsShowOnline) {
            return;
        }
        //每25秒拉取一次在线状态
        singleExecutor.scheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                getPresenter().getOnLineTime(Integer.parseInt("" + mFromUserId));
            }
        }, 0, 25, TimeUnit.SECONDS);
    }

    /**
     * Opens the keyboard on the input view 200 ms later, through a handler posted on the calling
     * thread's looper.
     */
    private void showSoftInput() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftInput(chatInput.getInputView());
            }
        }, 200);
    }

    //退出时删除旧草稿，保存输入框中的草稿，并更新会话列表的最后一条消息
    private void handleDraftData() {
        // Runs as one database transaction. First it deletes every CREATED outgoing text row of
        // this chat, which are the old drafts. Then it stores the current input as the only draft,
        // or, when the input is blank, points the conversation at the newest displayable message.
        // finish calls this from a separate worker thread.
        GreenDaoInstance.getInstance().daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                QueryBuilder<MsgBean> builder = mFromGroupId == 0 ? GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                        .where(MsgBeanDao.Properties.ToGroupId.eq(0),
                                MsgBeanDao.Properties.MsgType.eq(1),
                                MsgBeanDao.Properties.IsReceive.eq(false),
                                MsgBeanDao.Properties.MessageStatus.eq(IMessage.MessageStatus.CREATED.ordinal()),
                                MsgBeanDao.Properties.ToUserId.eq(mFromUserId)) : GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                        .where(MsgBeanDao.Properties.ToGroupId.eq(mFromGroupId),
                                MsgBeanDao.Properties.MsgType.eq(1),
                                MsgBeanDao.Properties.IsReceive.eq(false),
                                MsgBeanDao.Properties.MessageStatus.eq(IMessage.MessageStatus.CREATED.ordinal()));

                // Deleting without detaching can leave stale entities in greenDAO's identity
                // scope, which a later load by primary key could return. detachAll clears that
                // cache.
                builder.buildDelete().executeDeleteWithoutDetachingEntities();
                GreenDaoInstance.getInstance().msgBeanDao.detachAll();

                String inputText = chatInput.getInputView().getText().toString();
                if (!TextUtils.isEmpty(inputText.trim())) {
                    // The draft keeps its mentions and burn mode and gets System.nanoTime as its
                    // local msgId. dealSendMsg receives true here, while the sent-message path
                    // below passes false.
                    MsgBean msgBean = MsgBeanUtil.createTextMsg(mFromGroupId, mFromUserId, inputText, getAtUserId(), 0, mBurning);
                    msgBean.setIsReceive(false);
                    msgBean.setMsgId(System.nanoTime());
                    GreenDaoInstance.getInstance().msgBeanDao.insert(msgBean);
                    ConversationService.getInstance().dealSendMsg(msgBean, true, mBurning);
                } else {
                    //发送空消息
                    MsgBean msgBean = null;
                    // With no text to keep, the newest message that passes the history filter
                    // becomes the conversation's last message.
                    msgBean = (MsgBean) getValidQueryBuilder().orderDesc(MsgBeanDao.Properties.SendTicks)
                            .limit(1).build().unique();

                    if (msgBean != null) {
                        // Received rows that are not hints (isHint other than 1) take the
                        // received-message path. Sent rows and hints go through dealSendMsg, with
                        // the burn flag set when autoDel equals 1.
                        if (msgBean.getIsReceive() && msgBean.getIsHint() != 1) {
                            //收到的消息
                            ConversationService.getInstance().dealReceiveDraftMsgFromDB(msgBean);
                        } else {
                            ConversationService.getInstance().dealSendMsg(msgBean, false, msgBean.getAutoDel() == 1 ? true : false);
                        }
                    } else {
                        // A chat with no displayable message still updates its conversation entry
                        // through dealSendEmptyMsg.
                        ConversationService.getInstance().dealSendEmptyMsg(mFromUserId, mFromGroupId);
                    }
                }
            }
        });
    }

    /**
     * Builds the filter used for history pages and for the conversation preview. Single chat: rows
     * of type 100, 101, 99 or 102 with non-null text that involve the friend, OR rows with group
     * id 0 that involve the friend, are not of an excluded type and are not in CREATED status, so
     * drafts are left out. Group chat: non-CREATED rows of this group, excluding types 11 to 20,
     * 30, 31 and 33. Callers add ordering, limit and offset.
     */
    private QueryBuilder<MsgBean> getValidQueryBuilder() {
        QueryBuilder<MsgBean> builder;
        if (mFromGroupId == 0) {
            WhereCondition condition1 = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().or(MsgBeanDao.Properties.FromUserId.eq(mFromUserId),
                    MsgBeanDao.Properties.ToUserId.eq(mFromUserId));

            WhereCondition condition2 = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                    .or(MsgBeanDao.Properties.MsgType.eq(100),
                            MsgBeanDao.Properties.MsgType.eq(101),
                            MsgBeanDao.Properties.MsgType.eq(99),
                            MsgBeanDao.Properties.MsgType.eq(102));

            WhereCondition condition3 = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().and(condition1, condition2, MsgBeanDao.Properties.Text.isNotNull());
            WhereCondition condition4 = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                    .and(MsgBeanDao.Properties.ToGroupId.eq(0),
                            MsgBeanDao.Properties.MsgType.notIn(100, 101, 99, 102, 30, 32, 26, 21, 22, 19923, 31, 33),
                            MsgBeanDao.Properties.MessageStatus.notEq(IMessage.MessageStatus.CREATED.ordinal()),
                            GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().or(
                                    MsgBeanDao.Properties.FromUserId.eq(mFromUserId),
                                    MsgBeanDao.Properties.ToUserId.eq(mFromUserId)));

            // whereOr joins the special-type branch and the normal-message branch, so a row
            // matching either one is returned.
            builder = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().whereOr(condition3, condition4);
        } else {
            builder = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                    .where(MsgBeanDao.Properties.MessageStatus.notEq(IMessage.MessageStatus.CREATED.ordinal()),
                            MsgBeanDao.Properties.ToGroupId.eq(mFromGroupId),
                            MsgBeanDao.Properties.MsgType.notIn(11, 12, 13, 14,
                                    15, 16, 17, 18, 19, 20, 30, 31, 33));
        }

        return builder;
    }

    /**
     * Stops an in-progress voice recording once the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        chatInput.getRecordVoiceButton().stopRecordEven();
    }

    /**
     * A draft is saved only while the chat can still be used: the group is not quit (0), or the
     * friend's status is 0. After that the lock state returns to idle and the open-chat marker is
     * cleared before the normal finish.
     */
    @Override
    public void finish() {
        if ((mGroupDetailsBean != null && mGroupDetailsBean.getQuitGroup() == 0) || (mFriendBean != null && mFriendBean.getStatus() == 0)) {
            // The draft transaction runs on its own thread instead of the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handleDraftData();
                }
            }).start();
        }
        lockManager.updatePhoneState(LockManager.PhoneState.IDLE);
        //退出聊天界面，清空当前聊天窗口信息
        SystemConfigure.updateCurrentChatInfo(0, 0);
        super.finish();
    }

    /**
     * Handles the header buttons, the unread badge and the multi-select bar. The settings screen
     * opened by the right button depends on whether this is a group or a friend chat.
     */
    @OnClick({R.id.btn_right, R.id.btn_left, R.id.btn_calling, R.id.tv_unread_view, R.id.tv_have_select_count, R.id.tv_canncel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.btn_right:
                //进入群/好友设置
                if (mFromGroupId > 0) {
                    Intent groupSet = new Intent(PrivateChatActivity.this, GroupSetActivity.class);
                    groupSet.putExtra("groupId", mFromGroupId);
                    startActivity(groupSet);
                } else {
                    Intent friSet = new Intent(PrivateChatActivity.this, ChatSetActivity.class);
                    friSet.putExtra("userId", mFromUserId);
                    startActivity(friSet);
                }

                break;
            case R.id.btn_calling:
                // No call is started while a call with another user is active. Calling the same
                // user again passes this check.
                if (SystemConfigure.getCurrentTelUserId() != 0 && SystemConfigure.getCurrentTelUserId() != mFromUserId) {
                    ToastUtils.toast(PrivateChatActivity.this, "当前正在通话中，请稍后再拨");
                    return;
                }


                String toUserId = mFromUserId + "";
                VoipMultiManager.openTel(this, 1, toUserId, toUserId, "PrivateChatActivity btn_calling");
                break;
            case R.id.tv_unread_view:
                //滚动到底部
                msgList.stopScroll();
                mAdapter.scrollBottom();
                break;
            case R.id.tv_have_select_count:
                //转发或删除已选择的消息
                if (1 == type_trans_or_dele) {
                    // Forward mode hands only the first selected message to the target picker. The
                    // picker's choice comes back as a ResendListEvent, and transpondMsg then
                    // forwards the whole transMsgs list.
                    if (transMsgs.isEmpty()) return;
                    Intent intent = new Intent(this, RecentForwardListActivity.class);
                    intent.putExtra(ForwardDialog.TAG_MSG, (MyMessage) transMsgs.get(0));
                    startActivity(intent);
                } else {
                    // Delete mode opens the confirmation dialog for every message in deletMsgs.
                    deleteMsgList();
                }
                break;

            case R.id.tv_canncel:
                //取消
                canncelMoreSelect();
                break;
        }
    }

    /**
     * Leaves multi-select. It restores the header buttons and clears the selection flag on every
     * chosen message before emptying both lists, then resets the adapter. Finally it restores the
     * input bar or the hint from the current group or friend state, so the matching bean must be
     * loaded.
     */
    private void canncelMoreSelect() {
        btnCalling.setVisibility(mFromGroupId == 0 ? View.VISIBLE : View.GONE);
        btnRight.setVisibility(View.VISIBLE);

        tv_canncel.setVisibility(View.GONE);
        for (IMessage message : transMsgs) {
            message.setSelect(false);
        }
        for (IMessage message : deletMsgs) {
            message.setSelect(false);
        }
        ll_trans_send.setVisibility(View.GONE);
        transMsgs.clear();
        deletMsgs.clear();
        type_trans_or_dele = 0;
        mAdapter.setMoreSelect(false, 0);
        mAdapter.notifyDataSetChanged();
        if (mFromGroupId != 0) {
            if (mGroupDetailsBean.getQuitGroup() == 1) {
                llQuitHint.setVisibility(View.VISIBLE);
                chatInput.setVisibility(View.GONE);
            } else {
                llQuitHint.setVisibility(View.GONE);
                chatInput.setVisibility(View.VISIBLE);
            }
        } else {
            if (mFriendBean.getStatus() == 1) {
                llQuitHint.setVisibility(View.VISIBLE);
                chatInput.setVisibility(View.GONE);
            } else {
                llQuitHint.setVisibility(View.GONE);
                chatInput.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Creates the adapter with its image loaders and wires every list interaction to it. The
     * adapter is also given to the shared media player, so voice playback can update list items.
     */
    private void initAdapter() {
        ImageLoader imageLoader = new ImageLoader() {
            @Override
            public void loadAvatarImage(ImageView avatarImageView, String string) {
                GlideUtils.setImage(string, avatarImageView, R.mipmap.ic_head, 8);
            }

            @Override
            public void loadImage(ImageView imageView, String string) {
                //如果是特殊图片
                string = checkUrl(string);
                // Before loading, checkUrl has turned a built-in gif key or a relative "file/get?"
                // path into an address the loader can use.
                GlideUtils.setImage(string, imageView, R.mipmap.photo_faile, 8);
            }

            @Override
            public void loadVideo(ImageView imageCover, String uri) {
                GlideUtils.setImage(uri, imageCover, R.mipmap.video_faile, 8);
            }
        };
        MsgListAdapter.HoldersConfig holdersConfig = new MsgListAdapter.HoldersConfig();
        mAdapter = new MsgListAdapter<MyMessage>("0", holdersConfig, imageLoader);
        msgList.setAdapter(mAdapter);

        MediaPlayerCotoller.getInstance(this).setAdapter(mAdapter);

        // Dispatches a tap on a message by its type. A burn-after-reading message first gets a
        // read receipt, whatever its type.
        mAdapter.setOnMsgClickListener(new MsgListAdapter.OnMsgClickListener<MyMessage>() {
            @Override
            public void onMessageClick(MyMessage message) {
                //阅后即焚消息点击时发送已读回执
                if (message.getAutoDel()) {
                    sendReceiptMsg(message.getMsgBeanId(), message.getMsgBean().getMsgType());
                }
                //阅后即焚
                if (message.getAutoDel() && message.getIsReceive() && (message.getType() == IMessage.MessageType.RECEIVE_TEXT.ordinal() || message.getType() == IMessage.MessageType.RECEIVE_VOICE.ordinal())) {
                    // Received burn text and voice open ChatBurnActivity for a result under
                    // CODE_BURN, and no other handling runs for them.
                    Intent intent = new Intent(PrivateChatActivity.this, ChatBurnActivity.class);
                    intent.putExtra("msgId", message.getMsgBeanId());
                    startActivityForResult(intent, CODE_BURN);
                    PrivateChatActivity.this.overridePendingTransition(R.anim.zoom_enter, 0);
                    return;//阅后即焚优先级最高。不执行下面的操作了
                }

                // Image and video taps both open the gallery preview that previewMessage builds.
                if (message.getType() == IMessage.MessageType.SEND_IMAGE.ordinal() || message.getType() == IMessage.MessageType.RECEIVE_IMAGE.ordinal()) {
                    previewMessage(message);
                } else if (message.getType() == IMessage.MessageType.SEND_VIDEO.ordinal() || message.getType() == IMessage.MessageType.RECEIVE_VIDEO.ordinal()) {
                    previewMessage(message);
                } else if (message.getType() == IMessage.MessageType.SEND_CARD.ordinal() || message.getType() == IMessage.MessageType.RECEIVE_CARD.ordinal()) {
                    // A shared contact card opens that user's profile when the user is already a
                    // friend. Otherwise it opens the stranger card screen with the card body, the
                    // sender's name and ApplyReqBody 4.
                    FriendBean friendBean = FriendBeanDaoUtils.findByUserId(message.getUserCardBean().getUserId(), false);
                    if (friendBean != null) {
                        Intent backintent = new Intent(PrivateChatActivity.this, InforMainActivity.class);
                        backintent.putExtra(FriendBean.BEAN, friendBean);
                        startActivity(backintent);
                    } else {
                        Intent intent = new Intent(PrivateChatActivity.this, CardNoFriendActivity.class);
                        intent.putExtra("body", message.getUserCardBean());
                        intent.putExtra("name", message.getFromUser().getDisplayName());
                        intent.putExtra("ApplyReqBody", 4);
                        startActivity(intent);
                    }
                } else if (message.getType() == IMessage.MessageType.SEND_FILE.ordinal() || message.getType() == IMessage.MessageType.RECEIVE_FILE.ordinal()) {
                    // File messages store a server-relative path, so the base URL is put in front
                    // of it. validFileType then chooses the viewer from the extension. Example:
                    // ".../plan.docx" yields Valid_File_Type_Doc and opens FileDocPreviewActivity;
                    // a file without a known extension only shows a toast.
                    String path = ApiConstants.baseUrl + message.getMsgBean().getFile();


                    int typeValid = validFileType(path);

                    if (typeValid == Valid_File_Type_None) {
                        ToastUtils.toastShowInCenter(App.getInstance(), "无法打开该文件");
                        return;
                    }

                    Intent intent = null;
                    switch (typeValid) {
                        case Valid_File_Type_None:
                            //do nothing
                            break;
                        case Valid_File_Type_Pdf:
                            intent = new Intent(PrivateChatActivity.this, FilePdfPreviewActivity.class);
                            intent.putExtra("url", path);
                            intent.putExtra("sendTime", message.getMsgBean().getSendTime());
                            break;
                        case Valid_File_Type_Doc:
                            intent = new Intent(PrivateChatActivity.this, FileDocPreviewActivity.class);
                            intent.putExtra("url", path);
                            break;
                        case Valid_File_Type_Image:
                            previewMessage(message);
                            break;

                    }

                    if (intent != null) {
                        // Burn files are opened for a result under CODE_BURN, so closing the
                        // viewer runs the burn handling in onActivityResult.
                        if (message.getAutoDel()) {
                            intent.putExtra("msgId", message.getMsgBeanId());
                            startActivityForResult(intent, CODE_BURN);
                        } else {
                            startActivity(intent);
                        }
                    }
                } else if (message.getType() == IMessage.MessageType.RECEIVE_VOICE.ordinal()) {
                    // The first tap on an unread received voice marks it read (dealStatus 2) in
                    // memory and through NormalMsgService. Tapping a voice that is already read
                    // turns off chaining to the next voice.
                    if (message.getMsgBean().getIsReceive() && message.getDealStatus() != 2) {
                        message.setDealStatus(2);
                        NormalMsgService.getInstance().setMsgRead(message.getMsgBean().getMsgId());
                    } else {
                        message.setPlayNextVoice(false);
                    }
                } else if (message.getType() == IMessage.MessageType.RECEIVE_CALL.ordinal() || message.getType() == IMessage.MessageType.SEND_CALL.ordinal()) {
                    // Tapping a call record calls the friend back, under the same busy check as
                    // the call button.
                    if (SystemConfigure.getCurrentTelUserId() != 0 && SystemConfigure.getCurrentTelUserId() != mFromUserId) {
                        ToastUtils.toast(PrivateChatActivity.this, "当前正在通话中，请稍后再拨");
                        return;
                    }

                    String toUserId = mFromUserId + "";
                    VoipMultiManager.openTel(PrivateChatActivity.this, 1, toUserId, toUserId, "PrivateChatActivity msg click");
                }
            }
        });
        // Opens the item popup at the touch point. Its callbacks implement recall, favourite,
        // receipt details, multi-select, reply and adding a gif to the favourite emojis.
        mAdapter.setMsgLongClickListener(new MsgListAdapter.OnMsgLongClickListener<MyMessage>() {
            @Override
            public void onMessageLongClick(View view, final MyMessage message, int x, int y) {
                MsgBean msgBean = message.getMsgBean();
                // The welcome message from user id 1 with exactly this text gets no menu.
                if (msgBean != null && msgBean.getFromUserId() == 1) {
                    if ("欢迎使用安全猫".equals(msgBean.getText())) {
                        return;
                    }
                }

                selectMsg = message;
                ItemChatPopupWindow popupWindow = new ItemChatPopupWindow(
                        PrivateChatActivity.this,
                        message,
                        mFromUserId,
                        mFromGroupId,
                        new  ItemChatPopupWindow.OnSelectListener() {
                            @Override
                            public void cancel(final MyMessage recallMessage) {
                                // Runs on the main looper. If the recalled message is a voice
                                // (type 4) and is the one playing, playback stops first. The
                                // recall goes to NormalMsgService, with the friend id set only in
                                // single chats.
                                mMyHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (message.getMsgBean().getMsgType() == 4) {
                                            MyMessage playingMessage = (MyMessage) MediaPlayerCotoller.getInstance(PrivateChatActivity.this).message;
                                            if (playingMessage != null && recallMessage.getMsgBean().getMsgId().equals(playingMessage.getMsgBean().getMsgId())) {
                                                MediaPlayerCotoller.getInstance(PrivateChatActivity.this).stop();
                                            }
                                        }
                                        long friendUserId = 0;
                                        if (mFromGroupId <= 0) {
                                            friendUserId = mFromUserId;
                                        }
                                        NormalMsgService.getInstance().cancelMsg(recallMessage.getMsgBean().getMsgId(), friendUserId, mFromGroupId, new NormalMsgService.OnRecallMsg() {
                                            @Override
                                            public void afterRecall(MsgBean msgBean) {
                                                // On success the item becomes a hint item (isHint
                                                // 10, EVENT type) with the service's hint text. It
                                                // is passed to MyHandler as MSG_CANCLE, which
                                                // replaces it in the adapter.
                                                recallMessage.getMsgBean().setIsHint(10);
                                                recallMessage.setHintText(msgBean.getHintText());
                                                recallMessage.setType(IMessage.MessageType.EVENT.ordinal());
                                                Bundle bundle = new Bundle();
                                                bundle.putSerializable(BUNDLE_MYMESSAGE, recallMessage);
                                                Message m = mMyHandler.obtainMessage();
                                                m.what = MSG_CANCLE;
                                                m.setData(bundle);
                                                mMyHandler.sendMessage(m);
                                            }

                                            @Override
                                            public void recallFailed(String s) {
                                                ToastUtils.toast(App.getInstance(), s);
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void delete(MyMessage message) {

                            }

                            @Override
                            public void favorite(MyMessage message) {
                                // The favourite's title is the sender's display name, followed by
                                // " - " and the group name in a group chat.
                                String favoriteTitle;
                                String senderName = message.getFromUser().getDisplayName();
                                if (mGroupDetailsBean != null) {
                                    favoriteTitle = senderName + " - " + mGroupDetailsBean.getGroupName();
                                } else {
                                    favoriteTitle = senderName;
                                }
                                FavoriteService.getInstance().createFavoriteMsg(message.getMsgBean(), favoriteTitle);
                            }

                            @Override
                            public void receipt(MyMessage message) {
                                Intent intent = new Intent(PrivateChatActivity.this, MsgReceiptActivity.class);
                                intent.putExtra("msg", message);
                                startActivity(intent);
                            }

                            @Override
                            public void moreSelect(MyMessage message, int type) {
                                // Enters multi-select with the long-pressed message already
                                // selected. The adapter's own instance of that message is used
                                // when found, so the flag is set on the object the adapter binds.
                                // Type 1 starts forwarding and type 2 starts deletion, each with
                                // its own bar icon.
                                type_trans_or_dele = type;
                                hideInput();
                                tv_canncel.setVisibility(View.VISIBLE);
                                btnRight.setVisibility(View.GONE);
                                btnCalling.setVisibility(View.GONE);
                                chatInput.setVisibility(View.GONE);
                                llQuitHint.setVisibility(View.GONE);
                                int position = mAdapter.getMessagePositionById(message.getMsgId());
                                IMessage iMessage;
                                if (-1 == position) {
                                    iMessage = message;
                                } else {
                                    iMessage = (IMessage) mAdapter.getMessageList().get(position);
                                }
                                iMessage.setSelect(true);
                                if (1 == type) {
                                    tv_have_select_count.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_trans_send, 0);
                                    transMsgs.add(iMessage);
                                    mAdapter.setMoreSelect(true, 1);
                                    tv_have_select_count.setText("已选择：" + transMsgs.size() + "条消息");
                                } else if (2 == type) {
                                    tv_have_select_count.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.mipmap.icon_dele, 0);
                                    deletMsgs.add((MyMessage) iMessage);
                                    mAdapter.setMoreSelect(true, 2);
                                    tv_have_select_count.setText("已选择：" + deletMsgs.size() + "条消息");
                                }
                                ll_trans_send.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void reply(MyMessage message) {
                                // Shows the reply bar for this message and opens the keyboard, so
                                // the next message sent carries the quote.
                                getReplyMsgBody(message);
                                showSoftInput();
                            }

                            @Override
                            public void addFavoriteGif(MyMessage message) {
                                //添加表情
                                MsgBean bean = message.getMsgBean();
                                // The gif data comes from the image message's JSON content. A gif
                                // that is already a favourite is refused, and so is one whose
                                // fileSize divided by 1024 exceeds 500: 600000 bytes gives 585.
                                // gifType 1 stores the message's large image URL, gifType 2 stores
                                // "Local:" plus the name plus ".gif", and any other gifType adds
                                // nothing.
                                ImgMsgReqBody onlineImg = new Gson().fromJson(bean.getContent(), ImgMsgReqBody.class);

                                if (chatInput.isFavorite(onlineImg.getLargeImage())) {
                                    ToastUtils.toastShowInCenter(PrivateChatActivity.this, "您已经收藏过该表情");
                                    return;
                                }

                                if (onlineImg.getFileSize() / 1024 > 500) {
                                    ToastUtils.toastShowInCenter(PrivateChatActivity.this, "表情过大，限制500kb");
                                    return;
                                }

                                FavoriteEmojiBody emojiBody = new FavoriteEmojiBody();
                                if (1 == onlineImg.getGifType()) {
                                    emojiBody.setEmojiUrl(message.getLargeImage()); //设置大图
                                    mPresenter.addFavoriteEmoji(emojiBody);
                                } else if (2 == onlineImg.getGifType()) {
                                    emojiBody.setEmojiUrl("Local:" + onlineImg.getLargeImage() + ".gif"); //设置大图
                                    mPresenter.addFavoriteEmoji(emojiBody);
                                }
                            }
                        });
                popupWindow.showAtLocation(view, x, y);

            }
        });

        // Jumps to the quoted source message. If it is already loaded, the list scrolls there and
        // rebinds it. Otherwise every row from the source's ticks up to the oldest loaded row's
        // ticks is loaded newest first. The first of those rows is the oldest loaded one, so it is
        // dropped before the rest are appended. Example: oldest loaded at 900, source at 500,
        // others at 800 and 600: the query gives 900, 800, 600, 500, and 800, 600, 500 are
        // appended, the last being the source.
        mAdapter.setOnReplyMsgClickListener(new MsgListAdapter.OnReplyMsgClickListener<MyMessage>() {
            @Override
            public void onReplyMsgViewClick(MyMessage message) {
                List<MyMessage> messageList = mAdapter.getMessageList();
                String msgId = message.getReplySourceMsgBody().getMsgId() + "";
                // The source is looked up by msgId. A quoted message that is no longer in the
                // database ends the jump without any notice.
                MsgBean replyMsg = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().where(MsgBeanDao.Properties.MsgId.eq(msgId)).build().unique();
                if (replyMsg == null)
                    return;
                long replyMsgTicks = replyMsg.getSendTicks();
                boolean isFind = false;
                for (int i = 0; i < messageList.size(); i++) {
                    if (msgId.equals(messageList.get(i).getMsgBean().getMsgId() + "")) {
                        mAdapter.getLayoutManager().scrollToPosition(i);
                        showReplyItemAnimation(i);
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    long lastTick = messageList.get(messageList.size() - 1).getSendTicks();
                    QueryBuilder<MsgBean> builder = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder();
                    List<MsgBean> list;
                    if (mFromGroupId == 0) {
                        list = builder
                                .where(MsgBeanDao.Properties.ToGroupId.eq(0),
                                        builder.or(MsgBeanDao.Properties.FromUserId.eq(mFromUserId),
                                                MsgBeanDao.Properties.ToUserId.eq(mFromUserId)),
                                        MsgBeanDao.Properties.SendTicks.between(replyMsgTicks, lastTick),
                                        MsgBeanDao.Properties.MessageStatus.notEq(IMessage.MessageStatus.CREATED.ordinal()))
                                .orderDesc(MsgBeanDao.Properties.SendTicks).build().list();
                    } else {
                        list = builder
                                .where(MsgBeanDao.Properties.ToGroupId.eq(mFromGroupId),
                                        MsgBeanDao.Properties.SendTicks.between(replyMsgTicks, lastTick),
                                        MsgBeanDao.Properties.MessageStatus.notEq(IMessage.MessageStatus.CREATED.ordinal())
                                )
                                .orderDesc(MsgBeanDao.Properties.SendTicks).build().list();
                    }
                    if (list.isEmpty())
                        return;
                    list.remove(0);  //去除已在列表中的lastTick那条
                    List<MyMessage> myMessageList = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        myMessageList.add(MyMessageUtil.changeToMyMessageBean(mFromGroupId, list.get(i), mFriendBean, mGroupDetailsBean));
                    }
                    mAdapter.addToEnd(myMessageList);
                    int jumpPosition = mAdapter.scollToPositon(myMessageList.get(myMessageList.size() - 1));
                    // The badge is shown with empty text, giving the user a way back to the newest
                    // message after the jump.
                    tvUnreadView.setVisibility(View.VISIBLE);
                    tvUnreadView.setText("");
                    showReplyItemAnimation(jumpPosition);
                }
            }
        });

        // Looks up the avatar's user among the friends. A friend opens the profile page.
        mAdapter.setOnAvatarClickListener(new MsgListAdapter.OnAvatarClickListener<MyMessage>() {
            @Override
            public void onAvatarClick(MyMessage message) {
                DefaultUser user = (DefaultUser) message.getFromUser();
                //先查该用户是否为好友，是则进入详情页
                FriendBean friendBean = FriendBeanDaoUtils.findByUserId(user.getFromUserId(), false);
                if (friendBean != null) {
                    Intent intent = new Intent(PrivateChatActivity.this, InforMainActivity.class);
                    intent.putExtra(FriendBean.BEAN, friendBean);
                    startActivity(intent);
                } else {
                    // A non-friend opens the stranger card, built from the sender's account, id,
                    // name and avatar, with ApplyReqBody 5. In a group, the group name is passed
                    // as "name".
                    UserCardReqBody userCardReqBody = new UserCardReqBody();
                    userCardReqBody.setLoginAccount(user.getLoginAccount());
                    userCardReqBody.setUserId(user.getFromUserId());
                    userCardReqBody.setUserNickname(user.getDisplayName());
                    userCardReqBody.setUserSmallPhoto(user.getAvatarFilePath());
                    Intent intent = new Intent(PrivateChatActivity.this, CardNoFriendActivity.class);
                    intent.putExtra("body", userCardReqBody);
                    if (mGroupDetailsBean != null) {
                        intent.putExtra("name", mGroupDetailsBean.getGroupName());
                    }
                    intent.putExtra("ApplyReqBody", 5);
                    startActivity(intent);
                }

            }
        });
        // Long-pressing another member's avatar in a group inserts an @mention span carrying that
        // member's id. Avatars of sent messages are ignored.
        mAdapter.setOnAvatarLongClickListener(new MsgListAdapter.OnAvatarLongClickListener<MyMessage>() {
            @Override
            public void onAvatarLongClick(MyMessage message) {
                if (!message.getMsgBean().getIsReceive()) return;//发送的消息直接过滤

                DefaultUser user = (DefaultUser) message.getFromUser();
                if (user.getFromGroupId() != 0) {
                    // A user already in the mention map is not inserted a second time.
                    if (mInputView.getAtIdMap().containsValue(user.getFromUserId())) return;
                    mInputView.addSpan(user.getDisplayName() + " ", user.getFromUserId());
                }
            }
        });

        // Handles a tap on a message's status icon. A decryption failure opens the dialog offering
        // delete or resend.
        mAdapter.setMsgStatusViewClickListener(new MsgListAdapter.OnMsgStatusViewClickListener<MyMessage>() {
            @Override
            public void onStatusViewClick(final MyMessage message) {
                if (message.getMessageStatus() == IMessage.MessageStatus.DECREPT_FAILED) {
                    shoeDecreptFailedDialog(message);
                } else if (message.getMessageStatus() == IMessage.MessageStatus.SEND_FAILED) {
                    // A failed send is shown as SEND_GOING, stored in resendMsg by serial number
                    // and handed to MsgTask again. The later success event lets moveFirst bring it
                    // to the newest position.
                    message.getMsgBean().setMessageStatus(IMessage.MessageStatus.SEND_GOING.ordinal());
                    mAdapter.updateMessage(message, false);
                    resendMsg.put(message.getMsgBean().getSendSerialNo(), message);
                    MsgTask.getInstance().send(message.getMsgBean());
                }
            }
        });

        // Called when a voice finishes playing. Starting at the playing position, it walks toward
        // index 0, the newer messages, for the next received voice (type 4) that is not yet read.
        // It marks that voice read and flags it to play next, then stops. Example: playing at 7, a
        // sent voice at 5 and an unread received voice at 4 give position 4.
        mAdapter.setMsgReadStatusListener(new MsgListAdapter.OnMsgReadStatusListener<MyMessage>() {
            @Override
            public void onMessageReadStatusChange(MyMessage message) {
                List<MyMessage> myMessageList = mAdapter.getMessageList();
                if (myMessageList.size() > 0 && MediaPlayerCotoller.position >= 0) {
                    myMessageList.get(MediaPlayerCotoller.position).setPlayNextVoice(false);
                    //播放的未读完，则播放下一条消息
                    if (message != null) {
                        //自行播放（点击语音）
                        for (int i = MediaPlayerCotoller.position - 1; i >=0 ; i--) {
                            MyMessage myMessage = myMessageList.get(i);
                            if (myMessage.getMsgBean().getMsgType() != 4)continue;
                            if (!myMessage.getMsgBean().getIsReceive()) continue;//发送的消息直接过滤
                            if (myMessage.getDealStatus() != 2) {
                                myMessage.setPlayNextVoice(true);
                                myMessage.setDealStatus(2);
                                NormalMsgService.getInstance().setMsgRead(myMessage.getMsgBean().getMsgId());
                                mAdapter.updateVoiceMessage(String.valueOf(myMessage.getMsgBean().getMsgId()), myMessage);
                                break;
                            }
                        }
                    }
                }
                //语音播放完 所有的 一般是 未读语音消息按顺序播放完了，消除屏幕锁定的状态
                lockManager.updatePhoneState(LockManager.PhoneState.IDLE);
            }
        });

        // Loads the next older page only when the adapter reports a positive total count.
        mAdapter.setOnLoadMoreListener(new MsgListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int page, int totalCount) {
                //下拉加载更多
                if (totalCount > 0) {
                    getDBData(GETDATE_LOADMORE);
                }
            }

            @Override
            public void onScollPosition(int postion) {
            }
        });

        // Position 0 is the newest message. When scrolling stops there, the badge is hidden and
        // the unread count and jump id are cleared.
        msgList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滚动到底部时隐藏新消息提示
                LinearLayoutManager layoutManager = (LinearLayoutManager) mAdapter.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE && firstVisibleItem == 0) {
                    tvUnreadView.setVisibility(View.GONE);
                    tvUnreadView.setText("");
                    unread = 0;
                    mFromMsgId = 0;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) mAdapter.getLayoutManager();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();//获取顶部item的position
                // At rest and away from the newest item, the badge shows "N new messages" while
                // unread is positive, or empty text after a search jump. While the list is moving
                // away from the top, the badge keeps its current text. The first callback of any
                // kind ends the first-entry phase.
                if (recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisibleItem > 0) {
                        if (unread > 0) {
                            tvUnreadView.setVisibility(View.VISIBLE);
                            tvUnreadView.setText(unread + "条新消息");
                        } else {
                            if (mFromMsgId > 0) {
                                tvUnreadView.setVisibility(View.VISIBLE);
                                tvUnreadView.setText("");
                            }
                        }
                    } else if (firstVisibleItem == 0) {
                        tvUnreadView.setVisibility(View.GONE);
                        tvUnreadView.setText("");
                        // The counters are reset only once the first-entry phase is over, because
                        // CODE_UNREAD_VIEW still reads unread.
                        if (!isFirst) {
                            unread = 0;
                            mFromMsgId = 0;
                        }
                    }
                } else {
                    if (firstVisibleItem > 0) {
                        tvUnreadView.setVisibility(View.VISIBLE);
                        tvUnreadView.setText(tvUnreadView.getText().toString());
                    }
                }
                isFirst = false;
            }
        });
    }

    /**
     * Rebinds the given position with the partial payload "1" one second later, after the earlier
     * scrollToPosition has taken effect.
     */
    private void showReplyItemAnimation(final int postion) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyItemChanged(postion, "1");
            }
        }, 1000);
    }

    //解密失败对话框
    private void shoeDecreptFailedDialog(final MyMessage message) {
        // One dialog is created and reused. Its callbacks are set again on every call, so they act
        // on the message just tapped.
        if (decreptFailedDialog == null) {
            decreptFailedDialog = new DecreptFailedDialog(this);
        }
        // The dialog text uses the friend's name, or the group's name in a group chat.
        decreptFailedDialog.setMsg(mFriendBean != null ? mFriendBean.getShowName() : mGroupDetailsBean.getGroupName());
        decreptFailedDialog.setCallBack(new DecreptFailedDialog.ClickCallBack() {
            @Override
            public void dele() {
                deleteMsg(message, 0);
                decreptFailedDialog.dismiss();
            }

            @Override
            public void canncel() {
                decreptFailedDialog.dismiss();
            }

            // Resending re-creates the message. The old copy is deleted locally and on the server,
            // the bean gets the current ticks and time and CREATED status, and MsgTask sends it
            // again. The item is added back 500 ms later, after the MSG_DELETE queued on the same
            // looper has removed the old item.
            @Override
            public void resend() {
                deleteMsg(message, 0);
                MsgBean msgBean = message.getMsgBean();
                msgBean.setSendTicks(System.currentTimeMillis());
                DateFormat formatter = new DateFormat();
                msgBean.setSendTime(formatter.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance(Locale.CHINA)) + "");
                msgBean.setMessageStatus(IMessage.MessageStatus.CREATED.ordinal());//状态改为CREATED 让重新入库
                //重新发送
                MsgTask.getInstance().send(msgBean);

                message.setTimeString(new SimpleDateFormat("hh:mm", Locale.getDefault()).format(new Date()));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAdapter.addToStart(message, true);
                    }
                }, 500);
                decreptFailedDialog.dismiss();
            }
        });
        decreptFailedDialog.show();
    }

    /**
     * Deletes one message locally and queues the server deletion through SendQueueService. The
     * friend id is set only in single chats, and isDeleteFavorite 1 also deletes the server
     * favourite. It then removes the local favourite rows and tells MyHandler to drop the item.
     * dialogDeleMsgs calls it once for each selected message.
     */
    private void deleteMsg(MyMessage message, int isDeleteFavorite) {
        NormalMsgService.getInstance().deleteMsg(message.getMsgBeanId(), mFromUserId, mFromGroupId);
        //通过发送队列同步删除

        DeleteMsgsBody deleteMsgsBody = new DeleteMsgsBody();
        List<String> msgBeanIds = new ArrayList<>();
        msgBeanIds.add(message.getMsgBeanId() + "");
        deleteMsgsBody.setMsgs(msgBeanIds);
        deleteMsgsBody.setGroupId(mFromGroupId);
        long friendId = 0;
        if (mFromGroupId <= 0) {
            friendId = mFromUserId;
        }
        deleteMsgsBody.setFriendUserId(friendId);
        deleteMsgsBody.setIsDeleteFavorite(isDeleteFavorite);
        SendQueueService.getInstance().addQueue(deleteMsgsBody);

        //删除数据库中对应的收藏
        GreenDaoInstance.getInstance().favoriteBeanDao.queryBuilder()
                .where(FavoriteBeanDao.Properties.MsgId.eq(message.getMsgBeanId())).
                buildDelete().executeDeleteWithoutDetachingEntities();
        // Clears the greenDAO identity cache after the bulk delete, so a later load by primary key
        // cannot return the deleted favourite.
        GreenDaoInstance.getInstance().favoriteBeanDao.detachAll();

        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_MYMESSAGE, message);
        Message m = mMyHandler.obtainMessage();
        m.what = MSG_DELETE;
        m.setData(bundle);
        mMyHandler.sendMessage(m);
    }

    /**
     * Takes the text from the last "." to the end of the path and checks it against three
     * extension lists in order: PDF, office and text documents, then images. Example:
     * "x/photo.jpeg" gives ".jpeg" and Valid_File_Type_Image.
     */
    private int validFileType(String filePath) {
        String str = filePath.substring(filePath.lastIndexOf("."));
        if (StringUtil.contains(str, new String[]{".pdf"})) {
            return Valid_File_Type_Pdf;
        } else if (StringUtil.contains(str, new String[]{".txt", ".doc", ".docx", ".docm", ".dotx", ".dotm", ".xls", ".xlsm", ".xltx", ".xltm", ".xlsb", ".xlam", ".xlsx", ".ppt", ".pptx", ".pptm", ".potx", ".potm", ".ppam"})) {
            return Valid_File_Type_Doc;
        } else if (StringUtil.contains(str, new String[]{".png", ".jpg", ".jpeg", ".gif"})) {
            return Valid_File_Type_Image;
        }
        return Valid_File_Type_None;
    }

    /**
     * Wires the input box, the input menu, voice recording, keyboard events and the media player
     * callbacks. The handlers read the chat fields only when they fire.
     */
    private void initEvent() {
        mInputView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //监听删除键
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Delete key presses go to CopyWeChatEditText.KeyDownHelper, and its return
                    // value decides whether the key event is consumed.
                    return CopyWeChatEditText.KeyDownHelper(mInputView.getText());
                }
                return false;
            }
        });


        // In group chats, opens the member picker when the only change is one typed "@". Example:
        // "hi" becomes "hi@"; removing "hi" leaves "@", so the picker opens. Pasting "hi@x" leaves
        // "@x", and nothing opens.
        mInputView.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
                inputTextString = paramCharSequence.toString();
            }

            public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
                                      int paramInt2, int paramInt3) {
            }

            public void afterTextChanged(Editable paramEditable) {
                if (mFromGroupId > 0) {
                    if (TextUtils.isEmpty(paramEditable.toString())) {
                        // An emptied input also forgets every stored mention id.
                        mInputView.clearMap();
                    }
                    String text = paramEditable.toString();
                    if (text.contains(inputTextString)) {
                        if (text.replace(inputTextString, "").equals("@")) {
                            if (openGroupUserAt) {
                                Intent intent = new Intent(PrivateChatActivity.this, GroupUserAtActivity.class);
                                intent.putExtra("GroupId", mFromGroupId);
                                startActivityForResult(intent, AT_SELECT_FRIEND);
                            }
                        }
                    }
                }
                openGroupUserAt = true;
            }
        });

        chatInput.setMenuClickListener(new OnMenuClickListener() {
            @Override
            public boolean onSendTextMessage(CharSequence input) {
                // Whitespace-only input sends nothing. The method returns true either way.
                String inputStr = input.toString();
                if (!TextUtils.isEmpty(inputStr.trim())) {
                    sendTxt(inputStr);
                }
                return true;
            }

            // Recording is refused while a call is active or a VoIP id is set. Without the
            // record-audio permission, the permission is requested on Android 6.0 and later and
            // false is returned.
            @Override
            public boolean switchToMicrophoneMode() {
                //判断麦克风使用状态
                if (SystemConfigure.getCurrentTelUserId() != 0 || !TextUtils.isEmpty(VoipMultiManager.voipId)) {
                    ToastUtils.toast(PrivateChatActivity.this, "当前麦克风正在使用，暂时无法录音");
                    return false;
                }
                if (Util.isHasAudioRecordPermission(App.getInstance())) {
                    return true;
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions();
                    }

                    return false;
                }
            }

            @Override
            public boolean switchToGalleryMode() {
                //选择图片
                PictureSelectorUtil.selectPhoto(PrivateChatActivity.this, CODE_GALLERY_IMAGE);
                return false;
            }

            @Override
            public boolean switchToCameraMode() {
                PictureSelectorUtil.toPhoto(PrivateChatActivity.this, CODE_SELECT_IMAGE);
                return false;
            }

            @Override
            public boolean switchToShootMode() {
                PictureSelectorUtil.toShoot(PrivateChatActivity.this, CODE_SELECT_VIDEO);
                return false;
            }

            @Override
            public boolean switchToVideoMode() {
                PictureSelectorUtil.selectVideo(PrivateChatActivity.this, CODE_SELECT_VIDEO);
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

            // Opens the contact picker with this chat's display name and avatar, taken from the
            // group when one is loaded and from the friend otherwise. The chosen card comes back
            // under CODE_SEND_CARD.
            @Override
            public boolean switchToCardMode() {
                Intent intent = new Intent(PrivateChatActivity.this, UserCardSelectActivity.class);
                String receiveName = mGroupDetailsBean != null ? mGroupDetailsBean.getGroupName() : mFriendBean.getNickname();
                String headUrl = mGroupDetailsBean != null ? mGroupDetailsBean.getPhotoUrl() : mFriendBean.getSmallPhotoUrl();
                intent.putExtra("receiveName", receiveName);
                intent.putExtra("headUrl", headUrl);
                startActivityForResult(intent, CODE_SEND_CARD);
                return false;
            }

            // The first burn toggle for the current user is recorded in SPUtils and shows the tip
            // when burn is switched on. Later toggles change only mBurning.
            @Override
            public boolean switchToBurn(boolean burn) {
                mBurning = burn;
                if (!SystemConfigure.getFistClickBurn()) {
                    SPUtils.putBoolean(SPKey.KEY_FIST_CLICK_BURN + SystemConfigure.getUserId(), true);
                    tv_burn_tip.setVisibility(mBurning ? View.VISIBLE : View.GONE);
                }

                mBurning = burn;
                return true;
            }

            @Override
            public boolean sendInGifEmoji(FavoriteEmojiBody emojiBody) {
                sendInGif(emojiBody);
                return false;
            }

            @Override
            public void onSendFiles(List<FileItem> list) {

            }

        });

        // Each recording is named from the current date and time inside the voice folder. The
        // other buttons are disabled while recording and enabled again on finish or cancel. Only a
        // file that exists and has a positive duration is sent.
        chatInput.setRecordVoiceListener(new RecordVoiceListener() {
            @Override
            public void onStartRecord() {
                ViewHolderController.getInstance().stopPlayVoice();
                RecordVoiceButton recordVoiceButton = chatInput.getRecordVoiceButton();
                DateFormat formatter = new DateFormat();
                String s = formatter.format("yyyy-MM-dd HH:mm:ss", Calendar.getInstance(Locale.CHINA)) + "";
                recordVoiceButton.setVoiceFilePath(FileUtils.getVoiceFolder(), s);
                setOtherBtnEnabled(false);
            }

            @Override
            public void onFinishRecord(File voiceFile, int duration) {
                //发送录音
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
            public void onPreviewCancel() {
            }

            @Override
            public void onPreviewSend() {
            }
        });
        chatInput.setOnClickEditTextListener(new OnClickEditTextListener() {
            @Override
            public void onTouchEditText() {
            }
        });
        // A touch on the list closes the menu panel and the keyboard. Returning false lets the
        // list go on handling the gesture and scroll.
        msgList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v.getId() == msgList.getId()) {
                    if (chatInput.getMenuState() == View.VISIBLE) {
                        chatInput.dismissMenuLayout();
                    }
                    hideInput();
                    return false;
                }
                return true;
            }
        });

        // Long-pressing a favourite gif asks for confirmation. Deletion goes through the presenter
        // and completes in operateEmojiSuccess with type 2.
        chatInput.setEmojiHandleListener(new ChatInputView.EmojiHandleListener() {
            @Override
            public void deleFavoriteEmoji(FavoriteEmojiBody gifData) {
                if (emojidialog == null) {
                    emojidialog = new DeleFavoriteEmojiDialog(PrivateChatActivity.this);
                }
                emojidialog.setGifData(gifData);
                emojidialog.setCallBack(new DeleFavoriteEmojiDialog.ClickCallBack() {
                    @Override
                    public void clickPostion() {
                        emojidialog.dismiss();
                        //删除emojiUrl对应的表情
                        mPresenter.deleFavoriteEmoji(gifData);
                    }
                });
                emojidialog.show();
            }

        });
        // Showing the keyboard or the emoji panel scrolls to position 0, the newest message.
        chatInput.setOnKeyboarListener(new OnKeyboarListener() {
            @Override
            public void onKeyBoardShow() {
                //键盘弹出的时候滚动到最新消息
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

        // For status 1 the lock manager enters IN_VOICE. The earpiece icon follows status 1
        // (shown) and 2 (hidden) only while the earpiece setting is on; otherwise it stays hidden.
        MediaPlayerCotoller.getInstance(this).setCallBack(new MediaPlayerCotoller.EarPhoneStatusCallBack() {
            @Override
            public void setStatus(int status) {
                if (status == 1) { //听筒播放的时候要 取消息屏，
                    lockManager.updatePhoneState(LockManager.PhoneState.IN_VOICE);
                }
                //使用听筒播放的时候显示听筒图标

                if (SPUtils.getBoolean(SPKey.KEY_EARPHONE)) {
                    if (status == 1) {
                        tv_earphone.setVisibility(View.VISIBLE);
                    } else if (status == 2) {
                        tv_earphone.setVisibility(View.GONE);
                    }
                } else {
                    tv_earphone.setVisibility(View.GONE);
                }

            }

            // Audio routing is set before each clip according to the earpiece setting, and returns
            // to normal mode after the clip.
            @Override
            public void beforePlay() {
                //播放之前要切换模式
                if (SPUtils.getBoolean(SPKey.KEY_EARPHONE)) {
                    VoiceService.getInstance().setCallMode();
                } else {
                    VoiceService.getInstance().setNormalMode();
                }
            }

            @Override
            public void afterPlay() {
                //播放之后要还原为 扬声器模式
                VoiceService.getInstance().setNormalMode();
            }
        });
    }

    /**
     * Loads one page of displayable history newest-first: the newest page, or for GETDATE_LOADMORE
     * the page after the rows already in the adapter. The result goes into mData and is then
     * handed to MyHandler with getDateType as "what".
     */
    private void getDBData(final int getDateType) {
        // First entry with many unread messages loads them all in one page. Example: unread 35
        // gives a limit of 35; unread 8, or any call after first entry, gives 20.
        final int limit = isFirst && unread > limitNum ? unread : limitNum;
        mMyHandler.post(new Runnable() {
            @Override
            public void run() {
                // The query runs on the main looper. For load-more, the offset is the count
                // already shown: with 40 items loaded, rows 41 to 60 are fetched.
                QueryBuilder<MsgBean> builder = getValidQueryBuilder();
                List<MsgBean> msgBeans = builder
                        .orderDesc(MsgBeanDao.Properties.SendTicks).limit(limit)
                        .offset(getDateType == GETDATE_LOADMORE ? mAdapter.getMessageList().size() : 0).build().list();
                if (msgBeans.size() > 0) {
                    List<MyMessage> myMessageList = new ArrayList<>();
                    long sendTick = 0;
                    for (int i = 0; i < msgBeans.size(); i++) {
                        MyMessage msg = MyMessageUtil.changeToMyMessageBean(mFromGroupId, msgBeans.get(i), mFriendBean, mGroupDetailsBean);
                        myMessageList.add(msg);
                        sendTick = msg.getSendTicks();
                    }
                    mData.clear();
                    mData.addAll(myMessageList);
                    // A page shorter than the limit means the start of history was reached. The
                    // encryption tip is then added at the oldest end, stamped with the oldest
                    // row's ticks.
                    if (mData.size() < limit && encryMsg == null) {
                        //说明当前没有一屏的显示。就添加一个端对端加密的提示
                        mData.add(encryptionTipMsg(sendTick));
                    }
                } else {
                    //这次 查询一条数据都没有，就清空MyMessageList,防止消息残留
                    mData.clear();
                    if (encryMsg == null) {
                        mData.add(encryptionTipMsg(System.currentTimeMillis()));
                    }
                }
                Message message = mMyHandler.obtainMessage();
                message.what = getDateType;
                mMyHandler.sendMessage(message);
            }

        });
    }

    /**
     * Applies mData to the adapter on the main thread according to the "what" code. It holds the
     * activity weakly and stops once the activity is gone. After handling any code, it sends read
     * receipts for the received, non-burn items in mData whose send status is not 3, skipping
     * types 100, 99 and 102.
     */
    private class MyHandler extends Handler {
        private WeakReference<PrivateChatActivity> mActivityReference;

        MyHandler(PrivateChatActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mActivityReference == null || mActivityReference.get() == null) {
                return;
            }
            PrivateChatActivity activity = mActivityReference.get();
            if (msg.what == GETDATE_UPDATE) {
                activity.mAdapter.clear();
                if (mData.size() > 0) {
                    activity.mAdapter.addToStart(mData, true);
                } else {
                    activity.mAdapter.notifyDataSetChanged();
                }
                // On the first load the list is newest first, so the oldest unread item is at
                // index unread - 1. Example: unread 5 gives index 4.
                if (isFirst && unread > 0 && mAdapter.getMessageList().size() >= unread) {
                    mUnreadItem = (MyMessage) mAdapter.getMessageList().get(unread - 1);
                }
            } else if (msg.what == GETDATE_LOADMORE) {
                activity.mAdapter.addToEnd(mData);

            } else if (msg.what == GETDATE_CHATRECORD) {
                activity.mAdapter.clear();
                if (mData.size() > 0) {
                    // arg1 is the index of the searched message, as computed in getCharRecord.
                    activity.mAdapter.addAndScollToPostisionMsg(mData, msg.arg1);
                } else {
                    activity.mAdapter.notifyDataSetChanged();
                }
            } else if (msg.what == MSG_CANCLE) {
                MyMessage m = (MyMessage) msg.getData().getSerializable(BUNDLE_MYMESSAGE);
                activity.mAdapter.updateMessage(m, false);
            } else if (msg.what == MSG_DELETE) {
                MyMessage m = (MyMessage) msg.getData().getSerializable(BUNDLE_MYMESSAGE);
                activity.mAdapter.delete(m);
            } else if (msg.what == CODE_UNREAD_VIEW) {
                getDBData(GETDATE_UPDATE);
                if (unread > 6) {
                    //滑动到未读消息位置
                    mMyHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.scollToPositon(mUnreadItem);
                        }
                    }, 200);
                } else {
                    tvUnreadView.setVisibility(View.GONE);
                    isFirst = false;
                }
            }

            // Runs after every handled message, including MSG_CANCLE and MSG_DELETE, so receipts
            // for the current page may be requested more than once. sendReceiptMsg filters the
            // ids.
            int size = mData.size();
            if (size > 0) {
                for (int index = 0; index < size; index++) {
                    MyMessage messageBean = mData.get(index);
                    if (!messageBean.getIsReceive()) continue;
                    //特殊情况，过滤阅后即焚信息
                    if (messageBean.getAutoDel()) continue;
                    //过滤掉不给回执消息类型
                    if (messageBean.getType() == 100 || messageBean.getType() == 99 || messageBean.getType() == 102) {
                        continue;
                    }
                    //已回执
                    if (messageBean.getSendStatus() != 3) {
                        sendReceiptMsg(messageBean.getMsgBeanId(), messageBean.getMsgBean().getMsgType());
                    }
                }
            }
        }
    }

    /**
     * Queues a read receipt for one message of this chat through SendQueueService. Ids not above
     * the 100000000000000000 threshold are not sent.
     */
    private void sendReceiptMsg(long msgBeanId, int msgType) {
        //没有有效msgId的消息不发送回执
        if (msgBeanId > 100000000000000000L) {
            Logger.d(TAG, "sendReceiptMsg msgId=" + msgBeanId);
            SendQueueService.getInstance().sendReceiptMsg(mFromGroupId, mFromUserId, msgBeanId, msgType);
        }
    }

    //获取最上层的端对端加密消息
    private MyMessage encryptionTipMsg(long sendTicks) {
        // Builds a local hint item (isHint 98, msgId 0) at the given ticks, worded for a group or
        // a single chat, and stores it in encryMsg.
        MsgBean msgBean = new MsgBean();
        if (mFromGroupId > 0) {
            msgBean.setHintText("此群组中的信息和通话已进行端对端的加密。");
        } else {
            msgBean.setHintText("此对话中的信息和通话已进行端对端的加密。");
        }
        msgBean.setIsHint(98);
        msgBean.setSendTicks(sendTicks);
        msgBean.setMsgId(new Long(0));
        MyMessage m = MyMessageUtil.changeToMyMessageBean(mFromGroupId, msgBean, mFriendBean, mGroupDetailsBean);
        encryMsg = m;
        return encryMsg;
    }

    /**
     * Loads the history around a searched message: every row at or after sendTicks, newest first,
     * followed by at most limitNum older rows. arg1 becomes the count of the first part minus 1,
     * the index of the oldest row at or after sendTicks. Example: 5 such rows and 20 older rows
     * give a list of 25, and arg1 is 25 - 20 - 1 = 4.
     */
    private void getCharRecord(final long sendTicks) {
        mMyHandler.post(new Runnable() {
            @Override
            public void run() {
                List<MsgBean> msgBeans;
                List<MsgBean> msgBeans2;

                MsgBeanDao dao = GreenDaoInstance.getInstance().msgBeanDao;
                if (mFromGroupId == 0) {
                    msgBeans = dao.queryBuilder()
                            .where(MsgBeanDao.Properties.ToGroupId.eq(0),
                                    dao.queryBuilder().or(MsgBeanDao.Properties.FromUserId.eq(mFromUserId),
                                            MsgBeanDao.Properties.ToUserId.eq(mFromUserId)),
                                    MsgBeanDao.Properties.SendTicks.ge(sendTicks),
                                    MsgBeanDao.Properties.MessageStatus.notEq(IMessage.MessageStatus.CREATED.ordinal()))
                            .orderDesc(MsgBeanDao.Properties.SendTicks)
                            .build().list();

                    msgBeans2 = dao.queryBuilder()
                            .where(MsgBeanDao.Properties.ToGroupId.eq(0),
                                    dao.queryBuilder().or(MsgBeanDao.Properties.FromUserId.eq(mFromUserId),
                                            MsgBeanDao.Properties.ToUserId.eq(mFromUserId)),
                                    MsgBeanDao.Properties.SendTicks.lt(sendTicks),
                                    MsgBeanDao.Properties.MessageStatus.notEq(IMessage.MessageStatus.CREATED.ordinal()))
                            .orderDesc(MsgBeanDao.Properties.SendTicks)
                            .limit(limitNum)
                            .build().list();
                } else {
                    msgBeans = dao.queryBuilder()
                            .where(MsgBeanDao.Properties.ToGroupId.eq(mFromGroupId),
                                    MsgBeanDao.Properties.SendTicks.ge(sendTicks),
                                    MsgBeanDao.Properties.MessageStatus.notEq(IMessage.MessageStatus.CREATED.ordinal()))
                            .orderDesc(MsgBeanDao.Properties.SendTicks)
                            .build().list();

                    msgBeans2 = dao.queryBuilder()
                            .where(MsgBeanDao.Properties.ToGroupId.eq(mFromGroupId),
                                    MsgBeanDao.Properties.SendTicks.lt(sendTicks),
                                    MsgBeanDao.Properties.MessageStatus.notEq(IMessage.MessageStatus.CREATED.ordinal()))
                            .orderDesc(MsgBeanDao.Properties.SendTicks)
                            .limit(limitNum)
                            .build().list();
                }

                if (msgBeans.size() > 0) {
                    msgBeans.addAll(msgBeans2);
                    List<MyMessage> myMessageList = new ArrayList<>();
                    for (int i = 0; i < msgBeans.size(); i++) {
                        MyMessage msg = MyMessageUtil.changeToMyMessageBean(mFromGroupId, msgBeans.get(i),
                                mFriendBean, mGroupDetailsBean);
                        myMessageList.add(msg);
                    }
                    mData.clear();
                    mData.addAll(myMessageList);
                } else {
                    mData.clear();
                }
                Message message = mMyHandler.obtainMessage();
                message.what = GETDATE_CHATRECORD;
                message.arg1 = (msgBeans.size() - msgBeans2.size() - 1);
                mMyHandler.sendMessage(message);
            }
        });
    }

    /**
     * Used around voice recording, so the header buttons and the send button cannot be used while
     * the record button is held.
     */
    private void setOtherBtnEnabled(boolean enabled) {
        btnLeft.setEnabled(enabled);
        btnRight.setEnabled(enabled);
        btnCalling.setEnabled(enabled);
        chatInput.getSendBtn().setEnabled(enabled);
    }

    //图片处理的逻辑
    private void previewMessage(MyMessage message) {
        // Builds the gallery list for MyPreviewActivity. A burn message is previewed alone.
        // Otherwise non-burn images, videos and image files are collected from the oldest loaded
        // item to the newest, and position is the tapped message's index among them. Example: the
        // newest-first list [image C, text, image B, image A] collects A, B, C, and tapping B
        // gives position 1.
        ArrayList<LocalMedia> selectList = new ArrayList<>();
        Boolean autoDel = false;
        int position = 0;
        autoDel = message.getAutoDel();
        if (message.getAutoDel()) {
            position = 0;
            getMedias(message, 0, selectList);
        } else {
            List<MyMessage> allMyMessageList = mAdapter.getMessageList();
            int index = 0;
            //逆序查找
            for (int i = allMyMessageList.size() - 1; i >= 0; i--) {
                MyMessage myMessage = allMyMessageList.get(i);
                if (myMessage.getAutoDel()) continue;
                //把阅后即焚和非阅后即焚分开
                int type = allMyMessageList.get(i).getType();
                if (type == IMessage.MessageType.SEND_IMAGE.ordinal() || type == IMessage.MessageType.RECEIVE_IMAGE.ordinal() || type == IMessage.MessageType.SEND_VIDEO.ordinal() || type == IMessage.MessageType.RECEIVE_VIDEO.ordinal()) {
                    getMedias(allMyMessageList.get(i), i, selectList);
                    if (message.getMsgBean().getMsgId().equals(allMyMessageList.get(i).getMsgBean().getMsgId())) {
                        position = index;
                    }
                    index++;
                } else if (type == IMessage.MessageType.SEND_FILE.ordinal() || type == IMessage.MessageType.RECEIVE_FILE.ordinal()) {
                    String path = allMyMessageList.get(i).getMediaFilePath();
                    int typeValid = validFileType(path);
                    if (typeValid == Valid_File_Type_Image) {
                        getMedias(allMyMessageList.get(i), i, selectList);
                        if (message.getMsgBean().getMsgId().equals(allMyMessageList.get(i).getMsgBean().getMsgId())) {
                            position = index;
                        }
                        index++;
                    }
                }
            }
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("previewSelectList", (Serializable) selectList);
        bundle.putInt("position", position);

        // The autoDel flag is passed only for received messages.
        if (message.getIsReceive()) {
            bundle.putBoolean("autoDel", autoDel);
        }

        // MyPreviewActivity reports a viewed large image through this shared callback. The
        // position it gives back is the adapter index stored in getMedias, so that item is
        // rebound.
        MainCBLInstance.getInstance().setMainCallBack(new MainCBLInstance.MainCallBack() {
            @Override
            public void showLargeImage(int position, String imageUrl) {
                mAdapter.notifyItemChanged(position);
            }
        });
        bundle.putLong("msgId", message.getMsgBeanId());
        Intent intent = new Intent(PrivateChatActivity.this, MyPreviewActivity.class);
        intent.putExtras(bundle);
        // Opened for a result under CODE_BURN, so a viewed burn image or video goes through the
        // burn handling.
        startActivityForResult(intent, CODE_BURN);
        PrivateChatActivity.this.overridePendingTransition(R.anim.a5, 0);
    }

    /**
     * Converts one message into a LocalMedia entry and stores its adapter index as the position.
     * Images and videos take their path from setPath and their type from setPictureType, becoming
     * image/gif when the content's gifType is not 0. Image files use the first non-empty value of
     * file path, large image and small image, typed by a ".gif" ending.
     */
    private void getMedias(MyMessage m, int position, ArrayList<LocalMedia> selectList) {
        LocalMedia media = new LocalMedia();
        media.setDuration(m.getDuration());
        media.setPosition(position);
        media.setSender(!m.getIsReceive());
        media.setLocationPath(m.getLocalPath());
        media.setFileSize(m.getFileSize());
        media.setMsgId(m.getMsgBeanId());
        if (m.getType() != IMessage.MessageType.SEND_FILE.ordinal() && m.getType() != IMessage.MessageType.RECEIVE_FILE.ordinal()) {
            media.setPath(checkUrl(setPath(m)));
            media.setSmallPath(checkUrl(m.getSmallImage()));
            String pictureType = setPictureType(m.getType());
            media.setPictureType(pictureType);
            if (pictureType.equals("image/png")) {
                ImgMsgReqBody url = new Gson().fromJson(m.getMsgBean().getContent(), ImgMsgReqBody.class);
                if (url != null) {
                    if (url.getGifType() != 0) {
                        media.setPictureType("image/gif");
                    }
                }
            }
        } else {
            String url = m.getMediaFilePath();
            int validType = validFileType(url);
            if (validType == Valid_File_Type_Image) {
                String path = "";
                if (!TextUtils.isEmpty(m.getMediaFilePath())) {
                    path = m.getMediaFilePath();
                } else if (!TextUtils.isEmpty(m.getLargeImage())) {
                    path = m.getLargeImage();
                } else if (!TextUtils.isEmpty(m.getSmallImage())) {
                    path = m.getSmallImage();
                }
                path = checkUrl(path);
                media.setPath(path);
                media.setSmallPath(path);
                if (url.endsWith(".gif")) {
                    media.setPictureType("image/gif");
                } else {
                    media.setPictureType("image/png");
                }
            }
        }

        if (TextUtils.isEmpty(media.getPath())) {//路径中没东西，这个分支写了也没任何用
        }
        // A received video's expected download path is checked against the declared fileSize. An
        // existing file of exactly that length needs no download; a missing file or one of any
        // other length is marked needLoad.
        if (m.getType() == IMessage.MessageType.RECEIVE_VIDEO.ordinal()) {
            //接收方
            String downFile = m.getMsgBean().getFile();
            String url = FileUtils.getVideoPath(downFile, m.getMsgBean().getSendTime());
            File file = new File(url);
            long receiverLength = Long.parseLong(m.getMsgBean().getFileSize());
            media.setDownloadPath(url);
            media.setServerPath(ApiConstants.baseUrl + m.getMsgBean().getFile());
            if (file.exists()) {
                long needLoadLength = file.length();
                if (needLoadLength == receiverLength) {
                    media.setNeedLoad(false);
                } else {
                    media.setNeedLoad(true);
                }
            } else {
                media.setNeedLoad(true);//第一次视频下载，必须为true 否则只显示封面
            }
        }
        selectList.add(media);
    }

    /**
     * MsgType 2 uses the first non-empty value of file path, large image and small image. Any
     * other type is treated as a video. A received one uses the local video path from FileUtils
     * when that is non-empty, and a sent one uses its local file; both fall back to the media file
     * path.
     */
    private String setPath(MyMessage m) {
        String url = "";
        if (m.getMsgBean().getMsgType() == 2) {
            if (!TextUtils.isEmpty(m.getMediaFilePath())) {
                url = m.getMediaFilePath();
            } else if (!TextUtils.isEmpty(m.getLargeImage())) {
                url = m.getLargeImage();
            } else if (!TextUtils.isEmpty(m.getSmallImage())) {
                url = m.getSmallImage();
            }
        } else {
            if (m.getMsgBean().getIsReceive()) {
                String path = FileUtils.getVideoPath(m.getMediaFilePath(), m.getMsgBean().getSendTime());
                if (TextUtils.isEmpty(path)) {
                    url = m.getMediaFilePath();
                } else {
                    url = path;
                }
            } else {
                if (TextUtils.isEmpty(m.getMsgBean().getLocalFile())) {
                    url = m.getMediaFilePath();
                } else {
                    url = m.getMsgBean().getLocalFile();
                }
            }
        }
        return url;
    }

    /**
     * Only image types map to image/png; every other type gets video/mp4.
     */
    private String setPictureType(int type) {
        if (type == IMessage.MessageType.SEND_IMAGE.ordinal() || type == IMessage.MessageType.RECEIVE_IMAGE.ordinal()) {
            return "image/png";
        }
        return "video/mp4";//给个默认类型
    }

    /**
     * Posts a runnable that in turn sends CODE_UNREAD_VIEW, so unread handling runs after any work
     * already queued on the main looper.
     */
    private void getUnreadNum() {
        mMyHandler.post(new Runnable() {
            @Override
            public void run() {
                Message message = mMyHandler.obtainMessage();
                message.what = CODE_UNREAD_VIEW;
                mMyHandler.sendMessage(message);
            }
        });
    }

    /**
     * Empty input comes back unchanged. A key of the built-in gif map is replaced by its mapped
     * value. A path containing "file/get?" but no "http" gets the API base URL put in front, and
     * anything else is kept.
     */
    private String checkUrl(String string) {
        if (TextUtils.isEmpty(string)) {
            return string;
        }
        //如果是特殊下面图片
        if (NativeEmojiUtils.getAllGifMap(this).containsKey(string)) {
            string = (String) NativeEmojiUtils.getAllGifMap(this).get(string);
        } else if (!string.contains("http") && string.contains("file/get?")) {
            string = ApiConstants.baseUrl + string;
        }
        return string;
    }

    /**
     * Hides the keyboard 100 ms later, and only when the window already has a decor view.
     */
    @Override
    protected void hideInput() {
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        final View v = getWindow().peekDecorView();
        if (null != v) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }, 100);
        }
    }

    /**
     * Builds the text bean with the mentions and burn flag, attaching the pending reply and then
     * clearing it. A SEND_GOING item is added at the newest position with scrolling, and later
     * status events update it in place.
     */
    private void sendTxt(String content) {
        MsgBean msgBean;
        if (replyBody != null) {
            msgBean = MsgBeanUtil.sendTxt(mFromGroupId, mFromUserId, content, getAtUserId(), 0, mBurning, replyBody.getMsgId(), replyBody);
            replyBody = null;
            view_reply.setVisibility(View.GONE);
        } else {
            msgBean = MsgBeanUtil.sendTxt(mFromGroupId, mFromUserId, content, getAtUserId(), 0, mBurning);
        }

        MyMessage myMessage = MyMessageUtil.creatTxtMessage(content, msgBean, (int) mFromGroupId);
        myMessage.setMessageStatus(IMessage.MessageStatus.SEND_GOING);
        mAdapter.addToStart(myMessage, true);
    }

    /**
     * Same steps as sendTxt for a recorded voice file and its duration. Without a reply, the bean
     * is built with reply id 0 and a null body.
     */
    private void sendVoice(File voiceFile, int duration) {
        MsgBean msgBean;
        if (replyBody != null) {
            msgBean = MsgBeanUtil.sendVoice(mFromGroupId, mFromUserId, voiceFile, "", duration, mBurning, replyBody.getMsgId(), replyBody);
            replyBody = null;
            view_reply.setVisibility(View.GONE);
        } else {
            msgBean = MsgBeanUtil.sendVoice(mFromGroupId, mFromUserId, voiceFile, "", duration, mBurning, 0, null);
        }

        MyMessage myMessage = MyMessageUtil.creatVoiceMessage(voiceFile, duration, msgBean, (int) mFromGroupId);
        myMessage.setMessageStatus(IMessage.MessageStatus.SEND_GOING);
        mAdapter.addToStart(myMessage, true);
    }

    private void sendVideo(LocalMedia video) {
        MsgBean msgBean;
        if (replyBody != null) {
            msgBean = MsgBeanUtil.sendVideo(mFromGroupId, mFromUserId, video.getPath(), "", 0, mBurning, replyBody.getMsgId(), replyBody);
            replyBody = null;
            view_reply.setVisibility(View.GONE);
        } else {
            msgBean = MsgBeanUtil.sendVideo(mFromGroupId, mFromUserId, video.getPath(), "", 0, mBurning, 0, null);
        }
        // A null bean from MsgBeanUtil ends the call, and no item is added.
        if (msgBean == null) {
            return;
        }

        MyMessage myMessage = MyMessageUtil.creatVideoMessage(video.getPath(), video.getDuration(), msgBean, (int) mFromGroupId);
        myMessage.setMessageStatus(IMessage.MessageStatus.SEND_GOING);
        mAdapter.addToStart(myMessage, true);
    }

    /**
     * A missing file is rejected. A gif is also rejected when its size divided by 1024 exceeds
     * 500: 600000 bytes gives 585 and is refused, while 512000 gives exactly 500 and passes. isGif
     * is passed on as 1 or 0.
     */
    private void sendImage(LocalMedia image) {
        String pictureType = image.getPictureType();
        File file = new File(image.getPath());

        if (!file.exists()){
            ToastUtils.toast(App.getInstance(),"文件不存在");
            return;
        }
        boolean isGif = false;
        if (pictureType.equals("image/gif")) {
            isGif = true;
        }
        if (isGif) {
            if (file.length() / 1024 > 500) {
                ToastUtils.toastShowInCenter(this, "图片过大，限制500kb");
                return;
            }
        }

        MsgBean msgBean;
        if (replyBody != null) {
            msgBean = MsgBeanUtil.sendImage(mFromGroupId, mFromUserId, image.getPath(), "", "", 0, mBurning, replyBody.getMsgId(), replyBody, isGif?1:0);
            replyBody = null;
            view_reply.setVisibility(View.GONE);
        } else {
            msgBean = MsgBeanUtil.sendImage(mFromGroupId, mFromUserId, image.getPath(), "", "", 0, mBurning, 0, null, isGif?1:0);
        }
        MyMessage myMessage = MyMessageUtil.creatImageMessage(image.getPath(), msgBean, (int) mFromGroupId);
        myMessage.setMessageStatus(IMessage.MessageStatus.SEND_GOING);
        mAdapter.addToStart(myMessage, true);
    }

    /**
     * The message is built only inside the success callback, after NativeEmojiUtils has filled in
     * the gif's size data.
     */
    private void sendInGif(final FavoriteEmojiBody body) {
        NativeEmojiUtils.setGifWHL(this, ApiConstants.baseUrl, body, new NativeEmojiUtils.SetGifWHLCallBack() {
            @Override
            public void setSuccess() {
                MsgBean msgBean;
                if (replyBody != null) {
                    msgBean = MsgBeanUtil.sendInGif(body, mFromGroupId, mFromUserId, 0, mBurning, replyBody);
                    replyBody = null;
                    view_reply.setVisibility(View.GONE);
                } else {
                    msgBean = MsgBeanUtil.sendInGif(body, mFromGroupId, mFromUserId, 0, mBurning, null);
                }
                MyMessage myMessage = MyMessageUtil.creatImageMessage(msgBean.getLargeImage(), msgBean, (int) mFromGroupId);
                myMessage.setMessageStatus(IMessage.MessageStatus.SEND_GOING);
                mAdapter.addToStart(myMessage, true);
            }
        });
    }

    /**
     * Cards are always sent with burn off (false). The card's user id is then recorded through
     * SystemConfigure.setUserCardShares.
     */
    private void sendUserCard(UserCardReqBody body) {
        MsgBean msgBean;

        if (replyBody != null) {
            msgBean = MsgBeanUtil.sendUserCard(mFromGroupId, mFromUserId, body, "", false, replyBody.getMsgId(), replyBody);
            replyBody = null;
            view_reply.setVisibility(View.GONE);
        } else {
            msgBean = MsgBeanUtil.sendUserCard(mFromGroupId, mFromUserId, body, "", false, 0, null);
        }
        MyMessage myMessage = MyMessageUtil.createUserCardMessage(body, msgBean, (int) mFromGroupId);
        myMessage.setMessageStatus(IMessage.MessageStatus.SEND_GOING);
        mAdapter.addToStart(myMessage, true);
        SystemConfigure.setUserCardShares(body.getUserId());
    }

    /**
     * Builds the reply quote from the message type: 1 text, 2 media path, 3 small image, 4
     * duration string, 5 file name, 6 contact nickname plus avatar. The quoted author is the
     * friend, the group member, or the current user for sent messages. It shows the reply bar and
     * keeps the body in replyBody.
     */
    private ReplySourceMsgBody getReplyMsgBody(MyMessage message) {
        replyBody = new ReplySourceMsgBody();
        MsgBean msgBean = message.getMsgBean();
        replyBody.setMsgId(msgBean.getMsgId());
        int type = msgBean.getMsgType();
        boolean isReceive = msgBean.getIsReceive();
        replyBody.setMsgType(type);
        if (type == 1) {
            replyBody.setContent(msgBean.getText());
        } else if (type == 2) {
            replyBody.setContent(message.getMediaFilePath());
        } else if (type == 3) {
            replyBody.setContent(msgBean.getSmallImage());
        } else if (type == 5) {
            replyBody.setContent(message.getFileName());
        } else if (type == 4) {
            replyBody.setContent(BaseMessageViewHolder.getDurationString(message.getDuration()));
        } else if (type == 6) {
            UserCardReqBody body = message.getUserCardBean();
            replyBody.setContent(body.getUserNickname());
            replyBody.setAdditional(body.getUserSmallPhoto());
        }

        if (isReceive) {
            if (mFriendBean != null) {
                replyBody.setUserId(mFriendBean.getUserId());
                replyBody.setUserNickname(mFriendBean.getShowName());
            } else {
                // In a group, the author is looked up among the group's users by sender id.
                GroupUserBean groupUserBean = mGroupDetailsBean.getGroupUser(msgBean.getFromUserId());
                replyBody.setUserId(groupUserBean.getUserId());
                replyBody.setUserNickname(groupUserBean.getShowName());
                replyBody.setGroupName(mGroupDetailsBean.getGroupName());
                replyBody.setGroupId(mGroupDetailsBean.getGroupId());
            }
        } else {
            // For a sent message, the current user's id string from SystemConfigure is parsed as a
            // long.
            replyBody.setUserId(Long.parseLong(SystemConfigure.getUserId()));
            replyBody.setUserNickname(SystemConfigure.getNickname());
        }
        view_reply.setVisibility(View.VISIBLE);
        view_reply.setReplyData(replyBody);
        return replyBody;
    }

    /**
     * Joins the positive ids in the mention map with commas, in the map's iteration order.
     * Example: values 12 and 34 give "12,34" or "34,12"; with no mentions the result is an empty
     * string.
     */
    private String getAtUserId() {
        HashMap<String, Long> atIdMap = mInputView.getAtIdMap();
        StringBuilder atUserIds = new StringBuilder();

        if (atIdMap.size() > 0) {
            for (String string : atIdMap.keySet()) {
                if (atIdMap.get(string) > 0) {
                    if (atUserIds.length() > 0) {
                        atUserIds.append(",");
                        atUserIds.append(atIdMap.get(string));
                    } else {
                        atUserIds.append(atIdMap.get(string));
                    }
                }
            }
        }
        return atUserIds.toString();
    }

    /**
     * Registers with EventBus only when not already registered, since onStart runs again after
     * every onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Without the earpiece setting, the SensorService sensor is registered. With it, audio
     * switches to call mode.
     */
    @Override
    protected void onResume() {
        if (App.IsAlive) {
            sendReceiptMsg(0, 0);
        }

        if (!SPUtils.getBoolean(SPKey.KEY_EARPHONE)) {
            SensorService.getInstance().registSensor();
        } else {
            VoiceService.getInstance().setCallMode();
        }
        super.onResume();
    }

    /**
     * Dismisses the decryption dialog, the keyboard and the menu, and pauses playback. It then
     * undoes the audio setup from onResume, keeping call mode while a VoIP id is set.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause");
        if (decreptFailedDialog != null && decreptFailedDialog.isShowing()) {
            decreptFailedDialog.dismiss();
        }
        hideInput();
        chatInput.dismissMenuLayout();
        MediaPlayerCotoller.getInstance(this).onPause();

        if (!SPUtils.getBoolean(SPKey.KEY_EARPHONE)) {
            SensorService.getInstance().unregistSensor();
        } else {
            if (!TextUtils.isEmpty(VoipMultiManager.voipId)) {
                //单群聊 对讲 的情况
            } else {
                VoiceService.getInstance().setNormalMode();
            }
        }
    }

    /**
     * Posts a ChatUIEvent so the conversation list updates this chat's unread count. It then
     * releases the player and the EventBus registration, restores audio as onPause does, stops
     * both executors and saves the recent gifs.
     */
    @Override
    public void onDestroy() {
        lockManager.updatePhoneState(LockManager.PhoneState.IDLE);
        //进入会话列表，更新会话列表的未读数量
        MsgEventBusBody.ChatUIEvent chatUIEvent = new MsgEventBusBody.ChatUIEvent(mFromUserId, mFromGroupId, false);
        EventBus.getDefault().post(chatUIEvent);
        MediaPlayerCotoller.getInstance(this).destory();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (!SPUtils.getBoolean(SPKey.KEY_EARPHONE)) {
            SensorService.getInstance().unregistSensor();
        } else {
            if (!TextUtils.isEmpty(VoipMultiManager.voipId)) {
                //单群聊 对讲 的情况，也是保持 听筒模式
            } else {
                VoiceService.getInstance().setNormalMode();
            }
        }
        // Stops the online-status poll; one-shot jobs already queued still run, then the thread ends.
        singleExecutor.shutdownNow();
        executor.shutdown();
        hideInput();
        chatInput.saveRecentGif();
        super.onDestroy();
    }

    /**
     * Created on the first multi-delete and reused afterwards.
     */
    DeleteMsgsDialog detailDialog;

    /**
     * Marks each selected message that has a local favourite row, then shows the delete dialog.
     * The "also delete favourites" option appears only when at least one favourite was found.
     */
    private void deleteMsgList() {
        if (deletMsgs.isEmpty()) {
            return;
        }
        boolean isHasFavorite = false;
        for (MyMessage message : deletMsgs) {
            FavoriteBeanDao dao = GreenDaoInstance.getInstance().favoriteBeanDao;
            FavoriteBean favoriteBean = dao.queryBuilder()
                    .where(FavoriteBeanDao.Properties.MsgId.eq(message.getMsgBeanId())).build().unique();
            if (favoriteBean != null) {
                message.setFavorite(true);
                isHasFavorite = true;
            }
        }

        if (detailDialog == null) {
            detailDialog = new DeleteMsgsDialog(this);
            detailDialog.setDeleteText("删除消息");
            detailDialog.setDeleteAllText("同时删除收藏的消息");
        }
        if (isHasFavorite) {
            detailDialog.showDeleAllView();
            detailDialog.showDeleView();
        } else {
            detailDialog.hideDeleAllView();
            detailDialog.showDeleView();
        }

        detailDialog.setCallBack(new DeleteMsgsDialog.ClickCallBack() {
            @Override
            public void delete() {
                dialogDeleMsgs(false);
            }

            @Override
            public void deleteAll() {
                dialogDeleMsgs(true);
            }

            @Override
            public void canncel() {
                detailDialog.dismiss();
            }
        });
        detailDialog.show();
    }

    /**
     * Deletes every selected message, passing 1 as the favourite flag only for favourites when
     * isAll is set. It then leaves multi-select and closes the dialog.
     */
    private void dialogDeleMsgs(boolean isAll) {
        for (MyMessage message : deletMsgs) {
            if (message.getMsgBean().getMsgType() == 4) {
                MyMessage playingMessage = (MyMessage) MediaPlayerCotoller.getInstance(this).message;
                // A voice that is playing while being deleted is stopped first.
                if (playingMessage != null && playingMessage.getMsgBean().getMsgId() == message.getMsgBean().getMsgId()) {
                    MediaPlayerCotoller.getInstance(this).stop();
                }
            }
            if (isAll) {
                deleteMsg(message, message.isFavorite() ? 1 : 0);
            } else {
                deleteMsg(message, 0);
            }
        }
        if (isAll) {
            // Reloads the favourites list after favourites may have been deleted on the server.
            FavoriteService.getInstance().getFavoriteList(null);
        }

        canncelMoreSelect();

        if (detailDialog != null) {
            if (detailDialog.isShowing()) {
                detailDialog.dismiss();
            }
        }

    }


    /**
     * @param bean
     * @param txt    文本的单转发
     */
    private void transpondMsg(List<ConversationBean> bean, String txt, int burning) {
        // Forwards transMsgs to each chosen conversation, or selectMsg alone when nothing is
        // multi-selected. The messages are sorted by send ticks in ascending order, so they arrive
        // in their original order.
        Logger.d(TAG, "mTranspondMsg body is " + selectMsg.toString());
        if (transMsgs.isEmpty()) {
            transMsgs.add(selectMsg);
        }
        IMessage[] msgs = transMsgs.toArray(new MyMessage[transMsgs.size()]);
        // Ascending by send ticks. Example: ticks 300, 100, 200 become 100, 200, 300.
        Arrays.sort(msgs, (a, b) -> {
            IMessage c = (IMessage) a;
            IMessage d = (IMessage) b;
            return c.getSendTicks() > d.getSendTicks() ? 1 : (c.getSendTicks() < d.getSendTicks()) ? -1 : 0;
        });
        for (ConversationBean conversationBean : bean) {
            for (IMessage message : msgs) {
                MyMessage myMessage = (MyMessage) message;
                boolean isSender = false;
                // isSender is passed as 1 when the forwarded message was received or was itself a
                // forward.
                if (myMessage.getIsReceive() || myMessage.isTransport()) {
                    isSender = true;
                }
                MsgBean msgBean = null;
                if (message.getType() == IMessage.MessageType.SEND_TEXT.ordinal()
                        || message.getType() == IMessage.MessageType.RECEIVE_TEXT.ordinal()) {
                    msgBean = MsgBeanUtil.sendTxt(conversationBean.getFromGroupId(), conversationBean.getFromUserId(), myMessage.getText(), myMessage.getMsgBean().getAtUserIds(), isSender ? 1 : 0, mBurning);
                } else if (message.getType() == IMessage.MessageType.SEND_IMAGE.ordinal()
                        || message.getType() == IMessage.MessageType.RECEIVE_IMAGE.ordinal()) {
                    String url = myMessage.getLargeImage();
                    msgBean = MsgBeanUtil.transpondImage(conversationBean.getFromGroupId(), conversationBean.getFromUserId(), url, myMessage, "", isSender ? 1 : 0, mBurning);
                } else if (message.getType() == IMessage.MessageType.SEND_VIDEO.ordinal()
                        || message.getType() == IMessage.MessageType.RECEIVE_VIDEO.ordinal()) {
                    msgBean = MsgBeanUtil.transpondVideo(conversationBean.getFromGroupId(), conversationBean.getFromUserId(), myMessage, "", isSender ? 1 : 0, mBurning);
                } else if (message.getType() == IMessage.MessageType.SEND_FILE.ordinal()
                        || message.getType() == IMessage.MessageType.RECEIVE_FILE.ordinal()) {
                    msgBean = MsgBeanUtil.transpondFile(conversationBean.getFromGroupId(), conversationBean.getFromUserId(), myMessage, "", isSender ? 1 : 0, mBurning);
                } else if (message.getType() == IMessage.MessageType.SEND_VOICE.ordinal()
                        || message.getType() == IMessage.MessageType.RECEIVE_VOICE.ordinal()) {
                    msgBean = MsgBeanUtil.transpondVoice(conversationBean.getFromGroupId(), conversationBean.getFromUserId(), myMessage, "", isSender ? 1 : 0, mBurning);
                } else if (message.getType() == IMessage.MessageType.SEND_CARD.ordinal()
                        || message.getType() == IMessage.MessageType.RECEIVE_CARD.ordinal()) {
                    msgBean = MsgBeanUtil.transpondUserCard(conversationBean.getFromGroupId(), conversationBean.getFromUserId(), myMessage, "", isSender ? 1 : 0, mBurning);
                }
                // A non-empty txt replaces this message's bean with a text bean built from txt,
                // and that text bean is what checkIsNowChat shows.
                if (!TextUtils.isEmpty(txt)) {
                    msgBean = MsgBeanUtil.sendTxt(conversationBean.getFromGroupId(), conversationBean.getFromUserId(), txt, myMessage.getMsgBean().getAtUserIds(), 0, mBurning);
                }
                if (msgBean != null) {
                    checkIsNowChat(msgBean);
                }
            }

        }
        if (ll_trans_send.getVisibility() == View.VISIBLE) {
            canncelMoreSelect();
        }
        // With a single target other than this chat, CPrivateChatActivity opens for that target,
        // and this screen finishes one second later.
        if (bean.size() == 1) {
            ConversationBean body = bean.get(0);
            if (body.getFromGroupId() > 0 && mFromGroupId == body.getFromGroupId()) {
            } else if (body.getFromGroupId() == 0 && body.getFromUserId() == mFromUserId) {
            } else {
                Intent intent = new Intent(PrivateChatActivity.this, CPrivateChatActivity.class);//转发目标不是当前会话则进入新窗口
                if (body.getFromGroupId() == 0) {
                    intent.putExtra(FROMUSERID, body.getFromUserId());
                } else {
                    intent.putExtra(FROMGROUPID, body.getFromGroupId());
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PrivateChatActivity.this.finish();
                    }
                }, 1000);
                startActivity(intent);
            }
        }
    }

    /**
     * Shows a forwarded bean in this list only when it targets the open chat. The item is built by
     * message type: 1 text, 2 image, 3 and 4 through creatVideoMessage, 5 file, 6 card. Durations
     * are taken from selectMsg.
     */
    private void checkIsNowChat(MsgBean msgBean) {
        if (msgBean != null) {
            //同时处理当前转发跳转窗口处理
            if (mFromGroupId > 0 && msgBean.getToGroupId() == mFromGroupId ||
                    (mFromGroupId == 0 && mFromUserId > 0 && msgBean.getToUserId() == mFromUserId)) {
                //创建myMessage展示到列表上
                MyMessage myMessage = null;
                if (msgBean.getMsgType() == 1) {
                    myMessage = MyMessageUtil.creatTxtMessage(msgBean.getText(), msgBean, (int) mFromGroupId);
                } else if (msgBean.getMsgType() == 2) {
                    myMessage = MyMessageUtil.creatImageMessage(msgBean.getSmallImage(), msgBean, (int) mFromGroupId);
                    myMessage.setLargeImage(msgBean.getLargeImage());
                } else if (msgBean.getMsgType() == 3) {
                    myMessage = MyMessageUtil.creatVideoMessage(msgBean.getFile(), selectMsg.getDuration(), msgBean, (int) mFromGroupId);
                } else if (msgBean.getMsgType() == 4) {
                    myMessage = MyMessageUtil.creatVideoMessage(msgBean.getFile(), selectMsg.getDuration(), msgBean, (int) mFromGroupId);
                } else if (msgBean.getMsgType() == 5) {
                    myMessage = MyMessageUtil.createFileMessage(msgBean.getFile(), selectMsg.getDuration(), msgBean, (int) mFromGroupId);
                } else if (msgBean.getMsgType() == 6) {
                    myMessage = MyMessageUtil.createUserCardMessage(msgBean.getUserCardReqBody(), msgBean, (int) mFromGroupId);
                }
                if (myMessage != null) {
                    mAdapter.addToStart(myMessage, true);
                }
            }
        }
    }

    /**
     * Asks only for RECORD_AUDIO. The answer arrives in onRequestPermissionsResult under
     * CODE_PERMISSION_CHECK.
     */
    private void requestPermissions() {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        EasyPermission.with(this).code(CODE_PERMISSION_CHECK).permissions(permissions).request();
    }

    /**
     * Passes the result to EasyPermission, which then calls one of the onBasicPermission callbacks
     * below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermission.handleResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onBasicPermissionFailed() {
        ToastUtils.toast(this, "授权失败，无法使用语音功能", Toast.LENGTH_LONG);
    }

    /**
     * The permission was denied permanently. The dialog can open this app's settings page for a
     * result under CODE_PERMISSION_CHECK, whose return asks for the permission again. Cancel
     * finishes the chat.
     */
    @Override
    public void onBasicPermissionFailedNeedRational() {
        ToastUtils.toast(this, "授权失败并被勾选不再提示，请去应用设置中的\"权限\"项手动授权", Toast.LENGTH_SHORT);
        new AlertDialog.Builder(this).setTitle("请前往应用授权设置中添加授权").setPositiveButton("去授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivityForResult(intent, CODE_PERMISSION_CHECK);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ToastUtils.toast(PrivateChatActivity.this, "授权失败，无法使用语音功能", Toast.LENGTH_LONG);
                finish();
            }
        }).show();
    }

    @Override
    public void onBasicPermissionSuccess() {

    }

    /**
     * On an update to this group of type 13, 9992, 9995 or 9993, reloads the group from the
     * database and switches between the input bar and the not-a-member hint.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onOutGroup(EventBusPostBody.GroupUpdata updata) {
        if (mFromGroupId != 0 && mFromGroupId == updata.groupId) {
            if (updata.type == 13 || updata.type == 9992 || updata.type == 9995 || updata.type == 9993) {
                if (mFromGroupId != 0) {
                    mGroupDetailsBean = GroupDetailsDaoUtils.find(mFromGroupId);
                    if (mGroupDetailsBean != null && mGroupDetailsBean.getQuitGroup() == 1) {
                        llQuitHint.setVisibility(View.VISIBLE);
                        tvQuitHintText.setText("你还不是群成员，成为群成员即可通讯");
                        chatInput.setVisibility(View.GONE);
                    } else {
                        llQuitHint.setVisibility(View.GONE);
                        chatInput.setVisibility(View.VISIBLE);
                    }
                } else {
                    mFriendBean = FriendBeanDaoUtils.findByUserId(mFromUserId, true);
                    if (mFriendBean == null) {
                        return;
                    }
                    if (mFriendBean.getStatus() == 1) {
                        llQuitHint.setVisibility(View.VISIBLE);
                        tvQuitHintText.setText("你们还不是好友，重新添加好友即可通讯");
                        chatInput.setVisibility(View.GONE);
                    } else {
                        llQuitHint.setVisibility(View.GONE);
                        chatInput.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * A probe bean carries the event's group and user ids, so isCurrentChat can decide whether the
     * event belongs to this chat.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPostBody.ChatRefreshBody body) {
        long groupId = body.groupId;
        long friendUserId = body.userId;

        MsgBean bean = new MsgBean();
        bean.setToGroupId(groupId);
        bean.setFriendUserId((int) friendUserId);
        bean.setFromUserId((int) friendUserId);

        if (!isCurrentChat(bean)) {
            return;
        }

        // Reloads the friend and the receipt settings and rebinds the list.
        if (body.isInit()) {//好友
            //刷新本地好友数据
            if (0 != mFromUserId) {
                mFriendBean = FriendBeanDaoUtils.findByUserId(mFromUserId, false);
                if (mFriendBean == null) {
                    return;
                }

                receipt = mFriendBean.getIsViewedAck() && SystemConfigure.isReceipt();
                mAdapter.setReceipt(receipt, SystemConfigure.isSafety);
                mAdapter.notifyDataSetChanged();
                mAdapter.scrollBottom();

                //自己进来就 直接更新 未读回执工作
                executor.schedule(new Runnable() {
                    @Override
                    public void run() {
                        // Finds the newest eligible received message in mData: types 1 to 6, not
                        // burn. A receipt is sent unless its send status is already 3. Only that
                        // newest one is checked, because the loop stops at the first eligible
                        // item.
                        MyMessage message = null;
                        for (int index = 0; index < mData.size(); index++) {
                            MyMessage messageBean = mData.get(index);
                            int type = messageBean.getType();
                            //过滤发送的消息、阅后即焚信息和不给回执的消息类型
                            if (!messageBean.getIsReceive() || messageBean.getAutoDel()
                                    || (type != 1 && type != 4 && type != 2 && type != 3 && type != 5 && type != 6)) {
                                Logger.d(TAG, "ChatRefreshBody while loop");
                                continue;
                            }
                            //最新一条已回执则不再回执
                            if (messageBean.getSendStatus() != 3) {
                                message = messageBean;
                            }
                            break;
                        }
                        if (message != null) {
                            sendReceiptMsg(message.getMsgBeanId(), message.getMsgBean().getMsgType());
                        }
                    }
                }, 1, TimeUnit.SECONDS);

            }

        } else {
            // Any other refresh for this chat reloads the newest page, which carries the read state.
            if (mFromGroupId > 0 && mFromGroupId == groupId) {
            } else if (mFromGroupId == 0) {
                if (mFromUserId > 0 && mFromUserId == friendUserId) {
                } else {
                    return;
                }
            } else {
                return;
            }
            // Reached only for this group, or for this friend in a single chat.
            getDBData(GETDATE_UPDATE);//更新是否已读状态
        }
    }


    /**
     * Result of the forward target picker started from the selection bar.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEventBusBody.ResendListEvent event) {
        Log.e(TAG, "转发消息");
        transpondMsg(event.getReceiveBnean(), "", event.getTransport());
    }


    /**
     * 收到消息体
     *
     * @param event
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onNormalMsgEvent(NormalMsgEvent event) {
        // Handles a new-message event. A message to this group, or from this friend in a single
        // chat, is added at the newest position, scrolling only if the list is already at the
        // bottom. A recall hint (isHint 1, type 10) instead replaces the recalled item and takes
        // its id. A recalled voice that is playing is stopped, and Action_Msg_Recall is broadcast
        // for images and videos.
        MsgBean msgBean = event.getMsgBean();
        if (mFromGroupId > 0 && msgBean.getToGroupId() == mFromGroupId
                || (mFromGroupId == 0 && msgBean.getToGroupId() == 0 && (mFromUserId > 0 && msgBean.getFromUserId() == mFromUserId))) {
            if (msgBean.getIsHint() == 1) {
                if (msgBean.getMsgType() == 10) {
                    MyMessage myMessage = MyMessageUtil.changeToMyMessageBean(mFromGroupId, msgBean, mFriendBean, mGroupDetailsBean);

                    List<MyMessage> myMessageList = mAdapter.getMessageList();
                    for (int i = 0; i < myMessageList.size(); i++) {
                        MyMessage message = myMessageList.get(i);
                        if (message.getMsgBean().getMsgId().longValue() == msgBean.getRecallMsgId()) {
                            myMessage.setMyMessageId(Long.parseLong(myMessageList.get(i).getMsgId()));
                            if (message.getMsgBean().getMsgType() == 4) {
                                Logger.d(TAG, "停止播放声音");
                                MyMessage playingMessage = (MyMessage) MediaPlayerCotoller.getInstance(this).message;
                                if (playingMessage != null && message.getMsgBean().getMsgId().equals(playingMessage.getMsgBean().getMsgId())) {
                                    MediaPlayerCotoller.getInstance(this).stop();
                                }
                            } else if (message.getMsgBean().getMsgType() == 2 || message.getMsgBean().getMsgType() == 3) {
                                Intent intent = new Intent("Action_Msg_Recall");
                                intent.putExtra("msgId", message.getMsgBean().getMsgId());
                                sendBroadcast(intent);
                            }
                            break;
                        }
                    }
                    mAdapter.updateMessage(myMessage, mAdapter.isBottom());
                } else {
                    MyMessage myMessage = MyMessageUtil.changeToMyMessageBean(mFromGroupId, msgBean, mFriendBean, mGroupDetailsBean);
                    mAdapter.addToStart(myMessage, mAdapter.isBottom());
                }
            } else {
                MyMessage myMessage = MyMessageUtil.changeToMyMessageBean(mFromGroupId, msgBean, mFriendBean, mGroupDetailsBean);
                mAdapter.addToStart(myMessage, mAdapter.isBottom());
            }
        } else if (mFromGroupId > 0 && mFromGroupId == msgBean.getToGroupId()) {
            MyMessage myMessage = MyMessageUtil.changeToMyMessageBean(mFromGroupId, event.getMsgBean(), mFriendBean, mGroupDetailsBean);
            mAdapter.addToStart(myMessage, mAdapter.isBottom());
        } else if (mFromGroupId == 0 && mFromUserId > 0 && mFromUserId == msgBean.getToUserId()) {
            MyMessage myMessage = MyMessageUtil.changeToMyMessageBean(mFromGroupId, event.getMsgBean(), mFriendBean, mGroupDetailsBean);
            mAdapter.addToStart(myMessage, mAdapter.isBottom());
        }

        // A received message of this chat gets an immediate receipt unless its status is already
        // 3, it is a burn message (autoDel not 0), or its type is 100, 99, 102 or 101.
        if (!isCurrentChat(msgBean)) return;
        if (msgBean.getIsReceive()) {

            if (msgBean.getSendStatus() != 3) {
                //过滤掉不给回执消息类型
                if (!(msgBean.getMsgType() == 100 || msgBean.getMsgType() == 99 || msgBean.getMsgType() == 102 || msgBean.getMsgType() == 101)) {
                    //特殊情况，过滤阅后即焚信息
                    if (msgBean.getAutoDel() == 0)
                        //非阅后即焚的消息直接回执
                        sendReceiptMsg(msgBean.getMsgId(), msgBean.getMsgType());
                }
            }
        }
    }

    /**
     * Updates the title to the event's text when the event is for this group and the group is
     * loaded.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPostBody.GroupUpdateRefreshBody body) {
        if (mGroupDetailsBean != null) {
            if (body.groupId > 0 && mFromGroupId == body.groupId) {
                txtTitle.setText(body.getTitle());
            }
        }
    }

    /**
     * In single chats, a conversation refresh rebinds every row.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBusPostBody.ConversationRefreshBody body) {
        if (mFromGroupId == 0) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Status update for an outgoing message. Type 30 is ignored. dealStatus 99 removes the item;
     * otherwise the item is updated, scrolling unless sendStatus is 3. A failure shows the error
     * and may mark the friend as removed, and a success moves a resent item to the newest
     * position.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onMsgThread(MsgEvent event) {
        if(event.getMsgBean() != null && event.getMsgBean().getMsgType() == 30)return;
        if (event.getMsgBean().getDealStatus() == 99) {
            MyMessage myMessage = MyMessageUtil.changeToMyMessageBean(mFromGroupId, event.getMsgBean(), mFriendBean, mGroupDetailsBean);
            mAdapter.delete(myMessage);
        } else {
            MyMessage myMessage = MyMessageUtil.changeToMyMessageBean(mFromGroupId, event.getMsgBean(), mFriendBean, mGroupDetailsBean);
            boolean isBottom = true;
            if (event.getMsgBean().getSendStatus() == 3) {
                isBottom = false;
            }
            mAdapter.updateMessage(myMessage, isBottom);
            if (event.getMsgBean().getMessageStatus() == IMessage.MessageStatus.SEND_FAILED.ordinal()) {
                //提示发送失败
                ToastUtils.toastShowInCenter(App.getInstance(), event.getMsg());
                //判断是好友或陌生人
                if (event.getMsgBean().getToGroupId() == 0 && event.getMsgBean().getToUserId() == mFromUserId) {
                    isFriendOrNot(event.getMsg());
                }
            } else if (event.getMsgBean().getMessageStatus() == IMessage.MessageStatus.SEND_SUCCEED.ordinal()) {//重新发送移到最上面去
                moveFirst(myMessage);
            }

        }
    }

    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onFileMsgEvent(FileMsgEvent event) {
        MyMessage myMessage = MyMessageUtil.changeToMyMessageBean(mFromGroupId, event.getMsgBean(), mFriendBean, mGroupDetailsBean);
        if (event.getMsgBean().getMsgType() == 3) {
            if (event.getDealType() == 1) {
                // Updates upload or download progress. For type 3 with dealType 1, the percentage
                // is shifted by 300: 42.0 becomes 342. Failure and success are handled as in
                // onMsgThread.
                myMessage.setProgress(300 + (int) event.getPercentage());
            }else {
                myMessage.setProgress((int) event.getPercentage());
            }
            mAdapter.updateMessage(myMessage, false);
        } else {
            myMessage.setProgress((int) event.getPercentage());
            mAdapter.updateMessage(myMessage, false);
        }

        if (event.getMsgBean().getMessageStatus() == IMessage.MessageStatus.SEND_FAILED.ordinal()) {
            //提示发送失败
            ToastUtils.toast(App.getInstance(), event.getMsg());
            //判断是好友或陌生人
            isFriendOrNot(event.getMsg());
        } else if (event.getMsgBean().getMessageStatus() == IMessage.MessageStatus.SEND_SUCCEED.ordinal()) {//重新发送移到最上面去
            moveFirst(myMessage);
        }
    }

    /**
     * Only items recorded in resendMsg move. Example: a resent item at position 5 is removed,
     * added again at 0, rows 0 to 4 are refreshed, and its entry is dropped. An item already at
     * position 0 keeps its entry.
     */
    private void moveFirst(MyMessage myMessage) {
        if (!resendMsg.isEmpty()) {
            if (resendMsg.get(myMessage.getMsgBean().getSendSerialNo()) != null) {
                int postion = mAdapter.getMessagePositionById(myMessage.getMsgId());
                if (postion != 0) {
                    mAdapter.delete(myMessage);
                    mAdapter.addToStart(myMessage, true);
                    mAdapter.notifyItemRangeChanged(0, postion);
                    resendMsg.remove(myMessage.getMsgBean().getSendSerialNo());
                }
            }
        }
    }

    /**
     * Call records between the current user and this friend are added at the newest position, and
     * only in single chats.
     */
    @Subscribe(priority = 1, sticky = false, threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CallMsgRefreshEvent call) {
        MsgBean bean = call.getMsgBean();
        Logger.d(TAG, bean.toString());
        if (bean.getIsReceive() && bean.getFromUserId() == mFromUserId
                && mFromGroupId == 0) {
            MyMessage myMessage = MyMessageUtil.changeToMyMessageBean(mFromGroupId, bean, mFriendBean, mGroupDetailsBean);
            mAdapter.addToStart(myMessage, true);
        } else if (!bean.getIsReceive() && bean.getToUserId() == mFromUserId && mFromGroupId == 0) {
            MyMessage myMessage = MyMessageUtil.changeToMyMessageBean(mFromGroupId, bean, mFriendBean, mGroupDetailsBean);
            mAdapter.addToStart(myMessage, true);
        }
        if (call.getMsgBean().getMessageStatus() == IMessage.MessageStatus.SEND_FAILED.ordinal()) {
            ToastUtils.toast(App.getInstance(), call.getMsg());
            isFriendOrNot(call.getMsg());
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void remarkEvent(EventBusPostBody.RemarkNameBody body) {
        // A remark change of this chat's friend sets the title to the new remark, or the nickname
        // when the remark is empty.
        if (mFromGroupId != 0 || body.friendBean.getUserId() != mFromUserId) return;
        String remark = body.friendBean.getFriendRemark();
        txtTitle.setText(TextUtils.isEmpty(remark) ? body.friendBean.getNickname() : remark);
    }


    /**
     * True when the bean belongs to the open group, or when its sender is the open friend id.
     */
    private boolean isCurrentChat(MsgBean msgBean) {
        if (mFromGroupId > 0 && msgBean.getToGroupId() == mFromGroupId || (mFromUserId > 0 && msgBean.getFromUserId() == mFromUserId)) {
            return true;
        }
        return false;
    }

    /**
     * When the server error says the other side is not a friend, the friend is stored with status
     * 1 and the input bar is replaced by the re-add hint.
     */
    private void isFriendOrNot(String msg) {
        if (mFriendBean == null) return;
        if (msg.contains("对方不是你的好友")) {
            //对方把你删除
            mFriendBean.setStatus(1);
            FriendBeanDaoUtils.insertMultOne(mFriendBean);
            llQuitHint.setVisibility(View.VISIBLE);
            tvQuitHintText.setText("你们还不是好友，重新添加好友即可通讯");
            chatInput.setVisibility(View.GONE);
        }
    }

    /**
     * Presenter results refresh the title and the input or hint state.
     */
    @Override
    public void onGetGroupDetail(GroupDetailsBean bean) {
        initTitle(bean, null);
    }

    @Override
    public void onGetFriend(FriendBean bean) {
        initTitle(null, bean);
    }

    @Override
    public void onGetGroupDetailFailed(String msg) {
    }


    @Override
    public void onGetFriendFailed(int status, String msg) {
    }

    @Override
    public void OnFailed(String msg) {
    }

    @Override
    public void OnSuccess(Object t) {
    }

    /**
     * Status 1 shows "online". Status 2 shows the last-online time read from an epoch-ticks
     * string: the time only for today, prefixed for yesterday, and a date for older times.
     * Statuses 0 and 3 hide the line.
     */
    @Override
    public void onLineSuccess(FriendOnLineResBody body) {
        int onlineStatus = body.getOnlineStatus();
        tv_onLine_time.setVisibility(View.VISIBLE);
        if (onlineStatus == 0) {
            tv_onLine_time.setVisibility(View.GONE);
            tv_onLine_time.setText("");
        } else if (1 == onlineStatus) {
            tv_onLine_time.setText("在线");
        } else if (2 == onlineStatus) {
            long onlineTime = Long.parseLong(body.getOnlineTime());
            if (DateUtils.isToday(onlineTime)) {
                tv_onLine_time.setText("最后上线时间：" + DateUtils.getHoursData(onlineTime));
            } else if (DateUtils.isYesterday(onlineTime)) {
                tv_onLine_time.setText("最后上线时间：昨天 " + DateUtils.getHoursData(onlineTime));
            } else {
                tv_onLine_time.setText("最后上线时间:" + DateUtils.getMegListTime(Long.valueOf(onlineTime)));
            }
        } else if (3 == onlineStatus) {
            tv_onLine_time.setVisibility(View.GONE);
            tv_onLine_time.setText("");
        }
    }

    //根据音频输出设备判断通话状态
    private LockManager.PhoneState getInCallPhoneState() {
        // Speaker, Bluetooth SCO or wired-headset output counts as a hands-free call; otherwise
        // the state is IN_CALL.
        AudioManager audioManager = ServiceUtil.getAudioManager(this);
        if (audioManager.isSpeakerphoneOn() || audioManager.isBluetoothScoOn() || audioManager.isWiredHeadsetOn()) {
            return LockManager.PhoneState.IN_HANDS_FREE_CALL;
        } else {
            return LockManager.PhoneState.IN_CALL;
        }
    }

    /**
     * A return from the permission settings page always asks again. For other codes, a result
     * other than OK ends here. The switch below has no case for CODE_PERMISSION_CHECK.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_PERMISSION_CHECK) {
            requestPermissions();
        } else if (resultCode != RESULT_OK) {
            return;
        }
        List<LocalMedia> selectList;
        switch (requestCode) {
            case AT_SELECT_FRIEND:
                // The chosen member replaces the typed "@" with a mention span that carries the
                // member's user id.
                GroupUserBean bean = (GroupUserBean) data.getSerializableExtra("bean");
                mInputView.addSpanReplaceAt(bean.getShowName() + " ", (int) bean.getUserId());
                showSoftInput();
                break;
            case CODE_SEND_CARD:
                // The card is sent first, then the optional leave-word as a separate text message.
                String leaveWord = data.getStringExtra("leaveWord");
                UserCardReqBody body = (UserCardReqBody) data.getSerializableExtra("carBean");
                if (body == null) {
                    return;
                }
                sendUserCard(body);
                if (!TextUtils.isEmpty(leaveWord)) {
                    sendTxt(leaveWord);
                }
                break;
            case CODE_SELECT_VIDEO:
                // 视频
                selectList = PictureSelector.obtainMultipleResult(data);
                // An empty selection shows a toast. For video and camera results, only the first
                // item is sent.
                if (selectList == null || selectList.isEmpty()) {
                    ToastUtils.toast(App.getInstance(), "空文件");
                    return;
                }
                LocalMedia video = selectList.get(0);
                sendVideo(video);
                break;
            case CODE_SELECT_IMAGE:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList == null || selectList.isEmpty()) {
                    ToastUtils.toast(App.getInstance(), "空文件");
                    return;
                }
                LocalMedia image = selectList.get(0);
                sendImage(image);
                break;
            case CODE_GALLERY_IMAGE:
                selectList = PictureSelector.obtainMultipleResult(data);
                if (selectList == null || selectList.isEmpty()) {
                    ToastUtils.toast(App.getInstance(), "空文件");
                    return;
                }
                // Every chosen gallery image is sent in order, each checked separately by
                // sendImage.
                for (LocalMedia localMedia : selectList) {
                    sendImage(localMedia);
                }
                break;
            case CODE_BURN:
                // Three seconds after the viewer closes, the message is marked read, and a
                // recalled one (isHint 1) only gets a toast. Otherwise the item is updated, an
                // AutoDelMsgBody is queued for the server, Action_Burn_Out is broadcast at once
                // and again 500 ms later, and a MsgBurnEvent is posted.
                boolean isAutoDel = data.getBooleanExtra("autoDel", false);
                if (isAutoDel) {//阅后即焚消息查阅完毕，发送消息给服务器
                    long msgId = data.getLongExtra("msgId", 0);
                    if (msgId > 0) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Logger.d(TAG, "CODE_BURN Thread id = " + Thread.currentThread().getId());
                                MsgBean msgBean = NormalMsgService.getInstance().setMsgRead(msgId);
                                if (msgBean.getIsHint() == 1){
                                    ToastUtils.toastShowInCenter(PrivateChatActivity.this.getApplicationContext(),"消息已经被撤销");
                                    return;
                                }
                                //更新消息列表中的该消息
                                MyMessage myMessage = MyMessageUtil.changeToMyMessageBean(mFromGroupId, msgBean, mFriendBean, mGroupDetailsBean);
                                mAdapter.updateMessage(myMessage, false);
                                AutoDelMsgBody body = new AutoDelMsgBody();
                                body.setMsgId(myMessage.getMsgBeanId() + "");
                                body.setGroupId(mFromGroupId);
                                long friendUserId = 0;
                                if (mFromGroupId <= 0) {
                                    friendUserId = mFromUserId;
                                }
                                body.setFriendUserId(friendUserId);
                                SendQueueService.getInstance().addQueue(body);
                                // 发送广播通知预览界面 销毁
                                Intent intent = new Intent("Action_Burn_Out");
                                intent.putExtra("msgId", msgId);
                                sendBroadcast(intent);

                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendBroadcast(intent);
                                    }
                                }, 500);

                                EventBus.getDefault().post(new MsgEventBusBody.MsgBurnEvent(msgBean.getMsgId()));
                            }
                        }, 3000);
                    }
                }
                break;
        }
    }

    /**
     * Fills the input panel's favourite gif list with the result of the request made in onCreate.
     */
    @Override
    public void getEmojisSuccess(List<FavoriteEmojiBody> favoriteEmojiList) {
        chatInput.setFavoriteGifData(favoriteEmojiList);
    }

    /**
     * Operation type 1 adds the returned emoji to the panel, and type 2 removes it; each shows its
     * own toast.
     */
    @Override
    public void operateEmojiSuccess(int operateType, FavoriteEmojiBody emojis) {
        if (1 == operateType) {
            //添加成功
            chatInput.setFavoriteGifData(emojis);
            ToastUtils.toastShowInCenter(this, "添加成功");
        } else if (2 == operateType) {
            //删除成功
            chatInput.deleFavoriteEmoji(emojis);
            ToastUtils.toastShowInCenter(this, "删除成功");
        }
    }

    @Override
    public void operateEmojiError(String msg) {
        ToastUtils.toastShowInCenter(this, msg);
    }
}
