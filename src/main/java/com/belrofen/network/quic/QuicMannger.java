/*
 * Keeps one shared Cronet engine with QUIC enabled, tracks in-flight Cronet requests by a
 * caller-supplied key, and holds an in-memory cookie store. Callers register each request with
 * addRequestToMap, which schedules a timeout on the QuicThreadFactory timer pool. Whichever comes
 * first, the timeout task or removeRequest, takes the entry out of requestHashMap, so a timeout
 * cancels the request and reports failure only if the request was still registered. callBack and
 * the timeout task both deliver results on the main looper. Each setCookie call stores into
 * cookMap and saves the whole store to SystemConfigure as one name=value string.
 */
package com.belrofen.network.quic;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.belrofen.app.App;
import com.belrofen.network.ApiConstants;
import com.belrofen.network.ApiFactory;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.utils.Logger;
import com.belrofen.utils.SpeedUtils;
import com.belrofen.utils.SystemConfigure;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.chromium.net.CronetEngine;
import org.chromium.net.UrlRequest;

/**
 * 支持quic
 */
public class QuicMannger {

    private static final String TAG = "QuicMannger";
    /**
     * Created lazily by getCronetEng and stays null if building fails; destory clears it so that
     * the next getCronetEng call builds a new engine.
     */
    public static CronetEngine cronetEngine = null;
    /**
     * Only reset to false in this class, when a CheckToken request times out.
     */
    public static AtomicBoolean cookieChecking = new AtomicBoolean(false);
    /**
     * In-flight requests keyed by timeKey; an entry is present only while neither the timeout task
     * nor removeRequest has taken it out.
     */
    public static ConcurrentHashMap<String, UrlRequest> requestHashMap = new ConcurrentHashMap<>();
    /**
     * Keyed by cookie name, so a later cookie with the same name replaces the earlier one; access
     * is guarded by synchronizing on the map itself.
     */
    private static Map<String, Cookie> cookMap = new HashMap<>();

    /**
     * Synchronized so that concurrent first calls build only one engine.
     */
    public static synchronized CronetEngine getCronetEng(){

        if (cronetEngine == null){
            try {
                // The QUIC hints mark each listed host as speaking QUIC on port 443, so Cronet can
                // try QUIC on the first connection; a build failure is only printed and leaves the
                // engine null.
                cronetEngine = new CronetEngine.Builder(App.getInstance())
                        // 不使用http缓存 102400b = 100k
                        .enableHttpCache(CronetEngine.Builder.HTTP_CACHE_DISABLED, 100 * 1024)
                        // quic hint
                       .addQuicHint("f5.quic-host.example", 443, 443)
                       .addQuicHint("f51.quic-host.example", 443, 443)
                       .addQuicHint("f52.quic-host.example", 443, 443)
                       .addQuicHint("f53.quic-host.example", 443, 443)
                       .addQuicHint("f54.quic-host.example", 443, 443)
                       .addQuicHint("pre.quic-host.example", 443, 443)
                        // 启用QUIC
                        .enableQuic(true)
                        .build();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        // Callers must handle null here when the engine could not be built.
        return cronetEngine;


    }

    /** 移除request和线程 */
    public static void removeRequest(final String timeKey,int type,String url,Runnable runnable){

        // Ensures the pool exists; removing the runnable from its queue drops the task only if it
        // has not started yet.
        QuicThreadFactory.getInstance() ;
        QuicThreadFactory.getThreadPool().getQueue().remove(runnable);

        // Logs only when the key was still registered, so a request the timeout already took is
        // not logged twice; type 1 is logged as a success and any other value as a failure.
        if (QuicMannger.requestHashMap.containsKey(timeKey)){
            QuicMannger.requestHashMap.remove(timeKey);
            if (1==type)
            {
                Log.d("▒░▒░▒░▒░▒░▒░▒░▒░▒░▒",requestHashMap.size()+"成功移除;"+type+url);
            }else {
                Log.d("▒░▒░▒░▒░▒░▒░▒░▒░▒░▒",requestHashMap.size()+"失败移除"+type+url);
            }
        }
    }
    /**
     * The default timeout is 10 s; HeartBeat.axd gets 50 s and Auth/CheckToken gets 20 s.
     */
    public static void addRequestToMap(final UrlRequest urlRequest, final String timeKey,final String url,final ApiFactory.IResponseListener iResponseListener){
        long timeOut = 10*1000;

        if (url.contains("HeartBeat.axd")){
            timeOut = 50*1000;
        }else if (url.contains("Auth/CheckToken")){
            timeOut = 20*1000;

            // A CheckToken request first cancels every registered request, but the entries stay in
            // the map until their own timeout or removeRequest takes them out.
            synchronized (QuicMannger.requestHashMap) {

                Iterator iterator = QuicMannger.requestHashMap.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    ((UrlRequest)entry.getValue()).cancel();
                    Log.d("▒░▒░▒░▒░▒░▒░▒░▒░▒░▒",  "Check移除");
                }

            }

        }

        // timeOut is in milliseconds and is converted to whole seconds here, e.g. 20*1000 becomes
        // 20 s.
        QuicThreadFactory.timeOutPool.schedule(new Runnable() {
            @Override
            public void run() {
                // The atomic remove decides ownership: if removeRequest got the entry first, this
                // returns null and the timeout does nothing.
                UrlRequest request = requestHashMap.remove(timeKey);
                if (request == null){
                    return;
                }
                request.cancel();

                // HeartBeat 超时处理；CheckToken 超时则重置cookieChecking状态
                if (url.contains("/HeartBeat.axd")) {
                    SpeedUtils.heartErrorMethod();
                }
                if (url.contains("/Auth/CheckToken")) {
                    cookieChecking.set(false);
                }
                // 请求超时
                new Handler(App.getInstance().getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The listener runs on the main thread, not on the timer thread.
                        iResponseListener.onFail("请求超时");
                    }
                });
                Log.d("▒░▒░▒░▒░▒░▒░▒░▒░▒░▒",  "size" + requestHashMap.size() + "==超时移除"+timeKey+url );
            }
        }, timeOut /1000, TimeUnit.SECONDS);

