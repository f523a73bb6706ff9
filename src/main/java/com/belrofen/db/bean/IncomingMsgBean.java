/*
 * Holds one received message as stored before display, including sender and group profile fields,
 * a processing state and a decryption state. getCallMsgBody lazily parses the JSON content of call
 * messages into a CallMsgBody kept in a transient cache. convertToMsg copies the message into a
 * MsgBean for display and picks its content from the decryption state, swapping in a fixed text
 * body when decryption failed. toString renders the bean as JSON through Gson.
 */
package com.belrofen.db.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belrofen.bean.CallMsgBody;
import com.belrofen.crypt.JsonUtil;

import java.io.IOException;
import java.io.Serializable;

public class IncomingMsgBean implements Serializable
{
	/**
	 处理状态
	 */
	public static final int Deal_Status_Finish = 2;//完成
	public static final int Deal_Status_In = 1;// 处理中
	/**
	 * DealStatus holds one of these three values; this class only stores it and never changes it
	 * on its own.
	 */
	public static final int Deal_Status_No = 0;// 初始状态
	
	private static final long serialVersionUID = 12345L;
	private Long MsgId;
	private long FromUserId;
	private long ToUserId;
	private long ToGroupId;
	private int MsgType;//消息类型
	private String Content;
	private int Aes;
	private String SendTime;
	private long SendTicks;
	private int AutoDel;
	private long ReplyMsgId;
	/**
	 * Empty string for the no-argument constructor; the full constructor assigns its argument as
	 * given, which may be null.
	 */
	private String AtUserIds = "";
	private int SendStatus;
	
	private String FromUserNickname;//消息发送者的昵称
	private String FromUserPhotoUrl;//消息发送者的头像
	private String ToGroupName;//群名字
	private String ToGroupPhotoUrl;// 群头像
	
	private int DealStatus;
	
	/**
	 * 加密类型与解密状态
	 */
	private int EncryptionType = 0;
	/**
	 * A new bean counts as not decrypted; convertToMsg copies the content unchanged in that state
	 * as well as after successful decryption.
	 */
	private int DecryptStatus = Decrypt_Status_No;
	
	public static final int Decrypt_Status_No = 0;// 未解密
	public static final int Decrypt_Status_Yes = 1;// 已解密
	public static final int Decrypt_Status_Failed = 2;// 解密失败
	
	/**
	 * Transient, so it is neither serialized nor written by Gson in toString, and it is rebuilt
	 * from Content on demand.
	 */
	private transient CallMsgBody callMsgBody;
	
	public IncomingMsgBean()
	{
	}
	
	public IncomingMsgBean(Long msgId , long fromUserId , long toUserId ,
	                       long toGroupId , int msgType , String content ,
	                       int aes , String sendTime , long sendTicks ,
	                       int autoDel , long replyMsgId , String atUserIds ,
	                       int sendStatus , String fromUserNickname ,
	                       String fromUserPhotoUrl , String toGroupName ,
	                       String toGroupPhotoUrl , int dealStatus ,
	                       int encryptionType , int decryptStatus)
	{
		MsgId = msgId;
		FromUserId = fromUserId;
		ToUserId = toUserId;
		ToGroupId = toGroupId;
		MsgType = msgType;
		Content = content;
		Aes = aes;
		SendTime = sendTime;
		SendTicks = sendTicks;
		AutoDel = autoDel;
		ReplyMsgId = replyMsgId;
		AtUserIds = atUserIds;
		SendStatus = sendStatus;
		FromUserNickname = fromUserNickname;
		FromUserPhotoUrl = fromUserPhotoUrl;
		ToGroupName = toGroupName;
		ToGroupPhotoUrl = toGroupPhotoUrl;
		DealStatus = dealStatus;
		EncryptionType = encryptionType;
		DecryptStatus = decryptStatus;
	}
	
	public Long getMsgId()
	{
		return MsgId;
	}
	
	public void setMsgId(Long msgId)
	{
		MsgId = msgId;
	}
	
	public long getFromUserId()
	{
		return FromUserId;
	}
	
	public void setFromUserId(long fromUserId)
	{
		FromUserId = fromUserId;
	}
	
	public long getToUserId()
	{
		return ToUserId;
	}
	
	public long getToGroupId()
	{
		return ToGroupId;
	}
	
	public void setToGroupId(long toGroupId)
	{
		ToGroupId = toGroupId;
	}
	
	public int getMsgType()
	{
		return MsgType;
	}
	
	public void setMsgType(int msgType)
	{
		MsgType = msgType;
	}
	
	public String getContent()
	{
		return Content;
	}
	
	public void setContent(String content)
	{
		Content = content;
	}
	
	public void setToUserId(long toUserId) {ToUserId = toUserId;}
	
