/*
 * Holds a Path string, an int Size and a FileName string with plain accessors; because Size is an
 * int, it cannot hold values above 2147483647.
 */
package com.belrofen.bean;

public class UploadFileResBody {
	private String Path;
	private int Size;
	private String FileName;
	public String getPath() {
		return Path;
	}
	public void setPath(String path) {
		Path = path;
	}
	public int getSize() {
		return Size;
	}
	public void setSize(int size) {
		Size = size;
	}
	public String getFileName() {
		return FileName;
	}
	public void setFileName(String fileName) {
		FileName = fileName;
	}
}
