package cn.net.pelretro.wechat.api.core.http;

/**
 * Sends a request and reads the JSON reply into the given type.
 */
public interface HttpClient {

    <T> HttpResponse<T> execute(HttpRequest request, Class<T> responseClass);
}
