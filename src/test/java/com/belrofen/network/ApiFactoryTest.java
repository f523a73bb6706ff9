/*
 * Starts a local HTTP server that answers every path with the same JSON reply, whose Status is 0,
 * and builds a Retrofit API on it with RxJava2 calls and Gson parsing. Three requests then go
 * through ApiFactory.requestGet: /refused twice, each time with a different kind of listener, and
 * /unauthorized once. Each callback adds one string to a shared list. The test runs the
 * Robolectric main looper until three strings arrive or time runs out, then checks that each
 * failure took the expected path.
 */
package com.belrofen.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.belrofen.network.bean.ApiResponse;
import com.sun.net.httpserver.HttpServer;

import io.reactivex.Observable;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;

/**
 * A reply whose Status is not 1 reaches onFail with its Msg (a ResponseListener gets the whole
 * reply), and an HTTP 401 reaches onFail as a network error.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiFactoryTest {

    interface Api {
        @GET("/refused")
        Observable<ApiResponse<Object>> refused();

        @GET("/unauthorized")
        Observable<ApiResponse<Object>> unauthorized();
    }

    @Test
    public void failedRepliesReachOnFail() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "{\"Status\":0,\"Msg\":\"账号不存在\",\"Data\":null}".getBytes("UTF-8");
            // Only the status code differs between paths: 401 for /unauthorized and 200 otherwise.
            // The length is body.length in bytes, not in characters, because the Chinese Msg takes
            // several UTF-8 bytes per character.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/unauthorized") ? 401 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        Api api = new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(Api.class);
        // The test checks only that entries are present, not their order, because the three
        // replies may finish in any order.
        final List<String> got = new ArrayList<>();
        ApiFactory.requestGet(api.refused(), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> result) {
                got.add("success");
            }

            @Override
            public void onFail(String msg) {
                got.add("refused: " + msg);
            }
        });
        // For a Status 0 reply, "reply: 0" is expected, so the overload that takes the parsed
        // reply must be called rather than the text one.
        ApiFactory.requestGet(api.refused(), new ApiFactory.ResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> result) {
                got.add("success");
            }

            @Override
            public void onFail(ApiResponse<Object> result) {
                got.add("reply: " + result.getStatus());
            }

            @Override
            public void onFail(String msg) {
                got.add("text: " + msg);
            }
        });
        ApiFactory.requestGet(api.unauthorized(), new ApiFactory.IResponseListener<ApiResponse<Object>>() {
            @Override
            public void onSuccess(ApiResponse<Object> result) {
                got.add("success");
            }

            @Override
            public void onFail(String msg) {
                got.add("401: " + msg);
            }
        });
        // The loop waits up to 100 × 50 ms = 5 s. idle() runs whatever is queued on Robolectric's
        // main looper, so callbacks queued there only run here. The loop stops as soon as three
        // entries exist.
        for (int i = 0; i < 100 && got.size() < 3; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.stop(0);
        // If any listener reached onSuccess, its "success" entry would take a place, and one of
        // the contains checks would fail.
        assertEquals(3, got.size());
        assertTrue(got.contains("refused: 账号不存在"));
        assertTrue(got.contains("reply: 0"));
        assertTrue(got.contains("401: 网络错误"));
    }
}
