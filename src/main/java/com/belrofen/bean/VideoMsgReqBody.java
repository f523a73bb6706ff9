/*
 * Extends BaseMsgResBody with a video message's File string, SmallImage string, int Transport, int
 * FileSize and long FromMsgId, all behind plain accessors.
 */
package com.belrofen.bean;

import com.belrofen.chatinput.commons.models.BaseMsgResBody;

public class VideoMsgReqBody extends BaseMsgResBody  {
	private String File;
	private String SmallImage;
	private int Transport;
	/**
	 * FileSize is an int, so it cannot hold sizes above 2147483647, while FromMsgId is a long.
	 */
	private int FileSize;
	private long FromMsgId;
	public int getFileSize() {
		return FileSize;
	}
	public void setFileSize(int fileSize) {
		FileSize = fileSize;
	}
	public String getFile() {
		return File;
	}
	public void setFile(String file) {
		File = file;
	}
	public String getSmallImage() {
		return SmallImage;
	}
	public void setSmallImage(String smallImage) {
		SmallImage = smallImage;
	}
	public int getTransport() {
		return Transport;
	}
	public void setTransport(int transport) {
		Transport = transport;
	}
	public long getFromMsgId() {
		return FromMsgId;
	}
	public void setFromMsgId(long fromMsgId) {
		FromMsgId = fromMsgId;
	}
}
