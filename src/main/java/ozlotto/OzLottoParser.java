/*
 * Turns the JSON array text of a results response into Game5Draw objects, one per element. Each
 * field is read by name, and the date goes through the inherited parseDate with dateFormat.
 */
package ozlotto;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;

import lottery2.PrizeParser;

import util.JsonUtils;
import util.StreamUtils;

/**
 * Reads the Oz Lotto draw list; the main balls are stored in ascending order, the others as sent.
 */
class OzLottoParser extends PrizeParser {

    public List<Game5Draw> parseDraws(InputStream stream) {
        List<Game5Draw> list = new ArrayList<>();
        // HttpClient gives null on a failed request, and that yields an empty list rather than an
        // error.
        if (stream == null) {
            return list;
        }
        String json = StreamUtils.readString(stream);
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                int[] mains = new int[]{JsonUtils.getInt(obj, "ball1"), JsonUtils.getInt(obj, "ball2"), JsonUtils.getInt(obj, "ball3"), JsonUtils.getInt(obj, "ball4"), JsonUtils.getInt(obj, "ball5"), JsonUtils.getInt(obj, "ball6"), JsonUtils.getInt(obj, "ball7")};
                // Sorting the seven mains turns, for example, 32, 5 and 17 into 5, 17 and 32, so
                // ball1 gets the smallest.
                Arrays.sort(mains);
                Game5Draw draw = new Game5Draw();
                draw.setBall1(mains[0]);
                draw.setBall2(mains[1]);
                draw.setBall3(mains[2]);
                draw.setBall4(mains[3]);
                draw.setBall5(mains[4]);
                draw.setBall6(mains[5]);
                draw.setBall7(mains[6]);
                // ball8 and the two bonus balls keep the order the service sent.
                draw.setBall8(JsonUtils.getInt(obj, "ball8"));
                draw.setBonus1(JsonUtils.getInt(obj, "bonus1"));
                draw.setBonus2(JsonUtils.getInt(obj, "bonus2"));
                draw.setDrawDate(parseDate(obj, "d", dateFormat));
                draw.setPrize(JsonUtils.getInt(obj, "prize"));
                draw.setDrawId(JsonUtils.getInt(obj, "drawID"));
                draw.setWins(JsonUtils.getInt(obj, "wins"));
                list.add(draw);
            }
        } catch (JSONException e) {
            Logger.error(e.toString());
        }
        return list;
    }
}
