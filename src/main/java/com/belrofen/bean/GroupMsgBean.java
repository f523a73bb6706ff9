/*
 * Describes a group change: members added or removed, admins added or removed, a member who left,
 * a new name or photo, the owner, and whether open joining is on. Each accessor only reads or
 * writes its field, so a receiver must know which fields a given change fills.
 */
package com.belrofen.bean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupMsgBean {
    /**
     * Null until set; no empty list is created for it, unlike the two admin sets below.
     */
    private List<GroupMsgAddBean> UserItems;

    public List<GroupMsgAddBean> getUserItems() {
        return UserItems;
    }

    public void setUserItems(List<GroupMsgAddBean> userItems) {
        UserItems = userItems;
    }

    public List<Long> getRemovedUserIds() {
        return RemovedUserIds;
    }

    public void setRemovedUserIds(List<Long> removedUserIds) {
        RemovedUserIds = removedUserIds;
    }

    /**
     * Also null until set, so readers should not assume a list is present.
     */
    private List<Long> RemovedUserIds;

    private int AdminUserId;
    /**
     * These ids and AdminUserId are ints, while GroupOwerUserId is a long and the admin sets hold
     * Longs, so values moved between them need conversion.
     */
    private int RetreatUserId, FromUserId;
    private String GroupUserNickname;
    private String NewGroupName;
    private String NewGroupPhoto;

    public boolean isOpenJoin() {
        return IsOpenJoin;
    }

    public void setOpenJoin(boolean openJoin) {
        IsOpenJoin = openJoin;
    }

    private long GroupOwerUserId;

    public long getGroupOwerUserId() {
        return GroupOwerUserId;
    }

    public void setGroupOwerUserId(long groupOwerUserId) {
        GroupOwerUserId = groupOwerUserId;
    }

    private boolean IsOpenJoin;


    public String getNewGroupName() {
        return NewGroupName;
    }

    public void setNewGroupName(String newGroupName) {
        NewGroupName = newGroupName;
    }

    public String getGroupUserNickname() {
        return GroupUserNickname;
    }

    public void setGroupUserNickname(String groupUserNickname) {
        GroupUserNickname = groupUserNickname;
    }

    public int getFromUserId() {
        return FromUserId;
    }

    public void setFromUserId(int fromUserId) {
        FromUserId = fromUserId;
    }

    public int getAdminUserId() {
        return AdminUserId;
    }

    public void setAdminUserId(int adminUserId) {
        AdminUserId = adminUserId;
    }

    public int getRetreatUserId() {
        return RetreatUserId;
    }

    public void setRetreatUserId(int retreatUserId) {
        RetreatUserId = retreatUserId;
    }

    public String getNewGroupPhoto() {
        return NewGroupPhoto;
    }

    public void setNewGroupPhoto(String newGroupPhoto) {
        NewGroupPhoto = newGroupPhoto;
    }

    /**
     * Both start as empty HashSets, so the getters return a usable set until a setter replaces it;
     * because they are sets, a user id repeated in the input is kept only once.
     */
    private Set<Long> AddedAdminUserIds = new HashSet<>();
    private Set<Long> RemovedAdminUserIds = new HashSet<>();

    /// <summary>
    /// 被设置成群管理员的UserId 支持多个
    /// </summary>
    public Set<Long> getAddedAdminUserIds() {
        return AddedAdminUserIds;
    }

    public void setAddedAdminUserIds(Set<Long> addedAdminUserIds) {
        AddedAdminUserIds = addedAdminUserIds;
    }

    /// <summary>
    /// 被取消成群管理员的UserId  支持多个
    /// </summary>
    public Set<Long> getRemovedAdminUserIds() {
        return RemovedAdminUserIds;
    }

    public void setRemovedAdminUserIds(Set<Long> removedAdminUserIds) {
        RemovedAdminUserIds = removedAdminUserIds;
    }
}
