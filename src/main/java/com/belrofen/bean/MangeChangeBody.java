/*
 * Carries a group id, a list of GroupUserBean entries and a userIds string as one Serializable
 * object; the list and the string are set separately and never checked against each other.
 */
package com.belrofen.bean;

import com.belrofen.db.bean.GroupUserBean;

import java.io.Serializable;
import java.util.List;

public class MangeChangeBody implements Serializable {
    /**
     * Java serialization succeeds only if the list and every GroupUserBean in it are serializable;
     * otherwise writing throws NotSerializableException.
     */
    private List<GroupUserBean> list;
    private long groupId;
    private String userIds;

    public List<GroupUserBean> getList() {
        return list;
    }

    public void setList(List<GroupUserBean> list) {
        this.list = list;
    }
    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }
    public String getUserIds() {
        return userIds;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }
}
