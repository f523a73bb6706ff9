package com.belrofen.service;

import android.text.TextUtils;

import com.belrofen.Message.MsgEventBusBody;
import com.belrofen.bean.CallMsgBody;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.MsgBean;
import com.belrofen.db.dao.ConversationBeanDao;
import com.belrofen.utils.DateUtils;
import com.belrofen.utils.SystemConfigure;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 会话列表（CONVERSATION_BEAN）随消息的发送、接收、草稿、删除和已读而更新。
 * 单聊一行以对方用户id为键（FromGroupId 为 0），群聊一行以群id为键；Content 是列表上显示的文字。
 * 每次改动后发出 MsgEventBusBody 的会话事件，并以 AllUnreadEvent 报告会话未读总数。
 */
public class ConversationService {

    private static volatile ConversationService conversationService;

    private ConversationService() {
    }

    public static ConversationService getInstance() {
        if (null == conversationService) {
            synchronized (FriendBeanDaoUtils.class) {
                if (null == conversationService) {
                    conversationService = new ConversationService();
                }
            }
        }
        return conversationService;
    }

    /**
     * @return the conversation with a user (groupId 0) or a group, or null when there is none
     */
    public ConversationBean getConversationBean(long userId, long groupId) {
        ConversationBeanDao dao = GreenDaoInstance.getInstance().conversationBeanDao;
        List<ConversationBean> list = groupId > 0
                ? dao.queryBuilder().where(ConversationBeanDao.Properties.FromGroupId.eq(groupId)).limit(1).list()
                : dao.queryBuilder().where(ConversationBeanDao.Properties.FromUserId.eq(userId),
                ConversationBeanDao.Properties.FromGroupId.eq(0)).limit(1).list();
        return list.isEmpty() ? null : list.get(0);
    }

    /**
     * A message this user sent: the conversation shows it, burning when it deletes itself.
     */
    public void dealSendMsg(MsgBean msgBean) {
        dealSendMsg(msgBean, false, msgBean.getAutoDel() == 1);
    }

    /**
     * The conversation shows this message (or, with isDraft, the unsent text in the input box);
     * the unread count stays.
     */
    public void dealSendMsg(MsgBean msgBean, boolean isDraft, boolean isBurning) {
        ConversationBean bean = toConversation(msgBean);
        bean.setDraftStatus(isDraft);
        bean.setBurningStatus(isBurning);
        dealSendConversation(bean, false, true);
    }

    /**
     * A received message that the conversation shows like a sent one, without adding to the
     * unread count (for example the friend request that was just accepted).
     */
    public void dealReceiveMsgAsSend(MsgBean msgBean) {
        dealSendMsg(msgBean);
    }

    /**
     * The draft was cleared and this received message, read back from the database, is again the
     * newest of the chat.
     */
    public void dealReceiveDraftMsgFromDB(MsgBean msgBean) {
        dealSendMsg(msgBean);
    }

    /**
     * The draft was cleared and the chat has no message left: the conversation shows nothing.
     */
    public void dealSendEmptyMsg(long userId, long groupId) {
        ConversationBean bean = getConversationBean(userId, groupId);
        if (bean == null) {
            return;
        }
        bean.setContent("");
        bean.setDraftStatus(false);
        dealSendConversation(bean, false, true);
    }

    /**
     * Shows a hint (such as "您已被移除群聊") in the conversation; with insertMsg the hint is also
     * added to the chat as a hint message.
     */
    public void dealSendHintMsg(long userId, long groupId, String text, boolean insertMsg) {
        if (insertMsg) {
            NormalMsgService.getInstance().generateHintText(userId, groupId, text);
        } else {
            dealSendConversation(generateHintMsg(text, userId, groupId), false, false);
        }
    }

    public ConversationBean generateHintMsg(String text, long fromUserId, long toGroupId) {
        long now = System.currentTimeMillis();
        return new ConversationBean(now, fromUserId, toGroupId, 1, text,
                DateUtils.formatDateLongText(now), now, 0, "", false, 0);
    }

    /**
     * A generated text message; a received one counts as one unread message.
     */
    public ConversationBean generateTextMsg(String text, long fromUserId, long toGroupId, boolean isReceive) {
        long now = System.currentTimeMillis();
        return new ConversationBean(now, fromUserId, toGroupId, 1, text,
                DateUtils.formatDateLongText(now), now, isReceive ? 1 : 0, "", isReceive, 0);
    }

