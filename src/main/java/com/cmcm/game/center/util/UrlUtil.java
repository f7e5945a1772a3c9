/*
 * Helpers for request parameters: one encodes keys and values into a URL query string, the other
 * packs a URL with parallel key and value arrays into the map that CategoryPopupClickListener
 * hands to HttpAsyncTask.
 */
package com.cmcm.game.center.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class UrlUtil {

    public static String buildQueryString(final String[] keys,
    		final String[] values) {
        StringBuffer queryBuffer = new StringBuffer();
        if (keys != null && keys.length > 0) {
            // Each pair is appended as key=encoded&, and the final & is cut below; keys {a, b}
            // with values {"x y", "1"} give ?a=x+y&b=1. Null or empty keys give an empty string.
            queryBuffer.append("?");

            for (int i = 0; i < keys.length; i++) {
                try {
                    queryBuffer.append(keys[i] + "="
                            + URLEncoder.encode(values[i], "utf-8") + "&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            queryBuffer.deleteCharAt(queryBuffer.length() - 1);
        }

        return queryBuffer.toString();
    }

    public static Map buildRequestParams(final String url,
    		final String[] keys, final String[] values) {
        Map requestParams = new HashMap();
        requestParams.put("url", url);
        requestParams.put("keys", keys);
        requestParams.put("values", values);

        return requestParams;
    }

}
