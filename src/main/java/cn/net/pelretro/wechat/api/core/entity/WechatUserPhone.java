/*
 * Jackson target for the phone-number reply: the errcode and errmsg pair plus phone_info, with
 * PhoneInfo and Watermark nested inside.
 */
package cn.net.pelretro.wechat.api.core.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 用户手机号
 */
@Data
public class WechatUserPhone implements Serializable {
    @JsonProperty("errcode")
    private Integer errCode;

    @JsonProperty("errmsg")
    private String errMsg;

    @JsonProperty("phone_info")
    private PhoneInfo phoneInfo;

    @Data
    public static class PhoneInfo implements Serializable {
        /**
         * 用户绑定的手机号（国外手机号会有区号）
         */
        private String phoneNumber;

        /**
         * 没有区号的手机号
         */
        private String purePhoneNumber;

        private String countryCode;

        private Watermark watermark;
    }

    @Data
    public static class Watermark implements Serializable {
        private Long timestamp;

        @JsonProperty("appid")
        private String appId;
    }
}
