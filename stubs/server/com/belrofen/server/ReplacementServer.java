/*
 * A replacement of the app's backend server, which is not available. It is written from what the
 * app's code sends and reads (the wire is described in the project's notes): the HTTP API with its
 * {"Status","Msg","Data"} envelope and cookie sessions, the IM websocket (login/verification
 * handshake, send replies, pushes, receipts, server-made friend and group events), uploaded files
 * served back, key bundles, the call gateway and IP-info hosts the call code asks, and the UDP
 * relay for call media. State is kept in memory. Everything listens on 127.0.0.1 only.
 */
package com.belrofen.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.jetty.http.HttpHeader;
import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Response;
import org.eclipse.jetty.server.SecureRequestCustomizer;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.Callback;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Builds the app's backend in memory and runs it behind three listeners. Jetty hands each HTTP
 * request to Api, which wraps it in a Call and passes it to route. The IM websocket sends each
 * frame to frame. Both route and frame are synchronized on this server, so the user, group,
 * session and message maps are only read or changed under that one lock. The UDP Relay runs on its
 * own thread and touches only its own concurrent call map. start must run before any getter or URL
 * builder is used.
 */
public class ReplacementServer {

    /**
     * The version the app expects from app_version.json (anything else stops it at the splash);
     * the one announced is system property belrofen.server.versionCode, this by default.
     */
    public static final String VERSION_CODE = "3.0.2";
    /**
     * Every listener binds to this loopback address, and every URL handed to the app (base URL,
     * websocket URL, UDP host) is built from it.
     */
    public static final String HOST = "127.0.0.1";
    /** Ports: system properties belrofen.server.httpPort / wsPort / udpPort / httpsPort. */
    public static final int DEFAULT_HTTP_PORT = 8080, DEFAULT_WS_PORT = 8081, DEFAULT_UDP_PORT = 8082,
            DEFAULT_HTTPS_PORT = 443;
    /** Fixed host names in the app's call code, served by the HTTPS listener. */
    public static final String[] FIXED_HOSTS = {"call-gateway.example", "ipinfo-host.example",
            "f55.voip-service.example", "voip.messenger.example"};
    /**
     * One password serves the generated key store, its private key and the trust store written
     * beside it.
     */
    static final String STORE_PASSWORD = "changeit";
    /**
     * The name of the cookie that carries the session id. session() reads it and sets it when a
     * session is created.
     */
    private static final String SID = "SID";
    /**
     * The seeded service account. Registered users start at 10001 because lastUserId starts at
     * 10000 and is pre-incremented.
     */
    private static final long KEFU_ID = 1;

    /**
     * These are the ports asked for. The getters read the bound ports back from the live sockets
     * instead of from these fields, and wantHttps below 0 turns HTTPS off.
     */
    private final int wantHttp, wantWs, wantUdp, wantHttps;
    private Server jetty;
    private ServerConnector httpConnector, httpsConnector;
    private Im im;
    private Relay relay;
    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    // ---- state, guarded by this ----
    private final Map<Long, User> users = new HashMap<>();
    /**
     * Keyed by the SID cookie value. Several sessions may point at one user.
     */
    private final Map<String, Session> sessions = new HashMap<>();
    /**
     * Login token to user id. /auth/checktoken accepts a token only while it is here, and logout
     * or signOutEverywhere removes it.
     */
    private final Map<String, Long> tokens = new HashMap<>();
    /**
     * The WsToken the app sent at login, mapped to the user id. The websocket login frame names
     * only this token, so this map is how a socket learns its user.
     */
    private final Map<String, Long> wsTokens = new HashMap<>();
    /**
     * Phone-flow steps by StepToken. Each token is removed when the next step consumes it.
     */
    private final Map<String, Step> steps = new HashMap<>();
    private final Map<Long, Group> groups = new HashMap<>();
    /**
     * Message id to its origin, for every id handed out by send, event or receipts. Recalls and
     * read receipts look messages up here.
     */
    private final Map<Long, Sent> sent = new HashMap<>();
    /**
     * Uploaded files by the generated id that appears in /file/get?path=.
     */
    private final Map<String, Stored> files = new HashMap<>();
    /**
     * Each user's sockets that finished verification. A socket is added in frame's verification
     * branch and removed in onClose.
     */
    private final Map<Long, Set<WebSocket>> links = new HashMap<>();
    // message ids are above 10^17: the app sends read receipts only for such ids
    private long lastUserId = 10000, lastGroupId = 500000, lastMsgId = 100000000000000000L, lastFavoriteId = 0, lastFileId = 0;
    /**
     * lastTopNum is one counter for both friend and group pinning, so each new pin gets a larger
     * number than every earlier pin. lastDid numbers calls.
     */
    private int lastEmojiId = 0, lastTopNum = 0, lastDid = 0;
    /**
     * Kept only so tests can read the last code drawn, since neither an image nor an SMS can be
     * read here.
     */
    private String lastCaptcha, lastSmsCode;

    /**
     * One account. password holds Wire.sha256 of the plain password and is never the plain text.
     */
    static final class User {
        long id;
        String account, password, nickname = "", smallPhoto = "", largePhoto = "", phone = "";
        int sex;
        String securityCode = "", spareCode = "", q1, q2, q3, resetCode, androidToken;
        boolean checkEveryTime, clearBySpare, analogBook, viewedAck = true, showOnline = true, active;
        int unread;
        long lastOnline;
        JsonObject region;
        /**
         * Friendship is one record on each side. acceptapply writes both, and deletefriend removes
         * both.
         */
        final Map<Long, Friend> friends = new LinkedHashMap<>();
        /**
         * Pending friend requests to this user, keyed by the applicant, so a second request from
         * the same user replaces the first.
         */
        final Map<Long, JsonObject> applies = new LinkedHashMap<>();
        /**
         * Undelivered-or-unacked messages by id. Because the map is sorted, ack can drop every id
         * up to the acked one in a single headMap clear.
         */
        final TreeMap<Long, JsonObject> pending = new TreeMap<>();
        final List<JsonObject> favorites = new ArrayList<>();
        final List<JsonObject> emojis = new ArrayList<>();
        JsonObject keys, signedPreKey;
        /**
         * One-time pre-keys taken out of the uploaded bundle. getuserkey hands them out from the
         * front.
         */
        JsonArray preKeys = new JsonArray();
    }

    /**
     * How one user sees one friend: a remark, mute, pin number and how the friend was added.
     */
    static final class Friend {
        String remark = "", typeText = "";
        boolean noDisturb;
        int onTop, type;
    }

    /**
     * Members are never deleted from the map. Leaving or removal sets Member.quit, so details can
     * still show former members.
     */
    static final class Group {
        long id, owner;
        String name, photo = "", notice = "";
        boolean openJoin, destroyed;
        final Map<Long, Member> members = new LinkedHashMap<>();

        /**
         * Ids with quit 0, in join order. It ignores destroyed, so callers must check that flag
         * themselves.
         */
        List<Long> active() {
            List<Long> out = new ArrayList<>();
            for (Member m : members.values()) {
                if (m.quit == 0) {
                    out.add(m.userId);
                }
            }
            return out;
        }

        /**
         * A user counts as in the group only if a member record exists, quit is 0 and the group is
         * not destroyed.
         */
        boolean isIn(long userId) {
            Member m = members.get(userId);
            return m != null && m.quit == 0 && !destroyed;
        }
    }

    /**
     * quit is 0 for a current member and 1 after leaving or removal. admin is cleared whenever
     * quit is set.
     */
    static final class Member {
        long userId;
        String nickname = "";
        boolean admin, noDisturb;
        int quit, onTop;
    }

    /**
     * captcha holds the code drawn for this cookie until checkCaptcha consumes it. token is the
     * login token the session was opened with, so logout can revoke it.
     */
    static final class Session {
        String id, captcha, token;
        long userId;
    }

    /** One step of a phone flow (bind / change / find password). */
    static final class Step {
        /**
         * flow is bind, change or find. step is the stage just completed. sms is set only when
         * that stage sent a code.
         */
        String flow, phone, sms;
        long userId;
        int step;
    }

    /** What receipts and recalls need to know of a message. */
    static final class Sent {
        /**
         * byUser is false for server-made events and receipts, and receipts() drops items that
         * point at such messages.
         */
        final long from, group;
        final boolean byUser;

        Sent(long from, long group, boolean byUser) {
            this.from = from;
            this.group = group;
            this.byUser = byUser;
        }
    }

    static final class Stored {
        /**
         * name is the client file name ("file" when none was given). download() picks the content
         * type from its extension.
         */
        String name;
        byte[] data;
    }

    /** A refused request: HTTP 200 with Status 0 and the message. */
    static final class Fail extends RuntimeException {
        /**
         * Api.handle turns this into HTTP 200 with Status 0 and this message. frame turns it into
         * a Type 2 reply with Status 0.
         */
        Fail(String msg) {
            super(msg);
        }
    }

    /** One HTTP request as the routes see it. */
    final class Call {
        /**
         * path is already trimmed and lower-cased, and remote is the peer address that ipInfo
         * reports back.
         */
        String method, path, contentType, remote;
        Map<String, String> query, cookies;
        byte[] body;
        JsonObject json;
        final List<String> setCookies = new ArrayList<>();
        Session session;

        String q(String name) {
            // The name is looked up in lower case, so q("loginAccount") and q("loginaccount") read
            // the same entry.
            return query.get(name.toLowerCase(Locale.ROOT));
        }

        JsonObject json() {
            // The body is parsed on first use and then cached, so several route helpers can call
            // json() without parsing again.
            if (json == null) {
                json = Wire.parseObject(new String(body, StandardCharsets.UTF_8));
            }
            return json;
        }

        User user() {
            // Gives null when the request had no known session cookie, or the session is not
            // signed in to a user that exists.
            return session == null ? null : users.get(session.userId);
        }
    }

    static final class Reply {
        /**
         * Every reply is HTTP 200 JSON unless a route changes it, which is how refusals travel as
         * Status 0 inside a 200.
         */
        int status = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
    }

    public ReplacementServer(int httpPort, int wsPort, int udpPort) {
        // Same as the four-port form, with -1 so no HTTPS listener is opened.
        this(httpPort, wsPort, udpPort, -1);
    }

    /** httpsPort -1 = no HTTPS listener (it is only needed for calls). */
    public ReplacementServer(int httpPort, int wsPort, int udpPort, int httpsPort) {
        wantHttp = httpPort;
        wantWs = wsPort;
        wantUdp = udpPort;
        wantHttps = httpsPort;
        // The service account has a hash of a random token as its password, so no password a
        // client sends can be expected to match it.
        User kefu = new User();
        kefu.id = KEFU_ID;
        kefu.account = "kefu01";
        kefu.nickname = "客服";
        kefu.password = Wire.sha256(Wire.token(16));
        users.put(kefu.id, kefu);
    }

    /** Ports from the system properties, defaults 8080 / 8081 / 8082 / 443. */
    public static ReplacementServer fromSystemProperties() {
        // Each port falls back to its default when the property is missing or is not an integer.
        return new ReplacementServer(Integer.getInteger("belrofen.server.httpPort", DEFAULT_HTTP_PORT),
                Integer.getInteger("belrofen.server.wsPort", DEFAULT_WS_PORT),
                Integer.getInteger("belrofen.server.udpPort", DEFAULT_UDP_PORT),
                Integer.getInteger("belrofen.server.httpsPort", DEFAULT_HTTPS_PORT));
    }

    public static void main(String[] args) throws Exception {
        ReplacementServer server = fromSystemProperties();
        server.start();
        // The shutdown hook closes the relay, IM and Jetty when the JVM exits, and join keeps main
        // alive until Jetty stops.
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        log("replacement server up: API " + server.getBaseUrl() + ", IM " + server.getWebSocketUrl()
                + ", UDP relay " + HOST + ":" + server.getUdpPort()
                + (server.getHttpsPort() > 0 ? ", HTTPS :" + server.getHttpsPort() + " (trust store "
                + trustStoreFile() + ")" : ""));
        server.jetty.join();
    }

