/*
 * Holds two strings, SlbParam and SlbId, each exposed through a plain getter and setter with no
 * checks.
 */
package com.belrofen.bean;

public class SibidResBody {
	private String SlbParam;
	private String SlbId;
	public String getSlbParam() {
		return SlbParam;
	}
	public void setSlbParam(String slbParam) {
		SlbParam = slbParam;
	}
	public String getSlbId() {
		return SlbId;
	}
	public void setSlbId(String slbId) {
		SlbId = slbId;
	}
	
}
