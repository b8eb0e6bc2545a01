/*
 * Turns a JSON array of draw records read from a stream into DorlaZoDraw objects, one per array
 * element and in array order. For each record, the eight main balls and two bonus balls are
 * gathered into arrays, sorted ascending and written to the draw's setters. The date, prize text,
 * draw id and win count are then copied across, with the date going through parseDate inherited
 * from PrizeParser.
 */
package app.dorlazo;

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

class DorlaZoJsonParser extends PrizeParser {

    /**
     * Returns an empty list for a null stream. If the text is not a JSON array, or an element is
     * not an object, the JSONException is logged and the draws built before it are returned. The
     * result can therefore be partial, but it is never null.
     */
    public List<DorlaZoDraw> parseDraws(InputStream stream) {
        List<DorlaZoDraw> draws = new ArrayList<>();
        
        if(stream == null) {
            return draws;
        }
        
        String string = StreamUtils.readString(stream);
        
        try { 
            JSONArray array = new JSONArray(string);
            for(int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                DorlaZoDraw draw = new DorlaZoDraw();
                
                // Balls are collected into arrays first so they can be sorted before being stored.
                // For example, main balls read as 12, 3, 40, … are stored as 3, 12, 40, …, and
                // bonus balls read as 9 then 2 become 2 then 9.
                int[] ballNumbers = new int[8];
                ballNumbers[0] = JsonUtils.getInt(obj, "ball1");
                ballNumbers[1] = JsonUtils.getInt(obj, "ball2");
                ballNumbers[2] = JsonUtils.getInt(obj, "ball3");
                ballNumbers[3] = JsonUtils.getInt(obj, "ball4");
                ballNumbers[4] = JsonUtils.getInt(obj, "ball5");
                ballNumbers[5] = JsonUtils.getInt(obj, "ball6");
                ballNumbers[6] = JsonUtils.getInt(obj, "ball7");
                ballNumbers[7] = JsonUtils.getInt(obj, "ball8");
                
                int[] bonusNumbers = new int[2];
                bonusNumbers[0] = JsonUtils.getInt(obj, "bonus1");
                bonusNumbers[1] = JsonUtils.getInt(obj, "bonus2");
                
                // Main balls are only sorted when all eight are present.
                if(ballNumbers[7] != 0)
                    Arrays.sort(ballNumbers);
                Arrays.sort(bonusNumbers);
                
                draw.setBall1(ballNumbers[0]);
                draw.setBall2(ballNumbers[1]);
                draw.setBall3(ballNumbers[2]);
                draw.setBall4(ballNumbers[3]);
                draw.setBall5(ballNumbers[4]);
                draw.setBall6(ballNumbers[5]);
                draw.setBall7(ballNumbers[6]);
                draw.setBall8(ballNumbers[7]);
                draw.setBonus1(bonusNumbers[0]);
                draw.setBonus2(bonusNumbers[1]);
                // The date is read through the parent's dateFormat, not the one on
                // DorlaZoDraw.
                draw.setDrawDate(parseDate(obj, "d", dateFormat));
                draw.setPrize(JsonUtils.getString(obj, "prize"));
                draw.setDrawId(JsonUtils.getInt(obj, "drawID"));
                draw.setWins(JsonUtils.getInt(obj, "wins"));
                
                draws.add(draw);
            }
        } catch(JSONException e) {
            Logger.error(e.toString());
        }
        
        return draws;
    }
}
