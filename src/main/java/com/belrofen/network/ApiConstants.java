package com.belrofen.network;

import com.google.gson.Gson;
import com.belrofen.bean.AddressResBody;
import com.belrofen.bean.RouteBean;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Server addresses. All start from one setting, the system property "belrofen.server" (the HTTP
 * API, default http://127.0.0.1:8080, no trailing "/"); the IM websocket listens on the next port
 * (path /im) and the UDP media relay on the one after. The server's app_version.json and
 * websocket.conf hand back the same addresses.
 */
public class ApiConstants {
    private static final URI SERVER = URI.create(System.getProperty("belrofen.server", "http://127.0.0.1:8080"));

    /** The home line: the app switches back to it whenever it answers fast enough. */
    public static String hostUrl = SERVER.toString();
    /** Base of every API and file URL; changed by the user's line choice. */
    public static String baseUrl = hostUrl;
    /** Base of /Contacts/GetFriendInfo on the QUIC path; websocket.conf "api" overwrites it. */
    public static String baseVoipWebUrl = hostUrl;
    /** Read once when the IM websocket client is first made, so this initial value is the one used. */
    public static String baseWebSocketUrl = "ws://" + SERVER.getHost() + ":" + (SERVER.getPort() + 1) + "/im";
    /** Base of the 1:1 call media endpoints; http, so neither the https nor the wss branch is taken. */
    public static String VoipUrl = hostUrl;
    /** UDP media relay, main and backup line; the IP-info reply may overwrite them. */
    public static String VoipLocalUrl = SERVER.getHost();
    public static int VoipLocalPort = SERVER.getPort() + 2;
    public static String VoipLocalBackupUrl = VoipLocalUrl;
    public static int VoipLocalBackupPort = VoipLocalPort;

    /**
     * Saves the main lines of SystemConfigure.addressResBody (address and default flag) under
     * SPKey.ROUTE, where the line switch screen reads them. addressResBody must already be set.
     */
    public static void saveRouteData() {
        List<RouteBean> routeBeans = new ArrayList<>();
        SystemConfigure.routeBeans.clear();
        SystemConfigure.routeBeans.addAll(SystemConfigure.addressResBody.getLine().getMainLine());
        for (AddressResBody.LineBean.MainLineBean mainLineBean : SystemConfigure.routeBeans) {
            RouteBean routeBean = new RouteBean();
            routeBean.setAddress(mainLineBean.getLineAddress());
            routeBean.setDefaultOrNot(mainLineBean.isDefaultOrNot());
            routeBeans.add(routeBean);
        }
        SPUtils.putString(SPKey.ROUTE, new Gson().toJson(routeBeans));
    }

    /** The game page shown in a WebView, served by the current line. */
    public static String getGameUrl() {
        return baseUrl + "/game/index.html";
    }
}
