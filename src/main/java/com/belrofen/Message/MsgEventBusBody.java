/*
 * Groups plain payload classes for chat events as static nested types: conversation unread counts,
 * received and sent conversations, chat screen state, total unread, resend requests, call screen
 * signals and burn-after-read updates. They hold data only and publish nothing themselves. Some
 * take no fields and act as bare signals, and only some implement Serializable.
 */
package com.belrofen.Message;

import com.belrofen.db.bean.ConversationBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MsgEventBusBody {
    /**
     * Carries one boolean fixed at construction; there is no setter.
     */
    public static class AliveEvent implements Serializable {
        private boolean isAlive;

        public AliveEvent(boolean isAlive) {
            this.isAlive = isAlive;
        }

        public boolean isAlive() {
            return isAlive;
        }
    }

    /**
     * Unread count for one conversation, identified by the pair of a user id and a group id.
     */
    public static class ConversationUnReadEvent implements Serializable {
        private static final long serialVersionUID = 1L;
        private long userId;
        private long groupId;
        private int unread;

        public ConversationUnReadEvent(long userId, long groupId, int unread) {
            this.userId = userId;
            this.groupId = groupId;
            this.unread = unread;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public int getUnread() {
            return unread;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }
    }

    /**
     * Delivers a batch of conversations; the caller's collection reference is kept as is, so
     * changes the sender makes afterwards are seen by receivers.
     */
    public static class ConversationReceiveMsgEvent implements Serializable {
        private static final long serialVersionUID = 1L;
        private Collection<ConversationBean> msgListItemBeanList;

        public ConversationReceiveMsgEvent(Collection<ConversationBean> conversations) {
            msgListItemBeanList = conversations;
        }

        public Collection<ConversationBean> getMsgListItemBeans() {
            return msgListItemBeanList;
        }

        public void setMsgListItemBeanList(Collection<ConversationBean> msgListItemBeanList) {
            this.msgListItemBeanList = msgListItemBeanList;
        }
    }

    /**
     * One conversation after a send, plus two flags that default to false and can only be changed
     * through setters after construction.
     */
    public static class ConversationSendMsgEvent implements Serializable {

        private static final long serialVersionUID = 1L;
        private ConversationBean conversationBean;
        private boolean needReload;
        private boolean keepUnread;


        public ConversationSendMsgEvent(ConversationBean conversation) {
            conversationBean = conversation;
        }

        public ConversationBean getConversationBean() {
            return conversationBean;
        }

        public void setConversationBean(ConversationBean conversationBean) {
            this.conversationBean = conversationBean;
        }

        public boolean isNeedReload() {
            return needReload;
        }

        public void setNeedReload(boolean needReload) {
            this.needReload = needReload;
        }

        public boolean isKeepUnread() {
            return keepUnread;
        }

        public void setKeepUnread(boolean keepUnread) {
            this.keepUnread = keepUnread;
        }
    }

    /**
     * Like ConversationSendMsgEvent, but it names conversations by a single id string instead of a
     * bean and is not Serializable.
     */
    public static class ConversationListBody {
        public ConversationListBody(String conversationIds) {
            this.conversationIds = conversationIds;
        }

        private String conversationIds;

        public String getConversationIds() {
            return conversationIds;
        }

        public void setConversationIds(String conversationIds) {
            this.conversationIds = conversationIds;
        }

        private boolean needReload;
        private boolean keepUnread;

        public boolean isNeedReload() {
            return needReload;
        }

        public void setNeedReload(boolean needReload) {
            this.needReload = needReload;
        }

        public boolean isKeepUnread() {
            return keepUnread;
        }

        public void setKeepUnread(boolean keepUnread) {
            this.keepUnread = keepUnread;
        }
    }

    /**
     * Identifies a chat by user id and group id, with an init flag set at construction.
     */
    public static class ChatUIEvent implements Serializable {
        private static final long serialVersionUID = 1L;
        private long userId;
        private long groupId;
        private boolean init;

        public ChatUIEvent(long userId, long groupId, boolean init) {
            this.userId = userId;
            this.groupId = groupId;
            this.init = init;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public long getGroupId() {
            return groupId;
        }

        public void setGroupId(long groupId) {
            this.groupId = groupId;
        }

        public boolean isInit() {
            return init;
        }

        public void setInit(boolean init) {
            this.init = init;
        }

    }

    /**
     * Total unread count whose type says how to apply it: initialize, add or reduce, or reread
     * from the database, per the constants' comments.
     */
    public static class AllUnreadEvent implements Serializable {
        public static int TYPE_INIT = 1;//初始化
        public static int TYPE_ADD_OR_REDUCE = 2;//增或减
        public static int TYPE_REINIT = 3;//重新读取数据库负责更新布局
        public static int Source_Dialogue = 1;
        public static int Source_Tel = 2;

        private static final long serialVersionUID = 1L;
        private int unread;
        private int type;
        /**
         * Defaults to Source_Dialogue, which the two-argument constructor keeps; Source_Tel must
         * be passed explicitly.
         */
        private int source=Source_Dialogue;

        public AllUnreadEvent(int unread, int type) {
            this.unread = unread;
            this.type = type;
        }

        public AllUnreadEvent(int unread, int type, int source) {
            this.unread = unread;
            this.type = type;
            this.source = source;
        }



        public int getUnread() {
            return unread;
        }

        public void setUnread(int unread) {
            this.unread = unread;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }
    }

    /**
     * Resend request whose type is TYPE_CARD or TYPE_MSG; the leave message and the conversation
     * bean are set after construction and stay null until then.
     */
    public static class ResendEvent {
        public int type;
        private String leaveMsg;
        private ConversationBean reSendBean;

        public static final int TYPE_CARD = 0;
        public static final int TYPE_MSG = 1;

        public String getLeaveMsg() {
            return leaveMsg;
        }

        public void setLeaveMsg(String leaveMsg) {
            this.leaveMsg = leaveMsg;
        }

        public ConversationBean getReSendBean() {
            return reSendBean;
        }

        public void setReSendBean(ConversationBean reSendBean) {
            this.reSendBean = reSendBean;
        }

        public ResendEvent(int type) {
            this.type = type;
        }
    }

    public static class ResendListEvent {
        /**
         * The empty list set here is replaced by whatever the constructor receives, null included.
         */
        public List<ConversationBean> receiveBnean = new ArrayList<>();
        /**
         * Starts at 1 and changes only through setTransport.
         */
        private int transport = 1;
        private String leaveMsg;

        public String getLeaveMsg() {
            return leaveMsg;
        }

        public void setLeaveMsg(String leaveMsg) {
            this.leaveMsg = leaveMsg;
        }

        /**
         * Keeps the caller's list reference rather than copying the list.
         */
        public ResendListEvent(List<ConversationBean> receiveBnean) {
            this.receiveBnean = receiveBnean;
        }

        public void setReceiveBnean(List<ConversationBean> receiveBnean) {
            this.receiveBnean = receiveBnean;
        }

        public List<ConversationBean> getReceiveBnean() {
            return receiveBnean;
        }

        public int getTransport() {
            return transport;
        }

        public void setTransport(int transport) {
            this.transport = transport;
        }

    }

    /**
     * Carries no data; the event type alone is the signal.
     */
    public static class VolumnChangeEvent implements Serializable {
    }

    /**
     * Carries one integer state fixed at construction, with no setter.
     */
    public static class HeadphonesEvent implements Serializable {//兼容耳机模式下的呼出电话改为扬声器，接电话，重拨
        private int state;

        public HeadphonesEvent(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }
    }

    //更新阅后即焚的header View
    public static class MsgBurnEvent implements Serializable {
        /**
         * Id of the one message this update concerns, fixed at construction.
         */
        private long msgId;

        public MsgBurnEvent(long msgId) {
            this.msgId = msgId;
        }

        public long getMsgId() {
            return msgId;
        }
    }

    /**
     * Carries one moveBack flag fixed at construction.
     */
    public static class TelActivityEvent implements Serializable {
        private boolean moveBack;

        public TelActivityEvent(boolean moveBack) {
            this.moveBack = moveBack;
        }

        public boolean isMoveBack() {
            return moveBack;
        }
    }

    /**
     * Carries no data, like VolumnChangeEvent; receiving it is the whole message.
     */
    public static class TelActivityStopEvent implements Serializable {
        public TelActivityStopEvent() {
        }
    }

    /**
     * 好友添加成功,更新好友和群聊列表
     */
    public static class FriendAcceptEvent implements Serializable {
        public FriendAcceptEvent() {
        }
    }

}