	/**
	 * Returns the cached body, or parses Content for message types 99 to 102. For any other type,
	 * empty content or a parse failure it returns null, and because the cache stays null the parse
	 * is tried again on the next call.
	 */
	public CallMsgBody getCallMsgBody()
	{
		if (callMsgBody == null)
		{
			if (!TextUtils.isEmpty(getContent()))
			{
				// call message types
				if (getMsgType() == 100 ||
						getMsgType() == 99 ||
						getMsgType() == 101 ||
						getMsgType() == 102)
				{
					try
					{
						callMsgBody = JsonUtil.fromJson(Content ,
								CallMsgBody.class);
					} catch (IOException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		return callMsgBody;
	}
	
	public int getDealStatus()
	{
		return DealStatus;
	}
	
	public void setDealStatus(int dealStatus)
	{
		DealStatus = dealStatus;
	}
	
	public int getAes()
	{
		return Aes;
	}
	
	public void setAes(int aes)
	{
		Aes = aes;
	}
	
	public String getSendTime()
	{
		return SendTime;
	}
	
	public void setSendTime(String sendTime)
	{
		SendTime = sendTime;
	}
	
	public long getSendTicks()
	{
		return SendTicks;
	}
	
	public void setSendTicks(long sendTicks)
	{
		SendTicks = sendTicks;
	}
	
	public int getAutoDel()
	{
		return AutoDel;
	}
	
	public void setAutoDel(int autoDel)
	{
		AutoDel = autoDel;
	}
	
	public long getReplyMsgId()
	{
		return ReplyMsgId;
	}
	
	public void setReplyMsgId(long replyMsgId)
	{
		ReplyMsgId = replyMsgId;
	}
	
	public String getAtUserIds()
	{
		return AtUserIds;
	}
	
	public void setAtUserIds(String atUserIds)
	{
		AtUserIds = atUserIds;
	}
	
	public int getSendStatus()
	{
		return SendStatus;
	}
	
	public void setSendStatus(int sendStatus)
	{
		SendStatus = sendStatus;
	}
	
	public String getFromUserNickname()
	{
		return FromUserNickname;
	}
	
	public void setFromUserNickname(String fromUserNickname)
	{
		FromUserNickname = fromUserNickname;
	}
	
	public String getFromUserPhotoUrl()
	{
		return FromUserPhotoUrl;
	}
	
	public void setFromUserPhotoUrl(String fromUserPhotoUrl)
	{
		FromUserPhotoUrl = fromUserPhotoUrl;
	}
	
	public String getToGroupName()
	{
		return ToGroupName;
	}
	
	public void setToGroupName(String toGroupName)
	{
		ToGroupName = toGroupName;
	}
	
	public String getToGroupPhotoUrl()
	{
		return ToGroupPhotoUrl;
	}
	
	public void setToGroupPhotoUrl(String toGroupPhotoUrl)
	{
		ToGroupPhotoUrl = toGroupPhotoUrl;
	}
	
	/**
	 * Builds a new MsgBean field by field; DealStatus and DecryptStatus are not copied, and the
	 * decryption state decides what content the MsgBean gets.
	 */
	public MsgBean convertToMsg()
	{
		MsgBean msgRoom = new MsgBean();
		msgRoom.setMsgId(getMsgId());
		msgRoom.setFromUserId(getFromUserId());
		msgRoom.setToUserId(getToUserId());
		msgRoom.setToGroupId(getToGroupId());
		msgRoom.setMsgType(getMsgType());
		msgRoom.setAes(getAes());
		msgRoom.setSendTime(getSendTime());
		msgRoom.setSendTicks(getSendTicks());
		msgRoom.setAutoDel(getAutoDel());
		msgRoom.setReplyMsgId(getReplyMsgId());
		msgRoom.setAtUserIds(getAtUserIds());
		msgRoom.setSendStatus(getSendStatus());
		msgRoom.setFromUserNickname(getFromUserNickname());
		msgRoom.setFromUserPhotoUrl(getFromUserPhotoUrl());
		msgRoom.setToGroupName(getToGroupName());
		msgRoom.setToGroupPhotoUrl(getToGroupPhotoUrl());
		msgRoom.setEncryptionType(getEncryptionType());
		
		// Failed decryption: the undecoded content is kept through setContentKeepOriginal, and the
		// visible message becomes type 1 with a fixed JSON body and auto-delete 0.
		if(getDecryptStatus() == Decrypt_Status_Failed) {
			msgRoom.setContentKeepOriginal(this.getContent());
			
			// show a text message in place of the undecryptable content
			msgRoom.setMsgType(1);
			msgRoom.setContent("{\"Text\":\"\u5df2\u635f\u574f\u7684\u52a0\u5bc6\u4fe1\u606f\",\"Transport\":0}");
			msgRoom.setAutoDel(0);
		}else if(getDecryptStatus() == Decrypt_Status_Yes ||
				getDecryptStatus() == Decrypt_Status_No) {
			msgRoom.setContent(this.getContent());
		}
		// A decrypt status other than the three constants reaches here with the MsgBean content
		// never set.
		return msgRoom;
	}
	
	@Override
	public String toString()
	{
		// A new Gson is built on every call; all non-transient instance fields, Content included,
		// appear in the output.
		Gson gson = new GsonBuilder()
				.setDateFormat("yyyy-MM-dd HH:mm:ss")
				.create();
		return gson.toJson(this);
	}
	
	public int getEncryptionType() {
		return EncryptionType;
	}
	
	public void setEncryptionType(int encryptionType) {
		EncryptionType = encryptionType;
	}
	
	public int getDecryptStatus() {
		return DecryptStatus;
	}
	
	public void setDecryptStatus(int decryptStatus) {
		DecryptStatus = decryptStatus;
	}
	
	
	
}
