/*
 * Runs one multi-party voice call at a time as a lazily created singleton, from dialing or ringing
 * through teardown. An outgoing call goes initVoip, then checkFriendInfo, then a config fetch,
 * then initVoipTask, startCall and init. The session callback in startCall fills the static voipId
 * and voipCode, sends the call message and starts the publisher. An incoming call enters through
 * initVoipCallee, and later control messages arrive through onCallEvent. The first audio from a
 * participant reaches beginPlayData, which starts CallTimer; all timer tasks share voipTimer, and
 * stopCallAndCallee ends each call with resetState.
 */
package com.belrofen.voip;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.belrofen.Message.CallMsgEvent;
import com.belrofen.R;
import com.belrofen.activity.MainActivity;
import com.belrofen.activity.TelMultiActivity;
import com.belrofen.app.App;
import com.belrofen.bean.CallMsgBody;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.components.widget.floatWindow.FloatActionController;
import com.belrofen.components.widget.floatWindow.FloatWindowManager;
import com.belrofen.components.widget.floatWindow.permission.FloatPermissionManager;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.service.CallMsgService;
import com.belrofen.service.VoiceService;
import com.belrofen.utils.DeviceIdUtil;
import com.belrofen.utils.Logger;
import com.belrofen.utils.NetworkUtil;
import com.belrofen.utils.ServiceUtil;
import com.belrofen.utils.StringUtil;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.ToastUtils;
import com.belrofen.utils.concurrent.TodayExecutors;
import com.belrofen.voip.audio.OutgoingRinger;
import com.belrofen.voip.audio.TodayAudioManager;
import com.belrofen.voip.locks.LockManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.zip.CRC32;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;

public class VoipMultiManager {

    private static final String TAG = VoipMultiManager.class.getSimpleName();
    private static final int MAX_TIMEOUT = 5 * 1000;
    public static String voipId = "";    //当前通话 did
    /**
     * Set back to 0 by beginCallEngaged; CallTimer.count runs its per-participant checks and its
     * elapsed-time display only while this is above zero and the call is In_Calling.
     */
    public static long LastCallDataTime = 0L;
    /**
     * TimeoutTimer counts this many one-second ticks before leaving the call, and CallTimer
     * compares a participant's invite time against Wait_Seconds * 1000 = 40000 ms.
     */
    public static final int Wait_Seconds = 40;  //40s不接电话、不发数据，主叫方提示 对方无应答,取消拨号

    public static final int MAX_Tel_User_Num = 4; //限制群通话人数上线4人
    /**
     * Milliseconds; CallTimer removes a participant once now minus that participant's lastDataTime
     * reaches 30000.
     */
    public static final int Calling_Time_Out = 30 * 1000; //通话过程中，30秒没有对方发数据

    public static final int CallType_Call = 1;
    public static final int CallType_Callee = 2;
    /**
     * Passed as the intent "type" by the five-argument openTel when the requested peer already
     * belongs to the running call, so the screen is reopened instead of a new call starting.
     */
    public static final int CallType_Reopen = 99;
    private static final ExecutorService executor = TodayExecutors.newCachedSingleThreadExecutor(TAG);
    /**
     * Incremented once per TimeoutTimer tick and reset to 0 by init and resetState; reaching
     * Wait_Seconds makes the timer leave the call.
     */
    private int activityOpenSeconds;

    private TimerTask checkFrontTask;

    /**
     * Integer codes held in callStatus. doHangup switches on them to decide which control message
     * goes to the peer and which text is stored as the local record. Codes that no case names fall
     * through with no message.
     */
    public static class CallStatus {
        public static final int Call_Prepare = 0;   //准备语音通话

        public static final int Caller_Dialing = 1; //主叫方：拨号中
        public static final int Caller_For_Answer = 2;
        public static final int Caller_In_Calling = 3;
        public static final int Caller_Line_OK = 4;
        public static final int Caller_Calling_Ready = 5; //主动方，正在接通..
        public static final int Caller_Cancel = 6;  //主叫方：取消拨号

        public static final int Callee_Calling_Ready = 54;  //被叫方：正在接通..
        public static final int Callee_For_Answer = 53;    //被叫方：等待回复
        public static final int Callee_In_Calling = 52;   //被叫方：通话
        public static final int Callee_In_Publish = 55; //被叫方：点击接听，激活Publish

        public static final int Callee_Hangup = 59;   //被叫方：主动挂断
        public static final int Callee_Hangup_Net = 78; //被叫方：主动挂断，虚拟消息记录

        public static final int Caller_Hangup = 9;  //主叫方：主动挂断
        public static final int Caller_Hangup_Net = 77; //主叫方：主动挂断，虚拟消息记录

        public static final int Reject_Other = 70;   //对方拒绝
        public static final int Reject_Mine = 71;   //拒绝对方
        public static final int Busy_Other = 72;     //对方忙线中
        public static final int Cancel_Other = 73;  //对方取消拨号
        public static final int Cancel_Mine = 74;   //取消拨号

        public static final int Busy_Mine = 75;     //我方忙线中, 虚拟消息记录
        public static final int Cancel_Mine_Call_Timeout = 79;    //本地超过40秒没拨通, 虚拟消息记录
        public static final int Cancel_Mine_Call_Failed = 80; //拨号失败, 虚拟消息记录

        public static final int Caller_Failed = 99; //拨号失败

        /**
         * Set by beginPlayData when the first audio arrives; CallTimer only checks timeouts in
         * this state, and TimeoutTimer stops itself once it sees it.
         */
        public static final int In_Calling = 10;

    }

    /**
     * On the callee side initVoipCallee appends "_" plus the new source to whatever is stored, so
     * the value grows until resetState sets it to "".
     */
    private String from;

    private String caller;
    /**
     * callerId and calleeId are parsed with Long.parseLong or Integer.parseInt in several places,
     * so they must hold numeric user ids while a call is active.
     */
    private String callerId;
    private String callee;
    private String calleeId;
    /**
     * On the caller side this is the absolute CRC32 of the device id; on the callee side it is
     * copied from the incoming CallMsgBody.
     */
    private String voipCode;
    /**
     * Elapsed-time text written by CallTimer and read by doHangup for the duration record, which
     * substitutes "00:00" when it is empty.
     */
    private String callText;

    private String myId;            // 本端的 userId
    private String peerId;           // 另一端的 userId

    /**
     * Holds the id of the last sent or received call message, and is overwritten with the current
     * millis before most local record inserts.
     */
    private long msgId;
    /**
     * Ids of busy (action 5) messages already handled, so a repeated delivery is ignored; cleared
     * by resetState.
     */
    private Set<Long> msgSet = new HashSet<>();
    private boolean floatWindowOpen = false;//是否打开浮动窗口值
    private boolean shouldCheckFront = true;
    /**
     * shouldShowFloatSet compares this with voipId, so the prompt only applies to the call it was
     * recorded for.
     */
    private String floatSettingId = "";     //用来记录用户是否主动打开了 悬浮窗开关

    private WifiManager.MulticastLock multicastLock;
    private boolean isSpeakerphoneOn = false;
    private boolean isWiredHeadsetOn = false;

    private boolean isMuting = false;
    /**
     * Set true only by stopCallAndCallee when no publisher existed; while true, further
     * stopCallAndCallee calls return at once, until init sets it false again.
     */
    private boolean isFinishing = false;

    /**
     * Start millis of the current call; each TimeoutTimer captures it at creation and stops itself
     * when the field no longer matches, so a timer left from an earlier call ends.
     */
    private long openTicks;
    private int callType = CallType_Call;
    private int callStatus = CallStatus.Caller_Dialing;

    private VoipObject voipObject;
    /**
     * Guards beginCallEngaged so the publisher and puller are started once per call; cleared by
     * stopCallAndCallee.
     */
    private boolean inCalling = false;
    /**
     * Taken from the publisher after it starts and handed to the puller's start, so both share one
     * audio session.
     */
    int audioSessionId = -1;

    private String callName = ""; //所有用户的名字，以、隔开
    /**
     * Set true once telUserIdList holds more than one participant and passed into every stored
     * record; only resetState sets it back to false.
     */
    private boolean isGroupTel = false;

    int callTimes = 0;
    private StringBuilder logStringBuilder = new StringBuilder();

    private LockManager lockManager;
    private AudioManager audioManager;


    /**
     * Both media tasks are created lazily in initVoipTask and stopped and nulled in
     * stopCallAndCallee, so a null value means no media for the current call.
     */
    private PublisherMultiBase publisherTask;
    private PullerMultiBase pullerTask;
    private NetWorkSpeed netWorkSpeed;

    private VoipListner voipListner;
    private CallTimer callTimer;
    private TimeoutTimer timeoutTimer;
    /**
     * One Timer carries the timeout, call-timer, front-check and net-speed tasks. init cancels the
     * previous Timer, which also discards every task still scheduled on it, before creating a new
     * one.
     */
    private Timer voipTimer;
    private TodayAudioManager todayAudioManager;
    /**
     * Join (action 8) messages that arrive before the puller exists; initVoipCallee replays the
     * ones for the current call after its config fetch and then empties the list.
     */
    private List<MsgBean> callMsgList = new ArrayList<>();
    private boolean isPauseMusic;

    /**
     * A CopyOnWriteArrayList, so the timer thread can iterate while other threads add or remove
     * participants; each iterator walks a snapshot, and removals during a loop don't throw. The
     * local user is never added, because otherJoinTel returns early for it.
     */
    private List<VoipUserInfo> telUserIdList = new CopyOnWriteArrayList<>();


