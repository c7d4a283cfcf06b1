/*
 * Holds the app's credentials, unchanged once built, and fixes the API address when the object is
 * constructed. Builder collects the three credentials and passes them to the constructor. Any
 * credential left unset stays null.
 */
package cn.net.pelretro.wechat.api.core;

/**
 * Config built by hand; the API address is the JVM system property wechat.api.url when set,
 * else https://api.weixin.qq.com.
 */
public class DefaultConfig implements Config {
    /**
     * DefaultHttpClient replaces this exact prefix in each request URL with the configured
     * address, so service URLs must start with it to be redirected.
     */
    public static final String DEFAULT_API_URL = "https://api.weixin.qq.com";

    private final String appId;
    private final String appSecret;
    private final String appKey;
    private final String apiUrl;

    public DefaultConfig(String appId, String appSecret, String appKey) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.appKey = appKey;
        // The property is read only here. Setting wechat.api.url after a config is built leaves
        // that config, and every client built from it, on the old address.
        this.apiUrl = System.getProperty("wechat.api.url", DEFAULT_API_URL);
    }

    @Override
    public String getAppId() {
        return appId;
    }

    @Override
    public String getAppSecret() {
        return appSecret;
    }

    @Override
    public String getAppKey() {
        return appKey;
    }

    @Override
    public String getApiUrl() {
        return apiUrl;
    }

    public static class Builder {

        private String appId;
        private String appSecret;
        private String appKey;

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appSecret(String appSecret) {
            this.appSecret = appSecret;
            return this;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public DefaultConfig build() {
            return new DefaultConfig(this.appId, this.appSecret, this.appKey);
        }
    }
}
