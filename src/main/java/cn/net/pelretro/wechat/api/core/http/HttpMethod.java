/*
 * POST is the only method. DefaultHttpClient sends its name() as the HTTP method.
 */
package cn.net.pelretro.wechat.api.core.http;

public enum HttpMethod {
    POST
}
