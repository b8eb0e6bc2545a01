/*
 * Turns a JSON array of prize objects into LottoPrize records, reading "d" as a yyyy-MM-dd day in
 * Sydney time. Bad input is logged rather than thrown, so callers get an empty or partial list.
 */
package lottery2;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.StreamUtils;
import util.JsonUtils;
import logging.Logger;

public class PrizeParser {

    public static final SimpleDateFormat dateFormat;

    static {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Fixing the zone makes a day string parse to its Sydney midnight in epoch milliseconds,
        // whatever the device's own zone is.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
    }

    /**
     * Returns 0 when the string is null or fails to parse; the parse error is only logged.
     */
    protected long parseDate(JSONObject jsonObject, String key, SimpleDateFormat dateFormat) {

        long result = 0;
        try {
            String dateStr = JsonUtils.getString(jsonObject, key);
            result = dateStr != null ? dateFormat.parse(dateStr).getTime() : 0;
        } catch (ParseException e) {
            Logger.log(e.toString());
        }
        return result;
    }

    public List<LottoPrize> parsePrizes(InputStream json) {

        List<LottoPrize> result = new ArrayList<>();

        if (json == null) {
            return result;
        }

        String jsonText = StreamUtils.readString(json);

        JSONArray jsonArray = null;
        try {
            jsonArray = new JSONArray(jsonText);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                LottoPrize prize = new LottoPrize();
                prize.setNumWinners(JsonUtils.getInt(jsonObject, "numWinners"));
                prize.setPrizeAmount(JsonUtils.getDouble(jsonObject, "prizeAmount"));
                prize.setMatches(JsonUtils.getString(jsonObject, "matches"));
                prize.setDate(this.parseDate(jsonObject, "d", dateFormat));

                result.add(prize);
            }


        } catch (JSONException e) {
            // A JSONException ends the loop but keeps the prizes already added: if element 2 is
            // not an object, elements 0 and 1 are still returned.
            Logger.log(e.toString());
        }
        return result;
    }
}
