/*
 * Progress event for a file message, carrying the fraction done and whether that stage is
 * compression or upload, alongside the base MsgBean and text.
 */
package com.belrofen.Message;

import com.belrofen.db.bean.MsgBean;

import java.io.Serializable;

/**
 * OnFragment传输文件进度的Event
 * */
public class FileMsgEvent extends BaseMsgEvent implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Copied from the MsgBean once at construction, so a later setMsgBean does not change it.
     */
    private int msgType;
    /**
     * Holds whatever the sender sets; no range is enforced here.
     */
    private float percentage;
    // 文件处理的类型：压缩，上传
    private int dealType = Deal_Type_Compress;
    public static final int Deal_Type_Compress = 1;
    public static final int Deal_Type_Upload = 2;

    public FileMsgEvent(MsgBean msgBean, String message) {
        super(msgBean, message);
        // msgBean must not be null, since its type is read right away.
        msgType = msgBean.getMsgType();
    }

    public int getMsgType() {
        return msgType;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public int getDealType() {
        return dealType;
    }

    public void setDealType(int dealType) {
        this.dealType = dealType;
    }

}
