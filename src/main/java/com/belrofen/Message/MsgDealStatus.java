/*
 * Integer codes for how a message has been handled, with 99 marking deletion.
 */
package com.belrofen.Message;

/**
 * Msg DealStatus
 *
 */
public interface MsgDealStatus {
    int Unread = 1;
    int Read = 2;
    int Untreated = 3; // 被邀请方实体机接电话之前
    int Agree = 4; // 被邀请方实体机接电话之后
    int Rejected = 5;
    int Ignore = 6;
    int CallHandled = 7;
    int Deleted = 99;
}
