/*
 * Holds the app's process-wide session and configuration state in static fields, and mirrors many
 * of them into SPUtils preferences so they survive restarts. noPasslogin reloads the signed-in
 * user's identity, security codes, notification switches and per-user sets from preferences, then
 * reloads the send queue. loginOut and loginOutByMsg cancel pending QUIC requests, reset the
 * in-memory fields and blank the stored token and uid. Endpoint selection resolves a
 * VoipAccessEndpoint for the current IPInfo key and writes the result into VoipUseQuic or
 * ApiConstants URLs. Per-user preference keys are built from getUserId, so the uid must be stored
 * before those keys are read.
 */
package com.belrofen.utils;

import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrofen.Message.SendQueueService;
import com.belrofen.app.App;
import com.belrofen.bean.AddressResBody;
import com.belrofen.bean.RouteBean;
import com.belrofen.crypt.CryptService;
import com.belrofen.db.FriendBeanDaoUtils;
import com.belrofen.db.GreenDaoInstance;
import com.belrofen.db.bean.FriendBean;
import com.belrofen.db.bean.GroupDetailsBean;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.voip.VoipAccessEndpoint;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.chromium.net.UrlRequest;

/**
 * desc   :系统参数
 */

public class SystemConfigure {
    public static List<AddressResBody.LineBean.MainLineBean> routeBeans = new ArrayList<>();

    public static AddressResBody addressResBody;

    public static String LastCookie;

    private static String TAG = "SystemConfigure";

    /**
     * The default "_" is also the last fallback key of the endpoint lookup, so before setIPInfo
     * runs, lookups resolve to the map's default entry.
     */
    private static String IPInfo = "_";
    public static boolean isUseQuic = true;

    public static String getIPInfo() {
        return IPInfo;
    }

    /**
     * Stores the key in memory and in preferences, then re-resolves the VoIP endpoint so
     * VoipUseQuic follows the new key; a null map skips that step.
     */
    public static void setIPInfo(String IPInfo) {
        SystemConfigure.IPInfo = IPInfo;
        SPUtils.putString("IPInfo", IPInfo);
        if (VoipAccessEndpointMap != null)
            setVoipUrl();
    }

    /**
     * Keys are matched in setVoipUrl and setWebSocketUrl: first the exact IPInfo, then its first
     * "_" segment plus "_", then "_" alone.
     */
    private static HashMap<String, VoipAccessEndpoint> VoipAccessEndpointMap = new HashMap<>();

    /**
     * Replaces the shared map and persists it as JSON under "AccessPointString". The WebSocket
     * setter uses the same field and key, so whichever setter ran last decides what both lookups
     * see.
     */
    public static void setVoipAccessEndpointMap(HashMap<String, VoipAccessEndpoint> accessEndpointMap) {
        VoipAccessEndpointMap = accessEndpointMap;
        String str = new Gson().toJson(VoipAccessEndpointMap);
        SPUtils.putString("AccessPointString", str);
        if (!TextUtils.isEmpty(IPInfo)) {
            setVoipUrl();
        }
    }

    /**
     * Stores the map exactly as setVoipAccessEndpointMap does, but resolves into ApiConstants'
     * WebSocket and VoIP web URLs instead of VoipUseQuic.
     */
    public static void setWebSocketAccessEndpointMap(HashMap<String, VoipAccessEndpoint> accessEndpointMap) {
        VoipAccessEndpointMap = accessEndpointMap;
        String str = new Gson().toJson(VoipAccessEndpointMap);
        SPUtils.putString("AccessPointString", str);
        if (!TextUtils.isEmpty(IPInfo)) {
            setWebSocketUrl();
        }
    }

