/*
 * Builds a DefaultHttpClient for the config's API address. config must be called before build,
 * because build reads it.
 */
package cn.net.pelretro.wechat.api.core.http;

import cn.net.pelretro.wechat.api.core.Config;

public class DefaultHttpClientBuilder {

    private Config config;

    public DefaultHttpClientBuilder config(Config config) {
        this.config = config;
        return this;
    }

    public HttpClient build() {
        return new DefaultHttpClient(this.config.getApiUrl());
    }
}