    /**
     * A call message sent by this user. dealType below 0 leaves the conversation alone: on the
     * callee side CallMsgService.insertCalleeMsg writes the entry of the call.
     */
    public void dealSendCallMsg(MsgBean msgBean, CallMsgBody callMsgBody, int dealType) {
        if (dealType < 0) {
            return;
        }
        ConversationBean bean = toConversation(msgBean);
        bean.setContent(TextUtils.isEmpty(callMsgBody.getText()) ? msgBean.getCallBasicText() : callMsgBody.getText());
        dealSendConversation(bean, false, true);
    }

    /**
     * The newest message of the chat was deleted; secondMsg is the newest one left.
     */
    public void dealDeleteMsg(MsgBean secondMsg, long toUserId, long toGroupId) {
        ConversationBean bean = toConversation(secondMsg);
        bean.setFromUserId(toGroupId > 0 ? bean.getFromUserId() : toUserId);
        bean.setFromGroupId(toGroupId);
        dealSendConversation(bean, false, true);
    }

    /**
     * The only message of the chat was deleted: the conversation stays, empty, at the given time.
     */
    public void dealDeleteMsg(long msgId, long toUserId, long toGroupId, String sendTime, long sendTicks) {
        dealSendConversation(new ConversationBean(msgId, toUserId, toGroupId, 1, "",
                sendTime, sendTicks, 0, "", false, 0), false, true);
    }

    /**
     * The caller stored a new unread count on this conversation.
     */
    public void dealConversationUnread(ConversationBean conversationBean, boolean needReload, boolean keepUnread) {
        postSendEvent(conversationBean, needReload, keepUnread);
    }

    /**
     * Sets the unread count of a conversation to zero.
     */
    public void resetUnread(long userId, long groupId) {
        ConversationBean bean = getConversationBean(userId, groupId);
        if (bean == null) {
            return;
        }
        bean.setUnread(0);
        GreenDaoInstance.getInstance().conversationBeanDao.update(bean);
        EventBus.getDefault().post(new MsgEventBusBody.ConversationUnReadEvent(userId, groupId, 0));
        postAllUnread();
    }

    /**
     * Writes the conversation: an existing row of the same user or group takes over its content,
     * time, status and message, and adds its unread count to the stored one unless keepUnread; a
     * new one is inserted. needReload and keepUnread go on to the list with the event.
     */
    public void dealSendConversation(ConversationBean conversationBean, boolean needReload, boolean keepUnread) {
        ConversationBean saved = save(conversationBean, keepUnread);
        if (saved != null) {
            postSendEvent(saved, needReload, keepUnread);
        }
    }

    /**
     * Received messages of one batch (MsgId order): each conversation shows its newest message
     * and counts its messages as unread, except in the chat that is open now, with keepUnread, or
     * when the messages come back from the database (isFromDB) and were counted before.
     */
    public void dealReceiveConversation(List<MsgBean> msgBeans, boolean needReload, boolean keepUnread, boolean isFromDB) {
        Map<String, ConversationBean> conversations = new LinkedHashMap<>();
        for (MsgBean msgBean : msgBeans) {
            int msgType = msgBean.getMsgType();
            if (!(msgType >= 1 && msgType <= 6) && msgType != 100) {
                continue;
            }
            ConversationBean bean = toConversation(msgBean);
            ConversationBean last = conversations.get(bean.getKey());
            boolean isOpenChat = bean.getFromGroupId() > 0 ? bean.getFromGroupId() == SystemConfigure.CurrentChatGroupId
                    : bean.getFromUserId() == SystemConfigure.CurrentChatUserId;
            // calls are counted as missed calls on the calls tab, not here
            int unread = (last == null ? 0 : last.getUnread()) + (isOpenChat || keepUnread || isFromDB || msgType == 100 ? 0 : 1);
            bean.setUnread(unread);
            bean.setBurningStatus(msgBean.getAutoDel() == 1);
            if (last != null && TextUtils.isEmpty(bean.getAtUserIds())) {
                bean.setAtUserIds(last.getAtUserIds());
            }
            conversations.put(bean.getKey(), bean);
        }
        if (conversations.isEmpty()) {
            return;
        }
        List<ConversationBean> saved = new ArrayList<>();
        for (ConversationBean bean : conversations.values()) {
            ConversationBean row = save(bean, keepUnread || isFromDB);
            if (row != null) {
                saved.add(row);
            }
        }
        MsgEventBusBody.ConversationReceiveMsgEvent event = new MsgEventBusBody.ConversationReceiveMsgEvent(saved);
        EventBus.getDefault().post(event);
        postAllUnread();
    }

