/*
 * Holds a friend id, a group id and a max message id, all longs that start at 0.
 */
package com.belrofen.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so changing the field set alters the derived id
 * and breaks reading older serialized copies.
 */
public class DeleteConversationBody implements Serializable {
    private long FriendUserId;
    private long GroupId;
    private long MaxMsgId;

    public long getMaxMsgId() {
        return MaxMsgId;
    }

    public void setMaxMsgId(long maxMsgId) {
        MaxMsgId = maxMsgId;
    }

    public long getFriendUserId() {
        return FriendUserId;
    }

    public void setFriendUserId(long friendUserId) {
        FriendUserId = friendUserId;
    }

    public long getGroupId() {
        return GroupId;
    }

    public void setGroupId(long groupId) {
        GroupId = groupId;
    }
}
