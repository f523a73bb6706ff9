/*
 * Keeps a messaging process polling for incoming messages, decrypting them, storing them and
 * dispatching notifications. The entry is start(), reached directly or from a successful
 * checkToken(); in the ":message" process it launches an endless loop on the heart thread that
 * picks, from login state and lastHearthFetchTime, between a token check and HttpHeartBeat().
 * HttpHeartBeat() fetches a batch through HeartWebSocketMannger and hands it to the receive thread
 * for decryption, storage, receipts and receiveMsgList(). It also starts keepHttpAlive(), whose
 * callbacks call HttpHeartBeat() again after a delay. The static timestamps, ackid and LastMsgId
 * are shared by both threads and these callbacks.
 */
package com.belrofen.IncomingMsg;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.belrofen.Message.IdGenerator;
import com.belrofen.app.App;
import com.belrofen.bean.AddressResBody;
import com.belrofen.bean.CallMsgBody;
import com.belrofen.bean.CheckTokenResBody;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.MsgReceiptCallBean;
import com.belrofen.bean.SendMsgReqBody;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.crypt.AESOperator;
import com.belrofen.crypt.CryptService;
import com.belrofen.crypt.IdentityKeyUtil;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.IncomingMsgBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.bean.MsgReceiptBean;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.GsonHelper;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.network.quic.WebSocketUtils;
import com.belrofen.utils.ConstantUtils;
import com.belrofen.utils.LogcatHelper;
import com.belrofen.utils.Logger;
import com.belrofen.utils.NetworkUtil;
import com.belrofen.utils.PackageUtil;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SpeedUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.voip.HeartWebSocketMannger;
import com.belrofen.voip.QuicUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.whispersystems.libsignal.DuplicateMessageException;
import org.whispersystems.libsignal.InvalidKeyException;
import org.whispersystems.libsignal.InvalidKeyIdException;
import org.whispersystems.libsignal.InvalidMessageException;
import org.whispersystems.libsignal.InvalidVersionException;
import org.whispersystems.libsignal.LegacyMessageException;
import org.whispersystems.libsignal.UntrustedIdentityException;

/**
 * 消息接收定时任务
 * 任务：1、定时http请求；2、delay后再次定时http请求
 */
public class IncomingMsgTask {
    private static final String TAG = "IncomingMsgTask";

    //单例
    private static volatile IncomingMsgTask inputMsgTask;
    /**
     * receive() appends batches here; the deque is unbounded, so add never blocks the caller.
     */
    private BlockingQueue<List<MsgBean>> receiveQueue;
    private BlockingQueue<List<ConversationBean>> conversationQueue;

    /**
     * Set to true only after a non-empty fetch or a successful keep-alive, and never set back to
     * false here. It is read by start() and by the loop's third branch.
     */
    public AtomicBoolean heartRunning;
    private AtomicBoolean receiveRunning;
   /**
    * Hosts the endless beginHeartBeat loop, which occupies this thread for good once posted.
    */
   HandlerThread heartHandlerThread;
    private Handler heartHandler;
    /**
     * Runs batch decryption, database writes and receipts so that slow batches do not stall the
     * heart loop.
     */
    HandlerThread receiveHandlerThread;
    private Handler receiveHandler;

    /**
     * Reloaded from SPUtils on every loop pass under the key userId + APP_ACKID, so the maximum
     * msgId written there by the receive thread reaches the next keep-alive request.
     */
    private static long ackid = 0;
    /**
     * Highest msgId already dispatched by receiveMsgList; items at or below it are skipped. stop()
     * sets it back to 0.
     */
    private static long LastMsgId = 0L;
    DateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private int failTimes = 0;

    /**
     * Incremented only on the heart thread, just before each loop-driven HttpHeartBeat call;
     * keepHttpAlive passes the value back into HttpHeartBeat unchanged.
     */
    private int HeartAccessFlag = 0;//每隔60秒访问接口加一，并把增加后的值传给方法,以方法内的值为准做判断
    /**
     * 0 means "fetch on the next loop pass". Every response sets it to now, so the loop then waits
     * for 60 s of staleness. No network, logged out and status 401 set it back to 0.
     */
    public static long lastHearthFetchTime = 0L;
    /**
     * Starts at 0, so the first loop pass always fetches the websocket configuration.
     */
    public static long lastWebSocketFetchTime = 0L;

