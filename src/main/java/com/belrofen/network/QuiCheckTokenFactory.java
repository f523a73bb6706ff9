package com.belrofen.network;

import android.content.Intent;

import com.belrofen.activity.LoginActivity;
import com.belrofen.app.App;
import com.belrofen.bean.CheckTokenResBody;
import com.belrofen.bean.EventBusPostBody;
import com.belrofen.network.bean.ApiResponse;
import com.belrofen.network.quic.GsonHelper;
import com.belrofen.network.quic.JsonResponse;
import com.belrofen.network.quic.QuicMannger;
import com.belrofen.network.quic.QuicThreadFactory;
import com.belrofen.utils.SPKey;
import com.belrofen.utils.SPUtils;
import com.belrofen.utils.SystemConfigure;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.chromium.net.CronetException;
import org.chromium.net.UploadDataProviders;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Sends POST /Auth/CheckToken (the stored UserId, Token and DeviceType) through the Cronet engine.
 * QuicFactory hands it every CheckToken call and, for a logged-in user, every reply with Status
 * 300 or 401. cookieChecking is set while it runs; QuicMannger gives it a 20 s timer and cancels
 * the requests in flight when it starts.
 */
public class QuiCheckTokenFactory {
    private static volatile QuiCheckTokenFactory instance;
    private static final List<Map.Entry<ApiFactory.IResponseListener<ApiResponse>, Integer>> waiting = new ArrayList<>();

    private QuiCheckTokenFactory() {
    }

    public static QuiCheckTokenFactory getInstance() {
        if (instance == null) {
            synchronized (QuiCheckTokenFactory.class) {
                if (instance == null) {
                    instance = new QuiCheckTokenFactory();
                }
            }
        }
        return instance;
    }

    /**
     * The reply goes to the listener on the main thread: onSuccess for Status 1, else onFail.
     */
    public void checkToken(ApiFactory.IResponseListener<ApiResponse> listener) {
        QuicMannger.cookieChecking.set(true);
        String url = ApiConstants.baseUrl + "/Auth/CheckToken?_slbid=" + SystemConfigure.getSibid() + "&_vc=3.0.2";
        String body = GsonHelper.getInstance().getGson().toJson(CheckTokenResBody.BodyBuild());
        String requestTime = System.currentTimeMillis() + "";
        UrlRequest.Builder builder = QuicMannger.getCronetEng().newUrlRequestBuilder(url,
                new CheckTokenCallback(listener, requestTime, url), QuicThreadFactory.getThreadPool());
        builder.setHttpMethod("POST");
        builder.addHeader("cookie", QuicMannger.getCookies());
        builder.addHeader("Content-Type", "application/json");
        builder.setUploadDataProvider(UploadDataProviders.create(body.getBytes()), QuicThreadFactory.getThreadPool());
        UrlRequest request = builder.build();
        // Registered before start, so its timer cannot fire after the reply has been handled.
        QuicMannger.addRequestToMap(request, requestTime, url, listener);
        request.start();
    }

    /**
     * Another request was answered with Status code (300 or 401). A good token check stores the
     * new token (the new session cookie comes with the reply); a failed one logs out, and when the
     * server refused the token the session has ended, so the log-in screen opens with that status
     * (401: logged in on another device). Either way the first request, and any that came while the
     * check ran, then fails: a
     * ResponseListener gets a reply with Status code, so it can retry, any other listener the
     * message.
     */
    public void checkToken(final ApiFactory.IResponseListener<ApiResponse> listener, final int code) {
        synchronized (waiting) {
            if (QuicMannger.cookieChecking.get()) {
                waiting.add(new AbstractMap.SimpleEntry<>(listener, code));
                return;
            }
        }
        checkToken(new ApiFactory.ResponseListener<ApiResponse>() {
            @Override
            public void onSuccess(ApiResponse result) {
                SystemConfigure.token = ((CheckTokenResBody) result.getData()).getToken();
                SPUtils.putString(SPKey.KEY_TOKEN, SystemConfigure.token);
                fail(listener, code, "请重试");
                failWaiting("请重试");
            }

            @Override
            public void onFail(ApiResponse result) {
                onFail(result.getMsg());
                Intent intent = new Intent(App.getInstance(), LoginActivity.class);
                intent.putExtra("status", code);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                App.getInstance().startActivity(intent);
            }

            @Override
            public void onFail(String msg) {
                EventBus.getDefault().post(new EventBusPostBody.LoginChangeBody(false));
                fail(listener, code, msg);
                failWaiting(msg);
            }
        });
    }