    /**
     * Private so instances only come from getInstance; both services come from the application
     * context.
     */
    private VoipMultiManager() {
        lockManager = new LockManager(App.getInstance());
        audioManager = ServiceUtil.getAudioManager(App.getInstance());
    }

    private static volatile VoipMultiManager voipManager;

    /**
     * Double-checked locking; the volatile field makes other threads see the instance only after
     * it is fully constructed.
     */
    public static VoipMultiManager getInstance() {
        if (voipManager == null)

            synchronized (VoipMultiManager.class) {
                if (voipManager == null) {
                    voipManager = new VoipMultiManager();
                }
            }
        return voipManager;

    }


    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }


    public boolean isMuting() {
        return isMuting;
    }


    /**
     * Returns false while no publisher exists, that is before initVoipTask and after a call is
     * stopped.
     */
    public boolean isUseMainLine() {
        if (publisherTask != null) {
            return publisherTask.isUseMainLine();
        }
        return false;
    }


    public boolean floatWindowOpen() {
        return floatWindowOpen;
    }

    public void setFloatWindowOpen(boolean floatWindowOpen) {
        this.floatWindowOpen = floatWindowOpen;
    }

    /**
     * 设置语音模式为免提
     */
    public void setSpeakerphoneOn(boolean on) {
        // The flag is read later by beginPlayData when communication audio starts, and the setting
        // is applied to VoiceService immediately.
        this.isSpeakerphoneOn = on;
        VoiceService.getInstance().setSpeakerphoneOn(on);
    }

    public boolean isSpeakerphoneOn() {
        return isSpeakerphoneOn;
    }

    public boolean isShouldCheckFront() {
        return shouldCheckFront;
    }

    public void setShouldCheckFront(boolean shouldCheckFront) {
        this.shouldCheckFront = shouldCheckFront;
    }

    public boolean isFloatShow() {
        return FloatWindowManager.isShown();
    }

    public boolean shouldShowFloatSet(Context activity) {
        // Granting the overlay permission clears the recorded call id, so the prompt is not shown
        // again for this call.
        boolean floatPermission = FloatPermissionManager.getInstance().checkPermission(activity);
        if (floatPermission) {
            setFloatSettingId("");
        }
        // True only without overlay permission and when the recorded id equals the current call
        // id; for example floatSettingId "123" with voipId "123" gives true, while voipId "456"
        // gives false.
        return !floatPermission && !TextUtils.isEmpty(floatSettingId) && floatSettingId.equalsIgnoreCase(voipId);
    }

    public void setFloatSettingId(String floatSettingId) {
        this.floatSettingId = floatSettingId;
    }

    public String getCalleeId() {
        return this.calleeId;
    }

    public String getCallName() {
        return callName;
    }

    public boolean isCaller(String toUserId) {
        // True when the given id is the other side of the current call: the callee when this side
        // dialed, the caller when this side was called. Comparison ignores case, and toUserId must
        // not be null.
        if (callType == CallType_Call && toUserId.equalsIgnoreCase(calleeId)
                || callType == CallType_Callee && toUserId.equalsIgnoreCase(callerId)) {
            return true;
        }

        return false;
    }

    /*
     * 主动拨打
     */
    public synchronized void initVoip(String from, String callee, String calleeId) {
        // A new TodayAudioManager is made for each outgoing call; startCallRing, doHangup and
        // adjustStreamVolume use it later.
        todayAudioManager = new TodayAudioManager(App.getInstance());
        openTicks = System.currentTimeMillis();
        this.callType = CallType_Call;  //主动
        this.callStatus = CallStatus.Caller_Dialing;  //正在向服务器请求拨号
        this.from = from;

        this.caller = SystemConfigure.getUserId();
        this.callerId = SystemConfigure.getUserId();
        this.callee = callee;
        this.calleeId = calleeId;
        // Long.parseLong throws for a non-numeric id, after the fields above have already been
        // assigned.
        SystemConfigure.updateCurrentTelInfo(Long.parseLong(calleeId));

        this.peerId = calleeId;
        this.myId = this.callerId;

        VoiceService.getInstance().setNormalMode();
        // The rest of the dialing flow runs asynchronously from here: a friend check, a config
        // fetch, then the session request.
        checkFriendInfo(this.calleeId);
    }


    /*
     * 被动通话时，收到对方通话请求后，在服务器对应频道"静静"等候对方通话
     */
    public synchronized void initVoipCallee(String from, MsgBean inputMsgBean, CallMsgBody callMsgBody, String caller, String callerId, long msgId, int openType) {
        // The call id from the message decides the path: empty is ignored, a different id while
        // busy is answered as busy, no current call starts ringing, and the same id only adds a
        // participant.
        Logger.d(TAG, "initVoipCallee " + "VoipMultiManager.voipId=" + voipId + "、callMsgBody.getVoipId()=" + callMsgBody.getVoipId() + "、from=" + from);
        if (TextUtils.isEmpty(callMsgBody.getVoipId())) {
            return;
        }

        // The current call is left untouched; the sender gets a missed-call record here and a busy
        // reply, which carries the current call's voipCode and callerId.
        if (!TextUtils.isEmpty(voipId) && !TextUtils.equals(callMsgBody.getVoipId(), voipId)) {
            Logger.w(TAG, "当前正在忙：voip=" + voipId + "、msg voip=" + callMsgBody.getVoipId());
            CallMsgService.getInstance().insertCalleeMsg("未接电话", inputMsgBean.getMsgId(), inputMsgBean.getFromUserId(), 0, callMsgBody.getVoipId(), isGroupTel);
            // 5：忙线
            CallMsgService.getInstance().sendCallMsg(inputMsgBean.getFromUserId(), 5, callMsgBody.getVoipId(), voipCode,
                    0, callerId);

            return;
        }

        // True only when no call is active, which makes this the first invitation and the one that
        // sets up ringing and media.
        boolean isRingPlay = TextUtils.isEmpty(voipId);
        if (!isRingPlay && !TextUtils.equals(callMsgBody.getVoipId(), voipId)) {
            return;
        }

        VoiceService.getInstance().setNormalMode();
        openTicks = System.currentTimeMillis();
        this.callType = CallType_Callee;
        // Example: a stored from of "" and a new source "push" give "_push".
        this.from = this.from + "_" + from;
        this.msgId = msgId;
        this.myId = SystemConfigure.getUserId();


        if (isRingPlay) {
            todayAudioManager = new TodayAudioManager(App.getInstance());
            this.callStatus = CallStatus.Callee_For_Answer;  //等就接听、拒绝
            this.caller = caller;
            this.callerId = callerId;
            this.voipCode = callMsgBody.getVoipCode();
            this.peerId = callerId;
            VoipMultiManager.voipId = callMsgBody.getVoipId();

            this.callee = SystemConfigure.getUserId();
            this.calleeId = SystemConfigure.getUserId();
            SystemConfigure.updateCurrentTelInfo(Long.parseLong(this.callerId));
            // Ringing starts before the config fetch, so the user hears the call without waiting
            // for the network.
            startAnswerRing();
            //激活 Puller 等待
            QuicUtil.getVoipUrlConfig(new QuicUtil.GetConfigListener() {
                @Override
                public void onSuccessful() {
                    // init must run before initVoipTask here: it creates voipTimer and the timeout
                    // timer, and initVoipTask uses the peerId set above.
                    init();
                    initVoipTask();
                    pullerTask.addUser(callerId, voipCode);

                    // Only queued joins whose call id matches are applied; the whole queue is then
                    // cleared, which drops joins for other calls as well.
                    if (callMsgList.size() > 0) {
                        Iterator<MsgBean> msgBeanIterator = callMsgList.iterator();
                        while (msgBeanIterator.hasNext()) {
                            MsgBean msgBean = msgBeanIterator.next();
                            CallMsgBody callMsgBody = msgBean.getCallMsgBody();
                            if (VoipMultiManager.voipId.equals(callMsgBody.getVoipId() + "")) {
                                if (pullerTask != null) {
                                    otherJoinTel(inputMsgBean, callMsgBody);
                                }
                            }
                        }
                        callMsgList.clear();
                    }


                    // Name and icon stay unset when the caller is not in the local friend table.
                    FriendBean callerFriend = GreenDaoInstance.getInstance().friendBeanDao.load(Long.parseLong(callerId));

                    VoipUserInfo voipUserInfo = new VoipUserInfo();
                    voipUserInfo.setUserId(callerId);
                    if(callerFriend != null){
                        voipUserInfo.setUserName(callerFriend.getShowName());
                        voipUserInfo.setUserIconURL(callerFriend.getLargePhotoUrl());
                    }

                    otherJoinTel(voipUserInfo, callerId);

                    // A positive openType is used as intent flags for TelMultiActivity.
                    if (openType > 0) {
                        openTel(App.getInstance(), openType, CallType_Callee, from);
                    }

                    // The one-second sleep happens on a separate thread, so the config callback
                    // returns at once before the main-line event is posted.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            EventBusPostBody.UdpMainLineChangeBody udpMainLineChangeBody = new EventBusPostBody.UdpMainLineChangeBody(true);
                            EventBus.getDefault().post(udpMainLineChangeBody);
                        }
                    }).start();

                }

                @Override
                public void onFailed() {
                    // Any state set before the fetch is torn down by stop before the error toast.
                    stop();
                    ToastUtils.toast(App.getInstance(), "获取电话服务失败，请检查网络");
                }
            });
        } else {
            otherJoinTel(inputMsgBean, callMsgBody);
        }

        Logger.d(TAG, "from " + from + "、init voipId=" + voipId + "、myId=" + myId + "、peerId=" + peerId + "、"
                + "voipCode=" + voipCode + "、callerId=" + callerId + "、" + "tel user list size=" + telUserIdList.size());
    }

    /**
     * Prepares per-call runtime state: flags, the shared Timer, the timeout timer, telephone info
     * in SystemConfigure, a broadcast that cancels the call notification, and the wired-headset
     * state. voipTimer has to exist before startTimeoutTimer and NetWorkSpeed, because both
     * schedule on it.
     */
    private void init() {
        isFinishing = false;
        isMuting = false;

        if (voipTimer != null) voipTimer.cancel();
        voipTimer = new Timer();

        if (App.getInstance().isDebug()) {
            netWorkSpeed = new NetWorkSpeed(App.getInstance());
            netWorkSpeed.startShowNetSpeed();
        }

        // The timer captures the static voipId and openTicks as they stand now; for an outgoing
        // call the id is usually still empty at this point.
        startTimeoutTimer(voipId);

        SystemConfigure.setCurrentTelTicks();
        SystemConfigure.setCurrentTelDid("");
        SystemConfigure.setCurrentTelStyle(1);
        Intent cancelNotify = new Intent();
        cancelNotify.setAction("com.belrofen.prod.call.Cancel.notifycation");
        App.getInstance().sendBroadcast(cancelNotify);

        activityOpenSeconds = 0;

        isWiredHeadsetOn = audioManager.isWiredHeadsetOn();

        QuicUtil.getVoipConfig(new QuicUtil.GetAccessPointListener() {
            @Override
            public void onSuccessful() {

            }

            @Override
            public void onFailed() {

            }
        });

    }

    /**
     * Returns identity and per-call fields to their defaults; it doesn't stop media or timers.
     * Clearing the static voipId is what lets initVoipCallee treat the next invitation as new and
     * lets openTel start a new call.
     */
    private void resetState() {
        Logger.d(TAG, "initState");
        // 故意抛出异常，记录调用栈
        try {
            int i = 10 / 0;
        } catch (Exception e) {
            Logger.e(TAG, e);
        }

        openTicks = 0;
        callMsgList.clear();
        msgSet.clear();
        this.callType = CallType_Call;
        this.callStatus = CallStatus.Caller_Dialing;
        this.isSpeakerphoneOn = false;

        this.from = "";
        this.caller = "";
        this.callerId = "";
        this.callee = "";
        this.calleeId = "";
        this.callText = "";


        SystemConfigure.updateCurrentTelInfo(0);
        VoipMultiManager.voipId = "";
        this.voipCode = "";
        this.msgId = 0;
        this.peerId = "";
        this.myId = "";

        this.callName = "";
        this.isGroupTel = false;

        this.telUserIdList.clear();

        activityOpenSeconds = 0;
    }

    public void setVoipListner(VoipListner voipListner) {
        this.voipListner = voipListner;
    }

    public void removeVoipListner() {
        voipListner = null;
    }

    /**
     * The sender id is myId_peerId and the puller id is peerId_myId, so each side's sender id is
     * the other side's puller id. Example: myId "12" and peerId "34" give sender "12_34" and
     * puller "34_12", and the peer computes sender "34_12". Each task is created only when absent.
     */
    private void initVoipTask() {
        try {
            if (publisherTask == null) {
                String peerPacketId = peerId;
                String myPacketId = myId;
                String senderId = myId + "_" + peerPacketId;
                String pullerId = peerId + "_" + myPacketId;

                Logger.d(TAG, "当前使用 UDP 进行通话 url=" + ApiConstants.VoipLocalUrl + "、port=" + ApiConstants.VoipLocalPort + "、IPInfo=" + SystemConfigure.getIPInfo());

                publisherTask = new WebSocketMultiPublisher(senderId, publisherListener);
            }

            if (pullerTask == null) {
                // On the callee side calleeId holds the local user's id, so both sides pass their
                // callee's id as an int here.
                pullerTask = new WebSocketMultiPuller(peerId + "_" + myId, Integer.parseInt(calleeId), audioManager, pullerListener);
                // For an outgoing call voipId is still empty at first, so startCall repeats
                // initParams once the session supplies the id.
                if (publisherTask != null && !TextUtils.isEmpty(voipId)) {
                    publisherTask.initParams(voipId, voipCode, pullerTask);
                }
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so either task may still be null afterwards.
            Logger.e(TAG, e);
        }

    }

    /**
     * Adds the callee as a participant using local friend data, with the local user as inviter;
     * nothing is added when the id is not in the friend table.
     */
    private void callFriend(String friendId) {

        FriendBean friendBean = FriendBeanDaoUtils.findByUserId(Long.parseLong(friendId), false);
        if (friendBean != null) {
            VoipUserInfo voipUserInfo = new VoipUserInfo();
            voipUserInfo.setUserId(friendBean.getUserId() + "");
            voipUserInfo.setUserName(friendBean.getShowName());
            voipUserInfo.setUserIconURL(friendBean.getLargePhotoUrl());
            voipUserInfo.setInviterId(SystemConfigure.getUserId());
            voipUserInfo.setIsCallee(false);

            otherJoinTel(voipUserInfo, SystemConfigure.getUserId());
        }
    }

    public void inviteFriends(List<FriendBean> friendBeanList) {
        // For each new friend: an invite (7) to the friend, a join (8) about the friend to each
        // current participant, and a join about each current participant to the friend. Example:
        // with participant A present and B invited, B gets 7 and 8(A) and A gets 8(B). The friend
        // joins the list only after the loops, so nobody is told about themselves.
        for (FriendBean friendBean : friendBeanList) {
            VoipUserInfo voipUserInfo = new VoipUserInfo();
            voipUserInfo.setUserId(friendBean.getUserId() + "");
            voipUserInfo.setUserName(friendBean.getShowName());
            voipUserInfo.setUserIconURL(friendBean.getLargePhotoUrl());
            voipUserInfo.setInviterId(SystemConfigure.getUserId());
            voipUserInfo.setIsCallee(false);
            // 7：邀请，8：加入
            CallMsgService.getInstance().sendCallMsg(friendBean.getUserId(), 7, voipId + "", voipCode, 0, callerId, voipUserInfo);
            for (VoipUserInfo telUserInfo : telUserIdList) {
                CallMsgService.getInstance().sendCallMsg(Long.parseLong(telUserInfo.getUserId()), 8, voipId + "", voipCode, 0, callerId, voipUserInfo);
            }
            for (VoipUserInfo telUserInfo : telUserIdList) {
                CallMsgService.getInstance().sendCallMsg(friendBean.getUserId(), 8, voipId + "", voipCode, 0, callerId, telUserInfo);
            }
            otherJoinTel(voipUserInfo, SystemConfigure.getUserId());
        }

        // More than one participant turns the call into a group call for every later record.
        if (telUserIdList.size() > 1) {
            isGroupTel = true;
        }
    }

    private void startCall(int callType, String from, String fromUserId, String callee, String calleeId) {
        // Ringing starts before the session request so the caller hears it while waiting.
        startCallRing();

        callText = "";
        long timestamp = System.currentTimeMillis();
        // The token and the query string are built from the same caller, callee and timestamp
        // values.
        QuicUtil.startSession(Voip.getHashToken(from, fromUserId, callee, calleeId, timestamp), String.format(Locale.getDefault(),
                "caller=%s&caller_user_id=%s&callee=%s&callee_user_id=%s&timestamp=%d",
                from, fromUserId, callee, calleeId, timestamp), from, new QuicUtil.VoipObjectListener() {
            @Override
            public void onStartSessionOk(VoipObject voipObject) {
                // A result whose callee no longer matches the current call is dropped, so a late
                // reply can't take over a newer call.
                if (!calleeId.equals(VoipMultiManager.this.calleeId)) {
                    return;
                }
                VoipMultiManager.voipId = voipObject.getDid() + "";
                callStatus = CallStatus.Caller_Line_OK;
                callStatus = CallStatus.Caller_Calling_Ready;
                // CRC32 values lie between 0 and 2^32 - 1 and fit in a long, so Math.abs leaves
                // the value unchanged; it is sent as a decimal string.
                voipCode = Math.abs(getCRC32(DeviceIdUtil.DEVICE_ID)) + "";

                // Fills the timeout timer's call id if it was created while voipId was still
                // empty.
                timeoutTimer.resetVoipDid(voipId);
                initVoipTask();
                if (publisherTask != null) {
                    publisherTask.initParams(voipId, voipCode, pullerTask);
                }
                if (pullerTask != null) {
                    pullerTask.addUser(calleeId, voipCode);
                }

                callFriend(calleeId);


                // The call message (1) carries the local user's info; beginCallEngaged then starts
                // publishing before the callee answers.
                VoipUserInfo voipUserInfo = getMyVoipUserInfo();
                // 1：呼叫
                CallMsgService.getInstance().sendCallMsg(Integer.parseInt(calleeId), 1, voipId + "", voipCode, 0, callerId, voipUserInfo);


                beginCallEngaged();
            }

            @Override
            public void onGetPointOk(VoipObject voipObject) {
                Log.d(TAG, "startCall voipObject = " + voipObject.toString());
                if (!TextUtils.isEmpty(voipObject.getPushUri())) {
                    switch (voipObject.getStatusCode()) {
                        case 200:
                            VoipMultiManager.this.voipObject = voipObject;
                            break;
                        case 408:
                            ToastUtils.toast(App.getInstance(), R.string.tel_calling_no_response);
                            doHangup(VoipMultiManager.voipId);
                            break;
                        default:
                            ToastUtils.toast(App.getInstance(), R.string.tel_no_channel);
                            doHangup(VoipMultiManager.voipId);
                    }
                    Log.d(TAG, "startCall accept: success ：" + voipObject.toString());
                }
            }

            @Override
            public void onFailed(VoipObject voipObject) {
                Log.e(TAG, "startCall: accept error");
            }
        });
    }

    private VoipUserInfo getMyVoipUserInfo() {
        // Rebuilt from SystemConfigure on each call, so it reflects the current nickname and
        // photo.
        VoipUserInfo voipUserInfo = new VoipUserInfo();
        voipUserInfo.setUserId(SystemConfigure.getUserId());
        voipUserInfo.setUserName(SystemConfigure.getNickname());
        voipUserInfo.setUserIconURL(SystemConfigure.LargePhotoUrl);

        return voipUserInfo;
    }


    private VoipUserInfo getFriendVoipUserInfo(long userId) {
        // Uses the nickname, whereas callFriend and inviteFriends use the show name; returns null
        // for a user not in the friend table.
        FriendBean friendBean = FriendBeanDaoUtils.findByUserId(userId, false);
        if (friendBean != null) {
            VoipUserInfo voipUserInfo = new VoipUserInfo();
            voipUserInfo.setUserId(userId + "");
            voipUserInfo.setUserName(friendBean.getNickname());
            voipUserInfo.setUserIconURL(friendBean.getLargePhotoUrl());

            return voipUserInfo;
        }

        return null;
    }

    private long getCRC32(String content) {
        // getBytes uses the platform default charset, so the same id hashes the same on a given
        // device.
        CRC32 crc32 = new CRC32();
        crc32.update(content.getBytes());
        return crc32.getValue();
    }


    /*
     * 收到约定方通话请求消息，点击接听
     */
    public void startPickup() {
        // Callee_In_Publish is set first, so a hangup in this window still goes through doHangup's
        // duration branch and sends 6.
        callStatus = CallStatus.Callee_In_Publish;

        if (voipListner != null) {
            voipListner.updateButtons();
        }


        // Without both a caller and a call id, the UI is closed and no messages are sent.
        if (!TextUtils.isEmpty(callerId) && !TextUtils.isEmpty(voipId)) {
            VoipUserInfo fromVoipUserInfo = getMyVoipUserInfo();
            Iterator<VoipUserInfo> voipUserInfoIterator = telUserIdList.iterator();
            while (voipUserInfoIterator.hasNext()) {
                VoipUserInfo voipUserInfo = voipUserInfoIterator.next();
                // 8：加入
                CallMsgService.getInstance().sendCallMsg(Long.parseLong(voipUserInfo.getUserId()), 8, voipId, voipCode, 0, myId, fromVoipUserInfo);
            }

            // The join (8) messages above, one per participant, go out before publishing starts.
            callStatus = CallStatus.Callee_In_Calling;

            beginCallEngaged();

        } else {
            ToastUtils.toast(App.getInstance(), "当前网络异常，请检查网络");
            if (voipListner != null) {
                voipListner.close(false);
            }
        }

    }

    public void swapMute() {
        // The flag flips even with no publisher, so the UI state is kept; it reaches the publisher
        // only when one exists.
        isMuting = !isMuting;

        if (publisherTask == null) {
            return;
        }
        publisherTask.setMute(isMuting);
    }

    /*
     * 激活拨号铃声
     */
    public void startCallRing() {
        // Any exception is printed and ignored, so the dial still proceeds without a ringer.
        try {
            todayAudioManager.initializeAudioForCall();
            todayAudioManager.startOutgoingRinger(OutgoingRinger.Type.RINGING);
            pauseOtherMusic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pauseOtherMusic() {

        // A pause command is broadcast to music players, then audio focus is requested; the result
        // is kept in isPauseMusic.
        Intent intent = new Intent();
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        App.getInstance().sendBroadcast(intent);

        isPauseMusic = VoiceService.getInstance().requestFocus();
    }

    /*
     * 激活回复电话铃声
     */
    public void startAnswerRing() {
        // Rings only when the call-ring setting is on, using the device's default ringtone and the
        // user's vibration setting.
        if (SystemConfigure.isNoticeCallRing()) {
            todayAudioManager.initializeAudioForCall();
            Uri ringtoneUri = RingtoneManager.getActualDefaultRingtoneUri(App.getInstance(), RingtoneManager.TYPE_RINGTONE);
            todayAudioManager.startIncomingRinger(ringtoneUri, SystemConfigure.isNoticeVibration());
        }
    }

    /*
     * 请求拨打电话时，向es发送消息的发送状态；接收对方信息
     */
    public synchronized void onCallEvent(CallMsgEvent event) {
        // The local callStatus hides the field in this method, so the busy and ready checks use
        // the value read on entry.
        int callStatus = VoipMultiManager.getInstance().getCallStatus();
        MsgBean msgBean = event.getMsgBean();
        if (!msgBean.getIsReceive()) {
            // A failed outgoing send ends the call; Caller_Failed matches no doHangup case, so
            // only stopCallAndCallee runs.
            if (msgBean.getMessageStatus() == IMessage.MessageStatus.SEND_FAILED.ordinal()) {
                ToastUtils.toast(App.getInstance(), event.getMsg());

                if (voipListner != null) {
                    voipListner.changeHintText(event.getMsg());
                }

                VoipMultiManager.getInstance().setCallStatus(CallStatus.Caller_Failed);
                VoipMultiManager.getInstance().doHangup(voipId);

            } else if (msgBean.getMessageStatus() == IMessage.MessageStatus.SEND_SUCCEED.ordinal()) {
                // A successful send only records the message id for the next local record.
                msgId = msgBean.getMsgId();
            }
        } else {
            if (msgBean.getCallMsgBody() != null) {
                msgId = msgBean.getMsgId();
                CallMsgBody callMsgBody = msgBean.getCallMsgBody();
                Logger.d(TAG, "voipId=" + voipId + "、msgId=" + msgId + "、call msg body voipId=" + callMsgBody.getVoipId());

                switch (callMsgBody.getActionType()) {
                    case 1: // 呼叫
                        voipId.equals(callMsgBody.getVoipId() + "");

                        break;
                    case 2: // 取消
                        // doHangup decides what to send and record from the current callStatus,
                        // not from this message.
                        if (voipId.equals(callMsgBody.getVoipId() + "")) {
                            doHangup(callMsgBody.getVoipId());
                        }

                        break;
                    case 3: { // 对方就绪
                        if (voipId.equals(callMsgBody.getVoipId() + "")) {
                            // Starts engagement only while waiting in Caller_Calling_Ready;
                            // beginCallEngaged returns early if it already ran.
                            if (callStatus == CallStatus.Caller_Calling_Ready) {

                                beginCallEngaged();

                            }
                        }
                        break;
                    }
                    case 4: // 拒绝

                        if (voipId.equals(callMsgBody.getVoipId() + "")) {
                            if (voipListner != null) {
                                String hint = App.getInstance().getResources().getString(R.string.tel_rejected);
                                voipListner.changeHintText(hint);
                            }

                            // Reject_Other makes doHangup store the rejected-by-peer record.
                            VoipMultiManager.getInstance().setCallStatus(CallStatus.Reject_Other);

                            doHangup(callMsgBody.getVoipId());
                        }
                        break;
                    case 5: { // 忙线
                        // The message id is recorded before any other work, so a second delivery
                        // of the same busy message does nothing.
                        if (voipId.equals(callMsgBody.getVoipId() + "") && !msgSet.contains(msgBean.getMsgId())) {// 同一条消息只处理一次
                            msgSet.add(msgBean.getMsgId());
                            String hint = App.getInstance().getResources().getString(R.string.tel_is_busy);
                            ToastUtils.toast(App.getInstance(), hint);

                            VoipUserInfo voipUserInfo = getFriendVoipUserInfo(msgBean.getFromUserId());
                            // A sender not found in the friend table stops the handling after the
                            // toast.
                            if(voipUserInfo == null)
                                break;

                            VoipUserInfo busyVoipUserInfo = null;
                            Iterator<VoipUserInfo> friendVoipUserInfoIterator = telUserIdList.iterator();
                            while (friendVoipUserInfoIterator.hasNext()) {
                                VoipUserInfo friendVoipUserInfo = friendVoipUserInfoIterator.next();
                                // Every other participant is told with a leave (9) carrying the
                                // busy user's info, and the busy user is then removed locally.
                                if (!StringUtils.equals(friendVoipUserInfo.getUserId(), msgBean.getFromUserId() + "")) {
                                    long friendUserId = Long.parseLong(friendVoipUserInfo.getUserId());
                                    // 9：离开
                                    CallMsgService.getInstance().sendCallMsg(friendUserId, 9, voipId, voipCode, 0, callerId, voipUserInfo);
                                } else {
                                    busyVoipUserInfo = friendVoipUserInfo;
                                }
                            }


                            if (busyVoipUserInfo != null) {
                                otherLeaveFromTel(busyVoipUserInfo, hint);
                            }
                        }

                        break;
                    }
                    case 8: { // 加入
                        // Applied now only for the current call with a running puller; otherwise
                        // queued for the replay in initVoipCallee.
                        if(voipId != null && voipId.equals(callMsgBody.getVoipId() + "") && pullerTask != null) {
                            otherJoinTel(msgBean, callMsgBody);
                        }else{
                            synchronized (callMsgList) {
                                callMsgList.add(msgBean);
                            }
                        }

                        break;
                    }
                    case 9: { // 离开
                        if(voipId.equals(callMsgBody.getVoipId() + "")) {
                            // Only users already in the list are removed; unknown ids are ignored.
                            otherLeaveFromTel(callMsgBody, "用户离开");
                        }

                        break;
                    }
                }
            }
        }

        Log.d(TAG, msgBean.getMessageStatus() + "");
    }

    private void otherJoinTel(MsgBean msgBean, CallMsgBody callMsgBody) {
        // The MsgBean argument is not read; only join (8) bodies that carry user info add a
        // participant, with the inviter taken from the body.
        VoipUserInfo voipUserInfo = callMsgBody.getUserInfo();
        if (voipUserInfo != null && callMsgBody.getActionType() == 8) {
            otherJoinTel(voipUserInfo, callMsgBody.getInviterId());
        }
    }

    private void otherJoinTel(VoipUserInfo voipUserInfo, String inviterUserId) {
        // The local user is never added as a participant.
        if(TextUtils.equals(voipUserInfo.getUserId(), SystemConfigure.getUserId())){
            return;
        }

        boolean isExist = false;
        // callName is rebuilt from the list on each call while membership is checked. Example:
        // "Ann" and "Bo" in the list plus new "Cy" give "Ann、Bo、Cy".
        callName = "";
        Iterator<VoipUserInfo> voipUserInfoIterator = telUserIdList.iterator();
        while (voipUserInfoIterator.hasNext()) {
            VoipUserInfo existVoipUserInfo = voipUserInfoIterator.next();
            if (StringUtils.equals(voipUserInfo.getUserId(), existVoipUserInfo.getUserId())) {
                isExist = true;
            }

            if (TextUtils.isEmpty(callName)) {
                callName += existVoipUserInfo.getUserName();
            } else {
                callName += "、" + existVoipUserInfo.getUserName();
            }
        }

        // A new participant gets an invite time, which CallTimer's 40-second no-answer check uses,
        // and is registered with the puller before being added; user id "1" gets a fixed display
        // name. An existing one only triggers a relayout of the avatars.
        if (!isExist) {
            //客服账号，不取真名字
            if("1".equalsIgnoreCase(voipUserInfo.getUserId())){
                voipUserInfo.setUserName("客服");
            }
            voipUserInfo.setInviteTime(System.currentTimeMillis());
            pullerTask.addUser(voipUserInfo.getUserId(), voipCode);
            voipUserInfo.setInviterId(inviterUserId);
            telUserIdList.add(voipUserInfo);
            if (TextUtils.isEmpty(callName)) {
                callName += voipUserInfo.getUserName();
            } else {
                callName += "、" + voipUserInfo.getUserName();
            }

            if (voipListner != null) {
                voipListner.addUser(voipUserInfo);
            }
        } else {
            if (voipListner != null) {
                voipListner.relayoutHeadImg();
            }
        }

        // Once more than one participant has joined, the call stays a group call until resetState.
        if(telUserIdList.size() > 1){
            isGroupTel = true;
        }

    }

    private void otherLeaveFromTel(CallMsgBody callMsgBody, String from){
        // Looks the leaving user up by the id in the message body, so the stored entry, with its
        // join time, is the one removed.
        VoipUserInfo leaveVoipUserInfo = null;
        Iterator<VoipUserInfo> voipUserInfoIterator = telUserIdList.iterator();
        while (voipUserInfoIterator.hasNext()) {
            VoipUserInfo existVoipUserInfo = voipUserInfoIterator.next();
            if (StringUtils.equals(callMsgBody.getUserInfo().getUserId(), existVoipUserInfo.getUserId())) {
                leaveVoipUserInfo = existVoipUserInfo;
                break;
            }
        }
        if (leaveVoipUserInfo != null) {
            otherLeaveFromTel(leaveVoipUserInfo, from);
        }
    }

    private void otherLeaveFromTel(VoipUserInfo leaveVoipUserInfo, String from){
        // pullerTask must be non-null here. The user leaves the puller and the list, callName is
        // rebuilt, the UI is told, a local record is written, and the call stops when nobody is
        // left.
        Logger.d(TAG, "leave userId=" + leaveVoipUserInfo.getUserId() + "、from = " + from);

        pullerTask.removeUser(leaveVoipUserInfo.getUserId());
        telUserIdList.remove(leaveVoipUserInfo);
        callName = "";
        Iterator<VoipUserInfo> voipUserInfoIterator = telUserIdList.iterator();
        while (voipUserInfoIterator.hasNext()) {
            VoipUserInfo existVoipUserInfo = voipUserInfoIterator.next();

            if (TextUtils.isEmpty(callName)) {
                callName += existVoipUserInfo.getUserName();
            } else {
                callName += "、" + existVoipUserInfo.getUserName();
            }
        }

        if (voipListner != null) {
            voipListner.otherLeaveFromTel(leaveVoipUserInfo);
        }

        generateCallText(leaveVoipUserInfo, false, false);

        // Example: in a call with one participant, that participant leaving empties the list and
        // stops the call.
        if (telUserIdList.size() == 0) {
            stop();
        }
    }

    public void mineLeaveFromTel(boolean isRefuse){
        // Sends a cancel (2) to each participant while this side dialed and audio hasn't started,
        // otherwise a leave (9), writes a record for each, then clears the puller and stops.
        // Entries with user id 0 are skipped.
        Iterator<VoipUserInfo> voipUserInfoIterator = telUserIdList.iterator();
        while (voipUserInfoIterator.hasNext()) {
            VoipUserInfo voipUserInfo = voipUserInfoIterator.next();
            Long telUserId = voipUserInfo.getUserIdLong();

            if(telUserId == 0){
                continue;
            }

            VoipUserInfo fromVoipUserInfo = getMyVoipUserInfo();
            if(callType == VoipMultiManager.CallType_Call && callStatus != CallStatus.In_Calling){
                // 2：取消
                CallMsgService.getInstance().sendCallMsg(telUserId, 2, voipId, voipCode, 0, callerId, fromVoipUserInfo);
            }else{
                // 9：离开
                CallMsgService.getInstance().sendCallMsg(telUserId, 9, voipId, voipCode, 0, callerId, fromVoipUserInfo);
            }
            generateCallText(voipUserInfo, true, isRefuse);
        }

        if(pullerTask != null){
            pullerTask.removeAllUser();
        }
        stopCallAndCallee();
    }

    private void generateCallText(VoipUserInfo voipUserInfo, boolean isMine, boolean isRefuse){
        // Records are written only for users in the friend table, each under a fresh millis id.
        long friendId = Long.parseLong(voipUserInfo.getUserId());

        FriendBean friendBean = FriendBeanDaoUtils.findByUserId(friendId, false);
        if(friendBean != null) {
            String callTimesStr = getCallTimeTextString(voipUserInfo, isMine, isRefuse);

            msgId = System.currentTimeMillis();
            // A participant marked as callee gets a callee-side record, any other a caller-side
            // one.
            if (voipUserInfo.getIsCallee()) {
                CallMsgService.getInstance().insertCalleeMsg(callTimesStr, msgId, friendId, 0, voipId, isGroupTel);
            }else{
                CallMsgService.getInstance().insertCallMsg(callTimesStr, msgId, friendId, 0, voipId, isGroupTel);
            }
        }
    }

    private String getCallTimeTextString(VoipUserInfo voipUserInfo, boolean isMine, boolean isRefuse){
        String callTimesStr = "";
        // A positive join time means audio arrived from that user, so the record is the elapsed
        // time since joining, with "00:00" if formatting yields empty text.
        if(voipUserInfo.getJoinTime() > 0){
            String callTimeStr = StringUtil.formatMiniSeconds(System.currentTimeMillis() - voipUserInfo.getJoinTime());
            callTimesStr = "通话时长：" + (TextUtils.isEmpty(callTimeStr) ? "00:00" : callTimeStr);

        }else{
            // With no audio received: the local user leaving a callee gives refused or missed
            // depending on isRefuse, a non-callee leaving gives rejected by peer, and every other
            // combination gives cancelled.
            if(isMine && voipUserInfo.getIsCallee()){
                callTimesStr = isRefuse ? "已拒绝" : "未接电话";
            }else if(!isMine && !voipUserInfo.getIsCallee()){
                callTimesStr = "对方已拒绝";
            }else{
                callTimesStr = "已取消";
            }

        }

        return callTimesStr;
    }



    /*
     * 挂断电话，按当前通话状态通知对方并记录通话消息
     *
     * @param voipId 通话ID
     */
    public void doHangup(String voipId) {
        // For an outgoing call, first each participant with a non-zero id gets a leave message and
        // a record chosen by callStatus, then the switch below messages calleeId once more. Since
        // callFriend adds the callee to the list, the callee can get both a 9 and a 2. The voipId
        // parameter hides the static field, so messages carry the id given.
        if(callType == CallType_Call) {// 主动模式
            Iterator<VoipUserInfo> voipUserInfoIterator = telUserIdList.iterator();
            while (voipUserInfoIterator.hasNext()) {
                VoipUserInfo voipUserInfo = voipUserInfoIterator.next();
                Long telUserId = voipUserInfo.getUserIdLong();

                if(telUserId == 0){
                    continue;
                }

                // 9：离开
                switch (callStatus) {
                    case CallStatus.Caller_Hangup:
                    case CallStatus.Callee_Hangup:
                    case CallStatus.Caller_Hangup_Net: {

                        CallMsgService.getInstance().sendCallMsg(telUserId, 9, voipId, voipCode, 0, callerId);
                        msgId = System.currentTimeMillis();

                        String durationString = getCallTimeTextString(voipUserInfo, true, false);
                        CallMsgService.getInstance().insertCallMsg(durationString, msgId, telUserId, 0, voipId, isGroupTel);

                        break;
                    }
                    case CallStatus.Cancel_Mine:

                        CallMsgService.getInstance().sendCallMsg(telUserId, 9, voipId, voipCode, 0, callerId);

                        msgId = System.currentTimeMillis();
                        CallMsgService.getInstance().insertCallMsg("已取消", msgId, telUserId, 0, voipId, isGroupTel);

                        break;
                    // Timeouts only write a local record; no message goes to the participant.
                    case CallStatus.Cancel_Mine_Call_Timeout:

                        msgId = System.currentTimeMillis();
                        CallMsgService.getInstance().insertCallMsg("对方无应答", msgId, telUserId, 0, voipId, isGroupTel);

                        break;
                    case CallStatus.Cancel_Mine_Call_Failed:

                        CallMsgService.getInstance().sendCallMsg(telUserId, 9, voipId, voipCode, 0, callerId);

                        msgId = System.currentTimeMillis();
                        CallMsgService.getInstance().insertCallMsg("拨打失败", msgId, telUserId, 0, voipId, isGroupTel);

                        break;
                    default:
                        break;
                }
            }
        }

        Logger.d(TAG, "doHangup callType=" + callType + "、 callStatus=" + callStatus);
        if (callType == CallType_Call) { // 主动模式
            // 2：取消，4：拒绝，6：挂断
            switch (callStatus) {
                case CallStatus.Caller_Hangup:
                case CallStatus.Callee_Hangup:
                case CallStatus.Caller_Hangup_Net: {

                    // The duration comes from callText, which CallTimer formats.
                    CallMsgService.getInstance().sendCallMsg(Integer.parseInt(calleeId), 6, voipId, voipCode, 0, callerId);
                    msgId = System.currentTimeMillis();

                    String callTimesStr = "";
                    if(TextUtils.isEmpty(callText)){
                        callText = "00:00";
                    }
                    callTimesStr = "通话时长：" + callText;

                    CallMsgService.getInstance().insertCallMsg(callTimesStr, msgId, Integer.parseInt(calleeId), 0, voipId, isGroupTel);
                    break;
                }
                case CallStatus.Cancel_Mine:

                    CallMsgService.getInstance().sendCallMsg(Integer.parseInt(calleeId), 2, voipId, voipCode, 0, callerId);

                    msgId = System.currentTimeMillis();
                    CallMsgService.getInstance().insertCallMsg("已取消", msgId, Integer.parseInt(calleeId), 0, voipId, isGroupTel);

                    break;
                case CallStatus.Cancel_Mine_Call_Timeout:

                    msgId = System.currentTimeMillis();
                    CallMsgService.getInstance().insertCallMsg("对方无应答", msgId, Integer.parseInt(calleeId), 0, voipId, isGroupTel);

                    break;
                case CallStatus.Cancel_Mine_Call_Failed:
                    CallMsgService.getInstance().sendCallMsg(Integer.parseInt(calleeId), 2, voipId, voipCode, 0, callerId);

                    msgId = System.currentTimeMillis();
                    CallMsgService.getInstance().insertCallMsg("拨打失败", msgId, Integer.parseInt(calleeId), 0, voipId, isGroupTel);

                    break;
                // This case and the two below reuse the current msgId, the id of the last sent or
                // received message, instead of a fresh timestamp.
                case CallStatus.Reject_Other:

                    CallMsgService.getInstance().insertCallMsg("对方已拒绝", msgId, Integer.parseInt(calleeId), 0, voipId, isGroupTel);

                    break;
                case CallStatus.Reject_Mine:
                    CallMsgService.getInstance().sendCallMsg(Integer.parseInt(calleeId), 4, voipId, voipCode, 0, callerId);

                    CallMsgService.getInstance().insertCallMsg("已拒绝", msgId, Integer.parseInt(calleeId), 0, voipId, isGroupTel);

                    break;
                case CallStatus.Busy_Other:
                    todayAudioManager.startOutgoingRinger(OutgoingRinger.Type.BUSY);
                    CallMsgService.getInstance().insertCallMsg("对方忙线中", msgId, Integer.parseInt(calleeId), 0, voipId, isGroupTel);

                    break;
                default:
                    break;
            }
        } else if (callType == CallType_Callee) {        //被动模式
            // Callee_In_Publish is included so a hangup after tapping answer still sends 6 and a
            // duration record.
            switch (callStatus) {
                case CallStatus.Caller_Hangup:
                case CallStatus.Callee_In_Publish:
                case CallStatus.Callee_Hangup:
                case CallStatus.Callee_Hangup_Net: {
                    CallMsgService.getInstance().sendCallMsg(Integer.parseInt(callerId), 6, voipId, voipCode, -1, callerId);

                    String callTimesStr = "";
                    if(TextUtils.isEmpty(callText)){
                        callText = "00:00";
                    }
                    callTimesStr = "通话时长：" + callText;

                    CallMsgService.getInstance().insertCalleeMsg(callTimesStr, msgId, Integer.parseInt(callerId), 0, voipId, isGroupTel);

                    break;
                }
                case CallStatus.Cancel_Other:

                    CallMsgService.getInstance().insertCalleeMsg("对方已取消", msgId, Integer.parseInt(callerId), 0, voipId, isGroupTel);

                    break;
                case CallStatus.Busy_Mine:
                    // When no message id is known, the record gets the current millis.
                    if (msgId == 0) {
                        msgId = System.currentTimeMillis();
                    }
                    CallMsgService.getInstance().insertCalleeMsg("未接电话", msgId, Integer.parseInt(callerId), 0, voipId, isGroupTel);

                    break;
                case CallStatus.Reject_Other:
                    if (msgId == 0) {
                        msgId = System.currentTimeMillis();
                    }
                    CallMsgService.getInstance().insertCalleeMsg("对方已拒绝", msgId, Integer.parseInt(callerId), 0, voipId, isGroupTel);

                    break;
                case CallStatus.Reject_Mine:
                    if (msgId == 0) {
                        msgId = System.currentTimeMillis();
                    }
                    CallMsgService.getInstance().sendCallMsg(Integer.parseInt(callerId), 4, voipId, voipCode, -1, callerId);

                    CallMsgService.getInstance().insertCalleeMsg("已拒绝", msgId, Integer.parseInt(callerId), 0, voipId, isGroupTel);


                    break;
                default:
                    break;
            }
        }

        // Every hangup path ends with the same teardown whatever the branch.
        stopCallAndCallee();
    }

    public synchronized void beginCallEngaged() {
        // A new multicast lock is acquired whenever none is held.
        if (multicastLock == null || !multicastLock.isHeld()) {
            WifiManager manager = (WifiManager) App.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            multicastLock = manager.createMulticastLock("test wifi");
            multicastLock.acquire();
        }

        lockManager.updatePhoneState(getInCallPhoneState());

        // A multicast lock not yet held and the phone state are set on every call, but the guard below starts the
        // publisher and puller only once until stopCallAndCallee clears inCalling.
        if (inCalling) {
            return;
        }
        inCalling = true;
        VoipMultiManager.LastCallDataTime = 0;
        // The publisher starts first because its audio session id is handed to the puller's start.
        if(publisherTask == null){
            initVoipTask();
        }
        publisherTask.start(voipCode, voipId);
        audioSessionId = publisherTask.getAudioSessionId();

        if (pullerTask != null) {
            pullerTask.start(audioSessionId, VoipMultiManager.voipId, voipCode);
        }
    }

    public void stop() {
        // Public entry point for the same teardown.
        stopCallAndCallee();

    }

    /**
     * 停止通话
     */
    private synchronized void stopCallAndCallee() {
        // A true isFinishing means a teardown already closed the screen, so the call returns at
        // once.
        Log.d(TAG, "stopCallAndCallee");
        if(isFinishing){
            return;
        }

        // Timers, locks and audio are stopped before the media tasks, and resetState runs last, so
        // the listener callbacks above still see this call's fields.
        callStatus = CallStatus.Call_Prepare;

        if (callTimer != null) {
            callTimer.stopCount();
        }

        if (multicastLock != null && multicastLock.isHeld()) {
            multicastLock.release();
        }

        if (todayAudioManager != null) {
            todayAudioManager.stop(true);
        }

        stopTimeoutTimerTask();
        lockManager.updatePhoneState(LockManager.PhoneState.PROCESSING);
        Log.d(TAG, "stopCallAndCallee isFinishing=" + isFinishing);

        callText = "";
        isMuting = false;

        // Event 2 asks any floating call window to go away.
        EventBusPostBody.TelFloatBody telFloatBody = new EventBusPostBody.TelFloatBody(2);
        EventBus.getDefault().post(telFloatBody);

        SystemConfigure.setCurrentTelTicks(0);
        SystemConfigure.updateCurrentTelInfo(0);
        setShouldCheckFront(false);

        // The listener is closed once with clear set to true whether or not a publisher existed.
        if (voipListner != null) {
            voipListner.close(true);
        }

        if (netWorkSpeed != null) {
            netWorkSpeed.stop();
        }

        // 推流任务原本就不存在时，才由这里关闭界面
        boolean isVoipStoped = true;
        if (publisherTask != null) {
            isVoipStoped = false;
            publisherTask.stop();
            publisherTask = null;
        }
        if (pullerTask != null) {
            pullerTask.stop();
            pullerTask = null;
        }

        if (voipListner != null) {
            voipListner.updateButtons();
        }

        // Cleared after the tasks are stopped, so the next call's beginCallEngaged starts new
        // ones.
        inCalling = false;

        if (isVoipStoped && voipListner != null) {
            isFinishing = true;
            voipListner.close(false);
        }

        VoiceService.getInstance().setNormalMode();

        lockManager.updatePhoneState(LockManager.PhoneState.IDLE);

        resetState();
    }

    private synchronized void beginPlayData(String fromUserId) {
        // The first audio from any participant switches to In_Calling, starts communication audio
        // with the saved speaker flag, and replaces the no-answer timeout with a new CallTimer.
        if(callStatus != CallStatus.In_Calling) {
            callStatus = CallStatus.In_Calling;

            todayAudioManager.startCommunication(isSpeakerphoneOn);
            callTimer = new CallTimer(VoipMultiManager.voipId);
            callTimer.startCount();

            stopTimeoutTimerTask();

            if (voipListner != null) {
                voipListner.updateButtons();
            }
        }

        // The first call for a user sets joinTime and returns; later calls update lastDataTime.
        // Example: user "34" first gets joinTime = now, and a second call sets lastDataTime = now.
        for(int i = 0; i < telUserIdList.size(); i++){
            VoipUserInfo voipUserInfo = telUserIdList.get(i);
            if(StringUtils.equals(voipUserInfo.getUserId(), fromUserId + "")) {
                long currentTime = System.currentTimeMillis();
                if (voipUserInfo.getJoinTime() == 0) {
                    voipUserInfo.setJoinTime(currentTime);
                    return;
                }
                voipUserInfo.setLastDataTime(currentTime);
            }
        }
    }

    public LockManager.PhoneState getInCallPhoneState() {
        // Hands-free counts speakerphone, Bluetooth SCO or a wired headset, read from a fresh
        // AudioManager on each call.
        AudioManager am = ServiceUtil.getAudioManager(App.getInstance());
        return (am.isSpeakerphoneOn() || am.isBluetoothScoOn() || am.isWiredHeadsetOn()) ?
                LockManager.PhoneState.IN_HANDS_FREE_CALL : LockManager.PhoneState.IN_CALL;
    }

    /*
     * 打开app已有通话时仍然要使用浮动窗口，主要来打开activity\显示已有通话的地方
     */
    public void openFloatWindow(boolean isAutoToast, Context context) {
        // Without a current call nothing happens.
        if (TextUtils.isEmpty(voipId)) {
            return;
        }

        boolean canFloatPermission = false;
        if (context != null) {
            canFloatPermission = FloatPermissionManager.getInstance().checkPermission(context);
        }

        // Without permission, and when this is not an automatic attempt, the user is asked for
        // overlay permission; the choice is stored and front checks stop.
        if (!canFloatPermission && !isAutoToast && context != null) {
            FloatPermissionManager.getInstance().applyFloatWindow(context, isAutoToast, new FloatPermissionManager.OnClickSelect() {
                @Override
                public void select(boolean isOpen) {
                    setFloatWindowOpen(isOpen);
                    shouldCheckFront = false;
                }
            });
        } else if (!canFloatPermission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 on, an automatic attempt without permission only shows a toast and a
            // notification.
            if (isAutoToast && context != null) {
                String hint = App.getInstance().getResources().getString(R.string.NotificationBarManager__no_float_permisssion);
                ToastUtils.toast(App.getInstance(), hint);

                openFloatPermissionNotification();
            }
        } else {
            // Event 1 asks for the floating window with the connecting text before audio starts
            // and no text once In_Calling; the call screen then closes.
            shouldCheckFront = false;
            String callText = callStatus == CallStatus.In_Calling ? "" : "连线中";

            EventBusPostBody.TelFloatBody telFloatBody = new EventBusPostBody.TelFloatBody(1);
            telFloatBody.text = callText;
            EventBus.getDefault().post(telFloatBody);

            SystemConfigure.setCurrentTelStyle(2);

            if (voipListner != null) {
                voipListner.close(false);
            }
        }
    }

    
    private void openFloatPermissionNotification() {
        // Posted under a fixed id, so repeated posts replace one notification.
        Notification notification = CallNotificationBuilder.getCallFloatNotification(App.getInstance(), 1);
        ((NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE))
                .notify(313390, notification);

    }

    public void takeTelToFront(Activity activity, boolean isToastFloat) {

        // Only when no float toast is pending: the task is brought forward with home, the
        // telephone style returns to 1, and front checks resume.
        if (!isToastFloat) {
            ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).moveTaskToFront(activity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
            SystemConfigure.setCurrentTelStyle(1);
            setShouldCheckFront(true);
        }
    }

    public void checkTelIsFront(boolean isInit) {
        Log.d(TAG, "checkTelIsFront");

        // Does nothing before the first init creates voipTimer; each call schedules another task,
        // and the field keeps only the latest.
        if (voipTimer != null) {
            checkFrontTask = new TimerTask() {
                @Override
                public void run() {
                    if (shouldCheckFront) {

                    }
                }
            };
            voipTimer.schedule(checkFrontTask, 1000, 1000);
        }
    }

    /**
     * 检查对方是否为好友，是好友才开始拨号
     */
    public void checkFriendInfo(String calleeId) {
        // User id "1" skips the friend check and the config fetch.
        if ("1".equalsIgnoreCase(calleeId)) {
            initVoipTask();
            startCall(callType, caller, callerId, callee, this.calleeId);
            init();
            return;
        }


        // startCall's success callback calls timeoutTimer.resetVoipDid, which needs the timer that
        // init creates.
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).getFriendsMsg(calleeId), new ApiFactory.IResponseListener<ApiResponse<List<FriendBean>>>() {
            @Override
            public void onSuccess(ApiResponse<List<FriendBean>> data) {
                // A null response ends the flow without a toast and without closing the screen.
                if (null == data) return;
                if (data.getData() == null || data.getData().isEmpty()) {
                    //不是好友
                    resetState();
                    ToastUtils.toast(App.getInstance(), "对方不是你的好友");

                    if (voipListner != null) {
                        voipListner.close(false);
                    }
                    return;
                }

                QuicUtil.getVoipUrlConfig(new QuicUtil.GetConfigListener() {
                    @Override
                    public void onSuccessful() {
                        initVoipTask();
                        startCall(callType, caller, callerId, callee, VoipMultiManager.this.calleeId);
                        init();
                    }

                    @Override
                    public void onFailed() {
                        stop();
                        ToastUtils.toast(App.getInstance(), "获取电话服务失败，请检查网络");
                    }
                });

            }

            @Override
            public void onFail(String status) {
                resetState();
                ToastUtils.toast(App.getInstance(), "当前网络异常，请检查网络");
                if (voipListner != null) voipListner.close(false);

            }
        });
    }



    public void changeHeadphonesEvent(int state) {
        // State 1 means a headset was plugged in, any other value unplugged; speakerphone is
        // always turned off in VoiceService.
        if (state == 1) {
            isWiredHeadsetOn = true;
        } else {
            isWiredHeadsetOn = false;
        }

        VoiceService.getInstance().setSpeakerphoneOn(false);

        if (voipListner != null) {
            voipListner.changeSpeakerOn(isWiredHeadsetOn);
        }
    }

    /**
     * Implemented by the call screen. CallTimer and NetWorkSpeed invoke it from the voipTimer
     * thread, and other methods from network callbacks, so implementations must not assume the
     * main thread.
     */
    public interface VoipListner {
        void start();

        void changeSpeakerOn(boolean isWiredHeadsetOn);

        void close(boolean clear);

        void changeHintText(String hint);

        void updateButtons();

        void changeTimeText(String time);

        //显示网速
        void changeNetSpeedText(String text);

        void addUser(VoipUserInfo voipUserInfo);

        void otherLeaveFromTel(VoipUserInfo voipUserInfo);

        void relayoutHeadImg();

        void changeLogText(String log);
    }

    public PublisherListener publisherListener = new PublisherListener() {
        @Override
        public void onPublishStarted() {
        }

        @Override
        public void onPublishStopped(String code) {
            // The end-of-call toast appears only with a listener attached and when the stopped id
            // matches the call or voipId was already cleared.
            Logger.d(TAG, "onPublishStopped voipId=" + voipId + "、did=" + code);
            if (voipListner != null) {
                if("".equalsIgnoreCase(voipId) || voipId.equalsIgnoreCase(code)) {
                    ToastUtils.toast(App.getInstance(), "通话结束");
                }
            }
        }

        @Override
        public void onPublishDisconnected() {
        }

        @Override
        public void onPublishFailedToConnect() {}
    };

    public PullerListener pullerListener = new PullerListener() {
        @Override
        public void onPullStarted(String userId) {
            // Starting a pull for a user counts as receiving audio from that user.
            beginPlayData(userId);
        }

        @Override
        public void onPullStopped() {
        }

        @Override
        public void onPullDisconnected() {

        }

        @Override
        public void onPullFailedToConnect() {

        }
    };

    /**
     * Debug-only rate display: device-wide receive and send totals in KB are sampled once a second
     * on voipTimer, and the app uid only decides whether those statistics are supported.
     */
    public class NetWorkSpeed {
        private long lastTotalRxBytes = 0;
        private long lastTotalTxBytes = 0;
        private long lastTimeStamp = 0;

        int uid = 0;

        public NetWorkSpeed(Context context) {
            this.uid = context.getApplicationInfo().uid;
        }

        public void startShowNetSpeed() {
            lastTotalRxBytes = getTotalRxBytes();
            lastTotalTxBytes = TrafficStats.getUidTxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalTxBytes() / 1024);
            lastTimeStamp = System.currentTimeMillis();
            // A TimerTask can be scheduled once, so each NetWorkSpeed instance must be started at
            // most once; init makes a new instance for each call.
            voipTimer.schedule(task, 1000, 1000);
        }

        TimerTask task = new TimerTask() {
            public void run() {
                showNetSpeed();
            }
        };

        public void stop() {
            task.cancel();
        }

        private long getTotalRxBytes() {
            return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);//转为KB
        }

        private void showNetSpeed() {

            long totalRxBytes = TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
            long totalTxBytes = TrafficStats.getUidTxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalTxBytes() / 1024);
            long nowTimeStamp = System.currentTimeMillis();
            // KB delta times 1000 over the ms delta gives KB per second. Example: 300 KB over 1000
            // ms gives 300, and the same over 1500 ms gives 200.
            long speed = ((totalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
            long txSpeed = ((totalTxBytes - lastTotalTxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
            lastTimeStamp = nowTimeStamp;
            lastTotalRxBytes = totalRxBytes;
            lastTotalTxBytes = totalTxBytes;

            if (voipListner != null) {
                voipListner.changeNetSpeedText("下载：" + speed + " kb/s         上传: " + txSpeed + " kb/s");
            }

        }
    }

    /**
     * Ticks every 500 ms on voipTimer. It stops itself when counting is off or the static voipId
     * no longer matches the id captured at creation; it also refreshes the time text and enforces
     * the per-participant silence and no-answer limits.
     */
    public class CallTimer {
        private String currentVoipId;

        private final long startedAt;
        private long updatedAt;
        private TimerTask task = null;
        private boolean isCounting = false;

        public CallTimer(final String voipId) {
            startedAt = System.currentTimeMillis();
            updatedAt = startedAt;

            task = new TimerTask() {
                @Override
                public void run() {
                    currentVoipId = voipId;
                    count();
                }
            };
        }

        public void startCount() {
            isCounting = true;
            // Overwrites the shared start time, which TimeoutTimer.startCount also writes.
            callingStartTime = System.currentTimeMillis();
            voipTimer.schedule(task, 0, 500);
        }

        public void stopCount() {
            Logger.d(TAG, "stopCount");
            isCounting = false;
            task.cancel();
        }


        private void count() {
            SystemConfigure.setCurrentTelTicks();
            // After a stop request the rest of this tick still runs.
            if(!isCounting || !TextUtils.equals(voipId, currentVoipId)){
                stopCount();
            }

            long currentInTime = System.currentTimeMillis();

            FloatActionController.getInstance(MainActivity.MainActivityInstance).changeText(callText);

            if (VoipMultiManager.LastCallDataTime > 0 && callStatus == CallStatus.In_Calling) {

                //最近一次数据传输时间
                if(telUserIdList.size() > 0) {

                    Iterator<VoipUserInfo> voipUserInfoIterator = telUserIdList.iterator();
                    while (voipUserInfoIterator.hasNext()) {
                        VoipUserInfo voipUserInfo = voipUserInfoIterator.next();
                        long lastCallTime = voipUserInfo.getLastDataTime();
                        if(lastCallTime > 0) {
                            long time = currentInTime - lastCallTime;

                            // At most one silent participant is removed per tick because of the
                            // return; 5 to 30 seconds of silence only shows a weak-network hint
                            // when the network is unavailable, and shorter gaps clear the hint.
                            if (time >= VoipMultiManager.Calling_Time_Out) {
                                Logger.d(TAG, "超时 30s 未收到对方消息，对方离开，user="+voipUserInfo.getUserName());
                                otherLeaveFromTel(voipUserInfo, "超时30s");

                                return;
                            } else if (time > 5000) {
                                if (voipListner != null && !NetworkUtil.isNetworkAvailable()) {
                                    voipListner.changeHintText("当前网络较差");
                                }
                            }else{
                                if (voipListner != null){
                                    voipListner.changeHintText(null);
                                }
                            }
                        }else{
                            // A participant that never sent audio is removed after 40000 ms from
                            // the invite; the loop then continues on its snapshot.
                            if((currentInTime - voipUserInfo.getInviteTime()) > Wait_Seconds * 1000){
                                Logger.d(TAG, "对方超时 40s 未接，user="+voipUserInfo.getUserName());
                                otherLeaveFromTel(voipUserInfo, "对方超时 40s 未接");
                            }
                        }
                    }

                }

                // The time text changes at most once per second although the task runs every 500
                // ms. Example: a tick 65000 ms after the start formats 65000.
                if (currentInTime - updatedAt >= 1000) {
                    updatedAt = currentInTime;
                    long t = System.currentTimeMillis() - startedAt;

                    callText = StringUtil.formatMiniSeconds(t);
                    FloatActionController.getInstance(MainActivity.MainActivityInstance).changeText(callText);
                    if (voipListner != null) {
                        voipListner.changeTimeText(callText);
                    }

                }
            }
        }
    }

    /**
     * Ticks once a second on voipTimer and counts the shared activityOpenSeconds. It leaves the
     * call at 40 ticks, and otherwise stops itself once a call id is known and the call is
     * In_Calling, counting has stopped, or openTicks has changed.
     */
    public class TimeoutTimer {
        private String currentVoipId;
        private long currentOpenTicks;

        private TimerTask task = null;
        private boolean isCounting = false;

        public TimeoutTimer(final String voipId, final long openTicks) {
            task = new TimerTask() {
                @Override
                public void run() {
                    currentVoipId = voipId;
                    currentOpenTicks = openTicks;
                    count();
                }
            };
        }

        public void startCount() {
            isCounting = true;
            callingStartTime = System.currentTimeMillis();
            voipTimer.schedule(task, 0, 1000);
        }

        public void stopCount() {
            Logger.d(TAG, "stopCount");
            isCounting = false;
            task.cancel();
        }

        public void resetVoipDid(String did) {
            // Only an empty id is filled; an id already set stays.
            if (TextUtils.isEmpty(currentVoipId)) {
                currentVoipId = did;
            }
        }

        private void count() {
            Logger.d(TAG, "timeout run activityOpenSeconds=" + activityOpenSeconds);

            SystemConfigure.setCurrentTelTicks();
            activityOpenSeconds++;

            // Example: ticks 1 to 39 do nothing here; on the 40th, mineLeaveFromTel sends cancel
            // or leave messages and stops the call.
            if(activityOpenSeconds >= Wait_Seconds){
                mineLeaveFromTel(false);
                stopTimeoutTimerTask();    //超过 40秒 自动挂断
            }else if (!TextUtils.isEmpty(currentVoipId) && (callStatus == VoipMultiManager.CallStatus.In_Calling
                    || !isCounting || currentOpenTicks != openTicks)) {
                stopTimeoutTimerTask();    //通话中挂靠不管
            }
        }
    }

    /**
     * Synchronized on the class; a flag of 0 keeps the default intent flags.
     */
    public static synchronized void openTel(final Context context, final int flag, final int type, String from) {
        Intent intent = new Intent(context, TelMultiActivity.class);
        if (flag > 0) {
            intent.setFlags(flag);
        }
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void openTel(final Context context, final int callType, String callee, String calleeId, final String from) {
        // While a call exists, a request for the same peer reopens its screen with CallType_Reopen
        // and any other peer only gets a toast.
        if(!TextUtils.isEmpty(voipId)){
            if(VoipMultiManager.getInstance().isCaller(calleeId)){
                openTel(context, 0, VoipMultiManager.CallType_Reopen, from);
            }else{
                ToastUtils.toast(App.getInstance(), "当前正在通话中，请稍后再拨");
            }
            return;
        }

        Intent intent = new Intent(context, TelMultiActivity.class);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        // The call type goes into both "callType" and "type" extras.
        intent.putExtra("callType", callType);
        intent.putExtra("callee", callee);
        intent.putExtra("calleeId", calleeId);
        intent.putExtra("type", callType);
        context.startActivity(intent);
    }

    public boolean isWiredHeadsetOn() {
        return isWiredHeadsetOn;
    }

    private void startTimeoutTimer(final String voipId) {
        timeoutTimer = new TimeoutTimer(voipId, openTicks);
        timeoutTimer.startCount();
    }

    private void stopTimeoutTimerTask() {
        if (timeoutTimer != null) {
            timeoutTimer.stopCount();
        }
    }

    public void adjustStreamVolume(int direction, int flags) {
        // Needs todayAudioManager, which initVoip or initVoipCallee creates; the value from
        // getAudioMode is passed as the stream argument.
        audioManager.adjustStreamVolume(todayAudioManager.getAudioMode(), direction, flags);
    }

    public List<VoipUserInfo> getTelUserIdList() {
        // Returns the live list, so changes by callers affect the running call.
        return telUserIdList;
    }

    public void setTelUserIdList(List<VoipUserInfo> telUserIdList) {
        // The replacement must tolerate iteration while other threads add or remove entries, as
        // the timers iterate it.
        this.telUserIdList = telUserIdList;
    }


    public String getTelUserIds() {
        return listToString(telUserIdList, ',');
    }

    private String listToString(List<VoipUserInfo> userIdList, char separator) {
        // Joins user ids and drops the final separator; an empty list gives "". Example: ids "12"
        // and "34" give "12,34".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < userIdList.size(); i++) {
            sb.append(userIdList.get(i).getUserId()).append(separator);
        }
        return userIdList.isEmpty() ? "" : sb.toString().substring(0, sb.toString().length() - 1);
    }

    public long getCallingStartTime() {
        return callingStartTime;
    }

    public void setCallingStartTime(long callingStartTime) {
        this.callingStartTime = callingStartTime;
    }

    /**
     * Written by both CallTimer.startCount and TimeoutTimer.startCount, so it holds the time of
     * whichever started last.
     */
    private long callingStartTime;

}
