/*
 * Gives service subclasses one helper that serializes a request object to JSON with JsonUtils,
 * wraps it in a JsonRequestBody and logs it at info level before returning it.
 */
package cn.net.pelretro.wechat.api.service;

import cn.net.pelretro.wechat.api.core.http.JsonRequestBody;
import cn.net.pelretro.wechat.api.core.http.RequestBody;
import cn.net.pelretro.wechat.api.utils.JsonUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @description: service抽象类
 */
public abstract class WechatAbstractService {
    private static final Logger log = LoggerFactory.getLogger(WechatAbstractService.class);

    protected RequestBody createRequestBody(Object request){
        JsonRequestBody requestBody = new JsonRequestBody.Builder()
                .body(JsonUtils.toJson(request))
                .build();
        log.info(String.valueOf(requestBody));
        return requestBody;
    }


}
