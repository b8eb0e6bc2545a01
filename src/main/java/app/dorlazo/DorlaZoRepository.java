/*
 * Gives access to stored and remote draw and prize data for this game. Both database readers
 * collect every row through a cursor callback, sort the list by its natural ordering and group it
 * by draw date into an insertion-ordered map. The four fetch methods build an HTTPS URL on one
 * host, open it through HttpClient and hand the stream to a new DorlaZoJsonParser. The dated fetch
 * variants share DATE_FORMAT to send the day as a query parameter.
 */
package app.dorlazo;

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

import database.DatabaseHelper;
import logging.Logger;
import network.HttpClient;
import app.prefs.AppInfo;
import lottery2.LottoPrize;
import database.CursorCallback;
import database.Database;
import database.DbQuery;
import repository.Repository;

public class DorlaZoRepository implements Repository<DorlaZoDraw> {

    /**
     * Formats request dates as year-month-day in Sydney time, so an instant is sent as its
     * calendar day in that zone. Near midnight this can differ from the device's local day.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    static {
        DATE_FORMAT.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
    }
    
    /**
     * Reads every row of the prize table. The returned map is the same one the callback fills in
     * onComplete. Its keys are prize dates in the order the sort first reaches them, and each list
     * holds that date's prizes in sorted order.
     */
    public Map<Long, List<LottoPrize>> getPrizesByDate() {
        final Map<Long, List<LottoPrize>> grouped = new LinkedHashMap<>();
        final List<LottoPrize> prizes = new ArrayList<>();
        
        DbQuery query = Database.query("table_prize_set_for_life", new CursorCallback<Cursor>() {

                @Override
                public void onRow(Cursor c) {
                    LottoPrize prize = new LottoPrize();
                    prize.readFromCursor(c);
                    prizes.add(prize);
                }
                
                @Override
                public void onComplete() {
                    Collections.sort(prizes);
                    for(LottoPrize prize : prizes) {
                        long drawDate = prize.getDate();
                        // A date seen for the first time gets a new list. Because LinkedHashMap
                        // keeps first-insertion order, prizes sorted as dates A, A, B give A
                        // mapped to two prizes, then B mapped to one.
                        List<LottoPrize> group = grouped.get(drawDate);
                        if(group == null) {
                            group = new ArrayList<>();
                            group.add(prize);
                            grouped.put(drawDate, group);
                        } else {
                            group.add(prize);
                        }
                    }
                }
            });
        
        DatabaseHelper.INSTANCE_LOTTERY.execute(query);
        return grouped;
    }

    /**
     * Requests all prizes with only the app version as a parameter, then parses the response with
     * parsePrizes inherited from PrizeParser.
     */
    public List<LottoPrize> fetchPrizes() {
        final String HOST = "draws.example";

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority(HOST);
        builder.appendPath("australia");
        builder.appendPath("results");
        builder.appendPath("dorlaZoPrizes.php");
        builder.appendQueryParameter("ver", AppInfo.getVersion());
        builder.build();
        
        Logger.debug("Loading url: " + builder.toString());
        InputStream stream = HttpClient.openStream(builder);
        List<LottoPrize> data = new DorlaZoJsonParser().parsePrizes(stream);
        Logger.debug("DorlaZo prizes: " + data);
        return data;
    }

    /**
     * Sends the same request as fetchPrizes, plus a date parameter holding the day formatted by
     * DATE_FORMAT.
     */
    public List<LottoPrize> fetchPrizesOn(Date date) {
        final String HOST = "draws.example";

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority(HOST);
        builder.appendPath("australia");
        builder.appendPath("results");
        builder.appendPath("dorlaZoPrizes.php");
        builder.appendQueryParameter("date", DATE_FORMAT.format(date));
        builder.appendQueryParameter("ver", AppInfo.getVersion());
        builder.build();
        
        Logger.debug("DorlaZo prize url: " + builder.toString());
        InputStream stream = HttpClient.openStream(builder);
        return new DorlaZoJsonParser().parsePrizes(stream);
    }
    
    /**
     * Requests draw numbers from a separate endpoint and parses them with parseDraws, which
     * returns an empty list if the stream is null.
     */
    public List<DorlaZoDraw> fetchDrawNumbers() {
        final String HOST = "draws.example";

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority(HOST);
        builder.appendPath("australia");
        builder.appendPath("results");
        builder.appendPath("dorlaZoDrawNumbers.php");
        builder.appendQueryParameter("ver", AppInfo.getVersion());
        builder.build();
        
        Logger.debug("Loading url: " + builder.toString());
        InputStream stream = HttpClient.openStream(builder);
        return new DorlaZoJsonParser().parseDraws(stream);
    }

    /**
     * Dated variant of fetchDrawNumbers; it logs both the URL and the parsed list.
     */
    public List<DorlaZoDraw> fetchDrawNumbersOn(Date date) {
        final String HOST = "draws.example";

        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https");
        builder.authority(HOST);
        builder.appendPath("australia");
        builder.appendPath("results");
        builder.appendPath("dorlaZoDrawNumbers.php");
        builder.appendQueryParameter("date", DATE_FORMAT.format(date));
        builder.appendQueryParameter("ver", AppInfo.getVersion());
        builder.build();
        
        Logger.debug("Loading Set For Life url: " + builder.toString());
        InputStream stream = HttpClient.openStream(builder);
        List<DorlaZoDraw> data = new DorlaZoJsonParser().parseDraws(stream);
        Logger.debug("DorlaZo data: " + data);
        return data;
    }

    /**
     * Loads all stored draws from the table named by DorlaZoDraw's schema and groups them by draw
     * date, the same way getPrizesByDate groups prizes.
     */
    @Override
    public Map<Long, List<DorlaZoDraw>> getData() {
        final Map<Long, List<DorlaZoDraw>> grouped = new LinkedHashMap<>();
        final List<DorlaZoDraw> draws = new ArrayList<>();
        
        CursorCallback callback = new CursorCallback<Cursor>() {

                @Override
                public void onRow(Cursor c) {
                    DorlaZoDraw draw = new DorlaZoDraw();
                    draw.readFromCursor(c);
                    draws.add(draw);
                }
                
                @Override
                public void onComplete() {
                    Collections.sort(draws);
                    for(DorlaZoDraw draw : draws) {
                        long drawDate = draw.getDrawDate();
                        List<DorlaZoDraw> group = grouped.get(drawDate);
                        if(group == null) {
                            group = new ArrayList<>();
                            group.add(draw);
                            grouped.put(drawDate, group);
                        } else {
                            group.add(draw);
                        }
                    }
                }
            };
        
        DbQuery query = Database.query(DorlaZoDraw.buildSchema().getTableName(), callback);
        DatabaseHelper.INSTANCE_LOTTERY.execute(query);
        return grouped;
    }
}
