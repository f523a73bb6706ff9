/*
 * Holds one contact's profile and per-contact chat settings as a plain serializable value, with a
 * getter and setter for each field and one derived value, the display name. The full constructor
 * fills the persisted fields, while isGroupChatSele and IsShowOnline can only be set through their
 * setters and start false. The status field is compared against the two constants declared here to
 * tell a confirmed friend from a stranger.
 */
package com.belrofen.db.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class FriendBean implements Serializable
{
	/**
	 * Fixed serialization version id; changing it makes instances serialized earlier fail to
	 * deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed Long, so an unset id is null rather than 0; compare values with equals, not ==.
	 */
	private Long UserId;
	private String LoginAccount;
	private String Nickname;
	private int Sex;
	private String SmallPhotoUrl;
	private String LargePhotoUrl;
	private String QrcodeUrl;
	private String FriendRemark;
	private boolean IsNoDisturb;
	private int OnTopNum;
	private int type;
	/**
	 * In-memory selection flag that the full constructor never sets, so it starts false.
	 */
	private boolean isGroupChatSele;
	private boolean IsShowOnline;
	public static String BEAN = "bean";
	
	//添加好友类型
	private int AddFriendType;
	
	//添加好友类型说明
	private String AddFriendTypeText;
	//正式好友
	public static final int Status_Friend = 0;
	//陌生人
	public static final int Status_Stranger = 1;
	//当前联系人的状态
	private int status;
	
	private boolean IsViewedAck;
	
	/**
	 * Parameter order differs from field order: addFriendType, addFriendTypeText and IsViewedAck
	 * follow onTopNum, then status and type come last, so positional callers must match this list
	 * exactly; isGroupChatSele and IsShowOnline are not parameters.
	 */
	public FriendBean(Long userId , String loginAccount , String nickname , int sex , String smallPhotoUrl ,
	                  String largePhotoUrl , String qrcodeUrl , String friendRemark , boolean isNoDisturb ,
	                  int onTopNum ,int addFriendType , String addFriendTypeText , boolean IsViewedAck ,
	                  int status , int type)
	{
		UserId = userId;
		LoginAccount = loginAccount;
		Nickname = nickname;
		Sex = sex;
		SmallPhotoUrl = smallPhotoUrl;
		LargePhotoUrl = largePhotoUrl;
		QrcodeUrl = qrcodeUrl;
		FriendRemark = friendRemark;
		IsNoDisturb = isNoDisturb;
		OnTopNum = onTopNum;
		AddFriendType = addFriendType;
		AddFriendTypeText = addFriendTypeText;
		this.IsViewedAck = IsViewedAck;
		this.status = status;
		this.type = type;
	}
	
	public FriendBean()
	{
	}
	
	public Long getUserId()
	{
		return this.UserId;
	}
	
	public void setUserId(Long UserId)
	{
		this.UserId = UserId;
	}
	
	public String getLoginAccount()
	{
		return this.LoginAccount;
	}
	
	public void setLoginAccount(String LoginAccount)
	{
		this.LoginAccount = LoginAccount;
	}
	
	public String getNickname()
	{
		return this.Nickname;
	}
	
	public void setNickname(String Nickname)
	{
		this.Nickname = Nickname;
	}
	
	public int getSex()
	{
		return this.Sex;
	}
	
	public void setSex(int Sex)
	{
		this.Sex = Sex;
	}
	
	public String getSmallPhotoUrl()
	{
		return this.SmallPhotoUrl;
	}
	
	public void setSmallPhotoUrl(String SmallPhotoUrl)
	{
		this.SmallPhotoUrl = SmallPhotoUrl;
	}
	
	public String getLargePhotoUrl()
	{
		return this.LargePhotoUrl;
	}
	
	public void setLargePhotoUrl(String LargePhotoUrl)
	{
		this.LargePhotoUrl = LargePhotoUrl;
	}
	
	public String getQrcodeUrl()
	{
		return this.QrcodeUrl;
	}
	
	public void setQrcodeUrl(String QrcodeUrl)
	{
		this.QrcodeUrl = QrcodeUrl;
	}
	
	public String getFriendRemark()
	{
		return this.FriendRemark;
	}
	
	public void setFriendRemark(String FriendRemark)
	{
		this.FriendRemark = FriendRemark;
	}
	
	public boolean getIsNoDisturb()
	{
		return this.IsNoDisturb;
	}
	
	public void setIsNoDisturb(boolean IsNoDisturb)
	{
		this.IsNoDisturb = IsNoDisturb;
	}
	
	public int getOnTopNum()
	{
		return this.OnTopNum;
	}
	
	public void setOnTopNum(int OnTopNum)
	{
		this.OnTopNum = OnTopNum;
	}
	
	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}

	public boolean getIsGroupChatSele() {
		return isGroupChatSele;
	}

	public void setIsGroupChatSele(boolean isGroupChatSele) {
		this.isGroupChatSele = isGroupChatSele;
	}

	/**
	 * Returns the friend remark when it is non-empty, else the nickname; TextUtils.isEmpty treats
	 * null and "" alike. Example: remark "" with nickname "Ann" gives "Ann", remark "Boss" gives
	 * "Boss". If the remark is empty the nickname is returned even when it is null.
	 */
	public String getShowName()
	{
		return TextUtils.isEmpty(getFriendRemark()) ? getNickname()
				: getFriendRemark();
	}
	
	public int getAddFriendType()
	{
		return AddFriendType;
	}
	
	public void setAddFriendType(int addFriendType)
	{
		AddFriendType = addFriendType;
	}
	
	public String getAddFriendTypeText()
	{
		return AddFriendTypeText;
	}
	
	public void setAddFriendTypeText(String addFriendTypeText)
	{
		AddFriendTypeText = addFriendTypeText;
	}
	
	public boolean isShowOnline()
	{
		return IsShowOnline;
	}
	
	public void setShowOnline(boolean showOnline)
	{
		IsShowOnline = showOnline;
	}

	public boolean getIsViewedAck() {
		return IsViewedAck;
	}

	public void setIsViewedAck(boolean isViewedAck) {
		IsViewedAck = isViewedAck;
	}

	public int getStatus()
	{
		return status;
	}
	
	public void setStatus(int status)
	{
		this.status = status;
	}
}