    /**
     * An empty IPInfo is normalised to "_" in the field itself, so later readers of getIPInfo also
     * see "_".
     */
    private static void setVoipUrl() {
        if (TextUtils.isEmpty(IPInfo))
            IPInfo = "_";
        VoipAccessEndpoint voipAccessEndpoint = null;
        voipAccessEndpoint = VoipAccessEndpointMap.get(IPInfo);
        if (voipAccessEndpoint == null) {
            // Example: IPInfo "A_B" tries "A_B" here, then "A_", then "_". For IPInfo "_", split
            // drops both empty pieces and returns an empty array, which the length check skips.
            String[] ci = IPInfo.split("_");
            if (ci.length > 0) {
                String code = ci[0] + "_";
                voipAccessEndpoint = VoipAccessEndpointMap.get(code);
            }
        }
        if (voipAccessEndpoint == null) {
            voipAccessEndpoint = VoipAccessEndpointMap.get("_");
        }
        // When no key matches, VoipUseQuic keeps its previous value.
        if (voipAccessEndpoint != null) {
            VoipUseQuic = voipAccessEndpoint.getUri().startsWith("https://");
        }
    }

    /**
     * Uses the same three-step key fallback as setVoipUrl.
     */
    private static void setWebSocketUrl() {
        if (TextUtils.isEmpty(IPInfo))
            IPInfo = "_";
        VoipAccessEndpoint voipAccessEndpoint = null;
        voipAccessEndpoint = VoipAccessEndpointMap.get(IPInfo);
        if (voipAccessEndpoint == null) {
            String[] ci = IPInfo.split("_");
            if (ci.length > 0) {
                String code = ci[0] + "_";
                voipAccessEndpoint = VoipAccessEndpointMap.get(code);
            }
        }
        if (voipAccessEndpoint == null) {
            voipAccessEndpoint = VoipAccessEndpointMap.get("_");
        }
        // If nothing matches, both ApiConstants URLs keep their current values.
        if (voipAccessEndpoint != null) {
            ApiConstants.baseWebSocketUrl = voipAccessEndpoint.getUri();
            ApiConstants.baseVoipWebUrl = voipAccessEndpoint.getApi();
        }
    }

    /**
     * 验证通过
     */
    public static boolean isSafety = true;

    /**
     * Compares the stored uid with each serviceID entry as a string. On the first match it sets
     * isServiceAcout and makes sure a local friend row with userId -1 exists, inserting it only
     * when findByUserId returns null. The flag is never set back to false here; loginOutByMsg does
     * that.
     */
    public static void checkIsServiceAcout() {
        for (int i : serviceID) {
            if (getUserId().equals("" + i)) {
                isServiceAcout = true;
                //群发公告账号
                FriendBean friendBean = FriendBeanDaoUtils.findByUserId(-1L, true);
                if (friendBean == null) {
                    friendBean = new FriendBean();
                    friendBean.setFriendRemark("群发公告");
                    friendBean.setNickname("群发公告");
                    friendBean.setUserId(Long.parseLong("-1"));
                    friendBean.setStatus(0);
                    FriendBeanDaoUtils.insertMultOne(friendBean);
                }
                // Stops at the first matching id, so the row check and insert run at most once per
                // call.
                break;
            }
        }
    }

    /**
     * 管理员账号
     */
    private static int[] serviceID = {
            1,
    };

    /**
     * Reset to false in loginOutByMsg and recomputed by checkIsServiceAcout during noPasslogin.
     */
    public static boolean isServiceAcout = false;

    private static FriendBean serviceBean;
    /**
     * 查看客服
     */
    public static FriendBean getServiceBean() {
        // For a service account, the cached bean is returned as is, so the result is null until
        // another branch has built it. Otherwise a fixed contact with userId 1 is built once,
        // written through serviceInsertMultOne and cached. loginOutByMsg clears the cache, so the
        // first call after that builds and inserts it again.
        if (isServiceAcout) {
            return serviceBean;
        } else if (serviceBean != null) {
            return serviceBean;
        } else {
            serviceBean = new FriendBean();
            serviceBean.setFriendRemark("客服");
            serviceBean.setStatus(0);
            serviceBean.setNickname("客服");
            serviceBean.setUserId(Long.parseLong("1"));
            serviceBean.setLoginAccount("kefu01");
            serviceBean.setSmallPhotoUrl("/file/get?path=%2ftoday_im_production%2fuser_photos%2fu493_40381ea7baca4568a9adf6f26fc4a1ba.png");
            serviceBean.setLargePhotoUrl("/file/get?path=%2ftoday_im_production%2fuser_photos%2fu493_40381ea7baca4568a9adf6f26fc4a1ba.png");
            FriendBeanDaoUtils.serviceInsertMultOne(serviceBean);
            return serviceBean;
        }
    }

