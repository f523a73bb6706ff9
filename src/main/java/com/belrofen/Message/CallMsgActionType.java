/*
 * Integer action codes for call messages; the deprecated codes keep their values, so the codes in
 * use skip 3, 4 and 6.
 */
package com.belrofen.Message;

public interface CallMsgActionType {
    // 新的打电话的 action type
    int Call = 1;
    int CallCancel = 2;
    int InBusing = 5;
    int Invite = 7;
    int Join = 8;
    int Leave = 9;
    int PickupTimeout = 98;
    int CallFaild = 99;
    // 作废的
    @Deprecated
    int Pickup = 3;
    @Deprecated
    int Rejeted = 4;
    @Deprecated
    int HangUp = 6;

	int CallPublish = 97;
}
