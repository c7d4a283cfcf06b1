/*
 * Lombok-built request body holding only the phone code, written to JSON under the key code.
 */
package cn.net.pelretro.wechat.api.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Builder;
import lombok.Data;

import java.io.Serializable;

@Data
@Builder
public class PhoneNumberRequest implements Serializable {
    /**
     * 手机号获取凭证，小程序 getPhoneNumber 返回的 code
     */
    @JsonProperty("code")
    private String code;
}
