/*
 * Singleton message dispatcher that runs five Android HandlerThreads: a 5-second heartbeat loop, a
 * receive loop, a send loop, a file-send loop and a non-blocking thread that prepares outgoing
 * messages. send() stamps and stores a message, then routes it into sendQueue or sendFileQueue,
 * where the matching loop takes it and hands it to a service chosen by message type. Incoming rows
 * with DealStatus 0 are read from the database in batches and dispatched by type, and
 * beginHandleReceiveMsg wakes the receive loop when it is idle. start() launches the heartbeat,
 * receive and send loops.
 */
package com.belrofen.Message;

import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.core.content.ContextCompat;

import com.belrofen.app.App;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.MessageType;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.IncomingMsgDaoUtils;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.IncomingMsgBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.IncomingMsgBeanDao;
import com.belrofen.notifications.IncomingMessageObserver;
import com.belrofen.notifications.NotificationChannels;
import com.belrofen.service.CallMsgService;
import com.belrofen.service.ConversationService;
import com.belrofen.service.FriendMsgService;
import com.belrofen.service.GroupMsgService;
import com.belrofen.service.NormalMsgService;
import com.belrofen.utils.IpInfoUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.NetworkUtil;
import com.belrofen.utils.SleepTimer;
import com.belrofen.utils.SystemConfigure;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.whispersystems.libsignal.logging.Log;

/**
 * 消息调度中心
 */

public class MsgTask {

    private static final String TAG = "MsgTask";
    /**
     * Used only inside the send() runnable, so all formatting with it happens on the normalHandler
     * thread.
     */
    DateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static volatile MsgTask msgTask;
    /**
     * Computed once at class load from the external storage root plus "today/img".
     */
    public static final String APP_PATH = Environment.getExternalStorageDirectory().toString() + File.separator + "today/img";
    private static long ackid = 0;
    private static long LastMsgId = 0;
    /**
     * Reset to 0 by the heartbeat loop whenever the network is down or the user is not logged in.
     */
    public static long lastHearthFetchTime = 0;
    private int failTimes = 0;
    /**
     * Wake-up tokens for the receive loop; the loop discards the value it takes, so only the
     * presence of an element matters.
     */
    private BlockingQueue<Long> dealReceiveQueue = new LinkedBlockingDeque<>();
    private Object lockObject = new Object();
    private Object lockFileObject = new Object();
    /**
     * Seconds KeepAliveSender sleeps between IP uploads.
     */
    public static int KEEPALIVE_TIMEOUT_SECONDS = 55;
    //Ping 超时时间，单位ms
    public static int Ping_Time_Interval = 20 * 1000;
    /**
     * Starts at construction time, so checkPong measures from creation until setLastPongTime is
     * first called.
     */
    private long lastPongTime = System.currentTimeMillis();
    private BlockingQueue<List<MsgBean>> receiveQueue = new LinkedBlockingDeque<>();
    /**
     * No comparator is given, so take() returns the least element by MsgBean's natural ordering
     * rather than the oldest; the same holds for sendFileQueue.
     */
    private BlockingQueue<MsgBean> sendQueue = new PriorityBlockingQueue();
    /**
     * Holds message types 2–5 queued by send() for the file-send loop.
     */
    private BlockingQueue<MsgBean> sendFileQueue = new PriorityBlockingQueue<>();
    /**
     * Within this class only stop() touches it, by clearing it; other code reaches it through
     * getConversationQueue.
     */
    private BlockingQueue<List<ConversationBean>> conversationQueue = new LinkedBlockingDeque<>();

    /**
     * Stamped when a message or file message is taken for sending; the heartbeat skips
     * checkSendQueue for 10 s and 60 s after these respectively.
     */
    private static long lastSendTicks=0;
    private static long lastSendFileTicks=0;

    private int HeartAccessFlag = 0;
    private boolean isSending;
    private boolean isSendingFile;
    /**
     * Guards beginHeartBeat, so the heartbeat and receive loops are posted only once; isRunning
     * reports it.
     */
    public AtomicBoolean heartRunning = new AtomicBoolean(false);

