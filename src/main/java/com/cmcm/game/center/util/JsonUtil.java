/*
 * Wraps org.json lookups so failures print a stack trace instead of throwing.
 */
package com.cmcm.game.center.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtil {

    public static JSONArray getJsonArray(final JSONObject jsonObject,
            final String name) {
        // Returns null when the key is missing or not an array, so callers must check before use.
        JSONArray jsonArray = null;

        try {
            jsonArray = jsonObject.getJSONArray(name);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }

    public static JSONObject parseJsonObject(final String result) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();

            try {
                // Unparseable input yields this fallback object with empty data and an error msg
                // but no ret key.
                jsonObject = new JSONObject(
                        "{data:{},msg:{code:-111,text:\"服务器异常，请稍候重试...\"}}");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }

        return jsonObject;
    }

}
