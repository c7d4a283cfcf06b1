/*
 * Drives the virtual-payment service against a fresh WechatApiStub for each test, so balances,
 * sums and orders start at zero every time. The tests follow coins through present, pay, cancel,
 * balance and order queries. The helpers reuse the fixed bill numbers present-1 and pay-1, which
 * the stub refuses to record twice, so each test calls each helper at most once. The last test
 * swaps in a recording HttpClient to check the exact body and signed URL.
 */
package cn.net.pelretro.wechat.api.service;

import static org.junit.jupiter.api.Assertions.assertEquals;

import cn.net.pelretro.wechat.api.core.Config;
import cn.net.pelretro.wechat.api.core.DefaultConfig;
import cn.net.pelretro.wechat.api.core.entity.WechatVirtualPayBalance;
import cn.net.pelretro.wechat.api.core.entity.WechatVirtualPayQueryOrder;
import cn.net.pelretro.wechat.api.core.http.HttpClient;
import cn.net.pelretro.wechat.api.core.http.HttpRequest;
import cn.net.pelretro.wechat.api.core.http.HttpResponse;
import cn.net.pelretro.wechat.api.model.VirtualPayBalanceRequest;
import cn.net.pelretro.wechat.api.model.VirtualPayCancelPayRequest;
import cn.net.pelretro.wechat.api.model.VirtualPayPresentRequest;
import cn.net.pelretro.wechat.api.model.VirtualPayQueryOrderRequest;
import cn.net.pelretro.wechat.api.model.VirtualPayRequest;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import wechat.WechatApiStub;

class WechatVirtualPayServiceTest {
    private HttpServer stub;
    private WechatVirtualPayService service;
    private String token;

    @BeforeEach
    void startStub() throws Exception {
        // o-1 is the only payment user, with session key session-1. The app key must match the
        // config's, or every pay_sig check fails with 90009.
        stub = WechatApiStub.start("--appid", "app-1", "--secret", "secret-1", "--appkey", "app-key-1",
                "--user", "o-1=session-1");
        System.setProperty("wechat.api.url", "http://127.0.0.1:" + stub.getAddress().getPort());
        Config config = new DefaultConfig.Builder().appId("app-1").appSecret("secret-1").appKey("app-key-1").build();
        // A token issued by the stub is needed, since the stub rejects any access_token it did not
        // issue with 40001.
        token = new WechatAuthService.Builder().config(config).build().getStableAccessToken().getAccessToken();
        service = new WechatVirtualPayService.Builder().config(config).build();
    }

    @AfterEach
    void stopStub() {
        stub.stop(0);
    }

    private Long present(int amount) {
        return service.present(token, "session-1", VirtualPayPresentRequest.builder().openId("o-1").amount(amount).billNo("present-1").build()).getBalance();
    }

    private Long pay(String sessionKey, int amount) {
        return service.pay(token, sessionKey, VirtualPayRequest.builder().openId("o-1").amount(amount).billNo("pay-1").build()).getBalance();
    }

    private WechatVirtualPayBalance balance() {
        return service.getBalance(token, "session-1", VirtualPayBalanceRequest.builder().openId("o-1").build());
    }

    @Test
    void presentAddsCoins() {
        assertEquals(100L, present(100));
    }

    @Test
    void payTakesCoins() {
        present(100);
        // The 100 presented minus the 30 paid leaves 70.
        assertEquals(70L, pay("session-1", 30));
    }

    @Test
    void cancelPayGivesThePayBack() {
        present(100);
        pay("session-1", 30);
        assertEquals("cancel-1", service.cancelPay(token, "session-1", VirtualPayCancelPayRequest.builder()
                .openId("o-1").amount(30).billNo("cancel-1").payBillNo("pay-1").build()).getBillNo());
        // The stub gives back the stored pay amount of 30, so the balance goes from 70 back to
        // 100.
        assertEquals(100L, balance().getBalance());
    }

    @Test
    void balanceCarriesTheSums() {
        present(100);
        pay("session-1", 30);
        WechatVirtualPayBalance balance = balance();
        assertEquals(70L, balance.getBalance());
        assertEquals(100L, balance.getSumPresent());
        // sumPresent counts the 100 presented and sumCost the 30 paid. A cancel would take the 30
        // back off sumCost.
        assertEquals(30L, balance.getSumCost());
    }

    @Test
    void queryOrderFindsThePay() {
        present(100);
        pay("session-1", 30);
        WechatVirtualPayQueryOrder.Order order = service.queryOrder(token, "session-1",
                VirtualPayQueryOrderRequest.builder().openId("o-1").outTradeNo("pay-1").build()).getOrder();
        assertEquals("pay", order.getType());
        assertEquals(30L, order.getAmount());
        // The order is found by out_trade_no, which is the pay's bill number pay-1.
        assertEquals("paid", order.getStatus());
    }

    @Test
    void refusalsReachTheCallerAsErrcode() {
        present(100);
        // 101 exceeds the balance of 100, so the stub refuses with 90013 before it records pay-1.
        assertEquals(90013, service.pay(token, "session-1",
                VirtualPayRequest.builder().openId("o-1").amount(101).billNo("pay-1").build()).getErrCode());
        // With wrong-session in place of session-1, the stub's signature check fails and it
        // answers 90010.
        assertEquals(90010, service.pay(token, "wrong-session",
                VirtualPayRequest.builder().openId("o-1").amount(30).billNo("pay-2").build()).getErrCode());
        // Neither refusal moved any coins, so the balance stays at 100.
        assertEquals(100L, balance().getBalance());
    }

    @Test
    void urlCarriesBothSignatures() {
        List<HttpRequest> sent = new ArrayList<>();
        // Records each request and returns a response holding null, so nothing goes over the
        // network and getBalance's result is not used.
        HttpClient capture = new HttpClient() {
            @Override
            public <T> HttpResponse<T> execute(HttpRequest request, Class<T> responseClass) {
                sent.add(request);
                return new HttpResponse<>(null);
            }
        };
        Config config = new DefaultConfig.Builder().appId("app-1").appSecret("secret-1").appKey("app-key-1").build();
        new WechatVirtualPayService.Builder().config(config).httpClient(capture).build().getBalance("token-1", "session-1",
                VirtualPayBalanceRequest.builder().openId("o-1").offerId("offer-1").ts(1700000000L).zoneId("1").env(0).userIp("127.0.0.1").build());
        // Both values worked out with openssl dgst -sha256 -hmac KEY over the body text below.
        assertEquals("{\"ts\":1700000000,\"env\":0,\"openid\":\"o-1\",\"offer_id\":\"offer-1\",\"zone_id\":\"1\",\"user_ip\":\"127.0.0.1\"}",
                sent.get(0).getBody().getBody());
        // The capture client bypasses DefaultHttpClient, so the URL keeps the public host. The
        // stub computes signature as HMAC-SHA256 of the body with the session key, and pay_sig as
        // HMAC-SHA256 of the path, an ampersand and the body with the app key. Both values change
        // if the body's key order or any of its values change.
        assertEquals("https://api.weixin.qq.com/wxa/game/getbalance?access_token=token-1"
                + "&signature=b5d43a5ee68cc8a2c2aad749a76e2a1c1944b0f74c0c947d0b07a5f61d6be3a3&sig_method=hmac_sha256"
                + "&pay_sig=fd8528ae9346bbf7b665b3d6c13cfbc172372cbb17386a8bdbd4ad368ed850c1", sent.get(0).getUrl());
    }
}
