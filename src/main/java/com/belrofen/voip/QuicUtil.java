/*
 * Makes the app's VoIP signalling HTTP requests through a shared Cronet engine with QUIC enabled,
 * and falls back to the platform URL connection when the engine cannot open one. A caller starts a
 * call with startSession. On one of two pool threads it fetches a session object holding a did,
 * then asks for an access endpoint signed with an MD5 hash token, and reports each stage to a
 * VoipObjectListener. The callee side enters directly at the public getAccessPoint. Both fetch
 * steps retry themselves recursively and share static attempt counters, the newest call token and
 * the open connection, so starting a new session stops the retries of an older one. Other helpers
 * fire a push message, load the access endpoint list into SystemConfigure, and copy UDP host
 * settings from an IP lookup into ApiConstants before posting a line-change event.
 */
package com.belrofen.voip;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belrofen.activity.MainActivity;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.bean.IPInfoResBody;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.ApiService;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.SystemConfigure;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.chromium.net.CronetEngine;
import org.greenrobot.eventbus.EventBus;

/**
 * All request methods are static; the single instance exists so that its constructor builds the
 * Cronet engine.
 */
public class QuicUtil<T> {
    private static final String TAG = "QuicUtil";
    /**
     * With LINE_END and Boundary these are the pieces of a multipart/form-data body, where each
     * part opens with TWO_HYPHENS + Boundary + LINE_END.
     */
    public static String TWO_HYPHENS = "--";

    public static String LINE_END = "\r\n";

    public static String Boundary = "gc0p4Jq0M2Yt08jU534c0p";
    /**
     * Attempt counters for the two fetch steps, reset at the start of each session; with the "> 3"
     * checks each step gets at most four attempts, counted 0 through 3, before the fifth call
     * returns null.
     */
    public static int FetchAccessPointTimes = 0;
    public static int FetchDidTimes = 0;
    /**
     * Token of the newest session only; a retry whose token no longer matches (compared
     * case-insensitively) stops and returns null.
     */
    private static String lastCallHashToken;
    public static String pullNo = "";
    public static int sendNo = 0;
    private static HttpURLConnection pubUrlConnection;
    /**
     * Kept statically so a new attempt can disconnect the connection an earlier attempt left open
     * when it returned early to retry.
     */
    private static HttpURLConnection pointUrlConnection;
    private static HttpURLConnection didUrlConnection;
    private static HttpURLConnection subUrlConnection;
    /**
     * Two worker threads, so at most two of the queued session, endpoint, push or config tasks run
     * at once and the rest wait.
     */
    private static ExecutorService fixedThreadPool = Executors.newFixedThreadPool(2);

    Executor executor = Executors.newSingleThreadExecutor();
    private static QuicUtil instance;


    /**
     * Building the engine here ties its creation to the first getInstance call, which getCronetEng
     * relies on.
     */
    private QuicUtil() {
        getCronetEngine();
    }

    public static synchronized QuicUtil getInstance() {
        if (instance == null) {
            instance = new QuicUtil();
        }
        return instance;
    }

    /**
     * Stays null if the builder threw; createHttpURLConnection then falls back to a plain
     * connection.
     */
    private static CronetEngine cronetEngine;


