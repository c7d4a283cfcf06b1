/*
 * Jackson target for the pay reply. balance and used_present_amount are boxed Longs, so they stay
 * null in any reply that omits them, such as a bare errcode/errmsg refusal.
 */
package cn.net.pelretro.wechat.api.core.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 扣款结果
 */
@Data
public class WechatVirtualPay implements Serializable {
    @JsonProperty("errcode")
    private Integer errCode;

    @JsonProperty("errmsg")
    private String errMsg;

    @JsonProperty("bill_no")
    private String billNo;

    /**
     * 扣款后的余额
     */
    private Long balance;

    /**
     * 本次扣的赠送币的金额
     */
    @JsonProperty("used_present_amount")
    private Long usedPresentAmount;
}