    /**
     * Order matters. The relay and IM socket come up before Jetty so that no HTTP request can
     * arrive while getUdpPort or getWebSocketUrl would still find a null relay or im.
     */
    public synchronized void start() throws Exception {
        relay = new Relay(wantUdp);
        relay.start();
        im = new Im(wantWs);
        im.start();
        // Waits up to 10 seconds for onStart, or for onError with no connection, which records a
        // bind failure. Either way the parts already started are torn down before throwing.
        if (!im.started.await(10, TimeUnit.SECONDS) || im.failure != null) {
            stop();
            throw new IllegalStateException("IM websocket did not start on :" + wantWs, im.failure);
        }
        jetty = new Server();
        httpConnector = new ServerConnector(jetty);
        httpConnector.setHost(HOST);
        httpConnector.setPort(wantHttp);
        jetty.addConnector(httpConnector);
        jetty.setHandler(new Api());
        try {
            jetty.start();
        } catch (Exception e) {
            stop();
            throw e;
        }
        // Port 0 still counts as wanted here; only a negative port skips HTTPS.
        if (wantHttps >= 0) {
            SslContextFactory.Server ssl = new SslContextFactory.Server();
            ssl.setKeyStorePath(keyStoreFile().getAbsolutePath());
            ssl.setKeyStorePassword(STORE_PASSWORD);
            ssl.setKeyStoreType("PKCS12");
            HttpConfiguration config = new HttpConfiguration();
            // The IP-info request sends its own Host header, so Host is not checked against SNI.
            config.addCustomizer(new SecureRequestCustomizer(false));
            // The TLS connector speaks plain HTTP/1.1 over the certificate from keyStoreFile,
            // which also writes the trust store the app side needs.
            ServerConnector tls = new ServerConnector(jetty, ssl, new HttpConnectionFactory(config));
            tls.setHost(HOST);
            tls.setPort(wantHttps);
            jetty.addConnector(tls);
            try {
                // Jetty is already running, so a connector added now has to be started by hand.
                // httpsConnector is set only if that start succeeded.
                tls.start();
                httpsConnector = tls;
            } catch (Exception e) {
                // A privileged or busy port: carry on without the call hosts.
                log("HTTPS listener on :" + wantHttps + " failed (" + e + "); calls will not reach the call hosts");
                // The failed connector is stopped and detached, so Jetty keeps serving plain HTTP
                // and getHttpsPort reports -1.
                tls.stop();
                jetty.removeConnector(tls);
            }
        }
    }

    /**
     * Also called from a half-finished start, which is why every part is null-checked. One try
     * covers all three steps, so an exception logs and skips the rest.
     */
    public synchronized void stop() {
        try {
            if (relay != null) {
                // Closing the socket makes the relay's blocked receive throw, and its loop then
                // sees isClosed and ends.
                relay.socket.close();
            }
            if (im != null) {
                // Waits up to one second for sockets to close.
                im.stop(1000);
            }
            if (jetty != null) {
                jetty.stop();
            }
        } catch (Exception e) {
            log("stop: " + e);
        }
    }

    public int getHttpPort() {
        // Valid only after start; before it the connector is null.
        return httpConnector.getLocalPort();
    }

    public int getWsPort() {
        return im.getPort();
    }

    public int getUdpPort() {
        return relay.socket.getLocalPort();
    }

    public int getHttpsPort() {
        // Gives -1 when HTTPS was not asked for or its listener failed to start.
        return httpsConnector == null ? -1 : httpsConnector.getLocalPort();
    }

    /** What ApiConstants.baseUrl must hold: no trailing slash. */
    public String getBaseUrl() {
        // The app appends paths such as /Auth/Login directly, so no trailing slash is added.
        return "http://" + HOST + ":" + getHttpPort();
    }

    public String getWebSocketUrl() {
        return "ws://" + HOST + ":" + getWsPort() + "/im";
    }

    /** The last captcha drawn (registration and phone flows); it is also printed. */
    /** Whether the user's app holds a logged-in IM socket, as a phone that is online does. */
    public synchronized boolean online(long userId) {
        // Counts a user online only through a socket that is open, verified and bound to that
        // user. A user with no entry gets an empty set and false.
        for (WebSocket ws : links.getOrDefault(userId, new HashSet<>())) {
            Link l = ws.getAttachment();
            if (ws.isOpen() && l.verified && l.userId == userId) {
                return true;
            }
        }
        return false;
    }

    public synchronized String lastCaptcha() {
        return lastCaptcha;
    }

    /** The last SMS code "sent" (no SMS can be sent here; it is printed instead). */
    public synchronized String lastSmsCode() {
        return lastSmsCode;
    }

    static void log(String s) {
        // Plain stdout, so the captcha and SMS codes printed through here can be read in the
        // console.
        System.out.println("[server] " + s);
    }

    // =============================================================================== HTTP

    private final class Api extends Handler.Abstract {
        @Override
        public boolean handle(Request request, Response response, Callback callback) throws Exception {
            Call c = new Call();
            c.method = request.getMethod();
            // Lower-casing the path makes routing case-insensitive: a request for /Auth/Login
            // matches the case "/auth/login".
            c.path = Request.getPathInContext(request).trim().toLowerCase(Locale.ROOT);
            c.query = Wire.query(request.getHttpURI().getQuery());
            c.contentType = request.getHeaders().get(HttpHeader.CONTENT_TYPE);
            // Several Cookie headers are joined with ';' so Wire.cookies parses them as one
            // header.
            c.cookies = Wire.cookies(String.join(";", request.getHeaders().getValuesList(HttpHeader.COOKIE)));
            c.remote = Request.getRemoteAddr(request);
            // The whole body is read before routing, so multipart parsing and json() work on an
            // in-memory array.
            c.body = Request.asInputStream(request).readAllBytes();
            Reply r;
            try {
                // A Fail is an expected refusal and goes back as Status 0 with its text. Any other
                // runtime exception is logged with the path and answered with a generic
                // server-error message.
                r = route(c);
            } catch (Fail f) {
                r = env(0, f.getMessage(), null);
            } catch (RuntimeException e) {
                log(c.path + ": " + e);
                r = env(0, "服务器错误", null);
            }
            response.setStatus(r.status);
            response.getHeaders().put(HttpHeader.CONTENT_TYPE, r.type);
            // Set-Cookie headers are added, not put, so a session created during this request
            // reaches the client alongside any others.
            for (String cookie : c.setCookies) {
                response.getHeaders().add("Set-Cookie", cookie);
            }
            // The length is set from the finished body, and the single write with last=true
            // completes the callback.
            response.getHeaders().put(HttpHeader.CONTENT_LENGTH, String.valueOf(r.body.length));
            response.write(true, ByteBuffer.wrap(r.body), callback);
            return true;
        }
    }

