/*
 * Serializable plain data holder for a message being replied to: sender and group identifiers and
 * names, an integer message type, content, a message ID and an extra string, each exposed through
 * a getter and setter that do no validation.
 */
package com.belrofen.chatinput.commons.models;

import java.io.Serializable;

public class ReplySourceMsgBody  implements Serializable {
    /**
     * Fixed serialVersionUID keeps serialized copies readable after compatible edits; changing it
     * makes earlier serialized data fail to deserialize.
     */
    private static final long serialVersionUID  = -1561148120149435074L;
    private long   UserId; // 用户的UserId
    private long   GroupId;
    private String GroupName;
    private String UserNickname;
    private int    MsgType;
    private String Content;
    /**
     * Unlike the other fields this one starts lowercase; its accessors are still getMsgId and
     * setMsgId.
     */
    private long   msgId;
    private String Additional;

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public long getGroupId() {
        return GroupId;
    }

    public void setGroupId(long groupId) {
        GroupId = groupId;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public int getMsgType() {
        return MsgType;
    }

    public void setMsgType(int msgType) {
        MsgType = msgType;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getUserNickname() {
        return UserNickname;
    }

    public void setUserNickname(String userNickname) {
        UserNickname = userNickname;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getAdditional() {
        return Additional;
    }

    public void setAdditional(String additional) {
        Additional = additional;
    }
}
