/*
 * Carries a msgToken together with an app channel code and an Android brand code, whose known
 * values are the int constants in this class; the class accepts any int for both.
 */
package com.belrofen.bean;

public class DeviceTokenReqBody {
    public static final int AppChannel_DownloadLink = 1;
    public static final int AppChannel_AppStore = 2;
    /**
     * Brand_Other is 0, the same value an unset int field holds.
     */
    public static final int Brand_Other = 0;
    public static final int Brand_HuaWei = 1;
    public static final int Brand_XiaoMi = 2;
    public static final int Brand_Google = 3;
    public static final int Brand_Oppo = 4;
    public static final int Brand_Vivo = 5;
    /**
     * The only constructor assigns appChannel from its argument, replacing this initial value in
     * every instance.
     */
    private int appChannel = AppChannel_DownloadLink;
    private int androidBrand;
    private String msgToken;

    public DeviceTokenReqBody(int appChannel, int androidBrand, String msgToken) {
        this.appChannel = appChannel;
        this.msgToken = msgToken;
        this.androidBrand = androidBrand;
    }

    public int getAppChannel() {
        return appChannel;
    }

    public void setAppChannel(int appChannel) {
        this.appChannel = appChannel;
    }

    public String getMsgToken() {
        return msgToken;
    }

    public void setMsgToken(String msgToken) {
        this.msgToken = msgToken;
    }

    public int getAndroidBrand() {
        return androidBrand;
    }

    public void setAndroidBrand(int androidBrand) {
        this.androidBrand = androidBrand;
    }
}
