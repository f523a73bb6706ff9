/*
 * Carries the fields of an image message on top of those inherited from BaseMsgResBody: three
 * image references as strings, a file size, pixel dimensions, a source message id and two integer
 * codes. Each getter and setter reads or writes one field directly with no checks, so an unset
 * string reads back as null and an unset number as 0.
 */
package com.belrofen.bean;

import com.belrofen.chatinput.commons.models.BaseMsgResBody;

public class ImgMsgReqBody extends BaseMsgResBody {
    private String LargeImage;
    private String MiddleImage;
    private String SmallImage;
    /**
     * An int, so a size above 2,147,483,647 cannot be held; the class fixes no unit for it.
     */
    private int FileSize;
    private int Transport;
    /**
     * A long, unlike the int fields around it, so ids beyond the int range are kept intact.
     */
    private long FromMsgId;
    private int Width;
    private int Height;
    private int GifType;

    public String getLargeImage() {
        return LargeImage;
    }

    public void setLargeImage(String largeImage) {
        LargeImage = largeImage;
    }

    public String getMiddleImage() {
        return MiddleImage;
    }

    public void setMiddleImage(String middleImage) {
        MiddleImage = middleImage;
    }

    public String getSmallImage() {
        return SmallImage;
    }

    public void setSmallImage(String smallImage) {
        SmallImage = smallImage;
    }

    public int getFileSize() {
        return FileSize;
    }

    public void setFileSize(int fileSize) {
        FileSize = fileSize;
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

    public int getWidth() {
        return Width;
    }

    public void setWidth(int width) {
        Width = width;
    }

    public int getHeight() {
        return Height;
    }

    public void setHeight(int height) {
        Height = height;
    }

    public int getGifType() {
        return GifType;
    }

    public void setGifType(int gifType) {
        GifType = gifType;
    }
}
