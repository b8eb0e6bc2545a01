/*
 * Turns a JSON array of draw objects read from a stream into LottoDraw instances, sorting each
 * draw's balls before storing them. dateFormat and parseDate are inherited from the PrizeParser
 * base class.
 */
package lotto.results;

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

/* package */class LottoJsonParser extends PrizeParser {
	public List<LottoDraw> parseDrawNumbers(InputStream stream) {
		List<LottoDraw> result = new ArrayList<LottoDraw>();
		// A null stream yields an empty list rather than an exception.
		if (stream == null) {
			return result;
		}

		String string = StreamUtils.readString(stream);

		try {
			JSONArray main = new JSONArray(string);

			for (int i = 0; i < main.length(); ++i) {
				JSONObject jsonObject = main.getJSONObject(i);
				LottoDraw row = new LottoDraw();
				int[] ball = new int[6];
				int[] bonus = new int[2];

				ball[0] = JsonUtils.getInt(jsonObject, "ball1");
				ball[1] = JsonUtils.getInt(jsonObject, "ball2");
				ball[2] = JsonUtils.getInt(jsonObject, "ball3");
				ball[3] = JsonUtils.getInt(jsonObject, "ball4");
				ball[4] = JsonUtils.getInt(jsonObject, "ball5");
				ball[5] = JsonUtils.getInt(jsonObject, "ball6");
				bonus[0] = JsonUtils.getInt(jsonObject, "bonus1");
				bonus[1] = JsonUtils.getInt(jsonObject, "bonus2");

				// balls and bonus balls are stored in ascending order
				Arrays.sort(ball);
				Arrays.sort(bonus);

				// After sorting, balls 12, 3, 40, 7, 25, 1 are stored as ball1=1 through ball6=40,
				// so ball1 always holds the smallest.
				row.setBall1(ball[0]);
				row.setBall2(ball[1]);
				row.setBall3(ball[2]);
				row.setBall4(ball[3]);
				row.setBall5(ball[4]);
				row.setBall6(ball[5]);
				row.setBonus1(bonus[0]);
				row.setBonus2(bonus[1]);
				row.setDrawId(JsonUtils.getInt(jsonObject, "drawID"));
				row.setPrize(JsonUtils.getInt(jsonObject, "prize"));
				row.setWins(JsonUtils.getInt(jsonObject, "wins"));
				row.setDrawDate(parseDate(jsonObject, "d", dateFormat));

				result.add(row);
			}
		} catch (JSONException e) {
			Logger.error(e.toString());
		}

		return result;
	}
}
