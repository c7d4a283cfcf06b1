/*
 * Fetches a stable access token. It builds a JSON POST to the stable_token endpoint from the
 * config's app id and secret, sends it through the HttpClient and returns the parsed reply. The
 * URL is written with the public host, and DefaultHttpClient swaps that prefix for the configured
 * API address. DefaultHttpClient does not look at the HTTP status, so a refusal such as a wrong
 * secret returns a WechatAccessToken with errCode set, not an exception.
 */
package cn.net.pelretro.wechat.api.service;

import cn.net.pelretro.wechat.api.core.Config;
import cn.net.pelretro.wechat.api.core.entity.WechatAccessToken;
import cn.net.pelretro.wechat.api.core.http.DefaultHttpClientBuilder;
import cn.net.pelretro.wechat.api.core.http.HttpClient;
import cn.net.pelretro.wechat.api.core.http.HttpHeaders;
import cn.net.pelretro.wechat.api.core.http.HttpMethod;
import cn.net.pelretro.wechat.api.core.http.HttpRequest;
import cn.net.pelretro.wechat.api.core.http.HttpResponse;
import cn.net.pelretro.wechat.api.core.http.MediaType;
import cn.net.pelretro.wechat.api.model.AuthRequest;

/**
 * @description: 小程序接口调用凭据
 */
public class WechatAuthService extends WechatAbstractService {
    private final HttpClient httpClient;
    private final Config config;

    public WechatAuthService(HttpClient httpClient, Config config) {
        this.httpClient = httpClient;
        this.config = config;
    }

    /**
     * 获取稳定版接口调用凭据
     */
    public WechatAccessToken getStableAccessToken() {
        String requestPath = "https://api.weixin.qq.com/cgi-bin/stable_token";

        // Header
        HttpHeaders headers = new HttpHeaders();
        headers.addHeader("Accept", MediaType.APPLICATION_JSON.getValue());
        headers.addHeader("Content-Type", MediaType.APPLICATION_JSON.getValue());

        // Body
        AuthRequest authRequest = AuthRequest.builder()
                .appId(config.getAppId())
                .appSecret(config.getAppSecret())
                .grantType("client_credential")
                .forceRefresh(false)
                .build();

        HttpRequest httpRequest = new HttpRequest.Builder()
                .httpMethod(HttpMethod.POST)
                .url(requestPath)
                .headers(headers)
                .body(createRequestBody(authRequest))
                .build();
        // Failures come from DefaultHttpClient: UncheckedIOException for a failed send or an
        // unreadable reply, and IllegalStateException if the thread is interrupted.
        HttpResponse<WechatAccessToken> httpResponse = this.httpClient.execute(httpRequest, WechatAccessToken.class);
        return httpResponse.getServiceResponse();
    }

    public static class Builder {

        private HttpClient httpClient;
        private Config config;

        /**
         * The HTTP client is built from this config at this moment, so config must be called
         * before build. Without it, the service holds a null client and its first call fails.
         */
        public Builder config(Config config) {
            this.config = config;
            this.httpClient = new DefaultHttpClientBuilder()
                    .config(config)
                    .build();
            return this;
        }

        public WechatAuthService build() {
            return new WechatAuthService(this.httpClient, this.config);
        }
    }
}
