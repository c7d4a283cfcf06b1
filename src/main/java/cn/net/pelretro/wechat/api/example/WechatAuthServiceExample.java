/*
 * Builds a Config from the app id and secret, builds a WechatAuthService on it, fetches a stable
 * access token once and prints that token as JSON to standard output.
 */
package cn.net.pelretro.wechat.api.example;

import cn.net.pelretro.wechat.api.core.Config;
import cn.net.pelretro.wechat.api.core.DefaultConfig;
import cn.net.pelretro.wechat.api.core.entity.WechatAccessToken;
import cn.net.pelretro.wechat.api.service.WechatAuthService;
import cn.net.pelretro.wechat.api.utils.JsonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获取授权的access_token
 *
 * 如果全局唯一接口调用凭据，此调用需要将 get_access_token 获取到的access_token 按接口要求缓存起来
 */
public class WechatAuthServiceExample {

    private static final Logger log = LoggerFactory.getLogger(WechatAuthServiceExample.class);
    private static String appId="YOUR_APP_ID";
    private static String appSecret="YOUR_APP_SECRET";

    private static WechatAuthService wechatAuthService;
    /**
     * 小程序登陆凭证
     *
     * 小程序调用 wx.login 接口获取到的code
     */
    private static String jsCode="9999";

    public static void main(String[] args) {

        Config config = new DefaultConfig.Builder()
                .appId(appId)
                .appSecret(appSecret)
                .build();

        // The service gets its credentials only through the config, so the config has to be built
        // first.
        WechatAuthService service = new WechatAuthService.Builder().config(config).build();
        // The returned token is printed without any null or emptiness check.
        WechatAccessToken accessToken = service.getStableAccessToken();
        System.out.println(JsonUtils.toJson(accessToken));

    }
}
