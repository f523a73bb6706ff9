/*
 * Holds a raw response string and parses it on demand into an ApiResponse of a caller-chosen
 * element class, using the shared Gson and a JsonResHelper.
 */
package com.belrofen.network.quic;

import com.google.gson.Gson;
import com.belrofen.network.bean.ApiResponse;

public class JsonResponse<T> {

    private String response;

    public JsonResponse(String response) {
        this.response = response;
    }


    /**
     * This method's own T shadows the class's T, so only clazz decides the result type.
     */
    public <T> ApiResponse<T> getResponseContent(Class<T> clazz) {
        try {
            Gson gson = GsonHelper.getInstance().getGson();
            JsonResHelper<T> helper = new JsonResHelper<>();
            ApiResponse<T> hrs = helper.fromJson(response, clazz, gson);
            return hrs;
        } catch (Exception e) {
            // parse failures yield null
        }
        return null;
    }


}
