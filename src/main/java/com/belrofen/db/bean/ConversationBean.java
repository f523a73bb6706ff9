package com.belrofen.db.bean;

import com.belrofen.db.dao.ConversationBeanDao;
import com.belrofen.db.dao.DaoSession;
import com.belrofen.db.dao.FriendBeanDao;
import com.belrofen.db.dao.GroupDetailsBeanDao;

import java.io.Serializable;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.ToOne;

@Entity

public class ConversationBean implements Comparable<ConversationBean>, Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private Long Id;

    private Long MsgId;

    private long FromUserId;

    private long FromGroupId;

    private int MsgType;

    private String Content;

    private String SendTime;

    private long SendTicks;

    private int Unread;

    private String AtUserIds;

    private boolean isReceive = true;

    private int conversationStatus = 1;

    public boolean isSelected;

    @ToOne(joinProperty = "FromUserId")
    private FriendBean friend;

    @ToOne(joinProperty = "FromGroupId")
    private GroupDetailsBean groupDetails;

    private boolean isHarassFree;

    private boolean isTop;

    private boolean hadFetchFriend;

    public String getKey() {
        return getFromUserId() > 0 ? "1_" + getFromUserId() : "2_" + getFromGroupId();
    }

    @Override
    public int compareTo(ConversationBean o) {
        // message type 100 marks a pinned conversation
        if ((getMsgType() == 100 && o.getMsgType() == 100)
                || (getMsgType() != 100 && o.getMsgType() != 100)) {
            long result = getSendTicks() - o.getSendTicks();
            return (result > 0) ? 1 : (result == 0) ? 0 : -1;
        } else {
            if (getMsgType() == 100) return 1;
            if (o.getMsgType() == 100) return -1;

            return 0;

        }
    }

    public ConversationBean(Long msgId, long fromUserId, long fromGroupId
            , int msgType, String content, String sendTime, long sendTicks
            , int unread, String atUserIds, boolean isreceive, int conversationStatus) {
        this.MsgId = msgId;
        this.FromUserId = fromUserId;
        this.FromGroupId = fromGroupId;
        this.MsgType = msgType;
        this.Content = content;
        this.SendTime = sendTime;
        this.SendTicks = sendTicks;
        this.Unread = unread;
        this.AtUserIds = atUserIds;
        this.isReceive = isreceive;
        this.conversationStatus = conversationStatus;

    }

    @Generated(hash = 1420545192)
    public ConversationBean(Long Id, Long MsgId, long FromUserId, long FromGroupId,
                            int MsgType, String Content, String SendTime, long SendTicks, int Unread,
                            String AtUserIds, boolean isReceive, int conversationStatus) {
        this.Id = Id;
        this.MsgId = MsgId;
        this.FromUserId = FromUserId;
        this.FromGroupId = FromGroupId;
        this.MsgType = MsgType;
        this.Content = Content;
        this.SendTime = SendTime;
        this.SendTicks = SendTicks;
        this.Unread = Unread;
        this.AtUserIds = AtUserIds;
        this.isReceive = isReceive;
        this.conversationStatus = conversationStatus;
    }

    @Generated(hash = 867338766)
    public ConversationBean() {
    }

    public Long getMsgId() {
        return this.MsgId;
    }

    public void setMsgId(Long MsgId) {
        this.MsgId = MsgId;
    }

    public long getFromUserId() {
        return this.FromUserId;
    }

    public void setFromUserId(long FromUserId) {
        this.FromUserId = FromUserId;
    }

    public long getFromGroupId() {
        return this.FromGroupId;
    }

    public void setFromGroupId(long FromGroupId) {
        this.FromGroupId = FromGroupId;
    }

    public int getMsgType() {
        return this.MsgType;
    }

    public void setMsgType(int MsgType) {
        this.MsgType = MsgType;
    }

    public String getContent() {
        return this.Content;
    }

    public void setContent(String Content) {
        this.Content = Content;
    }

    public String getSendTime() {
        return this.SendTime;
    }

    public void setSendTime(String SendTime) {
        this.SendTime = SendTime;
    }

    public long getSendTicks() {
        return this.SendTicks;
    }

    public void setSendTicks(long SendTicks) {
        this.SendTicks = SendTicks;
    }

    public int getUnread() {
        return this.Unread;
    }

    public void setUnread(int Unread) {
        this.Unread = Unread;
    }

    public String getAtUserIds() {
        return this.AtUserIds;
    }

    public void setAtUserIds(String AtUserIds) {
        this.AtUserIds = AtUserIds;
    }

    public boolean getIsReceive() {
        return this.isReceive;
    }

    public void setIsReceive(boolean isReceive) {
        this.isReceive = isReceive;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 1379408348)
    public FriendBean getFriend() {
        long __key = this.FromUserId;
        if (friend__resolvedKey == null || !friend__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FriendBeanDao targetDao = daoSession.getFriendBeanDao();
            FriendBean friendNew = targetDao.load(__key);
            synchronized (this) {
                friend = friendNew;
                friend__resolvedKey = __key;
            }
        }
        return friend;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 1172009482)
    public void setFriend(@NotNull FriendBean friend) {
        if (friend == null) {
            throw new DaoException(
                    "To-one property 'FromUserId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.friend = friend;
            FromUserId = friend.getUserId();
            friend__resolvedKey = FromUserId;
        }
    }

    @Generated(hash = 1029507743)
    private transient Long friend__resolvedKey;

    /**
     * To-one relationship, resolved on first access.
     */
    @Generated(hash = 989815505)
    public GroupDetailsBean getGroupDetails() {
        long __key = this.FromGroupId;
        if (groupDetails__resolvedKey == null
                || !groupDetails__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            GroupDetailsBeanDao targetDao = daoSession.getGroupDetailsBeanDao();
            GroupDetailsBean groupDetailsNew = targetDao.load(__key);
            synchronized (this) {
                groupDetails = groupDetailsNew;
                groupDetails__resolvedKey = __key;
            }
        }
        return groupDetails;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 294417015)
    public void setGroupDetails(@NotNull GroupDetailsBean groupDetails) {
        if (groupDetails == null) {
            throw new DaoException(
                    "To-one property 'FromGroupId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.groupDetails = groupDetails;
            FromGroupId = groupDetails.getGroupId();
            groupDetails__resolvedKey = FromGroupId;
        }
    }

    @Generated(hash = 648875326)
    private transient Long groupDetails__resolvedKey;

    /**
     * Drops the resolved group so that it is loaded again from the database (with its member
     * map built anew), and returns it.
     */
    public GroupDetailsBean resetGroupDetails() {
        synchronized (this) {
            groupDetails__resolvedKey = null;
        }
        return getGroupDetails();
    }

    /**
     * Used to resolve relations
     */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @Generated(hash = 639660454)
    private transient ConversationBeanDao myDao;

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    @Generated(hash = 869749014)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getConversationBeanDao() : null;
    }

    public boolean isHarassFree() {

        if (getFromGroupId() > 0) {
            GroupDetailsBean groupDetails = getGroupDetails();
            if (groupDetails != null) this.isHarassFree = groupDetails.getIsNoDisturb();
        } else {
            FriendBean friendBean = getFriend();
            if (friendBean != null) this.isHarassFree = friendBean.getIsNoDisturb();
        }

        return isHarassFree;
    }

    public boolean isTop() {
        if (getFromGroupId() > 0) {
            GroupDetailsBean groupDetails = getGroupDetails();
            if (groupDetails != null) this.isTop = groupDetails.getOnTopNum() != 0;
        } else {
            FriendBean friendBean = getFriend();
            if (friendBean != null) this.isTop = friendBean.getOnTopNum() != 0;
        }

        return isTop;
    }


    public boolean isHadFetchFriend() {
        return hadFetchFriend;
    }

    public void setHadFetchFriend(boolean hadFetchFriend) {
        this.hadFetchFriend = hadFetchFriend;
    }

    public boolean getBurningStatus() {
        return conversationStatus != 0 && (conversationStatus & ConversationStatus.Burning) != 0;
    }

    public void setBurningStatus(boolean burningStatus) {
        if (burningStatus) {
            this.conversationStatus = this.conversationStatus | ConversationStatus.Burning;
        } else {
            if (this.conversationStatus > 0) this.conversationStatus = this.conversationStatus & ~ConversationStatus.Burning;
        }
    }

    public boolean getDraftStatus() {
        return conversationStatus != 0 && (conversationStatus & ConversationStatus.Draft) != 0;
    }

    public void setDraftStatus(boolean draftStatus) {
        if (draftStatus) {
            this.conversationStatus = this.conversationStatus | ConversationStatus.Draft;
        } else {
            if (this.conversationStatus > 0) this.conversationStatus = this.conversationStatus & ~ConversationStatus.Draft;
        }
    }

    public int getConversationStatus() {
        return this.conversationStatus;
    }

    public void setConversationStatus(int conversationStatus) {
        this.conversationStatus = conversationStatus;
    }

    public Long getId() {
        return this.Id;
    }

    public void setId(Long Id) {
        this.Id = Id;
    }

    public static class ConversationStatus {
        public static final int None = 0;

        public static final int Draft = 2;
        public static final int Burning = 4;

    }

}
