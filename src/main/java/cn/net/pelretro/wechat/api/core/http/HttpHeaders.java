/*
 * Header map that keeps insertion order. Adding a name again replaces its value, and getHeaders
 * returns the live map.
 */
package cn.net.pelretro.wechat.api.core.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {
    private final Map<String, String> headers = new LinkedHashMap<>();

    public void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
