package com.belrofen.service;

import com.belrofen.Message.BaseMsgEvent;
import com.belrofen.Message.MsgTask;
import com.belrofen.Message.SendQueueService;
import com.belrofen.bean.AutoDelMsgBody;
import com.belrofen.bean.DeleteMsgsBody;
import com.belrofen.bean.RecallMsgReqBody;
import com.belrofen.bean.SendMsgResponseBody;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.GsonHelper;
import com.belrofen.utils.SystemConfigure;

import org.greenrobot.eventbus.EventBus;

/**
 * 发送结果回调：NormalMsgService.broadcastSendMsg 以 SendSerialNo 登记，
 * 收到 com.belrofen.prod.sendMsgCallBack 后由 NormalMsgService.sendMsgResult 调用（Status 1 为成功）。
 * 每个回调用过即从 sendMap 中移除，并放开 MsgTask 的发送标记。
 */
public class MsgCallBack {

    public interface SendMsgCallBack {
        void onResult(ApiResponse<SendMsgResponseBody> result);
    }

    private static void finish(ApiResponse<SendMsgResponseBody> result) {
        NormalMsgService.sendMap.remove(result.getData().SendSerialNo);
    }

    /**
     * A chat message (types 1-6 and calls): the stored message takes the server's MsgId or is
     * marked failed, and the event the sender posted goes out again with the result.
     */
    public static class SendMsgCallBackDetail implements SendMsgCallBack {
        private final MsgBean msgBean;
        private final String file;
        private final String middleImg;
        private final BaseMsgEvent msgEvent;

        public SendMsgCallBackDetail(MsgBean msgBean, String file, String middleImg, BaseMsgEvent msgEvent) {
            this.msgBean = msgBean;
            this.file = file;
            this.middleImg = middleImg;
            this.msgEvent = msgEvent;
        }

        @Override
        public void onResult(ApiResponse<SendMsgResponseBody> result) {
            finish(result);
            if (result.getStatus() == 1) {
                NormalMsgService.getInstance().updateSendSuccessStatus(msgBean, result.getData(), file, middleImg);
            } else {
                NormalMsgService.getInstance().updateSendFailedStatus(msgBean, result.getMsg());
            }
            int msgType = msgBean.getMsgType();
            if (msgType >= 2 && msgType <= 5) {
                MsgTask.getInstance().setSendingFile(false);
            } else {
                MsgTask.getInstance().setSending(false);
            }
            msgEvent.setMsgBean(msgBean);
            msgEvent.setMsg(result.getMsg());
            EventBus.getDefault().post(msgEvent);
        }
    }

    /**
     * A recall (type 10): on success the recalled message becomes the hint "您撤回了一条消息"
     * the same way a recall from another device is handled.
     */
    public static class RecallCallBackDetail implements SendMsgCallBack {
        private final RecallMsgReqBody recallMsgReqBody;
        private final NormalMsgService.OnRecallMsg onRecallMsg;

        public RecallCallBackDetail(RecallMsgReqBody recallMsgReqBody, NormalMsgService.OnRecallMsg onRecallMsg) {
            this.recallMsgReqBody = recallMsgReqBody;
            this.onRecallMsg = onRecallMsg;
        }

        @Override
        public void onResult(ApiResponse<SendMsgResponseBody> result) {
            finish(result);
            MsgTask.getInstance().setSending(false);
            if (result.getStatus() != 1) {
                onRecallMsg.recallFailed(result.getMsg());
                return;
            }
            long now = System.currentTimeMillis();
            MsgBean recallMsg = new MsgBean();
            recallMsg.setMsgId(result.getData().getMsgId());
            recallMsg.setMsgType(10);
            recallMsg.setIsReceive(false);
            // a user's chat is found by the other user, a group chat by the group
            recallMsg.setFromUserId(recallMsgReqBody.getToGroupId() > 0 ? SystemConfigure.getUserIdOfLong() : recallMsgReqBody.getToUserId());
            recallMsg.setToUserId(recallMsgReqBody.getToUserId());
            recallMsg.setToGroupId(recallMsgReqBody.getToGroupId());
            recallMsg.setSendTicks(now);
            recallMsg.setContent(GsonHelper.getInstance().getGson().toJson(recallMsgReqBody));
            NormalMsgService.getInstance().dealReceiveRecallMsg(recallMsg);
            onRecallMsg.afterRecall(recallMsg);
        }
    }

    /**
     * Deleting messages on the other devices (type 31): a failed send is queued again.
     */
    public static class DeleteMsgsCallBackDetail implements SendMsgCallBack {
        private final DeleteMsgsBody deleteMsgsBody;

        public DeleteMsgsCallBackDetail(DeleteMsgsBody deleteMsgsBody) {
            this.deleteMsgsBody = deleteMsgsBody;
        }

        @Override
        public void onResult(ApiResponse<SendMsgResponseBody> result) {
            finish(result);
            MsgTask.getInstance().setSending(false);
            if (result.getStatus() != 1) {
                SendQueueService.getInstance().addQueue(deleteMsgsBody);
            }
        }
    }

    /**
     * The self-delete time sent to the other devices (type 32): a failed send is queued again.
     */
    public static class AutoDelCallBackDetail implements SendMsgCallBack {
        private final AutoDelMsgBody autoDelMsgBody;

        public AutoDelCallBackDetail(AutoDelMsgBody autoDelMsgBody) {
            this.autoDelMsgBody = autoDelMsgBody;
        }

        @Override
        public void onResult(ApiResponse<SendMsgResponseBody> result) {
            finish(result);
            MsgTask.getInstance().setSending(false);
            if (result.getStatus() != 1) {
                SendQueueService.getInstance().addQueue(autoDelMsgBody);
            }
        }
    }
}
