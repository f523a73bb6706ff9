/*
 * Holds a group name and the group's users, both as single Strings; how several users are packed
 * into GroupUsers is not set here.
 */
package com.belrofen.bean;

public class CreatGroupReqBody {
    private String GroupName;
    private String GroupUsers;

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getGroupUsers() {
        return GroupUsers;
    }

    public void setGroupUsers(String groupUsers) {
        GroupUsers = groupUsers;
    }
}
