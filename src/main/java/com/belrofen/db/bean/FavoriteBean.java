package com.belrofen.db.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class FavoriteBean implements Comparable<FavoriteBean>, Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private Long FavoriteId;

    private int ItemType;

    private String Content;

    private String SourceInfo;

    private String CreateTime;

    private long CreateTicks;

    private long MsgId;

    private long FriendUserId;

    private long GroupId;

    private String SmallImage;

    private String File;

    private long FileSize;

    private String FileType;

    private String FileName;

    private int Seconds;

    @Override
    public int compareTo(FavoriteBean o) {
        long result = getFavoriteId() - o.getFavoriteId();
        return (result > 0) ? 1 : (result == 0) ? 0 : -1;
    }

    public static class ItemTypeEnum {
        public static final int Text = 1;
        public static final int Image = 2;
        public static final int Video = 3;
        public static final int Voice = 4;
        public static final int File = 5;
    }

    public FavoriteBean(Long favoriteId, int itemType, String content, String sourceInfo
            , String createTime, long createTicks, long msgId, long userId, long groupId
            , String smallImage, String file, long fileSize, String fileType, String fileName
            , int seconds) {
        this.FavoriteId = favoriteId;
        this.ItemType = itemType;
        this.Content = content;
        this.SourceInfo = sourceInfo;
        this.CreateTime = createTime;
        this.CreateTicks = createTicks;

        this.MsgId = msgId;
        this.FriendUserId = userId;
        this.GroupId = groupId;
        this.SmallImage = smallImage;
        this.File = file;
        this.FileSize = fileSize;
        this.FileType = fileType;
        this.FileName = fileName;
        this.Seconds = seconds;
    }

    @Generated(hash = 735638869)
    public FavoriteBean() {
    }

    public Long getFavoriteId() {
        return this.FavoriteId;
    }

    public void setFavoriteId(Long FavoriteId) {
        this.FavoriteId = FavoriteId;
    }

    public int getItemType() {
        return this.ItemType;
    }

    public void setItemType(int ItemType) {
        this.ItemType = ItemType;
    }

    public String getContent() {
        return this.Content;
    }

    public void setContent(String Content) {
        this.Content = Content;

        // non-text items carry their file details as JSON in the content
        if (getItemType() != ItemTypeEnum.Text) {
            if (!TextUtils.isEmpty(Content)) {
                Gson gson = new GsonBuilder()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create();
                FavoriteBean favor = gson.fromJson(Content, FavoriteBean.class);
                setFile(favor.getFile());
                setFileName(favor.getFileName());
                setFileSize(favor.getFileSize());
                setFileType(favor.getFileType());
                setSeconds(favor.getSeconds());
                setSmallImage(favor.getSmallImage());

            }
        }
    }

    public String getSourceInfo() {
        return this.SourceInfo;
    }

    public void setSourceInfo(String SourceInfo) {
        this.SourceInfo = SourceInfo;
    }

    public String getCreateTime() {
        return this.CreateTime;
    }

    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }

    public long getCreateTicks() {
        return this.CreateTicks;
    }

    public void setCreateTicks(long CreateTicks) {
        this.CreateTicks = CreateTicks;
    }

    public String getSmallImage() {
        return this.SmallImage;
    }

    public void setSmallImage(String SmallImage) {
        this.SmallImage = SmallImage;
    }

    public String getFile() {
        return this.File;
    }

    public void setFile(String File) {
        this.File = File;
    }

    public long getFileSize() {
        return this.FileSize;
    }

    public void setFileSize(long FileSize) {
        this.FileSize = FileSize;
    }

    public String getFileType() {
        return this.FileType;
    }

    public void setFileType(String FileType) {
        this.FileType = FileType;
    }

    public String getFileName() {
        return this.FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public int getSeconds() {
        return this.Seconds;
    }

    public void setSeconds(int Seconds) {
        this.Seconds = Seconds;
    }

    @Override
    public String toString() {
        return new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create().toJson(this);
    }

    public long getMsgId() {
        return this.MsgId;
    }

    public void setMsgId(long MsgId) {
        this.MsgId = MsgId;
    }

    public long getFriendUserId() {
        return this.FriendUserId;
    }

    public void setFriendUserId(long UserId) {
        this.FriendUserId = UserId;
    }

    public long getGroupId() {
        return this.GroupId;
    }

    public void setGroupId(long GroupId) {
        this.GroupId = GroupId;
    }

    public static class FavoriteVideoItem {
        public String SmallImage;
        public String File;
        public long FileSize;
    }

    public static class FavoriteVoiceItem {
        public String File;
        public long FileSize;
        public int Seconds;
    }

    public static class FavoriteImageItem {
        public String SmallImage;
        public String LargeImage;
        public String File;
        public long FileSize;

    }

    public static class FavoriteFileItem {
        public String File;
        public String FileType;
        public String FileName;
        public long FileSize;
    }


}
