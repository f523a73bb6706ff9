/*
 * Represents one member row of a group, keyed by Id, with the member's userId, groupId, profile
 * data, admin and quit flags, plus an in-memory selection flag. GroupDetailsBean.getGroupUser
 * overwrites FriendRemark and SmallPhotoUrl on these rows with values from the matching friend
 * record.
 */
package com.belrofen.db.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class GroupUserBean implements Serializable
{
	private static final long serialVersionUID = 313123L;
	private Long Id;
	/**
	 * Primitive long, so it is 0 when unset, unlike the boxed Id and GroupId, which are null.
	 */
	private long UserId;
	private Long GroupId;
	private String LoginAccount;
	private String UserNickname;
	private boolean IsAdmin;
	private String SmallPhotoUrl;
	private boolean isSelect;// 是否被选中
	private int type;
	private String FriendRemark;
	/**
	 * Holds Quit_Group_Yes (1) or Quit_Group_No (0); GroupDetailsBean.getNoQuitGroupUsers keeps
	 * only rows where this is 0.
	 */
	private int quitGroup;
	
	public static final int Quit_Group_Yes = 1;//退出群
	public static final int Quit_Group_No = 0;// 没有退出群
	
	public GroupUserBean(Long Id, long UserId, Long GroupId, String LoginAccount,
			String UserNickname, boolean IsAdmin, String SmallPhotoUrl, boolean isSelect,
			int type, String FriendRemark, int quitGroup) {
		this.Id = Id;
		this.UserId = UserId;
		this.GroupId = GroupId;
		this.LoginAccount = LoginAccount;
		this.UserNickname = UserNickname;
		this.IsAdmin = IsAdmin;
		this.SmallPhotoUrl = SmallPhotoUrl;
		this.isSelect = isSelect;
		this.type = type;
		this.FriendRemark = FriendRemark;
		this.quitGroup = quitGroup;
	}
	
	public GroupUserBean()
	{
	}
	
	public Long getId()
	{
		return this.Id;
	}
	
	public void setId(Long Id)
	{
		this.Id = Id;
	}
	
	public long getUserId()
	{
		return this.UserId;
	}
	
	public void setUserId(long UserId)
	{
		this.UserId = UserId;
	}
	
	public Long getGroupId()
	{
		return this.GroupId;
	}
	
	public void setGroupId(Long GroupId)
	{
		this.GroupId = GroupId;
	}
	
	public String getLoginAccount()
	{
		return this.LoginAccount;
	}
	
	public void setLoginAccount(String LoginAccount)
	{
		this.LoginAccount = LoginAccount;
	}
	
	public String getUserNickname()
	{
		return this.UserNickname;
	}
	
	public void setUserNickname(String UserNickname)
	{
		this.UserNickname = UserNickname;
	}
	
	public boolean getIsAdmin()
	{
		return this.IsAdmin;
	}
	
	public void setIsAdmin(boolean IsAdmin)
	{
		this.IsAdmin = IsAdmin;
	}
	
	public String getSmallPhotoUrl()
	{
		return this.SmallPhotoUrl;
	}
	
	public void setSmallPhotoUrl(String SmallPhotoUrl)
	{
		this.SmallPhotoUrl = SmallPhotoUrl;
	}
	
	public boolean getIsSelect()
	{
		return this.isSelect;
	}
	
	public void setIsSelect(boolean isSelect)
	{
		this.isSelect = isSelect;
	}
	
	public int getType()
	{
		return type;
	}
	
	public void setType(int type)
	{
		this.type = type;
	}
	
	public String getFriendRemark()
	{
		return this.FriendRemark;
	}
	
	public void setFriendRemark(String FriendRemark)
	{
		this.FriendRemark = FriendRemark;
	}
	
	/**
	 * Reads the fields directly: the remark if it is neither null nor empty, otherwise the
	 * member's nickname in the group. Example: FriendRemark null and UserNickname "Li" gives "Li".
	 */
	public String getShowName()
	{
		return TextUtils.isEmpty(FriendRemark) ? UserNickname : FriendRemark;
	}
	
	public int getQuitGroup()
	{
		return quitGroup;
	}
	
	public void setQuitGroup(int quitGroup)
	{
		this.quitGroup = quitGroup;
	}
	
}
