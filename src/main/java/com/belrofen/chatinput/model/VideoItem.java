/*
 * File item for a video that adds a mutable duration and always reports its type as Video.
 */
package com.belrofen.chatinput.model;

public class VideoItem extends FileItem
{

	/**
	 * Stored as given, with no check on range or unit.
	 */
	private long mDuration;

	public VideoItem(String filePath, String displayName, String mimeType, String thumbnailPath, long duration)
	{
		super(filePath, displayName, mimeType, thumbnailPath);
		mDuration = duration;
	}

	@Override
	public Type getType()
	{
		return Type.Video;
	}

	public long getDuration()
	{
		return mDuration;
	}

	public void setDuration(long duration)
	{
		mDuration = duration;
	}
}
