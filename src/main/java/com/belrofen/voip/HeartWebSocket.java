/*
 * Keeps one long-lived WebSocket to the chat server, logs in over it with a two-step handshake,
 * routes incoming frames by their Type, and tracks each sent message until the server replies. A
 * login frame carrying the stored token goes out on open, and again whenever the 25-second
 * main-thread timer finds the socket open but unverified. The server's "login" reply carries a
 * passcode that is echoed back, and only the "verification" reply sets isConnect. sendMsg stamps
 * each body with SN and parks it in sendMap until the Type 2 reply with that Sn arrives;
 * closeConnect resets SN and fails every parked message.
 */
package com.belrofen.voip;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.belrofen.IncomingMsg.IncomingMsgTask;
import com.belrofen.app.App;
import com.belrofen.bean.HeartIMLoginReqBody;
import com.belrofen.bean.SendMsgReqBody;
import com.belrofen.bean.SendMsgResponseBody;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.db.bean.IncomingMsgBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.bean.MsgReceiptBean;
import com.belrofen.db.dao.MsgBeanDao;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.GsonHelper;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.service.FriendService;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;

import java.lang.reflect.Type;
import java.net.URI;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.java_websocket.WebSocket;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.enums.Opcode;
import org.java_websocket.enums.ReadyState;
import org.java_websocket.exceptions.InvalidDataException;
import org.java_websocket.framing.Framedata;
import org.java_websocket.framing.FramedataImpl1;
import org.java_websocket.handshake.ServerHandshake;

/**
 * 聊天服保持长链接的websocket
 */
public class HeartWebSocket extends WebSocketClient {
    public static final String TAG = HeartWebSocket.class.getSimpleName();
    //新消息
    public static final int WsResponseType_Msg = 1;
    //服务器的回复消息
    public static final int WsResponseType_Reply = 2;
    //服务器强制登出的消息
    public static final int WsResponseType_LoginOut = 10;



    /**
     * Singleton set by getInstance. It is volatile so the double-checked locking there publishes a
     * fully built client.
     */
    private static volatile HeartWebSocket imWebSocket;
    private static URI serverUri;
    /**
     * Outgoing bodies keyed by the SN they were sent with, waiting for the server's Type 2 reply.
     * It is shared by every instance and cleared by closeConnect.
     */
    private static ConcurrentHashMap<Integer, SendMsgReqBody> sendMap = new ConcurrentHashMap<>();
    public static String _YAN = "asdfghjkl";
    public static String WsToken_key="WsToken";
    /**
     * True only between the server's "verification" reply and the next sendLoginMsg or
     * closeConnect. sendMsg refuses to send while it is false.
     */
    public static boolean isConnect=false;
    private static String ip="";
    private static String WsToken="";
    /**
     * Sequence number for the next outgoing message. It starts at 1, rises after each send and
     * goes back to 1 in closeConnect.
     */
    public static  int SN=1;
    /**
     * Set while a connect or login is in flight so that heartConnect does not start a second one.
     * It is cleared on verification or in closeConnect.
     */
    private static AtomicBoolean isConnecting=new AtomicBoolean(false);
    /**
     * Supplied by heartConnect; the Type 1 new-message results are handed to it.
     */
    private static ApiFactory.ResponseListener<ApiResponse<List<IncomingMsgBean>>> receiveListener;
    public HeartWebSocket() {
        // serverUri must already be set, which getInstance does just before construction. 3000 is
        // the connect timeout in milliseconds.
        super(serverUri, new Draft_6455(), null, 3000);
        // Starts the self-rescheduling heartbeat. Its first tick comes 25 s later, after
        // getInstance has stored this object in imWebSocket, which the runnable reads.
        sendPingData();
    }

