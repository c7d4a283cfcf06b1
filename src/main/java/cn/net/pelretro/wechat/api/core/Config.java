package cn.net.pelretro.wechat.api.core;

/**
 * 小程序配置：AppID、AppSecret 以及接口地址
 */
public interface Config {

    String getAppId();

    String getAppSecret();

    /**
     * Address that every request is sent to in place of https://api.weixin.qq.com.
     */
    String getApiUrl();
}
