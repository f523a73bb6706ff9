/*
 * Gives every subclass a toString that serializes the object's fields to JSON with a freshly built
 * Gson, writing dates as year-month-day hour:minute:second.
 */
package com.belrofen.network.quic;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.Serializable;

public class JsonBean implements Serializable {
    private static final long serialVersionUID = 1L;
    @Override
    public String toString() {
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
        return gson.toJson(this);
    }
}
