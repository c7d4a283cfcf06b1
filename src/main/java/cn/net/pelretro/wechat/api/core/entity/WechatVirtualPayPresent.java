/*
 * Jackson target for the present (gift) reply. balance and present_balance are boxed Longs that
 * stay null when a refusal omits them; bill_no identifies the present.
 */
package cn.net.pelretro.wechat.api.core.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 赠送结果
 */
@Data
public class WechatVirtualPayPresent implements Serializable {
    @JsonProperty("errcode")
    private Integer errCode;

    @JsonProperty("errmsg")
    private String errMsg;

    /**
     * 赠送后的余额
     */
    private Long balance;

    @JsonProperty("bill_no")
    private String billNo;

    /**
     * 赠送后赠送账户的余额
     */
    @JsonProperty("present_balance")
    private Long presentBalance;
}
