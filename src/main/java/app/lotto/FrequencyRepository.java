/*
 * Loads stored ball frequencies for one ballset from the local table_frequency table and fetches
 * fresh statistics from a remote service. The four-argument constructor does all the database work
 * at once: it runs the query, copies each row into a BallFrequency, and records the highest
 * last_drawID and the latest last_seen, which the getters then expose. The fetch methods build an
 * https URL, open it through HttpClient and pass the stream to StatisticsParser, returning its
 * DrawFrequency list.
 */
package app.lotto;

import android.database.Cursor;
import android.net.Uri;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import network.HttpClient;
import database.DbHelper;

public class FrequencyRepository {

    DbHelper database;
    ArrayList<BallFrequency> numbers;
    int lastDrawId;
    long lastSeen;
    String lastSeenText;
    /**
     * Both formats use Sydney time, set in the static block below; DISPLAY_FORMAT writes the day,
     * the full English month name and the year.
     */
    private static final SimpleDateFormat DISPLAY_FORMAT = new SimpleDateFormat("dd MMMM yyyy", Locale.ENGLISH);
    private static final SimpleDateFormat ISO_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    static {
        DISPLAY_FORMAT.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
        ISO_FORMAT.setTimeZone(TimeZone.getTimeZone("Australia/Sydney"));
    }

    
    /**
     * lotto, orderBy and direction are concatenated into the SQL text as given, so they must
     * already be valid column names and sort keywords.
     */
    public FrequencyRepository(DbHelper database, String lotto, String orderBy, String direction) {
        this.database = database;
        numbers = new ArrayList<BallFrequency>();
        numbers.clear();
        lastDrawId = 0;
        long latestSeen = 0;
        String query = "SELECT * FROM table_frequency where ballset =\"" + lotto + "\" "
                + "order by " + orderBy + " " + direction;

        // Powerball replaces the query: it takes main-ball rows with a number below 36 plus all
        // bonus rows, ordered by ballset first so main rows come before bonus rows, then by the
        // requested column.
        if ( lotto.equals("powerball")){
            query = "SELECT * FROM table_frequency where ballset =\"powerball\" and number < 36 "
                    + "or ballset =\"powerball_bonus\" order by ballset, " + orderBy + " " + direction;
        }

        final Cursor cursor = database.query(query);
        // With no cursor or no rows, numbers stays empty and both lastDrawId and lastSeen stay 0.
        if (cursor == null || cursor.getCount() == 0 || !cursor.moveToFirst()) {
        } else {
            do {
                final BallFrequency ballFrequency = new BallFrequency();
                // Keep the highest draw id found across all rows.
                if (cursor.getInt(cursor.getColumnIndex("last_drawID")) > this.lastDrawId) {
                    this.lastDrawId = cursor.getInt(cursor.getColumnIndex("last_drawID"));
                }
                if (cursor.getLong(cursor.getColumnIndex("last_seen")) > latestSeen) {
                    latestSeen = cursor.getLong(cursor.getColumnIndex("last_seen"));
                }
                // last_seen is read only to track the maximum; BallFrequency does not hold it.
                ballFrequency.setNumber(cursor.getInt(cursor.getColumnIndex("number")));
                ballFrequency.setFrequency(cursor.getInt(cursor.getColumnIndex("frequency")));
                ballFrequency.setLastDrawId(cursor.getInt(cursor.getColumnIndex("last_drawID")));
                this.numbers.add(ballFrequency);
            } while (cursor.moveToNext());
        }
        // Closing here is fine because every row has already been copied into numbers.
        if (cursor != null) cursor.close();
        lastSeen = latestSeen;
        // When no rows were read, latestSeen is 0, so the text shows the epoch instant rather than
        // a real draw date.
        lastSeenText = DISPLAY_FORMAT.format(new Date(latestSeen));
    }

    
    public List<DrawFrequency> fetchStatistics() {
        final Uri.Builder buildAppDrawStatisticsUrl = new Uri.Builder();
        buildAppDrawStatisticsUrl.scheme("https");
        buildAppDrawStatisticsUrl.authority("api.draw-results.example");
        buildAppDrawStatisticsUrl.appendPath("australia");
        buildAppDrawStatisticsUrl.appendPath("results");
        buildAppDrawStatisticsUrl.appendPath("statistics.php");
        buildAppDrawStatisticsUrl.build();
        // HttpClient opens the stream from the builder; if the stream is null, the parser returns
        // an empty list.
        final InputStream stream = HttpClient.openStream(buildAppDrawStatisticsUrl);
        return new StatisticsParser().parseStatistics(stream);
    }

    public List<DrawFrequency> fetchStatisticsForDate(String dateIso) {
        final Uri.Builder buildAppDrawStatisticsUrl = new Uri.Builder();
        buildAppDrawStatisticsUrl.scheme("https");
        buildAppDrawStatisticsUrl.authority("api.draw-results.example");
        buildAppDrawStatisticsUrl.appendPath("australia");
        buildAppDrawStatisticsUrl.appendPath("results");
        buildAppDrawStatisticsUrl.appendPath("statistics.php");
        // The date is sent as a query parameter exactly as given; it is not checked against
        // ISO_FORMAT here.
        buildAppDrawStatisticsUrl.appendQueryParameter("date", dateIso);
        buildAppDrawStatisticsUrl.build();
        final InputStream stream = HttpClient.openStream(buildAppDrawStatisticsUrl);
        return new StatisticsParser().parseStatistics(stream);
    }

    /**
     * Leaves numbers and lastSeenText null and lastDrawId 0, which suits callers that only use the
     * fetch methods.
     */
    public FrequencyRepository() {
    }
    
    public int getLastDrawId() {
        return this.lastDrawId;
    }
    
    /**
     * Returns the internal list itself, so a caller's changes show up in later calls.
     */
    public ArrayList<BallFrequency> getNumbers() {
        return this.numbers;
    }
    
    public String getLastSeenText() {
        return lastSeenText;
    }
}
