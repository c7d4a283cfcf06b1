/*
 * Runs the auth and phone-number services end to end against WechatApiStub on loopback. The stub
 * knows app app-1, secret secret-1 and one phone code. The stub and the wechat.api.url property
 * are set once for the class, so every config built in a test points at the stub, and tokens
 * issued in one test stay valid in the others.
 */
package cn.net.pelretro.wechat.api.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cn.net.pelretro.wechat.api.core.Config;
import cn.net.pelretro.wechat.api.core.DefaultConfig;
import cn.net.pelretro.wechat.api.core.entity.WechatAccessToken;
import cn.net.pelretro.wechat.api.core.entity.WechatUserPhone;

import com.sun.net.httpserver.HttpServer;

import java.io.UncheckedIOException;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import wechat.WechatApiStub;

class WechatAuthPhoneServiceTest {
    private static HttpServer stub;

    @BeforeAll
    static void startStub() throws Exception {
        stub = WechatApiStub.start("--appid", "app-1", "--secret", "secret-1", "--phone", "code-1=86-13800138000");
        // This must run before any DefaultConfig is built, because the address is read only in its
        // constructor.
        System.setProperty("wechat.api.url", "http://127.0.0.1:" + stub.getAddress().getPort());
    }

    @AfterAll
    static void stopStub() {
        stub.stop(0);
    }

    private static Config config(String appSecret) {
        return new DefaultConfig.Builder().appId("app-1").appSecret(appSecret).build();
    }

    @Test
    void stableTokenIsIssued() {
        WechatAccessToken token = new WechatAuthService.Builder().config(config("secret-1")).build().getStableAccessToken();
        assertFalse(token.getAccessToken().isEmpty());
        // 7200 is the fixed expires_in the stub sends with every token.
        assertEquals(7200, token.getExpiresIn());
    }

    @Test
    void phoneNumberIsReadWithIssuedToken() {
        Config config = config("secret-1");
        String token = new WechatAuthService.Builder().config(config).build().getStableAccessToken().getAccessToken();
        WechatUserPhone phone = new WechatPhoneNumberService.Builder().config(config).build()
                .getWechatUserPhoneNumber(token, "code-1");
        // The stub splits 86-13800138000 at its first hyphen, giving countryCode 86 and number
        // 13800138000. The watermark appid is the stub's own app id.
        assertEquals("13800138000", phone.getPhoneInfo().getPurePhoneNumber());
        assertEquals("86", phone.getPhoneInfo().getCountryCode());
        assertEquals("app-1", phone.getPhoneInfo().getWatermark().getAppId());
    }

    @Test
    void errorRepliesReachTheCallerAsErrcode() {
        // The appid matches but the secret does not, so the stub answers 40125. The client reads
        // this as an ordinary reply, not an exception.
        assertEquals(40125, new WechatAuthService.Builder().config(config("wrong")).build().getStableAccessToken().getErrCode());
        Config config = config("secret-1");
        String token = new WechatAuthService.Builder().config(config).build().getStableAccessToken().getAccessToken();
        WechatPhoneNumberService phoneService = new WechatPhoneNumberService.Builder().config(config).build();
        assertEquals(40029, phoneService.getWechatUserPhoneNumber(token, "unknown").getErrCode());
        // The stub checks the token before it dispatches on the path, so an unissued token gives
        // 40001 even with a valid code.
        assertEquals(40001, phoneService.getWechatUserPhoneNumber("not-issued", "code-1").getErrCode());
    }

    @Test
    void unreachableHostThrows() {
        // Nothing listens on port 1 of loopback, so the send fails with an IOException, which
        // DefaultHttpClient wraps as UncheckedIOException.
        System.setProperty("wechat.api.url", "http://127.0.0.1:1");
        try {
            WechatAuthService service = new WechatAuthService.Builder().config(config("secret-1")).build();
            assertThrows(UncheckedIOException.class, service::getStableAccessToken);
        } finally {
            // The address is restored in finally, so tests that run after this one still reach the
            // stub.
            System.setProperty("wechat.api.url", "http://127.0.0.1:" + stub.getAddress().getPort());
        }
    }
}
