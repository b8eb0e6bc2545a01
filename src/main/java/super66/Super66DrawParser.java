/*
 * Turns a JSON array response into Super66Draw objects, one per array element. Each field is read
 * by its key, and the date goes through the inherited parseDate. The repository also uses the
 * inherited parsePrizes of this class to parse prize responses.
 */
package super66;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lottery2.PrizeParser;
import util.JsonUtils;
import util.StreamUtils;
import logging.Logger;

class Super66DrawParser extends PrizeParser {
    /**
     * Returns an empty list for a null stream. On a JSONException the error is only logged, and
     * the draws parsed before the failing element are still returned. A malformed response
     * therefore yields a partial or empty list rather than a thrown exception.
     */
    public List<Super66Draw> parseDraws(InputStream input) {
        final List<Super66Draw> list = new ArrayList<>();

        if (input == null) {
            return list;
        }

        final String response = StreamUtils.readString(input);

        try {
            final JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {
                final JSONObject jsonObject = jsonArray.getJSONObject(i);

                final Super66Draw draw = new Super66Draw();

                final int[] balls = new int[6];
                balls[0] = JsonUtils.getInt(jsonObject, "ball1");
                balls[1] = JsonUtils.getInt(jsonObject, "ball2");
                balls[2] = JsonUtils.getInt(jsonObject, "ball3");
                balls[3] = JsonUtils.getInt(jsonObject, "ball4");
                balls[4] = JsonUtils.getInt(jsonObject, "ball5");
                balls[5] = JsonUtils.getInt(jsonObject, "ball6");

                draw.setBall1(balls[0]);
                draw.setBall2(balls[1]);
                draw.setBall3(balls[2]);
                draw.setBall4(balls[3]);
                draw.setBall5(balls[4]);
                draw.setBall6(balls[5]);
                // parseDate and dateFormat come from PrizeParser; the parsed value is stored as the
                // long draw date.
                draw.setDrawDate(parseDate(jsonObject, "d", dateFormat));
                draw.setPrize(JsonUtils.getInt(jsonObject, "prize"));
                draw.setDrawId(JsonUtils.getInt(jsonObject, "drawID"));
                draw.setWins(JsonUtils.getInt(jsonObject, "wins"));

                list.add(draw);
            }

        } catch (JSONException e) {
            Logger.error(e.toString());
        }

        return list;
    }
}
