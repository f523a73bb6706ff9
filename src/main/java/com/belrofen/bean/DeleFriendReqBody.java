/*
 * Holds one friend user id as a String, exposed both as a public field and through accessors.
 */
package com.belrofen.bean;

public class DeleFriendReqBody {
    public String getFriendUserId() {
        return friendUserId;
    }

    public void setFriendUserId(String friendUserId) {
        this.friendUserId = friendUserId;
    }

    public String friendUserId;
}
