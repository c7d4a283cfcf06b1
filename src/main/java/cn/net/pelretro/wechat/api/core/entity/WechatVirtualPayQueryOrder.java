/*
 * Jackson target for the order query: the error pair plus one nested Order.
 */
package cn.net.pelretro.wechat.api.core.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 查询订单结果
 */
@Data
public class WechatVirtualPayQueryOrder implements Serializable {
    @JsonProperty("errcode")
    private Integer errCode;

    @JsonProperty("errmsg")
    private String errMsg;

    /**
     * type and status are plain strings holding the values listed below, not enums, so an
     * unexpected value passes through unchanged.
     */
    private Order order;

    @Data
    public static class Order implements Serializable {
        @JsonProperty("out_trade_no")
        private String outTradeNo;

        /**
         * pay 或 present
         */
        private String type;

        private Long amount;

        /**
         * paid、cancelled 或 presented
         */
        private String status;
    }
}
