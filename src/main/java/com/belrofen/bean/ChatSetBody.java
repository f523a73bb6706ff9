/*
 * Holds a friend and a group details object side by side.
 */
package com.belrofen.bean;

import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;

public class ChatSetBody {
    private FriendBean friendBean;
    private GroupDetailsBean groupDetailsBean;

    /**
     * Stores both references as given, without null checks, so an instance may carry only a
     * friend, only a group, or both; the setters can replace either later.
     */
    public ChatSetBody(FriendBean friendBean, GroupDetailsBean groupDetailsBean) {
        this.friendBean = friendBean;
        this.groupDetailsBean = groupDetailsBean;
    }

    public FriendBean getFriendBean() {
        return friendBean;
    }

    public void setFriendBean(FriendBean friendBean) {
        this.friendBean = friendBean;
    }

    public GroupDetailsBean getGroupDetailsBean() {
        return groupDetailsBean;
    }

    public void setGroupDetailsBean(GroupDetailsBean groupDetailsBean) {
        this.groupDetailsBean = groupDetailsBean;
    }
}
