/*
 * Holds a user's profile and account settings. These are a nickname, sex, photo URLs, flags for
 * view acknowledgement, online display and an address book option, and a login account, security
 * codes and a cell phone. Each field has its own getter and setter with no logic. Boolean
 * accessors drop the Is prefix of their fields, as in isShowOnline for IsShowOnline.
 */
package com.belrofen.bean;

public class UserInfoResBody {
	private String Nickname;
	/**
	 * Sex is stored as a raw int with no range check, so any value passed to setSex is kept.
	 */
	private int Sex;
	private String SmallPhotoUrl;
	private String LargePhotoUrl;
	/**
	 * IsViewedAck is a boolean here, while UserInfoUpdateMsgReqBody carries the same name as an
	 * int, so copying between them needs an explicit conversion.
	 */
	private boolean IsViewedAck;
	private String SecurityCode;
	private boolean IsShowOnline;

	private boolean IsEnableAnalogAddressBook;
	private String LoginAccount;
	private boolean IsCheckEveryTime; // 是否每次登录验证安全码
	private boolean IsClearBySpareUsed;// 使用备用码登录后，是否要求清除安全码
	private String SpareSecurityCode; // 备用安全码
	private String CellPhone;

	/**
	 * This accessor pair is named for EnableAnalogAddressBook, so lookup by accessor name and
	 * lookup by field name see different property names.
	 */
	public boolean isEnableAnalogAddressBook() {
		return IsEnableAnalogAddressBook;
	}

	public void setEnableAnalogAddressBook(boolean enableAnalogAddressBook) {
		IsEnableAnalogAddressBook = enableAnalogAddressBook;
	}

	public String getLoginAccount() {
		return LoginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		LoginAccount = loginAccount;
	}

	public String getNickname() {
		return Nickname;
	}

	public void setNickname(String nickname) {
		Nickname = nickname;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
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

	public boolean isViewedAck() {
		return IsViewedAck;
	}

	public void setViewedAck(boolean viewedAck) {
		IsViewedAck = viewedAck;
	}

	public boolean isShowOnline() {
		return IsShowOnline;
	}

	public void setShowOnline(boolean showOnline) {
		IsShowOnline = showOnline;
	}

	public String getSecurityCode() {
		return SecurityCode;
	}

	public void setSecurityCode(String securityCode) {
		SecurityCode = securityCode;
	}

	public String getSpareSecurityCode() {
		return SpareSecurityCode;
	}

	public void setSpareSecurityCode(String spareSecurityCode) {
		SpareSecurityCode = spareSecurityCode;
	}

	public boolean isCheckEveryTime() {
		return IsCheckEveryTime;
	}

	public void setCheckEveryTime(boolean checkEveryTime) {
		IsCheckEveryTime = checkEveryTime;
	}

	public boolean isClearBySpareUsed() {
		return IsClearBySpareUsed;
	}

	public void setClearBySpareUsed(boolean clearBySpareUsed) {
		IsClearBySpareUsed = clearBySpareUsed;
	}

	public String getCellPhone() {
		return CellPhone;
	}

	public void setCellPhone(String cellPhone) {
		CellPhone = cellPhone;
	}

}
