/*
 * Wraps one shared Jackson ObjectMapper for converting between JSON and objects, plus a small
 * adapter over org.json objects. The mapper is configured once in the static initializer, which
 * runs after the field initializer above it. Every fromJson and toJson overload uses that one
 * mapper.
 */
package com.belrofen.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Util helper for dealing with JSON
 */
public class JsonUtils {

    /**
     * Shared by every caller; ObjectMapper is thread-safe for reading and writing once configured,
     * so it must not be reconfigured while in use, including through getMapper.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Wraps a JSONObject; getString returns null for null values.
     */
    public static class SaneJSONObject {

        private final JSONObject delegate;

        public SaneJSONObject(JSONObject json) {
            this.delegate = json;
        }

        public String getString(String name) throws JSONException {
            // In org.json, isNull is true both for a missing key and for an explicit JSON null, so
            // both return null here instead of throwing or coercing.
            if (delegate.isNull(name)) return null;
            return delegate.getString(name);
        }

        public long getLong(String name) throws JSONException {
            // Unlike getString, this and getInt throw JSONException when the key is missing or
            // null.
            return delegate.getLong(name);
        }

        public boolean isNull(String name) {
            return delegate.isNull(name);
        }

        public int getInt(String name) throws JSONException {
            return delegate.getInt(name);
        }
    }

    static {
        // Unknown JSON fields are skipped, and enums are written and read by toString rather than
        // by name, so an enum's toString must round-trip.
        objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        objectMapper.enable(SerializationFeature.WRITE_ENUMS_USING_TO_STRING);
        objectMapper.enable(DeserializationFeature.READ_ENUMS_USING_TO_STRING);
    }

    public static <T> T fromJson(byte[] json, Class<T> clazz) throws IOException {
        // Decodes the bytes with the platform default charset before parsing.
        return fromJson(new String(json), clazz);
    }

    public static <T> T fromJson(String json, Class<T> clazz) throws IOException {
        return objectMapper.readValue(json, clazz);
    }

    public static <T> T fromJson(InputStream in, Class<T> clazz) throws IOException {
        return objectMapper.readValue(in, clazz);
    }

    public static <T> T fromJson(Reader reader, Class<T> clazz) throws IOException {
        return objectMapper.readValue(reader, clazz);
    }

    public static String toJson(Object object) throws IOException {
        return objectMapper.writeValueAsString(object);
    }

    public static ObjectMapper getMapper() {
        return objectMapper;
    }
}