    Reply env(int status, String msg, Object data) {
        // Wraps data in the app's {"Status","Msg","Data"} envelope. A JsonElement is used as-is,
        // and other objects go through gson's reflection.
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Msg", msg);
        o.add("Data", data == null ? null : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return bare(o);
    }

    Reply ok(Object data) {
        // Status 1 is success. Refusals use 0, and an expired login uses 401 in the body while
        // HTTP stays 200.
        return env(1, "ok", data);
    }

    Reply bare(JsonObject o) {
        Reply r = new Reply();
        r.body = gson.toJson(o).getBytes(StandardCharsets.UTF_8);
        return r;
    }

    /**
     * Takes key-value pairs. A null value leaves the key out, so obj("a", 1, "b", null) gives
     * {"a":1}. Strings and other objects are written through toString.
     */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            String k = (String) kv[i];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else if (v != null) {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    static void check(boolean condition, String msg) {
        // Throwing Fail aborts the route. State already changed earlier in the same route stays
        // changed.
        if (!condition) {
            throw new Fail(msg);
        }
    }

    private Session session(Call c, boolean create) {
        // Looks the session up by the SID cookie. With create, a fresh 16-character id is stored
        // and a Set-Cookie is queued on the Call.
        Session s = sessions.get(c.cookies.get(SID));
        if (s == null && create) {
            s = new Session();
            s.id = Wire.token(16);
            sessions.put(s.id, s);
            c.setCookies.add(SID + "=" + s.id + "; Path=/; HttpOnly");
        }
        return s;
    }

    /**
     * Log-in and token check: a fresh session cookie for the user. Other sessions stay valid (the
     * app's two processes each hold a copy of the cookies).
     */
    private void signIn(Call c, User u, String token) {
        // Dropping SID from the parsed cookies forces session() to make a new session, so the one
        // the request came with is left as it was.
        c.cookies.remove(SID);
        Session s = session(c, true);
        s.userId = u.id;
        s.token = token;
    }

    synchronized Reply route(Call c) {
        // The session is resolved before routing, so c.user() and checkCaptcha see it even on
        // routes that need no login.
        c.session = session(c, false);
        // The first switch holds everything reachable without a signed-in user. Anything not
        // answered here falls through to the login check.
        switch (c.path) {
            case "/":
                // Speed probes time a plain GET of the base address.
                return ok(null);
            case "/version/app_version.json":
                return bare(appVersion());
            case "/version/":
            case "/version/amichat.apk":
                return updateFile();
            case "/version/websocket.conf":
            case "/relay.conf":
                return ok(endpoints());
            case "/voip/service/getipinfo.php":
                return bare(ipInfo(c));
            case "/start_session":
                return bare(startSession(c));
            case "/get_access_endpoint":
                return bare(accessEndpoint(c));
            case "/auth/getslbid":
                // The id is the low 12 bits of the account string's hash, in hex, so it ranges
                // from 0 to fff and is the same for the same account. A missing account hashes as
                // the text "null".
                return ok(obj("SlbParam", "_slbid", "SlbId",
                        Integer.toHexString(String.valueOf(c.q("loginAccount")).hashCode() & 0xfff)));
            case "/auth/registcaptcha":
            case "/auth/getrobotcaptcha":
                return captcha(c);
            case "/auth/regist":
                return register(c);
            case "/auth/login":
                return login(c, false);
            case "/api2/login":
                return login(c, true);
            case "/auth/checktoken":
                return checkToken(c);
            case "/auth/verifyaccount":
                check(byAccount(Wire.str(c.json(), "account")) != null, "该账号不存在");
                return ok(null);
            case "/auth/validationanswers":
                return validationAnswers(c);
            case "/auth/resetpassword":
                return resetPassword(c);
            case "/file/get":
                return download(c);
            case "/game/index.html":
                // The discover tab's game page: a WebView, which carries no app cookie.
                return gamePage();
            default:
                // Only find-password runs without a login; phoneFlow then gets a null user and
                // passes uid 0 to takeStep.
                if (c.path.startsWith("/userphone/findpassword")) {
                    return phoneFlow(c, null);
                }
        }
        User u = c.user();
        if (u == null) {
            // An expired or missing login is answered inside the envelope with Status 401, and the
            // HTTP status stays 200.
            return env(401, "登录失效，请重新登录", null);
        }
        switch (c.path) {
            case "/auth/logout":
                // Log-out ends the session and the token it was opened with.
                tokens.remove(c.session.token);
                sessions.remove(c.session.id);
                return ok(null);
            case "/userinfo/getuserinfo":
                return ok(userInfo(u));
            case "/heartbeat.axd":
                return heartBeat(c, u);
            case "/msg/appisactive":
                // Non-numeric or missing query values go through Wire.parseLong, and anything but
                // 1 marks the app inactive.
                u.active = Wire.parseLong(c.q("isActive")) == 1;
                u.unread = (int) Wire.parseLong(c.q("unreadCount"));
                u.lastOnline = System.currentTimeMillis();
                return ok(null);
            case "/userinfo/setmyregion":
                u.region = c.json();
                return ok(null);
            case "/auth/setandroidtoken":
                u.androidToken = Wire.str(c.json(), "msgToken");
                return ok(null);
            case "/version/saveclientlog":
                log("client log from " + u.id + ": " + c.json());
                return ok(null);
            case "/file/upload":
                return upload(c);
            default:
                // Reached for the bind and change flows only, because find-password paths were
                // already taken in the first switch.
                if (c.path.startsWith("/userphone/")) {
                    return phoneFlow(c, u);
                }
                // Every /auth/ path not listed above lands in keys(), which refuses the ones it
                // does not know with a Fail.
                if (c.path.startsWith("/encryption/") || c.path.startsWith("/auth/")) {
                    return keys(c, u);
                }
                if (c.path.startsWith("/userinfo/") || c.path.startsWith("/usersetting/")) {
                    return profile(c, u);
                }
                if (c.path.startsWith("/contacts/") || c.path.startsWith("/friendapply/")
                        || c.path.equals("/api2/getfullcontacts")) {
                    return contacts(c, u);
                }
                if (c.path.startsWith("/group/")) {
                    return group(c, u);
                }
                if (c.path.startsWith("/msg/")) {
                    return messages(c, u);
                }
                if (c.path.startsWith("/favorite/")) {
                    return favorites(c, u);
                }
        }
        Reply r = env(0, "没有这个接口: " + c.path, null);
        // Unknown paths get a 404 status as well as the Status 0 envelope.
        r.status = 404;
        return r;
    }

    // ---------------------------------------------------------------- configuration

    Reply gamePage() {
        Reply r = new Reply();
        // Served before the login check because the WebView sends no session cookie.
        r.type = "text/html; charset=utf-8";
        r.body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>游戏</title></head>"
                + "<body><h1>游戏</h1></body></html>").getBytes(StandardCharsets.UTF_8);
        return r;
    }

    JsonObject appVersion() {
        JsonArray log = new JsonArray();
        // The same version and download address go to both platforms. The single main line points
        // the app back at this server's HTTP and websocket URLs.
        String download = getBaseUrl() + "/version/";
        String version = versionCode();
        JsonArray main = new JsonArray();
        main.add(obj("LineAddress", getBaseUrl(), "DefaultOrNot", true, "Websocket", getWebSocketUrl()));
        // Unlike other routes, this object is the whole body with its own Status 1, not an
        // envelope.
        return obj("Status", 1,
                "ios", obj("VersionCode", version, "DownloadUrl", download, "ReleaseLog", log),
                "android", obj("VersionCode", version, "DownloadUrl", download, "ReleaseLog", log, "MD5", "none"),
                "line", obj("BackupLine", getBaseUrl(), "MainLine", main));
    }

    static String versionCode() {
        // Read on each call, so changing the property takes effect on the next request.
        return System.getProperty("belrofen.server.versionCode", VERSION_CODE);
    }

    /**
     * The update file at DownloadUrl (what a browser gets from the copied address) and at
     * DownloadUrl + "amichat.apk". No release build of the app can be had here,
     * so it is a stand-in package: a zip naming the version announced.
     */
    Reply updateFile() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("version.txt");
            // Without a fixed time the entry would carry the current clock, and two downloads
            // would differ byte for byte.
            entry.setTime(0); // a fixed time: every request gets the same bytes
            zip.putNextEntry(entry);
            // The only content is the announced version string in version.txt.
            zip.write(versionCode().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Reply r = new Reply();
        r.type = "application/vnd.android.package-archive";
        r.body = out.toByteArray();
        return r;
    }

    /** One entry with empty country and region: the app's fallback key "_". */
    JsonArray endpoints() {
        JsonArray a = new JsonArray();
        // Empty country and region make this the entry the app falls back to for any location.
        a.add(obj("country", "", "region", "", "uri", getWebSocketUrl(), "api", getBaseUrl()));
        return a;
    }

    JsonObject ipInfo(Call c) {
        // The UDP host and port, and their backups, all name this server's relay. ip echoes the
        // caller's own address.
        return obj("code", 0, "data", obj("ip", c.remote, "country", "", "country_code", "", "region", "",
                "area", "", "city", "", "udp_host", HOST, "udp_port", getUdpPort(),
                "udp_host_backup", HOST, "udp_port_backup", getUdpPort()));
    }

    JsonObject startSession(Call c) {
        // Missing or bad ids parse to a value that is not a user, which gives the 404 answer.
        long caller = Wire.parseLong(c.q("caller")), callee = Wire.parseLong(c.q("callee"));
        if (!users.containsKey(caller) || !users.containsKey(callee)) {
            return obj("statusCode", 404, "did", 0, "msg", "unknown user");
        }
        int did = ++lastDid;
        // Registering the call id here is what lets get_access_endpoint answer 200 for it. The
        // relay keeps its own member map per call.
        relay.calls.put(did, new ConcurrentHashMap<>());
        return obj("statusCode", 200, "did", did, "msg", "ok");
    }

    JsonObject accessEndpoint(Call c) {
        int did = (int) Wire.parseLong(c.q("did"));
        // Only call ids made by start_session since startup are known. Ids the relay made on its
        // own are in calls too and also pass.
        if (!relay.calls.containsKey(did)) {
            return obj("statusCode", 404, "did", did, "msg", "no such call");
        }
        String uri = "udp://" + HOST + ":" + getUdpPort();
        // Push and subscribe both point at the one relay socket, which tells members apart by the
        // user id in each datagram.
        return obj("statusCode", 200, "did", did, "pushUri", uri, "subUri", uri, "msg", "ok");
    }

    // ---------------------------------------------------------------- account and session

    User byAccount(String account) {
        // A linear, case-sensitive exact match. Accounts are unique only because register checks
        // with this same method.
        for (User u : users.values()) {
            if (u.account != null && u.account.equals(account)) {
                return u;
            }
        }
        return null;
    }

    Reply captcha(Call c) {
        // Creates a session if needed, so the Set-Cookie sent with the image is what ties the code
        // to the later form.
        Session s = session(c, true);
        s.captcha = Wire.digits(4);
        lastCaptcha = s.captcha;
        log("captcha for session " + s.id + ": " + s.captcha);
        Reply r = new Reply();
        r.type = "image/png";
        r.body = Wire.captchaPng(s.captcha);
        return r;
    }

    private void checkCaptcha(Call c, String code) {
        // Case-insensitive and trimmed. The code is cleared only after a match, so wrong guesses
        // can be retried against the same image.
        check(c.session != null && c.session.captcha != null && c.session.captcha.equalsIgnoreCase(
                code == null ? "" : code.trim()), "验证码错误");
        c.session.captcha = null;
    }

    Reply register(Call c) {
        JsonObject b = c.json();
        String account = Wire.str(b, "LoginAccount"), pwd = Wire.str(b, "LoginPassword");
        // The captcha is checked and consumed before the other fields, so a form that fails a
        // later check (say, mismatched passwords) needs a freshly drawn captcha.
        checkCaptcha(c, Wire.str(b, "VerifyCode"));
        check(account != null && !account.trim().isEmpty(), "请输入账号");
        check(pwd != null && !pwd.isEmpty(), "请输入密码");
        check(pwd.equals(Wire.str(b, "ConfirmPassword")), "两次输入的密码不一致");
        check(byAccount(account) == null, "该账号已被注册");
        User u = new User();
        // Ids come from the counter, so registrations are numbered 10001, 10002 and so on.
        u.id = ++lastUserId;
        u.account = account;
        u.password = Wire.sha256(pwd);
        // Nickname defaults to the account name when the field is absent.
        u.nickname = Wire.str(b, "Nickname") == null ? account : Wire.str(b, "Nickname");
        u.sex = Wire.num(b, "Sex");
        users.put(u.id, u);
        log("registered " + account + " as user " + u.id);
        return ok(null);
    }

    Reply login(Call c, boolean v2) {
        JsonObject b = c.json();
        User u = byAccount(Wire.str(b, "LoginAccount"));
        // A missing password hashes as the text "null". Unknown account and wrong password give
        // the same message.
        check(u != null && u.password.equals(Wire.sha256(String.valueOf(Wire.str(b, "LoginPassword")))),
                "账号或密码错误");
        // Each login issues a new token without revoking older ones, so earlier sessions of the
        // same user keep working.
        String token = Wire.token(16);
        signIn(c, u, token);
        tokens.put(token, u.id);
        String wsToken = Wire.str(b, "WsToken");
        // The app chooses its own websocket token. Registering it here is what later lets the
        // socket login frame find the user.
        if (wsToken != null) {
            wsTokens.put(wsToken, u.id);
        }
        u.lastOnline = System.currentTimeMillis();
        JsonObject auth = obj("UserId", u.id, "Token", token, "DeviceType", Wire.num(b, "DeviceType"));
        // The second version wraps the same token in a bundle with the version file and the
        // profile, saving the app two more requests.
        return ok(v2 ? obj("AuthToken", auth, "AppVersion", appVersion(), "UserInfo", userInfo(u)) : auth);
    }

    Reply checkToken(Call c) {
        JsonObject b = c.json();
        String token = Wire.str(b, "Token");
        Long id = tokens.get(token);
        // The token must be live, belong to the UserId in the body and still have a user behind
        // it.
        check(id != null && id == Wire.lng(b, "UserId") && users.containsKey(id), "登录已失效，请重新登录");
        // The session is reopened on the same token, so a later logout still revokes it.
        signIn(c, users.get(id), token);
        return ok(obj("UserId", String.valueOf(id), "Token", token));
    }

    Reply validationAnswers(Call c) {
        JsonObject b = c.json();
        User u = byAccount(Wire.str(b, "LoginAccount"));
        check(u != null, "该账号不存在");
        check(u.q1 != null, "该账号没有设置密保问题");
        // The account must have set its answers (q1 non-null). All three answers must match
        // exactly, case-sensitive.
        check(u.q1.equals(Wire.str(b, "Q1Answer")) && u.q2.equals(Wire.str(b, "Q2Answer"))
                && u.q3.equals(Wire.str(b, "Q3Answer")), "密保答案错误");
        // A one-off code that resetpassword requires. It is cleared once the password is changed.
        u.resetCode = Wire.token(8);
        return ok(obj("Checkcode", u.resetCode));
    }

    Reply resetPassword(Call c) {
        JsonObject b = c.json();
        User u = byAccount(Wire.str(b, "LoginAccount"));
        // A reset without a prior successful validationanswers, or a repeated one, finds resetCode
        // null and is refused.
        check(u != null && u.resetCode != null && u.resetCode.equals(Wire.str(b, "CheckCode")), "验证已失效，请重新验证");
        setPassword(u, Wire.str(b, "NewPassword"), Wire.str(b, "NewPassword2"));
        u.resetCode = null;
        // The reset signs the user out of every session, token and socket, including the app that
        // did the reset.
        signOutEverywhere(u);
        return ok(null);
    }

    private void setPassword(User u, String p1, String p2) {
        // Both copies must match and be non-empty. The stored form is the hash.
        check(p1 != null && !p1.isEmpty(), "请输入新密码");
        check(p1.equals(p2), "两次输入的密码不一致");
        u.password = Wire.sha256(p1);
    }

    /** After a password reset: old sessions, tokens and sockets end; live sockets get Type 10. */
    private void signOutEverywhere(User u) {
        // Sessions, tokens and websocket login tokens of this user all go, so neither cookies nor
        // a saved token can resume.
        sessions.values().removeIf(s -> s.userId == u.id);
        tokens.values().removeIf(id -> id == u.id);
        wsTokens.values().removeIf(id -> id == u.id);
        // The loop runs over a copy because closing a socket leads to onClose removing it from
        // this very set.
        for (WebSocket ws : new ArrayList<>(links.getOrDefault(u.id, new HashSet<>()))) {
            // Type 10 is sent before the close so an open app learns why its socket ended.
            ws.send(gson.toJson(obj("Type", 10)));
            ws.close();
        }
        links.remove(u.id);
    }

    JsonObject userInfo(User u) {
        // Returns the user's own profile, with security codes and phone. Other users get
        // friendBean instead.
        return obj("Nickname", u.nickname, "Sex", u.sex, "SmallPhotoUrl", u.smallPhoto, "LargePhotoUrl", u.largePhoto,
                "IsViewedAck", u.viewedAck, "SecurityCode", u.securityCode, "IsShowOnline", u.showOnline,
                "IsEnableAnalogAddressBook", u.analogBook, "LoginAccount", u.account,
                "IsCheckEveryTime", u.checkEveryTime, "IsClearBySpareUsed", u.clearBySpare,
                "SpareSecurityCode", u.spareCode, "CellPhone", u.phone);
    }

    Reply heartBeat(Call c, User u) {
        // The ack runs first, so the list below holds only messages after the acked id.
        ack(u, Wire.parseLong(c.q("ackid")));
        u.lastOnline = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        // At least one message per beat. A missing or zero count gives 1, and count=3 with five
        // pending returns the three lowest ids.
        int count = (int) Math.max(1, Wire.parseLong(c.q("count")));
        for (JsonObject m : u.pending.values()) {
            if (list.size() >= count) {
                break;
            }
            list.add(m);
        }
        return ok(list);
    }

    void ack(User u, long ackId) {
        // Clears every pending id up to and including ackId. Message ids start above 10^17, so an
        // ack of 0 clears nothing.
        u.pending.headMap(ackId, true).clear();
    }

    // ---------------------------------------------------------------- phone flows

    private String newStep(String flow, long userId, String phone, int step, boolean sendSms) {
        Step s = new Step();
        s.flow = flow;
        s.userId = userId;
        s.phone = phone;
        s.step = step;
        // Only steps that send a code draw one. It is printed and kept for lastSmsCode because no
        // SMS leaves this machine.
        if (sendSms) {
            s.sms = Wire.digits(6);
            lastSmsCode = s.sms;
            log("SMS to " + phone + ": " + s.sms);
        }
        // The returned token is the only handle on this step, and the next stage must send it
        // back.
        String token = Wire.token(12);
        steps.put(token, s);
        return token;
    }

    /** The step behind a token; with an SMS code given, the code must match. Consumed on success. */
    private Step takeStep(String token, String flow, int step, String sms, long userId) {
        Step s = steps.get(token);
        // uid 0, from the logged-out find-password flow, skips the owner check. Otherwise the step
        // must belong to the caller.
        check(s != null && s.flow.equals(flow) && s.step == step && (userId == 0 || s.userId == userId),
                "操作已过期，请重新开始");
        // A code is checked whenever either side has one. A step that sent a code cannot be passed
        // without it, and a code sent to a step without one fails.
        if (sms != null || s.sms != null) {
            check(s.sms != null && s.sms.equals(sms == null ? null : sms.trim()), "短信验证码错误");
        }
        // The step is removed only after every check passes, so a wrong code can be retried with
        // the same token.
        steps.remove(token);
        return s;
    }

    private static JsonObject stepReply(String token) {
        return obj("StepToken", token);
    }

    private void checkPhoneFree(String phone, long self) {
        // A number needs at least five characters after trimming, and no other user may hold it.
        // The caller's own number is allowed.
        check(phone != null && phone.trim().length() >= 5, "请输入正确的手机号");
        for (User o : users.values()) {
            check(o.id == self || !phone.trim().equals(o.phone), "该手机号已被绑定");
        }
    }

    Reply phoneFlow(Call c, User u) {
        JsonObject b = c.json();
        // Both spellings of the token field are accepted because stages differ in which they send.
        String token = Wire.str(b, "StepToken") != null ? Wire.str(b, "StepToken") : Wire.str(b, "Steptoken");
        String sms = Wire.str(b, "smscode");
        // The last path character is the stage and the rest after /userphone/ is the flow. For
        // example, "/userphone/changebindcellphonestep4" gives flow "changebindcellphonestep" and
        // step "4".
        String step = c.path.substring(c.path.length() - 1);
        String flow = c.path.substring("/userphone/".length(), c.path.length() - 1);
        long uid = u == null ? 0 : u.id;
        // The sequences are: bind 1 (captcha) → 2 (SMS) → 3 (code, phone saved); change 1 (SMS to
        // old) → 2 (code) → 3 (captcha, new phone) → 4 (SMS to new) → 5 (code, saved); find 1 → 2
        // (SMS) → 3 (code) → 4 (new password).
        switch (flow + step) {
            case "firstbindcellphonestep1": {
                String phone = Wire.str(b, "PhoneNo");
                checkCaptcha(c, Wire.str(b, "Robotcode"));
                checkPhoneFree(phone, uid);
                return ok(stepReply(newStep("bind", uid, phone.trim(), 1, false)));
            }
            case "firstbindcellphonestep2":
            case "findpasswordstep2":
            case "changebindcellphonestep4": {
                // Change stage 4 follows stage 3, and the other two follow stage 1. Each sends an
                // SMS and issues the next stage's token.
                int at = step.equals("4") ? 3 : 1;
                String f = flow.startsWith("first") ? "bind" : flow.startsWith("find") ? "find" : "change";
                Step s = takeStep(token, f, at, null, uid);
                return ok(stepReply(newStep(f, s.userId, s.phone, at + 1, true)));
            }
            case "firstbindcellphonestep3": {
                Step s = takeStep(token, "bind", 2, sms, uid);
                // The number is checked again at the last stage, since another user may have bound
                // it after stage 1.
                checkPhoneFree(s.phone, uid);
                // u is non-null here because this path is only reached after the login check.
                u.phone = s.phone;
                return ok(null);
            }
            case "changebindcellphonestep1":
                check(!u.phone.isEmpty(), "还没有绑定手机号");
                return ok(stepReply(newStep("change", uid, u.phone, 1, true)));
            case "changebindcellphonestep2": {
                Step s = takeStep(token, "change", 1, sms, uid);
                return ok(stepReply(newStep("change", uid, s.phone, 2, false)));
            }
            case "changebindcellphonestep3": {
                String phone = Wire.str(b, "PhoneNo");
                checkCaptcha(c, Wire.str(b, "Robotcode"));
                checkPhoneFree(phone, uid);
                // The new number and captcha are checked before stage 2 is consumed, so a refused
                // number leaves the token usable.
                takeStep(token, "change", 2, null, uid);
                return ok(stepReply(newStep("change", uid, phone.trim(), 3, false)));
            }
            case "changebindcellphonestep5": {
                Step s = takeStep(token, "change", 4, sms, uid);
                checkPhoneFree(s.phone, uid);
                u.phone = s.phone;
                return ok(null);
            }
            case "findpasswordstep1": {
                User owner = byAccount(Wire.str(b, "Account"));
                checkCaptcha(c, Wire.str(b, "Robotcode"));
                String phone = String.valueOf(Wire.str(b, "PhoneNo")).trim();
                // The captcha is consumed before the account and phone match is checked.
                check(owner != null && !owner.phone.isEmpty() && owner.phone.equals(phone), "账号与手机号不匹配");
                return ok(stepReply(newStep("find", owner.id, phone, 1, false)));
            }
            case "findpasswordstep3": {
                Step s = takeStep(token, "find", 2, sms, 0);
                return ok(stepReply(newStep("find", s.userId, s.phone, 3, false)));
            }
            case "findpasswordstep4": {
                // The step is peeked rather than taken, so mismatched new passwords can be retried
                // with the same token. It is removed only once the password is set.
                Step s = steps.get(token);
                check(s != null && s.flow.equals("find") && s.step == 3, "操作已过期，请重新开始");
                User owner = users.get(s.userId);
                setPassword(owner, Wire.str(b, "NewPassword"), Wire.str(b, "NewPassword2"));
                steps.remove(token);
                // As with the question-based reset, every session and socket of the account ends.
                signOutEverywhere(owner);
                return ok(null);
            }
            default:
                throw new Fail("没有这个接口: " + c.path);
        }
    }

    // ---------------------------------------------------------------- profile and settings

    Reply profile(Call c, User u) {
        JsonObject b = c.json();
        switch (c.path) {
            case "/userinfo/changenickname": {
                String name = Wire.str(b, "newNickname");
                // A blank name leaves the nickname as it was, so the same call can change only the
                // sex.
                if (name != null && !name.trim().isEmpty()) {
                    u.nickname = name.trim();
                }
                if (Wire.str(b, "newSex") != null && !Wire.str(b, "newSex").isEmpty()) {
                    u.sex = Wire.num(b, "newSex");
                }
                return ok(null);
            }
            case "/userinfo/changepassword":
                check(u.password.equals(Wire.sha256(String.valueOf(Wire.str(b, "OldPassword")))), "原密码错误");
                setPassword(u, Wire.str(b, "NewPassword"), Wire.str(b, "NewPassword2"));
                return ok(null);
            case "/userinfo/changephoto": {
                for (Wire.Part p : Wire.multipart(c.contentType, c.body)) {
                    if ("SmallPhoto".equalsIgnoreCase(p.name)) {
                        u.smallPhoto = store(p);
                    } else if ("LargePhoto".equalsIgnoreCase(p.name)) {
                        u.largePhoto = store(p);
                    }
                }
                // At least one photo must arrive. The missing size then copies the other, so both
                // URLs are always filled after success.
                check(!u.smallPhoto.isEmpty() || !u.largePhoto.isEmpty(), "上传失败");
                if (u.largePhoto.isEmpty()) {
                    u.largePhoto = u.smallPhoto;
                }
                if (u.smallPhoto.isEmpty()) {
                    u.smallPhoto = u.largePhoto;
                }
                return ok(obj("SmallPhotoUrl", u.smallPhoto, "LargePhotoUrl", u.largePhoto, "newPhotoUrl", u.smallPhoto));
            }
            case "/userinfo/getfriendonlinetime": {
                User f = users.get(Wire.parseLong(c.q("userid")));
                check(f != null, "用户不存在");
                // OnlineStatus 0 means hidden or never seen, 1 means a verified socket is
                // registered, 2 means offline since OnlineTime (epoch milliseconds).
                if (!f.showOnline || f.lastOnline == 0) {
                    return ok(obj("OnlineStatus", 0, "OnlineTime", ""));
                }
                boolean online = !links.getOrDefault(f.id, new HashSet<>()).isEmpty();
                return ok(obj("OnlineStatus", online ? 1 : 2, "OnlineTime", String.valueOf(f.lastOnline)));
            }
            case "/userinfo/getbasicuserinfo": {
                User f = users.get(Wire.parseLong(c.q("userId")));
                check(f != null, "用户不存在");
                return ok(friendBean(u, f));
            }
            case "/usersetting/changeisshowonline":
                u.showOnline = Wire.bool(b, "newIsShowOnline");
                return ok(null);
            case "/usersetting/changeisviewedack":
                u.viewedAck = Wire.bool(b, "newIsViewedAck");
                return ok(null);
            case "/usersetting/setsecuritycode":
                check(Wire.str(b, "SecurityCode") != null && !Wire.str(b, "SecurityCode").isEmpty(), "请输入安全码");
                u.securityCode = Wire.str(b, "SecurityCode");
                u.spareCode = Wire.str(b, "SpareSecurityCode") == null ? "" : Wire.str(b, "SpareSecurityCode");
                u.checkEveryTime = Wire.bool(b, "IsCheckEveryTime");
                return ok(null);
            case "/usersetting/changesecuritycodeset": {
                // securitySetType picks the switch: 1 check every time, 2 clear by spare code, 3
                // simulated address book. Anything else is refused.
                boolean open = Wire.num(b, "isOpen") == 1;
                switch (Wire.num(b, "securitySetType")) {
                    case 1:
                        u.checkEveryTime = open;
                        break;
                    case 2:
                        u.clearBySpare = open;
                        break;
                    case 3:
                        u.analogBook = open;
                        break;
                    default:
                        throw new Fail("未知设置");
                }
                return ok(null);
            }
            case "/usersetting/updatesecuritycode": {
                // Type 2 changes the spare code. Any other value changes the main code.
                boolean spare = Wire.num(b, "SecurityCodeType") == 2;
                String now = spare ? u.spareCode : u.securityCode;
                // A missing old code becomes the text "null", which only matches a code literally
                // set to that.
                check(now.equals(String.valueOf(Wire.str(b, "OldSecurityCode"))), "原安全码错误");
                String n = Wire.str(b, "NewSecurityCode");
                check(n != null && !n.isEmpty() && n.equals(Wire.str(b, "NewSecurityCode2")), "两次输入的安全码不一致");
                if (spare) {
                    u.spareCode = n;
                } else {
                    u.securityCode = n;
                }
                return ok(null);
            }
            case "/usersetting/savesafeqanswers": {
                // Saving the answers requires the account password, and all three answers must be
                // non-empty.
                check(u.password.equals(Wire.sha256(String.valueOf(Wire.str(b, "Password")))), "密码错误");
                String a1 = Wire.str(b, "Q1Answer"), a2 = Wire.str(b, "Q2Answer"), a3 = Wire.str(b, "Q3Answer");
                check(a1 != null && a2 != null && a3 != null && !a1.isEmpty() && !a2.isEmpty() && !a3.isEmpty(),
                        "请回答全部问题");
                u.q1 = a1;
                u.q2 = a2;
                u.q3 = a3;
                return ok(null);
            }
            default:
                throw new Fail("没有这个接口: " + c.path);
        }
    }

    // ---------------------------------------------------------------- friends

    JsonObject friendBean(User viewer, User u) {
        // Remark, mute, pin and add type come from the viewer's own record. status is 0 for a
        // friend and 1 for anyone else.
        Friend f = viewer.friends.get(u.id);
        return obj("UserId", u.id, "LoginAccount", u.account, "Nickname", u.nickname, "Sex", u.sex,
                "SmallPhotoUrl", u.smallPhoto, "LargePhotoUrl", u.largePhoto,
                "FriendRemark", f == null ? "" : f.remark, "IsNoDisturb", f != null && f.noDisturb,
                "OnTopNum", f == null ? 0 : f.onTop, "IsShowOnline", u.showOnline,
                "AddFriendType", f == null ? 0 : f.type, "AddFriendTypeText", f == null ? "" : f.typeText,
                "status", f == null ? 1 : 0, "IsViewedAck", u.viewedAck);
    }

    JsonArray friendList(User u) {
        JsonArray a = new JsonArray();
        // Lists the friends in the order they were first added, since friends is a LinkedHashMap.
        for (long id : u.friends.keySet()) {
            a.add(friendBean(u, users.get(id)));
        }
        return a;
    }

    private User friendOf(User u, JsonObject b, String key) {
        // Refused if the id is unknown or the user is not on the caller's side of the friendship.
        User f = users.get(Wire.lng(b, key));
        check(f != null && u.friends.containsKey(f.id), "对方不是你的好友");
        return f;
    }

    Reply contacts(Call c, User u) {
        JsonObject b = c.json();
        switch (c.path) {
            case "/contacts/getallfriend":
                return ok(friendList(u));
            case "/contacts/getfriendinfo": {
                JsonArray a = new JsonArray();
                // Ids the caller is not friends with are skipped silently instead of refused.
                for (long id : Wire.ids(c.q("friendIds"))) {
                    if (u.friends.containsKey(id)) {
                        a.add(friendBean(u, users.get(id)));
                    }
                }
                return ok(a);
            }
            case "/api2/getfullcontacts": {
                JsonArray gs = new JsonArray();
                // Only groups the user is currently in are included, with full member lists.
                for (Group g : groups.values()) {
                    if (g.isIn(u.id)) {
                        gs.add(groupDetails(g, u));
                    }
                }
                return ok(obj("FriendList", friendList(u), "GroupDetailList", gs));
            }
            case "/friendapply/searchaccount": {
                User f = byAccount(c.q("loginAccount"));
                // An unknown account gives success with no data, not a refusal.
                return ok(f == null ? null : friendBean(u, f));
            }
            case "/friendapply/createapply": {
                long id = Wire.lng(b, "friendUserId");
                // A non-zero user id wins; otherwise the account name is looked up.
                User f = id != 0 ? users.get(id) : byAccount(Wire.str(b, "friendAccount"));
                check(f != null, "该用户不存在");
                check(f.id != u.id, "不能添加自己为好友");
                // Only a friendship recorded on both sides blocks a new request, so a one-sided
                // leftover can be repaired by applying again.
                check(!u.friends.containsKey(f.id) || !f.friends.containsKey(u.id), "对方已经是你的好友");
                JsonObject apply = obj("LoginAccount", u.account, "UserNickname", u.nickname, "UserPhoto", u.smallPhoto,
                        "UserLargePhoto", u.largePhoto, "ApplyRemark", Wire.str(b, "applyRemark"),
                        "AddFriendType", Wire.num(b, "addFriendType"), "AddFriendTypeText", Wire.str(b, "AddFriendTypeText"));
                f.applies.put(u.id, apply);
                // Type 21 goes only to the target, with the request as content.
                event(u.id, f.id, 0, 21, apply, List.of(f.id));
                return ok(null);
            }
            case "/friendapply/acceptapply": {
                User a = users.get(Wire.lng(b, "applyUserId"));
                check(a != null && u.applies.containsKey(a.id), "好友申请不存在");
                JsonObject apply = u.applies.remove(a.id);
                // The acceptor's record takes its type from this request and its text from the
                // stored request. The applicant's record takes both from the stored request.
                befriend(u, a, Wire.num(b, "addFriendType"), Wire.str(apply, "AddFriendTypeText"));
                befriend(a, u, Wire.num(apply, "AddFriendType"), Wire.str(apply, "AddFriendTypeText"));
                // Type 22 tells the applicant. The acceptor needs no push because its own call
                // succeeded.
                event(u.id, a.id, 0, 22, new JsonObject(), List.of(a.id));
                return ok(null);
            }
            case "/contacts/deletefriend": {
                User f = friendOf(u, b, "friendUserId");
                // Both sides are removed at once, and no event is sent.
                u.friends.remove(f.id);
                f.friends.remove(u.id);
                return ok(null);
            }
            case "/contacts/changefriendremark": {
                User f = friendOf(u, b, "friendUserId");
                String remark = Wire.str(b, "newRemark");
                u.friends.get(f.id).remark = remark == null ? "" : remark;
                return ok(null);
            }
            case "/contacts/setisnodisturb": {
                User f = friendOf(u, b, "friendUserId");
                u.friends.get(f.id).noDisturb = Wire.bool(b, "isNoDisturb");
                return ok(null);
            }
            case "/contacts/setontop": {
                Friend f = u.friends.get(friendOf(u, b, "friendUserId").id);
                // A pin takes the next counter value, so the latest pin sorts highest (pins 5 then
                // 6). Unpinning sets 0.
                f.onTop = Wire.num(b, "isOntop") == 1 ? ++lastTopNum : 0;
                return ok(obj("type", 2, "topNum", f.onTop, "noDisturbStatus", f.noDisturb));
            }
            default:
                throw new Fail("没有这个接口: " + c.path);
        }
    }

    private void befriend(User u, User f, int type, String typeText) {
        // An existing record keeps its remark, mute and pin. Only the add type and text are
        // replaced.
        Friend fr = u.friends.computeIfAbsent(f.id, k -> new Friend());
        fr.type = type;
        fr.typeText = typeText == null ? "" : typeText;
    }

    // ---------------------------------------------------------------- groups

    JsonObject groupUser(Group g, Member m, User viewer) {
        User u = users.get(m.userId);
        Friend f = viewer.friends.get(m.userId);
        // A group nickname, when set, replaces the profile nickname. The remark is the viewer's
        // own remark for that member.
        return obj("UserId", m.userId, "GroupId", g.id, "LoginAccount", u.account,
                "UserNickname", m.nickname.isEmpty() ? u.nickname : m.nickname, "IsAdmin", m.admin,
                "SmallPhotoUrl", u.smallPhoto, "FriendRemark", f == null ? "" : f.remark, "quitGroup", m.quit);
    }

    JsonObject groupDetails(Group g, User viewer) {
        Member me = g.members.get(viewer.id);
        JsonArray list = new JsonArray();
        // Former members are listed too, each flagged by quitGroup.
        for (Member m : g.members.values()) {
            list.add(groupUser(g, m, viewer));
        }
        return obj("GroupId", g.id, "GroupName", g.name, "PhotoUrl", g.photo, "GroupNotice", g.notice,
                "UserNickname", me == null ? "" : me.nickname, "IsAdmin", me != null && me.admin,
                "IsCreater", g.owner == viewer.id, "IsOpenJoin", g.openJoin, "IsNoDisturb", me != null && me.noDisturb,
                "OnTopNum", me == null ? 0 : me.onTop, "quitGroup", g.isIn(viewer.id) ? 0 : 1,
                "IsGroupUser", g.isIn(viewer.id), "GroupUsers", list);
    }

    private Group memberGroup(User u, long groupId) {
        // Refuses groups that do not exist, are destroyed, or that the caller has left.
        Group g = groups.get(groupId);
        check(g != null && !g.destroyed, "群不存在或已解散");
        check(g.isIn(u.id), "你不在该群中");
        return g;
    }

    private void checkManager(Group g, User u) {
        // Expects a current member, as memberGroup guarantees, since a missing record would have
        // no admin flag to read.
        check(g.owner == u.id || g.members.get(u.id).admin, "只有群主或管理员可以操作");
    }

    private JsonArray userItems(Collection<Long> ids) {
        JsonArray a = new JsonArray();
        for (long id : ids) {
            a.add(obj("UserId", id, "UserNickName", users.get(id).nickname));
        }
        return a;
    }

    private List<Long> addMembers(Group g, List<Long> ids) {
        List<Long> added = new ArrayList<>();
        for (long id : ids) {
            // Unknown ids and current members are skipped. A former member is revived in the old
            // record, which keeps its nickname, mute and pin but loses admin.
            if (users.containsKey(id) && !g.isIn(id)) {
                Member m = g.members.computeIfAbsent(id, k -> new Member());
                m.userId = id;
                m.quit = 0;
                m.admin = false;
                added.add(id);
            }
        }
        return added;
    }

    private static JsonArray longs(Collection<Long> ids) {
        JsonArray a = new JsonArray();
        for (long id : ids) {
            a.add(id);
        }
        return a;
    }

    Reply group(Call c, User u) {
        JsonObject b = c.json();
        // Most group routes read groupId from the JSON body. The photo route instead overwrites it
        // from the multipart form.
        long gid = Wire.lng(b, "groupId");
        switch (c.path) {
            case "/group/creategroup": {
                List<Long> ids = Wire.ids(Wire.str(b, "GroupUsers"));
                ids.remove(u.id);
                // The creator is moved to the front, so the creator is the first member and the
                // first name in a generated title.
                ids.add(0, u.id);
                Group g = new Group();
                g.id = ++lastGroupId;
                g.owner = u.id;
                List<Long> added = addMembers(g, ids);
                String name = Wire.str(b, "GroupName");
                if (name == null || name.trim().isEmpty()) {
                    List<String> names = new ArrayList<>();
                    for (long id : added) {
                        names.add(users.get(id).nickname);
                    }
                    // Without a name, the title joins the added members' nicknames, creator first.
                    name = String.join("、", names);
                }
                g.name = name.trim();
                groups.put(g.id, g);
                // Type 11 goes to every member, the creator included, and lists everyone added.
                event(u.id, 0, g.id, 11, obj("UserItems", userItems(added)), g.active());
                return ok(obj("GroupId", g.id, "GroupName", g.name));
            }
            case "/group/getallgroup": {
                JsonArray a = new JsonArray();
                for (Group g : groups.values()) {
                    if (g.isIn(u.id)) {
                        a.add(obj("GroupId", g.id, "GroupName", g.name, "PhotoUrl", g.photo));
                    }
                }
                return ok(a);
            }
            case "/group/getusergroupdetailinfo": {
                Group g = groups.get(Wire.parseLong(c.q("groupId")));
                // Checks only for a member record, so someone who left can still read the details,
                // with quitGroup 1.
                check(g != null && g.members.containsKey(u.id), "你不在该群中");
                return ok(groupDetails(g, u));
            }
            case "/group/getbasicgroupinfo": {
                Group g = groups.get(Wire.parseLong(c.q("groupId")));
                check(g != null, "群不存在");
                return ok(obj("GroupId", g.id, "GroupName", g.name, "PhotoUrl", g.photo, "IsGroupUser", g.isIn(u.id),
                        "IsOpenJoin", g.openJoin, "quitGroup", g.isIn(u.id) ? 0 : 1));
            }
            case "/group/changegroupname": {
                Group g = memberGroup(u, gid);
                String name = Wire.str(b, "newName");
                check(name != null && !name.trim().isEmpty(), "请输入群名称");
                g.name = name.trim();
                event(u.id, 0, g.id, 14, obj("NewGroupName", g.name), g.active());
                return ok(null);
            }
            case "/group/changegroupphoto": {
                String photo = null;
                for (Wire.Part p : Wire.multipart(c.contentType, c.body)) {
                    if ("groupId".equalsIgnoreCase(p.name)) {
                        // The group id is taken from the form part, and any part with a file name
                        // is stored as the new photo.
                        gid = Wire.parseLong(p.text());
                    } else if (p.fileName != null) {
                        photo = store(p);
                    }
                }
                Group g = memberGroup(u, gid);
                check(photo != null, "上传失败");
                g.photo = photo;
                event(u.id, 0, g.id, 15, obj("NewGroupPhoto", g.photo), g.active());
                return ok(obj("SmallPhotoUrl", photo, "LargePhotoUrl", photo, "newPhotoUrl", photo));
            }
            case "/group/setnickname": {
                Group g = memberGroup(u, gid);
                String nick = Wire.str(b, "nickname");
                g.members.get(u.id).nickname = nick == null ? "" : nick.trim();
                event(u.id, 0, g.id, 18, obj("GroupUserNickname", g.members.get(u.id).nickname), g.active());
                return ok(null);
            }
            case "/group/setisopenjoin": {
                Group g = memberGroup(u, gid);
                checkManager(g, u);
                g.openJoin = Wire.num(b, "isOpenJoin") == 1;
                event(u.id, 0, g.id, 19, obj("IsOpenJoin", g.openJoin), g.active());
                return ok(null);
            }
            case "/group/setisnodisturb":
                memberGroup(u, gid).members.get(u.id).noDisturb = Wire.num(b, "isNoDisturb") == 1;
                return ok(null);
            case "/group/setontop": {
                Member m = memberGroup(u, gid).members.get(u.id);
                m.onTop = Wire.num(b, "isOntop") == 1 ? ++lastTopNum : 0;
                return ok(obj("type", 2, "status", m.onTop > 0 ? 1 : 0, "topNum", m.onTop));
            }
            case "/group/setgroupowner": {
                Group g = memberGroup(u, gid);
                check(g.owner == u.id, "只有群主可以转让群");
                long to = Wire.lng(b, "userId");
                check(g.isIn(to) && to != u.id, "对方不在该群中");
                g.owner = to;
                // The new owner's admin flag is cleared, so owner and admin never overlap. The old
                // owner is left without admin.
                g.members.get(to).admin = false;
                event(u.id, 0, g.id, 20, obj("GroupOwerUserId", to, "AdminUserId", to), g.active());
                return ok(null);
            }
            case "/group/setgroupadmin": {
                Group g = memberGroup(u, gid);
                check(g.owner == u.id, "只有群主可以设置管理员");
                // Duplicates collapse and the owner is dropped before the five-admin limit is
                // checked, so listing the owner does not count against it.
                Set<Long> want = new LinkedHashSet<>(Wire.ids(Wire.str(b, "userIds")));
                want.remove(g.owner);
                check(want.size() <= 5, "管理员最多5人");
                List<Long> added = new ArrayList<>(), removed = new ArrayList<>();
                for (Member m : g.members.values()) {
                    // Only current members can hold admin. Listed ids that have left are ignored,
                    // and ids not listed lose the flag.
                    boolean admin = m.quit == 0 && want.contains(m.userId);
                    if (admin != m.admin) {
                        (admin ? added : removed).add(m.userId);
                        m.admin = admin;
                    }
                }
                // Both lists are always sent, even when nothing changed.
                event(u.id, 0, g.id, 17, obj("AddedAdminUserIds", longs(added), "RemovedAdminUserIds", longs(removed)),
                        g.active());
                return ok(null);
            }
            case "/group/joingroup": {
                Group g = memberGroup(u, gid);
                // Any current member may add people. Only removal needs an owner or admin.
                List<Long> added = addMembers(g, Wire.ids(Wire.str(b, "userIds")));
                check(!added.isEmpty(), "没有可添加的成员");
                event(u.id, 0, g.id, 11, obj("UserItems", userItems(added)), g.active());
                return ok(null);
            }
            case "/group/removeusers": {
                Group g = memberGroup(u, gid);
                checkManager(g, u);
                // The recipient list is taken before anyone is marked, so removed users also get
                // the type 16 event.
                List<Long> all = g.active(), removed = new ArrayList<>();
                for (long id : Wire.ids(Wire.str(b, "userIds"))) {
                    // The owner and the caller cannot be removed this way.
                    if (g.isIn(id) && id != g.owner && id != u.id) {
                        Member m = g.members.get(id);
                        m.quit = 1;
                        m.admin = false;
                        removed.add(id);
                    }
                }
                check(!removed.isEmpty(), "没有可移除的成员");
                event(u.id, 0, g.id, 16, obj("RemovedUserIds", longs(removed)), all);
                return ok(null);
            }
            case "/group/retreatgroup": {
                Group g = memberGroup(u, gid);
                Member me = g.members.get(u.id);
                me.quit = 1;
                me.admin = false;
                List<Long> rest = g.active();
                // When the last member leaves, the group is destroyed with no event, because
                // nobody is left to tell.
                if (rest.isEmpty()) {
                    g.destroyed = true;
                } else {
                    event(u.id, 0, g.id, 12, obj("RetreatUserId", u.id), rest);
                    if (g.owner == u.id) {
                        // Ownership passes to the earliest-joined remaining member, and a type 20
                        // follows the type 12 notice.
                        g.owner = rest.get(0);
                        g.members.get(g.owner).admin = false;
                        event(u.id, 0, g.id, 20, obj("GroupOwerUserId", g.owner, "AdminUserId", g.owner), rest);
                    }
                }
                return ok(null);
            }
            case "/group/destroygroup": {
                Group g = memberGroup(u, gid);
                check(g.owner == u.id, "只有群主可以解散群");
                // Members are collected before the group is destroyed, and they are the ones that
                // receive type 13.
                List<Long> all = g.active();
                g.destroyed = true;
                event(u.id, 0, g.id, 13, new JsonObject(), all);
                return ok(null);
            }
            default:
                throw new Fail("没有这个接口: " + c.path);
        }
    }

    // ---------------------------------------------------------------- messages

    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** An IncomingMsgBean as the app reads it. */
    JsonObject bean(long id, long from, long toUser, long toGroup, int type, String content) {
        // Sender and group names and photos are read now, so a message shows the sender's profile
        // as it was when sent.
        long now = System.currentTimeMillis();
        User f = users.get(from);
        Group g = groups.get(toGroup);
        return obj("MsgId", id, "FromUserId", from, "ToUserId", toUser, "ToGroupId", toGroup, "MsgType", type,
                "Content", content, "Aes", 0, "SendTime", timeFormat.format(new Date(now)), "SendTicks", now,
                "AutoDel", 0, "ReplyMsgId", 0, "AtUserIds", "", "SendStatus", 0,
                "FromUserNickname", f == null ? null : f.nickname, "FromUserPhotoUrl", f == null ? null : f.smallPhoto,
                "ToGroupName", g == null ? null : g.name, "ToGroupPhotoUrl", g == null ? null : g.photo,
                "DealStatus", 0, "EncryptionType", 0, "DecryptStatus", 0);
    }

    /** Queues the message for the user until acked and pushes it to every verified socket. */
    void deliver(long to, JsonObject bean) {
        // Unknown recipients are dropped. Otherwise the message waits in pending until acked by a
        // heartbeat or by lastackmid at socket verification, even if no socket is open now.
        User r = users.get(to);
        if (r == null) {
            return;
        }
        // The message is queued before the push, so a push lost on a dying socket is sent again by
        // a later heartbeat or verification.
        r.pending.put(bean.get("MsgId").getAsLong(), bean);
        for (WebSocket ws : links.getOrDefault(to, new HashSet<>())) {
            push(ws, List.of(bean));
        }
    }

    void push(WebSocket ws, Collection<JsonObject> beans) {
        JsonArray data = new JsonArray();
        for (JsonObject b : beans) {
            data.add(b);
        }
        // Closed sockets are skipped rather than failing the whole delivery.
        if (ws.isOpen()) {
            ws.send(gson.toJson(obj("Type", 1, "Status", 1, "Data", data)));
        }
    }

    /** A server-made event (friend 21/22, group 11-20). */
    void event(long from, long toUser, long toGroup, int type, JsonObject content, Collection<Long> to) {
        // Group events carry the acting user inside the content as well as in FromUserId.
        if (toGroup != 0) {
            content.addProperty("FromUserId", from);
        }
        long id = ++lastMsgId;
        JsonObject bean = bean(id, from, toUser, toGroup, type, gson.toJson(content));
        // Marked as not user-sent, so read receipts for events are routed nowhere.
        sent.put(id, new Sent(from, toGroup, false));
        for (long r : to) {
            deliver(r, bean);
        }
    }

    /** A message a user sends (websocket frame or /Msg/SendMsg): its server id. */
    long send(User from, JsonObject f) {
        int type = Wire.num(f, "MsgType");
        String content = Wire.str(f, "Content");
        // Types 30, 41 and 42 are receipts. They carry no recipient and are routed per item by
        // receipts().
        if (type == 30 || type == 41 || type == 42) {
            return receipts(from, type, content);
        }
        long toUser = Wire.lng(f, "ToUserId"), toGroup = Wire.lng(f, "ToGroupId");
        long fromId = from.id;
        List<Long> to = new ArrayList<>();
        // Addressed to the sender's own id, outside a group, this is a sync to the sender's other
        // devices.
        if (toGroup == 0 && toUser == from.id) {
            // Addressed to the sender's own id (burn, delete on the other devices): it goes to
            // every device of the sender, as from the chat it names: its friend, or for a group no
            // user (0), since the devices drop what comes from their own id.
            JsonObject chat = Wire.parseObject(content);
            toGroup = Wire.lng(chat, "GroupId");
            // With FriendUserId 2001 the bean looks as if it came from 2001. With only GroupId
            // 500001 it comes from 0. With neither it comes from the sender.
            fromId = Wire.lng(chat, "FriendUserId") != 0 ? Wire.lng(chat, "FriendUserId") : toGroup != 0 ? 0 : from.id;
            to.add(from.id);
            if (type == 31 && Wire.num(chat, "isDeleteFavorite") == 1) {
                // 同时删除收藏的消息: the user's favourites of the deleted messages go as well.
                List<Long> deleted = new ArrayList<>();
                chat.getAsJsonArray("Msgs").forEach(m -> deleted.add(Wire.parseLong(m.getAsString())));
                from.favorites.removeIf(fav -> deleted.contains(Wire.lng(fav, "MsgId")));
            }
        } else if (toGroup != 0) {
            // Group sends are refused unless the sender is a current member. Everyone else active
            // receives it, and ToUserId is cleared.
            Group g = memberGroup(from, toGroup);
            to.addAll(g.active());
            to.remove(from.id);
            toUser = 0;
        } else if (toUser != from.id) {
            // An unknown or zero ToUserId is refused.
            check(users.containsKey(toUser), "用户不存在");
            to.add(toUser);
        }
        if (type == 10) {
            // A recall names the original MsgId in its content. Ids the server does not know are
            // let through, and known ones must be the caller's own.
            Sent orig = sent.get(Wire.lng(Wire.parseObject(content), "MsgId"));
            check(orig == null || orig.from == from.id, "只能撤回自己的消息");
        }
        long id = ++lastMsgId;
        JsonObject bean = bean(id, fromId, toUser, toGroup, type, content);
        // These fields come from the sender's frame. bean() had filled them with defaults.
        bean.addProperty("AutoDel", Wire.num(f, "AutoDel"));
        bean.addProperty("AtUserIds", Wire.str(f, "AtUserIds") == null ? "" : Wire.str(f, "AtUserIds"));
        bean.addProperty("ReplyMsgId", Wire.lng(f, "ReplyMsgId"));
        bean.addProperty("EncryptionType", Wire.num(f, "EncryptionType"));
        // Recorded as user-sent, so read receipts for it go back to the sender.
        sent.put(id, new Sent(from.id, toGroup, true));
        for (long r : to) {
            deliver(r, bean);
        }
        return id;
    }

    /** Receipts name no recipient: each item goes back to the sender of the message it names. */
    long receipts(User from, int type, String content) {
        // Malformed content, or content without a Msgs array, yields no items. The call still
        // returns a fresh id.
        JsonElement msgs = Wire.get(Wire.parseObject(content), "Msgs");
        Map<Long, JsonArray> byTarget = new LinkedHashMap<>();
        if (msgs != null && msgs.isJsonArray()) {
            for (JsonElement e : msgs.getAsJsonArray()) {
                if (!e.isJsonObject()) {
                    continue;
                }
                Sent s = sent.get(Wire.lng(e.getAsJsonObject(), "MsgId"));
                // A known user message goes back to its sender, and a server-made one is dropped.
                // An unknown id falls back to the item's own FromUserId.
                long target = s != null ? (s.byUser ? s.from : 0) : Wire.lng(e.getAsJsonObject(), "FromUserId");
                // Items pointing at the reader's own messages, or at unknown users, are skipped.
                if (target != 0 && target != from.id && users.containsKey(target)) {
                    byTarget.computeIfAbsent(target, k -> new JsonArray()).add(e);
                }
            }
        }
        long first = 0;
        for (Map.Entry<Long, JsonArray> en : byTarget.entrySet()) {
            // One bean per target, holding only that target's items. For example, items from two
            // senders make two messages.
            long id = ++lastMsgId;
            JsonObject c = new JsonObject();
            c.add("Msgs", en.getValue());
            sent.put(id, new Sent(from.id, 0, false));
            deliver(en.getKey(), bean(id, from.id, en.getKey(), 0, type, gson.toJson(c)));
            first = first == 0 ? id : first;
        }
        // The first bean's id answers the sender. If nothing was routed, a fresh id is still used
        // so the app gets a non-zero MsgId.
        return first != 0 ? first : ++lastMsgId;
    }

    Reply messages(Call c, User u) {
        JsonObject b = c.json();
        switch (c.path) {
            case "/msg/sendmsg":
                return ok(obj("Sn", Wire.num(b, "Sn"), "MsgId", send(u, b)));
            case "/msg/recallmsg": {
                // The recall request body itself becomes the content, so its MsgId is what the
                // ownership check in send reads.
                JsonObject f = obj("MsgType", 10, "ToUserId", Wire.lng(b, "ToUserId"), "ToGroupId", Wire.lng(b, "ToGroupId"),
                        "Content", gson.toJson(b));
                return ok(obj("MsgId", send(u, f)));
            }
            case "/msg/deletechatrecord": {
                if (Wire.num(b, "isDeleteFavorite") == 1) {
                    long friend = Wire.lng(b, "FriendUserId"), group = Wire.lng(b, "GroupId"), max = Wire.lng(b, "maxMsgId");
                    // Only favourites with a message id from this chat are removed, and only those
                    // up to maxMsgId when one is given (0 means all).
                    u.favorites.removeIf(fav -> Wire.lng(fav, "FriendUserId") == friend && Wire.lng(fav, "GroupId") == group
                            && Wire.lng(fav, "MsgId") != 0 && (max == 0 || Wire.lng(fav, "MsgId") <= max));
                }
                // The user's devices clear the chat too: type 33 to the user's own id, the ids as sent.
                send(u, obj("MsgType", 33, "ToUserId", u.id, "Content", gson.toJson(obj("FriendUserId", Wire.get(b, "FriendUserId"),
                        "GroupId", Wire.get(b, "GroupId"), "MaxMsgId", Wire.get(b, "maxMsgId")))));
                // The type 33 sync is sent before the reply, so the other devices hear of the
                // clear even if this reply is lost.
                return ok(null);
            }
            case "/msg/deletemsgs":
            case "/msg/autodelmsg":
                // Accepted with no server-side effect; deletion is local to the app.
                return ok(null);
            default:
                throw new Fail("没有这个接口: " + c.path);
        }
    }

    // ---------------------------------------------------------------- favourites

    Reply favorites(Call c, User u) {
        JsonObject b = c.json();
        switch (c.path) {
            case "/favorite/getallfavorite": {
                JsonArray a = new JsonArray();
                u.favorites.forEach(a::add);
                return ok(a);
            }
            case "/favorite/createfavorite": {
                long now = System.currentTimeMillis();
                check(Wire.str(b, "Content") != null, "收藏内容为空");
                JsonObject fav = obj("FavoriteId", ++lastFavoriteId, "ItemType", Wire.num(b, "ItemType"),
                        "Content", Wire.str(b, "Content"), "SourceInfo", Wire.str(b, "SourceInfo"),
                        "CreateTime", timeFormat.format(new Date(now)), "CreateTicks", now, "MsgId", Wire.lng(b, "MsgId"),
                        "FriendUserId", Wire.lng(b, "FriendUserId"), "GroupId", Wire.lng(b, "GroupId"));
                // New favourites go to the front, so the list is newest first.
                u.favorites.add(0, fav);
                return ok(fav);
            }
            case "/favorite/removefavorite": {
                long id = Wire.lng(b, "favoriteId");
                check(u.favorites.removeIf(f -> Wire.lng(f, "FavoriteId") == id), "收藏不存在");
                return ok(null);
            }
            case "/favorite/getallemoji": {
                JsonArray a = new JsonArray();
                u.emojis.forEach(a::add);
                return ok(a);
            }
            case "/favorite/createemoji": {
                check(Wire.str(b, "EmojiUrl") != null, "表情为空");
                // The whole request body is kept as the emoji record, with a server id and time
                // added.
                JsonObject e = b.deepCopy();
                e.addProperty("EmojiId", ++lastEmojiId);
                e.addProperty("CreateTime", timeFormat.format(new Date()));
                u.emojis.add(e);
                return ok(e);
            }
            case "/favorite/removeemoji": {
                long id = Wire.lng(b, "EmojiId");
                String url = Wire.str(b, "EmojiUrl");
                // A non-zero EmojiId removes by id. Otherwise the URL must match exactly.
                check(u.emojis.removeIf(e -> id != 0 ? Wire.lng(e, "EmojiId") == id : Wire.str(e, "EmojiUrl").equals(url)),
                        "表情不存在");
                return ok(null);
            }
            default:
                throw new Fail("没有这个接口: " + c.path);
        }
    }

    // ---------------------------------------------------------------- files

    /** Stores one uploaded part; the path it returns is what the app puts after baseUrl. */
    String store(Wire.Part p) {
        Stored s = new Stored();
        s.name = p.fileName == null ? "file" : p.fileName;
        s.data = p.data;
        int dot = s.name.lastIndexOf('.');
        // The extension is reduced to letters, digits and dots, so "photo.p n-g" keeps ".png". A
        // name without a dot gives an id with no extension.
        String ext = dot < 0 ? "" : s.name.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
        // The counter keeps ids unique. The random part only makes them harder to guess.
        String id = "f" + (++lastFileId) + "_" + Wire.token(4) + ext;
        files.put(id, s);
        return "/file/get?path=" + id;
    }

    Reply upload(Call c) {
        for (Wire.Part p : Wire.multipart(c.contentType, c.body)) {
            // The first part that has a file name, or is named "file", is stored. Later parts are
            // ignored.
            if (p.fileName != null || "file".equalsIgnoreCase(p.name)) {
                return ok(obj("Path", store(p), "Size", p.data.length, "FileName", p.fileName == null ? "file" : p.fileName));
            }
        }
        throw new Fail("上传失败：没有文件");
    }

    Reply download(Call c) {
        // An unknown or missing path gives a plain-text 404, not an envelope.
        Stored s = files.get(c.q("path"));
        Reply r = new Reply();
        if (s == null) {
            r.status = 404;
            r.type = "text/plain";
            r.body = "file not found".getBytes(StandardCharsets.UTF_8);
            return r;
        }
        String n = s.name.toLowerCase(Locale.ROOT);
        // The type follows the original file name's extension. Anything unrecognised is served as
        // octet-stream.
        r.type = n.endsWith(".png") ? "image/png" : n.endsWith(".jpg") || n.endsWith(".jpeg") ? "image/jpeg"
                : n.endsWith(".gif") ? "image/gif" : n.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
        r.body = s.data;
        return r;
    }

    // ---------------------------------------------------------------- key bundles

    /** Key bodies come as raw JSON or as URL-encoded JSON. */
    private JsonElement keyBody(Call c) {
        String text = new String(c.body, StandardCharsets.UTF_8).trim();
        // A body that does not start like JSON is URL-decoded first. Anything that still fails to
        // parse becomes a Fail.
        if (!text.startsWith("{") && !text.startsWith("[")) {
            text = Wire.decode(text);
        }
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            throw new Fail("密钥格式错误");
        }
    }

