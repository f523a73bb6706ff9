/*
 * Reads, deletes and post-processes rows of the greenDAO MsgBean table whose MsgType is 100, 101,
 * 99 or 102, and dispatches a few other received message types. The per-user delete removes that
 * user's one-to-one rows of those types, then finds the newest remaining message with the user and
 * passes it to ConversationService so the conversation entry reflects what is left. Received type
 * 26 messages trigger a network fetch of the sender's friend record. When it succeeds, the record
 * is stored, the incoming message status is set to 2, and a ChatRefreshBody is posted on the
 * default EventBus.
 */
package com.belrofen.service;

import com.belrofen.app.App;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.chatinput.commons.models.IMessage;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.IncomingMsgDaoUtils;
import com.belrofen.db.MsgDBUtile;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.MsgBeanDao;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.utils.TextSecurePreferences;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.query.WhereCondition;

public class TelHistoryService {

    private TelHistoryService() {

    }

    private static final String TAG = "TelHistoryService";

    /**
     * volatile makes the fully constructed instance visible to threads that pass the
     * unsynchronized null check in getInstance.
     */
    private static volatile TelHistoryService telHistoryService;

    /**
     * Double-checked lazy creation: the second null check inside the lock stops two racing threads
     * from each building an instance.
     */
    public static TelHistoryService getInstance() {
        if (telHistoryService == null) {
            synchronized (FriendBeanDaoUtils.class) {
                if (telHistoryService == null) {
                    telHistoryService = new TelHistoryService();
                }
            }
        }
        return telHistoryService;
    }

    public List<MsgBean> getTelHistoryList() {
        // Every row of the four types, from any chat, newest SendTicks first; whereOr lets a row
        // match any one of them.
        return GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                .whereOr(MsgBeanDao.Properties.MsgType.eq(100),
                        MsgBeanDao.Properties.MsgType.eq(101),
                        MsgBeanDao.Properties.MsgType.eq(99),
                        MsgBeanDao.Properties.MsgType.eq(102))
                .orderDesc(MsgBeanDao.Properties.SendTicks).list();
    }

    public List<MsgBean> getTelHistoryList(long userId) {
        // A row matches if userId is either the sender or the receiver, so both directions of a
        // one-to-one exchange are returned.
        WhereCondition fromCondition =
                GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                        .or(MsgBeanDao.Properties.FromUserId.eq(userId),
                                MsgBeanDao.Properties.ToUserId.eq(userId));
        WhereCondition msgTypeCondition =
                GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                        .or(MsgBeanDao.Properties.MsgType.eq(100),
                                MsgBeanDao.Properties.MsgType.eq(101),
                                MsgBeanDao.Properties.MsgType.eq(99),
                                MsgBeanDao.Properties.MsgType.eq(102));
        // where() ANDs its arguments, so a row needs the user match, one of the four types and a
        // non-null Text.
        return GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                .where(fromCondition, msgTypeCondition,
                        MsgBeanDao.Properties.Text.isNotNull())
                .orderDesc(MsgBeanDao.Properties.SendTicks).list();
    }

    /**
     * 删除指定聊天室的通话消息记录
     */
    public void deleteCallMsgs(long userId) {
        //删除和该用户相关的通话消息
        GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                .where(MsgBeanDao.Properties.FromUserId.eq(userId),
                        MsgBeanDao.Properties.ToGroupId.eq(0),
                        MsgBeanDao.Properties.MsgType.in(100, 101, 99, 102))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        // This pass covers rows sent to userId, and the one above covers rows sent by userId. Both
        // passes remove MsgType 100, 101, 99 and 102 in one-to-one chats (ToGroupId 0).
        GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                .where(MsgBeanDao.Properties.ToUserId.eq(userId),
                        MsgBeanDao.Properties.ToGroupId.eq(0),
                        MsgBeanDao.Properties.MsgType.in(100, 101, 99, 102))
                .buildDelete().executeDeleteWithoutDetachingEntities();

        // The bulk deletes leave already loaded entities in the DAO's identity scope; clearing it
        // keeps the query below from handing back cached objects for deleted rows.
        GreenDaoInstance.getInstance().msgBeanDao.detachAll();

        // Newest remaining one-to-one message with userId, excluding MsgType 30 and 26 and rows
        // still in CREATED status; limit(1) ensures unique() sees at most one row.
        MsgBean msgBean = GreenDaoInstance.getInstance().msgBeanDao
                .queryBuilder()
                .where(MsgBeanDao.Properties.ToGroupId.eq(0),
                        MsgBeanDao.Properties.MsgType.notEq(30),
                        MsgBeanDao.Properties.MsgType.notEq(26),
                        MsgBeanDao.Properties.MessageStatus.notEq(
                                IMessage.MessageStatus.CREATED.ordinal()),
                        GreenDaoInstance.getInstance().msgBeanDao
                                .queryBuilder().or(
                                MsgBeanDao.Properties.FromUserId.eq(userId),
                                MsgBeanDao.Properties.ToUserId.eq(userId))
                )
                .orderDesc(MsgBeanDao.Properties.SendTicks).limit(1)
                .build()
                .unique();

        // If nothing remains, the conversation is left untouched.
        if (msgBean != null) {
            // Received non-hint messages take the receive path; everything else, including
            // received rows with isHint 1, is treated as a sent message, with autoDel 1 mapped to
            // true.
            if (msgBean.getIsReceive() && msgBean.getIsHint() != 1) {
                ConversationService.getInstance()
                        .dealReceiveDraftMsgFromDB(msgBean);
            } else {
                ConversationService.getInstance()
                        .dealSendMsg(msgBean,
                                false,
                                msgBean.getAutoDel() == 1 ? true : false);
            }
        }
    }