    private AtomicBoolean receiveRunning = new AtomicBoolean(false);
    private AtomicBoolean sendRunning = new AtomicBoolean(false);
    private AtomicBoolean sendFileRunning = new AtomicBoolean(false);
    /**
     * Set when the heartbeat finds no network; while it is true, every online, logged-in heartbeat
     * pass uploads IP info.
     */
    private AtomicBoolean shouldCheckNet = new AtomicBoolean(false);
    HandlerThread heartHandlerThread;
    private Handler heartHandler;

    HandlerThread receiveHandlerThread;
    private Handler receiveHandler;

    HandlerThread sendHandlerThread;
    private Handler sendHandler;

    HandlerThread sendFileHandlerThread;
    private Handler sendFileHandler;
    HandlerThread addSendHandlerThread;
    private Handler normalHandler;

    /**
     * Each loop posts a runnable that never returns, so each loop needs its own thread; a second
     * runnable posted to a busy handler would wait until the first exits. normalHandler's tasks
     * return quickly, so send() calls run one after another.
     */
    private MsgTask() {
        heartHandlerThread = new HandlerThread("MsgTaskHeartHandler");
        heartHandlerThread.start();
        heartHandler = new Handler(heartHandlerThread.getLooper());

        receiveHandlerThread = new HandlerThread("MsgTaskReceiveHandler");
        receiveHandlerThread.start();
        receiveHandler = new Handler(receiveHandlerThread.getLooper());

        sendHandlerThread = new HandlerThread("MsgTaskSendHandler");
        sendHandlerThread.start();
        sendHandler = new Handler(sendHandlerThread.getLooper());

        sendFileHandlerThread = new HandlerThread("MsgTaskSendFileHandler");
        sendFileHandlerThread.start();
        sendFileHandler = new Handler(sendFileHandlerThread.getLooper());

        addSendHandlerThread = new HandlerThread("addSendHandlerThread");
        addSendHandlerThread.start();
        normalHandler = new Handler(addSendHandlerThread.getLooper());
    }

    /**
     * Double-checked locking; the volatile msgTask makes other threads see a fully constructed
     * instance.
     */
    public static MsgTask getInstance() {
        if (msgTask == null) {
            synchronized (MsgTask.class) {
                if (msgTask == null) {
                    msgTask = new MsgTask();
                }
            }
        }
        return msgTask;
    }

    /**
     * compareAndSet makes the heartbeat start run once across repeated calls; the send flags are
     * set true inside beginSend and beginSendFile, so a second start() skips them.
     */
    public void start() {
        if (heartRunning.compareAndSet(false, true)) {
            beginHeartBeat();
        }
        if (!sendRunning.get()) {
            beginSend();
        }
        if (!sendFileRunning.get()) {
            beginSendFile();
        }
    }


