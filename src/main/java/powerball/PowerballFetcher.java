/*
 * Fetches Powerball draws and prize divisions from the results service and reads stored ones back
 * from the lottery database. Each fetch builds a request URL, opens it through HttpClient and
 * hands the stream to a new PowerballParser. The two read methods run a query whose callback
 * collects every row. In onComplete it sorts the list and groups it by date into an
 * insertion-ordered map. The map is returned straight away and holds its groups only once
 * onComplete has run.
 */
package powerball;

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

import database.CursorCallback;
import database.Database;
import database.DatabaseHelper;
import database.DbQuery;

import logging.Logger;

import lottery2.LottoPrize;

import network.HttpClient;

import repository.Repository;

/**
 * Powerball draws and prize divisions: fetched from the results service, read back from lotto_db
 * grouped by draw date, newest first.
 */
public class PowerballFetcher implements Repository<PowerballDraw> {

    /**
     * Shared by every request. The Sydney time zone set just below makes the date parameter name
     * the calendar day in that zone, whatever the device's own zone is.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
    }

    /**
     * Builds the HTTPS request for one results file. A null date leaves out the date parameter, so
     * the request carries only the app version. Otherwise the date is sent as yyyy-MM-dd.
     */
    private static Uri.Builder url(String file, Date date) {
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority("api.draws.example")
                .appendPath("australia")
                .appendPath("results")
                .appendPath(file);
        if (date != null) {
            builder.appendQueryParameter("date", DATE_FORMAT.format(date));
        }
        builder.appendQueryParameter("ver", AppInfo.getVersion());
        Logger.debug("Loading url: " + builder);
        return builder;
    }

    public List<LottoPrize> fetchPrizes() {
        return fetchPrizesOn(null);
    }

    public List<LottoPrize> fetchPrizesOn(Date date) {
        InputStream stream = HttpClient.openStream(url("powerballPrizes.php", date));
        return new PowerballParser().parsePrizes(stream);
    }

    public List<PowerballDraw> fetchDrawNumbers() {
        return fetchDrawNumbersOn(null);
    }

    /**
     * parseDraws returns an empty list when openStream gives null, so a failed connection reads as
     * no draws rather than an error.
     */
    public List<PowerballDraw> fetchDrawNumbersOn(Date date) {
        InputStream stream = HttpClient.openStream(url("powerballDrawNumbers.php", date));
        return new PowerballParser().parseDraws(stream);
    }

    /**
     * Reads the prize table by its literal name, which must match the name LottoSchema creates.
     * Grouping follows the sorted list: prizes dated D2, D2, D1 after sorting give {D2: [first,
     * second], D1: [third]}. Keys keep the order in which each date is first met, so map order is
     * whatever LottoPrize's comparison gives.
     */
    public Map<Long, List<LottoPrize>> getPrizesByDate() {
        final Map<Long, List<LottoPrize>> groups = new LinkedHashMap<>();
        final List<LottoPrize> prizes = new ArrayList<>();
        DbQuery query = Database.query("table_prize_powerball", new CursorCallback<Cursor>() {
            @Override
            public void onRow(Cursor row) {
                LottoPrize prize = new LottoPrize();
                prize.readFromCursor(row);
                prizes.add(prize);
            }

            @Override
            public void onComplete() {
                Collections.sort(prizes);
                for (LottoPrize prize : prizes) {
                    List<LottoPrize> list = groups.get(prize.getDate());
                    if (list == null) {
                        list = new ArrayList<>();
                        groups.put(prize.getDate(), list);
                    }
                    list.add(prize);
                }
            }
        });
        DatabaseHelper.INSTANCE_LOTTERY.execute(query);
        return groups;
    }

    @Override
    public Map<Long, List<PowerballDraw>> getData() {
        final Map<Long, List<PowerballDraw>> groups = new LinkedHashMap<>();
        final List<PowerballDraw> draws = new ArrayList<>();
        // Same grouping as getPrizesByDate, keyed by draw date. The table name comes from
        // PowerballDraw's own schema, the same builder LottoSchema uses, so reader and schema
        // cannot drift apart.
        DbQuery query = Database.query(PowerballDraw.buildSchema().getTableName(), new CursorCallback<Cursor>() {
            @Override
            public void onRow(Cursor row) {
                PowerballDraw draw = new PowerballDraw();
                draw.readFromCursor(row);
                draws.add(draw);
            }

            @Override
            public void onComplete() {
                Collections.sort(draws);
                for (PowerballDraw draw : draws) {
                    List<PowerballDraw> list = groups.get(draw.getDrawDate());
                    if (list == null) {
                        list = new ArrayList<>();
                        groups.put(draw.getDrawDate(), list);
                    }
                    list.add(draw);
                }
            }
        });
        DatabaseHelper.INSTANCE_LOTTERY.execute(query);
        return groups;
    }
}
