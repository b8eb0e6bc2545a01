/*
 * Fetches prize tables and draw numbers from a remote HTTPS endpoint, and reads locally stored
 * prizes and draws grouped by date. Each fetch method builds its URL by hand and adds the app
 * version. The dated variants also add the day formatted in Sydney time. The stream opened through
 * HttpClient goes to a new DrawJsonParser. The two local reads register a CursorCallback whose
 * onRow collects one object per row and whose onComplete sorts the list and buckets it by date
 * into a LinkedHashMap, which the method returns after DatabaseHelper.INSTANCE_LOTTERY executes
 * the query.
 */
package app.results;

import android.database.Cursor;
import android.net.Uri;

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

import lottery2.LottoPrize;
import network.HttpClient;
import database.DatabaseHelper;
import database.CursorCallback;
import database.Database;
import database.DbQuery;
import app.prefs.AppInfo;
import logging.Logger;
import repository.Repository;

public class LottoRepository implements Repository<Draw> {
    /**
     * Shared by every instance and by both dated fetch methods; configured once in the static
     * block below.
     */
    private final static SimpleDateFormat dateFormat;

    static {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        // Dates are rendered as Sydney calendar days, ten or eleven hours ahead of UTC; e.g. an
        // instant at 20:00 UTC on the 3rd formats as the 4th.
        dateFormat.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
    }


    public Map<Long, List<LottoPrize>> getPrizesByMonth() {
        // LinkedHashMap keeps keys in insertion order, so after the sort in onComplete the keys
        // appear in the order the sorted list first reaches each date.
        final Map<Long, List<LottoPrize>> map = new LinkedHashMap();
        final List<LottoPrize> prizes = new ArrayList<>();
        // onRow runs once per cursor row and onComplete after them, so the map is only filled once
        // the rows have all been collected into prizes.
        DbQuery query = Database.query("table_prize_lotto_mon", new CursorCallback<Cursor>() {
            @Override
            public void onComplete() {
                // Sorting before grouping also keeps each date's list in sorted order; e.g. sorted
                // prizes p1, p2, p3 dated A, A, B give {A: [p1, p2], B: [p3]}.
                Collections.sort(prizes);
                for (LottoPrize lp : prizes) {
                    long date = lp.getDate();
                    List<LottoPrize> sameDate = map.get(date);
                    if (sameDate == null) {
                        sameDate = new ArrayList<>();
                        sameDate.add(lp);
                        map.put(date, sameDate);
                    } else {
                        sameDate.add(lp);
                    }
                }
            }

            @Override
            public void onRow(Cursor cursor) {
                LottoPrize prize = new LottoPrize();
                prize.readFromCursor(cursor);
                prizes.add(prize);
            }
        });

        DatabaseHelper db = DatabaseHelper.INSTANCE_LOTTERY;
        db.execute(query);
        // The map is returned as soon as execute returns, holding whatever onComplete has added by
        // then.
        return map;
    }

    public List<LottoPrize> fetchPrizes() {
        // Do a network request
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("draws.example");
        builder.appendPath("australia");
        builder.appendPath("results");
        builder.appendPath("lottoMonPrizes.php");
        // Every request carries the app version as the ver parameter.
        builder.appendQueryParameter("ver", AppInfo.getVersion());
        builder.build();

        Logger.debug("Loading url: " + builder.toString());
        InputStream stream = HttpClient.openStream(builder);

        DrawJsonParser jsonParser = new DrawJsonParser();
        // parsePrizes is inherited from PrizeParser; this endpoint's response is read as prize
        // records rather than draws.
        return jsonParser.parsePrizes(stream);
    }

    /**
     * Same request as fetchPrizes with an added date parameter holding the Sydney calendar day in
     * yyyy-MM-dd form.
     */
    public List<LottoPrize> fetchPrizesOn(Date date) {
        // Do a network request
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("draws.example");
        builder.appendPath("australia");
        builder.appendPath("results");
        builder.appendPath("lottoMonPrizes.php");
        builder.appendQueryParameter("date",dateFormat.format(date));
        builder.appendQueryParameter("ver", AppInfo.getVersion());
        builder.build();

        Logger.debug("Loading url: " + builder.toString());
        InputStream stream = HttpClient.openStream(builder);

        DrawJsonParser jsonParser = new DrawJsonParser();
        return jsonParser.parsePrizes(stream);
    }

    /**
     * Asks the draw-numbers script instead of the prize script and parses with parseDraws, which
     * returns an empty list for a null stream and the draws read so far on a JSON error.
     */
    public List<Draw> fetchDrawNumbers() {
        // Do a network request
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("draws.example");
        builder.appendPath("australia");
        builder.appendPath("results");
        builder.appendPath("lottoMonDrawNumbers.php");
        builder.appendQueryParameter("ver", AppInfo.getVersion());
        builder.build();

        Logger.debug("Loading url: " + builder.toString());
        InputStream stream = HttpClient.openStream(builder);

        DrawJsonParser jsonParser = new DrawJsonParser();
        return jsonParser.parseDraws(stream);
    }

    /**
     * Dated variant of fetchDrawNumbers; the date parameter is formatted exactly as in
     * fetchPrizesOn.
     */
    public List<Draw> fetchDrawNumbersOn(Date date) {
        // Do a network request
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("draws.example");
        builder.appendPath("australia");
        builder.appendPath("results");
        builder.appendPath("lottoMonDrawNumbers.php");
        builder.appendQueryParameter("date",dateFormat.format(date));
        builder.appendQueryParameter("ver", AppInfo.getVersion());
        builder.build();

        Logger.debug("Loading url: " + builder.toString());
        InputStream stream = HttpClient.openStream(builder);

        DrawJsonParser jsonParser = new DrawJsonParser();
        return jsonParser.parseDraws(stream);
    }

    /**
     * Same collect, sort and group pattern as getPrizesByMonth, applied to Draw rows and keyed by
     * getDrawDate.
     */
    @Override
    public Map<Long, List<Draw>> getData() {
          final Map<Long, List<Draw>> map = new LinkedHashMap<>();
          final List<Draw> draws = new ArrayList<>();
          CursorCallback<Cursor> callback = new CursorCallback<Cursor>() {
            @Override
            public void onComplete() {
                Collections.sort(draws);
                for (Draw draw:draws)
                {
                    long date = draw.getDrawDate();
                    List<Draw> sameDate = map.get(date);
                    if (sameDate == null) {
                        sameDate = new ArrayList<>();
                        sameDate.add(draw);
                        map.put(date, sameDate);
                    } else {
                        sameDate.add(draw);
                    }
                }
            }

            @Override
            public void onRow(Cursor cursor) {
                Draw draw = new Draw();
                draw.readFromCursor(cursor);
                draws.add(draw);
            }
        };
        // The table name comes from Draw's own schema rather than from a string literal.
        DbQuery query = Database.query(Draw.buildSchema().getTableName(), callback);
        DatabaseHelper db = DatabaseHelper.INSTANCE_LOTTERY;
        db.execute(query);
        return map;
    }
}
