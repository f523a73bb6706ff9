/*
 * Holds a friend user id, a boolean do-not-disturb flag and an int on-top value, so the two
 * settings are set with different types.
 */
package com.belrofen.bean;

public class FriendSetReqBody {
       private int friendUserId;
       private boolean isNoDisturb;
       private int isOntop;

       public boolean isNoDisturb() {
              return isNoDisturb;
       }

       public void setNoDisturb(boolean noDisturb) {
              isNoDisturb = noDisturb;
       }

       public int getFriendUserId() {
       return friendUserId;
    }

    public void setFriendUserId(int friendUserId) {
        this.friendUserId = friendUserId;
    }

    public int getIsOntop() {
        return isOntop;
    }

    public void setIsOntop(int isOntop) {
        this.isOntop = isOntop;
    }
}
