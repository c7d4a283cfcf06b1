/*
 * Fetches a user's phone number from the mini-program API. The access token goes into the URL and
 * the one-time code goes into a JSON body. The POST runs through the HttpClient given at
 * construction or made by the Builder. No request signing is done here, unlike the virtual payment
 * calls.
 */
package cn.net.pelretro.wechat.api.service;

import cn.net.pelretro.wechat.api.core.Config;
import cn.net.pelretro.wechat.api.core.entity.WechatUserPhone;
import cn.net.pelretro.wechat.api.core.http.DefaultHttpClientBuilder;
import cn.net.pelretro.wechat.api.core.http.HttpClient;
import cn.net.pelretro.wechat.api.core.http.HttpHeaders;
import cn.net.pelretro.wechat.api.core.http.HttpMethod;
import cn.net.pelretro.wechat.api.core.http.HttpRequest;
import cn.net.pelretro.wechat.api.core.http.HttpResponse;
import cn.net.pelretro.wechat.api.core.http.MediaType;
import cn.net.pelretro.wechat.api.model.PhoneNumberRequest;
import cn.net.pelretro.wechat.api.utils.StringUtils;

import com.google.common.collect.Maps;

import java.util.HashMap;

import org.checkerframework.checker.nullness.qual.Nullable;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: 小程序手机号
 */
public class WechatPhoneNumberService extends WechatAbstractService {
    private static final Logger log = LoggerFactory.getLogger(WechatPhoneNumberService.class);
    private final HttpClient httpClient;

    public WechatPhoneNumberService(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * 获取手机号
     */
    public WechatUserPhone getWechatUserPhoneNumber(String accessToken, String code) {
        // The params key ACCESS_TOKEN pairs with the #ACCESS_TOKEN# placeholder in this template.
        String requestPath = "https://api.weixin.qq.com/wxa/business/getuserphonenumber?access_token=#ACCESS_TOKEN#";
        HashMap<@Nullable String, @Nullable Object> params = Maps.newHashMap();
        params.put("ACCESS_TOKEN", accessToken);
        String realRequestPath = StringUtils.replaceMaps(requestPath, params);

        // Header
        HttpHeaders headers = new HttpHeaders();
        headers.addHeader("Accept", MediaType.APPLICATION_JSON.getValue());
        headers.addHeader("Content-Type", MediaType.APPLICATION_JSON.getValue());

        // Body
        PhoneNumberRequest phoneNumberRequest = PhoneNumberRequest
                .builder().code(code).build();

        // The body holds only the code, serialized to JSON and logged by createRequestBody; both
        // Accept and Content-Type are set to JSON.
        HttpRequest httpRequest = new HttpRequest.Builder()
                .httpMethod(HttpMethod.POST)
                .url(realRequestPath)
                .headers(headers)
                .body(createRequestBody(phoneNumberRequest))
                .build();
        // The response is deserialized into WechatUserPhone, and only the parsed object from
        // getServiceResponse is returned to the caller.
        HttpResponse<WechatUserPhone> httpResponse = this.httpClient.execute(httpRequest, WechatUserPhone.class);

        return httpResponse.getServiceResponse();
    }

    /**
     * Call config or httpClient before build, since the constructor stores whatever client is
     * held, null included; the later of the two calls wins.
     */
    public static class Builder {

        private HttpClient httpClient;

        /**
         * Builds a new client from the config; no other config value is kept by this builder.
         */
        public Builder config(Config config) {
            this.httpClient = new DefaultHttpClientBuilder()
                    .config(config)
                    .build();
            return this;
        }

        public Builder httpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public WechatPhoneNumberService build() {
            return new WechatPhoneNumberService(this.httpClient);
        }
    }
}
