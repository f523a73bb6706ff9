/*
 * Runs one voice call at a time as a process-wide singleton, for both the dialing side and the
 * answering side. A call begins in an initVoip overload, which records both user ids, starts
 * ringing and calls init. init creates a shared Timer and a 40-second setup timeout, and builds
 * the publisher/puller media tasks once QuicUtil's config request returns. Signalling travels as
 * chat call messages: outgoing ones go through CallMsgService.sendCallMsg with a numeric action
 * code, and incoming ones reach onCallEvent, which updates callStatus and either starts media
 * through beginCallEngaged or ends the call through doHangup. When the puller reports data,
 * beginPlayData switches audio to communication mode and CallTimer tracks the call duration and
 * how recently the peer was heard; doHangup and stop both finish in stopCallAndCallee, which tears
 * everything down and resets the call identity.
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
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.rx2androidnetworking.Rx2AndroidNetworking;
import com.belrofen.Message.CallMsgEvent;
import com.belrofen.R;
import com.belrofen.activity.MainActivity;
import com.belrofen.activity.TelQuicActivity;
import com.belrofen.app.App;
import com.belrofen.bean.CallMsgBody;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.components.widget.floatWindow.FloatActionController;
import com.belrofen.components.widget.floatWindow.FloatWindowManager;
import com.belrofen.components.widget.floatWindow.permission.FloatPermissionManager;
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

import io.reactivex.ObservableSource;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.zip.CRC32;

import org.greenrobot.eventbus.EventBus;

/**
 * Timer tasks run on the voipTimer thread, so callStatus, callText and the counters are touched
 * both from that thread and from callers of the public methods. Creating and tearing down the
 * media tasks is guarded by synchronizing on this instance.
 */
public class VoipManager {
    /**
     * callType values: 1 for the side that dials and 2 for the side that answers. 99 appears only
     * as the "type" extra when openTel reopens the screen of a call already in progress.
     */
    public static final int CallType_Call = 1;
    public static final int CallType_Callee = 2;
    public static final int CallType_Reopen = 99;
    private static final int MAX_TIMEOUT = 5 * 1000;

    private CallTimer callTimer;
    private PublisherBase publisherTask;
    private PullerBase pullerTask;

    private Timer voipTimer;
    private TimerTask timeoutTimerTask;
    private TimerTask checkFrontTask;
    private boolean floatWindowOpen = false;
    private boolean shouldCheckFront = true;
    private AudioManager audioManager;
    private LockManager lockManager;

    //悬浮窗
    private String floatSettingId = "";

    private boolean isSpeakerphoneOn = false;
    private boolean isWiredHeadsetOn = false;
    private boolean isCounting = false;
    private boolean isMuting = false;
    private boolean isFinishing = false;
    private TodayAudioManager todayAudioManager;
    private NetWorkSpeed netWorkSpeed;
    private VoipObject voipObject;  //启动通话
    private String voipCode;
    private String callText;
    private long msgId;
    private int callType = CallType_Call;

    /**
     * Starts as Caller_Dialing and is reset to it by initState. The CallStatus value decides which
     * message doHangup records and whether the timeout timer still counts.
     */
    private int callStatus = CallStatus.Caller_Dialing;
    private static final String TAG = VoipManager.class.getSimpleName();

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance to another thread.
     */
    private static volatile VoipManager voipManager;
    /**
     * Id of the current call as a decimal string. It is null or empty when there is no call. A
     * non-empty value makes openTel treat the user as busy and makes the answering initVoip ignore
     * a second incoming call.
     */
    public static String voipId;
    private String callee;    // 被叫用户名
    private String calleeId;// 被叫ID
    private String caller; // 主叫用户名
    private String callerId;  // 主叫ID
    private String from;
    /**
     * Millisecond time used by CallTimer to judge whether the peer is still sending. 0 turns that
     * check off, and beginCallEngaged sets it back to 0 at the start of each call.
     */
    public static long LastMessageTime = 0;
    /**
     * Number of one-second timeout ticks a call may spend ringing or connecting before the timeout
     * task ends it.
     */
    public static final int Wait_Seconds = 40;

    /**
     * 打开activity 多少秒
     */
    private int activityOpenSeconds;

    /**
     * The call screen, when one is attached. Every use is null-checked because the screen may
     * detach while the call continues, for example while the float window is shown.
     */
    private VoipListner voipListner;
    private String peerId;
    private String myId;

    /**
     * Set by beginCallEngaged and cleared by stopCallAndCallee, so the media tasks start at most
     * once per call even if the pickup callback and the action-3 message both arrive.
     */
    private boolean inCalling = false;

    private final static ExecutorService executor = TodayExecutors.newCachedSingleThreadExecutor(VoipManager.class.getSimpleName());

    /**
     * Caller-side progress uses 1–9, callee-side progress uses 52–59, and the 70–80 values are end
     * reasons that doHangup turns into call-record text. 99 marks a failed outgoing signalling
     * message.
     */
    public static class CallStatus {
        public final static int Caller_Failed = 99;
        public final static int Caller_Dialing = 1;
        public final static int Caller_For_Answer = 2;
        public final static int Caller_In_Calling = 3;
        public final static int Caller_Line_OK = 4;
        public final static int Caller_Calling_Ready = 5;
        public final static int Caller_Cancel = 6;
        public final static int Caller_Hangup = 9;

        public final static int Callee_For_Answer = 53;
        public final static int Callee_Calling_Ready = 54;
        public final static int Callee_Hangup = 59;
        public final static int Callee_In_Publish = 55;
        public final static int Callee_In_Calling = 52;


        public final static int Caller_Hangup_Net = 77;
        public final static int Callee_Hangup_Net = 78;
        public final static int Reject_Other = 70;
        public final static int Reject_Mine = 71;
        public final static int Busy_Other = 72;
        public final static int Cancel_Other = 73;
        public final static int Cancel_Mine = 74;
        public final static int Busy_Mine = 75;
        public final static int Cancel_Mine_Call_Timeout = 79;
        public final static int Cancel_Mine_Call_Failed = 80;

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

    public boolean floatWindowOpen() {
        return floatWindowOpen;
    }

    public void setFloatWindowOpen(boolean floatWindowOpen) {
        this.floatWindowOpen = floatWindowOpen;
    }


