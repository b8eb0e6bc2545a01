/*
 * Turns the draw-numbers JSON from the results service into RenveRaDraw objects, one per array
 * element. Each object supplies the four balls, the "d" date, the prize, the draw id and the wins.
 * Date parsing and prize parsing come from PrizeParser.
 */
package app.renvera;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger;
import lottery2.PrizeParser;
import util.JsonUtils;
import util.StreamUtils;

class RenveRaParser extends PrizeParser
{
    public List<RenveRaDraw> parseDrawNumbers(InputStream in)
    {
        List<RenveRaDraw> list = new ArrayList<>();
        if(in == null) return list;

        String jsonString = StreamUtils.readString(in);
        try
        {
            JSONArray array = new JSONArray(jsonString);
            for(int i = 0, size = array.length(); i < size; i++)
            {
                JSONObject object = array.getJSONObject(i);
                RenveRaDraw draw = new RenveRaDraw();

                List<Integer> results = new ArrayList<>();
                results.add(JsonUtils.getInt(object, "ball1"));
                results.add(JsonUtils.getInt(object, "ball2"));
                results.add(JsonUtils.getInt(object, "ball3"));
                results.add(JsonUtils.getInt(object, "ball4"));
                draw.setBall1(results.get(0));
                draw.setBall2(results.get(1));
                draw.setBall3(results.get(2));
                draw.setBall4(results.get(3));

                long time = parseDate(object, "d", PrizeParser.dateFormat);

                draw.setDrawDate(time);
                draw.setPrize(JsonUtils.getInt(object, "prize"));
                draw.setDrawId(JsonUtils.getInt(object, "drawID"));
                draw.setWins(JsonUtils.getInt(object, "wins"));

                list.add(draw);
            }
        }
        catch(JSONException e)
        {
            // A JSONException ends the loop but keeps what was built. Text that is not an array
            // gives an empty list, and if the third of five elements is not an object, the first
            // two draws are returned.
            Logger.error(e.toString());
        }

        return list;
    }
}