    //quic 推送消息
    public static <T> void publish(String key, String content) {
        // key and content are inserted as given, so they must already be URL-safe; a VoipUrl
        // starting with "wss:" swaps the base for the fixed gateway host below.
        String url = String.format(ApiConstants.VoipUrl + "/get_push?id=%s&data=%s", key, content);
        if (ApiConstants.VoipUrl.startsWith("wss:")) {
            url = String.format("https://call-gateway.example/get_push?id=%s&data=%s", key, content);
        }
        String urlFinal = url;
        // Runs off the caller's thread; the caller gets no result and failures are only logged.
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection userUrlConnection = QuicUtil.createHttpURLConnection(getCronetEng(), urlFinal);
                    userUrlConnection.setReadTimeout(10000);
                    userUrlConnection.setRequestMethod("GET");
                    userUrlConnection.setChunkedStreamingMode(20 * 1024);
                    userUrlConnection.connect();
                    int resCode = userUrlConnection.getResponseCode();
                    // An error status is only logged; there is no retry and the body is not read.
                    if (resCode >= 400) {
                        InputStream is = userUrlConnection.getErrorStream();
                        Log.i(TAG, "postFileRequestByUrl failed code = " + userUrlConnection.getResponseCode());
                    }
                    userUrlConnection.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Writes the string's bytes, in the platform default charset, to the shared publish connection
     * and reads its status; any exception is printed and swallowed.
     */
    public static <T> void publishInOne(String url) {
        try {
            DataOutputStream writer = new DataOutputStream(pubUrlConnection.getOutputStream());
            writer.write(url.getBytes());
            writer.flush();
            int resCode = pubUrlConnection.getResponseCode();
            if (resCode >= 400) {
                InputStream is = pubUrlConnection.getErrorStream();
                Log.i(TAG, "postFileRequestByUrl failed code = " + pubUrlConnection.getResponseCode());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the access endpoint list and stores it in SystemConfigure keyed by country and region.
     */
    public static <T> void getVoipConfig(QuicUtil.GetAccessPointListener getAccessPointListener) {
        ApiFactory.requestPost(ApiFactory.createApi(ApiService.class).getVoipAccessPoint(), new ApiFactory.IResponseListener<ApiResponse<List<VoipAccessEndpoint>>>() {
            @Override
            public void onSuccess(ApiResponse<List<VoipAccessEndpoint>> response) {
                if (response.getStatus() == 1) {
                    HashMap<String, VoipAccessEndpoint> epMap = new HashMap<>();
                    List<VoipAccessEndpoint> epList = response.getData();
                    // Missing country or region become empty, so country "US" with no region gives
                    // key "US_" and neither gives "_"; a later entry with the same key replaces
                    // the earlier one.
                    for (VoipAccessEndpoint bean : epList) {
                        String country = bean.getCountry();
                        String region = bean.getRegion();
                        country = TextUtils.isEmpty(country) ? "" : country;
                        region = TextUtils.isEmpty(region) ? "" : region;
                        epMap.put(country + "_" + region, bean);
                    }
                    SystemConfigure.setVoipAccessEndpointMap(epMap);
                }
                // Fires on any successful HTTP reply, so a status other than 1 still reports
                // success but leaves the stored map unchanged.
                if (getAccessPointListener != null) {
                    getAccessPointListener.onSuccessful();
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (getAccessPointListener != null) {
                    getAccessPointListener.onFailed();
                }
            }
        });
    }

    /**
     * Requires a non-null listener, which is called without a check: onStartSessionOk after the
     * did arrives, then onGetPointOk or onFailed, with onFailed possibly given null.
     */
    public static <T> void startSession(String callHashToken, String content, String caller, QuicUtil.VoipObjectListener voipObjectListener) {
        // Set before the task is queued, so from now on retries still running for an earlier
        // session see a mismatched token and stop.
        lastCallHashToken = callHashToken;
        String url = "https://call-gateway.example/start_session?" + content;
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
        FetchDidTimes = 0;
        FetchAccessPointTimes = 0;
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                VoipObject voipObject = getDid(url, callHashToken, gson);
                // getDid itself retries only on a missing or non-positive did, so the 200 status
                // check is made here.
                if (voipObject != null && voipObject.getStatusCode() == 200) {
                    voipObjectListener.onStartSessionOk(voipObject);
                    // The endpoint request is signed with the MD5 of "caller-did-salt"; for caller
                    // "100" and did 42 that is md5("100-42-" + salt).
                    String hashToken = Voip.md5(String.format("%s-%s-%s", caller, voipObject.getDid(), Voip.getSalt()));
                    String content1 = String.format("caller=%s&did=%s", caller, voipObject.getDid());
                    String urlFinal = "https://call-gateway.example/get_access_endpoint?" + content1;
                    VoipObject voipObject1 = getAccessPoint(callHashToken, urlFinal, hashToken, gson, voipObjectListener);
                    if (voipObject1 != null && voipObject1.getStatusCode() == 200) {
                        // The endpoint reply does not carry the did, so it is copied from the
                        // session reply before being handed on.
                        voipObject1.setDid(voipObject.getDid());
                        voipObjectListener.onGetPointOk(voipObject1);
                    } else {
                        voipObjectListener.onFailed(voipObject1);
                    }
                } else {
                    voipObjectListener.onFailed(voipObject);
                }
            }
        });
    }

    /**
     * Fetches the session object with the call token in the "hashtoken" header and calls itself
     * again on bad or failed replies until the token check or attempt cap stops it.
     */
    private static VoipObject getDid(String url, String callHashToken, Gson gson) {
        if (!callHashToken.equalsIgnoreCase(lastCallHashToken)) {
            return null;
        }
        if (FetchDidTimes > 3) {
            return null;
        }
        FetchDidTimes++;
        VoipObject voipObject = null;
        InputStream responseStream = null;
        try {
            try {
                //使用Cronet引擎
                if (didUrlConnection != null) {
                    // Retries return before reaching the disconnect further down, so each attempt
                    // first closes whatever the previous one left open.
                    didUrlConnection.disconnect();
                    didUrlConnection = null;
                }
                didUrlConnection = QuicUtil.createHttpURLConnection(getCronetEng(), url);
                didUrlConnection.setReadTimeout(5 * 1000);
                didUrlConnection.setRequestMethod("GET");
                didUrlConnection.setRequestProperty("hashtoken", callHashToken);//header
                didUrlConnection.setChunkedStreamingMode(20 * 1024);
                didUrlConnection.connect();
                int resCode = didUrlConnection.getResponseCode();
                // An HTTP error status is not retried: voipObject stays null and null is returned
                // after disconnecting.
                if (resCode >= 400) {
                    InputStream is = didUrlConnection.getErrorStream();
                    Log.i(TAG, "postFileRequestByUrl failed code = " + didUrlConnection.getResponseCode());
                    responseStream = null;
                } else {
                    responseStream = didUrlConnection.getInputStream();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] tmp = new byte[20 * 1024];
                    int readed = 0;
                    // Collects the body in 20 KB chunks until read returns -1 at end of stream,
                    // then decodes it as UTF-8.
                    while ((readed = responseStream.read(tmp)) > 0) {
                        buffer.write(tmp, 0, readed);
                    }
                    String content = buffer.toString("utf-8");
                    Log.i(TAG, "startSession content = " + content);
                    voipObject = gson.fromJson(content, VoipObject.class);
                    // A null parse or a did of 0 or less counts as no session, and the retry uses
                    // up one of the four attempts.
                    if (voipObject == null || voipObject.getDid() <= 0) {
                        return getDid(url, callHashToken, gson);
                    }
                }
                didUrlConnection.disconnect();
                didUrlConnection = null;
            } catch (Exception e) {
                Log.e(TAG, "get did error : " + e.getMessage());
                e.printStackTrace();
                // Any exception, including a read timeout after 5 seconds, leads to another
                // attempt under the same cap.
                return getDid(url, callHashToken, gson);
            }
        } finally {
            // Runs after any nested retry has returned, closing only this attempt's stream.
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return voipObject;
    }

    /**
     * Callee-side entry; the counters and token are reset on the worker thread when the task runs,
     * not when it is queued.
     */
    public static void getAccessPoint(String callHashToken, String callee, String did, QuicUtil.VoipObjectListener voipObjectListener) {
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                FetchAccessPointTimes = 0;
                FetchDidTimes = 0;
                lastCallHashToken = callHashToken;
                // Signs with the callee in place of the caller, giving md5("callee-did-salt"), and
                // sends "callee=" in the query.
                String hashToken = Voip.md5(String.format("%s-%s-%s", callee, did, Voip.getSalt()));
                String content = String.format("callee=%s&did=%s", callee, did);
                String urlFinal = "https://call-gateway.example/get_access_endpoint?" + content;
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                VoipObject voipObject1 = getAccessPoint(callHashToken, urlFinal, hashToken, gson, voipObjectListener);
                // Unlike startSession, the did is not copied into the result here.
                if (voipObject1 != null && voipObject1.getStatusCode() == 200) {
                    voipObjectListener.onGetPointOk(voipObject1);
                } else {
                    voipObjectListener.onFailed(voipObject1);
                }
            }
        });
    }

    /**
     * Fetches the access endpoint with a 15 second read timeout, and reports every failed attempt
     * to the listener as a VoipObject whose message holds the URL and the cause.
     */
    private static VoipObject getAccessPoint(String callHashToken, String urlFinal, String hashToken, Gson gson, QuicUtil.VoipObjectListener listener) {
        if (!callHashToken.equalsIgnoreCase(lastCallHashToken)) {
            return null;
        }
        if (FetchAccessPointTimes > 3) {
            return null;
        }
        FetchAccessPointTimes++;
        VoipObject voipObject = null;
        InputStream responseStream = null;
        try {
            try {
                //使用Cronet引擎
                if (pointUrlConnection != null) {
                    pointUrlConnection.disconnect();
                    pointUrlConnection = null;
                }
                pointUrlConnection = QuicUtil.createHttpURLConnection(getCronetEng(), urlFinal);
                pointUrlConnection.setReadTimeout(15 * 1000);
                pointUrlConnection.setRequestMethod("GET");
                pointUrlConnection.setRequestProperty("hashtoken", hashToken);//header
                pointUrlConnection.setChunkedStreamingMode(20 * 1024);
                pointUrlConnection.connect();
                int resCode = pointUrlConnection.getResponseCode();
                // An HTTP error status sends one onFailed and then returns null without retrying,
                // so the public callers follow with a second onFailed(null).
                if (resCode >= 400) {
                    InputStream is = pointUrlConnection.getErrorStream();
                    Log.i(TAG, "postFileRequestByUrl failed code = " + resCode);
                    if (listener != null) {
                        VoipObject errorVoobj = new VoipObject();
                        errorVoobj.setMsg("getAccessPoint异常：urlFinal=" + urlFinal + "、responseCode=" + resCode);
                        listener.onFailed(errorVoobj);
                    }
                    responseStream = null;
                } else {
                    responseStream = pointUrlConnection.getInputStream();
                    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                    byte[] tmp = new byte[20 * 1024];
                    int readed = 0;
                    while ((readed = responseStream.read(tmp)) > 0) {
                        buffer.write(tmp, 0, readed);
                    }
                    String content = buffer.toString("utf-8");
                    Log.i(TAG, "getAccessPoint url=" + urlFinal + "、content = " + content);
                    voipObject = gson.fromJson(content, VoipObject.class);
                    // A reply that parses but lacks status 200 is reported and then retried, so if
                    // every attempt is bad the listener sees up to four of these reports before
                    // the final result.
                    if (voipObject == null || voipObject.getStatusCode() != 200) {
                        if (listener != null) {
                            VoipObject errorVoobj = new VoipObject();
                            errorVoobj.setMsg("getAccessPoint异常：urlFinal=" + urlFinal + "、voipObject content=" + content);
                            listener.onFailed(errorVoobj);
                        }
                        return getAccessPoint(callHashToken, urlFinal, hashToken, gson, listener);
                    }
                }
                pointUrlConnection.disconnect();
                pointUrlConnection = null;
            } catch (Exception e) {
                Log.e(TAG, "getAccessPoint error : " + e.getMessage());
                e.printStackTrace();
                if (listener != null) {
                    VoipObject errorVoobj = new VoipObject();
                    errorVoobj.setMsg("getAccessPoint异常：urlFinal=" + urlFinal + "、error=" + e.getMessage());
                    listener.onFailed(errorVoobj);
                }
                return getAccessPoint(callHashToken, urlFinal, hashToken, gson, listener);
            }
        } finally {
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Non-null only when the last attempt parsed a reply with status 200.
        return voipObject;
    }

    /**
     * Looks up this device's public IP details and, when a UDP host is given, points the local UDP
     * main and backup lines at it.
     */
    public static void getVoipUrlConfig(GetConfigListener getConfigListener) {
        fixedThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                String urlPath = "https://ipinfo-host.example/voip/service/getIpInfo.php?ip=myip";
                HttpURLConnection userUrlConnection = QuicUtil.createHttpURLConnection(getCronetEng(), urlPath);
                userUrlConnection.setUseCaches(false);
                userUrlConnection.setChunkedStreamingMode(20 * 1024);
                userUrlConnection.setReadTimeout(20000); //设置读取超时时间为20秒
                userUrlConnection.setChunkedStreamingMode(20 * 1024);
                long pingStart = System.currentTimeMillis();
                try {
                    InputStream responseStream;
                    userUrlConnection.setRequestMethod("GET");
                    userUrlConnection.connect();
                    int resCode = userUrlConnection.getResponseCode();
                    // An error status calls neither listener method, so the caller gets no reply
                    // at all.
                    if (resCode >= 400) {
                        InputStream is = userUrlConnection.getErrorStream();
                        Log.i(TAG, "postFileRequestByUrl failed code = " + userUrlConnection.getResponseCode());
                    } else {
                        responseStream = userUrlConnection.getInputStream();
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        byte[] tmp = new byte[20 * 1024];
                        int readed = 0;
                        while ((readed = responseStream.read(tmp)) > 0) {
                            buffer.write(tmp, 0, readed);
                        }
                        String content = buffer.toString("utf-8");
                        Gson gson = new Gson();
                        IPInfoResBody resonBody = gson.fromJson(content, IPInfoResBody.class);
                        // Throws if the body parses to null; that lands in the catch and reports
                        // onFailed.
                        IPInfoResBody.DetailData data = resonBody.getData();
                        // A reply without data ends here and is reported through onFailed.
                        if (data == null) {
                            userUrlConnection.disconnect();
                            if (getConfigListener != null) {
                                getConfigListener.onFailed();
                            }
                            return;
                        }
                        // Host, port and the backup pair are replaced only together and only when
                        // a main UDP host is present.
                        if (!TextUtils.isEmpty(data.getUdp_host())) {
                            ApiConstants.VoipLocalUrl = data.getUdp_host();
                            ApiConstants.VoipLocalPort = data.getUdp_port();

                            ApiConstants.VoipLocalBackupUrl = data.getUdp_host_backup();
                            ApiConstants.VoipLocalBackupPort = data.getUdp_port_backup();
                        }
                        // Success and the line-change event are sent even when no UDP host came
                        // back and ApiConstants was left unchanged.
                        if (getConfigListener != null) {
                            getConfigListener.onSuccessful();
                        }
                        //通知UDP连接切换本地连接
                        EventBus.getDefault().post(new EventBusPostBody.UdpMainLineChangeBody(true));
                    }
                    userUrlConnection.disconnect();
                } catch (Exception e) {
                    // Also reached from read timeouts, which fire after 20 seconds without data.
                    if (getConfigListener != null) {
                        getConfigListener.onFailed();
                    }
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns a Cronet-backed connection when the engine opens one, otherwise a platform
     * connection, and null if both fail.
     */
    public static HttpURLConnection createHttpURLConnection(CronetEngine engine, String urlPath) {
        HttpURLConnection httpURLConnection = null;
        try {
            // A null engine makes this call throw, which sends the request down the platform
            // fallback.
            httpURLConnection = (HttpURLConnection) engine.openConnection(new URL(urlPath));
        } catch (Exception e) {
            Log.d(TAG, "createHttpURLConnection error, not cronetEngine: " + e.getMessage());
            try {
                httpURLConnection = (HttpURLConnection) new URL(urlPath).openConnection();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
        return httpURLConnection;
    }

    /**=========================获取CronetEngine begin=========================**/

    public static synchronized CronetEngine getCronetEng() {
        // Only the first getInstance call runs the constructor, so if that first build failed
        // later calls still return null rather than building again.
        if (cronetEngine == null) {
            getInstance();
            return cronetEngine;
        } else {
            return cronetEngine;
        }
    }

    /**
     * Needs MainActivity.MainActivityInstance to be set as the builder context; any exception is
     * printed and leaves the engine null.
     */
    private static synchronized CronetEngine getCronetEngine() {
        if (cronetEngine == null) {
            try {
                // Disables Cronet's HTTP cache and gives QUIC hints for the two service hosts on
                // port 443, so those hosts can use QUIC from the first request.
                cronetEngine = new CronetEngine.Builder(MainActivity.MainActivityInstance)
                        .enableHttpCache(CronetEngine.Builder.HTTP_CACHE_DISABLED, 1024 * 100)
                        .addQuicHint("edge-node.example", 443, 443)
                        .addQuicHint("call-gateway.example", 443, 443)
                        .enableQuic(true).build();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cronetEngine;
    }

    private static void get() {}

    /**
     * Used by getVoipConfig; onSuccessful means the request succeeded, not that the status was 1.
     */
    public interface GetAccessPointListener {
        void onSuccessful();

        void onFailed();
    }

    /**
     * onFailed is called on an empty data reply or an exception, but not on an HTTP error status.
     */
    public interface GetConfigListener {
        void onSuccessful();

        void onFailed();
    }

    /**
     * onFailed may be called more than once per call and may receive null when no reply object
     * exists.
     */
    public interface VoipObjectListener {
        void onStartSessionOk(VoipObject voipObject);

        void onGetPointOk(VoipObject voipObject);

        void onFailed(VoipObject voipObject);
    }
}
