/*
 * Holds one call participant: id, name and icon URL, plus local bookkeeping of join time, inviter,
 * callee flag, last data time and invite time. isCallee starts as true, and toString serializes
 * the whole object with Gson.
 */
package com.belrofen.voip;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.belrofen.utils.StringUtil;

public class VoipUserInfo {

    /**
     * A default Gson uses the field names as keys, so the JSON reads UserId, UserName and
     * UserIconURL.
     */
    private String UserId;
    private String UserName;
    private String UserIconURL;
    @Expose(serialize = false, deserialize = false)
    private long JoinTime;//用户进入房间的时间
    @Expose(serialize = false, deserialize = false)
    private String InviterId;//邀请者ID
    @Expose(serialize = false, deserialize = false)
    private boolean isCallee = true;
    @Expose(serialize = false, deserialize = false)
    private long lastDataTime;
    @Expose(serialize = false, deserialize = false)
    private long InviteTime;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        this.UserId = userId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUserIconURL() {
        return UserIconURL;
    }

    public void setUserIconURL(String userIconURL) {
        UserIconURL = userIconURL;
    }

    public long getJoinTime() {
        return JoinTime;
    }

    public void setJoinTime(long joinTime) {
        JoinTime = joinTime;
    }


    public String getInviterId() {
        return InviterId;
    }

    public void setInviterId(String inviterId) {
        InviterId = inviterId;
    }

    public Long getUserIdLong() {
        return StringUtil.toLongDigit(UserId);
    }

    /**
     * Gson reads fields, not getters, so this getter's name has no effect on the JSON key
     * isCallee.
     */
    public boolean getIsCallee() {
        return isCallee;
    }

    public void setIsCallee(boolean isCallee) {
        this.isCallee = isCallee;
    }

    public long getLastDataTime() {
        return lastDataTime;
    }

    public void setLastDataTime(long lastDataTime) {
        this.lastDataTime = lastDataTime;
    }

    public long getInviteTime() {
        return InviteTime;
    }

    public void setInviteTime(long inviteTime) {
        InviteTime = inviteTime;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
