package com.belrofen.network.quic;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrofen.network.bean.ApiResponse;

/**
 * Parses a reply envelope whose Data is of the given class.
 */
public class JsonResHelper<T> {

    public ApiResponse<T> fromJson(String json, Class<T> clazz, Gson gson) {
        return gson.fromJson(json, TypeToken.getParameterized(ApiResponse.class, clazz).getType());
    }
}
