// Stand-in for Fast Android Networking's Rx2AndroidNetworking (com.rx2androidnetworking), which no
// registry serves: the requests go over OkHttp, JSON answers are parsed with Gson.
package com.rx2androidnetworking;

import okhttp3.OkHttpClient;

public class Rx2AndroidNetworking {
    static final OkHttpClient CLIENT = new OkHttpClient();

    public static Rx2ANRequest.GetRequestBuilder get(String url) {
        return new Rx2ANRequest.GetRequestBuilder(url);
    }
}
