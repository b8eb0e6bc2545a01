/*
 * Loads lotto draw and prize results either from the local lottery database or from a remote
 * results service. The two fetch methods for each kind differ only by an optional date parameter.
 * Each builds an HTTPS URL under australia/results, adds the app version, opens a stream and hands
 * it to DrawResultParser. getData and getPrizeGroups read all rows of a table through callbacks,
 * sort them, and group them by date in a map whose key order follows the sort.
 */
package app.obvatec;

import android.database.Cursor;
import android.net.Uri;

import app.prefs.AppInfo;

import lottery2.LottoPrize;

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

import network.HttpClient;

import database.DatabaseHelper;

import database.CursorCallback;
import database.DbQuery;
import database.Database;

import logging.Logger;

import repository.Repository;

public class ObvaTecRepository implements Repository<LottoDraw> {

    /**
     * Formats the date query parameter as year-month-day in Sydney time, so a Date maps to the
     * same calendar day on any device.
     */
    private final static SimpleDateFormat dateFormat=new
            SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    static {
        dateFormat.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
    }

    /**
     * Prize rows are collected in onRow and only grouped in onComplete, after all rows have been
     * seen.
     */
    public Map<Long, List<LottoPrize>> getPrizeGroups() {
        final Map<Long, List<LottoPrize>> groups =
                new LinkedHashMap<Long, List<LottoPrize>>();
        final List<LottoPrize> prizes = new ArrayList<LottoPrize>();
        DbQuery query=Database.query("table_prize_lotto_sat",
                new CursorCallback<Cursor>() {
                    @Override
                    public void onRow(Cursor row) {
                        LottoPrize prize = new LottoPrize();
                        prize.readFromCursor(row);
                        prizes.add(prize);
                    }

                    @Override
                    public void onComplete() {
                        // Grouping after the sort keeps each date's list, and the map's key order,
                        // in the order that LottoPrize's own ordering gives. Collections.sort is
                        // stable, so prizes that compare equal stay in row order.
                        Collections.sort(prizes);
                        for (LottoPrize prize : prizes) {
                            long date = prize.getDate();
                            List<LottoPrize> list = groups.get(date);
                            if (list == null) {
                                list = new ArrayList<LottoPrize>();
                                list.add(prize);
                                groups.put(date, list);
                            } else {
                                list.add(prize);
                            }
                        }
                    }
                });
        // The groups are filled in onComplete. The map returned here holds them only if execute
        // runs the callbacks before it returns; otherwise the caller gets the map while it is
        // still empty or partly filled.
        DatabaseHelper.INSTANCE_LOTTERY.execute(query);
        return groups;
    }

    /**
     * Fetches prizes without a date parameter; the response is parsed by parsePrizes, which
     * DrawResultParser inherits from PrizeParser.
     */
    public List<LottoPrize> fetchPrizes() {
        Uri.Builder uriBuilder=new Uri.Builder();
        uriBuilder.scheme("https");
        uriBuilder.authority("api.draws.example");
        uriBuilder.appendPath("australia");
        uriBuilder.appendPath("results");
        uriBuilder.appendPath("obvaTecPrizes.php");
        uriBuilder.appendQueryParameter("ver", AppInfo.getVersion());
        uriBuilder.build();
        Logger.debug("Loading url: "+ uriBuilder.toString());
        InputStream inputStream= HttpClient.openStream(uriBuilder);
        DrawResultParser parser=new DrawResultParser();
        return parser.parsePrizes(inputStream);
    }

    public List<LottoPrize> fetchPrizesOn(Date date) {
        Uri.Builder uriBuilder=new Uri.Builder();
        uriBuilder.scheme("https");
        uriBuilder.authority("api.draws.example");
        uriBuilder.appendPath("australia");
        uriBuilder.appendPath("results");
        uriBuilder.appendPath("obvaTecPrizes.php");
        // Only the calendar day in Sydney time is sent, so two Dates on the same Sydney day
        // request the same results.
        uriBuilder.appendQueryParameter("date",dateFormat.format(date));
        uriBuilder.appendQueryParameter("ver", AppInfo.getVersion());
        uriBuilder.build();
        Logger.debug("Loading url: "+ uriBuilder.toString());
        InputStream inputStream= HttpClient.openStream(uriBuilder);
        DrawResultParser parser=new DrawResultParser();
        return parser.parsePrizes(inputStream);
    }

    /**
     * Without a date the request carries only the ver parameter. parseDraws returns an empty list
     * when it is given a null stream.
     */
    public List<LottoDraw> fetchDrawNumbers() {
        Uri.Builder uriBuilder=new Uri.Builder();
        uriBuilder.scheme("https");
        uriBuilder.authority("api.draws.example");
        uriBuilder.appendPath("australia");
        uriBuilder.appendPath("results");
        uriBuilder.appendPath("obvaTecDrawNumbers.php");
        uriBuilder.appendQueryParameter("ver", AppInfo.getVersion());
        uriBuilder.build();
        Logger.debug("Loading url: "+ uriBuilder.toString());
        InputStream inputStream= HttpClient.openStream(uriBuilder);
        DrawResultParser parser=new DrawResultParser();
        return parser.parseDraws(inputStream);
    }

    public List<LottoDraw> fetchDrawNumbersOn(Date date) {
        Uri.Builder uriBuilder=new Uri.Builder();
        uriBuilder.scheme("https");
        uriBuilder.authority("api.draws.example");
        uriBuilder.appendPath("australia");
        uriBuilder.appendPath("results");
        uriBuilder.appendPath("obvaTecDrawNumbers.php");
        uriBuilder.appendQueryParameter("date",
                dateFormat.format(date));
        uriBuilder.appendQueryParameter("ver", AppInfo.getVersion());
        uriBuilder.build();
        Logger.debug("Loading url: "+ uriBuilder.toString());
        InputStream inputStream= HttpClient.openStream(uriBuilder);
        DrawResultParser parser=new DrawResultParser();
        List<LottoDraw> draws=parser.parseDraws(inputStream);
        // Logs every parsed draw through LottoDraw.toString.
        Logger.debug("Lotta data: "+draws);
        return draws;
    }

    /**
     * Same collect-then-group flow as getPrizeGroups, but over draws; the map is filled only in
     * onComplete, so the same timing rule applies to what callers receive.
     */
    @Override
    public Map<Long, List<LottoDraw>> getData() {
        final Map<Long, List<LottoDraw>> groups =
                new LinkedHashMap<Long, List<LottoDraw>>();
        final List<LottoDraw> draws = new ArrayList<LottoDraw>();
        CursorCallback callback = new CursorCallback<Cursor>() {
            @Override
            public void onRow(Cursor row) {
                LottoDraw draw = new LottoDraw();
                draw.readFromCursor(row);
                draws.add(draw);
            }

            @Override
            public void onComplete() {
                // Sorting newest first makes the map's first key the latest draw date. For
                // example, rows dated 300, 100, 300 become keys 300 then 100, with both 300 draws
                // in one list in row order.
                Collections.sort(draws);
                for (LottoDraw draw : draws) {
                    long date = draw.getDrawDate();
                    List<LottoDraw> list = groups.get(date);
                    if (list == null) {
                        list = new ArrayList<LottoDraw>();
                        list.add(draw);
                        groups.put(date, list);
                    } else {
                        list.add(draw);
                    }
                }
            }
        };
        // Takes the table name from the LottoDraw schema, so the query and the column definitions
        // name the same table.
        DbQuery query = Database.query(LottoDraw.buildSchema().getTableName(), callback);
        DatabaseHelper.INSTANCE_LOTTERY.execute(query);
        return groups;
    }
}