    /**
     * 单例模式
     */
    public static HeartWebSocket getInstance() {
        if (imWebSocket == null) {
            synchronized (HeartWebSocket.class) {
                if (imWebSocket == null) {
                    // The URL is read only once, when the singleton is first built.
                    serverUri = URI.create(ApiConstants.baseWebSocketUrl);
                    imWebSocket = new HeartWebSocket();
                }
            }
        }
        return imWebSocket;
    }

    /**
     * 连接开启完毕
     *
     * @param handshakedata
     */
    @Override
    public void onOpen(ServerHandshake handshakedata) {

        // Starts the handshake: login, then the passcode reply, then verification.
        sendLoginMsg();

    }

    /**
     * 收到新信息
     *
     * @param message
     */

    @Override
    public void onMessage(String message) {
        Logger.e(TAG, "onMessage()    " + message);
        if (TextUtils.isEmpty(message)) {
            return;
        }

        String msg=message;
        JsonObject result = null;
        try {
            msg=new String(message.getBytes("UTF-8"),"UTF-8");
            result = new JsonParser().parse(msg.trim()).getAsJsonObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any decode or parse failure leaves result null, so the frame is dropped.
        if (result == null) {
            return;
        }
        //登录认证
        if (result.has("cmd") && result.has("Status")) {
            sendVerification(result);
        }else if(result.has("Type")){
            try {
                int type=result.get("Type").getAsInt();
                switch (type){
                    case WsResponseType_Msg:
                        String json=HeartWebSocketMsg.jsonDeserialize(msg);
                        Type type1=new TypeToken<ApiResponse<List<IncomingMsgBean>>>(){}.getType();
                        ApiResponse data=GsonHelper.getInstance().getGson().fromJson(json,type1);
                        // The Status on a new-message frame picks the outcome: 1 delivers the
                        // messages, 300 or 401 starts a token check, and any other value is
                        // reported through onFail.
                        int youxiaoshu=result.get("Status").getAsInt();
                        if(1== youxiaoshu){
                            receiveListener.onSuccess(data);
                        }else if(300 == youxiaoshu ||401== youxiaoshu)
                        {
                            // A token or cookie check already running in QuicMannger makes this
                            // frame a no-op, so checks are not stacked.
                            if (QuicMannger.cookieChecking.get()) {
                                // 正在校验中，忽略此异常
                                return;
                            }
                            // When logged out, only a version check runs. Otherwise a token check
                            // is requested by a broadcast that only holders of the app's broadcast
                            // permission can receive.
                            if (!SystemConfigure.isLogin) {
                                IncomingMsgTask.getInstance().checkVersion();
                            } else {
                                Intent intent = new Intent();
                                intent.setAction("com.belrofen.prod.startCheckToken");
                                App.getInstance()
                                        .sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");
                            }

                        }else{
                            receiveListener.onFail(data);
                        }
                        break;
                    case WsResponseType_Reply:
                        receiveSendMsgCall(msg);
                        break;
                    case WsResponseType_LoginOut:
                        // A forced-logout frame is answered by fetching the user's own info again,
                        // with no callback.
                        FriendService.getInstance().getMyInfo(null);
                        break;
                }
            }catch (Exception e){
                Logger.e(TAG,e);
            }

        }

        return;
    }

    /***
     * 处理登录认证响应：Status为1时通过，
     * cmd为login时回传passcode进行验证
     * @param result
     */
    private void sendVerification(JsonObject result){
        String cmd=result.get("cmd").getAsString();
        int status=result.get("Status").getAsInt();
        // A failed status leaves isConnect false, so the next heartbeat tick finds the socket open
        // but unverified and sends the login again.
        if(status!=1){
            Logger.e(TAG,"Status:"+status);
            return;
        }

        // Second step of the handshake: the server's passcode is sent back together with the uid,
        // the token and the device type.
        if(cmd.equals("login")){
            String passcode=result.get("passcode").getAsString();
            HeartIMLoginReqBody body=new HeartIMLoginReqBody();
            body.setCmd("verification");
            body.setUid(SPUtils.getString(SPKey.KEY_UID));
            body.setToken(getWsToken());
            body.setVerificationcode(passcode);
            body.setLastackmid();
            body.setDevicetype(SystemConfigure.DeviceType);
            String data=GsonHelper.getInstance().getGson().toJson(body);

            Logger.e(TAG,"send()："+data);
            imWebSocket.send(data);
        }else if(cmd.equals("verification")){
            // Only place where isConnect becomes true; sending is allowed from here on.
            isConnect=true;
            isConnecting.set(false);
        }
    }

    /**
     * 当连接断开
     *
     * @param code
     * @param reason
     * @param remote
     */
    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.e(TAG, "onClose()-reason:" + reason+"code:"+code+"remote:"+remote);
        // 1000 is the normal-closure code of RFC 6455. Any other code fails and clears the pending
        // messages through closeConnect.
        if(1000!=code){
            closeConnect(true);
        }

    }

