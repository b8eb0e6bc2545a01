/*
 * Gets Wednesday lotto draws and prizes in two ways: from the local lottery database, grouped by
 * draw date, and from a web service whose JSON replies LottoJsonParser turns into objects. Each
 * database loader runs a query whose callback collects every row, then on completion sorts the
 * rows and groups them into an insertion-ordered map keyed by date. Each fetch method builds the
 * same host and path prefix, adds an optional date and the app version as query parameters, then
 * hands the opened stream to the parser.
 */
package lotto.results;

import android.database.Cursor;
import android.net.Uri;

import app.prefs.AppInfo;
import lottery2.LottoPrize;
import network.HttpClient;
import database.DatabaseHelper;
import database.CursorCallback;
import database.Database;
import database.DbQuery;
import logging.Logger;
import repository.Repository;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class WedLottoRepository implements Repository<LottoDraw> {

	/**
	 * Shared by fetchPrizesOn and fetchDrawNumbersOn to write the date query parameter as a
	 * four-digit year, two-digit month and two-digit day.
	 */
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

	static {
		// Dates are formatted in Sydney time rather than the device's zone, so an instant at 20:00
		// UTC is already sent as the following day.
		dateFormat.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
	}

	public Map<Long, List<LottoPrize>> loadPrizesByDate() {
		final Map<Long, List<LottoPrize>> prizesByDate = new LinkedHashMap<>();
		final List<LottoPrize> prizes = new ArrayList<>();

		// The map is returned only after execute runs, and it is filled in onComplete; if execute
		// ran the query asynchronously the caller would get an empty map.
		DbQuery query = Database.query("table_prize_lotto_wed", new CursorCallback<Cursor>() {
			@Override
			public void onRow(Cursor row) {
				LottoPrize item = new LottoPrize();
				item.readFromCursor(row);
				prizes.add(item);
			}

			@Override
			public void onComplete() {
				// Prizes with equal dates end up in one list, and the LinkedHashMap keeps its keys
				// in the order this sort leaves them.
				Collections.sort(prizes);
				for (LottoPrize item : prizes) {
					long drawDate = item.getDate();
					List<LottoPrize> drawPrizes = prizesByDate.get(drawDate);
					if (drawPrizes == null) {
						drawPrizes = new ArrayList<>();
						drawPrizes.add(item);
						prizesByDate.put(drawDate, drawPrizes);
					} else {
						drawPrizes.add(item);
					}
				}
			}
		});

		DatabaseHelper.INSTANCE_LOTTERY.execute(query);
		return prizesByDate;
	}

	public List<LottoPrize> fetchPrizes() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("https");
		builder.authority("service.example");
		builder.appendPath("australia");
		builder.appendPath("results");
		builder.appendPath("lottoWedPrizes.php");
		// fetchPrizes sends no date parameter; otherwise it makes the same request as
		// fetchPrizesOn.
		builder.appendQueryParameter("ver", AppInfo.getVersion());
		builder.build();

		Logger.debug("Loading url: " + builder.toString());
		InputStream source = HttpClient.openStream(builder);
		LottoJsonParser parser = new LottoJsonParser();
		return parser.parsePrizes(source);
	}

	public List<LottoPrize> fetchPrizesOn(Date date) {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("https");
		builder.authority("service.example");
		builder.appendPath("australia");
		builder.appendPath("results");
		builder.appendPath("lottoWedPrizes.php");
		builder.appendQueryParameter("date", dateFormat.format(date));
		builder.appendQueryParameter("ver", AppInfo.getVersion());
		builder.build();

		Logger.debug("Loading url: " + builder.toString());
		InputStream source = HttpClient.openStream(builder);
		LottoJsonParser parser = new LottoJsonParser();
		return parser.parsePrizes(source);
	}

	public List<LottoDraw> fetchDrawNumbers() {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("https");
		builder.authority("service.example");
		builder.appendPath("australia");
		builder.appendPath("results");
		builder.appendPath("lottoWedDrawNumbers.php");
		builder.appendQueryParameter("ver", AppInfo.getVersion());
		builder.build();

		Logger.debug("Loading url: " + builder.toString());
		InputStream stream = HttpClient.openStream(builder);
		LottoJsonParser parser = new LottoJsonParser();
		// parseDrawNumbers turns a null stream or an unparsable reply into an empty or partial
		// list, so JSON errors show up only as a shorter list and a log entry.
		return parser.parseDrawNumbers(stream);
	}

	public List<LottoDraw> fetchDrawNumbersOn(Date date) {
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("https");
		builder.authority("service.example");
		builder.appendPath("australia");
		builder.appendPath("results");
		builder.appendPath("lottoWedDrawNumbers.php");
		builder.appendQueryParameter("date", dateFormat.format(date));
		builder.appendQueryParameter("ver", AppInfo.getVersion());
		builder.build();

		Logger.debug("Loading url: " + builder.toString());
		InputStream stream = HttpClient.openStream(builder);
		LottoJsonParser parser = new LottoJsonParser();
		return parser.parseDrawNumbers(stream);
	}

	@Override
	public Map<Long, List<LottoDraw>> getData() {
		final Map<Long, List<LottoDraw>> drawsByDate = new LinkedHashMap<>();
		final List<LottoDraw> draws = new ArrayList<>();

		DbQuery query = Database.query(LottoDraw.buildSchema().getTableName(), new CursorCallback<Cursor>() {
			@Override
			public void onRow(Cursor row) {
				LottoDraw item = new LottoDraw();
				item.readFromCursor(row);
				draws.add(item);
			}

			@Override
			public void onComplete() {
				// Sorting newest first and inserting into a LinkedHashMap makes the map iterate
				// from the newest date. For example, rows dated 300, 200, 300 become {300: [first,
				// third], 200: [second]}, because the stable sort keeps same-date draws in query
				// order.
				Collections.sort(draws);
				for (LottoDraw item : draws) {
					long drawDate = item.getDrawDate();
					List<LottoDraw> drawNumbers = drawsByDate.get(drawDate);
					if (drawNumbers == null) {
						drawNumbers = new ArrayList<>();
						drawNumbers.add(item);
						drawsByDate.put(drawDate, drawNumbers);
					} else {
						drawNumbers.add(item);
					}
				}
			}
		});

		// The requirement noted in loadPrizesByDate, that execute must run the query
		// synchronously, applies to this returned map too.
		DatabaseHelper.INSTANCE_LOTTERY.execute(query);

		return drawsByDate;
	}
}
