/*
 * Jackson target for the balance query. Every figure is boxed (Long or Boolean), so a reply that
 * omits a field leaves it null. Callers should check errCode before unboxing any figure, since a
 * refusal carries only errcode and errmsg.
 */
package cn.net.pelretro.wechat.api.core.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 查询余额结果
 */
@Data
public class WechatVirtualPayBalance implements Serializable {
    @JsonProperty("errcode")
    private Integer errCode;

    @JsonProperty("errmsg")
    private String errMsg;

    /**
     * 游戏币总余额，包括现金充值和赠送部分
     */
    private Long balance;

    /**
     * 赠送账户的游戏币余额
     */
    @JsonProperty("present_balance")
    private Long presentBalance;

    /**
     * 累计现金充值获得的游戏币数量
     */
    @JsonProperty("sum_save")
    private Long sumSave;

    /**
     * 累计赠送的游戏币数量
     */
    @JsonProperty("sum_present")
    private Long sumPresent;

    /**
     * 历史总游戏币金额
     */
    @JsonProperty("sum_balance")
    private Long sumBalance;

    /**
     * 累计使用的游戏币数量
     */
    @JsonProperty("sum_cost")
    private Long sumCost;

    /**
     * 是否满足首充活动标记
     */
    @JsonProperty("first_save_flag")
    private Boolean firstSaveFlag;
}