    /**
     * Builds the conversation entry a message gives: a user's chat is keyed by the other user,
     * a group chat by the group, with the sender as FromUserId of a received group message.
     */
    private ConversationBean toConversation(MsgBean msgBean) {
        long userId;
        if (msgBean.getToGroupId() > 0) {
            userId = msgBean.getIsReceive() ? msgBean.getFromUserId() : 0;
        } else {
            userId = msgBean.getIsReceive() ? msgBean.getFromUserId() : msgBean.getToUserId();
        }
        String atUserIds = msgBean.getAtUserIds();
        boolean atMe = msgBean.getIsReceive() && !TextUtils.isEmpty(atUserIds)
                && ("," + atUserIds + ",").contains("," + SystemConfigure.getUserId() + ",");
        return new ConversationBean(msgBean.getMsgId(), userId, msgBean.getToGroupId(), msgBean.getMsgType(),
                showText(msgBean), msgBean.getSendTime(), msgBean.getSendTicks(), 0,
                atMe ? atUserIds : "", msgBean.getIsReceive(), ConversationBean.ConversationStatus.None);
    }

    /**
     * The text the conversation list shows for a message.
     */
    private static String showText(MsgBean msgBean) {
        if (msgBean.getIsHint() == 1) {
            return msgBean.getHintText();
        }
        switch (msgBean.getMsgType()) {
            case 2:
                return "[图片]";
            case 3:
                return "[视频]";
            case 4:
                return "[语音]";
            case 5:
                return "[文件]";
            case 6:
                return "[名片]";
            case 99:
            case 100:
            case 101:
            case 102:
                return msgBean.getCallBasicText();
            default:
                return TextUtils.isEmpty(msgBean.getText()) ? msgBean.getHintText() : msgBean.getText();
        }
    }

    /**
     * @return the stored row, or null for an entry of no one or of this user itself
     */
    private ConversationBean save(final ConversationBean item, final boolean keepUnread) {
        final long groupId = item.getFromGroupId();
        final long userId = item.getFromUserId();
        if ((groupId == 0 && userId == 0) || (groupId == 0 && ("" + userId).equals(SystemConfigure.getUserId()))) {
            return null;
        }
        final ConversationBean[] saved = new ConversationBean[1];
        GreenDaoInstance.getInstance();
        GreenDaoInstance.daoSession.runInTx(new Runnable() {
            @Override
            public void run() {
                ConversationBeanDao dao = GreenDaoInstance.getInstance().conversationBeanDao;
                ConversationBean row = getConversationBean(userId, groupId);
                if (row == null) {
                    dao.insert(item);
                    saved[0] = item;
                    return;
                }
                if (!keepUnread) {
                    row.setUnread(row.getUnread() + item.getUnread());
                }
                if (!TextUtils.isEmpty(item.getAtUserIds())) {
                    row.setAtUserIds(item.getAtUserIds());
                }
                row.setMsgId(item.getMsgId());
                row.setFromUserId(userId);
                row.setMsgType(item.getMsgType());
                row.setContent(item.getContent());
                row.setSendTime(item.getSendTime());
                row.setSendTicks(item.getSendTicks());
                row.setIsReceive(item.getIsReceive());
                row.setConversationStatus(item.getConversationStatus());
                dao.update(row);
                saved[0] = row;
            }
        });
        return saved[0];
    }

    private void postSendEvent(ConversationBean bean, boolean needReload, boolean keepUnread) {
        MsgEventBusBody.ConversationSendMsgEvent event = new MsgEventBusBody.ConversationSendMsgEvent(bean);
        event.setNeedReload(needReload);
        event.setKeepUnread(keepUnread);
        EventBus.getDefault().post(event);
        postAllUnread();
    }

    /**
     * The sum of the unread counts of all conversations, for the badge of the chats tab.
     */
    private void postAllUnread() {
        int unread = 0;
        for (ConversationBean bean : GreenDaoInstance.getInstance().conversationBeanDao.loadAll()) {
            unread += bean.getUnread();
        }
        EventBus.getDefault().post(new MsgEventBusBody.AllUnreadEvent(unread, MsgEventBusBody.AllUnreadEvent.TYPE_INIT));
    }
}
