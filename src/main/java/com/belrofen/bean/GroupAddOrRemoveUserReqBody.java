package com.belrofen.bean;

/**
 * Body of /Group/JoinGroup and /Group/RemoveUsers: the group and the user ids joined by ",".
 */
public class GroupAddOrRemoveUserReqBody {
    private long groupId;
    private String userIds;

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }
}
