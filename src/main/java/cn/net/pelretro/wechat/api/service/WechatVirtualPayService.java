/*
 * Calls the mini-game virtual payment endpoints: balance query, charge, charge cancel, currency
 * gift and order query. Each public method serializes its request to JSON and signs that text
 * twice with HMAC-SHA256: once keyed by the caller's session key, and once keyed by the app key
 * over the endpoint path joined to the body. Both signatures and the access token are filled into
 * the URL template, and the request is then POSTed through the shared HttpClient, which returns
 * the parsed response. The app key is fixed at construction and shared by all calls, while the
 * session key is passed per call.
 */
package cn.net.pelretro.wechat.api.service;

import cn.net.pelretro.wechat.api.core.Config;
import cn.net.pelretro.wechat.api.core.entity.WechatVirtualCancelPay;
import cn.net.pelretro.wechat.api.core.entity.WechatVirtualPay;
import cn.net.pelretro.wechat.api.core.entity.WechatVirtualPayBalance;
import cn.net.pelretro.wechat.api.core.entity.WechatVirtualPayPresent;
import cn.net.pelretro.wechat.api.core.entity.WechatVirtualPayQueryOrder;
import cn.net.pelretro.wechat.api.core.http.DefaultHttpClientBuilder;
import cn.net.pelretro.wechat.api.core.http.HttpClient;
import cn.net.pelretro.wechat.api.core.http.HttpHeaders;
import cn.net.pelretro.wechat.api.core.http.HttpMethod;
import cn.net.pelretro.wechat.api.core.http.HttpRequest;
import cn.net.pelretro.wechat.api.core.http.HttpResponse;
import cn.net.pelretro.wechat.api.core.http.MediaType;
import cn.net.pelretro.wechat.api.core.http.RequestBody;
import cn.net.pelretro.wechat.api.model.VirtualPayBalanceRequest;
import cn.net.pelretro.wechat.api.model.VirtualPayCancelPayRequest;
import cn.net.pelretro.wechat.api.model.VirtualPayPresentRequest;
import cn.net.pelretro.wechat.api.model.VirtualPayQueryOrderRequest;
import cn.net.pelretro.wechat.api.model.VirtualPayRequest;
import cn.net.pelretro.wechat.api.utils.StringUtils;

import com.google.common.collect.Maps;
import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.checkerframework.checker.nullness.qual.Nullable;

/**
 * @description: 微信虚拟支付service
 */
public class WechatVirtualPayService extends WechatAbstractService {
    private final HttpClient httpClient;
    /**
     * Secret for pay_sig; it must be non-null before any call, since paySignature reads its bytes.
     */
    private final String appKey;

    /**
     * Either argument may come straight from the Builder, which leaves appKey null unless config
     * was called.
     */
    public WechatVirtualPayService(HttpClient httpClient, String appKey) {
        this.httpClient = httpClient;
        this.appKey = appKey;
    }

    /**
     * 查询余额
     */
    public WechatVirtualPayBalance getBalance(String accessToken, String sessionkey, VirtualPayBalanceRequest request) {
        // The sig_method value is fixed to hmac_sha256, matching the hash used by both signing
        // helpers; the three #NAME# placeholders are filled from params below.
        String requestPath = "https://api.weixin.qq.com/wxa/game/getbalance?access_token=#ACCESS_TOKEN#&signature=#SIGNATURE#&sig_method=hmac_sha256&pay_sig=#PAY_SIGNATURE#";
        HashMap<@Nullable String, @Nullable Object> params = Maps.newHashMap();
        params.put("ACCESS_TOKEN", accessToken);
        // The body is serialized once here and reused for both signatures and the request, so the
        // signed text and the sent text are the same string.
        RequestBody body = createRequestBody(request);
        // Path of the endpoint without host or query; it must match the path in requestPath
        // because it is part of the pay_sig input.
        String uri = "/wxa/game/getbalance";
        // Both signatures come out as lowercase hex, which needs no URL escaping before it goes
        // into the query string.
        params.put("SIGNATURE", signature(body, sessionkey));
        params.put("PAY_SIGNATURE", paySignature(uri, body));
        String realRequestPath = StringUtils.replaceMaps(requestPath, params);

        // Header
        HttpHeaders headers = new HttpHeaders();
        headers.addHeader("Accept", MediaType.APPLICATION_JSON.getValue());
        headers.addHeader("Content-Type", MediaType.APPLICATION_JSON.getValue());


        HttpRequest httpRequest = new HttpRequest.Builder()
                .httpMethod(HttpMethod.POST)
                .url(realRequestPath)
                .headers(headers)
                .body(body)
                .build();
        HttpResponse<WechatVirtualPayBalance> httpResponse = this.httpClient.execute(httpRequest, WechatVirtualPayBalance.class);
        return httpResponse.getServiceResponse();

    }

