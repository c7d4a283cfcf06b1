/*
 * Jackson target for the stable_token reply. errcode and errmsg carry a refusal, and access_token
 * and expires_in are filled on success; any field the reply omits stays null.
 */
package cn.net.pelretro.wechat.api.core.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 接口调用凭据
 */
@Data
public class WechatAccessToken implements Serializable {
    @JsonProperty("errcode")
    private Integer errCode;

    @JsonProperty("errmsg")
    private String errMsg;

    @JsonProperty("access_token")
    private String accessToken;

    /**
     * 凭证有效时间，单位：秒
     */
    @JsonProperty("expires_in")
    private Integer expiresIn;
}
