/*
 * Builds a login request. Cmd, uid and token are set directly, while lastackmid, checkcode and
 * verificationcode are computed from stored preferences and HeartWebSocketMannger state when their
 * no-input setters run. Those setters read shared values at the moment of the call, so calling
 * them early captures whatever the values held then.
 */
package com.belrofen.bean;

import com.belrofen.utils.Base64;
import com.belrofen.utils.ConstantUtils;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;
import com.belrofen.voip.HeartWebSocketMannger;
import com.belrofen.voip.Voip;

public class HeartIMLoginReqBody {

    public String cmd;
    private String uid;
    private String token;
    private String lastackmid;
    private String checkcode;
    private String verificationcode;

   // 设备类型，2为安卓
    private int devicetype = 2;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }


    public String getLastackmid() {
        return lastackmid;
    }

    public void setLastackmid() {
        // Reads the long stored under the user id joined with ConstantUtils.APP_ACKID, defaulting
        // to 0, and keeps it as a decimal string; a stored 57 becomes "57".
        this.lastackmid = SPUtils.getLong(SystemConfigure.getUserId() + ConstantUtils.APP_ACKID, 0L) + "";
        Logger.e("HeartWebSocketMannger", "lastackmid:" + lastackmid + "----userid:" + SystemConfigure.getUserId());
    }

    public String getCheckcode() {
        return checkcode;
    }

    public void setCheckcode() {
        // Concatenates _YAN, the ws token and the stored uid, hashes the result with Voip.md5,
        // then Base64-encodes the hash string's bytes in the default charset.
        this.checkcode = Base64.encodeBytes((Voip.md5(HeartWebSocketMannger._YAN + HeartWebSocketMannger.getWsToken() +SPUtils.getString(SPKey.KEY_UID)).getBytes()));
    }

    public String getVerificationcode() {
        return verificationcode;
    }


    public void setVerificationcode(String code) {
        // Uses the same input as the check code with the given code appended last, so each
        // different code gives a different value.
        this.verificationcode = Base64.encodeBytes((Voip.md5(HeartWebSocketMannger._YAN + HeartWebSocketMannger.getWsToken() + SPUtils.getString(SPKey.KEY_UID) + code).getBytes()));
    }


    public int getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }
}
