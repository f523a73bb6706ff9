package com.belrofen.crypt;

import com.fasterxml.jackson.core.type.TypeReference;
import com.belrofen.utils.JsonUtils;

import java.io.IOException;

/**
 * JSON helper of the crypt code: the shared Jackson mapper of utils.JsonUtils, plus generic
 * reads through a TypeReference.
 */
public class JsonUtil {

    public static <T> T fromJson(String json, Class<T> clazz) throws IOException {
        return JsonUtils.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, TypeReference<T> typeReference) throws IOException {
        return JsonUtils.getMapper().readValue(json, typeReference);
    }

    /**
     * Plain beans always serialize, so a failure is a programming error and is thrown unchecked.
     */
    public static String toJson(Object object) {
        try {
            return JsonUtils.toJson(object);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
