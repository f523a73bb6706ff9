/*
 * Adapts a plain user record to the IUser interface, supplying a display name, an avatar path and
 * the user and group ids a message came from, plus a login account outside the interface.
 */
package com.belrofen.bean;

import com.belrofen.chatinput.commons.models.IUser;

public class DefaultUser implements IUser {
    private String loginAccount;
    private String displayName;
    private long fromUserId;
    private long fromGroupId;

    @Override
    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    @Override
    public long getFromGroupId() {
        return fromGroupId;
    }

    public void setFromGroupId(long fromGroupId) {
        this.fromGroupId = fromGroupId;
    }

    /**
     * Returned by both getAvatarFilePath and getAvatar, so the two always give the same value.
     */
    private String avatar;

    /**
     * Sets only name and avatar; both ids stay 0 and loginAccount stays null.
     */
    public DefaultUser(String displayName, String avatar) {
        this.displayName = displayName;
        this.avatar = avatar;
    }

    @Override
    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String getAvatarFilePath() {
        return avatar;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Leaves every field unset: the Strings are null and both ids are 0.
     */
    public DefaultUser(){}

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }
}
