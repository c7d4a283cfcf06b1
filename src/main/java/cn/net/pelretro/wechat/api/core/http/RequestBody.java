package cn.net.pelretro.wechat.api.core.http;

/**
 * DefaultHttpClient sends getBody as UTF-8, so it must not return null.
 */
public interface RequestBody {

    /**
     * The text sent as the request body.
     */
    String getBody();
}
