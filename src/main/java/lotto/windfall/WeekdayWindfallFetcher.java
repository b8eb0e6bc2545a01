/*
 * Supplies weekday windfall results in two ways: from the local lottery database, where rows at or
 * after AppInfo.startDate are loaded and grouped into date-keyed lists, and from a remote results
 * service, whose responses go to WindfallParser. getData is the Repository entry point for draws,
 * and getPrizesByDate does the same for prizes. Each fetch method builds an https URL carrying the
 * app version in ver, adds an optional date parameter, and reads the response stream
 * synchronously.
 */
package lotto.windfall;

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
import network.HttpClient;
import lottery2.LottoPrize;
import database.DatabaseHelper;
import database.CursorCallback;
import database.Database;
import database.DbQuery;
import logging.Logger;
import repository.Repository;

public class WeekdayWindfallFetcher implements Repository<Game9Draw> {
    /**
     * Shared formatter pinned to Sydney time by the static block, so a Date is sent as that zone's
     * calendar day in yyyy-MM-dd form whatever the device's zone is.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
    }

    public Map<Long, List<LottoPrize>> getPrizesByDate() {
        // LinkedHashMap keeps keys in the order each date first appears in the sorted list.
        final Map<Long, List<LottoPrize>> byDate = new LinkedHashMap<>();
        final List<LottoPrize> prizes = new ArrayList<>();
        // Only rows whose d column is at least AppInfo.startDate are read.
        DbQuery query = Database.query("table_prize_weekday_windfall", new CursorCallback<Cursor>() {
            @Override
            public void onComplete() {
                // Sorting waits until every row has arrived, so the order inside each date's list
                // follows LottoPrize's natural ordering.
                Collections.sort(prizes);
                for (LottoPrize prize : prizes) {
                    long date = prize.getDate();
                    List<LottoPrize> list = byDate.get(date);
                    // The first item for a date creates its list and later ones are appended, so
                    // dates 100, 100, 200 give two lists of sizes 2 and 1.
                    if (list == null) {
                        list = new ArrayList<>();
                        list.add(prize);
                        byDate.put(date, list);
                        continue;
                    }
                    list.add(prize);
                }
            }

            @Override
            public void onRow(Cursor cursor) {
                LottoPrize prize = new LottoPrize();
                prize.readFromCursor(cursor);
                prizes.add(prize);
            }
        }, "d>=" + AppInfo.startDate);
        DatabaseHelper.INSTANCE_LOTTERY.execute(query);
        // The map is filled by onComplete, so it holds entries only once the query's callback has
        // finished.
        return byDate;
    }

    public List<LottoPrize> fetchPrizes() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("results.drawfeed.example");
        builder.appendPath("australia");
        builder.appendPath("results");
        builder.appendPath("weekdayWindfallPrizes.php");
        // Unlike fetchPrizesOn, no date parameter is sent; only ver is added.
        builder.appendQueryParameter("ver", AppInfo.getVersion());
        builder.build();
        // The builder itself, not the Uri returned by build(), is what gets logged and passed to
        // HttpClient.openStream.
        Logger.debug("Loading url: " + builder.toString());
        InputStream urlStream = HttpClient.openStream(builder);

        return new WindfallParser().parsePrizes(urlStream);
    }

    public List<LottoPrize> fetchPrizesOn(Date date) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("results.drawfeed.example");
        builder.appendPath("australia");
        builder.appendPath("results");
        builder.appendPath("weekdayWindfallPrizes.php");
        // The date is formatted in Sydney time, so the requested day can differ from the device's
        // local day for the same instant.
        builder.appendQueryParameter("date", dateFormat.format(date));
        builder.appendQueryParameter("ver", AppInfo.getVersion());
        builder.build();
        Logger.debug("Loading url: " + builder.toString());
        InputStream urlStream = HttpClient.openStream(builder);
        return new WindfallParser().parsePrizes(urlStream);
    }

    public List<Game9Draw> fetchDrawNumbers() {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("results.drawfeed.example");
        builder.appendPath("australia");
        builder.appendPath("results");
        builder.appendPath("weekdayWindfallDrawNumbers.php");
        builder.appendQueryParameter("ver", AppInfo.getVersion());
        builder.build();
        Logger.debug("Loading url: " + builder.toString());
        InputStream urlStream = HttpClient.openStream(builder);

        // If openStream yields null, parse returns an empty list rather than failing.
        return new WindfallParser().parse(urlStream);
    }

    public List<Game9Draw> fetchDrawNumbersOn(Date date) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority("results.drawfeed.example");
        builder.appendPath("australia");
        builder.appendPath("results");
        builder.appendPath("weekdayWindfallDrawNumbers.php");
        builder.appendQueryParameter("date", dateFormat.format(date));
        builder.appendQueryParameter("ver", AppInfo.getVersion());
        builder.build();
        Logger.debug("Loading url: " + builder.toString());
        InputStream urlStream = HttpClient.openStream(builder);
        return new WindfallParser().parse(urlStream);
    }

    @Override
    public Map<Long, List<Game9Draw>> getData() {
        final Map<Long, List<Game9Draw>> byDate = new LinkedHashMap<>();
        final List<Game9Draw> draws = new ArrayList<>();
        CursorCallback<Cursor> callback = new CursorCallback<Cursor>() {
            @Override
            public void onRow(Cursor cursor) {
                Game9Draw draw = new Game9Draw();
                draw.readFromCursor(cursor);
                draws.add(draw);
            }

            @Override
            public void onComplete() {
                Collections.sort(draws);
                for (Game9Draw draw : draws) {
                    long date = draw.getDrawDate();
                    List<Game9Draw> list = byDate.get(date);
                    if (list == null) {
                        list = new ArrayList<>();
                        list.add(draw);
                        byDate.put(date, list);
                        continue;
                    }
                    list.add(draw);
                }
            }
        };

        // The table name comes from Game9Draw.buildSchema(), so reads use the same table the schema
        // defines.
        DbQuery query = Database.query(Game9Draw.buildSchema().getTableName(), callback, "d>=" + AppInfo.startDate);
        DatabaseHelper.INSTANCE_LOTTERY.execute(query);
        return byDate;
    }
}
