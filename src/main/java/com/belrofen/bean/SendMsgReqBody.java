/*
 * Holds the fields of an outgoing message: a serial number, user and group targets, type, content,
 * auto-delete, mentions, reply target, status and encryption type. Most fields are private with
 * paired accessors. The class is Serializable, so its non-transient fields make up its serialized
 * form.
 */
package com.belrofen.bean;

import java.io.Serializable;

public class SendMsgReqBody implements Serializable {
	private String SendSerialNo;
	private long ToUserId;
	private long ToGroupId;
	private int MsgType;
	private String Content;
	private int AutoDel;
	private String AtUserIds;
	private String ReplyMsgId;
	private int SendStatus;
	/**
	 * EncryptionType starts at 0 unless setEncryptionType is called; the other numeric fields also
	 * start at 0, by Java default.
	 */
	private int EncryptionType = 0;
	/**
	 * HashCode and Sn have no accessors, so callers read and write them as public fields directly.
	 */
	public String HashCode;
	public int Sn;

	public String getSendSerialNo() {
		return SendSerialNo;
	}

	public void setSendSerialNo(String sendSerialNo) {
		SendSerialNo = sendSerialNo;
	}

	public long getToUserId() {
		return ToUserId;
	}

	public void setToUserId(long toUserId) {
		ToUserId = toUserId;
	}

	public long getToGroupId() {
		return ToGroupId;
	}

	public void setToGroupId(long toGroupId) {
		ToGroupId = toGroupId;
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

	public int getAutoDel() {
		return AutoDel;
	}

	public void setAutoDel(int autoDel) {
		AutoDel = autoDel;
	}

	public String getAtUserIds() {
		return AtUserIds;
	}

	public void setAtUserIds(String atUserIds) {
		AtUserIds = atUserIds;
	}

	public String getReplyMsgId() {
		return ReplyMsgId;
	}

	public void setReplyMsgId(String replyMsgId) {
		ReplyMsgId = replyMsgId;
	}

	public int getSendStatus() {
		return SendStatus;
	}

	public void setSendStatus(int sendStatus) {
		SendStatus = sendStatus;
	}

	public int getEncryptionType() {
		return EncryptionType;
	}

	public void setEncryptionType(int encryptionType) {
		EncryptionType = encryptionType;
	}

}
