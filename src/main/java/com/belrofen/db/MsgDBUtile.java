/*
 * Keeps the local message table and the friend and group-member records in step with incoming
 * friend requests, accepted requests and group member changes, and tells listeners through
 * EventBus. Friend requests are stored or updated by sender and type, and then a friend-apply
 * event is posted. The acceptance paths fetch the friend's profile from the server, store it, post
 * an accept event and pass the message to ConversationService. The group helpers collect member
 * records into a GroupUpdata body, which is either posted here after a details fetch or filled for
 * the caller to post.
 */
package com.belrofen.db;

import com.belrofen.Message.FriendMsgEvent;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.GroupMsgAddBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.db.bean.GroupUserBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.MsgBeanDao;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.service.ConversationService;
import com.belrofen.service.GroupSetService;
import com.belrofen.utils.SystemConfigure;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MsgDBUtile {

    /**
     * Stores or refreshes a friend request and announces it. A message whose sender id or
     * recipient id matches the current user's id is dropped before any database access.
     */
    public static void friendApply(MsgBean message) {
        if (SystemConfigure.getUserId().equals(message.getFromUserId() + "")
                || SystemConfigure.getUserId().equals(message.getToUserId()))
            return;

        MsgBeanDao wifiDao = GreenDaoInstance.getInstance().msgBeanDao;
        // Looks for an earlier request from the same sender with the same message type. unique()
        // expects at most one such row, so each sender keeps a single row per type.
        MsgBean oldbean = wifiDao.queryBuilder()
                .where(MsgBeanDao.Properties.FromUserId.eq(message.getFromUserId())
                        , MsgBeanDao.Properties.MsgType.eq(message.getMsgType()))
                .build().unique();

        // Type 22 gets deal status 4 and any other type gets 3. For example, a type 21 request is
        // stored with status 3, which is the status getFriendApplyNoDealNum counts as not yet
        // dealt with.
        int dealStatus = message.getMsgType() == 22 ? 4 : 3;
        // Reusing the old row keeps its key and replaces its content, times and status, so a
        // repeated request from the same sender does not add a second row.
        if (oldbean != null) {
            oldbean.setContent(message.getContent());
            oldbean.setSendTime(message.getSendTime());
            oldbean.setSendTicks(message.getSendTicks());
            oldbean.setDealStatus(dealStatus);
            oldbean.setMsgType(message.getMsgType());
            wifiDao.update(oldbean);
        } else {
            message.setDealStatus(dealStatus);
            wifiDao.insert(message);
        }

        // Posted after both the update path and the insert path.
        FriendMsgEvent friendMsgEvent = new FriendMsgEvent(FriendMsgEvent.TYPE_FRIEND_APPLY);
        EventBus.getDefault().post(friendMsgEvent);

    }

    public static int getFriendApplyNoDealNum() {
        // received friend applications (type 21) still in deal status 3
        List<MsgBean> messages = GreenDaoInstance.getInstance().msgBeanDao.queryBuilder()
                .where(MsgBeanDao.Properties.MsgType.eq(21)
                        , MsgBeanDao.Properties.IsReceive.eq(true)
                        , MsgBeanDao.Properties.DealStatus.eq(3))
                .build().list();

        // An empty result gives 0.
        return messages.size();
    }

    /**
     * Handles the acceptance of a friend request. It loads the sender's profile from the server by
     * the message's sender id, and stored state changes only when the response holds at least one
     * friend. A failure changes nothing and posts nothing.
     */
    public static void getFriendMsgByAccept(final MsgBean msgBean) {
        String friendid = msgBean.getFromUserId() + "";
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).getFriendsMsg(friendid),
                new ApiFactory.IResponseListener<ApiResponse<List<FriendBean>>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<FriendBean>> t) {
                        if (t == null) return;
                        List<FriendBean> friendBeanList = t.getData();
                        if (friendBeanList != null && !friendBeanList.isEmpty()) {
                            // Only the first entry of the returned list is used.
                            FriendBean friendBean = friendBeanList.get(0);
                            FriendBeanDaoUtils.insertMultOne(friendBean);
                            // Sets the stored incoming message to status 2 before the accept event
                            // is posted, so listeners that read the message see the new status.
                            IncomingMsgDaoUtils.changeStatus(msgBean.getMsgId(), 2);

                            FriendMsgEvent friendMsgEvent = new FriendMsgEvent(FriendMsgEvent.TYPE_ACCEPT_BY_UESR);
                            friendMsgEvent.setFriendBean(friendBean);
                            EventBus.getDefault().post(friendMsgEvent);

                            ConversationService.getInstance().dealReceiveMsgAsSend(msgBean);
                        }

                    }

                    @Override
                    public void onFail(String errMsg) {

                    }
                });
    }

    /**
     * Follows the same fetch, store and event steps as getFriendMsgByAccept, but leaves the stored
     * status of the incoming message unchanged.
     */
    public static void getFriendMsgByAcceptFromUI(final MsgBean msgBean) {
        String friendid = msgBean.getFromUserId() + "";
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).getFriendsMsg(friendid),
                new ApiFactory.IResponseListener<ApiResponse<List<FriendBean>>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<FriendBean>> t) {
                        if (t == null) return;
                        List<FriendBean> friendBeanList = t.getData();
                        if (friendBeanList != null && !friendBeanList.isEmpty()) {
                            final FriendBean friendBean = friendBeanList.get(0);
                            FriendBeanDaoUtils.insertMultOne(friendBean);

                            FriendMsgEvent friendMsgEvent = new FriendMsgEvent(FriendMsgEvent.TYPE_ACCEPT_BY_UESR);
                            friendMsgEvent.setFriendBean(friendBean);
                            EventBus.getDefault().post(friendMsgEvent);

                            ConversationService.getInstance().dealReceiveMsgAsSend(msgBean);
                        }

                    }

                    @Override
                    public void onFail(String errMsg) {

                    }
                });
    }

    /**
     * Fetches the group's details, then builds the update body from the local member record of
     * each added user. groupUpdata.beanList must already be a list. Nothing is posted if the
     * details fetch reports an error.
     */
    public static void getGroupDetails(final List<GroupMsgAddBean> addItem, final EventBusPostBody.GroupUpdata groupUpdata) {
        GroupSetService.getInstance().getGroupDetails(groupUpdata.groupId, new GroupSetService.GetGroupDetailListner() {
            @Override
            public void getDetail(GroupDetailsBean bean) {
                boolean ismeadd = false;
                for (GroupMsgAddBean gbean : addItem) {
                    // The lookup uses the group id from the fetched details, not
                    // groupUpdata.groupId, together with each added user's id.
                    GroupUserBean userBean = GroupUsersDaoUtils.findByGroupIdAndId(bean.getGroupId(), gbean.getUserId());
                    groupUpdata.beanList.add(userBean);
                    // Compares the user id as text, ignoring case, with the current user's id
                    // string.
                    if (("" + gbean.getUserId()).equalsIgnoreCase(SystemConfigure.getUserId())) {
                        ismeadd = true;
                    }
                }

                // 9993 when the current user is among the added members, 9994 otherwise
                if (ismeadd) {
                    groupUpdata.type = 9993;
                } else {
                    groupUpdata.type = 9994;
                }
                EventBus.getDefault().post(groupUpdata);
            }

            @Override
            public void getDetailError(String msg) {

            }
        });
    }

    /**
     * Appends each removed user's member record to groupUpdata.beanList and marks that member as
     * having quit. It does not post the body; the caller does that. A null entry in userList
     * throws when it is unboxed to long.
     */
    public static void removeGroupUser(EventBusPostBody.GroupUpdata groupUpdata, Long groupId, List<Long> userList) {
        for (long userId : userList) {
            GroupUserBean groupUserBean = GroupUsersDaoUtils.findByGroupIdAndId(groupId, userId);
            groupUpdata.beanList.add(groupUserBean);
            GroupUsersDaoUtils.setQuitGroup(groupUserBean);
        }
        // detachAll clears the cached entities of the group details DAO, so later loads read those
        // rows from the database again.
        GreenDaoInstance.getInstance().groupDetailsBeanDao.detachAll();

    }

}
