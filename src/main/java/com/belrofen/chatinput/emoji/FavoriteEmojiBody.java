/*
 * Holds one GIF item, either a favorite or recently sent, with its id, URL, creation time and size
 * fields. EmojiFlatView shows it as a GIF cell and tells sections apart by emojiType.
 */
package com.belrofen.chatinput.emoji;

public class FavoriteEmojiBody extends EmojiBaseBean {
    private int EmojiId;
    /**
     * May be an asset path, a path relative to the API base URL, or a "Local:" name until
     * EmojiFlatView resolves it.
     */
    private String EmojiUrl;
    private String CreateTime;

    public int with; // 圖片宽度
    public int height;// 圖片高度
    public int length; // 圖片大小
    public String gifName; //表情GIF的名称--如果是本地表情则有值

    public int getEmojiId() {
        return EmojiId;
    }

    public void setEmojiId(int emojiId) {
        EmojiId = emojiId;
    }

    public String getEmojiUrl() {
        return EmojiUrl;
    }

    public void setEmojiUrl(String emojiUrl) {
        EmojiUrl = emojiUrl;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
