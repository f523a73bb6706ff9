/*
 * Carries three answers and a password as plain strings with a getter and setter each; nothing is
 * validated or defaulted, so each field stays null until its setter is called.
 */
package com.belrofen.bean;

public class SecretProtectionReqBody {
	private String Q1Answer;
	private String Q2Answer;
	private String Q3Answer;
	private String Password;
	public String getQ1Answer() {
		return Q1Answer;
	}
	public void setQ1Answer(String q1Answer) {
		Q1Answer = q1Answer;
	}
	public String getQ2Answer() {
		return Q2Answer;
	}
	public void setQ2Answer(String q2Answer) {
		Q2Answer = q2Answer;
	}
	public String getQ3Answer() {
		return Q3Answer;
	}
	public void setQ3Answer(String q3Answer) {
		Q3Answer = q3Answer;
	}
	public String getPassword() {
		return Password;
	}
	public void setPassword(String password) {
		Password = password;
	}
	
}
