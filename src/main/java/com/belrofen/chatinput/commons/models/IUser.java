/*
 * Contract for a serializable user: user and group IDs, display name and avatar file path.
 */
package com.belrofen.chatinput.commons.models;

import java.io.Serializable;

public interface IUser extends Serializable {
    /**
     * 用户ID
     */
    long getFromUserId();

    /**
     * 群ID
     */
    long getFromGroupId();
    /**
     * 名称
     */
    String getDisplayName();

    /**
     * 头像路径
     */
    String getAvatarFilePath();
}