    /**
     * The flag is stored even before an audio manager exists, because beginPlayData passes it to
     * startCommunication when media actually starts.
     */
    public void setSpeakerphoneOn(boolean speakerphoneOn) {
        isSpeakerphoneOn = speakerphoneOn;
        if (todayAudioManager != null) {
            todayAudioManager.setSpeakerphoneOn(speakerphoneOn);
        }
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

    /**
     * Uses the application context from App, so the singleton holds no reference to any Activity.
     */
    private VoipManager() {
        lockManager = new LockManager(App.getInstance());
        audioManager = ServiceUtil.getAudioManager(App.getInstance());
    }


    public static VoipManager getInstance() {
        if (voipManager == null) {
            synchronized (VoipManager.class) {
                if (voipManager == null) {
                    voipManager = new VoipManager();
                }
            }
        }
        return voipManager;
    }


    /**
     * 是否显示悬浮窗
     *
     * @param context
     * @return
     */
    public boolean shouldShowFloatSet(Context context) {
        // Granting the permission clears the remembered call id, so the prompt is not offered
        // again for this call.
        boolean allow = FloatPermissionManager.getInstance().checkPermission(context);
        if (allow) {
            setFloatSettingId("");
        }
        // True only when the overlay permission is still missing and the remembered id matches the
        // current voipId, ignoring case. An empty id never matches.
        return !allow && !TextUtils.isEmpty(floatSettingId) && floatSettingId.equalsIgnoreCase(voipId);

    }

    public void setFloatSettingId(String id) {
        floatSettingId = id;
    }

    /**
     * 被叫
     *
     * @return
     */

    public String getCalleeId() {
        return calleeId;
    }

    /**
     * Returns true when userId is the other party of the current call: the callee on the dialing
     * side, or the caller on the answering side. For example, after dialing user 200,
     * isCaller("200") is true, and openTel uses that to reopen the existing screen instead of
     * refusing.
     */
    public boolean isCaller(String userId) {
        return callType == CallType_Call && userId.equalsIgnoreCase(calleeId) ||
                callType == CallType_Callee && userId.equalsIgnoreCase(callerId);
    }

    /**
     * 主叫
     *
     * @param from
     * @param callee
     * @param calleeId
     */
    public void initVoip(String from, String callee, String calleeId) {
        // The audio manager must exist before startCall, because startCallRing uses it straight
        // away.
        todayAudioManager = new TodayAudioManager(App.getInstance());
        this.callType = VoipManager.CallType_Call;
        this.callStatus = CallStatus.Caller_Dialing;
        this.from = from;
        this.caller = SystemConfigure.getUserId();
        this.callerId = SystemConfigure.getUserId();
        this.callee = callee;
        this.calleeId = calleeId;
        // calleeId must be a decimal number. Otherwise parseLong throws NumberFormatException
        // here, after the fields above are set and before ringing or any timer starts.
        SystemConfigure.updateCurrentTelInfo(Long.parseLong(calleeId));
        this.peerId = calleeId;
        this.myId = this.callerId;
        checkFriendInfo(this.calleeId);
        // startCall runs before init, so the session request and ringing begin first. init then
        // replaces any earlier Timer and starts the 40-second timeout for this call.
        startCall(callType, caller, callerId, callee, calleeId);
        init();
    }

    public void initVoip(VoipListner listner, Intent intent,  boolean doCreate) {

    }

    /**
     * 被叫
     *
     * @param from
     * @param voipId
     * @param voipCode
     * @param caller
     * @param callerId
     * @param msgId
     */
    public void initVoip(String from, String voipId, String voipCode, String caller, String callerId, long msgId) {
        // A non-empty static voipId means a call is still active. The new incoming call is dropped
        // here, and onCallEvent handles busy replies for it.
        if (!TextUtils.isEmpty(VoipManager.voipId)) {
            return;
        }
        todayAudioManager = new TodayAudioManager(App.getInstance());
        this.callType = VoipManager.CallType_Callee;
        this.callStatus = CallStatus.Callee_For_Answer;
        this.from = from;
        this.caller = caller;
        this.callerId = callerId;
        this.callee = SystemConfigure.getUserId();
        this.calleeId = SystemConfigure.getUserId();
        // callerId must be numeric, for the same parseLong reason as on the dialing side.
        SystemConfigure.updateCurrentTelInfo(Long.parseLong(this.callerId));
        this.voipCode = voipCode;
        this.msgId = msgId;
        this.peerId = callerId;
        // On the answering side the call id is known from the invitation. On the dialing side it
        // is only assigned in startCall's onStartSessionOk.
        VoipManager.voipId = voipId;
        this.myId = this.calleeId;
        checkFriendInfo(this.callerId);
        startAnswerRing();
        init();
    }

    /**
     * Per-call setup shared by both initVoip overloads. It resets the mute and finishing flags,
     * restarts the timer infrastructure, records the call in SystemConfigure and builds the media
     * tasks once the config request returns.
     */
    private void init() {
        isFinishing = false;
        isMuting = false;
        // Timer.cancel discards every task still scheduled on the previous call's timer, including
        // an old timeout or CallTimer task. A fresh Timer is required because a cancelled Timer
        // accepts no new tasks.
        if (voipTimer != null) {
            voipTimer.cancel();
        }
        voipTimer = new Timer();
        // The network speed readout exists only in debug builds; stopCallAndCallee stops it only
        // when it was created.
        if (App.getInstance().isDebug()) {
            netWorkSpeed = new NetWorkSpeed(App.getInstance());
            netWorkSpeed.startShowNetSpeed();
        }

        // The timeout task and the NetWorkSpeed task both schedule on voipTimer, so both must run
        // after the new Timer is created.
        startTimeoutTimer();
        SystemConfigure.setCurrentTelTicks();
        SystemConfigure.setCurrentTelDid("");
        SystemConfigure.setCurrentTelStyle(1);
        // Broadcasts an app-specific cancel action so that any pending call notification listener
        // can react before the call screen takes over.
        Intent intent = new Intent();
        intent.setAction("com.belrofen.prod.call.Cancel.notifycation");
        App.getInstance().sendBroadcast(intent);

        activityOpenSeconds = 0;
        // Captures the headset state at call start; later plug events update it through
        // changeHeadphonesEvent.
        isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
        // The tasks are built whether the config fetch succeeds or fails, using whatever config is
        // current, unless beginCallEngaged has already built them.
        QuicUtil.getVoipConfig(new QuicUtil.GetAccessPointListener() {
            @Override
            public void onSuccessful() {
                // Uses the same monitor as beginCallEngaged, so the null check and initVoipTask
                // cannot interleave with beginCallEngaged building the tasks itself.
                synchronized (VoipManager.this) {
                    if (publisherTask == null) {
                        initVoipTask();
                    }
                }
            }

            @Override
            public void onFailed() {
                synchronized (VoipManager.this) {
                    if (publisherTask == null) {
                        initVoipTask();
                    }
                }
            }
        });
        Logger.d(TAG, "from " + from + " init voipId=" + voipId + "、myId=" + this.myId + "、peerId=" + peerId + "、voipCode=" + this.voipCode + "、callerId=" + this.callerId + "、calleeId=" + this.calleeId);
    }


    /**
     * Clears the call identity at the end of stopCallAndCallee. Emptying the static voipId is what
     * lets openTel and the answering initVoip accept a new call.
     */
    private void initState() {
        this.callType = VoipManager.CallType_Call;
        this.callStatus = CallStatus.Caller_Dialing;
        this.from = "";
        this.caller = "";
        this.callerId = "";
        this.callee = "";
        this.calleeId = "";
        SystemConfigure.updateCurrentTelInfo(0);
        voipId = "";
        this.voipCode = "";
        this.msgId = 0;
        this.peerId = "";
        this.myId = "";
    }

    /**
     * Accumulates failure messages from startPickup so the screen can show the whole log through
     * changeLogText.
     */
    private StringBuilder logStringBuilder = new StringBuilder();

    public void setVoipListner(VoipListner voipListner) {
        this.voipListner = voipListner;
    }

    public void removeVoipListner() {
        this.voipListner = null;
    }

    /**
     * Callbacks the call screen implements. close(true) is sent on every teardown, while
     * close(false) asks the screen to leave without ending the call or after an early exit.
     */
    public interface VoipListner {
        void start();

        void close(boolean taskdone);

        void changeNetSpeedText(String text);

        void changeTimeText(String text);

        void changeHintText(String text);

        void changeLogText(String text);

        void updateButtons();
    }

    /**
     * 初始化任务
     */
    private void initVoipTask() {
        // QUIC is used only when the config flag is on and the voice URL is HTTPS; any other
        // combination falls back to WebSocket tasks.
        if (SystemConfigure.VoipUseQuic&& ApiConstants.VoipUrl.startsWith("https://")) {
            Logger.d(TAG, "当前使用 quic 进行通话 VoipUrl=" + ApiConstants.VoipUrl + "、VoipUseQuic=" + SystemConfigure.VoipUseQuic + "、IPInfo=" + SystemConfigure.getIPInfo());
            // Each side publishes "myId_peerId" and pulls "peerId_myId", so each pulls what the
            // other publishes. For example, with caller 100 and callee 200, the caller publishes
            // "100_200" and pulls "200_100", and the callee does the opposite.
            publisherTask = new QuicPublisher(myId + "_" + peerId, publisherListener);
            pullerTask = new QuicPuller(peerId + "_" + myId, audioManager, pullerListener);

        } else {
            Logger.d(TAG, "当前使用 websocket 进行通话 VoipUrl=" + ApiConstants.VoipUrl + "、VoipUseQuic=" + SystemConfigure.VoipUseQuic + "、IPInfo=" + SystemConfigure.getIPInfo());
            publisherTask = new WebSocketPublisher(myId + "_" + peerId, publisherListener);
            pullerTask = new WebSocketPuller(peerId + "_" + myId, audioManager, pullerListener);
        }
        //被叫时 voipId 已知，直接设置推流参数
        if (publisherTask != null && !TextUtils.isEmpty(voipId)) {
            publisherTask.initParams(voipId, voipCode);
        }

    }

    /**
     * 推流回调
     */
    public PublisherListener publisherListener = new PublisherListener() {
        @Override
        public void onPublishStarted() {
        }

        @Override
        public void onPublishStopped(String did) {
            // did is the id of the call whose publisher stopped.
            Logger.d(TAG, "onPublishStopped voipId=" + voipId + "、did=" + did);
            if (voipListner != null) {
                // The toast is shown only while a screen is attached, and only when no call id is
                // set or the stopped stream belongs to the current call. A stop from an earlier
                // call stays silent.
                if ("".equalsIgnoreCase(voipId) || voipId.equalsIgnoreCase(did)) {
                    ToastUtils.toast(App.getInstance(), "通话结束");
                }

            }
        }

        @Override
        public void onPublishDisconnected() {
        }

        @Override
        public void onPublishFailedToConnect() {
        }

    };

    public PullerListener pullerListener = new PullerListener() {
        @Override
        public void onPullStarted(String pullUrl) {
            // The first pulled data is the point at which the call counts as connected;
            // beginPlayData starts audio and the duration timer from here.
            beginPlayData();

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
     * 开始通话，主叫
     *
     * @param callType
     * @param callee
     * @param calleeId
     */
    private void startCall(int callType, String caller, String callerId, String callee, String calleeId) {
        // Sends the start-session request for an outgoing call. On success it obtains the call id,
        // derives voipCode, primes the publisher and sends the action-1 dial message to the
        // callee.
        startCallRing();
        callText = "";
        // The same timestamp goes into both the hash token and the query string, so the two can be
        // checked against each other.
        long time = System.currentTimeMillis();
        QuicUtil.startSession(Voip.getHashToken(caller, callerId, callee, calleeId, time),
                String.format(Locale.getDefault(), "caller=%s&caller_user_id=%s&callee=%s&callee_user_id=%s&timestamp=%d", caller, callerId, callee, calleeId, time), caller, new QuicUtil.VoipObjectListener() {
                    @Override
                    public void onStartSessionOk(VoipObject voipObject) {
                        // Ignores a late response when the manager has since switched to answering
                        // a call or is now dialing someone else, so it cannot overwrite the newer
                        // call's voipId.
                        if (callType != CallType_Call || !calleeId.equals(VoipManager.this.calleeId)) {
                            return;
                        }
                        voipId = "" + voipObject.getDid();
                        callStatus = CallStatus.Caller_Line_OK;
                        // Ends in Caller_Calling_Ready, which is the state onCallEvent requires
                        // before an action-3 reply from the callee starts the media tasks.
                        callStatus = CallStatus.Caller_Calling_Ready;
                        // CRC32 of the device id, which lies between 0 and 4294967295. The code is
                        // therefore a string of up to ten decimal digits and is the same for every
                        // call from this device.
                        voipCode = "" + Math.abs(getCRC32(DeviceIdUtil.DEVICE_ID));
                        // The tasks may not exist yet if the config request is still pending. In
                        // that case initVoipTask applies voipId and voipCode itself when it runs,
                        // because voipId is already set.
                        if (publisherTask != null) {
                            publisherTask.initParams(voipId, voipCode);
                        }
                        // Action 1 is the dial message, handled by onCallEvent case 1 on the peer.
                        CallMsgService.getInstance().sendCallMsg(Integer.parseInt(calleeId), 1, "" + voipId, voipCode, 0, callerId);
                    }

                    @Override
                    public void onGetPointOk(VoipObject voipObject) {
                        Log.d(TAG,"startCall voipObject = "+voipObject.toString());
                        // Only responses with a push URI are evaluated. A status of 200 keeps the
                        // endpoint; 408 and every other code show a toast and end the call.
                        if (!TextUtils.isEmpty(voipObject.getPushUri())) {
                            switch (voipObject.getStatusCode()) {
                                case 200:
                                    VoipManager.this.voipObject = voipObject;
                                    break;
                                case 408:
                                    ToastUtils.toast(App.getInstance(), R.string.tel_calling_no_response);
                                    // doHangup runs with whatever callStatus holds at this moment,
                                    // which selects the call record it writes.
                                    doHangup(voipId);
                                    break;
                                default:
                                    ToastUtils.toast(App.getInstance(), R.string.tel_no_channel);
                                    doHangup(voipId);
                                    break;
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

    /**
     * Uses the platform default charset for the bytes, and the result is the unsigned 32-bit
     * checksum held in a long.
     */
    private long getCRC32(String str) {
        CRC32 crc32 = new CRC32();
        crc32.update(str.getBytes());
        return crc32.getValue();
    }

    /**
     * Builds, but does not send, a GET for the access endpoint of voipObject's did. The hashtoken
     * header is the MD5 of "caller-did-salt" and the query carries caller and did. The request
     * runs only when the returned Observable is subscribed.
     */
    private ObservableSource<VoipObject> getAccessPointObservableSource(VoipObject voipObject, int type, String caller, String callee) {
        String hashToken = Voip.md5(String.format("%s-%s-%s", caller, voipObject.getDid(), Voip.getSalt()));
        String params = String.format("caller=%s&did=%s", caller, voipObject.getDid());
        return Rx2AndroidNetworking.get(Voip.Voip_Line_Address + "get_access_endpoint" + "?" + params)
                .addHeaders("hashtoken", hashToken)
                .build()
                .getObjectObservable(VoipObject.class);
    }

    /**
     * 开始通话，被叫
     */
    public void startPickup() {
        // Marks the callee as publishing before any network work. doHangup's callee branch treats
        // this status like a hangup, sending action 6.
        callStatus = CallStatus.Callee_In_Publish;
        if (voipListner != null) {
            voipListner.updateButtons();
        }
        // Without a caller id or call id the answer cannot be signalled, so the screen is closed
        // without a hangup message.
        if (TextUtils.isEmpty(callerId) || TextUtils.isEmpty(voipId)) {
            ToastUtils.toast(App.getInstance(), "当前网络异常，请检查网络");
            if (voipListner != null) {
                voipListner.close(false);
            }
            return;
        }
        QuicUtil.getAccessPoint("" + System.currentTimeMillis(), callee, voipId, new QuicUtil.VoipObjectListener() {

            @Override
            public void onStartSessionOk(VoipObject voipObject) {
            }

            @Override
            public void onGetPointOk(VoipObject voipObject) {
                // Action 3 tells the caller that the call was accepted. It is sent before the URIs
                // are checked, so the caller is notified even if this side then hangs up.
                CallMsgService.getInstance().sendCallMsg(Integer.parseInt(callerId), 3, voipId, voipCode, 0, calleeId);
                VoipManager.this.voipObject = voipObject;
                // Both URIs are needed: the push URI for the publisher and the sub URI for the
                // puller.
                if (!TextUtils.isEmpty(voipObject.getPushUri()) && !TextUtils.isEmpty(voipObject.getSubUri())) {
                    Log.d(TAG, "startPickup accept: success ：" + voipObject.toString());
                    beginCallEngaged();//建立通道
                } else {
                    // A missing endpoint is treated as a network hangup, so doHangup sends action
                    // 6 and records the call duration text.
                    callStatus = CallStatus.Callee_Hangup_Net;
                    doHangup("" + voipObject.getDid());
                }
            }

            @Override
            public void onFailed(VoipObject voipObject) {
                // Failure messages are appended to the running log and shown on the screen; a null
                // result is only logged.
                if (voipObject != null) {
                    Logger.e(TAG, "onFailed " + voipObject.getMsg());
                    logStringBuilder.append(voipObject.getMsg() + "\r\n");
                    if (voipListner != null) {
                        voipListner.changeLogText(logStringBuilder.toString());
                    }
                }
                Log.e(TAG, "startPickup accept error voipObject=");
            }
        });
    }


    /**
     * 静音
     */
    public void swapMute() {
        // Flips the flag even when no publisher exists yet, so the flag can differ from the task's
        // state until the next setMute call.
        isMuting = !isMuting;
        if (publisherTask != null) {
            publisherTask.setMute(isMuting);
        }
    }

    /**
     * Result of the audio focus request made when outgoing ringing started.
     */
    private boolean isPauseMusic;

    /**
     * Ends the call locally without sending any call message or writing a call record.
     */
    public void stop() {
        stopCallAndCallee();
    }

    /**
     * Exceptions from audio setup are swallowed, so a ringer problem never stops the session
     * request in startCall.
     */
    public void startCallRing() {
        try {
            todayAudioManager.initializeAudioForCall();
            todayAudioManager.startOutgoingRinger(OutgoingRinger.Type.RINGING);
            pauseOtherMusic();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pauseOtherMusic() {

        Intent intent = new Intent();
        intent.setAction("com.android.music.musicservicecommand.pause");
        intent.putExtra("command", "pause");
        App.getInstance().sendBroadcast(intent);
        // Other players are asked to pause by broadcast, and audio focus is then requested through
        // VoiceService as well.
        isPauseMusic = VoiceService.getInstance().requestFocus();//暂停音乐
    }

    public void startAnswerRing() {
        // Incoming ringing is skipped entirely when the user has turned call ringing off; the
        // vibration setting is passed to the ringer.
        if (SystemConfigure.isNoticeCallRing()) {
            todayAudioManager.initializeAudioForCall();
            Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(App.getInstance(), RingtoneManager.TYPE_RINGTONE);
            todayAudioManager.startIncomingRinger(ringtone, SystemConfigure.isNoticeVibration());
        }
    }


    /**
     * Dispatches a call message event. For messages this device sent, it tracks delivery. For
     * received ones, it applies the peer's action code: 1 dial, 2 cancel, 3 accepted, 4 reject, 5
     * busy, 6 hang up. These are the same codes this class passes to sendCallMsg.
     */
    public void onCallEvent(CallMsgEvent event) {
        int state = VoipManager.getInstance().getCallStatus();
        MsgBean msgBean = event.getMsgBean();

        // A failed send ends the call as Caller_Failed. No case in doHangup matches that status,
        // so only the teardown runs and no record is written.
        if (!msgBean.getIsReceive()) {//自己发的消息
            if (msgBean.getMessageStatus() == IMessage.MessageStatus.SEND_FAILED.ordinal()) {
                ToastUtils.toast(App.getInstance(), event.getMsg());
                if (voipListner != null) {
                    voipListner.changeHintText(event.getMsg());
                }
                VoipManager.getInstance().setCallStatus(CallStatus.Caller_Failed);
                VoipManager.getInstance().doHangup(VoipManager.voipId);
            } else if (msgBean.getMessageStatus() == IMessage.MessageStatus.SEND_SUCCEED.ordinal()) {//发送成功
                // Remembers the id of the delivered message so later call records can reuse it.
                this.msgId = msgBean.getMsgId();
            }
        } else {//对方发过来的消息
            if (msgBean.getIsReceive() && msgBean.getCallMsgBody() != null) {
                this.msgId = msgBean.getMsgId();
                CallMsgBody callMsgBody = msgBean.getCallMsgBody();
                Logger.d(TAG, "voipId=" + voipId + "、callStatus=" + state + "、call msg body voipId=" + callMsgBody.getVoipId());

                switch (callMsgBody.getActionType()) {

                    case 1://拨打
                        // A dial for a different call id while this one exists gets a missed-call
                        // record and an action-5 busy reply. A dial carrying the current id is
                        // ignored.
                        if (!("" + callMsgBody.getVoipId()).equals(voipId)) {//回复忙线
                            CallMsgService.getInstance().insertCalleeMsg("未接电话", msgBean.getMsgId(), msgBean.getFromUserId(), 0, callMsgBody.getVoipId(), false);
                            CallMsgService.getInstance().sendCallMsg(msgBean.getFromUserId(), 5, callMsgBody.getVoipId(), voipCode, 0, callerId);
                        }
                        break;
                    // Cancel is applied without comparing call ids.
                    case 2://取消
                        if (voipListner != null) {
                            String hint = App.getInstance().getResources().getString(R.string.tel_calling_cancel);
                            voipListner.changeHintText(hint);
                        }
                        VoipManager.getInstance().setCallStatus(CallStatus.Cancel_Other);
                        VoipManager.getInstance().doHangup(callMsgBody.getVoipId());
                        break;
                    case 3://建立通道
                        // Media starts only for the current call and only once the dialing side
                        // has reached Caller_Calling_Ready, which startCall's onStartSessionOk
                        // sets.
                        if (voipId.equals("" + callMsgBody.getVoipId())) {
                            if (state == CallStatus.Caller_Calling_Ready) {
                                this.beginCallEngaged();//建立通道
                            }
                        }
                        break;
                    case 4://拒接
                        if (voipId.equals("" + callMsgBody.getVoipId())) {
                            if (voipListner != null) {
                                String hint = App.getInstance().getResources().getString(R.string.tel_rejected);
                                voipListner.changeHintText(hint);
                            }
                            VoipManager.getInstance().setCallStatus(CallStatus.Reject_Other);
                            VoipManager.getInstance().doHangup(callMsgBody.getVoipId());
                        }
                        break;
                    case 5://忙线中
                        if (voipId.equals("" + callMsgBody.getVoipId())) {
                            if (voipListner != null) {
                                String hint = App.getInstance().getResources().getString(R.string.tel_is_busy);
                                voipListner.changeHintText(hint);
                            }
                            VoipManager.getInstance().setCallStatus(CallStatus.Busy_Other);
                            VoipManager.getInstance().doHangup(callMsgBody.getVoipId());
                        }
                        break;
                    case 6: //通话过程中挂断电话
                        if (voipId.equals("" + callMsgBody.getVoipId())) {
                            // Maps the in-call state to the matching hangup state; any other state
                            // is kept as it is and passed to doHangup unchanged.
                            if (state == CallStatus.Caller_In_Calling) {
                                state = CallStatus.Caller_Hangup;
                            } else if (state == CallStatus.Callee_In_Calling) {
                                state = CallStatus.Callee_Hangup;
                            }
                            if (voipListner != null) {
                                String hint = App.getInstance().getResources().getString(R.string.tel_calling_hangup);
                                voipListner.changeHintText(hint);
                            }
                            VoipManager.getInstance().setCallStatus(state);
                            VoipManager.getInstance().doHangup(callMsgBody.getVoipId());
                        }
                        break;
                }
            }
        }
        Log.d(TAG, "" + event.getMsgBean().getMessageStatus());
    }

    int callTimes = 0;

    /**
     * Sends any message the peer still needs, writes a local call record chosen by callType and
     * callStatus, then always tears down through stopCallAndCallee. Statuses with no case skip
     * messaging and records. The voipId parameter is the call the messages and records refer to.
     */
    public void doHangup(String voipId) {
        Logger.d(TAG, "doHangup callType=" + callType + "、 callStatus=" + callStatus);

        // Dialing side. Only cancel, call failure and reject notify the peer (actions 2, 2 and 4);
        // the three hangup statuses send action 6. The remaining cases only record a result the
        // peer already knows.
        if (callType == CallType_Call) {//主叫
            switch (callStatus) {
                case CallStatus.Cancel_Mine:
                    //已取消
                    CallMsgService.getInstance().sendCallMsg(Integer.parseInt(calleeId), 2, voipId, voipCode, 0, callerId);
                    // A fresh timestamp is used as the record's message id for locally created
                    // records.
                    this.msgId = System.currentTimeMillis();
                    CallMsgService.getInstance().insertCallMsg("已取消", msgId, Integer.parseInt(calleeId), 0, voipId, false);
                    break;
                case CallStatus.Busy_Other:
                    // The busy tone starts here; stopCallAndCallee then stops the audio manager in
                    // the same call.
                    todayAudioManager.startOutgoingRinger(OutgoingRinger.Type.BUSY);
                    //对方忙线中
                    CallMsgService.getInstance().insertCallMsg("对方忙线中", msgId, Integer.parseInt(calleeId), 0, voipId, false);
                    break;
                case CallStatus.Cancel_Mine_Call_Failed:
                    //拨打失败
                    CallMsgService.getInstance().sendCallMsg(Integer.parseInt(calleeId), 2, voipId, voipCode, 0, callerId);
                    this.msgId = System.currentTimeMillis();
                    CallMsgService.getInstance().insertCallMsg("拨打失败", msgId, Integer.parseInt(calleeId), 0, voipId, false);
                    break;
                case CallStatus.Cancel_Mine_Call_Timeout:
                    //对方未响应
                    this.msgId = System.currentTimeMillis();
                    CallMsgService.getInstance().insertCallMsg("对方无应答", msgId, Integer.parseInt(calleeId), 0, voipId, false);
                    break;
                case CallStatus.Reject_Other:
                    //对方已拒绝
                    CallMsgService.getInstance().insertCallMsg("对方已拒绝", msgId, Integer.parseInt(calleeId), 0, voipId, false);
                    break;
                case CallStatus.Reject_Mine:
                    CallMsgService.getInstance().sendCallMsg(Integer.parseInt(calleeId), 4, voipId, voipCode, 0, callerId);
                    //已拒绝
                    CallMsgService.getInstance().insertCallMsg("已拒绝", msgId, Integer.parseInt(calleeId), 0, voipId, false);
                    break;
                // The three statuses fall through to one branch, which sends action 6 and records
                // the duration, with "00:00" when the timer never produced text.
                case CallStatus.Callee_Hangup:

                case CallStatus.Caller_Hangup_Net:

                case CallStatus.Caller_Hangup:// 通话后挂断
                    //对方已接听
                    CallMsgService.getInstance().sendCallMsg(Integer.parseInt(calleeId), 6, voipId, voipCode, 0, callerId);
                    this.msgId = System.currentTimeMillis();
                    String callLongTxt = TextUtils.isEmpty(callText) ? "00:00" : callText;
                    String msg = "通话时长：" + callLongTxt;
                    CallMsgService.getInstance().insertCallMsg(msg, msgId, Integer.parseInt(calleeId), 0, voipId, false);
                    break;
            }
        } else if (callType == CallType_Callee) {
            // Answering side. Hanging up, being mid-publish, a network hangup and Caller_Hangup
            // (which beginPlayData's status can become) all fall through to send action 6 and
            // record the duration.
            switch (callStatus) {
                case CallStatus.Callee_Hangup:
                    //通话时长
                case CallStatus.Callee_In_Publish:

                case CallStatus.Callee_Hangup_Net:

                case CallStatus.Caller_Hangup:
                    // This branch and Reject_Mine pass -1 where the dialing side passes 0 in the
                    // same argument position.
                    CallMsgService.getInstance().sendCallMsg(Integer.parseInt(callerId), 6, voipId, voipCode, -1, callerId);
                    String callLongTxt = TextUtils.isEmpty(callText) ? "00:00" : callText;
                    String msg = "通话时长：" + callLongTxt;
                    CallMsgService.getInstance().insertCalleeMsg(msg, msgId, Integer.parseInt(callerId), 0, voipId, false);
                    break;

                case CallStatus.Reject_Other:
                    //对方已拒绝
                    if (msgId == 0) {
                        msgId = System.currentTimeMillis();
                    }
                    CallMsgService.getInstance().insertCalleeMsg("对方已拒绝", msgId, Integer.parseInt(callerId), 0, voipId, false);
                    break;
                case CallStatus.Reject_Mine:
                    if (msgId == 0) {
                        msgId = System.currentTimeMillis();
                    }
                    CallMsgService.getInstance().sendCallMsg(Integer.parseInt(callerId), 4, voipId, voipCode, -1, callerId);
                    //已拒绝
                    CallMsgService.getInstance().insertCalleeMsg("已拒绝", msgId, Integer.parseInt(callerId), 0, voipId, false);
                    break;
                case CallStatus.Busy_Mine:
                    if (msgId == 0) {
                        msgId = System.currentTimeMillis();
                    }
                    //未接电话
                    CallMsgService.getInstance().insertCalleeMsg("未接电话", msgId, Integer.parseInt(callerId), 0, voipId, false);
                    break;
                case CallStatus.Cancel_Other:
                    //对方已取消
                    CallMsgService.getInstance().insertCalleeMsg("对方已取消", msgId, Integer.parseInt(callerId), 0, voipId, false);
                    break;

            }
        }
        // Runs after the messages and records are written, because teardown clears callerId,
        // calleeId and voipCode.
        stopCallAndCallee();
    }


    /**
     * Starts the two media tasks for a connected call. It is synchronized with task creation in
     * init's callbacks and guarded by inCalling, so a second call returns after only refreshing
     * the phone state.
     */
    public synchronized void beginCallEngaged() {
        // The lock state is refreshed on every call, even when inCalling makes the method return.
        lockManager.updatePhoneState(VoipManager.getInstance().getInCallPhoneState());
        if (inCalling) {
            return;
        }
        inCalling = true;
        LastMessageTime = 0;
        // Covers the case where pickup or action 3 arrives before the config request has returned.
        if (publisherTask == null) {
            initVoipTask();
        }
        // The publisher starts first because its audio session id is handed to the puller.
        publisherTask.start(voipCode, voipId);
        int audioID = publisherTask.getAudioSessionId();
        pullerTask.start(audioID, voipId, voipCode);
    }

    /**
     * Ends the call locally. It stops timers, tasks, ringing and audio, notifies the screen and
     * resets the identity fields. isFinishing only blocks a repeat after the path that sets it;
     * otherwise the next init clears it.
     */
    private synchronized void stopCallAndCallee() {
        if (isFinishing) {
            return;
        }
        lockManager.updatePhoneState(LockManager.PhoneState.PROCESSING);
        Log.d(TAG, "stopCallAndCallee isFinishing=" + isFinishing);
        this.callText = "";
        isMuting = false;
        // Posts float-window event code 2, where openFloatWindow posts code 1 with a status text.
        EventBus.getDefault().post(new EventBusPostBody.TelFloatBody(2));
        SystemConfigure.setCurrentTelTicks(0);
        SystemConfigure.updateCurrentTelInfo(0);
        // Stops the front-check from acting once the call is over; takeTelToFront turns it back
        // on.
        shouldCheckFront=false;
        boolean closeEnd = false;
        if (callTimer != null) {
            callTimer.stopCount();
        }
        if (voipListner != null) {
            voipListner.close(true);
        }
        if (netWorkSpeed != null) {
            netWorkSpeed.stop();
        }

        stopTimeoutTimerTask();

        // A null publisher means the media tasks were never built, for example when the call ended
        // before the config returned. closeEnd then asks the screen to close again with
        // close(false).
        if (publisherTask != null) {
            publisherTask.stop();
            publisherTask = null;
        } else {
            closeEnd = true;
        }
        if (pullerTask != null) {
            pullerTask.stop();
            pullerTask = null;
        }
        if (todayAudioManager != null) {
            todayAudioManager.stop(true);
        }

        if (voipListner != null) {
            voipListner.updateButtons();
        }
        // Cleared after the tasks are stopped, so a beginCallEngaged waiting on the monitor sees
        // the torn-down state.
        inCalling = false;
        if (closeEnd) {
            if (voipListner != null) {
                isFinishing = true;
                voipListner.close(false);
            }
        }
        VoiceService.getInstance().initNormal();
        lockManager.updatePhoneState(LockManager.PhoneState.IDLE);
        // Must be last: the steps above still read the ids and state that initState clears.
        initState();
    }


    /**
     * Runs when pulled data first arrives. It sets callStatus to Caller_In_Calling on both sides,
     * starts audio in communication mode and the duration timer, and cancels the setup timeout.
     */
    private synchronized void beginPlayData() {
        callStatus = CallStatus.Caller_In_Calling;
        todayAudioManager.startCommunication(isSpeakerphoneOn);
        callTimer = new CallTimer();
        callTimer.startCount();
        // Once media flows the 40-second setup timeout no longer applies; CallTimer's 30-second
        // silence rule takes over.
        stopTimeoutTimerTask();
        if (voipListner != null) {
            voipListner.updateButtons();
        }
    }


    /**
     * get in call purpose
     */
    public LockManager.PhoneState getInCallPhoneState() {

        AudioManager audioManager = ServiceUtil.getAudioManager(App.getInstance());
        if (audioManager.isSpeakerphoneOn() || audioManager.isBluetoothScoOn() || audioManager.isWiredHeadsetOn()) {
            return LockManager.PhoneState.IN_HANDS_FREE_CALL;
        } else {
            return LockManager.PhoneState.IN_CALL;
        }

    }


    /**
     * Shows the call as a floating window when an active call exists. Without overlay permission
     * it either asks for it (not forced) or, on Android 7.0 and later, shows a toast and a
     * notification (forced). With permission, or below 7.0, it posts the float event and closes
     * the screen.
     */
    public void openFloatWindow(boolean force, Context activity) {
        if (TextUtils.isEmpty(voipId)) {
            return;
        }
        boolean permission = activity != null && FloatPermissionManager.getInstance().checkPermission(activity);

        // The permission dialog's result sets floatWindowOpen and stops the front-check.
        if (!permission && !force && activity != null) {
            FloatPermissionManager.getInstance().applyFloatWindow(activity, force, new FloatPermissionManager.OnClickSelect() {
                @Override
                public void select(boolean isPosition) {
                    setFloatWindowOpen(isPosition);
                    shouldCheckFront = false;
                }
            });

        } else if (!permission && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0 还没有获取到权限 再尝试打开通知栏
            if (force && activity != null) {
                String hint = App.getInstance().getResources().getString(R.string.NotificationBarManager__no_float_permisssion);
                ToastUtils.toast(App.getInstance(), hint);
                openFloatPermissionNotification();
            }

        } else {
            shouldCheckFront = false;
            String text = "连线中";
            if (callStatus == VoipManager.CallStatus.Caller_In_Calling || callStatus == VoipManager.CallStatus.Callee_In_Calling) {
                text = "";
            }
            // Code 1 shows the float window. The text stays "连线中" until the call is in progress,
            // then it is cleared so the duration text from CallTimer can appear.
            EventBusPostBody.TelFloatBody net = new EventBusPostBody.TelFloatBody(1);
            net.text = text;
            EventBus.getDefault().post(net);
            // Style 2 records that the call is now shown as a float; takeTelToFront sets style 1
            // again.
            SystemConfigure.setCurrentTelStyle(2);

            if (voipListner != null) {
                voipListner.close(false);
            }

        }
    }

    private void openFloatPermissionNotification() {
        Notification notification = CallNotificationBuilder.getCallFloatNotification(App.getInstance(), 1);
        NotificationManager manager = (NotificationManager) App.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // Uses a fixed notification id, so repeated prompts replace the same notification instead
        // of stacking.
        manager.notify(313390, notification); // 发送通知
    }


    /**
     * 将通话界面带回前台
     *
     * @param activity
     * @param localFloat
     */
    public void takeTelToFront(Activity activity, boolean localFloat) {
        if (!localFloat) {//带入前台
            ActivityManager activityManager = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            activityManager.moveTaskToFront(activity.getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
            SystemConfigure.setCurrentTelStyle(1);
            VoipManager.getInstance().setShouldCheckFront(true);
        }
    }

    /**
     * 检查通话
     *
     * @param checkSenond
     */
    public void checkTelIsFront(boolean checkSenond) {
        Log.d(TAG, "checkTelIsFront");
        // Nothing is scheduled before the first init has created voipTimer.
        if (voipTimer != null) {
            checkFrontTask = new TimerTask() {
                @Override
                public void run() {
                    if (!shouldCheckFront) {
                        return;
                    }
                }
            };
            voipTimer.schedule(checkFrontTask, 1000L, 1000);
        }

    }

    /**
     * Confirms the peer is still a friend. An empty result closes the screen with a toast; a
     * failed request has no effect on the call. Id "1" skips the check.
     */
    public void checkFriendInfo(String friendId) {
        if ("1".equalsIgnoreCase(friendId)) {
            return;
        }
        ApiService service = ApiFactory.createApi(ApiService.class);
        ApiFactory.requestPost(service.getFriendsMsg(friendId), new ApiFactory.IResponseListener<ApiResponse<List<FriendBean>>>() {
            @Override
            public void onSuccess(ApiResponse<List<FriendBean>> response) {

                if (response == null) return;

                List<FriendBean> list = response.getData();
                if (list == null || list.isEmpty()) {
                    ToastUtils.toast(App.getInstance(), "对方不是你的好友");
                    if (voipListner != null) {
                        voipListner.close(false);
                    }
                }
            }

            @Override
            public void onFail(String error) {
            }
        });

    }

    /**
     * 耳机插拔状态变化
     *
     * @param state
     */
    public void changeHeadphonesEvent(int state) {
        setSpeakerphoneOn(false);
        if (state == 1) {
            isWiredHeadsetOn = true;
        } else {
            isWiredHeadsetOn = false;
        }
        if (voipListner != null) {
            voipListner.updateButtons();
        }

    }


    /**
     * Drives the on-screen duration and the peer-silence check. It ticks every 500 ms on
     * voipTimer, updates callText at most once per second and hangs up after 30 seconds without
     * peer messages.
     */
    public class CallTimer {
        final long startedAt;
        long updatedAt;
        TimerTask task = null;

        public void startCount() {
            isCounting = true;
            // Fails if voipTimer has been cancelled, because a cancelled Timer accepts no new
            // tasks.
            voipTimer.schedule(task, 0L, 500);
        }

        public void stopCount() {
            isCounting = false;
            task.cancel();
        }

        public CallTimer() {
            startedAt = System.currentTimeMillis();
            // updatedAt starts at 0, so the first tick always refreshes the duration text.
            updatedAt = 0;
            task = new TimerTask() {
                @Override
                public void run() {
                    count();
                }
            };
        }

        private void count() {
            SystemConfigure.setCurrentTelTicks();
            // Cancelling only prevents later runs; the rest of this tick still executes.
            if (!isCounting) {
                stopCount();
            }
            long newDate = System.currentTimeMillis();
            FloatActionController.getInstance(MainActivity.MainActivityInstance).changeText(callText);
            // The check applies only while LastMessageTime is positive and the call is in
            // progress.
            if (LastMessageTime > 0 && (callStatus == CallStatus.Caller_In_Calling || callStatus == CallStatus.Callee_In_Calling)) {


                // For example, with LastMessageTime at 10000 and now at 40500, the gap is 30500
                // ms, so the call ends as a hangup. A 7000 ms gap only shows a weak-network hint,
                // which names the peer when this device is online. Gaps of 5000 ms or less clear
                // the hint.
                if (newDate - LastMessageTime >= 30000) {// 30秒未收到对方消息
                    Logger.d(TAG, "超时 30s 未收到对方消息，结束通话");
                    callStatus = callStatus == CallStatus.Caller_In_Calling ? CallStatus.Caller_Hangup : CallStatus.Callee_Hangup;
                    // Cleared before doHangup, so a tick that is already queued stops itself
                    // instead of running the check again.
                    isCounting = false;
                    doHangup(VoipManager.voipId);
                    return;
                } else if (newDate - LastMessageTime > 5000) {// 5秒未收到对方消息

                    if (voipListner != null) {
                        if (NetworkUtil.isNetworkAvailable()) {
                            voipListner.changeHintText("对方网络较差");
                        } else {
                            voipListner.changeHintText("当前网络较差");
                        }
                    }
                } else {
                    if (voipListner != null) {
                        voipListner.changeHintText(null);
                    }

                }
            }
            // Ticks every 500 ms but refreshes the text only when a full second has passed. The
            // elapsed time is measured from when this CallTimer was constructed.
            if (newDate - updatedAt >= 1000) {
                updatedAt = newDate;
                long micros = System.currentTimeMillis() - startedAt;
                callText = StringUtil.formatMiniSeconds(micros);
                FloatActionController.getInstance(MainActivity.MainActivityInstance).changeText(callText);
                if (voipListner != null) {
                    voipListner.changeTimeText(callText);
                }

            }
        }

    }


    /**
     * Callback set for session start, access-point lookup and failure results, each carrying a
     * VoipObject.
     */
    public interface VoipObjectListener {
        void onStartSessionOk(VoipObject voipObject);

        void onGetPointOk(VoipObject voipObject);

        void onFailed(VoipObject voipObject);
    }

    /**
     * Debug-only throughput readout. Every second it reports the change in the received and sent
     * counters, in KB, as KB per second. It yields 0 when per-app counters are unsupported.
     */
    public class NetWorkSpeed {
        private long lastTotalRxBytes = 0;
        private long lastTotalTxBytes = 0;
        private long lastTimeStamp = 0;
        int uid = 0;
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                showNetSpeed();
            }
        };

        public NetWorkSpeed(Context context) {
            uid = context.getApplicationInfo().uid;
        }

        public void startShowNetSpeed() {
            lastTotalRxBytes = getTotalRxBytes();
            lastTotalTxBytes = TrafficStats.getUidTxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalTxBytes() / 1024);
            lastTimeStamp = System.currentTimeMillis();
            // Scheduled on voipTimer, so it stops with the timer when init replaces it or when
            // stop cancels the task.
            voipTimer.schedule(task, 1000, 1000);
        }

        public void stop() {
            task.cancel();
        }

        private long getTotalRxBytes() {
            return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
//转为KB
        }

        private void showNetSpeed() {
            long nowTotalRxBytes = TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
            //转为KB
            long nowTotalTxBytes = TrafficStats.getUidTxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalTxBytes() / 1024);
            //转为KB
            long nowTimeStamp = System.currentTimeMillis();
            // The counters are in KB and the interval is in ms, so the difference is scaled by
            // 1000. For example, 300 KB more over 1500 ms gives 300*1000/1500 = 200 KB/s.
            long speedRx = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
//毫秒转换
            long speedTx = ((nowTotalTxBytes - lastTotalTxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
//毫秒转换
            lastTimeStamp = nowTimeStamp;
            lastTotalRxBytes = nowTotalRxBytes;
            lastTotalTxBytes = nowTotalTxBytes;
            if (voipListner != null) {
                voipListner.changeNetSpeedText("下载：" + speedRx + " kb/s         上传: " + speedTx + " kb/s");
            }

        }
    }


    /**
     * Counts seconds from init while the call is not yet in progress. At the 40th tick it maps the
     * current setup state to an end reason and calls doHangup. The first run is immediate, so the
     * limit is reached about 39 seconds after init.
     */
    private void startTimeoutTimer() {
        timeoutTimerTask = new TimerTask() {
            @Override
            public void run() {
                Logger.d(TAG, "timeout run");
                SystemConfigure.setCurrentTelTicks();
                activityOpenSeconds++;
                // Hangup and in-call states never trigger the timeout, and beginPlayData cancels
                // this task once media flows. For that reason the Caller_In_Calling and
                // Callee_In_Calling cases below are never reached in practice.
                if ((callStatus != CallStatus.Caller_Hangup && callStatus != CallStatus.Callee_Hangup) &&
                        callStatus != CallStatus.Caller_In_Calling && callStatus != CallStatus.Callee_In_Calling && activityOpenSeconds >= Wait_Seconds) {
                    Logger.d(TAG, "callStatus=" + callStatus + "、activityOpenSeconds=" + activityOpenSeconds);
                    // For example, a dialer still at Caller_Calling_Ready becomes
                    // Cancel_Mine_Call_Timeout, recorded as no answer, while an unanswered callee
                    // becomes Busy_Mine, recorded as a missed call. Caller_Dialing has no case and
                    // ends with teardown only.
                    switch (callStatus) {

                        case CallStatus.Caller_For_Answer:
                            callStatus = CallStatus.Cancel_Mine_Call_Failed;
                            break;
                        case CallStatus.Caller_Line_OK:
                            callStatus = CallStatus.Cancel_Mine_Call_Failed;
                            break;
                        case CallStatus.Caller_Calling_Ready:
                            callStatus = CallStatus.Cancel_Mine_Call_Timeout;
                            break;
                        case CallStatus.Caller_In_Calling:
                            callStatus = CallStatus.Caller_Hangup;
                            break;
                        case CallStatus.Callee_For_Answer:
                            callStatus = CallStatus.Busy_Mine;//被叫未接
                            break;
                        case CallStatus.Callee_In_Calling:
                            callStatus = CallStatus.Callee_Hangup;
                            break;
                    }
                    // doHangup cancels this task through stopCallAndCallee, so it fires once per
                    // call.
                    doHangup(VoipManager.voipId);
                }

            }
        };
        voipTimer.schedule(timeoutTimerTask, 0, 1000);
    }


    private void stopTimeoutTimerTask() {
        if (timeoutTimerTask != null) {
            timeoutTimerTask.cancel();
            timeoutTimerTask = null;
        }
    }

    public boolean isWiredHeadsetOn() {
        return isWiredHeadsetOn;
    }

    /**
     * Reopens the call screen. Flags are applied only when positive, and "from" only when
     * non-empty.
     */
    public static void openTel(Context context, int flags, int type, String from) {
        Intent intent = new Intent(context, TelQuicActivity.class);
        if (flags > 0) {
            intent.setFlags(flags);
        }
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 通话界面
     *
     * @param context
     */
    public static void openTel(Context context, int callType, String callee, String calleeId, String from) {

        if (!TextUtils.isEmpty(voipId)) {//正在通话中
            if (!getInstance().isCaller(calleeId)) {
                ToastUtils.toast(App.getInstance(), "当前正在通话中，请稍后再拨");
                return;
            } else {
                openTel(context, 0, VoipManager.CallType_Reopen, from);
                return;
            }
        }
        Intent intent = new Intent(context, TelQuicActivity.class);
        if (!TextUtils.isEmpty(from)) {
            intent.putExtra("from", from);
        }
        intent.putExtra("callType", callType);
        intent.putExtra("callee", callee);
        intent.putExtra("calleeId", calleeId);
        intent.putExtra("type", callType);
        context.startActivity(intent);
    }

    public void adjustStreamVolume(int streamTypes, int flags) {
        // The adjustment is based on the current tracked stream.
        audioManager.adjustStreamVolume(
                todayAudioManager.getAudioMode(), streamTypes, flags);
    }

}
