package com.belrofen.network.quic;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/**
 * The one Gson shared by the network code and the message beans. Keys are the Java field names;
 * dates use the app's "yyyy-MM-dd HH:mm:ss". Numbers in untyped values (a list reply's items,
 * parsed as maps first) stay whole where they are, so message ids above 2^53 keep every digit.
 */
public class GsonHelper {
    private static volatile GsonHelper instance;
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
            .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    private GsonHelper() {
    }

    public static GsonHelper getInstance() {
        if (instance == null) {
            synchronized (GsonHelper.class) {
                if (instance == null) {
                    instance = new GsonHelper();
                }
            }
        }
        return instance;
    }

    public Gson getGson() {
        return gson;
    }
}
