package com.belrofen.bean;

public class FavoriteReqBody {
        /// <summary>
        /// 来源群Id
        /// </summary>
      public long GroupId;

        /// <summary>
        /// 来源私聊好友UserId
        /// </summary>
       public long FriendUserId;

        /// <summary>
        /// 类型
        /// </summary>
       public int ItemType;

        /// <summary>
        /// 来源信息Json
        /// </summary>
       public String SourceInfo;

        /// <summary>
        /// 文本内容
        /// </summary>
       public String Content;

       public long MsgId;

    /**
     * Sets only type, source info and content. GroupId, FriendUserId and MsgId stay 0 until
     * assigned directly.
     */
    public FavoriteReqBody(int itemType, String sourceInfo, String content) {
        ItemType = itemType;
        SourceInfo = sourceInfo;
        Content = content;
    }


    /**
     * Leaves every id at 0 and every string null.
     */
    public FavoriteReqBody() {
    }
}
