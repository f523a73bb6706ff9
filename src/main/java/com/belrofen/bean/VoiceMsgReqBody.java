/*
 * Extends BaseMsgResBody with a File string and an int FileSize for a voice message, each with a
 * plain getter and setter.
 */
package com.belrofen.bean;

import com.belrofen.chatinput.commons.models.BaseMsgResBody;

public class VoiceMsgReqBody extends BaseMsgResBody  {
	private String File;

	private int FileSize;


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

}
