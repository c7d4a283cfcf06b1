/*
 * Holds the fields of an order lookup request, keyed in JSON by the snake_case names in each
 * JsonProperty, with ts and env kept under their own names.
 */
package cn.net.pelretro.wechat.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

/**
 * Built through the builder; an unset bizId stays 0, and an unset env stays 0, which is the
 * production environment.
 */
@Data
@Builder
public class VirtualPayQueryOrderRequest implements Serializable {

    /**
     * 小程序用户的openId
     */
    @JsonProperty("openid")
    private String openId;

    /**
     * 创建应用时生成的offer_id，可在米大师申请接入页面查看
     */
    @JsonProperty("offer_id")
    private String offerId;

    /**
     * 支付签名时间，UNIX时间戳，单位秒
     */
    private long ts;

    /**
     * 用来区分同一个应用中的不同游戏大区
     */
    @JsonProperty("zone_id")
    private String zoneId;

    /**
     * 0：正式环境
     * 1：测试环境
     */
    private int env;

    /**
     * 商户订单号，该参数如果填写的话，可以直接使用 out_trade_no 直接查询
     */
    @JsonProperty("out_trade_no")
    private String outTradeNo;

    /**
     * 用户支付时创建的订单号
     */
    @JsonProperty("biz_id")
    private int bizId;
}
