/*
 * Holds a single public int, newIsShowOnline, that callers set and read directly without
 * accessors.
 */
package com.belrofen.bean;

public class ShowOnLineReqBody {
	public int newIsShowOnline;
}