    private static void failWaiting(String msg) {
        List<Map.Entry<ApiFactory.IResponseListener<ApiResponse>, Integer>> pending;
        synchronized (waiting) {
            pending = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (Map.Entry<ApiFactory.IResponseListener<ApiResponse>, Integer> entry : pending) {
            fail(entry.getKey(), entry.getValue(), msg);
        }
    }

    private static void fail(ApiFactory.IResponseListener<ApiResponse> listener, int code, String msg) {
        if (listener instanceof ApiFactory.ResponseListener) {
            ApiResponse response = new ApiResponse();
            response.setStatus(code);
            response.setMsg(msg);
            ((ApiFactory.ResponseListener) listener).onFail(response);
        } else {
            listener.onFail(msg);
        }
    }

    private static class CheckTokenCallback extends UrlRequest.Callback {
        private final ByteArrayOutputStream bytesReceived = new ByteArrayOutputStream();
        private final ApiFactory.IResponseListener<ApiResponse> listener;
        private final String time;
        private final String url;

        CheckTokenCallback(ApiFactory.IResponseListener<ApiResponse> listener, String time, String url) {
            this.listener = listener;
            this.time = time;
            this.url = url;
        }

        @Override
        public void onRedirectReceived(UrlRequest request, UrlResponseInfo info, String newLocationUrl) {
            request.followRedirect();
        }

        @Override
        public void onResponseStarted(UrlRequest request, UrlResponseInfo info) {
            // The refreshed session cookie goes into the store every other request reads.
            List<String> cookies = info.getAllHeaders().get("Set-Cookie");
            if (cookies != null) {
                HttpUrl httpUrl = HttpUrl.get(info.getUrl());
                for (String header : cookies) {
                    Cookie cookie = Cookie.parse(httpUrl, header);
                    QuicMannger.setCookie(cookie.name(), cookie);
                }
            }
            request.read(ByteBuffer.allocateDirect(32 * 1024));
        }

        @Override
        public void onReadCompleted(UrlRequest request, UrlResponseInfo info, ByteBuffer byteBuffer) {
            byteBuffer.flip();
            byte[] bytes = new byte[byteBuffer.remaining()];
            byteBuffer.get(bytes);
            bytesReceived.write(bytes, 0, bytes.length);
            byteBuffer.clear();
            request.read(byteBuffer);
        }

        @Override
        public void onSucceeded(UrlRequest request, UrlResponseInfo info) {
            ApiResponse<CheckTokenResBody> response = new JsonResponse<CheckTokenResBody>(bytesReceived.toString())
                    .getResponseContent(CheckTokenResBody.class);
            QuicMannger.removeRequest(time, response == null ? 400 : response.getStatus(), url, null);
            QuicMannger.cookieChecking.set(false);
            if (info.getHttpStatusCode() == 200 && response != null && response.getStatus() == 1) {
                QuicMannger.callBack(listener, response, "", 0);
            } else if (response != null && listener instanceof ApiFactory.ResponseListener) {
                QuicMannger.callBack(listener, response, response.getMsg(), 1);
            } else {
                QuicMannger.callBack(listener, null, response == null ? info.getHttpStatusText() : response.getMsg(), 2);
            }
        }

        @Override
        public void onFailed(UrlRequest request, UrlResponseInfo info, CronetException error) {
            QuicMannger.removeRequest(time, 400, url, null);
            QuicMannger.cookieChecking.set(false);
            QuicMannger.callBack(listener, null, "网络异常，请稍后重试", 2);
        }
    }
}
