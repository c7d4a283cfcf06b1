package cn.net.pelretro.wechat.api.utils;

import java.util.Map;

public class StringUtils {

    /**
     * Fills each #NAME# in the text with the map's value for NAME.
     */
    public static String replaceMaps(String text, Map<String, Object> params) {
        String result = text;
        // Replacements run in map order. A placeholder with no matching key stays as written, and
        // a null value becomes "null".
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            result = result.replace("#" + entry.getKey() + "#", String.valueOf(entry.getValue()));
        }
        return result;
    }
}
