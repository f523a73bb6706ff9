/*
 * Holds two strings, StepToken and smscode, with plain accessors; no constructor sets them, so
 * each stays null until its setter is called.
 */
package com.belrofen.bean;

public class StepTokenResBody {
	private String StepToken;
	private String smscode;
	public String getStepToken() {
		return StepToken;
	}
	public void setStepToken(String stepToken) {
		StepToken = stepToken;
	}
	public String getSmscode() {
		return smscode;
	}
	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}
	
}