    /**
     * Used as the postDelayed delay, which is in milliseconds, so 20000 schedules the next fetch
     * 20 s later.
     */
    public static int KEEPALIVE_TIMEOUT_SECONDS = 20000;

    /**
     * Both HandlerThreads are started before their handlers are built, because getLooper() waits
     * until a started thread has prepared its Looper.
     */
    private IncomingMsgTask() {
        heartRunning = new AtomicBoolean(false);
        receiveRunning = new AtomicBoolean(false);

        receiveQueue = new LinkedBlockingDeque<>();
        conversationQueue = new LinkedBlockingDeque<>();

        heartHandlerThread = new HandlerThread("MsgTaskHeartHandler");
        heartHandlerThread.start();
        heartHandler = new Handler(heartHandlerThread.getLooper());

        receiveHandlerThread = new HandlerThread("MsgTaskReceiveHandler");
        receiveHandlerThread.start();
        receiveHandler = new Handler(receiveHandlerThread.getLooper());
    }

    /**
     * Double-checked locking; the field is volatile, so a thread that sees it non-null also sees a
     * fully constructed instance.
     */
    public static IncomingMsgTask getInstance() {
        //防止多线程并发错误
        if (inputMsgTask == null) {
            synchronized (IncomingMsgTask.class) {
                if (inputMsgTask == null) {
                    inputMsgTask = new IncomingMsgTask();
                }
            }
        }
        return inputMsgTask;
    }



