package com.belrofen.service;

import com.belrofen.Message.MsgDealStatus;
import com.belrofen.Message.MsgEvent;
import com.belrofen.db.bean.MsgBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ends a read burn-after-reading message: when its burn notice comes back from the server
 * (NormalMsgService.dealReceiveAutoDelMsg posts the stored received copy in a MsgEvent), the
 * message is deleted and marked Deleted, so the open chat removes its row. It runs on the posting
 * thread ahead of the chat's subscriber (higher priority).
 */
public class AutoDelMsgService {

    private static final AutoDelMsgService INSTANCE = new AutoDelMsgService();

    private AutoDelMsgService() {
    }

    public static void register() {
        if (!EventBus.getDefault().isRegistered(INSTANCE)) {
            EventBus.getDefault().register(INSTANCE);
        }
    }

    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    public void onMsgEvent(MsgEvent event) {
        MsgBean msgBean = event.getMsgBean();
        if (msgBean == null || !msgBean.getIsReceive() || msgBean.getAutoDel() != 1) {
            return;
        }
        NormalMsgService.getInstance().deleteMsg(msgBean.getMsgId(), msgBean.getFromUserId(), msgBean.getToGroupId());
        msgBean.setDealStatus(MsgDealStatus.Deleted);
    }
}
