/*
 * Implements the WebSocket listener callbacks for the chat session: the login handshake, the
 * handling of incoming frames, and the reporting of send results. loginSocket sends a login frame
 * carrying the stored token. The server's login reply carries a passcode, which verifyLogin
 * returns in a verification frame, and the verification reply marks the session as logged in.
 * onMessage dispatches on Type. Incoming message lists go to the static receiveListener.
 * Acknowledgements of sent messages are matched through HeartWebSocketMannger.sendMap, stored as
 * receipt rows and broadcast. A logout frame tears the connection down.
 */
package com.belrofen.voip;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import com.belrofen.network.ApiFactory;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.GsonHelper;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.service.FriendService;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;

import java.lang.reflect.Type;
import java.util.List;

public class HeartWebSocketMsg implements HeartWebSocketListener {

    /**
     * Static, so each new instance replaces the listener used by every instance.
     */
    private static ApiFactory.ResponseListener<ApiResponse<List<IncomingMsgBean>>> receiveListener;
    /**
     * Preference key under which the socket token is stored; both login frames read the token from
     * it.
     */
    public static String WsToken_key="WsToken";
    public HeartWebSocketMsg(ApiFactory.ResponseListener<ApiResponse<List<IncomingMsgBean>>> receiveListener){
        this.receiveListener = receiveListener;
    }

    @Override
    public void loginSocket() {
        // First handshake step: a login frame with only the token, checkcode and cmd set.
        HeartIMLoginReqBody heartIMLoginReqBody=new HeartIMLoginReqBody();
        heartIMLoginReqBody.setToken(SPUtils.getString(WsToken_key));
        heartIMLoginReqBody.setCheckcode();
        heartIMLoginReqBody.setCmd("login");
        String msg=GsonHelper.getInstance().getGson().toJson(heartIMLoginReqBody).trim();
        HeartWebSocketMannger.showLog("登陆发送："+msg);
        IMHeartWebSocket.getInstance().send(msg);
    }

    @Override
    public void verifyLogin(JsonObject jsonObject) {
        // Frames routed here carry both cmd and Status; any Status other than 1 stops the
        // handshake silently.
        String cmd = jsonObject.get("cmd").getAsString();
        int status = jsonObject.get("Status").getAsInt();
        if(status!=1) {
            return;
        }
        if (cmd.equals("login")) {
            // The passcode from the login reply is echoed back as the verification code, together
            // with the uid, token, last acked id and device type.
            String passcode = jsonObject.get("passcode").getAsString();
            HeartIMLoginReqBody heartIMLoginReqBody = new HeartIMLoginReqBody();
            heartIMLoginReqBody.setCmd("verification");
            heartIMLoginReqBody.setUid(SPUtils.getString(SPKey.KEY_UID));
            heartIMLoginReqBody.setToken(SPUtils.getString(WsToken_key));
            heartIMLoginReqBody.setVerificationcode(passcode);
            heartIMLoginReqBody.setLastackmid();
            heartIMLoginReqBody.setDevicetype(SystemConfigure.DeviceType);
            String msg= GsonHelper.getInstance().getGson().toJson(heartIMLoginReqBody);
            HeartWebSocketMannger.showLog("确认登陆发送："+msg);
            IMHeartWebSocket.getInstance().send(msg
            );
        }else if(cmd.equals("verification")){
            // A successful verification reply ends the handshake.
            HeartWebSocketMannger.loginSuccess();
        }
    }

    /**
     * Values of the Type field that onMessage dispatches on; other values are ignored.
     */
    public static final int WsResponseType_Msg = 1;

    public static final int WsResponseType_Reply = 2;

    public static final int WsResponseType_LoginOut = 10;

