/*
 * Holds a request to grant game currency to a user; Jackson writes each field under its
 * JsonProperty key, or under the field name where none is given.
 */
package cn.net.pelretro.wechat.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

/**
 * Builder fields left unset stay null or zero, so a missing env means the production environment.
 */
@Data
@Builder
public class VirtualPayPresentRequest implements Serializable {
    /**
     * 用户的openId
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
     * 环境参数，取值：
     * 0：正式环境
     * 1：测试环境
     */
    private int env;

    /**
     * 支付用户的ip
     */
    @JsonProperty("user_ip")
    private String userIp;

    /**
     * 需要赠送的游戏币数量
     */
    private int amount;

    /**
     * 米大师计费订单号。这里填入米大师的计费订单号，要求全局唯一。
     * 用户可以使用该单号和创建订单的时间或者wxpay_billno来查询订单
     */
    @JsonProperty("bill_no")
    private String billNo;
}
