/*
 * Turns a JSON array of draw objects read from a stream into Game9Draw instances, with the main
 * and bonus numbers stored in ascending order.
 */
package lotto.windfall;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lottery2.PrizeParser;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import util.JsonUtils;
import util.StreamUtils;
import logging.Logger;

class WindfallParser extends PrizeParser {
    public List<Game9Draw> parse(InputStream stream) {
        List<Game9Draw> draws = new ArrayList<>();
        // A null stream gives an empty list, not an error.
        if (stream == null) {
            return draws;
        }
        String jsonString = StreamUtils.readString(stream);
        try {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int row = 0; row < jsonArray.length(); row++) {
                JSONObject obj = jsonArray.getJSONObject(row);
                Game9Draw draw = new Game9Draw();
                // Six main numbers and two bonus numbers are buffered so that each group can be
                // sorted before the setters run.
                int[] balls = new int[6];
                int[] bonus = new int[2];
                balls[0] = JsonUtils.getInt(obj, "ball1");
                balls[1] = JsonUtils.getInt(obj, "ball2");
                balls[2] = JsonUtils.getInt(obj, "ball3");
                balls[3] = JsonUtils.getInt(obj, "ball4");
                balls[4] = JsonUtils.getInt(obj, "ball5");
                balls[5] = JsonUtils.getInt(obj, "ball6");
                bonus[0] = JsonUtils.getInt(obj, "bonus1");
                bonus[1] = JsonUtils.getInt(obj, "bonus2");
                // Sorting means ball1 always holds the smallest number: balls 12, 3, 40, 7, 25, 1
                // are stored as 1, 3, 7, 12, 25, 40.
                Arrays.sort(balls);
                Arrays.sort(bonus);
                draw.setBall1(balls[0]);
                draw.setBall2(balls[1]);
                draw.setBall3(balls[2]);
                draw.setBall4(balls[3]);
                draw.setBall5(balls[4]);
                draw.setBall6(balls[5]);
                draw.setBonus1(bonus[0]);
                draw.setBonus2(bonus[1]);
                draw.setDrawId(JsonUtils.getInt(obj, "drawID"));
                draw.setPrize(JsonUtils.getInt(obj, "prize"));
                draw.setWins(JsonUtils.getInt(obj, "wins"));
                // parseDate and dateFormat come from PrizeParser.
                long date = parseDate(obj, "d", dateFormat);
                draw.setDrawDate(date);
                draws.add(draw);
            }
        } catch (JSONException e) {
            Logger.error(e.toString());
        }
        return draws;
    }
}
