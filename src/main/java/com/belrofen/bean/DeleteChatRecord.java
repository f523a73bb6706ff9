/*
 * Describes what to delete from a chat record: a friend id, a group id, an isDeleteFavorite int
 * and a maxMsgId, all 0 until set, on top of SendQueueBody.
 */
package com.belrofen.bean;

public class DeleteChatRecord extends SendQueueBody {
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

    public int getIsDeleteFavorite() {
        return isDeleteFavorite;
    }

    public void setIsDeleteFavorite(int isDeleteFavorite) {
        this.isDeleteFavorite = isDeleteFavorite;
    }

    private long FriendUserId;
    private long GroupId;
    /**
     * An int rather than a boolean, so any value may be stored; the class itself gives no meaning
     * to it.
     */
    private int isDeleteFavorite;
    private long maxMsgId;

    public long getMaxMsgId() {
        return maxMsgId;
    }

    public void setMaxMsgId(long maxMsgId) {
        this.maxMsgId = maxMsgId;
    }
}
