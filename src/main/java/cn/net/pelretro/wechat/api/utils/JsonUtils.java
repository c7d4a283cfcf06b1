/*
 * One static Jackson mapper turns objects into JSON text and JSON text into a given class.
 * Jackson's checked errors are rethrown as UncheckedIOException, so callers need no try block.
 */
package cn.net.pelretro.wechat.api.utils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.UncheckedIOException;

/**
 * JSON on Jackson; reply fields the entities do not declare are ignored.
 */
public class JsonUtils {
    /**
     * All callers share one mapper. An ObjectMapper can be shared across threads once it is
     * configured, and configuring it at class load keeps that true.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static String toJson(Object value) {
        try {
            return MAPPER.writeValueAsString(value);
        } catch (JsonProcessingException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return MAPPER.readValue(json, type);
        } catch (JsonProcessingException e) {
            // The message includes the raw reply text, so a malformed or unexpected reply is
            // visible in the exception.
            throw new UncheckedIOException("cannot read " + type.getSimpleName() + " from: " + json, e);
        }
    }
}
