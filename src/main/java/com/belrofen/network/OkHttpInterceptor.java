package com.belrofen.network;

import com.belrofen.utils.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs every OkHttp request and its reply: the request line and reply code always, the reply
 * body (up to 1 MiB) at Level.BODY.
 */
public class OkHttpInterceptor implements Interceptor {
    private static final String TAG = "OkHttp";

    public enum Level {
        NONE, BODY
    }

    private Level level = Level.NONE;

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        Logger.d(TAG, request.method() + " " + request.url() + " -> " + response.code()
                + " (" + (System.currentTimeMillis() - start) + " ms)");
        if (level == Level.BODY) {
            Logger.d(TAG, response.peekBody(1024 * 1024).string());
        }
        return response;
    }
}
