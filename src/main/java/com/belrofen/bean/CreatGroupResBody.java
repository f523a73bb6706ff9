package com.belrofen.bean;

/**
 * Data of the /Group/CreateGroup reply: the new group's id.
 */
public class CreatGroupResBody {
    private long GroupId;

    public long getGroupId() {
        return GroupId;
    }
}