    /**
     * WebSocket 收到消息  判断 Type
     * @param message
     * @param jsonObject
     */
    @Override
    public void onMessage(String message, JsonObject jsonObject) {
        try {
            // A missing Type or Status throws, and the catch at the end swallows it, so the frame
            // is dropped.
            int Type = jsonObject.get("Type").getAsInt();
            switch (Type) {
                case WsResponseType_Msg:
                    //消息
                    String s = jsonDeserialize(message);
                    Type type = new TypeToken<ApiResponse<List<IncomingMsgBean>>>() {}.getType();
                    ApiResponse<List<IncomingMsgBean>> apiResponse = GsonHelper.getInstance().getGson().fromJson(s, type);
                    int Status = jsonObject.get("Status").getAsInt();
                    // Only status 1 is passed on as success. Statuses 300 and 401 trigger a
                    // version or token check instead, and any other status is passed to onFail
                    // with the parsed body.
                    if(Status == 1){
                        receiveListener.onSuccess(apiResponse);
                    }else if(Status == 300|| Status == 401){
                        // While a cookie check is already running, nothing more is started.
                        if(QuicMannger.cookieChecking.get()){
                            return;
                        }
                        if(!SystemConfigure.isLogin){
                            IncomingMsgTask.getInstance().checkVersion();
                        }else {
                            Intent intent = new Intent();
                            // When logged in, a permission-protected broadcast asks another
                            // component to check the token.
                            intent.setAction("com.belrofen.prod.startCheckToken");
                            App.getInstance().sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");
                        }
                    }else {
                        receiveListener.onFail(apiResponse);
                    }
                    break;
                case WsResponseType_Reply:
                    //响应
                    receiveSendMsgCall(message);
                    break;
                case WsResponseType_LoginOut:
                    //退出登陆
                    SystemConfigure.isLogin=false;
                    HeartWebSocketMannger.closeConnect();
                    FriendService.getInstance().getMyInfo(null);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onError(String cmd,String SendSerialNo) {
        // Builds a failure result shaped like a send acknowledgement (status 0, type 2) whose data
        // holds only the serial number, so receivers of the send-callback broadcast handle
        // failures and successes alike.
        ApiResponse<SendMsgResponseBody> failResponse=new ApiResponse();
        failResponse.setStatus(0);
        failResponse.setType(2);
        failResponse.setMsg(cmd);
        SendMsgResponseBody failData=new SendMsgResponseBody();
        failData.SendSerialNo=SendSerialNo;
        failResponse.setData(failData);
        Intent intent = new Intent();
        intent.setAction("com.belrofen.prod.sendMsgCallBack");
        intent.putExtra("com.belrofen.prod.sendMsgCallBack.Data", failResponse);
        App.getInstance().sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");
    }
    /**
     * 处理 WebSocket 发送消息后响应
     * @param cmd
     */
    private void receiveSendMsgCall( String cmd) {
        // The acknowledgement's sn is the key the sent request was stored under in sendMap. The
        // request supplies the message type and the local SendSerialNo.
        Type type = new TypeToken<ApiResponse<SendMsgResponseBody>>() {}.getType();
        ApiResponse<SendMsgResponseBody> apiResponse = GsonHelper.getInstance().getGson().fromJson(cmd, type);
        SendMsgResponseBody sendMsgResponseBody = apiResponse.getData();
        int sn = sendMsgResponseBody.getSn();
        SendMsgReqBody sendMsgReqBody = HeartWebSocketMannger.sendMap.get(sn);
        int msgType = sendMsgReqBody.getMsgType();
        //处理消息加入 receipt
        if (msgType != 41 && msgType != 30 && msgType != 10 &&
                (msgType == 1 || msgType == 2 ||
                        msgType == 4 || msgType == 3
                        ||  msgType == 5 || msgType == 6)
                && apiResponse.getStatus() == 1) {
            // All receipt inserts for one message run in a single database transaction.
            GreenDaoInstance.getInstance().daoSession.runInTx(new Runnable() {
                @Override
                public void run() {

                    SendMsgResponseBody sendMsgResponseBody = apiResponse.getData();
                    // Looks up the locally stored message by its serial number to decide between a
                    // one-to-one chat and a group chat.
                    MsgBean msgBean= GreenDaoInstance.getInstance().msgBeanDao.queryBuilder().where(MsgBeanDao.Properties.SendSerialNo.eq(sendMsgReqBody.getSendSerialNo())).unique();
                    // Group id 0 means a one-to-one message: one receipt row is keyed to the
                    // recipient.
                    if(msgBean.getToGroupId() == 0L){
                        MsgReceiptBean msgReceiptBean = new MsgReceiptBean();
                        msgReceiptBean.setMsgId(sendMsgResponseBody.getMsgId() + "");
                        msgReceiptBean.setToGroupId(0L);
                        msgReceiptBean.setFromUserId((msgBean.getToUserId()));
                        GreenDaoInstance.getInstance().msgReceiptBeanDao.insert(msgReceiptBean);
                    }else {
                        GroupDetailsBean groupDetailsBean = GreenDaoInstance.getInstance().groupDetailsBeanDao.load(msgBean.getToGroupId());
                        if (groupDetailsBean != null) {
                            // In a group, one receipt row is written per member who has not quit,
                            // skipping the current user. Five remaining members other than the
                            // sender yield five rows. If the group is not stored locally, none are
                            // written.
                            for(GroupUserBean groupUserBean : groupDetailsBean.getNoQuitGroupUsers() ){
                                if(!TextUtils.equals(groupUserBean.getUserId() + "", SystemConfigure.getUserId())){
                                    MsgReceiptBean msgReceiptBean = new MsgReceiptBean();
                                    msgReceiptBean.setMsgId(sendMsgResponseBody.getMsgId() + "");
                                    msgReceiptBean.setToGroupId(msgBean.getToGroupId());
                                    msgReceiptBean.setFromUserId((groupUserBean.getUserId()));
                                    GreenDaoInstance.getInstance().msgReceiptBeanDao.insert(msgReceiptBean);
                                }
                            }
                        }
                    }

                }
            });
        }
        //发送消息后的状态返回
        sendMsgResponseBody.SendSerialNo=sendMsgReqBody.getSendSerialNo();
        Intent intent = new Intent();
        intent.setAction("com.belrofen.prod.sendMsgCallBack");
        intent.putExtra("com.belrofen.prod.sendMsgCallBack.Data", apiResponse);
        App.getInstance().sendBroadcast(intent, "com.belrofen.prod.permission.BROADCAST");
        HeartWebSocketMannger.sendMap.remove(sn);
    }

    /**
     * Normalises ReplyMsgId in each element of a Data array. When the value is an empty JSON
     * string, it becomes the string "0", so {"Data":[{"ReplyMsgId":""}]} turns into
     * {"Data":[{"ReplyMsgId":"0"}]}. Elements without the key are left alone.
     */
    public static String jsonDeserialize(String rsp) {
        String newUTf8 = null;
        try {
            // Encoding to UTF-8 and decoding again yields an equal string. If this throws, the raw
            // input is returned unprocessed.
            newUTf8 = new String(rsp.getBytes("UTF-8"), "UTF-8");
        } catch (Exception e) {
            newUTf8 = rsp;
            e.printStackTrace();
            return newUTf8;
        }
        String data;
        try{
            JsonObject jsonObject = new JsonParser().parse(newUTf8.trim()).getAsJsonObject();
            JsonElement jsonElement = jsonObject.get("Data");
            // A non-array Data returns the text unchanged. A missing Data, a non-object element or
            // a non-primitive ReplyMsgId throws, and the catch then returns the unmodified text.
            if (jsonElement.isJsonArray()) {
                JsonArray jsonArray = jsonElement.getAsJsonArray();
                for (JsonElement object : jsonArray) {
                    JsonObject object1 = object.getAsJsonObject();
                    if (!object1.has("ReplyMsgId")) {
                        continue;
                    }
                    JsonPrimitive ReplyMsgId = (JsonPrimitive) object1.get("ReplyMsgId");
                    String replyMsgId = ReplyMsgId.toString();
                    if (TextUtils.isEmpty(replyMsgId) || replyMsgId.equals("\"\"")) {
                        object1.remove("ReplyMsgId");
                        object1.addProperty("ReplyMsgId", "0");
                    }
                }
                data = jsonObject.toString();
            } else {
                data = newUTf8;
            }
        }catch (Exception e){
            e.printStackTrace();
            data = newUTf8;
        }
        return data;
    }

}
