/*
 * Request body for a virtual-payment balance query, with Jackson keys renamed to snake_case where
 * a field is annotated.
 */
package cn.net.pelretro.wechat.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

@Data
@Builder
public class VirtualPayBalanceRequest implements Serializable {
    @JsonProperty("openid")
    private String openId;

    @JsonProperty("offer_id")
    private String offerId;

    /**
     * ts and env have no annotation, so their JSON keys stay ts and env; as primitives they
     * serialise as 0 when left unset.
     */
    private long ts;

    @JsonProperty("zone_id")
    private String zoneId;

    private int env;

    @JsonProperty("user_ip")
    private String userIp;
}
