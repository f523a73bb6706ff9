package com.belrofen.network.quic;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson shared by the network code and the message beans. Keys are the Java field names;
 * dates use the app's "yyyy-MM-dd HH:mm:ss".
 */
public class GsonHelper {
    private static volatile GsonHelper instance;
    private final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();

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