    //是否需要展示客服
    public static boolean isCustormService;
    /**
     * 安全码类型
     */
    public final static int CODE_TYPE_SECURITY = 1;
    /**
     * Passed as codeType to saveSecurityCode to choose which code field is encoded and stored.
     */
    public final static int CODE_TYPE_SPARESECURITY = 2;


    //上次登录是否是国际号码
    public static boolean isLastLoginCoun;
    public static boolean VoipUseQuic;
    public static boolean isSystemCallBack;

    /**
     * Reads the preference directly, not the in-memory IsClearBySpareUsed field.
     */
    public static boolean isClearBySpareUsed() {
        return SPUtils.getBoolean(SPKey.KEY_IsClearBySpareUsed);
    }

    /**
     * 上次点击 添加备用安全码的 时间
     */
    public static long getLastBackTime() {
        // The key is the current uid followed by "backTime"; it returns 0 when nothing has been
        // saved for that user.
        return SPUtils.getLong(getUserId() + "backTime", 0);
    }

    /**
     * 储存添加备用二次安全码的 提示的时间段
     */
    public static void saveBackTime(long time) {
        SPUtils.putLong(getUserId() + "backTime", time);
    }

    /**
     * The fallback passed to getInt when no per-user value exists; loginOutByMsg resets it to -2.
     */
    private static int showCodeTime = -2;

    /**
     * 展示的提示时间
     */
    public static int getShowCodeTime() {
        // The key is uid followed by "codeTime", so each user keeps a separate value.
        return SPUtils.getInt(getUserId() + "codeTime", showCodeTime);
    }

    public static void setShowCodeTime(int time) {
        SPUtils.putInt(getUserId() + "codeTime", time);
    }

