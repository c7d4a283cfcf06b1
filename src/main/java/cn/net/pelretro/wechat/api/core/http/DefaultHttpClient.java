package cn.net.pelretro.wechat.api.core.http;

import cn.net.pelretro.wechat.api.core.DefaultConfig;
import cn.net.pelretro.wechat.api.utils.JsonUtils;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;

/**
 * Sends each request with the JDK's java.net.http client to the configured API address and reads
 * the JSON reply; a request that cannot be sent or a reply that cannot be read throws.
 */
class DefaultHttpClient implements HttpClient {
    /**
     * One JDK client per instance, built with defaults. No connect or request timeout is set.
     */
    private final java.net.http.HttpClient client = java.net.http.HttpClient.newHttpClient();
    private final String apiUrl;

    DefaultHttpClient(String apiUrl) {
        this.apiUrl = apiUrl;
    }

    @Override
    public <T> HttpResponse<T> execute(HttpRequest request, Class<T> responseClass) {
        // Only the exact default host text is swapped. A URL written with any other host goes out
        // unchanged.
        String url = request.getUrl().replace(DefaultConfig.DEFAULT_API_URL, apiUrl);
        // The body text is sent as UTF-8. A null RequestBody throws here.
        java.net.http.HttpRequest.Builder builder = java.net.http.HttpRequest.newBuilder(URI.create(url))
                .method(request.getHttpMethod().name(),
                        java.net.http.HttpRequest.BodyPublishers.ofString(request.getBody().getBody()));
        request.getHeaders().getHeaders().forEach(builder::header);
        try {
            // The HTTP status is not checked. Any reply is read as JSON, so refusals reach callers
            // as errcode, and a non-JSON reply throws.
            String reply = client.send(builder.build(), java.net.http.HttpResponse.BodyHandlers.ofString()).body();
            return new HttpResponse<>(JsonUtils.fromJson(reply, responseClass));
        } catch (IOException e) {
            throw new UncheckedIOException("request to " + url + " failed", e);
        } catch (InterruptedException e) {
            // Restore the interrupt flag so callers further up can still see it.
            Thread.currentThread().interrupt();
            throw new IllegalStateException("request to " + url + " interrupted", e);
        }
    }
}
