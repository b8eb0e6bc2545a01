package util;

import org.json.JSONObject;

/**
 * Reads fields of a JSON object without throwing: a missing or mistyped field gives 0 or null.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    public static int getInt(JSONObject json, String key) {
        // A missing or non-numeric value gives 0. A numeric string such as "7" gives 7.
        return json.optInt(key, 0);
    }

    public static double getDouble(JSONObject json, String key) {
        return json.optDouble(key, 0);
    }

    public static String getString(JSONObject json, String key) {
        // isNull is checked first because optString turns a JSON null into the text "null".
        return json.isNull(key) ? null : json.optString(key, null);
    }
}
