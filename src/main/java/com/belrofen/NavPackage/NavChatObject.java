package com.belrofen.NavPackage;

import com.belrofen.db.bean.ConversationBean;
import com.belrofen.db.bean.FriendBean;

/**
 * 伪装模式聊天列表的一行：对方、最后一条消息及其时间。
 * A ConversationBean, so the rows can be listed with the real conversations (forward and card
 * pickers); NativeDataUtils sets the friend from navBean before handing them out.
 */
public class NavChatObject extends ConversationBean {
    private Long userId;
    private String nickName;
    private String msg;
    //0 文字，1 语音，2 视频，3 图片，4 名片/文件
    private int conMsgType;
    //毫秒时间戳
    private String time;
    private String showTime;
    private FriendBean navBean;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setConMsgType(int conMsgType) {
        this.conMsgType = conMsgType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public FriendBean getNavBean() {
        return navBean;
    }

    public void setNavBean(FriendBean navBean) {
        this.navBean = navBean;
    }
}