    /**
     * 扣款
     */
    public WechatVirtualPay pay(String accessToken, String sessionkey, VirtualPayRequest request) {
        // Same signing flow as getBalance, against the /wxa/game/pay path.
        String requestPath = "https://api.weixin.qq.com/wxa/game/pay?access_token=#ACCESS_TOKEN#&signature=#SIGNATURE#&sig_method=hmac_sha256&pay_sig=#PAY_SIGNATURE#";
        HashMap<@Nullable String, @Nullable Object> params = Maps.newHashMap();
        params.put("ACCESS_TOKEN", accessToken);
        RequestBody body = createRequestBody(request);
        String uri = "/wxa/game/pay";
        params.put("SIGNATURE", signature(body, sessionkey));
        params.put("PAY_SIGNATURE", paySignature(uri, body));
        String realRequestPath = StringUtils.replaceMaps(requestPath, params);

        // Header
        HttpHeaders headers = new HttpHeaders();
        headers.addHeader("Accept", MediaType.APPLICATION_JSON.getValue());
        headers.addHeader("Content-Type", MediaType.APPLICATION_JSON.getValue());

        // The request object is serialized again for the sent body and logged a second time by
        // createRequestBody; the signatures cover the text in body, so this second JSON must match
        // it exactly.
        HttpRequest httpRequest = new HttpRequest.Builder()
                .httpMethod(HttpMethod.POST)
                .url(realRequestPath)
                .headers(headers)
                .body(createRequestBody(request))
                .build();
        HttpResponse<WechatVirtualPay> httpResponse = this.httpClient.execute(httpRequest, WechatVirtualPay.class);
        return httpResponse.getServiceResponse();
    }

    /**
     * 取消扣款
     */
    public WechatVirtualCancelPay cancelPay(String accessToken, String sessionkey, VirtualPayCancelPayRequest request) {
        // Same flow as pay for /wxa/game/cancelpay, including the second serialization of the
        // request for the sent body.
        String requestPath = "https://api.weixin.qq.com/wxa/game/cancelpay?access_token=#ACCESS_TOKEN#&signature=#SIGNATURE#&sig_method=hmac_sha256&pay_sig=#PAY_SIGNATURE#";
        HashMap<@Nullable String, @Nullable Object> params = Maps.newHashMap();
        params.put("ACCESS_TOKEN", accessToken);
        RequestBody body = createRequestBody(request);
        String uri = "/wxa/game/cancelpay";
        params.put("SIGNATURE", signature(body, sessionkey));
        params.put("PAY_SIGNATURE", paySignature(uri, body));
        String realRequestPath = StringUtils.replaceMaps(requestPath, params);

        // Header
        HttpHeaders headers = new HttpHeaders();
        headers.addHeader("Accept", MediaType.APPLICATION_JSON.getValue());
        headers.addHeader("Content-Type", MediaType.APPLICATION_JSON.getValue());

        HttpRequest httpRequest = new HttpRequest.Builder()
                .httpMethod(HttpMethod.POST)
                .url(realRequestPath)
                .headers(headers)
                .body(createRequestBody(request))
                .build();
        HttpResponse<WechatVirtualCancelPay> httpResponse = this.httpClient.execute(httpRequest, WechatVirtualCancelPay.class);
        return httpResponse.getServiceResponse();
    }


    /**
     * 虚拟货币赠送
     */
    public WechatVirtualPayPresent present(String accessToken, String sessionkey, VirtualPayPresentRequest request) {
        // Same flow for /wxa/game/present; the uri string and the path in requestPath must be kept
        // in step when either changes.
        String requestPath = "https://api.weixin.qq.com/wxa/game/present?access_token=#ACCESS_TOKEN#&signature=#SIGNATURE#&sig_method=hmac_sha256&pay_sig=#PAY_SIGNATURE#";
        HashMap<@Nullable String, @Nullable Object> params = Maps.newHashMap();
        params.put("ACCESS_TOKEN", accessToken);
        RequestBody body = createRequestBody(request);
        String uri = "/wxa/game/present";
        params.put("SIGNATURE", signature(body, sessionkey));
        params.put("PAY_SIGNATURE", paySignature(uri, body));
        String realRequestPath = StringUtils.replaceMaps(requestPath, params);

        // Header
        HttpHeaders headers = new HttpHeaders();
        headers.addHeader("Accept", MediaType.APPLICATION_JSON.getValue());
        headers.addHeader("Content-Type", MediaType.APPLICATION_JSON.getValue());

        HttpRequest httpRequest = new HttpRequest.Builder()
                .httpMethod(HttpMethod.POST)
                .url(realRequestPath)
                .headers(headers)
                .body(createRequestBody(request))
                .build();
        HttpResponse<WechatVirtualPayPresent> httpResponse = this.httpClient.execute(httpRequest, WechatVirtualPayPresent.class);
        return httpResponse.getServiceResponse();
    }

