/*
 * Turns a JSON array of statistic objects read from a stream into DrawFrequency objects, one for
 * each array element. parseStatistics reads the whole stream as a string, then copies number,
 * frequency, ballset and last_drawID from each object, and parseDateField converts last_seen to
 * epoch milliseconds at Sydney midnight.
 */
package app.lotto;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import util.JsonUtils;
import util.StreamUtils;
import logging.Logger;

class StatisticsParser {
    public static final SimpleDateFormat ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    static {
        ISO_DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
    }

    /**
     * Returns 0 when the key has no string value or the text does not parse, so a missing date
     * sorts last under DrawFrequency.compareTo.
     */
    protected long parseDateField(JSONObject json, String key, SimpleDateFormat dateFormat) {
        long time = 0;
        try {
            final String dateString = JsonUtils.getString(json, key);

            if (dateString != null) {
                final Date date = dateFormat.parse(dateString);
                time = date.getTime();
            }
        } catch (final ParseException e) {
            Logger.error(e.toString());
        }
        return time;
    }

    public List<DrawFrequency> parseStatistics(final InputStream input) {
        final List<DrawFrequency> frequencies = new ArrayList<>();
        // A null stream gives an empty list instead of an error.
        if (input == null) {
            return frequencies;
        }

        final String jsonString = StreamUtils.readString(input);
        Logger.info("jSON Frequency" + jsonString);
        // A JSONException stops the loop but keeps the entries already added, so a bad element at
        // index 5 returns the first five.
        try {
            final JSONArray statistics = new JSONArray(jsonString);
            for (int i = 0; i < statistics.length(); i++) {
                final JSONObject statistic = statistics.getJSONObject(i);
                final DrawFrequency frequency = new DrawFrequency();
                frequency.setNumber(JsonUtils.getInt(statistic, "number"));
                frequency.setFrequency(JsonUtils.getInt(statistic, "frequency"));
                frequency.setBallset(JsonUtils.getString(statistic, "ballset"));
                frequency.setLastDrawId(JsonUtils.getInt(statistic, "last_drawID"));
                frequency.setLastSeen(parseDateField(statistic, "last_seen", ISO_DATE_FORMAT));
                frequencies.add(frequency);
            }
        } catch (JSONException e) {
            Logger.error(e.toString());
        }
        return frequencies;
    }
}