    /**
     * 当连接出错
     *
     * @param ex
     */
    @Override
    public void onError(Exception ex) {
        Logger.e(TAG, "onError()", ex);

        closeConnect(true);
    }

    /**
     * 开启连接
     */
    public synchronized void heartConnect(ApiFactory.ResponseListener<ApiResponse<List<IncomingMsgBean>>> responseListener) {
        // The listener is replaced even when the method then returns early, so the latest caller
        // receives new messages.
        ReadyState readyState = imWebSocket.getReadyState();
        receiveListener=responseListener;
        if (readyState == ReadyState.OPEN||isConnecting.get()) {
            return;
        }

        // A WebSocketClient can be connected only once; after any close, the library requires
        // reconnect instead.
        if (readyState == ReadyState.NOT_YET_CONNECTED) {
            imWebSocket.connect();

        } else {
            imWebSocket.reconnect();
        }
        // Stays set until the verification reply or closeConnect clears it.
        isConnecting.set(true);

    }

    public void reloadWebSocket() {

    }

    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f) {

        super.onWebsocketPing(conn, f);
    }

    @Override
    public void onWebsocketPong(WebSocket conn, Framedata f) {

        // Decodes the pong payload only for logging.
        Charset charset = Charset.forName("UTF-8");

        try {

            CharsetDecoder decoder = charset.newDecoder();

            // asReadOnlyBuffer gives the decoder its own position, so the frame's payload buffer
            // is not advanced. Bytes that are not valid UTF-8 raise CharacterCodingException,
            // which is printed and ignored.
            CharBuffer cb = decoder.decode(f.getPayloadData().asReadOnlyBuffer());

            String message = cb.toString();
            Logger.e(TAG, "onWebsocketPong()    " + message);

        } catch (CharacterCodingException e) {

            e.printStackTrace();

        }

    }

    /**
     * 发送心跳包
     */
    private void sendPingData() {
        // Each tick takes one step. Open and verified: send a ping. Open but unverified: log in
        // again. Never connected: connect. Closed: reconnect.
        Runnable sendRunnable = new Runnable() {
            @Override
            public void run() {

                boolean isConn = imWebSocket.isOpen() && isConnect;

                if (!isConn) {

                    ReadyState readyState = imWebSocket.getReadyState();

                    boolean isOpen = imWebSocket.isOpen();
                    if (isOpen) {
                        sendLoginMsg();
                    } else {
                        if (readyState == ReadyState.NOT_YET_CONNECTED) {
                            imWebSocket.connect();

                        } else {
                            // reconnect runs on its own thread so the main looper is not held
                            // while the old connection is torn down.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    imWebSocket.reconnect();
                                }
                            }).start();

                        }

                    }


                } else {

                    // App在使用中时心跳带"op"内容，否则为空
                    FramedataImpl1 framedataImpl1 = new FramedataImpl1(Opcode.PING) {
                        @Override
                        public void isValid() throws InvalidDataException {

                        }
                    };
                    ByteBuffer b;
                    if (App.IsAlive) {
                        b = ByteBuffer.wrap("op".getBytes());
                    } else {
                        b = ByteBuffer.wrap("".getBytes());
                    }
                    // Control frames such as PING must be a single final frame under RFC 6455.
                    framedataImpl1.setFin(true);
                    framedataImpl1.setPayload(b);
                    imWebSocket.sendFrame(framedataImpl1);


                }
                // Schedules the next tick, so one chain of ticks runs for each constructed client.
                sendPingData();
            }
        };
        Handler handler = new Handler(Looper.getMainLooper());//定义1个Handler让线程在UI线程中执行
        handler.postDelayed(sendRunnable, 25000);//每隔25s执行1次线程

    }

    /**
     * Static synchronized, so it holds the class lock that sendMsg also takes. A send therefore
     * cannot slip in between failing the pending messages and clearing sendMap.
     */
    public synchronized static void closeConnect(boolean isReConnect) {
        try {
            SN=1;
            isConnect=false;
            isConnecting.set(false);
            // Stops the 10-second lost-connection check that sendLoginMsg enables.
            imWebSocket.stopConnectionLostTimer();
            if (!imWebSocket.isClosed()) {
                imWebSocket.close();
            }


        } catch (Exception e) {

            e.printStackTrace();

        }finally {
            // Runs even if closing threw, so each pending message still gets a failure broadcast.
            for (SendMsgReqBody body : sendMap.values()) {
                sendError("发送失败",body.getSendSerialNo());
            }
            sendMap.clear();
        }

    }

    /**
     * 检测发送消息
     *
     * @param body
     */
    public void sendMsg(SendMsgReqBody body) {
        synchronized (HeartWebSocket.class) {
        // While unverified, the send fails at once and the body is not kept for a retry.
        if (!imWebSocket.isOpen() || !isConnect) {//长链接断开了
            sendError("正在连接，稍后再试",body.getSendSerialNo());
            return;
        }
        body.HashCode = "123456789";
        // Example: the first send after closeConnect gets Sn 1 and is stored under key 1, and SN
        // becomes 2.
        body.Sn=SN;
        sendMap.put(SN,body);
        String newData = GsonHelper.getInstance().getGson().toJson(body);//发送的数据包

        SN++;

        Logger.e(TAG, "sendMsg()："+newData);
        imWebSocket.send(newData);
        }
    }

    /**
     * 发送登陆消息
     */
    private void sendLoginMsg(){
        // Clears isConnect first, so sends are refused until the new verification reply arrives.
        isConnect=false;
        isConnecting.set(true);
        HeartIMLoginReqBody body=new HeartIMLoginReqBody();
        body.setToken(getWsToken());
        body.setCheckcode();
        body.setCmd("login");
        String data=GsonHelper.getInstance().getGson().toJson(body).trim();
        Logger.e(TAG, "onOpen()："+data);

        imWebSocket.send(data);
        // Sets the library's lost-connection check interval to 10 seconds.
        imWebSocket.setConnectionLostTimeout(10);
    }

    /**
     * 创建发送消息的回调错误
     *
     * @param errorInfo
     */
    private static void sendError(String errorInfo,String serialNo) {
        // Builds a failure (Status 0) with Type 2, the same shape as a server reply, and sends it
        // with the same broadcast action and extra. Receivers can then treat local failures and
        // server replies alike by the serial number.
        ApiResponse<SendMsgResponseBody> apiResponse = new ApiResponse<>();
        apiResponse.setStatus(0);
        apiResponse.setType(2);
        apiResponse.setMsg(errorInfo);
        SendMsgResponseBody data = new SendMsgResponseBody();
        data.SendSerialNo=serialNo;
        apiResponse.setData(data);


        Intent intent = new Intent();
        intent.setAction("com.belrofen.prod.sendMsgCallBack");
        intent.putExtra("com.belrofen.prod.sendMsgCallBack.Data", apiResponse);
        App.getInstance().sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");
    }


    /**
     * 发送消息的回调
     *
     * @param msg
     */
    private void receiveSendMsgCall(String msg) {
        Type type1=new TypeToken<ApiResponse<SendMsgResponseBody>>(){}.getType();
        ApiResponse<SendMsgResponseBody> data = GsonHelper.getInstance().getGson().fromJson(msg, type1);
        SendMsgResponseBody body = data.getData();
        // The reply's Sn is the key under which sendMsg stored the request.
        int key = body.getSn();

        SendMsgReqBody reqBody=sendMap.get(key);
        /**
         * 发送成功后生成消息回执
         */
        int msgType=reqBody.getMsgType();
        // Message types 41, 30 and 10 never get receipts. Types 1 to 6 get them only when the
        // reply's status is 1, and any other type gets none.
        if (41 == msgType ||
                30 == msgType ||
                                10==msgType) {
            // 这些类型无需生成回执
        } else if (1 == msgType ||
                2 == msgType ||
                4 == msgType ||
                3 == msgType ||
                5 == msgType ||
                6 == msgType) {
            if(data.getStatus()==1) {
                GreenDaoInstance.getInstance();
                // All receipt inserts for one reply run in a single transaction.
                GreenDaoInstance.daoSession.runInTx(new Runnable() {
                    @Override
                    public void run() {
                        SendMsgResponseBody body = data.getData();

                        MsgBean msgBean = GreenDaoInstance.getInstance().msgBeanDao
                                .queryBuilder()
                                .where(MsgBeanDao.Properties.SendSerialNo.eq(reqBody.getSendSerialNo()))
                                .unique();
                        // A group id of 0 marks a direct message: one receipt row, with the
                        // recipient as fromUserId.
                        if (msgBean.getToGroupId() == 0) {//生成一条接收通知给自己看
                            MsgReceiptBean receiptBean = new MsgReceiptBean();
                            receiptBean.setMsgId(body.getMsgId() + "");
                            receiptBean.setToGroupId(0L);
                            receiptBean.setFromUserId(msgBean.getToUserId());
                            GreenDaoInstance.getInstance().msgReceiptBeanDao.insert(receiptBean);
                        } else {
                                // For a group, each member who has not quit gets a row, except the
                                // current user. With 4 such members including the user, 3 rows are
                                // written.
                                GroupDetailsBean groupBean=GreenDaoInstance.getInstance().groupDetailsBeanDao.load(msgBean.getToGroupId());
                            if (groupBean != null) {
                                for (GroupUserBean bean : groupBean.getNoQuitGroupUsers()) {

                                    if (!TextUtils.equals(bean.getUserId() + "", SystemConfigure.getUserId())) {
                                        MsgReceiptBean receiptBean = new MsgReceiptBean();
                                        receiptBean.setMsgId(body.getMsgId() + "");
                                        receiptBean.setToGroupId(msgBean.getToGroupId());
                                        receiptBean.setFromUserId(bean.getUserId());
                                        GreenDaoInstance.getInstance().msgReceiptBeanDao.insert(receiptBean);
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }

        // Copies the client-side serial number onto the reply so receivers can match it to the
        // message they sent.
        body.SendSerialNo=reqBody.getSendSerialNo();
        Intent intent = new Intent();
        intent.setAction("com.belrofen.prod.sendMsgCallBack");
        intent.putExtra("com.belrofen.prod.sendMsgCallBack.Data", data);
        App.getInstance().sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");

        // The entry is dropped only after the broadcast has gone out.
        sendMap.remove(key);
    }

    /**
     * Reads the token from preferences on every call, so a token saved later is picked up by the
     * next login.
     */
    public static String getWsToken(){
        WsToken=SPUtils.getString(WsToken_key);
        return WsToken;
    }
}