    /**
     * 查询订单信息
     */
    public WechatVirtualPayQueryOrder queryOrder(String accessToken, String sessionkey, VirtualPayQueryOrderRequest request) {
        // Same flow for /wxa/game/queryorderinfo, whose uri, not the method name, is what enters
        // pay_sig.
        String requestPath = "https://api.weixin.qq.com/wxa/game/queryorderinfo?access_token=#ACCESS_TOKEN#&signature=#SIGNATURE#&sig_method=hmac_sha256&pay_sig=#PAY_SIGNATURE#";
        HashMap<@Nullable String, @Nullable Object> params = Maps.newHashMap();
        params.put("ACCESS_TOKEN", accessToken);
        RequestBody body = createRequestBody(request);
        String uri = "/wxa/game/queryorderinfo";
        params.put("SIGNATURE", signature(body, sessionkey));
        params.put("PAY_SIGNATURE", paySignature(uri, body));
        String realRequestPath = StringUtils.replaceMaps(requestPath, params);

        // Header
        HttpHeaders headers = new HttpHeaders();
        headers.addHeader("Accept", MediaType.APPLICATION_JSON.getValue());
        headers.addHeader("Content-Type", MediaType.APPLICATION_JSON.getValue());

        HttpRequest httpRequest = new HttpRequest.Builder()
                .httpMethod(HttpMethod.POST)
                .url(realRequestPath)
                .headers(headers)
                .body(createRequestBody(request))
                .build();
        HttpResponse<WechatVirtualPayQueryOrder> httpResponse = this.httpClient.execute(httpRequest, WechatVirtualPayQueryOrder.class);
        return httpResponse.getServiceResponse();
    }


    /**
     * pay_sig：以 AppKey 为密钥，对 uri + "&" + 请求体 做 HMAC-SHA256，小写十六进制
     */
    private String paySignature(String uri, RequestBody body) {
        // Example: for uri /wxa/game/pay and body {"a":1} the HMAC input is /wxa/game/pay&{"a":1},
        // keyed by the UTF-8 bytes of appKey; HashCode.toString yields 64 lowercase hex characters
        // for the 32-byte digest.
        return Hashing.hmacSha256(appKey.getBytes(StandardCharsets.UTF_8))
                .hashString(uri + "&" + body.getBody(), StandardCharsets.UTF_8).toString();
    }

    /**
     * signature：以用户的 session_key 为密钥，对请求体做 HMAC-SHA256，小写十六进制
     */
    private String signature(RequestBody body, String sessionkey) {
        // Keyed by the per-user session key rather than the app key, and covers only the body text
        // without the uri; a null sessionkey throws NullPointerException at getBytes.
        return Hashing.hmacSha256(sessionkey.getBytes(StandardCharsets.UTF_8))
                .hashString(body.getBody(), StandardCharsets.UTF_8).toString();
    }

    /**
     * Builds the service from either a Config or a ready HttpClient; whichever of config or
     * httpClient is called last decides the client.
     */
    public static class Builder {

        private HttpClient httpClient;
        private String appKey;

        public Builder config(Config config) {
            // Only config sets appKey, so a service built with httpClient alone has a null appKey
            // and fails on its first signed call.
            this.appKey = config.getAppKey();
            this.httpClient = new DefaultHttpClientBuilder()
                    .config(config)
                    .build();
            return this;
        }

        /**
         * Replaces only the client; an appKey set earlier by config is kept.
         */
        public Builder httpClient(HttpClient httpClient) {
            this.httpClient = httpClient;
            return this;
        }

        public WechatVirtualPayService build() {
            // No check is made here; null fields pass straight to the constructor.
            return new WechatVirtualPayService(this.httpClient, this.appKey);
        }
    }
}
