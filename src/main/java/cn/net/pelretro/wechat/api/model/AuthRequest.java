/*
 * Request body for an access-token call; Jackson writes each field under the snake_case key in its
 * annotation, so appId becomes appid.
 */
package cn.net.pelretro.wechat.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

@Data
@Builder
public class AuthRequest implements Serializable {
    @JsonProperty("appid")
    private String appId;

    @JsonProperty("secret")
    private String appSecret;

    @JsonProperty("force_refresh")
    private boolean forceRefresh;

    @JsonProperty("grant_type")
    private String grantType;
}
