/*
 * Fetches Super66 draws and prizes over HTTPS and reads the stored copies back from the lottery
 * database. Each fetch method builds a URL with the app version as a query parameter and, in the
 * dated variants, a day formatted in the Australia/Sydney zone. It then opens the stream through
 * HttpClient and hands it to Super66DrawParser. The two database readers collect every row in a
 * cursor callback, sort the rows on completion and group them by date into an insertion-ordered
 * map, so iteration follows the sorted order.
 */
package super66;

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

import app.prefs.AppInfo;
import lottery2.LottoPrize;
import network.HttpClient;
import database.DatabaseHelper;
import database.CursorCallback;
import database.Database;
import database.DbQuery;
import logging.Logger;
import repository.Repository;

// super66 draws and prizes
public class Super66Repository implements Repository<Super66Draw> {
    /**
     * Uses yyyy-MM-dd with an English locale. The zone set below decides which calendar day a Date
     * maps to, so one instant can give a different day than the device zone would.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
    }

    /**
     * Prizes come back grouped by draw date, in the order set by LottoPrize's natural ordering after
     * sorting.
     */
    public Map<Long, List<LottoPrize>> getPrizesByDraw() {
        // LinkedHashMap keeps dates in the order the loop below first meets them, which is the
        // sorted order of the list.
        final Map<Long, List<LottoPrize>> prizesByDraw = new LinkedHashMap<>();

        final List<LottoPrize> prizes = new ArrayList<>();

        // Rows are only collected here; grouping waits for onComplete so the whole table can be
        // sorted first.
        final DbQuery query = Database.query("table_prize_super66", new CursorCallback<Cursor>() {
            @Override
            public void onRow(Cursor row) {
                final LottoPrize prize = new LottoPrize();
                prize.readFromCursor(row);

                prizes.add(prize);
            }

            @Override
            public void onComplete() {
                Collections.sort(prizes);

                for (final LottoPrize prize : prizes) {
                    final long drawDate = prize.getDate();

                    final List<LottoPrize> prizeForDraw = prizesByDraw.get(drawDate);

                    // The first prize seen for a draw date creates its list; later prizes with the
                    // same date append to it.
                    if (prizeForDraw == null) {
                        final List<LottoPrize> list = new ArrayList<>();
                        list.add(prize);

                        prizesByDraw.put(drawDate, list);
                    } else {
                        prizeForDraw.add(prize);
                    }
                }
            }
        });
        // The returned map is the one onComplete fills, so its entries exist only after the query
        // has delivered every row and completed.
        DatabaseHelper.INSTANCE_LOTTERY.execute(query);
        return prizesByDraw;
    }

    /**
     * Sends the same request as fetchPrizesOn but without a date parameter, and logs the parsed
     * prizes before returning them.
     */
    public List<LottoPrize> fetchPrizes() {
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority("api.draws.example")
                .appendPath("australia")
                .appendPath("results")
                .appendPath("super66Prizes.php")
                .appendQueryParameter("ver", AppInfo.getVersion())
                .build();

        Logger.debug("Loading url: " + builder.toString());

        final InputStream response = HttpClient.openStream(builder);

        final Super66DrawParser parser = new Super66DrawParser();
        final List<LottoPrize> prizes = parser.parsePrizes(response);

        Logger.debug("super66 prizes: " + prizes);

        return prizes;
    }

    /**
     * The date parameter is the calendar day of the given instant in the Sydney zone, not in the
     * device zone.
     */
    public List<LottoPrize> fetchPrizesOn(Date date) {
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority("api.draws.example")
                .appendPath("australia")
                .appendPath("results")
                .appendPath("super66Prizes.php")
                .appendQueryParameter("date", dateFormat.format(date))
                .appendQueryParameter("ver", AppInfo.getVersion())
                .build();

        Logger.debug("super66 prize url: " + builder.toString());

        final InputStream response = HttpClient.openStream(builder);

        final Super66DrawParser parser = new Super66DrawParser();
        return parser.parsePrizes(response);
    }

    /**
     * Requests draw numbers without a date. A null stream makes parseDraws return an empty list,
     * and a JSON error also ends in a list after being logged.
     */
    public List<Super66Draw> fetchDrawNumbers() {
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority("api.draws.example")
                .appendPath("australia")
                .appendPath("results")
                .appendPath("super66DrawNumbers.php")
                .appendQueryParameter("ver", AppInfo.getVersion())
                .build();

        Logger.debug("Loading url: " + builder.toString());

        final InputStream response = HttpClient.openStream(builder);

        final Super66DrawParser parser = new Super66DrawParser();
        return parser.parseDraws(response);
    }

    /**
     * Works like fetchDrawNumbers but adds a date parameter formatted with dateFormat. The parsed
     * draws are logged through their toString.
     */
    public List<Super66Draw> fetchDrawNumbersOn(Date date) {
        final Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority("api.draws.example")
                .appendPath("australia")
                .appendPath("results")
                .appendPath("super66DrawNumbers.php")
                .appendQueryParameter("date", dateFormat.format(date))
                .appendQueryParameter("ver", AppInfo.getVersion())
                .build();

        Logger.debug("Loading super66 url: " + builder.toString());

        final InputStream response = HttpClient.openStream(builder);

        final Super66DrawParser parser = new Super66DrawParser();
        final List<Super66Draw> draws = parser.parseDraws(response);

        Logger.debug("super66 data: " + draws);

        return draws;
    }

    @Override
    public Map<Long, List<Super66Draw>> getData() {
        // Example: draws dated 300, 100 and 300 sort to 300, 300, 100 under compareTo.
        // Collections.sort is stable, so the two 300 draws keep their cursor order, giving {300:
        // [first, third], 100: [second]} with the newest date first.
        final Map<Long, List<Super66Draw>> drawsByDate = new LinkedHashMap<>();

        final List<Super66Draw> draws = new ArrayList<>();

        final CursorCallback<Cursor> callback = new CursorCallback<Cursor>() {
            @Override
            public void onRow(Cursor row) {
                final Super66Draw draw = new Super66Draw();
                draw.readFromCursor(row);

                draws.add(draw);
            }

            @Override
            public void onComplete() {
                Collections.sort(draws);

                for (final Super66Draw draw : draws) {
                    final long drawDate = draw.getDrawDate();

                    final List<Super66Draw> drawsForDate = drawsByDate.get(drawDate);

                    if (drawsForDate == null) {
                        final List<Super66Draw> list = new ArrayList<>();
                        list.add(draw);

                        drawsByDate.put(drawDate, list);
                    } else {
                        drawsForDate.add(draw);
                    }
                }
            }
        };

        // Takes the table name from buildSchema, so reads target the same table the schema
        // describes.
        final DbQuery query = Database.query(Super66Draw.buildSchema().getTableName(), callback);
        DatabaseHelper.INSTANCE_LOTTERY.execute(query);
        return drawsByDate;
    }
}
