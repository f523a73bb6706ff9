// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib), as the app's modified copy of
// the library had it (no served release has this API): one picked or previewed image or video,
// with the app's extra fields for chat media (thumbnail, local, server and download paths, ...).
package com.luck.picture.lib.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class LocalMedia implements Serializable, Parcelable {
    private String path;
    private String pictureType;
    private long duration;
    private int position;
    private int width;
    private int height;
    private boolean compressed;
    private String smallPath;
    private String locationPath;
    private String serverPath;
    private String downloadPath;
    private String fileSize;
    private long msgId;
    private boolean needLoad;
    private boolean sender;

    public LocalMedia() {
    }

    protected LocalMedia(Parcel in) {
        path = in.readString();
        pictureType = in.readString();
        duration = in.readLong();
        position = in.readInt();
        width = in.readInt();
        height = in.readInt();
        compressed = in.readByte() != 0;
        smallPath = in.readString();
        locationPath = in.readString();
        serverPath = in.readString();
        downloadPath = in.readString();
        fileSize = in.readString();
        msgId = in.readLong();
        needLoad = in.readByte() != 0;
        sender = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(pictureType);
        dest.writeLong(duration);
        dest.writeInt(position);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeByte((byte) (compressed ? 1 : 0));
        dest.writeString(smallPath);
        dest.writeString(locationPath);
        dest.writeString(serverPath);
        dest.writeString(downloadPath);
        dest.writeString(fileSize);
        dest.writeLong(msgId);
        dest.writeByte((byte) (needLoad ? 1 : 0));
        dest.writeByte((byte) (sender ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<LocalMedia> CREATOR = new Creator<LocalMedia>() {
        @Override
        public LocalMedia createFromParcel(Parcel in) {
            return new LocalMedia(in);
        }

        @Override
        public LocalMedia[] newArray(int size) {
            return new LocalMedia[size];
        }
    };

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPictureType() {
        return pictureType;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * This stub has no setter for compressed, so it stays false unless a parcel sets it. The
     * library's LocalMedia has setCompressed.
     */
    public boolean isCompressed() {
        return compressed;
    }

    public String getSmallPath() {
        return smallPath;
    }

    public void setSmallPath(String smallPath) {
        this.smallPath = smallPath;
    }

    public String getLocationPath() {
        return locationPath;
    }

    public void setLocationPath(String locationPath) {
        this.locationPath = locationPath;
    }

    public String getServerPath() {
        return serverPath;
    }

    public void setServerPath(String serverPath) {
        this.serverPath = serverPath;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public boolean isNeedLoad() {
        return needLoad;
    }

    public void setNeedLoad(boolean needLoad) {
        this.needLoad = needLoad;
    }

    public boolean isSender() {
        return sender;
    }

    public void setSender(boolean sender) {
        this.sender = sender;
    }
}
