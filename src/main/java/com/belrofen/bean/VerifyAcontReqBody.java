/*
 * Wraps one account string that only the constructor sets and that no getter exposes.
 */
package com.belrofen.bean;

public class VerifyAcontReqBody {
	private String account;
	public VerifyAcontReqBody(String account){
		this.account = account;
	}
}
