/*
 * Holds a reply to a sent message with an int Sn, a long MsgId and a string msgId2; SendSerialNo
 * is a public field without accessors.
 */
package com.belrofen.bean;

import java.io.Serializable;

public class SendMsgResponseBody implements Serializable {
	private int Sn;
	private long MsgId;
	private String msgId2;
	public String SendSerialNo;

	public int getSn() {
		return Sn;
	}

	public void setSn(int sn) {
		Sn = sn;
	}

	public long getMsgId() {
		return MsgId;
	}

	public void setMsgId(long msgId) {
		MsgId = msgId;
	}

	public String getMsgId2() {
		return msgId2;
	}

	public void setMsgId2(String msgId2) {
		this.msgId2 = msgId2;
	}
}
