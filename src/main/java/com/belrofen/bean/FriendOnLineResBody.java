/*
 * Holds an online status as an int and a time as an unparsed String, each returned exactly as
 * stored.
 */
package com.belrofen.bean;

public class FriendOnLineResBody {
    private int OnlineStatus;
    private String OnlineTime;

    public int getOnlineStatus() {
        return OnlineStatus;
    }

    public void setOnlineStatus(int onlineStatus) {
        OnlineStatus = onlineStatus;
    }

    public String getOnlineTime() {
        return OnlineTime;
    }

    public void setOnlineTime(String onlineTime) {
        OnlineTime = onlineTime;
    }
}
