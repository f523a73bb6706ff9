/*
 * Extends BaseMsgResBody with the profile fields of a user info update: a nickname, two photo URLs
 * and an int IsViewedAck, each with plain accessors.
 */
package com.belrofen.bean;

import com.belrofen.chatinput.commons.models.BaseMsgResBody;

public class UserInfoUpdateMsgReqBody extends BaseMsgResBody {
	private String Nickname;
	private String SmallPhotoUrl;
	private String LargePhotoUrl;
	/**
	 * IsViewedAck is an int rather than a boolean, and its accessors keep the Is prefix, as
	 * getIsViewedAck and setIsViewedAck.
	 */
	private int IsViewedAck;

	public String getNickname() {
		return Nickname;
	}

	public void setNickname(String nickname) {
		Nickname = nickname;
	}

	public String getSmallPhotoUrl() {
		return SmallPhotoUrl;
	}

	public void setSmallPhotoUrl(String smallPhotoUrl) {
		SmallPhotoUrl = smallPhotoUrl;
	}

	public String getLargePhotoUrl() {
		return LargePhotoUrl;
	}

	public void setLargePhotoUrl(String largePhotoUrl) {
		LargePhotoUrl = largePhotoUrl;
	}

	public int getIsViewedAck() {
		return IsViewedAck;
	}

	public void setIsViewedAck(int isViewedAck) {
		IsViewedAck = isViewedAck;
	}

}
