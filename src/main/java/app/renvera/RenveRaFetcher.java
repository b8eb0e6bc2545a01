/*
 * Moves draw and prize data between a results web service and the local lottery database. The
 * fetch methods build an HTTPS URL, open it through HttpClient and hand the stream to
 * RenveRaParser, optionally limited by a date parameter. getData and getPrizesByDraw instead query
 * the local tables with a row callback. That callback collects every row, sorts the list once the
 * query completes and groups it into date-keyed lists inside a LinkedHashMap.
 */
package app.renvera;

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
import database.CursorCallback;
import database.Database;
import database.DbQuery;
import logging.Logger;
import lottery2.LottoPrize;
import network.HttpClient;
import app.prefs.AppInfo;
import repository.Repository;

public class RenveRaFetcher implements Repository<RenveRaDraw>
{
    /**
     * Turns a Date into the day string sent to the service, read on the Sydney calendar. An
     * instant at 15:00 UTC already falls on the next Sydney day, since that zone is at least ten
     * hours ahead.
     */
    private final static SimpleDateFormat dateFormat;
    static
    {
        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
    }

    /**
     * Returns the map that the query's callbacks fill; its entries are whatever onComplete has
     * added by the time execute returns.
     */
    public Map<Long, List<LottoPrize>> getPrizesByDraw()
    {
        final Map<Long, List<LottoPrize>> prizesByDraw
                = new LinkedHashMap<>();
        final List<LottoPrize> prizes = new ArrayList<>();

        DbQuery query = Database
                .query("table_prize_lotto_strike", new CursorCallback<Cursor>()
                {
                    @Override
                    public void onRow(Cursor cursor)
                    {
                        LottoPrize prize = new LottoPrize();
                        prize.readFromCursor(cursor);
                        prizes.add(prize);
                    }

                    @Override
                    public void onComplete()
                    {
                        // Sorting before grouping makes the map's key order, which the
                        // LinkedHashMap keeps, follow the prizes' natural order. Prizes dated A,
                        // A, B become {A: [first, second], B: [third]}.
                        Collections.sort(prizes);
                        for(LottoPrize prize : prizes)
                        {
                            long drawDate = prize.getDate();
                            List<LottoPrize> datePrizes = prizesByDraw
                                    .get(drawDate);
                            if(datePrizes == null)
                            {
                                datePrizes = new ArrayList<>();
                                datePrizes.add(prize);
                                prizesByDraw.put(drawDate, datePrizes);
                            }
                            else
                                datePrizes.add(prize);
                        }
                    }
                });

        DatabaseHelper.INSTANCE_LOTTERY.execute(query);
        return prizesByDraw;
    }

    public List<LottoPrize> fetchPrizes()
    {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("https");
        uriBuilder.authority("api.draws.example");
        uriBuilder.appendPath("australia");
        uriBuilder.appendPath("results");
        uriBuilder.appendPath("renveRaPrizes.php");
        uriBuilder.appendQueryParameter("ver", AppInfo.getVersion());
        uriBuilder.build();
        Logger.info("Loading url: " + uriBuilder.toString());

        InputStream in = HttpClient.openStream(uriBuilder);
        List<LottoPrize> prizes = new RenveRaParser().parsePrizes(in);
        Logger.info("RenveRa prizes: " + prizes);
        return prizes;
    }

    public List<LottoPrize> fetchPrizesOn(Date date)
    {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("https");
        uriBuilder.authority("api.draws.example");
        uriBuilder.appendPath("australia");
        uriBuilder.appendPath("results");
        uriBuilder.appendPath("renveRaPrizes.php");
        uriBuilder.appendQueryParameter("ver", AppInfo.getVersion());
        // This date parameter is the only difference from the request fetchPrizes sends; the day
        // is formatted with the Sydney-pinned yyyy-MM-dd formatter.
        uriBuilder.appendQueryParameter("date", dateFormat.format(date));
        uriBuilder.build();
        Logger.info("RenveRa prize url: " + uriBuilder.toString());

        InputStream in = HttpClient.openStream(uriBuilder);
        return new RenveRaParser().parsePrizes(in);
    }

    public List<RenveRaDraw> fetchDrawNumbers()
    {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("https");
        uriBuilder.authority("api.draws.example");
        uriBuilder.appendPath("australia");
        uriBuilder.appendPath("results");
        uriBuilder.appendPath("renveRaDrawNumbers.php");
        uriBuilder.appendQueryParameter("ver", AppInfo.getVersion());
        uriBuilder.build();
        Logger.info("Loading url: " + uriBuilder.toString());

        // If the stream is null, parseDrawNumbers returns an empty list rather than failing.
        InputStream in = HttpClient.openStream(uriBuilder);
        return new RenveRaParser().parseDrawNumbers(in);
    }

    public List<RenveRaDraw> fetchDrawNumbersOn(Date date)
    {
        Uri.Builder uriBuilder = new Uri.Builder();
        uriBuilder.scheme("https");
        uriBuilder.authority("api.draws.example");
        uriBuilder.appendPath("australia");
        uriBuilder.appendPath("results");
        uriBuilder.appendPath("renveRaDrawNumbers.php");
        uriBuilder.appendQueryParameter("date", dateFormat.format(date));
        uriBuilder.appendQueryParameter("ver", AppInfo.getVersion());
        uriBuilder.build();
        Logger.info("Loading RenveRa url: " + uriBuilder.toString());

        InputStream in = HttpClient.openStream(uriBuilder);
        List<RenveRaDraw> draws = new RenveRaParser()
                .parseDrawNumbers(in);
        Logger.info("RenveRa data: " + draws);
        return draws;
    }

    @Override
    public Map<Long, List<RenveRaDraw>> getData()
    {
        // Keys are draw dates in epoch milliseconds. As in getPrizesByDraw, the map is filled by
        // the callback below rather than directly by this method.
        final Map<Long, List<RenveRaDraw>> draws
                = new LinkedHashMap<>();
        final List<RenveRaDraw> drawList = new ArrayList<>();
        CursorCallback<Cursor> callback = new CursorCallback<Cursor>()
        {
            @Override
            public void onRow(Cursor cursor)
            {
                RenveRaDraw draw = new RenveRaDraw();
                draw.readFromCursor(cursor);
                drawList.add(draw);
            }

            @Override
            public void onComplete()
            {
                // RenveRaDraw sorts newest first and Collections.sort is stable. The map's keys
                // therefore run from the latest draw date down, and draws that share a date keep
                // the order the cursor returned them in.
                Collections.sort(drawList);
                for(RenveRaDraw draw : drawList)
                {
                    long drawDate = draw.getDrawDate();
                    List<RenveRaDraw> drawsList = draws
                            .get(drawDate);
                    if(drawsList == null)
                    {
                        drawsList = new ArrayList<>();
                        drawsList.add(draw);
                        draws.put(drawDate, drawsList);
                    }
                    else
                        drawsList.add(draw);
                }
            }
        };

        // buildSchema is called only for its table name, which keeps this query pointed at the
        // same table RenveRaDraw defines for its rows.
        String table = RenveRaDraw.buildSchema().getTableName();
        DbQuery dbQuery = Database.query(table, callback);
        DatabaseHelper.INSTANCE_LOTTERY.execute(dbQuery);
        return draws;
    }
}
