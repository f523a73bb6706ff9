/*
 * Carries a group's id, name and photo URL as a serializable value with plain getters and setters,
 * holding no database session or cached member data.
 */
package com.belrofen.db.bean;

import java.io.Serializable;

public class GroupListBean implements Serializable
{
	/**
	 * Serialization version id; changing it breaks reading instances serialized earlier.
	 */
	private static final long serialVersionUID = 1234L;
	private Long GroupId;
	private String GroupName;
	private String PhotoUrl;
	public GroupListBean(Long GroupId, String GroupName, String PhotoUrl) {
		this.GroupId = GroupId;
		this.GroupName = GroupName;
		this.PhotoUrl = PhotoUrl;
	}
	public GroupListBean() {
	}
	public Long getGroupId() {
		return this.GroupId;
	}
	public void setGroupId(Long GroupId) {
		this.GroupId = GroupId;
	}
	public String getGroupName() {
		return this.GroupName;
	}
	public void setGroupName(String GroupName) {
		this.GroupName = GroupName;
	}
	public String getPhotoUrl() {
		return this.PhotoUrl;
	}
	public void setPhotoUrl(String PhotoUrl) {
		this.PhotoUrl = PhotoUrl;
	}
	
}
