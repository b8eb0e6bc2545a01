/*
 * Turns a JSON array of draw objects read from a stream into LottoDraw instances, one per array
 * element. For each element the six main balls and the two bonus balls are sorted ascending before
 * being stored. Its date is parsed through the inherited parseDate with the inherited dateFormat.
 */
package app.obvatec;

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

class DrawResultParser extends PrizeParser {
	public List<LottoDraw> parseDraws(InputStream inputStream) {
		List<LottoDraw> list=new ArrayList<LottoDraw>();
		// A null stream yields an empty list rather than an exception.
		if (inputStream == null) {
			return list;
		}
		String payload= StreamUtils.readString(inputStream);
		try {
			JSONArray jsonArray=new JSONArray(payload);
			for (int index=0;index<jsonArray.length();index++) {
				JSONObject jsonObject=jsonArray.getJSONObject(index);
				LottoDraw lottoDraw=new LottoDraw();
				int ball1=JsonUtils.getInt(jsonObject, "ball1");
				int ball2=JsonUtils.getInt(jsonObject, "ball2");
				int ball3=JsonUtils.getInt(jsonObject, "ball3");
				int ball4=JsonUtils.getInt(jsonObject, "ball4");
				int ball5=JsonUtils.getInt(jsonObject, "ball5");
				int ball6=JsonUtils.getInt(jsonObject, "ball6");
				int bonus1=JsonUtils.getInt(jsonObject, "bonus1");
				int bonus2=JsonUtils.getInt(jsonObject, "bonus2");
                int prize=JsonUtils.getInt(jsonObject, "prize");
                int drawId=JsonUtils.getInt(jsonObject, "drawID");
                int wins= JsonUtils.getInt(jsonObject, "wins");
                // Sorting means ball1 always holds the smallest main number whatever the order in
                // the JSON; for example 34,3,17,8,41,22 becomes 3,8,17,22,34,41. The two bonus
                // balls are ordered the same way.
                int[] firstBalls=new int[]{ball1, ball2, ball3,ball4,
                        ball5, ball6};
                int[] rightBalls=new int[]{bonus1, bonus2};
                Arrays.sort(firstBalls);
                Arrays.sort(rightBalls);
				lottoDraw.setBall1(firstBalls[0]);
				lottoDraw.setBall2(firstBalls[1]);
                lottoDraw.setBall3(firstBalls[2]);
                lottoDraw.setBall4(firstBalls[3]);
                lottoDraw.setBall5(firstBalls[4]);
                lottoDraw.setBall6(firstBalls[5]);
				lottoDraw.setBonus1(rightBalls[0]);
				lottoDraw.setBonus2(rightBalls[1]);
				lottoDraw.setDrawDate(parseDate(jsonObject, "d",
						dateFormat));
				lottoDraw.setPrize(prize);
                lottoDraw.setDrawId(drawId);
                lottoDraw.setWins(wins);
				list.add(lottoDraw);
			}
		} catch (JSONException e) {
			Logger.error(e.toString());
		}
		return list;
	}
}