    /**
     * A non-empty in-memory code wins. Otherwise the stored value is Base64-decoded (NO_WRAP) as
     * UTF-8 and cached, and when nothing is stored the current field value, normally "", is
     * returned. UTF-8 is always supported by Java, so the catch block does not run in practice.
     */
    public static String getSecurityCode() {
        try {
            if (!TextUtils.isEmpty(SecurityCode)) {
                return SecurityCode;
            }
            String encoded = SPUtils.getString(SPKey.KEY_SecurityCode);
            if (encoded != null && !TextUtils.isEmpty(encoded)) {
                SecurityCode = new String(Base64.decode(encoded, Base64.NO_WRAP), "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return SecurityCode;
    }

    /**
     * Follows the same cache-then-decode steps as getSecurityCode, but for the spare code and its
     * own preference key.
     */
    public static String getSpareSecurityCode() {
        try {
            if (!TextUtils.isEmpty(SpareSecurityCode)) {
                return SpareSecurityCode;
            }
            String encoded = SPUtils.getString(SPKey.KEY_SpareSecurityCode);
            if (encoded != null && !TextUtils.isEmpty(encoded)) {
                SpareSecurityCode = new String(Base64.decode(encoded, Base64.NO_WRAP), "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return SpareSecurityCode;
    }

    /**
     * Writes the Base64 NO_WRAP encoding that the two getters decode. Nothing is stored unless
     * SecurityCode is non-empty, and codeType values other than the two constants store nothing.
     */
    public static void saveSecurityCode(int codeType) {
        String code = SecurityCode;
        if (code != null && !TextUtils.isEmpty(code)) {
            try {
                if (CODE_TYPE_SECURITY == codeType) {
                    String encoded = Base64.encodeToString(SecurityCode.getBytes("utf-8"), Base64.NO_WRAP);
                    SPUtils.putString(SPKey.KEY_SecurityCode, encoded);
                } else if (CODE_TYPE_SPARESECURITY == codeType) {
                    String encoded = Base64.encodeToString(SpareSecurityCode.getBytes("utf-8"), Base64.NO_WRAP);
                    SPUtils.putString(SPKey.KEY_SpareSecurityCode, encoded);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The cookie string is stored unchanged under KEY_Cookie.
     */
    public static void setCookies(String cookies) {
        SPUtils.putString(SPKey.KEY_Cookie, cookies);
    }

    public static String getCookies() {
        return SPUtils.getString(SPKey.KEY_Cookie);
    }


    /**
     * //登录还是注册是否进行过绑定过手机号
     */
    public static int bindPhoneType = 0;

    public static boolean isLogin = false;

    /**
     * An empty value means "not loaded yet", and getUserId then fills it from preferences.
     */
    private static String uid = "";

    public static String token = "";

    public static String LoginAccount = "";

    public static String Nickname = "";

    public static String CellPhone = "";

    public static int Sex;

    public static String SmallPhotoUrl = "";

    public static String LargePhotoUrl = "";

    private static String sibid = "";

    public static boolean IsShowOnline;

    /**
     * 一次安全码 默认安全码
     */
    public static String SecurityCode = "";

    /**
     * 备用安全码
     */
    public static String SpareSecurityCode = "";
    /**
     * 每次输入
     */
    public static boolean IsCheckEveryTime = false;

    /**
     * 是否清除备用二次安全码 后再进行操作
     */
    public static boolean IsClearBySpareUsed = false;
    /**
     * 是否进行模拟通讯录加密
     */
    public static boolean IsEnableAnalogAddressBook = false;


    public static boolean NOTICE_NEW_MESSAGE = true;
    public static boolean NOTICE_VOICE = true;
    public static boolean NOTICE_VIBRATION = true;
    public static boolean NOTICE_CALL_RING = true;
    private static long CurrentTelUserId = 0;
    private static long CurrentTelStyle = 1;
    private static long CurrentTelTicks = 0;
    private static String CurrentTelDid = "";
    public static long CurrentChatUserId = 0;
    public static long CurrentChatGroupId = 0;

    public static int DeviceType = 2;

    /**
     * When the field is empty, the ternary both loads it from preferences and caches it in the
     * same expression.
     */
    public static String getLoginAccount() {
        return TextUtils.isEmpty(LoginAccount) ? (LoginAccount = SPUtils.getString(SPKey.KEY_LOGINACCOUNT)) : LoginAccount;
    }

    //是否第一次点击阅后即焚
    public static boolean getFistClickBurn() {
        // Uses the uid field directly rather than getUserId, so before the uid is loaded the key
        // has no user suffix.
        return SPUtils.getBoolean(SPKey.KEY_FIST_CLICK_BURN + uid);
    }

    public static String getToken() {
        return TextUtils.isEmpty(token) ? (token = SPUtils.getString(SPKey.KEY_TOKEN)) : token;
    }

    public static String getCellPhone() {
        return TextUtils.isEmpty(CellPhone) ? (CellPhone = SPUtils.getString(SPKey.KEY_CELL_PHONE)) : CellPhone;
    }

    /**
     * Caches the stored value and falls back to "1" when memory and preferences are both empty;
     * that "1" is returned but not stored.
     */
    public static String getSibid() {
        sibid = TextUtils.isEmpty(sibid) ? SPUtils.getString(SPKey.KEY_SIBID) : sibid;
        return TextUtils.isEmpty(sibid) ? "1" : sibid;
    }

    public static void setSibid(String sibid) {
        SystemConfigure.sibid = sibid;
        SPUtils.putString(SPKey.KEY_SIBID, sibid);
    }

    /**
     * Overwrites the in-memory value with the stored one, even when the stored value is empty.
     */
    public static void resetSibid() {
        sibid = SPUtils.getString(SPKey.KEY_SIBID);
    }




    /**
     * Writes only the preference, not the uid field. If uid already holds a value, getUserId keeps
     * returning it until loginOutByMsg clears it or noPasslogin reloads it.
     */
    public static void setUserId(long Uid) {
        SPUtils.putString(SPKey.KEY_UID, Uid + "");
        TextSecurePreferences.setLocalRegistrationId(App.getInstance(), Uid);
    }


    /**
     * The field is filled lazily; once non-empty, later changes to KEY_UID are not seen.
     */
    public static String getUserId() {
        uid = TextUtils.isEmpty(uid) ? SPUtils.getString(SPKey.KEY_UID) : uid;
        return uid;
    }


    public static long getUserIdOfLong() {
        // Long.parseLong throws NumberFormatException when the uid is empty, for example after
        // loginOut stores "" under KEY_UID.
        return Long.parseLong(getUserId());
    }

    public static boolean isNoticeNewMsg() {      //新消息通知

        return NOTICE_NEW_MESSAGE;
    }

    public static boolean isNoticeVoice() {      //声音
        return NOTICE_VOICE;
    }

    public static boolean isNoticeVibration() {  //震动
        return NOTICE_VIBRATION;
    }

    public static boolean isNoticeCallRing() {  //语音通话铃声
        return NOTICE_CALL_RING;
    }

    public static boolean isReceipt() {  //消息回执
        // Read from preferences on every call; there is no in-memory copy.
        return SPUtils.getBoolean(SPKey.KEY_MSGCALLBACK);
    }

    public static String getNickname() {
        // Reloads from preferences on every call and overwrites the in-memory Nickname.
        return Nickname = SPUtils.getString(SPKey.KEY_NICKNAME);
    }

    public static void setNickname(String nickname) {
        Nickname = nickname;
        SPUtils.putString(SPKey.KEY_NICKNAME, Nickname);
    }


    /**
     * loginOutByMsg runs first, so the CellPhone, security codes and flags written below already
     * hold their reset values of "" or false, which blanks those preferences. The queue is
     * unloaded before the stored token and uid are emptied, and the database instance is cleaned
     * last.
     */
    public static void loginOut() {
        loginOutByMsg();

        SendQueueService.getInstance().unload();
        SPUtils.putString(SPKey.KEY_CELL_PHONE, CellPhone);
        SPUtils.putString(SPKey.KEY_SecurityCode, SecurityCode);
        SPUtils.putString(SPKey.KEY_SpareSecurityCode, SpareSecurityCode);
        SPUtils.putBoolean(SPKey.KEY_IsCheckEveryTime, IsCheckEveryTime);
        SPUtils.putBoolean(SPKey.KEY_IsClearBySpareUsed, IsClearBySpareUsed);
        SPUtils.putBoolean(SPKey.KEY_IsEnableAnalogAddressBook, IsEnableAnalogAddressBook);
        // The token is removed and then written as "", so getToken reads an empty string and stays
        // empty until a new token is stored.
        SPUtils.remove(SPKey.KEY_TOKEN);
        SPUtils.putString(SPKey.KEY_TOKEN, "");
        SPUtils.putString(SPKey.KEY_UID, "");
        setCurrentTelDid("");
        GreenDaoInstance.cleanInstance();
    }

    public static void loginOutByMsg() {
        // Holds the lock on the shared request map while every request is cancelled and then
        // removed, so code that also synchronizes on the map cannot add entries in between.
        synchronized (QuicMannger.requestHashMap) {
            for (Map.Entry<String, UrlRequest> urlRequestEntry : QuicMannger.requestHashMap.entrySet())
                urlRequestEntry.getValue().cancel();
            QuicMannger.requestHashMap.clear();
        }
        Logger.e("JWebSocketClient", "isLogin：退出登录");
        isServiceAcout = false;
        isSafety = true;
        isLogin = false;
        // Emptying uid makes the next getUserId read KEY_UID from preferences again.
        uid = "";
        token = "";
        LoginAccount = "";
        Nickname = "";
        Sex = 0;
        SmallPhotoUrl = "";
        LargePhotoUrl = "";
        isLastLoginCoun = false;
        sibid = "";
        IsShowOnline = false;
        CurrentTelUserId = 0;
        CurrentChatUserId = 0;
        CurrentChatGroupId = 0;
        serviceBean = null;
        showCodeTime = -2;
        CellPhone = "";
        SecurityCode = "";
        SpareSecurityCode = "";
        IsCheckEveryTime = false;
        IsEnableAnalogAddressBook = false;
        IsClearBySpareUsed = false;
        IsEnableAnalogAddressBook = false;
        LastPreKeysUpdateTime = 0;
        // Resets the cookie check flag so the next session can start a check.
        QuicMannger.cookieChecking.set(false);
    }

    /**
     * Restores a session from preferences without a password. The uid is loaded first because
     * checkIsServiceAcout, the send queue reload and every per-user key below depend on it.
     */
    public static void noPasslogin() {
        Gson gson = new Gson();
        setCurrentTelDid("");
        isLogin = true;
        uid = SPUtils.getString(SPKey.KEY_UID);
        token = SPUtils.getString(SPKey.KEY_TOKEN);
        LoginAccount = SPUtils.getString(SPKey.KEY_LOGINACCOUNT);
        Nickname = SPUtils.getString(SPKey.KEY_NICKNAME);
        Sex = SPUtils.getInt(SPKey.KEY_SEX, 0);
        SmallPhotoUrl = SPUtils.getString(SPKey.KEY_SMALLPHOTOURL);
        LargePhotoUrl = SPUtils.getString(SPKey.KEY_LARGRPHOTOURL);
        isLastLoginCoun = SPUtils.getBoolean(SPKey.KEY_LAST_LOGIN_COUNT);
        sibid = SPUtils.getString(SPKey.KEY_SIBID);
        IsShowOnline = SPUtils.getBoolean(SPKey.KEY_ISHOWONLINE);
        CellPhone = SPUtils.getString(SPKey.KEY_CELL_PHONE);

        // Needs the uid loaded just above, since it compares that uid against serviceID.
        checkIsServiceAcout();
        // These getters only read preferences when the fields are empty; they are called for that
        // caching, and their return values are ignored.
        getSecurityCode();
        getSpareSecurityCode();
        IsCheckEveryTime = SPUtils.getBoolean(SPKey.KEY_IsCheckEveryTime);
        IsClearBySpareUsed = SPUtils.getBoolean(SPKey.KEY_IsClearBySpareUsed);
        IsEnableAnalogAddressBook = SPUtils.getBoolean(SPKey.KEY_IsEnableAnalogAddressBook);
        SendQueueService.getInstance().reload();
        NOTICE_NEW_MESSAGE = SPUtils.getBoolean("NOTICE_NEW_MESSAGE", true);
        NOTICE_VOICE = SPUtils.getBoolean("NOTICE_VOICE", true);
        // Vibration defaults to false here, unlike the field initialiser, which starts it as true.
        NOTICE_VIBRATION = SPUtils.getBoolean("NOTICE_VIBRATION", false);
        NOTICE_CALL_RING = SPUtils.getBoolean("NOTICE_CALL_RING", true);
        isDebugMode = SPUtils.getBoolean(SPKey.IS_DEBUG, false);
        // Each user has a separate key, and the value is 0 when that user has never recorded an
        // update.
        LastPreKeysUpdateTime = SPUtils.getLong("com.belrofen.prod.LastPreKeysUpdateTime." + getUserId(), 0);
        CryptService.checkPreKeyCountSync(false);
        // If reading either stored set throws, both sets fall back to empty, so needSendChange
        // reports nothing pending.
        try {
            UserChangeNotified = SPUtils.getStringSet("Key_User_Change_" + getUserId());
            GroupChangeNotified = SPUtils.getStringSet("Key_Group_Change_" + getUserId());
        } catch (Exception err) {
            UserChangeNotified = new HashSet<>();
            GroupChangeNotified = new HashSet<>();
        }
        // An empty stored string makes Gson return null; getUserCardShares and setUserCardShares
        // create a list when they find null.
        String sCard = SPUtils.getString("Key_User_Card_Shares_" + getUserId(), "");
        UserCardShares = gson.fromJson(sCard, new TypeToken<List<Long>>() {
        }.getType());
    }

    /**
     * Returns the stored route JSON. When it is empty or "[]", a fixed default list of five line
     * addresses is used instead. That list is converted to RouteBeans, with the one equal to
     * ApiConstants.baseUrl marked as selected, and stored. On that call the caller receives the
     * LineAddress-shaped default string; later calls receive the stored RouteBean JSON.
     */
    public static String getRoute() {
        String webRountInfo = SPUtils.getString(SPKey.ROUTE);
        if (TextUtils.isEmpty(webRountInfo) || "[]".equals(webRountInfo)) {
            // Single quotes parse because Gson reads string input leniently.
            webRountInfo = "[{'LineAddress':'https://f5.line.example','DefaultOrNot':false},{'LineAddress':'https://f51.line.example','DefaultOrNot':false},{'LineAddress':'https://f52.line.example','DefaultOrNot':false},{'LineAddress':'https://f53.line.example','DefaultOrNot':false},{'LineAddress':'https://f54.line.example','DefaultOrNot':false}]";
            Gson gson = new Gson();
            List<AddressResBody.LineBean.MainLineBean> mainLineList = gson.fromJson(webRountInfo, new TypeToken<List<AddressResBody.LineBean.MainLineBean>>() {
            }.getType());
            List<RouteBean> routeList = new ArrayList<>();

            for (AddressResBody.LineBean.MainLineBean lineBean : mainLineList) {
                RouteBean routeBean = new RouteBean();
                routeBean.setAddress(lineBean.getLineAddress());
                // An exact string match is required, so a base URL with a trailing slash or other
                // small difference selects no route.
                if (routeBean.getAddress().equals(ApiConstants.baseUrl)) {
                    routeBean.setSelect(true);
                }
                routeList.add(routeBean);
            }
            String routeJson = gson.toJson(routeList);
            SPUtils.putString(SPKey.ROUTE, routeJson);
        }
        return webRountInfo;
    }

    public static void updateCurrentChatInfo(long userId, long groupId) {
        CurrentChatUserId = userId;
        CurrentChatGroupId = groupId;
    }

    /**
     * A telUserId of 0 means no current call, and the style then returns to its default of 1.
     */
    public static void updateCurrentTelInfo(long telUserId) {
        CurrentTelUserId = telUserId;
        if (telUserId == 0) {
            CurrentTelStyle = 1;
        }
    }

    public static void setQuicMode() {
        if (ApiConstants.hostUrl.equals(ApiConstants.baseUrl)) {
            isUseQuic = true;
        } else {
            isUseQuic = true;
        }
    }

    private static boolean isDebugMode;

    /**
     * Returns true when either the app reports a debug build or the persisted flag is set.
     */
    public static boolean isDebugMode() {
        return App.getInstance().isDebug() || isDebugMode;
    }

    public static void setDebugMode(boolean isDebugMode) {
        SPUtils.putBoolean(SPKey.IS_DEBUG, isDebugMode);
        SystemConfigure.isDebugMode = isDebugMode;
    }
    public static final int Voip_Line_Type_Quic = 1;
    public static final int Voip_Line_Type_WebSocket = 2;
    public static Set<String> UserChangeNotified;
    public static Set<String> GroupChangeNotified;
    public static List<Long> UserCardShares;
    /**
     * Takes a snapshot of every local friend id and group id as strings, storing both sets per
     * user and keeping them in memory. needSendChange then reports each id as pending until
     * setUserChangeNotified removes it.
     */
    public static void setUserChange() {
        List<FriendBean> mList = GreenDaoInstance.getInstance().friendBeanDao.loadAll();
        Set<String> uList = new HashSet<>();
        for (FriendBean item : mList) {
            uList.add(item.getUserId() + "");
        }
        SPUtils.putStringSet("Key_User_Change_" + getUserId(), uList);
        UserChangeNotified = uList;

        List<GroupDetailsBean> mList2 = GreenDaoInstance.getInstance().groupDetailsBeanDao.loadAll();
        Set<String> uList2 = new HashSet<>();
        for (GroupDetailsBean item : mList2) {
            uList2.add(item.getGroupId() + "");
        }
        SPUtils.putStringSet("Key_Group_Change_" + getUserId(), uList2);
        GroupChangeNotified = uList2;
    }

    /**
     * A positive groupId selects the group set and anything else the user set. The in-memory set
     * is changed first and then written back whole.
     */
    public static void setUserChangeNotified(long userId, long groupId) {
        if (groupId > 0) {
            GroupChangeNotified.remove(groupId + "");
            SPUtils.putStringSet("Key_Group_Change_" + getUserId(), GroupChangeNotified);
        } else {
            UserChangeNotified.remove(userId + "");
            SPUtils.putStringSet("Key_User_Change_" + getUserId(), UserChangeNotified);
        }
    }

    /**
     * Groups are checked first. Example: userId 5 with groupId 0 skips the group test and returns
     * whether "5" is still in the user set. Non-positive ids never count as pending.
     */
    public static boolean needSendChange(long userId, long groupId) {
        if (GroupChangeNotified != null & groupId > 0 && GroupChangeNotified.contains(groupId + ""))
            return true;
        return UserChangeNotified != null & userId > 0 && UserChangeNotified.contains(userId + "");
    }


    /**
     * Keeps a most-recent-first list of up to ten shared user ids and persists it per user as
     * JSON. An existing id is moved to the front instead of being duplicated.
     */
    public static void setUserCardShares(long userId) {
        if (UserCardShares == null) {
            UserCardShares = new ArrayList<>();
        }
        if (UserCardShares.contains((Long) userId)) {
            // Both calls remove by value, because a long autoboxes to Long rather than narrowing
            // to List.remove(int).
            UserCardShares.remove((Long) userId);
            UserCardShares.remove(userId);
        }
        UserCardShares.add(0, userId);
        // After one insert the size is at most 11, so a single removal at index 10 drops the
        // oldest entry. Example: ten ids plus a new one leaves the ten most recent.
        if (UserCardShares.size() > 10)
            UserCardShares.remove(10);
        String sJson = new Gson().toJson(UserCardShares);
        SPUtils.putString("Key_User_Card_Shares_" + getUserId(), sJson);
    }

    /**
     * Loads the list from preferences once; when nothing or invalid-to-null JSON is stored, it
     * becomes a new empty list.
     */
    public static List<Long> getUserCardShares() {
        if (UserCardShares == null) {
            String sCard = SPUtils.getString("Key_User_Card_Shares_" + getUserId(), "");
            UserCardShares = new Gson().fromJson(sCard, new TypeToken<List<Long>>() {
            }.getType());
            if (UserCardShares == null)
                UserCardShares = new ArrayList<>();
        }
        return UserCardShares;
    }

    public static long getCurrentTelUserId() {
        return CurrentTelUserId;
    }

    public static long getCurrentTelStyle() {
        return CurrentTelStyle;
    }

    public static void setCurrentTelStyle(long style) {
        CurrentTelStyle = style;
    }

    public static long getCurrentTelTicks() {
        return CurrentTelTicks;
    }

    public static void setCurrentTelTicks() {
        // Records the current wall-clock time in milliseconds as the call start.
        setCurrentTelTicks(System.currentTimeMillis());
    }

    public static void setCurrentTelTicks(long time) {
        CurrentTelTicks = time;
        // Also persisted under UI_In_Calling, so the value survives a process restart.
        SPUtils.putLong(SPKey.UI_In_Calling, CurrentTelTicks);
    }

    /**
     * Reads the preference, not the CurrentTelDid field.
     */
    public static String getCurrentTelDid() {
        return SPUtils.getString(SPKey.Tel_Did, "");
    }

    public static void setCurrentTelDid(String did) {
        CurrentTelDid = did;
        SPUtils.putString(SPKey.Tel_Did, CurrentTelDid);
    }

    public static int getTelThreshold() {
        return 30;
    }
    private static int telThreshold;

    public static void setTelThreshold(int threshold) {
        telThreshold = threshold;
        SPUtils.putInt("Tel_Threshold", telThreshold);

    }

    /**
     * noPasslogin loads this from a per-user preference and loginOutByMsg resets it to 0.
     */
    private static long LastPreKeysUpdateTime;

    public static long getLastPreKeysUpdateTime() {
        return LastPreKeysUpdateTime;
    }

    /**
     * Updates memory only; the per-user preference read by noPasslogin is not written here.
     */
    public static void setLastPreKeysUpdateTime(long lastPreKeysUpdateTime) {
        LastPreKeysUpdateTime = lastPreKeysUpdateTime;
    }
}
