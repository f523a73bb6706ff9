/*
 * Holds one public int, newIsViewedAck, which callers read and write directly and which starts at
 * 0.
 */
package com.belrofen.bean;

public class MsgCallBackReqBody {
    public int newIsViewedAck;
}