    /**
     * Requests the route and update data with the current time as a parameter, stores it in
     * SystemConfigure and persists the routes. A token check follows only when the returned
     * Android version code matches the literal compared below.
     */
    public void checkVersion() {
        long time = System.currentTimeMillis();

        ApiService apiService = ApiFactory.createApi(ApiService.class);

        ApiFactory.requestGet(apiService.appUpdate(time), new ApiFactory.IResponseListener<AddressResBody>() {
            @Override
            public void onSuccess(AddressResBody data) {

                // A null body ends the attempt with no retry; only onFail schedules one.
                if (data!=null){
                    SystemConfigure.addressResBody =data;
                    //保存路由缓存
                    ApiConstants.saveRouteData();
                }else {
                    return;
                }

                Logger.d(TAG, "checkVersion versionName=3.0.2、data=" + data.getAndroid().getVersionCode());

                // Any other version code ends here, and no token check is made from this path.
                if ("3.0.2".equals(data.getAndroid().getVersionCode())) {
                    checkToken("checkVersion");
                }
            }

            @Override
            public void onFail(String mag) {
                // A 10 s retry is posted on the Looper of the thread delivering onFail and repeats
                // for as long as failures continue.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkVersion();
                    }
                }, 10000);
            }
        });
    }

    /**
     * Only a process whose name contains ":message" runs the loop. Other processes, or a null
     * name, do nothing. The early return applies only once heartRunning has been set by a fetch.
     */
    public void start() {
        String currentProcessName = PackageUtil.getProcessName(App.getInstance(), android.os.Process.myPid());
        if (currentProcessName != null && currentProcessName.contains(":message")) {
            if (heartRunning.get()) {
                return;
            }
            GreenDaoInstance.cleanInstance();
            IncomingNotify.getInstance().resetHarassFree(true);
            beginHeartBeat();
        }
    }
    /**
     * 启动 心跳服务
     */
    private void beginHeartBeat() {
        // The posted Runnable never returns; each pass sleeps at least 2 s, plus whatever delay
        // its branch adds.
        heartHandler.post(new Runnable() {
            @Override
            public void run() {
                // Start time of the loop; websocket maintenance is held back until 10 s after it.
                long hqtime = System.currentTimeMillis();

                boolean socketStart = false;
                while (true) {
                    long nowtime = System.currentTimeMillis();

                    ackid = SPUtils.getLong(SystemConfigure.getUserId() + ConstantUtils.APP_ACKID, 0L);

                    // Branch 1, logged out with no cookie check running: clear the fetch time,
                    // wait 2 s and try to restore the session through checkToken.
                    if (!SystemConfigure.isLogin && !QuicMannger.cookieChecking.get()) {
                        Logger.d(TAG, "beginHeartBeat 1 thread id = " + Thread.currentThread().getId());
                        lastHearthFetchTime = 0L;
                        delay(2000);
                        checkToken("heartHandler");
                    } else if (lastHearthFetchTime == 0) {
                        Logger.d(TAG, "beginHeartBeat 2 thread id = " + Thread.currentThread().getId());
                        HeartAccessFlag++;
                        HttpHeartBeat(HeartAccessFlag);
                        delay(2000);
                    } else if (!heartRunning.get() && lastHearthFetchTime < System.currentTimeMillis() - 1 * 60 * 1000) {
                        Logger.d(TAG, "beginHeartBeat 3 thread id = " + Thread.currentThread().getId());
                        lastHearthFetchTime = System.currentTimeMillis();
                        HeartAccessFlag++;
                        HttpHeartBeat(HeartAccessFlag);
                        delay(10000);
                    } else if (lastHearthFetchTime < System.currentTimeMillis() - 1 * 60 * 1000) {
                        Logger.d(TAG, "beginHeartBeat 4 thread id = " + Thread.currentThread().getId());
                        delay(30000);
                        if (lastHearthFetchTime < System.currentTimeMillis() - 1 * 60 * 1000) {
                            Logger.d(TAG, "beginHeartBeat 5 thread id = " + Thread.currentThread().getId());
                            HeartAccessFlag++;
                            HttpHeartBeat(HeartAccessFlag);
                        }
                    }

                    //每隔 10 分钟获取一次 websocket 配置文件
                    if (nowtime - lastWebSocketFetchTime > 1 * 10 * 60 * 1000) {
                        Logger.d(TAG, "重新获取 websocket 配置文件");

                        WebSocketUtils.getWebSocketConfig(new QuicUtil.GetAccessPointListener() {
                            @Override
                            public void onSuccessful() {
                                HeartWebSocketMannger.reloadWebSocket();
                            }

                            @Override
                            public void onFailed() {
                            }
                        });

                        lastWebSocketFetchTime = nowtime;
                    }

                    // Latches once: after the first 10 s, socketMaintenance runs on every later
                    // pass.
                    if(!socketStart && nowtime - hqtime > 10 * 1000 ){
                        socketStart = true;
                    }

                    if(socketStart ){
                        HeartWebSocketMannger.socketMaintenance();
                    }
                    delay(2000);
                }
            }
        });
    }


    /**
     *  使用 http 接口拉去消息
     * @param flag 请求标识
     */
    private void HttpHeartBeat(final int flag) {

        Logger.d(TAG, String.format("heartHandler thread id = %d, SystemConfigure.isLogin=%b, QuicMannger.cookieChecking=%b，" +
                "lastHearthFetchTime=%d, ackid=%d", Thread.currentThread().getId(), SystemConfigure.isLogin, QuicMannger.cookieChecking.get(), lastHearthFetchTime, ackid));
        // Announces the loss of network with an ordered broadcast limited to holders of the given
        // permission, and clears the fetch time so the loop's second branch retries on the next
        // pass.
        if (!NetworkUtil.isNetworkAvailable()) {
            Intent intentNetChange = new Intent("com.belrofen.prod.netChange");
            intentNetChange.putExtra("com.belrofen.prod.netChange.key", false);
            App.getInstance().sendOrderedBroadcast(intentNetChange, "com.belrofen.prod.permission.BROADCAST");
            lastHearthFetchTime = 0L;
            return;
        }

        if (!SystemConfigure.isLogin) {
            lastHearthFetchTime = 0L;
            return;
        }
        //记录本次拉取时间
        lastHearthFetchTime = System.currentTimeMillis();

        IncomingNotify.getInstance().cancelAll(true, true);

        //没有身份密钥时稍等
        boolean isKey = IdentityKeyUtil.hasIdentityKey(App.getInstance());

        // Without an identity key the thread sleeps 2 s once and then goes on regardless.
        if (!isKey) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        HeartWebSocketMannger.connectServer(new ApiFactory.ResponseListener<ApiResponse<List<IncomingMsgBean>>>() {
            @Override
            public void onFail(ApiResponse<List<IncomingMsgBean>> response) {

                EventBus.getDefault().post(new EventBusPostBody.NetChangeBody(true, "heartBeat-->onFail()"));
                Logger.d(TAG, "HttpHeartBeat heartHandler error=" + response.getMsg());
                // Every failure response stamps the time, so the loop waits 60 s. Statuses 300 and
                // 2 end here, and 401 clears the stamp so the loop fetches again at once.
                lastHearthFetchTime = System.currentTimeMillis();

                if (response.getStatus() == 300) {
                    return;
                }

                if(response.getStatus() == 2){
                    return;
                }

                //登录失效
                if(response.getStatus() == 401){
                    lastHearthFetchTime = 0L;
                }
            }

            @Override
            public void onSuccess(ApiResponse<List<IncomingMsgBean>> response) {
                final List<IncomingMsgBean> list;
                EventBus.getDefault().post(new EventBusPostBody.NetChangeBody(true, "heartBeat---->onSuccess"));
                Logger.d(TAG, "HttpHeartBeat heartHandler onSuccess");
                lastHearthFetchTime = System.currentTimeMillis();
                // The null check comes after the stamp and the event post, so even an empty reply
                // counts as a fetch.
                if (response == null){
                    return;
                }
                list = response.getData();


                // An empty batch leaves heartRunning unchanged and writes nothing.
                if (list == null || list.isEmpty()) {
                    return;
                }

                heartRunning.set(true);
                // Work moves to the receive thread; the captured list is processed there in order.
                receiveHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        List<MsgReceiptBean> items = new ArrayList<>();
                        List<MsgReceiptBean> decryptFailedItem = new ArrayList<>();
                        List<IncomingMsgBean> insertList = new ArrayList<>();

                        // Tracks the largest id over every item, including ones that fail to
                        // decrypt, so the stored ack also moves past failed messages.
                        long maxMsgId = 0;

                        for (IncomingMsgBean item : list) {
                            if (item.getMsgId() > maxMsgId){
                                maxMsgId = item.getMsgId();
                            }

                            boolean isInsert = true;

                            //解密
                            switch (item.getEncryptionType()) {
                                case 1://P2P消息
                                    CryptService.checkPreKeyCount(false);
                                    boolean decryptRes = decryptP2P(item);
                                    if (!decryptRes) {//解密失败
                                        item.setDecryptStatus(2);
                                        // Decrypt failures are not stored; they are reported as
                                        // type 42.
                                        isInsert = false;
                                        MsgReceiptBean itemBean = new MsgReceiptBean();
                                        // A sender id of 0 falls back to the group id, so the
                                        // report still names a conversation.
                                        itemBean.setFromUserId(item.getFromUserId() != 0 ? item.getFromUserId() : item.getToGroupId());
                                        itemBean.setMsgId("" + item.getMsgId());
                                        itemBean.setMsgType(item.getMsgType());

                                        decryptFailedItem.add(itemBean);

                                    } else {//解密成功，设置解密状态为1
                                        item.setDecryptStatus(1);
                                    }
                                    break;
                                case 2://AES加密消息
                                    boolean decryptResAesModel = decryptAes(item);
                                    if (!decryptResAesModel) {//解密失败
                                        item.setDecryptStatus(2);
                                        isInsert = false;
                                        MsgReceiptBean aesFailedBean = new MsgReceiptBean();
                                        aesFailedBean.setFromUserId(item.getFromUserId() != 0 ? item.getFromUserId() : item.getToGroupId());
                                        aesFailedBean.setMsgId("" + item.getMsgId());
                                        aesFailedBean.setMsgType(item.getMsgType());
                                        decryptFailedItem.add(aesFailedBean);
                                    } else {//解密成功，设置解密状态为1
                                        item.setDecryptStatus(1);
                                    }
                                    break;
                            }
                            if (!isInsert) {
                                continue;
                            }

                            //发送接收回执
                            if (item.getMsgType() != 30 && item.getMsgType() != 41) {
                                if (!SystemConfigure.getUserId().equalsIgnoreCase(item.getFromUserId() + "")) {
                                    MsgReceiptBean itemBean = new MsgReceiptBean();
                                    itemBean.setFromUserId(item.getFromUserId() != 0 ? item.getFromUserId() : item.getToGroupId());
                                    itemBean.setMsgId("" + item.getMsgId());
                                    itemBean.setMsgType(item.getMsgType());

                                    items.add(itemBean);
                                }
                            }

                            //1、存数据库
                            insertList.add(item);
                        }

                        // The ack is written only for a positive maximum, so an all-zero batch
                        // keeps the previous value.
                        if(maxMsgId > 0 ){
                            SPUtils.putLong(SystemConfigure.getUserId() + ConstantUtils.APP_ACKID, maxMsgId);
                        }

                        //数据库
                        GreenDaoInstance.getInstance().incomingMsgBeanDao.insertOrReplaceInTx(insertList);

                        // Each report and receipt batch gets its own serial number from
                        // IdGenerator and carries the bean list as JSON. The failure report goes
                        // out before the receipts.
                        if (decryptFailedItem.size() > 0) {
                            MsgReceiptCallBean callBeans = new MsgReceiptCallBean();
                            callBeans.Msgs = decryptFailedItem;

                            SendMsgReqBody sendMsgReqBody = new SendMsgReqBody();
                            sendMsgReqBody.setMsgType(42);
                            sendMsgReqBody.setSendSerialNo("" + IdGenerator.getId());
                            sendMsgReqBody.setContent(GsonHelper.getInstance().getGson().toJson(callBeans));
                            HeartWebSocketMannger.sendMsg(sendMsgReqBody);
                        }

                        if (items.size() > 0) {
                            MsgReceiptCallBean callBeans = new MsgReceiptCallBean();
                            callBeans.Msgs = items;

                            SendMsgReqBody sendMsgReqBody = new SendMsgReqBody();
                            sendMsgReqBody.setMsgType(41);
                            sendMsgReqBody.setSendSerialNo("" + IdGenerator.getId());
                            sendMsgReqBody.setContent(GsonHelper.getInstance().getGson().toJson(callBeans));
                            HeartWebSocketMannger.sendMsg(sendMsgReqBody);
                        }

                        // Dispatch runs on the receive thread after the database write, so
                        // notified messages are already stored.
                        receiveMsgList(insertList);
                    }
                });
            }

            // Transport failure: the stamp keeps the loop from refetching for 60 s, and the event
            // reports the connection as down.
            @Override
            public void onFail(String mag) {
                lastHearthFetchTime = System.currentTimeMillis();
                SpeedUtils.heartErrorMethod();
                EventBus.getDefault().post(new EventBusPostBody.NetChangeBody(false, "heartBeat---->onFail"));
            }
        });

        // Called right after connectServer returns, not from its callbacks. Because every
        // keep-alive outcome schedules HttpHeartBeat again, the pair keeps repeating every 20 s
        // until a 300, 2 or 401 response, or an early return above, breaks the chain.
        keepHttpAlive(flag);
    }

    /**
     * http 心跳，结束后每隔 KEEPALIVE_TIMEOUT_SECONDS 再次拉取
     *
     * @param flag 请求标识
     */
    private void keepHttpAlive(final int flag) {
        ApiService apiService = ApiFactory.createApi(ApiService.class);

        ApiFactory.requestPost(apiService.heartBeat(ackid,100), new ApiFactory.ResponseListener<ApiResponse<List<IncomingMsgBean>>>() {
            @Override
            public void onFail(ApiResponse<List<IncomingMsgBean>> response) {
                EventBus.getDefault().post(new EventBusPostBody.NetChangeBody(true, "keepHttpAlive-->onFail()"));

                Logger.d(TAG, "keepHttpAlive heartHandler error=" + response.getMsg());
                lastHearthFetchTime = System.currentTimeMillis();

                if (response.getStatus() == 300) {
                    return;
                }

                if(response.getStatus() == 2){
                    return;
                }

                // A 401 clears the stamp and schedules nothing, so the loop's second branch takes
                // over on its next pass.
                if (response.getStatus() == 401){
                    lastHearthFetchTime = 0L;
                    return;
                }

                // Any other failure status retries HttpHeartBeat after KEEPALIVE_TIMEOUT_SECONDS,
                // with the same flag.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HttpHeartBeat(flag);
                    }
                }, KEEPALIVE_TIMEOUT_SECONDS);
            }

            @Override
            public void onSuccess(ApiResponse<List<IncomingMsgBean>> response) {
                EventBus.getDefault().post(new EventBusPostBody.NetChangeBody(true, "heartBeat---->onSuccess"));
                Logger.d(TAG, "keepHttpAlive heartHandler onSuccess");
                lastHearthFetchTime = System.currentTimeMillis();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HttpHeartBeat(flag);
                    }
                }, KEEPALIVE_TIMEOUT_SECONDS);

                // Set after scheduling; from here on the loop's third branch is skipped and only
                // the slower fourth branch applies.
                heartRunning.set(true);
            }

            @Override
            public void onFail(String mag) {
                lastHearthFetchTime = System.currentTimeMillis();
                SpeedUtils.heartErrorMethod();
                EventBus.getDefault().post(new EventBusPostBody.NetChangeBody(false, "keepHttpAlive---->onFail"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HttpHeartBeat(flag);
                    }
                }, KEEPALIVE_TIMEOUT_SECONDS);
            }
        });
    }

    /**
     *  解密消息
     */
    private boolean decryptP2P(IncomingMsgBean item) {
        try {
            String decryptText = CryptService.getInstance().decrypt(item.getFromUserId(), item.getContent());

            if (TextUtils.isEmpty(decryptText)) {
                return false;
            }
            item.setContent(decryptText);
            return true;
        } catch (UntrustedIdentityException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
            return false;
        } catch (InvalidVersionException e) {
            e.printStackTrace();
        } catch (InvalidMessageException e) {
            // Only this failure kind is counted in the shared decryptFailedTime counter.
            ++CryptService.decryptFailedTime;
            e.printStackTrace();
        } catch (DuplicateMessageException e) {
            e.printStackTrace();
        } catch (LegacyMessageException e) {
            e.printStackTrace();
        } catch (InvalidKeyIdException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }


    /**
     *  解密Aes消息
     */
    private boolean decryptAes(IncomingMsgBean item){

        String respJson = item.getContent();

        String decrypt = AESOperator.getInstance().decrypt(respJson, item.getToGroupId(), item.getFromUserId());
        if(!TextUtils.isEmpty(decrypt)){
            item.setContent(decrypt);
            return true;
        }

        return false;
    }

    /**
     * 接收消息
     *
     * @param iml 消息list
     */
    public void receive(final List<MsgBean> iml) {
        receiveQueue.add(iml);
    }
    /**
     * Wraps a single message in a new one-element list so the queue holds only lists.
     */
    public void receive(MsgBean iml) {
        List<MsgBean> list =new ArrayList<>();
        list.add(iml);
        receiveQueue.add(list);

    }

    /**
     * 接收消息
     *
     * @param list 队列list
     */
    public synchronized void receiveMsgList(List<IncomingMsgBean> list) {


        HashMap<String, IncomingMsgBean> callMap = new HashMap<>();

        for (IncomingMsgBean item : list) {
            //数据校验
            if (LastMsgId >= item.getMsgId()){
                Logger.w(TAG, "数据异常，LastMsgId=" + LastMsgId + "、itemMsgId=" + item.getMsgId());
                continue;
            }

            LastMsgId = item.getMsgId();

            int msgtype = item.getMsgType();

            MsgBean bean = item.convertToMsg();

            // A message the current user sent from elsewhere is flipped into an outgoing record:
            // from and to are swapped, it is marked as sent successfully, and the msgId is used as
            // the serial.
            if (SystemConfigure.getUserId().equalsIgnoreCase("" + item.getFromUserId())) {
                bean.setIsReceive(false);
                long fuserId = item.getToUserId();
                bean.setToUserId(item.getFromUserId());
                bean.setFromUserId(fuserId);
                bean.setMessageStatus(IMessage.MessageStatus.SEND_SUCCEED.ordinal());
                bean.setSendStatus(1);
                bean.setSendSerialNo(item.getMsgId());
            } else {
                bean.setIsReceive(true);
            }

            switch (msgtype) {
                case 99://99,100,101,102 信令消息
                case 100:
                case 101:
                case 102:
                    Logger.d(TAG, "receiveMsgList for item=" + item.toString());

                    // The item's type is set to 100 after the bean was built from it, so all four
                    // signalling types reach the call service as 100.
                    item.setMsgType(100);

                    CallMsgBody callMsgBody = item.getCallMsgBody();
                    // Actions 1, 2 and 7 are keyed by voipId and sender, and all others by voipId
                    // and the user in the call body. A later item with the same key replaces an
                    // earlier one, so each key keeps only the last item of the batch.
                    if (callMsgBody.getActionType() == 1 || callMsgBody.getActionType() == 2) {
                        callMap.put(callMsgBody.getVoipId() + "_" + item.getFromUserId(), item);
                    } else if (callMsgBody.getActionType() == 7) {
                        callMap.put(callMsgBody.getVoipId() + "_" + item.getFromUserId(), item);
                    } else {
                        callMap.put(callMsgBody.getVoipId() + "_" + callMsgBody.getUserInfo().getUserId(), item);
                    }
                    break;
                case 21:
                    IncomingNotify.getInstance().notifyNewFriend(App.getInstance(), bean);
                    break;
                default:
                    // Only types 1 to 6 raise a message notification; types not listed above
                    // produce none.
                    if (msgtype == 1 ||
                            msgtype == 2 ||
                            msgtype == 3 ||
                            msgtype == 4 ||
                            msgtype == 5 ||
                            msgtype == 6
                            ) {

                        IncomingNotify.getInstance().notifyMsg(App.getInstance(), bean);
                    }
                    break;
            }
        }

        // Call signalling is handed over once per batch, after the loop, as the deduplicated map.
        if (callMap.size() > 0) {
            Logger.d(TAG, "callMap size=" + callMap.size());

            IncomingCallMsgService.getInstance().dealReceiveMsgs(callMap);
        }

        // Always called, even when every item was skipped.
        IncomingMsgUtil.getInstance().notifyNewMsg();
    }

    public void stop() {
        // Clearing LastMsgId lets the next session accept ids lower than the last ones seen.
        LastMsgId = 0L;
        SystemConfigure.loginOutByMsg();
        HeartWebSocketMannger.closeConnect();
    }

    /**
     * An interrupt is printed and swallowed, so the sleep ends early and the caller carries on.
     */
    private void delay(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }



    /**
     * With a login and token already present it only informs the UI. Otherwise it rebuilds a
     * request body from stored data, gives up silently if that has no token, and on status 1
     * restores the session and calls start().
     */
    public synchronized void checkToken(final String type) {

        Logger.d(TAG, "checkToken cookieChecking=" + QuicMannger.cookieChecking.get());

        if (SystemConfigure.isLogin && !TextUtils.isEmpty(SystemConfigure.getToken())) {
            Logger.d(TAG, "checkToken step 1");
            IncomingMsgUtil.getInstance().sendCheckTokenToUI(SystemConfigure.getToken(), type);
            return;
        }

        CheckTokenResBody tokenResBody = CheckTokenResBody.BodyBuild();

        if (TextUtils.isEmpty(tokenResBody.getToken())) {
            return;
        }
        ApiService apiService = ApiFactory.createApi(ApiService.class);
        ApiFactory.requestPost(apiService.checkToken(tokenResBody), new ApiFactory.IResponseListener<ApiResponse<CheckTokenResBody>>() {
            @Override
            public void onSuccess(ApiResponse<CheckTokenResBody> response) {
                if (response==null){
                    return;
                }
                LogcatHelper.getInstance(App.getInstance()).restart();
                CheckTokenResBody data = response.getData();
                if (response.getStatus()==1){
                    SystemConfigure.isLogin =true;
                    SystemConfigure.token = data.getToken();
                    // Long.parseLong throws NumberFormatException if the returned user id is not
                    // numeric, and the lines after it are then skipped.
                    SystemConfigure.setUserId(Long.parseLong(data.getUserId()));
                    // Restarting here means a restored session relaunches the loop when this runs
                    // in the ":message" process.
                    IncomingMsgTask.this.start();
                    Logger.d(TAG, "checkToken step 2");
                    IncomingMsgUtil.getInstance().sendCheckTokenToUI(data.getToken(), type);
                }
            }

            @Override
            public void onFail(String mag) {
                // Any transport failure reports the user as logged out; a non-1 status in
                // onSuccess changes nothing.
                EventBus.getDefault().post(new EventBusPostBody.LoginChangeBody(false));
            }
        });
    }
}
