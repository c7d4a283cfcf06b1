/*
 * Jackson target for the cancel-payment reply: errcode and errmsg, and on success the bill_no the
 * reply carries.
 */
package cn.net.pelretro.wechat.api.core.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 取消扣款结果
 */
@Data
public class WechatVirtualCancelPay implements Serializable {
    @JsonProperty("errcode")
    private Integer errCode;

    @JsonProperty("errmsg")
    private String errMsg;

    @JsonProperty("bill_no")
    private String billNo;
}
