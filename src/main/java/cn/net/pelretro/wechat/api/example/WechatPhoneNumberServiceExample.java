/*
 * Reads a user's phone number in two steps. The same Config first builds a WechatAuthService to
 * get a stable access token, then builds a WechatPhoneNumberService that takes that token together
 * with a phone code. The lookup runs only when both the token object and its token string are
 * present; otherwise the program ends with no output.
 */
package cn.net.pelretro.wechat.api.example;

import cn.net.pelretro.wechat.api.core.Config;
import cn.net.pelretro.wechat.api.core.DefaultConfig;
import cn.net.pelretro.wechat.api.core.entity.WechatAccessToken;
import cn.net.pelretro.wechat.api.core.entity.WechatUserPhone;
import cn.net.pelretro.wechat.api.service.WechatAuthService;
import cn.net.pelretro.wechat.api.service.WechatPhoneNumberService;
import cn.net.pelretro.wechat.api.utils.JsonUtils;

import org.apache.commons.lang3.ObjectUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WechatPhoneNumberServiceExample {

    private static final Logger log = LoggerFactory.getLogger(WechatPhoneNumberServiceExample.class);
    private static String appId="YOUR_APP_ID";
    private static String appSecret="YOUR_APP_SECRET";

    /**
     * Passed with the access token to the phone-number lookup.
     */
    private static String code="YOUR_PHONE_CODE";

    public static void main(String[] args) {

        Config config = new DefaultConfig.Builder()
                .appId(appId)
                .appSecret(appSecret)
                .build();

        WechatAuthService service = new WechatAuthService.Builder().config(config).build();
        WechatAccessToken accessToken = service.getStableAccessToken();

        // ObjectUtils.isNotEmpty is false for null and for an empty string, so a missing token or
        // a blank token string skips the lookup.
        if(ObjectUtils.isNotEmpty(accessToken) && ObjectUtils.isNotEmpty(accessToken.getAccessToken())){

            WechatPhoneNumberService phoneNumberService = new WechatPhoneNumberService.Builder().config(config).build();
            WechatUserPhone wechatUserPhoneNumber = phoneNumberService.getWechatUserPhoneNumber(accessToken.getAccessToken(), code);
            System.out.println(JsonUtils.toJson(wechatUserPhoneNumber));
        }


    }
}
