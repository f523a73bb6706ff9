// Stand-in for Fast Android Networking's Rx2ANRequest (com.rx2androidnetworking), which no registry
// serves: each subscription runs the request over OkHttp and emits the Gson-parsed body.
package com.rx2androidnetworking;

import com.google.gson.Gson;

import java.io.IOException;

import io.reactivex.Observable;
import okhttp3.Request;
import okhttp3.Response;

public class Rx2ANRequest {
    private final Request request;

    private Rx2ANRequest(Request request) {
        this.request = request;
    }

    public <T> Observable<T> getObjectObservable(final Class<T> objectClass) {
        return Observable.fromCallable(() -> {
            try (Response response = Rx2AndroidNetworking.CLIENT.newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    // A failed status reaches subscribers here as a plain IOException, where Fast
                    // Android Networking gives an ANError carrying the code and body.
                    throw new IOException("HTTP " + response.code() + " for " + request.url());
                }
                return new Gson().fromJson(response.body().string(), objectClass);
            }
        });
    }

    public static class GetRequestBuilder {
        private final Request.Builder builder;

        GetRequestBuilder(String url) {
            builder = new Request.Builder().url(url);
        }

        public GetRequestBuilder addHeaders(String key, String value) {
            builder.addHeader(key, value);
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest(builder.build());
        }
    }
}
