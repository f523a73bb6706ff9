/*
 * Records one user's receipt state for a message: delivery and read times as long tick values,
 * plus the user's id, nickname and a small photo URL. Both tick fields start at 0 and are set on
 * their own, and the class does not require the read time to follow the delivery time.
 */
package com.belrofen.bean;

public class ReceiptMsgItemBody {
    private long DeliveredTicks;
    private long ReadTicks;
    private long UserId;
    private String nickName;
    private String SmallPhotoUrl;

    public long getDeliveredTicks() {
        return DeliveredTicks;
    }

    public void setDeliveredTicks(long deliveredTicks) {
        DeliveredTicks = deliveredTicks;
    }

    public long getReadTicks() {
        return ReadTicks;
    }

    public void setReadTicks(long readTicks) {
        ReadTicks = readTicks;
    }

    public long getUserId() {
        return UserId;
    }

    public void setUserId(long userId) {
        UserId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSmallPhotoUrl() {
        return SmallPhotoUrl;
    }

    public void setSmallPhotoUrl(String smallPhotoUrl) {
        SmallPhotoUrl = smallPhotoUrl;
    }
}
