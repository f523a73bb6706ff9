package com.belrofen.utils;

import android.os.Handler;
import android.os.Looper;

import com.belrofen.voip.HeartWebSocketMannger;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Line checks: speed() probes a server line, heartErrorMethod() counts failed heartbeats and
 * reconnects the IM socket after the third in a row.
 */
public class SpeedUtils {

    private static final String TAG = "SpeedUtils";
    private static final int HEART_ERROR_LIMIT = 3;

    public static int heartErrorCount = 0;

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();
    /**
     * callBack(int) on the main thread: 0 = the line answered, 1 = it did not, 2 = the probe
     * could not be made (bad address).
     */
    public interface SpeedCallBack {
        void callBack(int result);
    }

    /**
     * Sends one GET to the line's address; any HTTP answer counts as reachable. The caller times
     * the round trip from its call to the callback.
     */
    public static void speed(final SpeedCallBack callBack, String url) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException | NullPointerException e) {
            Logger.e(TAG, "bad line address " + url, e);
            post(callBack, 2);
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.d(TAG, "speed failed " + call.request().url() + ": " + e);
                post(callBack, 1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                response.close();
                post(callBack, 0);
            }
        });
    }

    private static void post(final SpeedCallBack callBack, final int result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callBack.callBack(result);
            }
        });
    }

    public static synchronized void heartErrorMethod() {
        heartErrorCount++;
        Logger.d(TAG, "heartErrorCount=" + heartErrorCount);
        if (heartErrorCount >= HEART_ERROR_LIMIT) {
            heartErrorCount = 0;
            HeartWebSocketMannger.closeConnect();
        }
    }
}