    /**
     * Posts two endless loops, the heartbeat on heartHandler and the receive drainer on
     * receiveHandler, so neither blocks the other.
     */
    private void beginHeartBeat() {
        heartHandler.post(new Runnable() {
            @Override
            public void run() {
                int checkSendQueueCount = 0;
                while (true) {
                    // The sleep comes first, so the first check runs 5 s after start.
                    com.belrofen.Message.MsgTask.this.delay(5000);
                    if (!NetworkUtil.isNetworkAvailable()) {
                        // Offline: subscribers are told the network is down, and the flag is set
                        // so IP info is re-uploaded once the network returns.
                        EventBus.getDefault().post(new EventBusPostBody.NetChangeBody(false, "HttpHeartBeat"));
                        lastHearthFetchTime = 0;
                        shouldCheckNet.set(true);
                        continue;
                    }
                    if (!SystemConfigure.isLogin) {
                        lastHearthFetchTime = 0;
                        continue;
                    }
                    if (shouldCheckNet.get()) {//如果检测到最近没连接成功，则去上传IP信息
                        // shouldCheckNet is not cleared here, so the upload repeats each pass
                        // until stopCheckNet or setShouldCheckNet(false) is called.
                        IpInfoUtils.getInstance().uploadIPInfo();
                    }
                    sendPing();

                    // Counts only online, logged-in passes; the fifth such pass (count > 4) runs
                    // checkPong, so the pong is checked about every 25 s plus the time each pass
                    // takes.
                    checkSendQueueCount++;
                    if (checkSendQueueCount > 4) {
                        checkPong();
                        checkSendQueueCount = 0;
                    }

                    // Defers the queue check while sending is recent: with lastSendTicks 3 s ago,
                    // 3000 < 10000 and the pass ends here; a file send 40 s ago also defers, since
                    // 40 < 60.
                    if (lastSendTicks + 10 * 1000 > System.currentTimeMillis() || lastSendFileTicks + 60 * 1000 > System.currentTimeMillis()) {
                        continue;
                    }
                    SendQueueService.getInstance().checkSendQueue();
                }
            }
        });

        receiveHandler.post(new Runnable() {
            @Override
            public void run() {

                try {
                    while (true) {
                        // Fetches only rows with DealStatus 0, lowest MsgId first, at most 100 per
                        // pass; dealReceiveMsgList sets each row to 1 or 2, which keeps the next
                        // query from returning it again.
                        List<IncomingMsgBean> incomingMsgs = GreenDaoInstance.getInstance().incomingMsgBeanDao.queryBuilder().where(IncomingMsgBeanDao.Properties.DealStatus.eq(0)).orderAsc(IncomingMsgBeanDao.Properties.MsgId).limit(100).list();
                        // On an empty batch the loop blocks until a token arrives, then loops to
                        // re-query; the size check below still sees the empty list, so nothing is
                        // processed in that pass. Tokens added while a batch runs are taken only
                        // after a later empty query, each causing one extra query.
                        if (incomingMsgs.size() == 0) {
                            //没有待处理消息时等待新的接收通知
                            dealReceiveQueue.take();
                        }
                        if (incomingMsgs.size() > 0) {
                            dealReceiveMsgList(incomingMsgs);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Adds a timestamp token that wakes the receive loop if it is blocked after an empty batch.
     */
    public synchronized void beginHandleReceiveMsg(long msgId) {
        dealReceiveQueue.add(System.currentTimeMillis());
    }

    /**
     * 处理接收消息，包括已发送消息的反馈、对方发送来的消息
     */
    private synchronized void dealReceiveMsgList(List<IncomingMsgBean> incomingMsgs) {
        // Each message is handled in its own try block, so one failure is logged and the rest of
        // the batch continues; a message that fails is left out of msgBeans.
        try {
            Logger.d(TAG, "dealReceiveMsgList thread id = " + Thread.currentThread().getId());
            HashMap<String, MsgBean> msgBeanHashMap = new HashMap<>();
            List<MsgBean> msgBeans = new ArrayList<>();
            for (IncomingMsgBean incomingMsg : incomingMsgs) {
                try {
                // Marking 1 first takes the row out of the DealStatus 0 query even if later steps
                // throw, so a failing row is not fetched again on every pass.
                IncomingMsgDaoUtils.changeStatus(incomingMsg.getMsgId(), 1);
                final MsgBean msgBean = incomingMsg.convertToMsg();
                msgBean.setMessageStatus(IMessage.MessageStatus.RECEIVE_SUCCEED.ordinal());
                int msgType = msgBean.getMsgType();
                // If the sender id equals the logged-in user id (case-insensitive string compare),
                // the row is marked 2 and the message is left out of every later step.
                if (SystemConfigure.getUserId().equalsIgnoreCase("" + msgBean.getFromUserId())) {
                    IncomingMsgDaoUtils.changeStatus(msgBean.getMsgId(), 2);
                    continue;
                }
                msgBean.setIsReceive(true);
                // Types 41 and 30 get fixed send statuses 2 and 3, so for them the status-9 check
                // below cannot match.
                if (msgType == 41) {
                    msgBean.setSendStatus(2);
                } else if (msgType == 30) {
                    msgBean.setSendStatus(3);
                }

                if (msgBean.getSendStatus() == 9) {//等同于已读状态
                    // A message arriving with sendStatus 9 is stored as handled (dealStatus 2) and
                    // read.
                    msgBean.setDealStatus(2);
                    msgBean.setMessageStatus(IMessage.MessageStatus.RECEIVE_READ.ordinal());
                }

                // Call types 99–102 are normalised to 100 and keyed by voip id, so when a batch
                // holds several messages for one call, only the last reaches CallMsgService; all
                // of them still go into msgBeans.
                if (msgBean.getMsgType() == 100 || msgBean.getMsgType() == 99 || msgBean.getMsgType() == 101 || msgBean.getMsgType() == 102) {
                    msgBean.setMsgType(100);
                    msgBeanHashMap.put(msgBean.getCallMsgBody().getVoipId(), msgBean);
                } else {
                    dealReceiveMsgByType(msgBean);
                }
                msgBeans.add(msgBean);
                } catch (Exception e) {
                    Logger.e(TAG, "消息接收出错", e);
                }
            }

            // Call messages go to CallMsgService as one batch after the loop and before the
            // conversation update for the whole batch.
            if (msgBeanHashMap.size() > 0) {
                CallMsgService.getInstance().dealReceiveMsgs(msgBeanHashMap);
            }
            // Receives every converted message not sent by the current user, including call
            // messages and types that dealReceiveMsgByType does not route.
            ConversationService.getInstance().dealReceiveConversation(msgBeans, false, false, false);
        } catch (Exception e) {
            Logger.e(TAG, "消息接收出错", e);
            e.printStackTrace();
        }
    }

    /**
     * A type with no case here, such as 7 or 23, goes to no service; it is handled only by the
     * later conversation step.
     */
    private void dealReceiveMsgByType(MsgBean msgBean) {
        int msgType = msgBean.getMsgType();
        switch (msgType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                NormalMsgService.getInstance().dealReceiveMsg(msgBean);
                break;
            case 10:
                NormalMsgService.getInstance().dealReceiveRecallMsg(msgBean);
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                GroupMsgService.getInstance().dealReceiveMsg(msgBean);
                break;
            case 21:
            case 22:
                FriendMsgService.getInstance().dealReceiveMsg(msgBean);
                break;
            case 26:
                FriendMsgService.getInstance().dealReceiveMsg(msgBean);
                break;
            case 30:
            // 41 and 42 share the receipt handler with 30.
            case 41:
            case 42:
                NormalMsgService.getInstance().dealReceiveReceiptMsg(msgBean);
                break;
            case 31:
                NormalMsgService.getInstance().dealReceiveDeleteMsg(msgBean);
                break;
            case 32:
                NormalMsgService.getInstance().dealReceiveAutoDelMsg(msgBean);
                break;
            case 33:
                NormalMsgService.getInstance().dealReceiveDeleteConversationMsg(msgBean);
                break;
        }
    }

    /**
     * Dispatches a message already stored in msgBeanDao by id, then posts a NormalMsgEvent with an
     * empty source. Unlike dealReceiveMsgByType, it routes no case for types 41 and 42; an unknown
     * id logs and returns without posting.
     */
    public void handleReceiveMsg(long msgId) {
        final MsgBean msgBean = GreenDaoInstance.getInstance().msgBeanDao.load(msgId);
        if (msgBean == null) {
            Logger.e(TAG, "handleReceiveMsg参数错误，msgId不存在");
            return;
        }
        int msgType = msgBean.getMsgType();
        switch (msgType) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                NormalMsgService.getInstance().dealReceiveMsg(msgBean);
                break;
            case 10:
                NormalMsgService.getInstance().dealReceiveRecallMsg(msgBean);
                break;
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                GroupMsgService.getInstance().dealReceiveMsg(msgBean);
                break;
            case 21:
            case 22:
                FriendMsgService.getInstance().dealReceiveMsg(msgBean);
                break;
            case 26:
                FriendMsgService.getInstance().dealReceiveMsg(msgBean);
                break;
            case 30:
                NormalMsgService.getInstance().dealReceiveReceiptMsg(msgBean);
                break;
            case 31:
                NormalMsgService.getInstance().dealReceiveDeleteMsg(msgBean);
                break;
            case 32:
                NormalMsgService.getInstance().dealReceiveAutoDelMsg(msgBean);
                break;
            case 33:
                NormalMsgService.getInstance().dealReceiveDeleteConversationMsg(msgBean);
                break;
        }
        final NormalMsgEvent event = new NormalMsgEvent(msgBean, "");
        EventBus.getDefault().post(event);
    }

    /**
     * Work runs on normalHandler, so calls from several threads are handled one at a time in
     * posting order.
     */
    public void send(final MsgBean msgBean) {
        normalHandler.post(new Runnable() {
            @Override
            public void run() {
                Logger.d(TAG, "normalHandler thread id = " + Thread.currentThread().getId());
                Date date = new Date();
                // Time text and ticks come from one Date, so the two always agree.
                msgBean.setSendTime(simpleFormat.format(date));
                msgBean.setSendTicks(date.getTime());
                // The bean carries status -1 when it is inserted below.
                msgBean.setSendStatus(-1);
                Logger.d(TAG, "send msgBean=" + msgBean.toString());

                // Inserted before queueing, so the row exists by the time a sender loop takes the
                // bean.
                NormalMsgService.getInstance().insertSendMsg(msgBean);
                switch (msgBean.getMsgType()) {//通话消息不在此添加会话
                    case 99:
                    case 100:
                    case 101:
                    case 102:
                        break;
                    default:
                        // Other types create a conversation entry only when MessageType allows it.
                        if (MessageType.canGenerateSendConversation(msgBean.getMsgType())) {
                            ConversationService.getInstance().dealSendMsg(msgBean);
                        }
                        break;
                }
                // Types 2–5 go to the file loop; everything else, including 1, 6 and call types,
                // goes to sendQueue.
                if(msgBean.getMsgType() == 2 ||msgBean.getMsgType() == 3 ||msgBean.getMsgType() == 4 ||msgBean.getMsgType() == 5 ) {
                    sendFileQueue.add(msgBean);
                }else{
                    sendQueue.add(msgBean);
                }
            }


        });
    }


    /**
     * sendRunning is set before posting, so start() does not post a second loop; lastSendTicks is
     * reset so the heartbeat is not held back by an old value.
     */
    public void beginSend() {
        sendRunning.set(true);
        lastSendTicks = 0;
        sendHandler.post(new Runnable() {
            @Override
            public void run() {
                MsgBean msgBean;
                setSending(false);
                while (sendRunning.get()) {
                    try {
                        Logger.d(TAG, "sendHandler thread id = " + Thread.currentThread().getId());
                        Logger.d(TAG, "准备获取要发送的消息");
                        // Blocks the send thread until send() queues a message.
                        msgBean = sendQueue.take();
                        Logger.d(TAG, "获取消息完成，开始发送");
                        // Stamped before dispatch, so the heartbeat defers checkSendQueue for 10 s
                        // from the start of each send.
                        lastSendTicks = System.currentTimeMillis();
                        switch (msgBean.getMsgType()) {
                            case 99:
                            case 100:
                            case 101:
                            case 102:
                                CallMsgService.getInstance().dealSendMsg(msgBean);
                                break;
                            default:
                                NormalMsgService.getInstance().dealSendMsg(msgBean);
                                break;
                        }
                    } catch (Exception e) {
                        setSending(false);
                        Logger.e(TAG, "消息发送出错", e);
                        e.printStackTrace();
                    }
                }
                Logger.d(TAG, "消息发送结束");
            }
        });
    }
    /**
     * Follows the beginSend pattern for file messages, with lastSendFileTicks giving the heartbeat
     * a 60 s deferral.
     */
    public void beginSendFile() {
        lastSendFileTicks = 0;
        sendFileRunning.set(true);
        sendFileHandler.post(new Runnable() {
            @Override
            public void run() {
                MsgBean msgBean;
                while (sendFileRunning.get()) {
                    try {
                        Logger.d(TAG, "sendFileHandler thread id = "+Thread.currentThread().getId());
                        Logger.d(TAG, "准备获取要发送的文件消息");
                        msgBean = sendFileQueue.take();
                        Logger.d(TAG, "获取文件消息完成，开始发送");
                        setSendingFile(true);
                        lastSendFileTicks = System.currentTimeMillis();
                        NormalMsgService.getInstance().dealSendFileMsg(msgBean);
                        // After the file send, the conversation is updated again with the same
                        // bean.
                        ConversationService.getInstance().dealSendMsg(msgBean);
                    } catch (Exception e) {
                        setSendingFile(false);
                        Logger.e(TAG, "消息发送出错", e);
                        e.printStackTrace();
                    }
                }
                Logger.d(TAG, "消息发送结束");
            }
        });
    }

    /**
     * Only empties the queues; threads and running flags are untouched, so the loops keep waiting
     * and resume with the next queued message.
     */
    public void stop() {
        receiveQueue.clear();
        sendQueue.clear();
        sendFileQueue.clear();
        conversationQueue.clear();
    }


    /**
     * Swallows the interruption, so interrupting the heartbeat thread does not end its loop.
     */
    private void delay(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public BlockingQueue<List<ConversationBean>> getConversationQueue() {
        return conversationQueue;
    }

    public void startCheckNet() {
        setShouldCheckNet(true);
    }

    public void stopCheckNet() {
        setShouldCheckNet(false);
    }

    public boolean getShouldCheckNet() {
        return shouldCheckNet.get();
    }

    /**
     * Also set to true by the heartbeat on network loss.
     */
    public void setShouldCheckNet(boolean shouldCheckNet) {
        this.shouldCheckNet.set(shouldCheckNet);
    }

    private void sendMessage(final MsgBean msgBean) {

    }

    /**
     * Sent with a receiver permission, so only receivers holding it get the ping; checkPong judges
     * liveness by the time passed to setLastPongTime.
     */
    public void sendPing(){
        final Intent pingIntent = new Intent();
        pingIntent.setAction("com.belrofen.prod.ping");
        App.getInstance().sendBroadcast(pingIntent, "com.belrofen.prod.permission.BROADCAST");
    }
    public void checkPong(){
        // With the last pong 25 000 ms ago, 25 000 > 20 000, so the foreground service is started
        // and channels are created; at 15 000 ms nothing happens.
        if (System.currentTimeMillis()-getLastPongTime()>MsgTask.Ping_Time_Interval) {
            ContextCompat.startForegroundService(App.getInstance(), new Intent(App.getInstance(), IncomingMessageObserver.ForegroundService.class));
            NotificationChannels.create(App.getInstance());
        }
    }
    public void setLastPongTime(long lastPongTime){
        this.lastPongTime=lastPongTime;
    }
    public long getLastPongTime(){
       return this.lastPongTime;
    }
    /**
     * Background thread that, until shutdown, uploads IP info after every
     * KEEPALIVE_TIMEOUT_SECONDS (55 s) sleep.
     */
    public static class KeepAliveSender extends Thread {

        private AtomicBoolean stop = new AtomicBoolean(false);
        private final SleepTimer sleepTimer;

        public KeepAliveSender(SleepTimer sleepTimer) {
            this.sleepTimer = sleepTimer;
        }

        @Override
        public void run() {
            while (!stop.get()) {
                try {
                    sleepTimer.sleep(TimeUnit.SECONDS.toMillis(MsgTask.KEEPALIVE_TIMEOUT_SECONDS));

                    Log.w(TAG, "Sending keep alive...");
                    IpInfoUtils.getInstance().uploadIPInfo();
                } catch (Throwable e) {
                    Log.w(TAG, e);
                }
            }
        }

        /**
         * The flag is read only between iterations, so the thread ends after its current sleep and
         * upload finish.
         */
        public void shutdown() {
            stop.set(true);
        }

        public void restart() {
        }
    }

    public boolean isRunning() {
        return heartRunning.get();
    }

    public boolean isSending() {
        return isSending;
    }

    public void setSending(boolean sending) {
        isSending = sending;
    }

    public boolean isSendingFile() {
        return isSendingFile;
    }

    /**
     * Set true before each file send and false when a send throws.
     */
    public void setSendingFile(boolean sendingFile) {
        isSendingFile = sendingFile;
    }


}