    /** The one-time pre-key list inside a bundle: its first array field. */
    private static String preKeyField(JsonObject bundle) {
        // JsonObject keeps insertion order, so "first" means first in the uploaded bundle.
        for (Map.Entry<String, JsonElement> e : bundle.entrySet()) {
            if (e.getValue().isJsonArray()) {
                return e.getKey();
            }
        }
        return null;
    }

    private static String signedField(JsonObject bundle) {
        for (String k : bundle.keySet()) {
            // Matched case-insensitively on the substring, so any key containing signedPreKey
            // counts.
            if (k.toLowerCase(Locale.ROOT).contains("signedprekey")) {
                return k;
            }
        }
        return null;
    }

    Reply keys(Call c, User u) {
        switch (c.path) {
            case "/encryption/updateuserkey":
            case "/auth/uploadkeys": {
                JsonElement e = keyBody(c);
                check(e.isJsonObject(), "密钥格式错误");
                // A new upload replaces the whole bundle, and the earlier pre-keys are discarded.
                u.keys = e.getAsJsonObject();
                String field = preKeyField(u.keys);
                // The pre-keys move out of the bundle into their own list, and an empty array is
                // left under the same key for getuserkey to fill.
                u.preKeys = field == null ? new JsonArray() : u.keys.remove(field).getAsJsonArray();
                if (field != null) {
                    u.keys.add(field, new JsonArray());
                }
                return ok(u.preKeys.size());
            }
            case "/auth/updateprekeys": {
                JsonElement e = keyBody(c);
                check(e.isJsonArray(), "密钥格式错误");
                // New pre-keys are appended behind the unused ones, and the reply is the new
                // count.
                u.preKeys.addAll(e.getAsJsonArray());
                return ok(u.preKeys.size());
            }
            case "/encryption/updatesignedprekey":
            case "/auth/updatesignedprekey": {
                JsonElement e = keyBody(c);
                check(e.isJsonObject(), "密钥格式错误");
                u.signedPreKey = e.getAsJsonObject();
                return ok(1);
            }
            case "/encryption/getprekeycount":
                return ok(u.preKeys.size());
            case "/encryption/getuserkey": {
                User o = users.get(Wire.parseLong(c.q("userId")));
                check(o != null && o.keys != null, "对方没有上传密钥");
                // The stored bundle is deep-copied, so filling the pre-key slot does not change
                // what is stored.
                JsonObject out = o.keys.deepCopy();
                String field = preKeyField(out);
                if (field != null && o.preKeys.size() > 0) {
                    // Each fetch hands out (and uses up) one one-time pre-key.
                    out.get(field).getAsJsonArray().add(o.preKeys.remove(0));
                }
                String signed = signedField(out);
                // A signed pre-key uploaded separately replaces the one in the bundle, but only if
                // the bundle has such a key.
                if (o.signedPreKey != null && signed != null) {
                    out.add(signed, o.signedPreKey);
                }
                return ok(out);
            }
            default:
                throw new Fail("没有这个接口: " + c.path);
        }
    }

