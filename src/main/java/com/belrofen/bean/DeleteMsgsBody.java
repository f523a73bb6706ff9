/*
 * Holds a list of message id Strings with a friend id, a group id and an isDeleteFavorite int, on
 * top of SendQueueBody.
 */
package com.belrofen.bean;

import java.util.List;

public class DeleteMsgsBody extends SendQueueBody {
    private List<String> Msgs ;
    private long FriendUserId;
    private long GroupId;
    private int isDeleteFavorite;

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

    public List<String> getMsgs() {
        return Msgs;
    }

    /**
     * Keeps the caller's list object itself, so later edits to that list change this body; the
     * list is null until set.
     */
    public void setMsgs(List<String> msgs) {
        Msgs = msgs;
    }
}
