package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import app.prefs.AppPrefs;
import database.DatabaseHelper;
import net.jalvovia.HttpGetRequest;

import ie.welsavik.ozlotto.settings.LotteryApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.ResultsServer;

@RunWith(RobolectricTestRunner.class)
public class DatabaseUpdateTaskTest {

    /**
     * Each name must match both table_<name> and table_prize_<name>, which rows() builds from it.
     */
    private static final String[] GAMES = {"lotto_sat", "lotto_mon", "lotto_wed", "weekday_windfall",
            "oz_lotto", "powerball", "set_for_life", "lotto_strike", "super66"};

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> progress = new ArrayList<>();

    @Before
    public void setUp() {
        // Gives each test the database that rows() and count() read.
        LotteryApplication.initLottoDatabase(context);
        // LoadingActivity.onCreate clears the first-launch flag before it starts the update.
        AppPrefs.setFirstLaunch(context, false);
    }

    @After
    public void tearDown() {
        // Also runs after tests that never started the server.
        ResultsServer.stop();
    }

    /** Runs the task the way LoadingActivity.startDataLoad does, progress shown on the UI thread. */
    private void update() throws Exception {
        DatabaseUpdateTask task = new DatabaseUpdateTask(context) {
            @Override
            protected void onProgressUpdate(Integer... values) {
                // Progress must arrive on the main thread, as a progress bar needs.
                assertTrue(Looper.myLooper() == Looper.getMainLooper());
                progress.add(values[0]);
            }
        };
        task.execute();
        // Waits for the background work for up to 60 s; past that a TimeoutException fails the
        // test. The idle below then delivers the progress updates queued on the main looper.
        task.get(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int count(String sql) {
        // A one-slot array so the lambda can hand the count out.
        final int[] n = new int[1];
        DatabaseHelper.INSTANCE_LOTTERY.execute(db -> {
            try (Cursor c = db.rawQuery(sql, null)) {
                // count(*) always yields exactly one row, so moveToFirst's result is not checked.
                c.moveToFirst();
                n[0] = c.getInt(0);
            }
        });
        return n[0];
    }

    private Map<String, Integer> rows() {
        Map<String, Integer> rows = new LinkedHashMap<>();
        for (String game : GAMES) {
            // Table names are joined into the SQL; only the fixed GAMES values reach it.
            rows.put(game, count("SELECT count(*) FROM table_" + game));
            rows.put("prize_" + game, count("SELECT count(*) FROM table_prize_" + game));
        }
        rows.put("frequency", count("SELECT count(*) FROM table_frequency"));
        return rows;
    }

    @Test
    public void updateBringsTheServersNewerDrawsPrizesAndStatisticsOnce() throws Exception {
        ResultsServer.start();
        Map<String, Integer> before = rows();

        update();
        Map<String, Integer> after = rows();
        for (String game : GAMES) {
            // the server has 6 draws of each game (12 of Saturday Lotto and its Lotto Strike), the
            // bundled database the 3 oldest
            assertEquals(game, game.equals("lotto_sat") || game.equals("lotto_strike") ? 12 : 6, (int) after.get(game));
            assertTrue(game, after.get("prize_" + game) > before.get("prize_" + game));
        }
        // 45 + 45 + 47 + 35 + 20 + 44 numbers over the six ballsets
        assertEquals(236, (int) after.get("frequency"));
        // One distinct d per oz_lotto draw: 6 draws give 6 values.
        assertEquals(count("SELECT count(DISTINCT d) FROM table_prize_oz_lotto"), 6);
        assertTrue(progress.contains(100));

        // A second run against the same server must add nothing: no row is stored twice.
        update();
        assertEquals(after, rows());
    }

    @Test
    public void updateWithTheServerStoppedEndsAndKeepsTheDatabase() throws Exception {
        Map<String, Integer> before = rows();

        update();

        assertEquals(before, rows());
        // Progress still reaches 100 when every request fails.
        assertTrue(progress.contains(100));
    }

    @Test
    public void aPathTheServerDoesNotServeGivesItsStatusNotAnError() throws Exception {
        ResultsServer.start();
        String port = System.getProperty("results.https.port");
        String host = "https://api.draws.example" + (port == null ? "" : ":" + port);

        // A status like 404 comes back as the response code, not as an exception.
        assertEquals(404, new HttpGetRequest(host + "/no-such-path", new LinkedHashMap<>()).execute().getCode());
    }
}