        // This entry is what removeRequest and the timeout task compete to remove.
        requestHashMap.put(timeKey,urlRequest);

    }

    /**
     * type selects the callback: 0 is success with apiResponse; 1 is a failure carrying
     * apiResponse and needs the listener to be an ApiFactory.ResponseListener; any other value is
     * a failure with errorMsg. All three run on the main looper.
     */
    public static void callBack(final ApiFactory.IResponseListener<ApiResponse> iResponseListener, final ApiResponse apiResponse, final String errorMsg, final int type) {


        new Handler(App.getInstance().getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (type == 0) {
                    iResponseListener.onSuccess(apiResponse);
                } else {
                    if (type == 1) {
                        ((ApiFactory.ResponseListener) iResponseListener).onFail(apiResponse);
                    } else {
                        iResponseListener.onFail(errorMsg);
                    }
                }
            }
        });

    }
    /**
     * Only drops the reference, so the next getCronetEng call builds a new engine.
     */
    public static void destory(){
        if (QuicMannger.cronetEngine != null){
            QuicMannger.cronetEngine = null;
        }
    }
    /**
     * Joins the cookies as name=value pairs separated by ';' with no leading separator, e.g. a=1
     * and b=2 give a=1;b=2 in HashMap order; an empty store gives "".
     */
    public static String getCookies() {

        if (cookMap.isEmpty()) {
            return "";
        }

        int i = 0;

        StringBuilder stringBuilder1 = new StringBuilder();
        synchronized (cookMap) {
            Iterator<Map.Entry<String, Cookie>> iterator = cookMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Cookie> entry = iterator.next();

                Cookie cookie = entry.getValue();
                if (i > 0) {
                    stringBuilder1.append(";" + cookie.name() + "=" + cookie.value());
                } else {
                    stringBuilder1.append(cookie.name() + "=" + cookie.value());
                }

                i++;

            }
        }
        return stringBuilder1.toString();
    }
    /**
     * Splits the input on ';', keeps only parts with exactly one '=', and parses each against the
     * base URL; e.g. a=1;x=y=z;c stores only a, because x=y=z and c are skipped.
     */
    public synchronized static void setCookie(String cookies) {
        if (TextUtils.isEmpty(cookies)) {
            Log.e(TAG, "cookie 不能为空");
            return;
        }
        String[] cookieStrings = cookies.split(";");
        try {
            // A malformed base URL ends the call after the stack trace is printed, and nothing is
            // stored.
            HttpUrl url = HttpUrl.get(new URL(ApiConstants.baseUrl));
            for (String cookieString : cookieStrings) {
                String[] str = cookieString.split("=");
                if (str.length == 2) {
                    Logger.d(TAG, "setCookie key=" + str[0] + "、value=" + str[1]);
                    Cookie cookieTemp = Cookie.parse(url,cookieString);
                    setCookie(str[0],cookieTemp);
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

    }

    /**
     * getCookies runs while this thread still holds the cookMap lock, so the saved string matches
     * the map right after this put.
     */
    public static void setCookie(String key, Cookie value) {

        synchronized (cookMap) {
            cookMap.put(key, value);
            String cookieString = getCookies();
            SystemConfigure.setCookies(cookieString);
            Logger.d(TAG, "setCookie 1 key=" + key + "、value=" + value + "、cookieString=" + cookieString);
        }
    }

    /**
     * Returns a new list filled under the lock, so callers can change the list without touching
     * cookMap; an empty store gives an empty list.
     */
    public static List<Cookie> getCookieList(){

        List<Cookie> cookies = new ArrayList<>();
        if (cookMap.isEmpty()) {
            return cookies;
        }

        StringBuilder stringBuilder1 = new StringBuilder();

        synchronized (cookMap) {
            for (Map.Entry<String, Cookie> stringCookieEntry : cookMap.entrySet()) {
                cookies.add(stringCookieEntry.getValue());
            }
        }

        return cookies;

    }

}
