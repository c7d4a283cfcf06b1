package cn.net.pelretro.wechat.api.core;

/**
 * 小程序配置：AppID、AppSecret、AppKey 以及接口地址
 */
public interface Config {

    /**
     * getAppId and getAppSecret are sent with every stable token request.
     */
    String getAppId();

    String getAppSecret();

    /**
     * 虚拟支付 AppKey，用于计算 pay_sig
     */
    String getAppKey();

    /**
     * Address that every request is sent to in place of https://api.weixin.qq.com.
     */
    String getApiUrl();
}
