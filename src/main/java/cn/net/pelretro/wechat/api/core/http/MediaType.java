/*
 * Content types as header text. Only application/json exists, used for the Accept and Content-Type
 * headers.
 */
package cn.net.pelretro.wechat.api.core.http;

public enum MediaType {
    APPLICATION_JSON("application/json");

    private final String value;

    MediaType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