    // ---------------------------------------------------------------- TLS for the fixed hosts

    /** Makes the key store if needed and (re)writes the trust store; returns the trust store. */
    public static File ensureTrustStore() throws Exception {
        // Makes the key store only if it is missing, and rewrites the trust store from it each
        // time.
        keyStoreFile();
        return trustStoreFile();
    }

    static File keyStoreFile() throws Exception {
        // Defaults to a file in the temp directory, so the certificate survives restarts and a
        // trust store written once stays valid.
        File ks = new File(System.getProperty("belrofen.server.keystore",
                new File(System.getProperty("java.io.tmpdir"), "belrofen-server.p12").getPath()));
        if (!ks.exists()) {
            // A self-signed certificate for the fixed host names, made once with the JDK's keytool.
            StringBuilder san = new StringBuilder("SAN=ip:" + HOST + ",dns:localhost");
            for (String h : FIXED_HOSTS) {
                san.append(",dns:").append(h);
            }
            // Runs the running JDK's keytool. The SAN covers the loopback IP, localhost and every
            // fixed host, so TLS clients that check host names accept it for each.
            Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                    "-genkeypair", "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=belrofen replacement server", "-ext", san.toString(), "-storetype", "PKCS12",
                    "-keystore", ks.getPath(), "-storepass", STORE_PASSWORD, "-keypass", STORE_PASSWORD)
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            // A non-zero keytool exit throws Fail, which callers outside routing see as a runtime
            // exception.
            check(p.waitFor() == 0, "keytool failed");
        }
        writeTrustStore(ks);
        return ks;
    }

    /** A trust store (PKCS12, password "changeit") holding only the server's certificate. */
    public static File trustStoreFile() {
        return new File(System.getProperty("belrofen.server.truststore",
                new File(System.getProperty("java.io.tmpdir"), "belrofen-server-trust.p12").getPath()));
    }

    private static void writeTrustStore(File ks) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(ks)) {
            keys.load(in, STORE_PASSWORD.toCharArray());
        }
        // Reads the alias "server" that the keytool call above creates.
        X509Certificate cert = (X509Certificate) keys.getCertificate("server");
        KeyStore trust = KeyStore.getInstance("PKCS12");
        // Loading null creates an empty store, so the trust store holds just the one certificate.
        trust.load(null, null);
        trust.setCertificateEntry("belrofen-server", cert);
        try (FileOutputStream out = new FileOutputStream(trustStoreFile())) {
            trust.store(out, STORE_PASSWORD.toCharArray());
        }
    }

    // =============================================================================== IM websocket

    /** Per-socket state: which user, the login passcode, verified or not, app in foreground. */
    static final class Link {
        /**
         * userId is set at login but counts only once verified is true. passcode proves the
         * verification frame follows a login on the same socket.
         */
        long userId;
        String passcode;
        boolean verified, foreground;
    }

    private final class Im extends WebSocketServer {
        /**
         * Released by onStart or by a server-level onError, so start can wait for the bind either
         * way.
         */
        final CountDownLatch started = new CountDownLatch(1);
        /**
         * Written on the websocket thread and read by start, hence volatile.
         */
        volatile Exception failure;

        Im(int port) {
            super(new InetSocketAddress(HOST, port));
            // Allows binding again right after a restart while old connections linger in
            // TIME_WAIT.
            setReuseAddr(true);
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            // Every socket gets a fresh, unverified Link, and frame relies on the attachment being
            // present.
            conn.setAttachment(new Link());
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            // Takes the server lock because links and users are also changed inside synchronized
            // route and frame.
            synchronized (ReplacementServer.this) {
                Link l = conn.getAttachment();
                Set<WebSocket> set = l == null ? null : links.get(l.userId);
                if (set != null) {
                    set.remove(conn);
                    // The disconnect time becomes the last-online time shown to friends.
                    users.get(l.userId).lastOnline = System.currentTimeMillis();
                }
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            // frame is synchronized on the server, so socket messages and HTTP routes never
            // interleave their state changes.
            frame(conn, message);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            // A null connection means the server itself failed, such as a bind error. The failure
            // is recorded and start is released.
            if (conn == null) {
                failure = ex;
                started.countDown();
            }
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onWebsocketPing(WebSocket conn, Framedata f) {
            // The superclass call keeps the normal pong reply.
            super.onWebsocketPing(conn, f);
            Link l = conn.getAttachment();
            if (l != null) {
                // The app pings "op" while in the foreground and an empty payload otherwise.
                l.foreground = f.getPayloadData().remaining() > 0;
            }
        }
    }

    synchronized void frame(WebSocket conn, String text) {
        JsonObject f = Wire.parseObject(text);
        Link l = conn.getAttachment();
        String cmd = Wire.str(f, "cmd");
        // Frames with cmd are the handshake: login, then verification. Frames with MsgType are
        // messages, and anything else is ignored.
        if (cmd != null) {
            // The login frame names no user: the WsToken registered at /Auth/Login does.
            Long uid = wsTokens.get(Wire.str(f, "token"));
            JsonObject r = obj("cmd", cmd);
            // An unregistered token, or an unknown command, gets Status 401.
            if ("login".equals(cmd) && uid != null) {
                l.userId = uid;
                l.passcode = Wire.token(8);
                // Logging in again on the same socket resets verification until the new passcode
                // is confirmed.
                l.verified = false;
                r.addProperty("Status", 1);
                r.addProperty("passcode", l.passcode);
            } else if ("verification".equals(cmd) && uid != null && l.passcode != null && uid == l.userId
                    && Wire.lng(f, "uid") == uid) {
                l.verified = true;
                links.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(conn);
                r.addProperty("Status", 1);
                // The verification reply goes first, so the app is verified before any backlog
                // reaches it.
                conn.send(gson.toJson(r));
                User u = users.get(uid);
                u.lastOnline = System.currentTimeMillis();
                // lastackmid clears what the app already has. The rest of pending is then pushed
                // in id order.
                ack(u, Wire.lng(f, "lastackmid"));
                if (!u.pending.isEmpty()) {
                    push(conn, u.pending.values());
                }
                return;
            } else {
                r.addProperty("Status", 401);
                r.addProperty("Msg", "登录失效");
            }
            conn.send(gson.toJson(r));
            return;
        }
        if (Wire.get(f, "MsgType") == null) {
            return;
        }
        JsonObject reply = obj("Type", 2);
        // Sn and SendSerialNo are echoed so the app can match this Type 2 reply to its send.
        JsonObject data = obj("Sn", Wire.num(f, "Sn"), "SendSerialNo", Wire.str(f, "SendSerialNo"));
        // Messages on a socket that has not verified are answered with 401, not sent.
        if (!l.verified) {
            reply.addProperty("Status", 401);
            reply.addProperty("Msg", "登录失效");
        } else {
            try {
                data.addProperty("MsgId", send(users.get(l.userId), f));
                reply.addProperty("Status", 1);
                reply.addProperty("Msg", "ok");
            } catch (Fail e) {
                reply.addProperty("Status", 0);
                reply.addProperty("Msg", e.getMessage());
            }
        }
        reply.add("Data", data);
        conn.send(gson.toJson(reply));
    }

    // =============================================================================== UDP relay

    /**
     * Call media: a datagram is did(4) serial(4) userId(4) length(2) payload, ints big-endian.
     * The sender gets the serial back as decimal text; every other member of the same call gets
     * {"L":["base64(payload)"]}. A bare 4-byte datagram is a speed probe, answered the same way.
     */
    private final class Relay extends Thread {
        final DatagramSocket socket;
        /**
         * Call id to user id to that user's last UDP address. It is filled by start_session and by
         * the datagrams themselves.
         */
        final Map<Integer, Map<Integer, SocketAddress>> calls = new ConcurrentHashMap<>();

        Relay(int port) throws Exception {
            super("udp-relay");
            setDaemon(true);
            socket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(HOST), port));
        }

        @Override
        public void run() {
            // One buffer is reused for every datagram, which is why each payload is copied out
            // before forwarding.
            byte[] buf = new byte[65536];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket p = new DatagramPacket(buf, buf.length);
                    socket.receive(p);
                    ByteBuffer in = ByteBuffer.wrap(p.getData(), p.getOffset(), p.getLength());
                    // A 4-byte probe gets back its own value as decimal text, with nothing
                    // forwarded.
                    if (p.getLength() == 4) {
                        send(String.valueOf(in.getInt()), p.getSocketAddress());
                        continue;
                    }
                    // Datagrams too short for the 14-byte header are dropped silently.
                    if (p.getLength() < 14) {
                        continue;
                    }
                    int did = in.getInt(), serial = in.getInt(), user = in.getInt();
                    // The serial is echoed to the sender before forwarding, as the
                    // acknowledgement.
                    send(String.valueOf(serial), p.getSocketAddress());
                    // A call id the relay has not seen gets a member map on the spot, so media
                    // works even without start_session.
                    Map<Integer, SocketAddress> members = calls.computeIfAbsent(did, k -> new ConcurrentHashMap<>());
                    // Each datagram refreshes the sender's address, so a member whose port changes
                    // keeps receiving.
                    members.put(user, p.getSocketAddress());
                    // The two-byte length field is not read: everything after the 14-byte header
                    // is taken as the payload, so a 114-byte datagram forwards 100 bytes.
                    byte[] payload = new byte[p.getLength() - 14];
                    System.arraycopy(p.getData(), p.getOffset() + 14, payload, 0, payload.length);
                    String media = "{\"L\":[\"" + Base64.getEncoder().encodeToString(payload) + "\"]}";
                    for (Iterator<Map.Entry<Integer, SocketAddress>> it = members.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<Integer, SocketAddress> m = it.next();
                        // Every member except the sender gets the payload, including members whose
                        // datagrams arrived long ago.
                        if (m.getKey() != user) {
                            send(media, m.getValue());
                        }
                    }
                } catch (Exception e) {
                    // An error after the socket was closed is the normal way the loop ends during
                    // stop, so it is not logged.
                    if (!socket.isClosed()) {
                        log("relay: " + e);
                    }
                }
            }
        }

        private void send(String text, SocketAddress to) throws Exception {
            // Replies and forwarded media are UTF-8 text. The payload travels as base64 inside the
            // JSON built above.
            byte[] b = text.getBytes(StandardCharsets.UTF_8);
            socket.send(new DatagramPacket(b, b.length, to));
        }
    }
}
