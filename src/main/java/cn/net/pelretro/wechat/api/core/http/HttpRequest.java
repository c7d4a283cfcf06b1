/*
 * Holds the method, URL, headers and body of one call; Builder makes it and an HttpClient reads
 * it. Neither the constructor nor build checks for null, so a missing part fails only when a
 * client reads it.
 */
package cn.net.pelretro.wechat.api.core.http;

public class HttpRequest {
    private final HttpMethod httpMethod;
    private final String url;
    private final HttpHeaders headers;
    private final RequestBody body;

    public HttpRequest(HttpMethod httpMethod, String url, HttpHeaders headers, RequestBody body) {
        this.httpMethod = httpMethod;
        this.url = url;
        // The headers object is stored as is, not copied, so headers added to it later still go
        // out with this request.
        this.headers = headers;
        this.body = body;
    }

    public HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public String getUrl() {
        return url;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }

    public RequestBody getBody() {
        return body;
    }

    public static class Builder {

        private HttpMethod httpMethod;
        private String url;
        private HttpHeaders headers;
        private RequestBody body;

        public Builder httpMethod(HttpMethod httpMethod) {
            this.httpMethod = httpMethod;
            return this;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder headers(HttpHeaders headers) {
            this.headers = headers;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        /**
         * DefaultHttpClient reads all four parts (method name, URL, header map and body text), so
         * each must be set before a request is sent through it.
         */
        public HttpRequest build() {
            return new HttpRequest(this.httpMethod, this.url, this.headers, this.body);
        }
    }
}
