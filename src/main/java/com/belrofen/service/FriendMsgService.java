/*
 * Routes incoming friend-related messages by type code and runs the accept-friend flow against the
 * server and local database. dealReceiveMsg sends one code to friend-apply storage, another to
 * acceptance handling and a third to fetchUserList, which stores the sender's friend record, marks
 * the incoming message and posts a chat refresh event. acceptFriend chains two requests: it posts
 * the acceptance and then fetches the new friend. On success it saves the friend, updates the
 * message, posts a FriendMsgEvent and passes the message to ConversationService. The singleton's
 * applySet is shared by all calls and stops a second accept for the same message while one is
 * still pending.
 */
package com.belrofen.service;

import com.belrofen.Message.FriendMsgEvent;
import com.belrofen.app.App;
import com.belrofen.bean.AcceptReqBody;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.IncomingMsgDaoUtils;
import com.belrofen.db.MsgDBUtile;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.ToastUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class FriendMsgService {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private static volatile FriendMsgService friendService;
    /**
     * Ids of messages whose accept is pending. acceptFriend adds the id before its first request,
     * and every callback branch removes it.
     */
    private Set<Long> applySet = new HashSet<>();

    private FriendMsgService() {

    }

    /**
     * The lock is FriendBeanDaoUtils.class, the same monitor FriendService.getInstance uses, so
     * creating either singleton waits on the other.
     */
    public static FriendMsgService getInstance() {
        if (friendService == null) {
            synchronized (FriendBeanDaoUtils.class) {
                if (friendService == null) {
                    friendService = new FriendMsgService();
                }
            }
        }
        return friendService;
    }

    /**
     * Empties the pending set, so acceptFriend no longer blocks any message id, even one whose
     * requests are still running.
     */
    public void clear() {
        applySet.clear();
    }

    /**
     * Type codes other than 21, 22 and 26 are ignored. For 21 the apply is stored before the
     * incoming record's status is set to 2.
     */
    public void dealReceiveMsg(final MsgBean item) {
        switch (item.getMsgType()) {
            case 21:
                MsgDBUtile.friendApply(item);
                IncomingMsgDaoUtils.changeStatus(item.getMsgId(), 2);
                break;
            case 22:
                MsgDBUtile.getFriendMsgByAccept(item);
                break;
            case 26:
                fetchUserList(item);
                break;
        }
    }

    /**
     * Sends the sender id as a string and keeps only the first returned friend. The incoming
     * status changes and the refresh event (sender id, 0, init set) is posted only when a
     * non-empty list arrives. A null result, an empty list or a failure leaves everything
     * unchanged.
     */
    public void fetchUserList(final MsgBean item) {
        final long userId = item.getFromUserId();
        ApiFactory.requestGet(ApiFactory.createApi(ApiService.class).getSpecifiedFriendsList(userId + ""), new ApiFactory.IResponseListener<ApiResponse<List<FriendBean>>>() {
            @Override
            public void onSuccess(ApiResponse<List<FriendBean>> result) {
                if (result == null) {
                    return;
                }
                final List<FriendBean> list = result.getData();
                if (list == null || list.isEmpty()) {
                    return;
                }

                FriendBeanDaoUtils.insertMultOne(list.get(0));
                IncomingMsgDaoUtils.changeStatus(item.getMsgId(), 2);
                EventBusPostBody.ChatRefreshBody msgEvent = new EventBusPostBody.ChatRefreshBody(userId, 0L);
                msgEvent.setInit(true);
                EventBus.getDefault().post(msgEvent);
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    /**
     * A repeat call for a message id that is still pending returns at once without touching the
     * callback, so a double tap sends only one request. The callback may be null.
     */
    public void acceptFriend(MsgBean msgBean, int addFriendType, final OnClickCallBack onClickCallBack) {
        if (applySet.contains(msgBean.getMsgId())) {
            return;
        }
        applySet.add(msgBean.getMsgId());
        final MsgBean finalMsgBean = msgBean;
        AcceptReqBody acceptReqBody = new AcceptReqBody();
        acceptReqBody.setApplyUserId(msgBean.getFromUserId());
        acceptReqBody.setAddFriendType(addFriendType);
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).accept(acceptReqBody), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> result) {
                // Runs only after the accept call succeeds and fetches the applicant's friend data
                // by their id as a string.
                ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).getFriendsMsg(finalMsgBean.getFromUserId() + ""), new ApiFactory.IResponseListener<ApiResponse<List<FriendBean>>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<FriendBean>> result) {
                        if (result == null) {
                            applySet.remove(finalMsgBean.getMsgId());
                            if (onClickCallBack != null) {
                                onClickCallBack.failed("");
                            }
                            return;
                        }

                        List<FriendBean> list = result.getData();
                        if (list != null && !list.isEmpty()) {
                            // Only the first entry is used. It is stored, the message's deal
                            // status is set to 4 and saved, and then a FriendMsgEvent of type
                            // TYPE_ACCEPT_APPLY carrying that friend is posted.
                            final FriendBean friendBean = list.get(0);
                            FriendBeanDaoUtils.insertMultOne(friendBean);
                            finalMsgBean.setDealStatus(4);
                            GreenDaoInstance.getInstance().msgBeanDao.update(finalMsgBean);

                            FriendMsgEvent msgEvent = new FriendMsgEvent(FriendMsgEvent.TYPE_ACCEPT_APPLY);
                            msgEvent.setFriendBean(friendBean);
                            EventBus.getDefault().post(msgEvent);
                            // The type is changed after the update call, so that update wrote the
                            // old type. ConversationService receives the object with the new type.
                            finalMsgBean.setMsgType(19923);
                            ConversationService.getInstance().dealReceiveMsgAsSend(finalMsgBean);
                            if (onClickCallBack != null) {
                                onClickCallBack.success();
                            }
                            // The id is released here and in the two onFail branches. A null or
                            // empty friend response releases it and reports failure.
                            applySet.remove(finalMsgBean.getMsgId());
                        } else {
                            applySet.remove(finalMsgBean.getMsgId());
                            if (onClickCallBack != null) {
                                onClickCallBack.failed("");
                            }
                        }
                    }

                    @Override
                    public void onFail(String error) {
                        // On a failure the server's error text is shown as a toast and passed to
                        // the callback, and then the id is released. The outer onFail below works
                        // the same way.
                        ToastUtils.toast(App.getInstance(), error);
                        if (onClickCallBack != null) {
                            onClickCallBack.failed(error);
                        }
                        applySet.remove(finalMsgBean.getMsgId());
                    }
                });
            }

            @Override
            public void onFail(String error) {
                ToastUtils.toast(App.getInstance(), error);
                if (onClickCallBack != null) {
                    onClickCallBack.failed(error);
                }
                applySet.remove(finalMsgBean.getMsgId());
            }
        });
    }

    /**
     * failed receives an empty string when the friend response is null or empty, and the server's
     * error text on a request failure.
     */
    public interface OnClickCallBack {
        void success();

        void failed(String error);
    }

}
