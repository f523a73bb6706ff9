/*
 * Holds one search result entry: a tag name, slots for a friend, group, message or favorite bean,
 * a message count and the search key. The slots are independent, so the class does not stop
 * several of them being set at once, or none.
 */
package com.belrofen.bean;

import com.belrofen.db.bean.FavoriteBean;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupListBean;
import com.belrofen.db.bean.MsgBean;

public class SearchNativeBody {
    /**
     * Public and set to an empty string, so the no-arg constructor leaves it non-null; the
     * one-argument constructor stores whatever it receives, null included.
     */
    public String tagName = "" ;
    private FriendBean friendBean ;
    private GroupListBean groupListBean;
    private MsgBean msgBean ;
    private FavoriteBean favoriteBean ;
    /**
     * An int count that starts at 0; nothing in this class ties it to msgBean.
     */
    private int msgNumber ;
    private String key ;

    public SearchNativeBody() {

    }

    public SearchNativeBody(String tagName) {
        this.tagName = tagName;
    }

    public FriendBean getFriendBean() {
        return friendBean;
    }

    public void setFriendBean(FriendBean friendBean) {
        this.friendBean = friendBean;
    }

    public GroupListBean getGroupListBean() {
        return groupListBean;
    }

    public void setGroupListBean(GroupListBean groupListBean) {
        this.groupListBean = groupListBean;
    }

    public MsgBean getMsgBean() {
        return msgBean;
    }

    public void setMsgBean(MsgBean msgBean) {
        this.msgBean = msgBean;
    }

    public FavoriteBean getFavoriteBean() {
        return favoriteBean;
    }

    public void setFavoriteBean(FavoriteBean favoriteBean) {
        this.favoriteBean = favoriteBean;
    }

    public int getMsgNumber() {
        return msgNumber;
    }

    public void setMsgNumber(int msgNumber) {
        this.msgNumber = msgNumber;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
