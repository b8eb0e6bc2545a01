/*
 * Turns a JSON array of draw records read from a stream into Draw objects, extending PrizeParser,
 * which supplies parseDate, dateFormat and the parsePrizes method that LottoRepository calls. The
 * whole stream is read into one string, then each array element is mapped field by field. Six ball
 * values and two bonus values are sorted before being stored, and the draw id, prize, wins and
 * date are copied across. A null stream gives an empty list, and a JSON error ends parsing early.
 */
package app.results;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import lottery2.PrizeParser;
import util.JsonUtils;
import util.StreamUtils;
import logging.Logger;

class DrawJsonParser extends PrizeParser  {

    public List<Draw> parseDraws(InputStream stream)
    {
        List<Draw> draws = new ArrayList<Draw>();
        // A null stream returns the empty list, so callers always get a list back, never null.
        if (stream == null) return draws;

        String jsonString = StreamUtils.readString(stream);

        try
        {
            JSONArray jsonArray = new JSONArray(jsonString);
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Draw draw = new Draw();

                int b[] = new int[6];
                int bonus[] = new int[2];

                b[0] = JsonUtils.getInt(jsonObject, "ball1");
                b[1] = JsonUtils.getInt(jsonObject, "ball2");
                b[2] = JsonUtils.getInt(jsonObject, "ball3");
                b[3] = JsonUtils.getInt(jsonObject, "ball4");
                b[4] = JsonUtils.getInt(jsonObject, "ball5");
                b[5] = JsonUtils.getInt(jsonObject, "ball6");

                bonus[0] = JsonUtils.getInt(jsonObject, "bonus1");
                bonus[1] = JsonUtils.getInt(jsonObject, "bonus2");

                // Sorting puts the values in ascending order before the setters run, so setBall1
                // always receives the smallest; e.g. balls 33, 7, 21, 2, 45, 14 become ball1=2
                // through ball6=45, and bonuses 40, 9 become bonus1=9 and bonus2=40.
                Arrays.sort(b);
                Arrays.sort(bonus);

                draw.setBall1(b[0]);
                draw.setBall2(b[1]);
                draw.setBall3(b[2]);
                draw.setBall4(b[3]);
                draw.setBall5(b[4]);
                draw.setBall6(b[5]);

                draw.setBonus1(bonus[0]);
                draw.setBonus2(bonus[1]);

                draw.setDrawId(JsonUtils.getInt(jsonObject, "drawID"));
                draw.setPrize(JsonUtils.getInt(jsonObject, "prize"));
                draw.setWins(JsonUtils.getInt(jsonObject, "wins"));
                draw.setDrawDate(parseDate(jsonObject, "d", PrizeParser.dateFormat));
                draws.add(draw);
            }
        }
        catch (JSONException e)
        {
            // The try wraps the whole loop, so a JSON error at index i stops parsing there and the
            // i draws already added are still returned.
            Logger.error(e.toString());
        }
        return draws;
    }
}
