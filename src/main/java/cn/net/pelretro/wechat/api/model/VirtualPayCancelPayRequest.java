/*
 * Holds a virtual-pay cancel request as a Lombok-built value for Jackson, where @JsonProperty maps
 * the camelCase fields to snake_case JSON keys.
 */
package cn.net.pelretro.wechat.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

@Data
@Builder
public class VirtualPayCancelPayRequest implements Serializable {

  @JsonProperty("openid")
  private String openId;
  @JsonProperty("offer_id")
  private String offerId;
  private long ts;
  @JsonProperty("zone_id")
  private String zoneId;
  private int env;
  @JsonProperty("user_ip")
  private String userIp;
  private int amount;
  @JsonProperty("bill_no")
  private String billNo;
  @JsonProperty("pay_bill_no")
  private String payBillNo;
}
