/*
 * Bundles the friend list and the group detail list into one object.
 */
package com.belrofen.bean;

import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;

import java.util.ArrayList;

public class AllContactListResBody {
    private ArrayList<FriendBean> FriendList;
    private ArrayList<GroupDetailsBean>GroupDetailList;

    public ArrayList<FriendBean> getFriendList() {
        return FriendList;
    }

    /**
     * The setters keep the caller's list objects, so later changes to those lists show through the
     * getters; each list stays null until set.
     */
    public void setFriendList(ArrayList<FriendBean> friendList) {
        FriendList = friendList;
    }

    public ArrayList<GroupDetailsBean> getGroupDetailList() {
        return GroupDetailList;
    }

    public void setGroupDetailList(ArrayList<GroupDetailsBean> groupDetailList) {
        GroupDetailList = groupDetailList;
    }
}
