/*
 * Models a create-order request that Jackson serializes as a nested sign_data object next to two
 * signature strings. Lombok gives both classes accessors, builders and two constructors, and the
 * no-args one is the default constructor that Jackson can instantiate through.
 */
package cn.net.pelretro.wechat.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

@Data
@AllArgsConstructor
@Builder
@NoArgsConstructor
public class VirtualPayCreateOrderRequest implements Serializable {
  @JsonProperty("sign_data")
  private VirtualPaySignData signData;
  @JsonProperty("pay_signature")
  private String paySignature;
  @JsonProperty("signature")
  private String signature;

  /**
   * Static, so it can be built or deserialized without an outer instance; platform, env, mode and
   * attach keep their field names as JSON keys.
   */
  @Data
  @AllArgsConstructor
  @Builder
  @NoArgsConstructor
  public static class VirtualPaySignData implements Serializable {
    @JsonProperty("out_trade_no")
    private String outTradeNo;
    @JsonProperty("product_id")
    private String productId;
    private String platform;
    @JsonProperty("goods_price")
    private int goodsPrice;
    private int env;
    private String mode;
    @JsonProperty("offer_id")
    private String offerId;
    @JsonProperty("buy_quantity")
    private int buyQuantity;
    @JsonProperty("currency_type")
    private String currencyType;
    @JsonProperty("zone_id")
    private String zoneId;
    private String attach;
  }
}