    /**
     * 删除通话消息
     */
    public void deleteCallMsgs(boolean isAll, List<MsgBean> msgBeanList) {
        // With isAll true only the passed beans are deleted; with false every one-to-one row of
        // the four types is removed and the list is not read.
        if (isAll) {
            GreenDaoInstance.getInstance();
            // runInTx commits all per-bean deletes together, or none if one throws.
            GreenDaoInstance.daoSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    for (MsgBean messageBean : msgBeanList) {
                        GreenDaoInstance.getInstance().msgBeanDao
                                .delete(messageBean);
                    }
                }
            });
        } else {
            GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                    .whereOr(
                            MsgBeanDao.Properties.MsgType.eq(100),
                            MsgBeanDao.Properties.MsgType.eq(101),
                            MsgBeanDao.Properties.MsgType.eq(99),
                            MsgBeanDao.Properties.MsgType.eq(102))
                    .where(MsgBeanDao.Properties.ToGroupId.eq(0)).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        // Both branches end with the identity scope cleared and the current user's missed-call
        // counter reset to 0; parseLong throws if the stored user id is not numeric.
        GreenDaoInstance.getInstance().msgBeanDao.detachAll();
        // 清空未接来电数目
        TextSecurePreferences.setMissCallNumber(App.getInstance(),
                Long.parseLong(SystemConfigure.getUserId()),
                0);

    }

    /**
     * 处理接收到的消息
     */
    public void dealReceiveMsg(MsgBean msgBean) {
        // Only types 21, 22 and 26 are handled; any other type is ignored.
        switch (msgBean.getMsgType()) {
            case 21:
                MsgDBUtile.friendApply(msgBean);
                // Type 21 marks the incoming message status 2 right away, while type 26 sets it
                // only after its fetch succeeds.
                IncomingMsgDaoUtils.changeStatus(msgBean.getMsgId(), 2);
                break;
            case 22:
                MsgDBUtile.getFriendMsgByAccept(msgBean);
                break;
            case 26:
                // Returns before the fetch completes; the result is handled in the listener
                // callbacks.
                fetchUserList(msgBean);
                break;
            default:
                break;
        }
    }

    /*
     * 朋友验证通过获取联系人信息
     * */
    public void fetchUserList(final MsgBean msgBean) {
        // The friend to look up is the message's sender, sent to the API as a decimal string.
        final long userId = msgBean.getFromUserId();
        ApiService speseriService = ApiFactory.createApi(ApiService.class);
        ApiFactory.requestGet(speseriService.getSpecifiedFriendsList(userId + ""),
                new ApiFactory.IResponseListener<ApiResponse<List<FriendBean>>>() {

                    @Override
                    public void onSuccess(ApiResponse<List<FriendBean>> message) {
                        // A null response ends the callback with no store, status change or event.
                        if (message == null) {
                            return;
                        }
                        List<FriendBean> friendInfoList = message.getData();
                        // Only the first returned FriendBean is stored; an empty list changes
                        // nothing, so the incoming message keeps its earlier status.
                        if (friendInfoList.size() > 0) {
                            FriendBeanDaoUtils.insertMultOne(friendInfoList.get(0));
                            IncomingMsgDaoUtils.changeStatus(msgBean.getMsgId(), 2);
                            // Second argument 0L and setInit(true) are passed as is to the refresh
                            // event for this user.
                            EventBusPostBody.ChatRefreshBody chatRefreshBody = new EventBusPostBody.ChatRefreshBody(userId, 0L);
                            chatRefreshBody.setInit(true);
                            EventBus.getDefault().post(chatRefreshBody);
                        }
                    }

                    // Failures are swallowed, so the incoming message keeps its earlier status.
                    @Override
                    public void onFail(String error) {

                    }
                });

    }

    /**
     * Two-outcome callback: success() with no data, or failed() with an error text.
     */
    public interface OnClickCallBack {
        void success();

        void failed(String error);
    }

}
