/*
 * Wraps ready JSON text as a RequestBody. The text is sent exactly as given, with no check that it
 * is valid JSON.
 */
package cn.net.pelretro.wechat.api.core.http;

public class JsonRequestBody implements RequestBody {
    private final String body;

    public JsonRequestBody(String body) {
        this.body = body;
    }

    @Override
    public String getBody() {
        return body;
    }

    @Override
    public String toString() {
        // Prints the whole body, so credentials such as an app secret appear wherever this object
        // is logged.
        return "JsonRequestBody{body=" + body + "}";
    }

    public static class Builder {

        private String body;

        public Builder body(String body) {
            this.body = body;
            return this;
        }

        public JsonRequestBody build() {
            return new JsonRequestBody(this.body);
        }
    }
}
